package com.ixdanor.ciao.android.adapters

import android.widget.TextView
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.view.MainOperateButton

/** State 4 shows connected, 1 connecting with its progress, anything else disconnected. */
fun MainOperateButton.bindConnectState(s: FakeConnectionState) = setConnectState(s.state, s.progress)

fun TextView.bindConnectState(s: FakeConnectionState) = setText(
    when (s.state) {
        4 -> R.string.notification_state_connected_label
        1 -> R.string.notification_state_connecting_label
        else -> R.string.notification_state_disconnected_label
    }
)
