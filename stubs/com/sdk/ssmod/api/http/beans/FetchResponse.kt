// Stand-in for the VPN SDK's (com.sdk.ssmod) server-list response bean, filled by
// IMSDK.fetchServers() from the fetched JSON.
package com.sdk.ssmod.api.http.beans

data class FetchResponse(val serverZones: List<ServerZone>?) {
    data class ServerZone(
        val id: Int?,
        val country: String?,
        val city: String?,
        val signalStrength: SignalStrength
    )

    enum class SignalStrength { Excellent, Good, Okay, Poor, Crap }
}
