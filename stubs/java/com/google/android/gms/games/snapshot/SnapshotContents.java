// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games.snapshot;

/**
 * The data of an open snapshot. Bytes are copied in and out, so a caller's array is never shared.
 */
public class SnapshotContents
{
    private byte[] m_Data;

    SnapshotContents(byte[] iData)
    {
        m_Data = iData.clone();
    }

    public byte[] readFully()
    {
        return m_Data.clone();
    }

    public boolean writeBytes(byte[] iData)
    {
        m_Data = iData.clone();
        return true;
    }
}
