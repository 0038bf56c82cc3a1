// Stand-in for the MSA OAID SDK's IdSupplier: the device's OAID, VAID and AAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
