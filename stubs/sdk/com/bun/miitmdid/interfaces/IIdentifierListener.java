package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (com.bun.miitmdid): told when the ids are known. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
