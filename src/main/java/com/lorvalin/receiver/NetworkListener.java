/*
 * Callbacks that LTNetWorkReceiver invokes when the active network type changes and when
 * connectivity is lost.
 */
package com.lorvalin.receiver;

public interface NetworkListener {

    /**
     * 网络发生变化，网络类型networkType的含义参照ConnectivityManager中关于网络类型的定义
     *
     * @param networkType 网络类型
     */
    void onNetworkTypeChanged(int networkType);

    /**
     * 网络不可用
     */
    void onNetworkLost();
}
