package com.weltania.android.event;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;

/**
 * 渠道结果回调给游戏
 */
public interface BREventListener {
    void onInitFinished(WeltaNiaState state);

    void onLoginFinished(WeltaNiaState state, WeltaNiaUser user);

    void onLogoutFinished(WeltaNiaState state);

    void onPayFinished(WeltaNiaState state, WeltaNiaPay pay);

    void onExitFinished(WeltaNiaState state);

    void onProtocolEnd(WeltaNiaState state);

    void onUpRoleFinished(WeltaNiaState state, WeltaNiaRole role);
}
