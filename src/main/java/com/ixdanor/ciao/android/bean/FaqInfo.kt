package com.ixdanor.ciao.android.bean

data class FaqInfo(val question: String, val answer: String)
