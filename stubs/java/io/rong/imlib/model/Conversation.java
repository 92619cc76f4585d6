/*
 * Plain stand-in for the RongCloud chat SDK's Conversation (a chat service that is not rebuilt
 * here): only the conversation type that the app opens.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        APP_PUBLIC_SERVICE
    }
}
