// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;

public class SnapshotMetadataBuffer extends ArrayList<SnapshotMetadata>
{
    public int getCount()
    {
        return size();
    }

    /**
     * Frees the loaded list; the buffer is empty afterwards.
     */
    public void release()
    {
        clear();
    }
}
