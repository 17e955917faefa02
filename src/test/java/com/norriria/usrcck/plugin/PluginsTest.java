package com.norriria.usrcck.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.kwai.monitor.log.TurboAgent;
import com.norriria.usrcck.model.GameRoleData;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The attribution plugins: the one bst_params.json names through PluginManager, the others through their own classes. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity game = Robolectric.setupActivity(Activity.class);

    private static SDKParams params(String tag) {
        SDKParams params = new SDKParams();
        params.tag = tag;
        params.appId = "123";
        params.appName = "QL Game";
        params.appKey = "key";
        return params;
    }

    private static GameRoleData role(String event) {
        GameRoleData role = new GameRoleData();
        role.setRoleId("12");
        role.setRoleName("Hero");
        role.setRoleLevel("30");
        role.setServerId("5");
        role.setServerName("S5");
        role.setEventName(event);
        return role;
    }

    @Test
    public void settingsPluginReportsThroughPluginManagerWithPercentAndThreshold() {
        PluginManager manager = PluginManager.getInstance();
        manager.init(app);
        assertEquals("Kuaishou", manager.getTag());
        TurboAgent.events.clear();
        manager.activate(game);
        manager.registerReport("u1", "1");
        manager.roleInfoReport(role("2"));
        manager.roleInfoReport(role("3"));
        manager.payReport(true, "12", "gems", "gems", "", 6, "T-1", "1");
        manager.payReport(true, "12", "gems", "gems", "", 0.5, "T-2", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("bst_percent", "50");
        manager.payReport(true, "12", "gems", "gems", "", 6, "T-3", "1");
        assertEquals("[init 90001 1, register, createRole 12, upgradeRole 30, pay 6.0, pay 3.0]", TurboAgent.events.toString());
    }

    @Test
    public void baiduAndJuliangReportToTheirSdks() {
        BaiduAction.actions.clear();
        Baidu baidu = new Baidu(params(PluginManager.Tag.baidu));
        baidu.init(app);
        baidu.activate(game);
        baidu.registerReport("u1", "1");
        baidu.loginReport("u1");
        baidu.payReport(true, "12", "gems", "gems", "", 6, "T-1", "1");
        assertEquals("[init 123, privacy 1, REGISTER, LOGIN, PURCHASE {\"purchase_money\":600}]", BaiduAction.actions.toString());

        ConvertReportHelper.events.clear();
        Juliang juliang = new Juliang(params(PluginManager.Tag.juliang));
        juliang.registerReport("u1", "1");
        juliang.activate(game);
        juliang.registerReport("u1", "1");
        juliang.payReport(true, "12", "gems", "gems", "", 6, "T-1", "1");
        assertEquals("[init, register 1 true, purchase gems gems 6]", ConvertReportHelper.events.toString());
    }

    @Test
    public void xiaoshoubingLogsInWithDouyinAndReportsTheRole() {
        final List<String> results = new ArrayList<>();
        GBCommonSDK.events.clear();
        Xiaoshoubing plugin = new Xiaoshoubing(params(PluginManager.Tag.xiaoshoubing));
        plugin.onCreate(game);
        plugin.activate(game);
        GBCommonSDK.cancelAuthorization = true;
        plugin.login((ok, openid, msg) -> results.add(ok + " " + msg));
        plugin.login((ok, openid, msg) -> results.add(ok + " " + openid));
        assertEquals("false 取消授权将无法进入游戏", results.get(0));
        String code = results.get(1).substring(5);

        plugin.loginResult("{\"douyinxsb_accesstoken\":\"at-1\"}");
        GBCommonSDK.authInfoDelegate.getDouYinAuthInfo(new IGetDouYinAuthCallback() {
            @Override
            public void onSuccess(DouYinAuthInfo info) {
                results.add(info.accessToken + " " + info.openId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                results.add(errorMsg);
            }
        });
        assertEquals("at-1 " + code, results.get(2));

        plugin.loginReport("u1");
        plugin.roleInfoReport(role("2"));
        plugin.payReport(true, "12", "gems", "gems", "", 6, "T-1", "1");
        assertTrue(GBCommonSDK.events.toString(), GBCommonSDK.events.containsAll(java.util.Arrays.asList(
                "active", "login u1", "roleRegister u1 12", "gameRole u1 12", "pay 12 T-1 600")));
    }
}
