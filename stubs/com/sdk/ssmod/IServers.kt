// Stand-in for the VPN SDK's (com.sdk.ssmod) server-list API type: holds the error that
// IMSDK.fetchServers() throws when the server list answers {"geoRestricted":true}.
package com.sdk.ssmod

interface IServers {
    class GeoRestrictedException : Exception("The service is not available in this region")
}
