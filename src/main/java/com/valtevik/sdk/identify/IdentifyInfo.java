/*
 * An immutable value built from the server's integer flags. Each flag becomes a boolean that is
 * true only for exactly 1, so 2 or -1 read as false. The reminder array and date string are kept
 * as given, and isSwitch can be read under two names.
 */
package com.valtevik.sdk.identify;

import org.json.JSONArray;

/**
 * The anti-addiction state of the logged-in user, as the aggregation server answers it: each flag
 * arrives as 1 or 0. interval holds the play-time reminders in seconds, time today's date.
 */
public class IdentifyInfo {

    private final boolean createTime;
    private final boolean isSwitch;
    private final boolean isAuth;
    private final boolean isAdult;
    private final boolean forceAuth;
    /**
     * The same JSONArray object is kept and returned, so a change made through getJsonArray is
     * seen by every holder of this instance.
     */
    private final JSONArray interval;
    private final String time;

    public IdentifyInfo(int createTime, int isSwitch, int isAuth, int isAdult, int forceAuth, JSONArray interval, String time) {
        this.createTime = createTime == 1;
        this.isSwitch = isSwitch == 1;
        this.isAuth = isAuth == 1;
        this.isAdult = isAdult == 1;
        this.forceAuth = forceAuth == 1;
        this.interval = interval;
        this.time = time;
    }

    /**
     * True once the user's real name is on record.
     */
    public boolean getCreateTime() {
        return createTime;
    }

    /**
     * True when the anti-addiction play-time limit is on.
     */
    public boolean getIsSwitch() {
        return isSwitch;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    /**
     * True when real-name certification is asked for.
     */
    public boolean getIsAuth() {
        return isAuth;
    }

    /**
     * True only when the server sent exactly 1 for the adult flag.
     */
    public boolean getIsAdult() {
        return isAdult;
    }

    /**
     * True when real-name certification is required before paying.
     */
    public boolean getForceAuth() {
        return forceAuth;
    }

    public JSONArray getJsonArray() {
        return interval;
    }

    public String getDateString() {
        return time;
    }
}
