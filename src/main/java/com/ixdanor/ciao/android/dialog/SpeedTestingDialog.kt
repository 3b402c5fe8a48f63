/*
 * Runs a one-shot connectivity check in a non-cancelable dialog and shows how long it took. While
 * the check runs, a timer animates dots on the title and a PAG animation plays. After a one-second
 * pause, test() sends an HTTPS request to a 204 endpoint on the IO dispatcher and times it. It
 * then posts either the latency and success, or failure, to the main thread through showResult.
 * showResult stops the ticker and the animation and reveals a close button; the timer field is
 * shared with onDestroyView, which also cancels it.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.pro.R
import com.ixdanor.ciao.android.pro.databinding.DialogSpeedTestingBinding
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile

class SpeedTestingDialog : DialogFragment() {
    /**
     * Lazy, so every later access returns the same binding that onCreateView handed out as the
     * dialog's root.
     */
    private val binding by lazy {
        DialogSpeedTestingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside touches cannot dismiss the dialog, so the close button shown by
        // showResult is the only way out.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    /**
     * Set only while the title ticker runs; showResult and onDestroyView both cancel it and set it
     * back to null.
     */
    private var timer: Timer? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var currentDots = 0
        val connectivityTestingText = getString(R.string.connectivity_testing)
        timer = Timer()
        // TimerTask runs on the timer's own thread, so each tick hops to Main before it touches
        // the view. The ticker starts at once and repeats every 500 ms, so the dot count cycles 1,
        // 2, 3, 0.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Animate trailing dots while the test is running
                    currentDots = (currentDots + 1) % 4
                    binding.dialogTitle.text = connectivityTestingText + ".".repeat(currentDots)
                }
            }
        }, 0, 500)
        binding.splashIcon.apply {
            composition = PAGFile.Load(MainApplication.getInstance().assets, "loading.pag")
            setRepeatCount(-1)
            play()
        }
        test()
    }

    override fun onDestroyView() {
        // The test may still be running, and showResult then never comes to cancel the ticker.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /**
     * Touches views, so it must run on the main thread; test() always reaches it through
     * Dispatchers.Main.
     */
    fun showResult(success: Boolean) {
        timer?.cancel()
        timer = null
        binding.splashIcon.apply {
            stop()
            visibility = View.GONE
        }
        binding.close.apply {
            visibility = View.VISIBLE
            // If an interstitial is already loaded, the dialog is dismissed from the ad's
            // callback; otherwise it is dismissed at once.
            setOnClickListener {
                CiaoAdPresenterWrapper.getInstance().apply {
                    logToShow(AdFormat.INTERSTITIAL, "testing")
                    if (isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                        showAdExceptNative(
                            AdFormat.INTERSTITIAL,
                            "testing",
                            { dismissAllowingStateLoss() },
                            requireActivity()
                        )
                    } else {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
        if (success) {
            binding.dialogTitle.text = getString(R.string.connectivity_test_success)
        } else {
            binding.dialogTitle.text = getString(R.string.connectivity_test_fail)
            // The success path needs no such line because test() writes the measured latency
            // before it calls showResult(true).
            binding.dialogContent.text = getString(R.string.network_latency, "--")
        }
    }

    /**
     * 网络连通性测试
     */
    private fun test() {
        // Tied to the fragment's lifecycle, so the coroutine is cancelled along with the fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000)
            var urlConnection: HttpURLConnection? = null
            try {
                val url = URL("https", "www.google.com", "/generate_204")
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("Connection", "close")
                urlConnection.connectTimeout = 15000 // 15 seconds
                urlConnection.readTimeout = 15000 // 15 seconds
                // With redirects off, a 3xx reply is returned as its own code and is counted as a
                // failure.
                urlConnection.instanceFollowRedirects = false
                urlConnection.useCaches = false
                // The timing brackets the responseCode read, which opens the connection and waits
                // for the status line, so it covers connect, handshake and first response in
                // milliseconds.
                val startTime = SystemClock.elapsedRealtime()
                val responseCode = urlConnection.responseCode
                val elapse = SystemClock.elapsedRealtime() - startTime
                // A length of -1 means unknown, so a 200 without a Content-Length fails the check
                // below.
                val contentLength =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    urlConnection.contentLengthLong
                } else {
                    urlConnection.contentLength.toLong()
                }
                // A 204 passes, a 200 with length 0 passes, and a 200 with length 512 fails.
                if (responseCode == 204 || (responseCode == 200 && contentLength == 0L)) {
                    launch(Dispatchers.Main) {
                        binding.dialogContent.text = getString(R.string.network_latency, elapse.toString())
                        showResult(true)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        showResult(false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    showResult(false)
                }
            } finally {
                urlConnection?.disconnect()
            }
        }
    }
}
