/*
 * Supplies the fixed slide menu entries, each a type key paired with a title resolved from
 * resources when the view model is created.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.bean.SlideInfo
import com.ixdanor.ciao.android.pro.R

class SlideMenuViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The list order is the row order, so row 0 is the server entry and row 4 the FAQ. Titles are
     * read once, so they keep the language in effect at creation.
     */
    val slideInfos: LiveData<List<SlideInfo>> = MutableLiveData(
        listOf(
            "server" to R.string.slide_menu_item_server,
            "apps" to R.string.slide_menu_item_apps,
            "privacy" to R.string.slide_menu_item_privacy,
            "terms" to R.string.slide_menu_item_terms,
            "faq" to R.string.slide_menu_item_faq
        ).map { (type, title) -> SlideInfo(type, application.getString(title)) }
    )
}
