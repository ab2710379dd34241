// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.gcm;

public class GoogleCloudMessaging
{
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
