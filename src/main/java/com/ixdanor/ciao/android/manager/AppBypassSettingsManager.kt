package com.ixdanor.ciao.android.manager

import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.bean.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** The package names the user keeps outside the VPN. */
object AppBypassSettingsManager {
    private const val KEY_BYPASS_PACKAGES = "key_app_bypass_package_names"

    private fun store() = MMKVManager.getInstance(MainApplication.getInstance())

    /** Saves the packages of [list] marked as bypassed; a null list saves nothing. */
    suspend fun syncAppBypassPackageNameSetToLocal(list: List<AppInfo>?) {
        val packages = list?.filter { it.isBypass }?.map { it.packageName }?.toSet() ?: return
        // Leaving the bypass screen cancels the caller's scope right after onStop: the write still runs.
        withContext(NonCancellable + Dispatchers.IO) { store().encode(false, KEY_BYPASS_PACKAGES, packages) }
    }

    fun getBypassPackageNameSet(): Set<String> = store().decodeStringSet(false, KEY_BYPASS_PACKAGES) ?: emptySet()
}
