/*
 * Maps a runtime permission to its group name by a linear scan of a fixed table; callers test the
 * result against UNKNOWN to tell runtime permissions from all others.
 */
package com.valtevik.sdk.permission;

import android.Manifest;

/**
 * The runtime permission groups.
 */
public class DangerousPermission {

    public static final String UNKNOWN = "UNKONEW";

    /**
     * Each row holds the group name at index 0, followed by that group's permission strings; the
     * name is a label only and is never matched.
     */
    private static final String[][] GROUPS = {
            {"CALENDAR", Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
            {"CAMERA", Manifest.permission.CAMERA},
            {"CONTACTS", Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS},
            {"LOCATION", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            {"MICROPHONE", Manifest.permission.RECORD_AUDIO},
            {"PHONE", Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                    Manifest.permission.PROCESS_OUTGOING_CALLS},
            {"SENSORS", Manifest.permission.BODY_SENSORS},
            {"SMS", Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS},
            {"STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    };

    /**
     * The group of a runtime permission, e.g. STORAGE for WRITE_EXTERNAL_STORAGE; "UNKONEW" for
     * any other permission.
     */
    public static String permissionKind(String permission) {
        for (String[] group : GROUPS) {
            // Starting at 1 skips the name, so passing "CAMERA" gives UNKNOWN while
            // Manifest.permission.CAMERA gives "CAMERA"; a null permission equals no entry and
            // also gives UNKNOWN.
            for (int i = 1; i < group.length; i++) {
                if (group[i].equals(permission)) {
                    return group[0];
                }
            }
        }
        return UNKNOWN;
    }
}
