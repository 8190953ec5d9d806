/*
 * Conversation list. onResume rebuilds the rows from all SDK conversations, each row a map of the
 * conversation id and the last message text, shown by a two-line SimpleAdapter. Tapping a row
 * passes its id as "userId" to ChatActivity. Because the rebuild runs in onResume, returning from
 * a chat refreshes the last messages.
 */
package com.example.maintainsteward.hxchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.maintainsteward.MyApplication;
import com.example.maintainsteward.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表: one row per conversation with its peer and last message; a row opens the chat.
 */
public class ChatListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView leftbtn;
	private TextView heartTitile;
	private ListView message_list;
	/**
	 * Row maps use the keys "userId" and "last", which must match the adapter's from-array;
	 * renaming a key means changing both places.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_list);
		MyApplication.instance.addActivities(this);
		persononset();
		message_list = (ListView) findViewById(R.id.message_list);
		// The from-keys map in order onto text1 and text2, so the peer id sits on the first line
		// and the last message on the second.
		adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_2,
				new String[] { "userId", "last" }, new int[] { android.R.id.text1, android.R.id.text2 });
		message_list.setAdapter(adapter);
		message_list.setOnItemClickListener(this);
	}

	// 标题栏
	private void persononset() {
		leftbtn = (ImageView) findViewById(R.id.left_img);
		leftbtn.setImageResource(R.drawable.return_icon);
		leftbtn.setOnClickListener(this);
		heartTitile = (TextView) findViewById(R.id.center_text);
		heartTitile.setText("消息");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before refilling so that each resume does not add the conversations a second
		// time.
		list.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("userId", conversation.conversationId());
			row.put("last", conversation.getLastMessage().getBody().getMessage());
			list.add(row);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		// Reads the id from list at the clicked position, the same order in which the adapter
		// draws the rows.
		intent.putExtra("userId", list.get(position).get("userId"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			finish();
			break;
		default:
			break;
		}
	}
}
