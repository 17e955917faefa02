/*
 * Initialises the QILINSDKManager SDK and then the LogUpload client once when the application
 * process starts, after BRApplication's own setup runs.
 */
package com.pellalix.ql;

import com.weltania.android.BRApplication;
import com.vellalor.sdk.LogUpload;
import com.ql.sdk.QILINSDKManager;

public class MyApplication extends BRApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        QILINSDKManager.init(this);
        QILINSDKManager.getInstance().initApplication(this);
        //SDKLogUpload
        LogUpload.getInstance().init(this);
    }
}
