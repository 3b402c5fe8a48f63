/*
 * Lets implementers supply only onServiceConnected by making disconnection a no-op.
 */
package com.ixdanor.ciao.android.utils

import android.content.ComponentName
import android.content.ServiceConnection

interface EmptyServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {}
}
