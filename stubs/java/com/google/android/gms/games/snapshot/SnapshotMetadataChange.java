// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * The metadata that a commit changes; a value left null is not changed.
 */
public class SnapshotMetadataChange
{
    Long m_PlayedTime;
    Long m_ProgressValue;
    String m_Description;
    Bitmap m_CoverImage;

    public static class Builder
    {
        private final SnapshotMetadataChange m_Change = new SnapshotMetadataChange();

        public Builder setPlayedTimeMillis(long iPlayedTime)
        {
            m_Change.m_PlayedTime = iPlayedTime;
            return this;
        }

        public Builder setProgressValue(long iProgressValue)
        {
            m_Change.m_ProgressValue = iProgressValue;
            return this;
        }

        public Builder setDescription(String iDescription)
        {
            m_Change.m_Description = iDescription;
            return this;
        }

        public Builder setCoverImage(Bitmap iCoverImage)
        {
            m_Change.m_CoverImage = iCoverImage;
            return this;
        }

        public SnapshotMetadataChange build()
        {
            return m_Change;
        }
    }
}
