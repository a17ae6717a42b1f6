/*
 * Carries one boolean fixed at construction; ActManager's listener receives it in onInitResult.
 */
package com.valtevik.sdk;

/**
 * The init result handed to the game. The flag is true when the channel SDK's own init
 * reported it, false for the aggregator's own steps (update check, default SDK).
 */
public class InitResult {

    private final boolean channelInit;

    public InitResult(boolean channelInit) {
        this.channelInit = channelInit;
    }
}
