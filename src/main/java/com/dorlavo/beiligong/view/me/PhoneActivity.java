/*
 * Lists the device's contacts with checkboxes and sends an SMS to the checked ones. initPhoneView
 * stores each name in names and its number in phonesMap under the name's index as a string.
 * PhoneAdapter records checked rows by Integer position. On the send button, getPhoneNum turns
 * those positions into string keys to look up numbers. sendMsg then sends content to each number
 * in SMS-sized parts.
 */
package com.dorlavo.beiligong.view.me;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import com.dorlavo.beiligong.R;
import com.dorlavo.beiligong.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhoneActivity extends BaseActivity {
	private static final String TAG = "PhoneActivity";
	private String content = "";
	private PhoneAdapter adapter;
	private ListView lv_phone;
	private List<String> names;
	/**
	 * Keyed by the string form of the row's index in names; the first contact's number is under
	 * "0".
	 */
	private HashMap<String, String> phonesMap;

	private List<String> getPhoneNum(HashMap<Integer, String> map) {
		List<String> strings = new ArrayList<String>();
		Iterator<Integer> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			// Adapter keys are Integer positions; converting them to strings matches the phonesMap
			// keys. Numbers come out in HashMap iteration order, not list order.
			int key = iterator.next();
			strings.add(phonesMap.get(String.valueOf(key)));
		}
		return strings;
	}

	private void initPhoneView() {
		lv_phone = (ListView) findViewById(R.id.lv_phone);
		findViewById(R.id.bt_send_phone_msg).setOnClickListener(this);
		names = new ArrayList<String>();
		phonesMap=new HashMap<String, String>();

		Cursor phones = getContentResolver().query(
				Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				null,null,null);
		// Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
		// appears as two rows.
		while (phones.moveToNext()) {
			names.add(phones.getString(0).trim());
			// names.size() - 1 is the index just added, which keeps each number aligned with its
			// name.
			phonesMap.put(String.valueOf(names.size() - 1), phones.getString(1).trim());
		}
		adapter = new PhoneAdapter(names, getLayoutInflater());
		lv_phone.setAdapter(adapter);

	}

	/**
	 * 群发短信
	 * 
	 * @param phones
	 *            短信接受者的号码
	 */
	private void sendMsg(List<String> phones) {
		SmsManager smsManager = SmsManager.getDefault();
		// A single PendingIntent with an empty Intent is passed as the sent callback for every
		// part.
		PendingIntent sendPI = PendingIntent.getBroadcast(this, 0, new Intent(),
				0);
		for (int j = 0; j < phones.size(); j++) {
			// divideMessage splits content into parts that each fit one SMS, and each part is sent
			// separately to every recipient.
			List<String> texts = smsManager.divideMessage(content);
			for (int i = 0; i < texts.size(); i++) {
				smsManager.sendTextMessage(phones.get(j), null, texts.get(i),
						sendPI, null);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_send_phone_msg:
			// Uses whatever rows are checked in the adapter at the moment of the click.
			sendMsg(getPhoneNum(adapter.getMap()));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_layout);
		initPhoneView();
	}

}
