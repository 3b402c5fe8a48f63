package com.ixdanor.ciao.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdanor.ciao.android.bean.FaqInfo
import com.ixdanor.ciao.android.pro.databinding.FaqListItemBinding

class FaqAdapter : ListAdapter<FaqInfo, FaqAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: FaqListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(FaqListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.question.text = item.question
        holder.binding.answer.text = item.answer
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<FaqInfo>() {
            override fun areItemsTheSame(oldItem: FaqInfo, newItem: FaqInfo) = oldItem.question == newItem.question
            override fun areContentsTheSame(oldItem: FaqInfo, newItem: FaqInfo) = oldItem == newItem
        }
    }
}
