/*
 * Singleton that observes IMSDK.vpnState for the life of the process and republishes it as
 * FakeConnectionState values through one LiveData. The observer is registered on the main looper,
 * and the step runnable is posted to a main-looper Handler, so state changes, progress steps and
 * LiveData writes all run there. The two boolean getters tell callers which phase is active, and
 * notifyFinish aborts a pending attempt from outside.
 */
package com.ixdanor.ciao.android.manager;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.sdk.ssmod.IMSDK;

/**
 * Turns the SDK's VPN state into the UI's {@link FakeConnectionState}: Connecting emits (1, 0);
 * Connected after Connecting runs a short progress (about 1 s, in 10 steps on the main looper)
 * and then emits (4, 100); Idle, Stopping and Stopped emit (5, 0). A Connected without a
 * preceding Connecting (a zone switched in place) emits nothing.
 */
public final class UserConnectingProgressManager {
    /**
     * Created eagerly when the class loads, so the constructor can run on any thread; that is why
     * it checks the looper.
     */
    private static final UserConnectingProgressManager instance = new UserConnectingProgressManager();

    /**
     * Each step adds 10, so from 0 the runnable emits (1, 10) up to (1, 90), and the tenth step,
     * about 1000 ms after Connected, reaches 100.
     */
    private static final int STEP = 10;
    private static final long STEP_DELAY_MS = 100L;

    private final MutableLiveData<FakeConnectionState> stateLiveData = new MutableLiveData<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean waitingForConnecting;
    private boolean progressingAfterConnected;
    private int progress;

    private final Runnable progressStep = new Runnable() {
        @Override
        public void run() {
            progress += STEP;
            if (progress < 100) {
                stateLiveData.setValue(new FakeConnectionState(1, progress));
                // Reposting the same Runnable instance means removeCallbacks(progressStep) cancels
                // whichever step is pending.
                handler.postDelayed(this, STEP_DELAY_MS);
            } else {
                progressingAfterConnected = false;
                stateLiveData.setValue(new FakeConnectionState(4, 100));
            }
        }
    };

    private UserConnectingProgressManager() {
        // observeForever must run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) observeVpnState();
        else handler.post(this::observeVpnState);
    }

    public static UserConnectingProgressManager getInstance() {
        return instance;
    }

    private void observeVpnState() {
        IMSDK.vpnState.observeForever(this::onVpnStateChanged);
    }

    private void onVpnStateChanged(IMSDK.VpnState state) {
        if (state == null) return;
        switch (state) {
            case Connecting:
                // Cancels any progress chain from an earlier attempt, so two chains cannot advance
                // progress together.
                handler.removeCallbacks(progressStep);
                progressingAfterConnected = false;
                waitingForConnecting = true;
                stateLiveData.setValue(new FakeConnectionState(1, 0));
                break;
            case Connected:
                // Also ignores a repeated Connected, or one that arrives after notifyFinish has
                // cleared the flag.
                if (!waitingForConnecting) return;
                waitingForConnecting = false;
                progressingAfterConnected = true;
                progress = 0;
                handler.postDelayed(progressStep, STEP_DELAY_MS);
                break;
            default:
                // Cancelling first means a step still queued cannot later emit (4, 100) over this
                // (5, 0).
                notifyFinish();
                stateLiveData.setValue(new FakeConnectionState(5, 0));
        }
    }

    public LiveData<FakeConnectionState> getStateLiveData() {
        return stateLiveData;
    }

    /** True from Connecting until the SDK reports Connected (or the attempt ends). */
    public boolean isWaitingForConnecting() {
        return waitingForConnecting;
    }

    /** True while the post-connect progress runs, before (4, 100) is emitted. */
    public boolean isProgressingAfterConnected() {
        return progressingAfterConnected;
    }

    /** Ends a pending attempt (e.g. the VPN permission was denied): clears both flags, emits nothing. */
    public void notifyFinish() {
        handler.removeCallbacks(progressStep);
        waitingForConnecting = false;
        progressingAfterConnected = false;
    }
}
