package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves; its native library is
 * stubs/native/msaoaidsec.c. A device's id service is not rebuilt: this device's OAID is an id made once per
 * process. A certificate is accepted when one is given; InitSdk then hands the listener that OAID at once and
 * answers "result ok (sync)", and without one it answers "cert not init".
 */
public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static final String OAID = UUID.randomUUID().toString();
    private static boolean certInit;

    public static boolean InitCert(Context context, String pem) {
        certInit = pem != null && !pem.isEmpty();
        return certInit;
    }

    public static void setGlobalTimeout(long millis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        if (!certInit) {
            return INIT_ERROR_CERT_ERROR;
        }
        listener.onSupport(new IdSupplierImpl() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return OAID;
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
