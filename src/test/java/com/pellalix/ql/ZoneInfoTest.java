package com.pellalix.ql;

import static org.junit.Assert.assertEquals;

import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.PayParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's zone JSON as QLChannelAgent hands it to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class ZoneInfoTest {
    private static final String ZONE = "{\"RoleID\":12,\"RoleName\":\"Hero\",\"RoleLevel\":30,\"ZoneID\":5,"
            + "\"ZoneName\":\"S5\",\"ProductName\":\"60 gems\",\"ProductDesc\":\"gems\",\"paramStr\":\"guild\","
            + "\"VIP\":0,\"Diamond\":99,\"CreateTime\":\"1700000000\"}";

    @Test
    public void payInfoBecomesPayParam() {
        QLPayUInfo info = new QLPayUInfo();
        info.SetUserInfo(ZONE, "T-1", "P-1", 6.0);
        PayParam param = info.GetPayInfos();
        assertEquals("12", param.roleId);
        assertEquals("Hero", param.roleName);
        assertEquals("30", param.roleLevel);
        assertEquals("5", param.serverid);
        assertEquals("S5", param.serverName);
        assertEquals("60 gems", param.productName);
        assertEquals("T-1", param.attach);
        assertEquals(600, param.getMoneyIntByFen());
        assertEquals("0", param.power);
    }

    @Test
    public void roleReportsCarryTheirEvent() {
        QLUserInfo info = new QLUserInfo();
        int[] events = {RoleInfo.CREATE_ROLE, RoleInfo.ENTER_SERVER, RoleInfo.ROLE_LEVEL};
        for (int type = 0; type < 3; type++) {
            info.SetUserInfo(type, ZONE);
            RoleInfo role = info.GetRoleInfos();
            assertEquals(events[type], role.roleEvent);
            assertEquals("12", role.roleId);
            assertEquals("99", role.roleBalance);
            assertEquals("1", role.vipLevel);
            assertEquals("0", role.power);
        }
        info.SetUserInfo(2, "{\"VIP\":3,\"roleCapability\":\"8800\"}");
        assertEquals("3", info.GetRoleInfos().vipLevel);
        assertEquals("8800", info.GetRoleInfos().power);
    }

    @Test
    public void badZoneJsonGivesEmptyFields() {
        QLUserInfo info = new QLUserInfo();
        info.SetUserInfo(1, "not json");
        RoleInfo role = info.GetRoleInfos();
        assertEquals("0", role.roleId);
        assertEquals("", role.roleName);
        QLPayUInfo pay = new QLPayUInfo();
        pay.SetUserInfo("not json", "T-2", "P", 1.0);
        assertEquals("", pay.GetPayInfos().serverName);
        assertEquals("T-2", pay.GetPayInfos().attach);
    }
}
