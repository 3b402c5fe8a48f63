package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.AppInfo
import com.ixdanor.ciao.android.pro.databinding.AppByPassItemBinding

/**
 * Apps with a bypass switch. The switch writes straight into the item, so the list held by
 * AppByPassViewModel is what AppByPassFragment saves.
 */
class AppByPassAdapter : ListAdapter<AppInfo, AppByPassAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: AppByPassItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(AppByPassItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            icon.setImageDrawable(item.icon)
            label.text = item.label
            // Cleared first, so a recycled row does not write its new state into the old item.
            bypassSwitch.setOnCheckedChangeListener(null)
            bypassSwitch.isChecked = item.isBypass
            bypassSwitch.setOnCheckedChangeListener { _, checked -> item.isBypass = checked }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AppInfo>() {
            override fun areItemsTheSame(oldItem: AppInfo, newItem: AppInfo) = oldItem.packageName == newItem.packageName
            override fun areContentsTheSame(oldItem: AppInfo, newItem: AppInfo) = oldItem == newItem
        }
    }
}
