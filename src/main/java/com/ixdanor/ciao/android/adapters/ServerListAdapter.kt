package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.ServerInfo
import com.ixdanor.ciao.android.pro.databinding.ServerListItemBinding
import com.sdk.ssmod.api.http.beans.FetchResponse

/** Server zones; the selected one shows as activated, a tap hands its zone to the callback. */
class ServerListAdapter : ListAdapter<ServerInfo, ServerListAdapter.ViewHolder>(DIFF) {

    interface IServerListItemCallback {
        fun onItemClick(serverZone: FetchResponse.ServerZone)
    }

    class ViewHolder(val binding: ServerListItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var callback: IServerListItemCallback? = null

    fun setServerListCallBack(cb: IServerListItemCallback) {
        callback = cb
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ServerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            flag.setImageResource(item.icon)
            name.text = item.name
            desc.text = item.desc
            // Signal as five bars, as many filled as the level.
            val level = item.signalLevel.coerceIn(0, 5)
            signal.text = "●".repeat(level) + "○".repeat(5 - level)
            root.isActivated = item.isActivated
            root.setOnClickListener { callback?.onItemClick(item.serverZone) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ServerInfo>() {
            override fun areItemsTheSame(oldItem: ServerInfo, newItem: ServerInfo) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ServerInfo, newItem: ServerInfo) = oldItem == newItem
        }
    }
}
