/*
 * Loads the main news categories from the server when the screen is created and lists them.
 * Tapping a row opens SubmenuActivity with that category's id as "idm" and its name as "catnm".
 * The download and JSON parsing run on the main thread, so a slow server holds up the screen's
 * creation.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainmenuActivity extends Activity {
	/**
	 * idArr and catArr are filled in step from the same JSON object, so index i of each refers to
	 * the same category.
	 */
	ArrayList<String> idArr = new ArrayList<String>();
	ArrayList<String> catArr = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://newsportal.example/newsmb/andrd/listMainCatUserActn.php");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// The POST carries no body; the reply is expected to be a JSON array of objects with
			// "id" and "category" strings.
			String result = httpClient.execute(httpPost, responseHandler);

			// parse json data
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json = jArray.getJSONObject(i);
				idArr.add(json.getString("id"));
				catArr.add(json.getString("category"));
			}
		} catch (Exception e) {
			Log.e("log_tag", "Error loading categories " + e.toString());
			// On any failure the list is still set up, showing the categories parsed before the
			// error, or none.
			Toast.makeText(getApplicationContext(), "Could not connect to database", Toast.LENGTH_SHORT).show();
		}

		ListView list = (ListView) findViewById(R.id.listviewMainCategory);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, catArr));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MainmenuActivity.this, SubmenuActivity.class);
				i.putExtra("idm", idArr.get(position));
				i.putExtra("catnm", catArr.get(position));
				startActivity(i);
			}
		});
	}
}
