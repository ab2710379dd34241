/*
 * Holds the application's C2D_MESSAGE permission name as one string constant.
 */
package com.lanlerel.battleheroes;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.lanlerel.battleheroes.permission.C2D_MESSAGE";
    }
}
