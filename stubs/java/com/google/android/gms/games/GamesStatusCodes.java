// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games;

public final class GamesStatusCodes
{
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
