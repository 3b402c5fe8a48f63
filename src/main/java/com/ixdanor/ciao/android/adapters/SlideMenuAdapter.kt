package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.findFragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.SlideInfo
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.fragments.MainFragmentDirections
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.SlideMenuItemBinding

/** The drawer's entries; a tap leads to the screen named by the entry's type. */
class SlideMenuAdapter : ListAdapter<SlideInfo, SlideMenuAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: SlideMenuItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SlideMenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.title.text = item.title
        holder.binding.root.setOnClickListener { open(it, item.type) }
    }

    private fun open(view: View, type: String) {
        // The server list has its own checks (no switching while connecting) in MainFragment.
        if (type == "server") return view.findFragment<MainFragment>().jumpToServerList()
        val directions = when (type) {
            "apps" -> MainFragmentDirections.actionMainFragmentToAppBypassFragment()
            "privacy", "terms" -> MainFragmentDirections.actionMainFragmentToWebViewFragment(type)
            "faq" -> MainFragmentDirections.actionMainFragmentToFaqFragment()
            else -> return
        }
        val navController = Navigation.findNavController(view)
        // A second quick tap after leaving main_fragment would look the action up from the wrong
        // destination and throw.
        if (navController.currentDestination?.id == R.id.main_fragment) navController.navigate(directions)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<SlideInfo>() {
            override fun areItemsTheSame(oldItem: SlideInfo, newItem: SlideInfo) = oldItem.type == newItem.type
            override fun areContentsTheSame(oldItem: SlideInfo, newItem: SlideInfo) = oldItem == newItem
        }
    }
}
