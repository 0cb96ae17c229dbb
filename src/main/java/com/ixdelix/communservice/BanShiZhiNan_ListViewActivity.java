/*
 * Shows a titled list of names taken from the intent. The names are the guide names read from the
 * json_contents array, or a plain name array when no JSON is given. getServerNames is shared with
 * HotService_ListActivity, which passes the same JSON shape.
 */
package com.ixdelix.communservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 【办事指南列表】
 * Extras: "theme" (title) and "json_contents" (JSON array of guides; one row per guide, its
 * ServerName). WoYaoCha's department list passes a String[] "array" of names instead; it is shown
 * when there is no json_contents. "first_ServerId" and "orgId" may be present and are not used.
 */
public class BanShiZhiNan_ListViewActivity extends Activity {
	private TextView tv_title = null;
	private ListView lv_guide = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banshizhinan_listview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_guide = (ListView) findViewById(R.id.lv_guide);
		findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String theme = getIntent().getStringExtra("theme");
		if (theme != null) {
			tv_title.setText(theme);
		}
		List<String> names = new ArrayList<String>();
		String json_contents = getIntent().getStringExtra("json_contents");
		String[] array = getIntent().getStringArrayExtra("array");
		// json_contents wins when both extras are present; with neither, the list is empty.
		if (json_contents != null) {
			// Text that is not a JSON array gives an empty list rather than an error.
			names = getServerNames(json_contents);
		} else if (array != null) {
			for (String name : array) {
				names.add(name);
			}
		}
		// names is never null here, so the adapter always gets a list.
		lv_guide.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * ServerName of every object in a JSON array (guides, hot services); an unreadable text gives
	 * the names read so far.
	 */
	public static List<String> getServerNames(String jsonArrayStr) {
		List<String> names = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(jsonArrayStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				// optString gives "" for a missing ServerName, so that guide still gets a blank
				// row; an element that is not an object throws and ends the loop.
				names.add(jsonArray.getJSONObject(i).optString("ServerName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return names;
	}
}
