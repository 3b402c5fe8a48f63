/*
 * Exposes the server zones of the latest fetch response as a list, derived again for each new
 * response while observed; a null response also gives an empty list.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.sdk.ssmod.api.http.beans.FetchResponse

class ServerListViewModel : ViewModel() {
    /** The zones of the last fetch; a response without zones gives an empty list. */
    val serverZoneListAsLiveData: LiveData<List<FetchResponse.ServerZone>> =
        CoreSDKResponseManager.getFetchResponseAsLiveData().map { it?.serverZones ?: emptyList() }
}
