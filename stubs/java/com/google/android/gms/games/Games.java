// Stand-in for Google Play services (not served by the registries; needs the Play services app).
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games
{
    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("games");

    /**
     * The saved games of the signed-in player, kept in this process.
     */
    public static final Snapshots Snapshots = new Snapshots();
}
