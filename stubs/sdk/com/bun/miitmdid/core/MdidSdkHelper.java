package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), which no registry serves. A device's id service is not
 * rebuilt: a certificate is accepted when one is given, and InitSdk answers with the SDK's result codes,
 * "cert not init" without one and "device not supported" with one.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static boolean certInit;

    public static boolean InitCert(Context context, String pem) {
        certInit = pem != null && !pem.isEmpty();
        return certInit;
    }

    public static void setGlobalTimeout(long millis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              IIdentifierListener listener) {
        return certInit ? INIT_ERROR_DEVICE_NOSUPPORT : INIT_ERROR_CERT_ERROR;
    }
}
