package com.ixdanor.ciao.android.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CoreSDKResponseManager {
    private const val TAG = "CoreSDKResponseManager"
    private val fetchResponse = MutableLiveData<FetchResponse>()
    private val geoRestricted = MutableLiveData<Boolean>()

    /** Posts true once a fetch reports the user's region as restricted. */
    val geoRestrictedLiveData: LiveData<Boolean> get() = geoRestricted

    fun getFetchResponseAsLiveData(): LiveData<FetchResponse> = fetchResponse

    /** Fetches the server zones off the main thread and posts them; every failure is rethrown. */
    suspend fun acquireFromNetwork(reason: String) {
        LogUtils.d(TAG, "acquireFromNetwork: $reason")
        withContext(Dispatchers.IO) {
            try {
                fetchResponse.postValue(IMSDK.fetchServers())
            } catch (e: IServers.GeoRestrictedException) {
                geoRestricted.postValue(true)
                throw e
            }
        }
    }
}
