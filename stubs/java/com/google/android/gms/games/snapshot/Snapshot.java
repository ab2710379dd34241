// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games.snapshot;

/**
 * An open snapshot: its metadata and a copy of its data.
 */
public class Snapshot
{
    private final SnapshotMetadata m_Metadata;
    private final SnapshotContents m_Contents;

    Snapshot(SnapshotMetadata iMetadata, byte[] iData)
    {
        m_Metadata = iMetadata;
        m_Contents = new SnapshotContents(iData);
    }

    public SnapshotMetadata getMetadata()
    {
        return m_Metadata;
    }

    public SnapshotContents getSnapshotContents()
    {
        return m_Contents;
    }
}
