/*
 * Plain stand-in for the RongCloud chat SDK (a chat service that is not rebuilt here): the app
 * connects with the user's token, opens the customer-service chat and logs out through it;
 * nothing is sent anywhere and no chat screen opens.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(String token) {
        return INSTANCE;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
    }

    public void logout() {
    }
}
