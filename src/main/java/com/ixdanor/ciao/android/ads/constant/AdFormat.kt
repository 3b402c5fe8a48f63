package com.ixdanor.ciao.android.ads.constant

enum class AdFormat { INTERSTITIAL, REWARDED, NATIVE }
