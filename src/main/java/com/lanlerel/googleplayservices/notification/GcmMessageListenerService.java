package com.lanlerel.googleplayservices.notification;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.lanlerel.platformlib.common.services.NotificationServiceBase;

public class GcmMessageListenerService extends GcmListenerService {

    @Override
    /**
     * Called when message is received.
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    public void onMessageReceived(String from, Bundle data) {
        // There is no default here, so a missing message or "i" id is passed on as null. Title and
        // payload fall back to empty strings.
        String message = data.getString("notification_message");
        String messageId = data.getString("i");
        String disposable = data.getString("d", "");
        String title = data.getString("notification_title", "");
        String payload = data.getString("p", "");
        boolean bIsDisposable = disposable.equals("1");
        // Only a "d" value of exactly "1" marks the push as disposable. A missing "d" counts as
        // not disposable, and so do "true" and " 1".
        NotificationServiceBase.onPushReceived(getApplicationContext(), messageId, title, message, payload, bIsDisposable);
    }
}
