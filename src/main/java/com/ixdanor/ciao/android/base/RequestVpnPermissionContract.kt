package com.ixdanor.ciao.android.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

class RequestVpnPermissionContract : ActivityResultContract<Unit, Boolean>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return VpnService.prepare(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Any result other than RESULT_OK, including the user backing out, counts as a denial.
        return resultCode == Activity.RESULT_OK
    }

    /**
     * Before launching anything, the registry asks for a synchronous result. When the VPN is
     * already authorized, true is delivered at once and createIntent is never called, so
     * createIntent only runs when prepare returns a non-null intent.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Unit
    ): SynchronousResult<Boolean>? {
        // 已获得 VPN 授权时 prepare 返回 null，直接返回 true
        return if (VpnService.prepare(context) != null) null else SynchronousResult(true)
    }
}
