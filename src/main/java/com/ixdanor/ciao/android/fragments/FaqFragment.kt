/*
 * Shows the FAQ screen: it inflates a data-binding layout, points the shared app bar at its own
 * AppBarViewModel, and sends the FaqViewModel's faqInfos list into a FaqAdapter on the recycler.
 * The binding has to be assigned in onCreateView before updateContent runs, because both the app
 * bar setup and the back-icon listener read it. After that, the screen's content changes only when
 * faqInfos emits.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdanor.ciao.android.adapters.FaqAdapter
import com.ixdanor.ciao.android.base.BaseFragment
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.FragmentFaqBinding
import com.ixdanor.ciao.android.utils.common.AppUtils
import com.ixdanor.ciao.android.viewmodels.AppBarViewModel
import com.ixdanor.ciao.android.viewmodels.FaqViewModel

class FaqFragment : BaseFragment() {
    private lateinit var binding: FragmentFaqBinding

    private val appBarViewModel: AppBarViewModel by viewModels()
    private val faqViewModel: FaqViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  DataBindingUtil.inflate(inflater, R.layout.fragment_faq, container, false)
        binding.appBar.setViewModel(appBarViewModel)
        // Setting the view lifecycle owner lets the layout's LiveData bindings, including the app
        // bar values posted below, refresh on their own. Without it they would not update.
        binding.lifecycleOwner = viewLifecycleOwner

        val adapter = FaqAdapter()
        binding.recycler.adapter = adapter
        subscribeUi(adapter)

        updateContent()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mainActivity.setShowSplashBackToMain(true)
    }

    private fun updateContent() {
        updateStatusBar()
        updateAppBar()
        binding.appBar.iconStart.setOnClickListener {
            val navController = findNavController()
            // Guarding on the current destination means a second quick tap, after the first has
            // already left this screen, does not pop another entry off the back stack.
            if (navController.currentDestination?.id == R.id.faq_fragment) {
                navController.navigateUp()
            }
        }
    }

    private fun updateAppBar() {
        // postValue delivers on the main thread later, so the bound app bar updates after this
        // method returns rather than at once.
        appBarViewModel.appBarIcon.postValue(R.mipmap.ic_back)
        appBarViewModel.appBarTitle.postValue(resources.getString(R.string.slide_menu_item_faq))
        appBarViewModel.appBarTitleColor.postValue(R.color.faq_action_bar_title_color)
        appBarViewModel.appBarTitleTextSize.postValue(resources.getDimension(R.dimen.common_action_bar_title_text_size))
        appBarViewModel.appBarBackgroundColor.postValue(R.color.main_disconnect_background)
    }

    private fun updateStatusBar() {
        AppUtils.setStatusBarColor(mainActivity, R.color.faq_status_bar_color)
    }

    private fun subscribeUi(adapter: FaqAdapter) {
        // Observing with viewLifecycleOwner ties the subscription to this view, so a recreated
        // view does not pile up duplicate observers feeding the same adapter.
        faqViewModel.faqInfos.observe(viewLifecycleOwner, { faqs ->
            adapter.submitList(faqs)
        })
    }
}
