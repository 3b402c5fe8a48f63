/*
 * Answers questions about the SDK's VPN state and keeps a private live flag of whether a
 * connection attempt succeeded. The init block wires that flag to the connecting signal the first
 * time the object is used.
 */
package com.ixdanor.ciao.android.utils

import androidx.lifecycle.MediatorLiveData
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.sdk.ssmod.IMSDK

object CoreStateUtils {
    private val isConnectionSuccessAsLiveData = MediatorLiveData<Boolean>()

    init {
        initConnectedAsLiveData()
        initConnectionSuccessAsLiveData()
    }

    fun isVPNConnected(): Boolean {
        return IMSDK.VpnState.Connected == IMSDK.vpnState.value
    }

    //允许跳转到服务器列表页面
    fun enableToServerList(): Boolean {
        // Only Idle, Connected and Stopped allow the jump, so any in-between state blocks it.
        return IMSDK.vpnState.value == IMSDK.VpnState.Idle
                || IMSDK.vpnState.value == IMSDK.VpnState.Connected
                || IMSDK.vpnState.value == IMSDK.VpnState.Stopped
    }

    private fun initConnectedAsLiveData() {
    }

    private fun initConnectionSuccessAsLiveData() {
        isConnectionSuccessAsLiveData.addSource(
            CoreServiceManager.isConnectingAsLiveData()
        ) { isConnecting: Boolean? ->
            if (isConnecting == false && !isVPNConnected()) {
                isConnectionSuccessAsLiveData.postValue(false)
            } else {
                isConnectionSuccessAsLiveData.postValue(true)
            }
        }
    }
}
