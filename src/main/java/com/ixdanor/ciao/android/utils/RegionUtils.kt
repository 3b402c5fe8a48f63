/*
 * Turns region codes into display names, descriptions and flag image ids for the UI. A real code
 * becomes a country name through Locale. Empty input and fixed placeholder strings map to string
 * resources. Flags are found by resource name at runtime and fall back to a default image.
 */
package com.ixdanor.ciao.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.utils.common.BuildUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.util.Locale

object RegionUtils {

    fun getRegionName(context: Context, regionCode: String): String {
        var regionName: String
        if (TextUtils.isEmpty(regionCode)) {
            regionName = context.getString(R.string.region_code_unknown)
        } else if (TextUtils.equals(regionCode, "REGION_CODE_DEFAULT")) {
            regionName = context.getString(R.string.region_code_default)
        } else {
            try {
                val locale = Locale.getDefault()
                // Uppercasing makes "us" and "US" build the same Locale. The country name is then
                // shown in the terms of that same locale.
                val countryName = Locale("", regionCode.uppercase(locale))
                regionName = countryName.getDisplayCountry(countryName)
            } catch (e: Exception) {
                regionName = context.getString(R.string.region_code_unknown)
            }
        }
        return regionName
    }

    fun getRegionDesc(context: Context, regionName: String): String {
        var regionDesc: String
        if (TextUtils.isEmpty(regionName)) {
            regionDesc = context.getString(R.string.region_code_unknown_desc)
        } else if (TextUtils.equals(regionName, "REGION_CODE_DEFAULT_DESC")) {
            regionDesc = context.getString(R.string.region_code_default_desc)
        } else {
            // Any other value passes through unchanged, so a real description string is shown as
            // given.
            regionDesc = regionName
        }
        return regionDesc
    }

    @SuppressLint("DiscouragedApi")
    fun getRegionFlagImageResource(context: Context, regionCode: String): Int {
        // Starts from the default flag, so both an empty code and an unmatched name return it.
        var imageResource = R.mipmap.region_flag_default
        if (TextUtils.isEmpty(regionCode)) {
            imageResource = R.mipmap.region_flag_default
        } else {
            val appContext = context.applicationContext
            val resources = appContext.resources
            val packageName = BuildUtils.getPackageName(appContext)
            // A code of "US" looks up the mipmap region_flag_us in the app's package. The lookup
            // depends on that naming pattern.
            val fieldName = "region_flag_" + regionCode.lowercase(Locale.getDefault())
            val resId = resources.getIdentifier(fieldName, "mipmap", packageName)
            // getIdentifier returns 0 when no resource has that name, so the default flag stays.
            if (resId != 0) {
                imageResource = resId
            }
        }
        return imageResource
    }

    // Every signal strength currently maps to the same level.
    fun getSignalLevel(signalStrength: FetchResponse.SignalStrength): Int {
        var level = 5
        when (signalStrength) {
            FetchResponse.SignalStrength.Excellent -> level = 5
            FetchResponse.SignalStrength.Good -> level = 5
            FetchResponse.SignalStrength.Okay -> level = 5
            FetchResponse.SignalStrength.Poor -> level = 5
            FetchResponse.SignalStrength.Crap -> level = 5
        }
        return level
    }
}
