/*
 * Chat screen built on the Hyphenate EMClient SDK. onCreate checks the peer name, binds the list
 * to a plain string adapter and registers msgListener. showMessages rebuilds the whole list from
 * the SDK's conversation for userId at start, after each send and whenever messages arrive.
 * onDestroy removes the listener that onCreate registered.
 */
package com.example.maintainsteward.hxchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天: the text messages with one worker (extra "userId", the worker's IM name) and a box to send
 * more. Closes at once when the worker's IM name has not arrived yet.
 */
public class ChatActivity extends Activity implements View.OnClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private ListView list;
	private EditText et_sendmessage;
	private String userId;
	/**
	 * Backing list of the ArrayAdapter; it is cleared and refilled in place so the adapter keeps
	 * the same object.
	 */
	private List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		if (userId == null || userId.length() == 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_chat_ui);
		MyApplication.instance.addActivities(this);
		persononset();
		list = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		list.setAdapter(adapter);
		// Registered only after the adapter exists, because the listener's callback calls
		// showMessages, which uses adapter.
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
		showMessages();
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText(userId);
	}

	private void showMessages() {
		messages.clear();
		// The conversation can be null when nothing has been exchanged with this peer; the list
		// then stays empty.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
		if (conversation != null) {
			for (EMMessage message : conversation.getAllMessages()) {
				// Messages from the peer are labelled with the peer's name and all others with
				// "我". A message "hi" from peer p1 shows as "p1：hi".
				String name = userId.equals(message.getFrom()) ? userId : "我";
				messages.add(name + "：" + message.getBody().getMessage());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		case R.id.btn_send:
			// Trimmed first, so whitespace-only input sends nothing and leaves the box as it is.
			String content = et_sendmessage.getText().toString().trim();
			if (content.length() > 0) {
				EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, userId));
				et_sendmessage.setText("");
				// Re-reads the conversation so the list reflects the SDK's state after the send.
				showMessages();
			}
			break;
		default:
			break;
		}
	}

	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			showMessages();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here so the SDK stops calling back into a destroyed activity.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
	}
}
