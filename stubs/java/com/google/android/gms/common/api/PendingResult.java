// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.common.api;

/**
 * A call whose result is worked out when it is awaited, on the awaiting thread.
 */
public interface PendingResult<R extends Result>
{
    R await();
}
