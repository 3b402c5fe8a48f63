/*
 * Turns the FAQ string arrays into a list that is published once.
 */
package com.ixdanor.ciao.android.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.bean.FaqInfo
import com.ixdanor.ciao.android.pro.R

/**
 * zip stops at the shorter array, so 5 questions with 4 answers give 4 entries. The list is built
 * at construction and never changes afterwards.
 */
class FaqViewModel(application: Application) : AndroidViewModel(application) {
    /** Pairs the string-arrays faq_questions and faq_answers entry by entry. */
    val faqInfos: LiveData<List<FaqInfo>> = application.resources.let { res ->
        MutableLiveData(
            res.getStringArray(R.array.faq_questions).zip(res.getStringArray(R.array.faq_answers))
                .map { (q, a) -> FaqInfo(q, a) }
        )
    }
}
