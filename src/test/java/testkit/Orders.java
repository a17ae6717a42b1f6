/*
 * Builds the fixed order and role report the tests hand to the SDK, as new objects on each call,
 * so a test can change one without touching another.
 */
package testkit;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;

/**
 * What the game fills in for an order and for a role report.
 */
public final class Orders {

    private Orders() {
    }

    /**
     * Price and quantities are strings, as the bean's setters take; server s1 and role r1 match
     * role(), so a report and an order name the same role.
     */
    public static STSSPayParams gems() {
        STSSPayParams pay = new STSSPayParams();
        pay.setProductId("gems60");
        pay.setProductName("60钻石");
        pay.setProductDesc("60钻石");
        pay.setPrice("6");
        pay.setBuyNum("1");
        pay.setCoinNum("0");
        pay.setVip("0");
        pay.setServerId("s1");
        pay.setServerName("一服");
        pay.setRoleId("r1");
        pay.setRoleName("勇者");
        pay.setRoleLevel("10");
        return pay;
    }

    public static STSSUserExtraData role() {
        STSSUserExtraData role = new STSSUserExtraData();
        role.setServerID("s1");
        role.setServerName("一服");
        role.setRoleID("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("10");
        role.setVipLv("0");
        role.setBalance("0");
        role.setPartyName("");
        role.setGender("0");
        role.setPower("100");
        role.setCreateTime("1700000000");
        return role;
    }
}
