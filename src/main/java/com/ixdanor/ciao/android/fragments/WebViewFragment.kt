/*
 * Shows the privacy policy or the terms of service in a WebView, chosen by the navigation argument
 * type, under an app bar whose title matches the chosen page. The app bar and status bar are set
 * up in onCreateView. The page is loaded in onViewCreated, after the binding exists. A type other
 * than privacy or terms gets the app name as its title.
 */
package com.ixdanor.ciao.android.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.FragmentWebViewBinding
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel

class WebViewFragment : BaseFragment() {
    private lateinit var binding: FragmentWebViewBinding

    /**
     * navArgs reads the fragment's arguments lazily, so type is only available once those
     * arguments are set by the navigation action.
     */
    private val args: WebViewFragmentArgs by navArgs()
    private val appBarViewModel: AppBarViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  DataBindingUtil.inflate(inflater, R.layout.fragment_web_view, container, false)
        binding.appBar.setViewModel(appBarViewModel)
        // With a lifecycle owner set, the app bar picks up the values posted in updateAppBar
        // without needing a manual refresh.
        binding.lifecycleOwner = viewLifecycleOwner

        updateContent()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mainActivity.setShowSplashBackToMain(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.webView.settings.javaScriptEnabled = true
        // LOAD_NO_CACHE makes the WebView load from the network instead of its cache, so each
        // visit fetches the current text.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.loadUrl(when (args.type) {
            "privacy" -> "https://docs.vendor.example/privacy-policy"
            "terms" -> "https://docs.vendor.example/terms-of-service"
            else -> ""
        })
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        binding.appBar.iconStart.setOnClickListener {
            val navController = findNavController()
            // Checking the destination stops a repeated tap from calling navigateUp again once
            // this screen has already been left.
            if (navController.currentDestination?.id == R.id.web_view_fragment) {
                navController.navigateUp()
            }
        }
    }

    private fun updateAppBar() {
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarTitleColor.postValue(R.color.app_by_pass_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        // The title follows the same type mapping as the URL, so the app bar and the loaded page
        // stay paired.
        appBarViewModel.appBarTitle.postValue(resources.getString(when(args.type) {
            "privacy" -> R.string.slide_menu_item_privacy
            "terms" -> R.string.slide_menu_item_terms
            else -> R.string.app_name
        }))
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        // The status bar uses the app-bypass screen's color, not a web-view-specific one.
        AppUtils.setStatusBarColor(mainActivity, R.color.app_by_pass_status_bar_color)
    }
}
