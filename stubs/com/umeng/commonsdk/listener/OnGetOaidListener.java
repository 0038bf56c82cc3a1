// Stand-in for the UMeng common SDK's OnGetOaidListener: handed the device's OAID.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
