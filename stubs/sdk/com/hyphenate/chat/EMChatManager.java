// Stand-in for the Hyphenate IM SDK (sign-in/IM service): conversations kept in memory; the IM side delivers an incoming message through receive(), which calls every registered listener on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EMMessageListener> listeners = new ArrayList<>();
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
        // every conversation is already held in memory
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public void sendMessage(EMMessage message) {
        store(message.getTo(), message);
    }

    // the IM side: a message from `from` reaches the signed-in user
    public void receive(String from, String text) {
        final EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), text);
        store(from, message);
        handler.post(() -> {
            for (EMMessageListener l : new ArrayList<>(listeners)) {
                l.onMessageReceived(Collections.singletonList(message));
            }
        });
    }

    private synchronized void store(String peer, EMMessage message) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        conversation.add(message);
    }
}
