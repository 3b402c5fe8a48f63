package com.ixdanor.ciao.android.manager

/** Connection state shown by the UI: [state] 1 connecting, 4 connected, 5 idle; [progress] 0..100. */
data class FakeConnectionState(val state: Int, val progress: Int)
