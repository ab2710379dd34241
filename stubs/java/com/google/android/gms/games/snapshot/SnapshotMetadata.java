// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is known of a snapshot without its data. The snapshot id is given by the store; the unique
 * name is the one the snapshot is opened by.
 */
public class SnapshotMetadata implements Parcelable
{
    private final String m_SnapshotId;
    private final String m_UniqueName;
    private String m_Description = "";
    private long m_PlayedTime = -1;
    private long m_ProgressValue = 0;
    private long m_LastModifiedTimestamp = System.currentTimeMillis();

    SnapshotMetadata(String iSnapshotId, String iUniqueName)
    {
        m_SnapshotId = iSnapshotId;
        m_UniqueName = iUniqueName;
    }

    /**
     * A copy with the change applied, modified now.
     */
    SnapshotMetadata changed(SnapshotMetadataChange iChange)
    {
        SnapshotMetadata metadata = new SnapshotMetadata(m_SnapshotId, m_UniqueName);
        metadata.m_Description = iChange.m_Description != null ? iChange.m_Description : m_Description;
        metadata.m_PlayedTime = iChange.m_PlayedTime != null ? iChange.m_PlayedTime : m_PlayedTime;
        metadata.m_ProgressValue = iChange.m_ProgressValue != null ? iChange.m_ProgressValue : m_ProgressValue;
        return metadata;
    }

    public String getSnapshotId()
    {
        return m_SnapshotId;
    }

    public String getUniqueName()
    {
        return m_UniqueName;
    }

    public String getDescription()
    {
        return m_Description;
    }

    public long getPlayedTime()
    {
        return m_PlayedTime;
    }

    public long getProgressValue()
    {
        return m_ProgressValue;
    }

    public long getLastModifiedTimestamp()
    {
        return m_LastModifiedTimestamp;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel iParcel, int iFlags)
    {
        iParcel.writeString(m_SnapshotId);
        iParcel.writeString(m_UniqueName);
        iParcel.writeString(m_Description);
        iParcel.writeLong(m_PlayedTime);
        iParcel.writeLong(m_ProgressValue);
        iParcel.writeLong(m_LastModifiedTimestamp);
    }
}
