// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.common.api;

/**
 * Names an OAuth scope that a GoogleApiClient asks for.
 */
public final class Scope
{
    private final String m_Uri;

    public Scope(String iUri)
    {
        m_Uri = iUri;
    }

    @Override
    public String toString()
    {
        return m_Uri;
    }
}
