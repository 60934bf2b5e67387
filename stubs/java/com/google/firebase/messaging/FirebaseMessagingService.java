// stubs/java/com/google/firebase/messaging/FirebaseMessagingService.java
// Replaces com.google.firebase:firebase-messaging's FirebaseMessagingService (the README says why the served 24.1.0
// is not used): a plain Service with the members fcm/MyFirebaseMessagingService calls and overrides. A started
// intent (the message Android delivers through the MESSAGING_EVENT filter) goes to handleIntent on a worker thread,
// as in the library; a token refresh comes to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(() -> {
            handleIntent(intent);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    /** One delivered intent; the app overrides it and calls super first. */
    public void handleIntent(Intent intent) {
    }

    /** A new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
