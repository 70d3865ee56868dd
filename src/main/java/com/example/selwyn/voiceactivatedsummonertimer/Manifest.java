/*
 * Holds a single permission name as a static string constant.
 */
package com.example.selwyn.voiceactivatedsummonertimer;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "nl.valtavik.vast.permission.C2D_MESSAGE";
    }
}
