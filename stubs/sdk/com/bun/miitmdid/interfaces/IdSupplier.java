package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (com.bun.miitmdid): the device ids it reports. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
