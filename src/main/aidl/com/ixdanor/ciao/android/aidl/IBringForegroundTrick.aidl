package com.ixdanor.ciao.android.aidl;

// Bound by NotificationService's companion so the service is alive before it goes foreground.
interface IBringForegroundTrick {
    void bringForeground();
}
