/*
 * Mirrors the SDK's connected zone as a nullable id in LiveData, and also exposes the zone itself,
 * read straight from the SDK.
 */
package com.ixdanor.ciao.android.manager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse

object ServerRegionManager {
    private val selectedId = MutableLiveData<Int?>()

    /** Id of the zone the SDK is connected to; kept current, so `.value` is valid unobserved. */
    val serverZoneIdSelectedAsLiveData: LiveData<Int?> get() = selectedId

    val selectedZone: FetchResponse.ServerZone? get() = IMSDK.connectedZone.value

    init {
        // observeForever must run on the main thread.
        val observe = { IMSDK.connectedZone.observeForever { selectedId.value = it?.id } }
        // When the object is first touched off the main thread, registration is posted, so
        // selectedId stays unset until the main looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper()) observe() else Handler(Looper.getMainLooper()).post { observe() }
    }
}
