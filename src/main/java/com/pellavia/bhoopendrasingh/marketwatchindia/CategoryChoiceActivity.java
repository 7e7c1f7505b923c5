/*
 * Lets the user pick news categories. onCreate downloads a JSON array of categories, adds one
 * checkbox per entry and wires a submit button. Each checkbox adds or removes its category id in
 * idArr and refreshes allCatId, which holds the list's toString text. Submit forwards that text to
 * CategoryUpdateActivity under "idr", or shows a toast asking for a choice when nothing is
 * selected.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryChoiceActivity extends Activity {
	CheckBox chkBox;
	Button button;
	/**
	 * allCatId starts as "[]", the toString form of an empty list, which the submit listener
	 * treats as no selection.
	 */
	String cat_id, cat_name, allCatId = "[]";
	LinearLayout linerCat;

	/**
	 * idArr holds the ids of ticked boxes as strings, in the order they were ticked.
	 */
	ArrayList<String> arrayListCat = new ArrayList<String>();
	ArrayList<String> idArr = new ArrayList<String>();
	ArrayList<String> catArr = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstaneState) {
		super.onCreate(savedInstaneState);

		setContentView(R.layout.cat_choice);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		linerCat = (LinearLayout) findViewById(R.id.catLayout);

		try {

			String result = "";
			InputStream is = null;

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					"http://newsportal.example/newsmb/andrd/listMainCatUserActn.php");
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result" + e.toString());
			}
			// parse json data
			try {
				// Any parse error is swallowed. An empty or malformed reply leaves no checkboxes,
				// but the submit button is still wired below.
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);
					cat_id = json.getString("id");
					cat_name = json.getString("category");

					chkBox = new CheckBox(this);

					// The checkbox id is the category id, which the click listener reads back, so
					// each id must parse as an int. A non-numeric id throws and ends the loop,
					// keeping the boxes already added.
					chkBox.setId(Integer.parseInt(cat_id));
					chkBox.setText(cat_name);
					chkBox.setOnClickListener(getCategoryClickListener(chkBox));
					linerCat.addView(chkBox);

				}

				allCatId = idArr.toString();

			} catch (Exception e) {
			}

			button = (Button) findViewById(R.id.txtSubmit);
			button.setOnClickListener(submitFinalValue());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes a Button and casts it to CheckBox on each click, so only checkboxes may be passed.
	 * Example: ticking 3 then 7 gives allCatId "[3, 7]". Unticking 3 then leaves "[7]", and
	 * unticking 7 returns it to "[]".
	 */
	View.OnClickListener getCategoryClickListener(final Button button) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				int nid = button.getId();

				if (((CheckBox) button).isChecked()) {
					idArr.add(String.valueOf(nid));
				} else {
					// remove(Object) drops the first entry equal to the id; an absent id leaves
					// the list unchanged.
					idArr.remove(String.valueOf(nid));
				}
				Log.d("fID : ", idArr.toString());
				allCatId = idArr.toString();
			}
		};
	}

	View.OnClickListener submitFinalValue() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// The check is a text comparison, so only the exact empty-list form counts as
				// nothing chosen.
				if (!allCatId.equals("[]")) {
					Intent intent=new Intent(CategoryChoiceActivity.this,CategoryUpdateActivity.class);
					intent.putExtra("idr", allCatId);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "Please select your category", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

}
