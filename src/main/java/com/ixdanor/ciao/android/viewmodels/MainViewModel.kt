/*
 * Derives display values for the main screens from SDK state. A self-polling LiveData turns the
 * remaining connection time into hour, minute and second text. Traffic rates are mapped to a
 * number and a unit. The connected zone feeds the flag and the description through a mediator.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.utils.ConvertTxAndRxUtils
import com.ixdanor.ciao.android.utils.RegionUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.api.http.beans.FetchResponse

/**
 * Reads the SDK's shared state (uptime, traffic, connected zone) and the connect progress for the
 * main screens. Every fragment has its own instance; nothing here is held per instance.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {

    /** Remaining connection time in seconds, re-read every second while observed. */
    private val remainingSeconds: LiveData<Long> = object : LiveData<Long>() {
        // Posts to the main looper, so the tick can set value directly.
        private val handler = Handler(Looper.getMainLooper())
        private val tick = object : Runnable {
            override fun run() {
                val ongoing = IMSDK.uptimeLimit.ongoing
                value = if (ongoing != null && ongoing.isRunning) ongoing.remaining / 1000 else 0L
                // The tick reschedules itself every second until onInactive removes it. remaining
                // is divided by 1000 with truncation, so 1999 gives 1.
                handler.postDelayed(this, 1000)
            }
        }

        // Runs one tick at once on becoming active, so a new observer sees the time without
        // waiting a second.
        override fun onActive() = tick.run()

        override fun onInactive() = handler.removeCallbacks(tick)
    }

    /**
     * For 3725 seconds the three fields read 01, 02 and 05. Hours are not capped, so 100 hours
     * shows as 100.
     */
    val remainTimeHour: LiveData<String> = remainingSeconds.map { twoDigits(it / 3600) }
    val remainTimeMinute: LiveData<String> = remainingSeconds.map { twoDigits(it / 60 % 60) }
    val remainTimeSecond: LiveData<String> = remainingSeconds.map { twoDigits(it % 60) }

    /**
     * A null traffic sample is shown as a rate of zero.
     */
    val rxRate: LiveData<String> = IMSDK.trafficStats.map { ConvertTxAndRxUtils.convertRate(it?.rxRate ?: 0L) }
    val rxUnit: LiveData<String> = IMSDK.trafficStats.map { ConvertTxAndRxUtils.convertUnit(it?.rxRate ?: 0L) }
    val txRate: LiveData<String> = IMSDK.trafficStats.map { ConvertTxAndRxUtils.convertRate(it?.txRate ?: 0L) }
    val txUnit: LiveData<String> = IMSDK.trafficStats.map { ConvertTxAndRxUtils.convertUnit(it?.txRate ?: 0L) }

    /** No zone gives an empty code, which RegionUtils answers with region_flag_default. */
    val imageResource: LiveData<Int> = zoneMap {
        RegionUtils.getRegionFlagImageResource(application, it?.country ?: "")
    }

    /**
     * A null zone looks up the default description key, and a zone without a city passes an empty
     * string.
     */
    val regionDesc: LiveData<String> = zoneMap { zone ->
        RegionUtils.getRegionDesc(application, if (zone == null) "REGION_CODE_DEFAULT_DESC" else zone.city ?: "")
    }

    /**
     * Exposes the manager singleton's LiveData itself, so every screen sees the same connect
     * state.
     */
    val connectState: LiveData<FakeConnectionState> = UserConnectingProgressManager.getInstance().stateLiveData

    private fun twoDigits(n: Long) = n.toString().padStart(2, '0')

    /** Follows IMSDK.connectedZone, starting from its current value even when it was never set. */
    private fun <T> zoneMap(transform: (FetchResponse.ServerZone?) -> T): LiveData<T> =
        MediatorLiveData<T>().apply {
            // Seeding the value gives observers a result even before connectedZone emits. Once the
            // mediator is active, addSource delivers the current zone again, so transform may run
            // twice for the same zone.
            value = transform(IMSDK.connectedZone.value)
            addSource(IMSDK.connectedZone) { value = transform(it) }
        }
}
