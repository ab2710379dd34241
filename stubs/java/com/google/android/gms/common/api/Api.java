// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.common.api;

/**
 * Names an API that a GoogleApiClient is built with.
 */
public final class Api
{
    private final String m_Name;

    public Api(String iName)
    {
        m_Name = iName;
    }

    @Override
    public String toString()
    {
        return m_Name;
    }
}
