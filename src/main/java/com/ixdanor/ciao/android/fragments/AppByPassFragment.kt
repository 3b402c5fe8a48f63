/*
 * Shows a list of app entries from AppByPassViewModel in a recycler, styles the app bar and status
 * bar for this screen, and saves the list through AppBypassSettingsManager when the fragment
 * stops. onCreateView inflates the data-binding layout, attaches the adapter, starts observing the
 * list, then sets up the bars and the back button. onStop launches a coroutine that passes the
 * list's current LiveData value to the settings manager. Both view models are scoped to this
 * fragment, so their state lasts only as long as the fragment does.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.adapters.AppByPassAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.manager.AppBypassSettingsManager
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.FragmentAppByPassBinding
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.AppByPassViewModel
import kotlinx.coroutines.launch

class AppByPassFragment : BaseFragment() {

    private lateinit var binding: FragmentAppByPassBinding
    private val appByPassViewModel: AppByPassViewModel by viewModels()
    private val appBarViewModel: AppBarViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_app_by_pass,
            container,
            false
        )
        binding.appBar.viewModel = appBarViewModel
        // The bound app bar layout observes appBarViewModel's LiveData, and it needs a lifecycle
        // owner for the posted values to reach the views.
        binding.lifecycleOwner = viewLifecycleOwner

        val appByPassAdapter = AppByPassAdapter()
        binding.recycler.adapter = appByPassAdapter

        // Observing with viewLifecycleOwner stops list submissions when the view is destroyed,
        // even if the fragment instance is kept.
        subscribeUi(appByPassAdapter)
        updateContent()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This is set again on every resume, not just once when the view is created.
        mainActivity.setShowSplashBackToMain(true)
    }

    private fun subscribeUi(adapter: AppByPassAdapter) {
        appByPassViewModel.appInfoListAsLiveData.observe(viewLifecycleOwner) {
            adapter.submitList(it)

        }
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        binding.appBar.iconStart.setOnClickListener {
            findNavController().let {
                // The destination check stops a late tap, arriving after navigation has already
                // left this screen, from popping a second destination.
                if (it.currentDestination?.id == R.id.app_bypass_fragment) it.navigateUp()
            }
        }
    }

    override fun onStop() {
        // lifecycleScope is still active during onStop, so the sync starts before super.onStop.
        // The value passed is null if the LiveData has never emitted.
        lifecycleScope.launch {
            AppBypassSettingsManager.syncAppBypassPackageNameSetToLocal(
                appByPassViewModel.appInfoListAsLiveData.value
            )
        }
        super.onStop()
    }

    private fun updateAppBar() {
        // postValue hands each value to the main thread, so the bar updates on a later main-loop
        // pass rather than right away.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_apps))
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(mainActivity, R.color.app_by_pass_status_bar_color)
    }

}
