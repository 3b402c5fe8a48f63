/*
 * Holds one LiveData per app bar property, each empty until a screen sets it, so the bound layout
 * redraws the bar whenever any of them changes.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the data-bound app bar; icons and colours are resource ids, the text size is in px. */
class AppBarViewModel : ViewModel() {
    val appBarIcon = MutableLiveData<Int>()
    val appBarIconEnd = MutableLiveData<Int>()
    val appBarTitle = MutableLiveData<String>()
    val appBarTitleColor = MutableLiveData<Int>()
    val appBarTitleTextSize = MutableLiveData<Float>()
    val appBarBackgroundColor = MutableLiveData<Int>()
}
