/*
 * Value object where suc is true only after the three-argument constructor; the empty constructor
 * leaves suc false and all strings null, which is how a failure is represented.
 */
package com.valtevik.sdk.verify;

/**
 * The aggregator's login token, built from the aggregation server's answer to a login.
 */
public class STSSUToken {

    private boolean suc;
    private String game_uid;
    private String channel_uid;
    private String token;

    public STSSUToken() {
    }

    public STSSUToken(String game_uid, String channel_uid, String token) {
        this.suc = true;
        this.game_uid = game_uid;
        this.channel_uid = channel_uid;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getToken() {
        return token;
    }

    public String getGame_uid() {
        return game_uid;
    }

    public void setGame_uid(String game_uid) {
        this.game_uid = game_uid;
    }

    public String getChannel_uid() {
        return channel_uid;
    }

    @Override
    public String toString() {
        // token is left out of this text, so printing the object shows only the success flag and
        // both ids.
        return "{suc=" + suc + ", game_uid=" + game_uid + ", channel_uid=" + channel_uid + "}";
    }
}
