// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.common.api;

public interface Result
{
    Status getStatus();
}
