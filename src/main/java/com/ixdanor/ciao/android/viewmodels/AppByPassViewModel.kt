/*
 * Builds, once per instance, the list of launchable apps for the bypass screen and publishes it
 * through a read-only LiveData.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdanor.ciao.android.bean.AppInfo
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppByPassViewModel(application: Application) : AndroidViewModel(application) {
    private val appInfoList = MutableLiveData<List<AppInfo>>()

    /** Launchable apps other than this one, sorted by label, each with its saved bypass flag. */
    val appInfoListAsLiveData: LiveData<List<AppInfo>> = appInfoList

    init {
        // Runs on the IO dispatcher at construction, since querying every launcher activity and
        // loading its label and icon is slow. Observers see no value until it posts.
        viewModelScope.launch(Dispatchers.IO) {
            val pm = application.packageManager
            val bypass = AppBypassSettingsManager.getBypassPackageNameSet()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // distinctBy keeps the first launcher activity of each package, so an app with two
            // entry points is listed once. Sorting ignores case, so the labels Beta and Alpha come
            // out as Alpha, Beta.
            val apps = pm.queryIntentActivities(intent, 0)
                .filter { it.activityInfo.packageName != application.packageName }
                .distinctBy { it.activityInfo.packageName }
                .map {
                    val pkg = it.activityInfo.packageName
                    AppInfo(pkg, it.loadLabel(pm).toString(), it.loadIcon(pm), pkg in bypass)
                }
                .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
            // Uses postValue because this runs off the main thread; an empty query posts an empty
            // list.
            appInfoList.postValue(apps)
        }
    }
}
