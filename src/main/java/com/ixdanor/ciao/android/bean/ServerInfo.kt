package com.ixdanor.ciao.android.bean

import com.sdk.ssmod.api.http.beans.FetchResponse

/** One row of the server list: what is shown, plus the zone to connect to on a tap. */
data class ServerInfo(
    val id: Int,
    val icon: Int,
    val name: String,
    val desc: String,
    val signalLevel: Int,
    val serverZone: FetchResponse.ServerZone,
    val isActivated: Boolean
)
