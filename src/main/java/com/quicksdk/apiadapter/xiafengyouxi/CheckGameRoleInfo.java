/*
 * Checks the reported role and only logs problems under ActivityAdapter.tag. It returns nothing
 * and never rejects the role, so the caller goes on either way.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Checks the role that the game reports and logs each required field that is empty.
 */
public class CheckGameRoleInfo {

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        String tag = ActivityAdapter.tag;
        if (roleInfo == null) {
            Log.e(tag, "GameRoleInfo is null");
            return;
        }
        // Each row pairs the field's name, used in the log line, with its value.
        String[][] fields = {
                {"serverID", roleInfo.getServerID()},
                {"serverName", roleInfo.getServerName()},
                {"gameRoleID", roleInfo.getGameRoleID()},
                {"gameRoleName", roleInfo.getGameRoleName()},
                {"gameRoleLevel", roleInfo.getGameRoleLevel()}
        };
        for (String[] field : fields) {
            // TextUtils.isEmpty counts null and "" as empty, but whitespace-only text passes.
            if (TextUtils.isEmpty(field[1])) {
                Log.e(tag, "GameRoleInfo." + field[0] + " is empty");
            }
        }
    }
}
