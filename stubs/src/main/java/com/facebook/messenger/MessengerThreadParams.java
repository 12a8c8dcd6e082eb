/*
 * Stand-in for the Messenger SDK's MessengerThreadParams (the SDK is not served here): the thread
 * that Messenger opened the app from.
 */
package com.facebook.messenger;

import java.util.List;

public class MessengerThreadParams {
    public final String metadata;
    public final List<String> participants;

    public MessengerThreadParams(String metadata, List<String> participants) {
        this.metadata = metadata;
        this.participants = participants;
    }
}
