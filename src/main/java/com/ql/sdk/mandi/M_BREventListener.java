/*
 * Implements every BREventListener callback with an empty body, so a subclass overrides only the
 * events it needs, as QILINSDK does with an anonymous subclass.
 */
package com.ql.sdk.mandi;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.bean.WeltaNiaUser;
import com.weltania.android.event.BREventListener;

public class M_BREventListener implements BREventListener {
    @Override
    public void onInitFinished(WeltaNiaState state) {

    }

    @Override
    public void onLoginFinished(WeltaNiaState state, WeltaNiaUser user) {

    }

    @Override
    public void onLogoutFinished(WeltaNiaState state) {

    }

    @Override
    public void onPayFinished(WeltaNiaState state, WeltaNiaPay pay) {

    }

    @Override
    public void onExitFinished(WeltaNiaState state) {

    }

    @Override
    public void onProtocolEnd(WeltaNiaState state) {

    }


    /**
     * QILINSDK's subclass overrides neither this nor onProtocolEnd, so role-upload and protocol
     * results have no effect there.
     */
    @Override
    public void onUpRoleFinished(WeltaNiaState state, WeltaNiaRole role) {

    }
}
