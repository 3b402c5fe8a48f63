/*
 * Data binding for one FAQ row made of a question and an answer TextView, both looked up by id in
 * the constructor.
 */
package com.ixdanor.ciao.android.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixdanor.ciao.android.pro.R;

public abstract class FaqListItemBinding extends ViewDataBinding {
    public final TextView question, answer;

    protected FaqListItemBinding(View root) {
        super(root);
        question = root.findViewById(R.id.question);
        answer = root.findViewById(R.id.answer);
    }

    /**
     * Delegates to DataBindingUtil with R.layout.faq_list_item; root must be non-null when
     * attachToRoot is true.
     */
    public static FaqListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.faq_list_item, root, attachToRoot);
    }
}
