/*
 * Lists the user name of each chat contact in the application's contact map. The map is read once
 * in onCreate, so later changes to it show only after the activity is created again.
 */
package com.dallanor.rtbuy.hxchat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallanor.rtbuy.R;
import com.dallanor.rtbuy.RTBuyHtmlApplication;
import com.dallanor.rtbuy.dto.UserDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息界面：列出聊天帮助类中的联系人
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);

		List<String> names = new ArrayList<String>();
		Map<String, UserDto> contacts = RTBuyHtmlApplication.getInstance().getContactList();
		// A null map leaves the list empty, and the empty view set below then shows the
		// no-contacts text.
		if (contacts != null) {
			// The order follows the map's values() iteration, so it is only as stable as that
			// map's type.
			for (UserDto contact : contacts.values()) {
				names.add(contact.getUserName());
			}
		}
		ListView list = findViewById(R.id.lv_contacts);
		list.setEmptyView(findViewById(R.id.tv_no_contacts));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
