/*
 * Drives one chat round trip through the UI. A message received from a worker swaps Home's message
 * icon and vibrates the device. Tapping the icon resets it and opens the conversation list, whose
 * row for the sender shows the latest text. Opening that row leads to the chat screen, where blank
 * input adds nothing and real input is appended, addressed to the worker, and cleared from the
 * field. Each screen is reached only through the tap before it, so the steps must run in this
 * order.
 */
package com.example.maintainsteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.hxchat.ChatActivity;
import com.example.maintainsteward.hxchat.ChatListActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;

import java.util.List;

/** Chat with workers: the new-message alert on Home, the conversation list, a chat. */
public class ChatTest extends Host {

    /**
     * Compares drawable resource ids rather than drawable objects: the Robolectric shadow reports
     * which resource the message icon's drawable was created from.
     */
    static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.mymessage_list)).getDrawable()).getCreatedFromResId();
    }

    static Object last(ListView list) {
        return list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void anIncomingMessageAlertsHomeAndIsAnsweredFromTheConversationList() {
        MainActivity main = login("13900000911");
        assertEquals(R.drawable.message_chat, icon(main));
        EMClient.getInstance().chatManager().receive("worker13", "您好，明天上午上门可以吗？");
        // The icon change is not applied within receive, so the test polls until it appears
        // instead of asserting at once.
        waitFor(() -> icon(main) == R.drawable.message_new);
        assertNotNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

        tap(main, R.id.mymessage_list);
        // Opening the list puts the icon back to the plain chat drawable before the list screen is
        // checked.
        assertEquals(R.drawable.message_chat, icon(main));
        ChatListActivity chats = next(ChatListActivity.class);
        ListView rows = (ListView) chats.findViewById(R.id.message_list);
        // Stays -1 if no row's first line is the sender. getChildAt(-1) then returns null and the
        // next line throws. If several rows match, the last one wins.
        int at = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(android.R.id.text1)).getText().toString().equals("worker13")) {
                at = i;
            }
        }
        assertEquals("您好，明天上午上门可以吗？", ((TextView) rows.getChildAt(at).findViewById(android.R.id.text2)).getText().toString());
        rows.performItemClick(rows.getChildAt(at), at, at);

        ChatActivity chat = next(ChatActivity.class);
        ListView messages = (ListView) chat.findViewById(R.id.list);
        // Chat rows are plain strings of sender, a full-width colon and the text; incoming rows
        // start with the sender's id.
        assertEquals("worker13：您好，明天上午上门可以吗？", last(messages));
        int count = messages.getAdapter().getCount();
        // Two spaces only: whitespace-only input must add no row, which the unchanged adapter
        // count checks.
        type(chat, R.id.et_sendmessage, "  ");
        tap(chat, R.id.btn_send);
        assertEquals(count, messages.getAdapter().getCount());
        type(chat, R.id.et_sendmessage, "可以，九点见");
        tap(chat, R.id.btn_send);
        // Outgoing rows start with 我 instead of an id, and the conversation stored under the
        // worker's id must end with a message addressed to that worker.
        assertEquals("我：可以，九点见", last(messages));
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("worker13").getAllMessages();
        assertEquals("worker13", sent.get(sent.size() - 1).getTo());
        assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        EMClient.getInstance().chatManager().receive("worker13", "好的");
        // A second incoming message must be appended to the chat that is already open, not only
        // announced on Home.
        waitFor(() -> "worker13：好的".equals(last(messages)));
    }
}
