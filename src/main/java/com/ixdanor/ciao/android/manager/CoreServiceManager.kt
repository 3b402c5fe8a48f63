package com.ixdanor.ciao.android.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse

object CoreServiceManager {
    private val isConnecting: LiveData<Boolean> = IMSDK.vpnState.map { it == IMSDK.VpnState.Connecting }

    /** Connects to [zone] (null: the first fetched zone), leaving the user's bypass apps outside the VPN. */
    fun connect(zone: FetchResponse.ServerZone?) {
        IMSDK.connect(zone, AppBypassSettingsManager.getBypassPackageNameSet())
    }

    fun disconnect() {
        IMSDK.disconnect()
    }

    fun isCoreServiceConnected(): Boolean = CoreStateUtils.isVPNConnected()

    fun isConnectingAsLiveData(): LiveData<Boolean> = isConnecting
}
