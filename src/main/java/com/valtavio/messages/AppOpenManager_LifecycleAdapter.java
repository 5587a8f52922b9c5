package com.valtavio.messages;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * AppOpenManager_LifecycleAdapter.java
 * </p>
 * Implement {@code GeneratedAdapter} invokes all methods with "annotations" - {@code AppOpenManager.onStart()}.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Receiver whose lifecycle methods are invoked.
     */
    final AppOpenManager mReceiver;

    /**
     * {@code AppOpenManager_LifecycleAdapter} stores the receiver.
     *
     * @param receiver AppOpenManager class
     */
    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        // The adapter keeps this one receiver for its whole life; every dispatched event goes to
        // it.
        this.mReceiver = receiver;
    }

    /**
     * callMethods - calls the receiver's onStart method on the ON_START event.
     *
     * @param owner    LifecycleOwner
     * @param event    Lifecycle.Event
     * @param onAny    boolean
     * @param logger   MethodCallsLogger
     */
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Checked once up front so the ON_START branch can skip approval when no logger is
        // supplied.
        boolean hasLogger = logger != null;
        // The receiver has no catch-all handler, so the any-event pass does nothing and returns
        // early.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, approveCall decides whether onStart may run for this dispatch.
            // Without one, it always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
