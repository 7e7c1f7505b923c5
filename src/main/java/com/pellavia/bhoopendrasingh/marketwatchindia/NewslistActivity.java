/*
 * Lists the news headings of one sub-category. onCreate copies the category ids and names from the
 * intent extras and the phone's device id into fields, shows both names, and calls getDatanews,
 * which posts the ids and device id on the calling thread. A reply of 1 to 5 shows a toast and,
 * for every code but 3, starts another screen; any other reply is parsed as a JSON array. Each row
 * fills arrayOfWebDatasn and five parallel lists at the same index. FancyAdaptors draws the
 * headings through ViewHolder, and a tap forwards that row's ids and names to DescriptionActivity.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewslistActivity extends Activity{

	String news_idn;
	String news_headingn;
	String deviceIdn;
	String maincatIdn;
	String subcatIdn;
	String masterCatNamen;
	String subCatNamen;	
	/**
	 * Rows the adapter shows; index i matches index i in each of the five String lists below,
	 * since the parse loop appends to all six once per JSON object.
	 */
	ArrayList<Categoriesnews> arrayOfWebDatasn = new ArrayList<NewslistActivity.Categoriesnews>();
	NewslistActivity.FancyAdaptors aasn=null;
	/**
	 * Parallel lists read by the click listener; idArrn, catArrn, mcatidArrn and mcatNameArrn
	 * repeat the same value for every row, and only newsIdArrn changes from row to row.
	 */
	ArrayList<String> idArrn=new ArrayList<String>();
	ArrayList<String> catArrn=new ArrayList<String>();
	ArrayList<String> mcatidArrn=new ArrayList<String>();
	ArrayList<String> mcatNameArrn=new ArrayList<String>();
	ArrayList<String> newsIdArrn=new ArrayList<String>();
	TextView resultView;
	static ArrayList<String> resultRown=null;
	@Override
	public void onCreate(Bundle savedInstantState){
		super.onCreate(savedInstantState);
		setContentView(R.layout.list_news);
		// enableDefaults turns StrictMode checks on, and the permit-all thread policy set next
		// lets getDatanews perform its network call on the main thread.
		StrictMode.enableDefaults();
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Intent i = getIntent();
		// The sctName and mctName extras must be present, because toString is called on them
		// further down in onCreate.
		String nowsidn= i.getStringExtra("sid");
		String nowmidn= i.getStringExtra("mid");
		String nowsnamen= i.getStringExtra("sctName");
		String nowmnamen=i.getStringExtra("mctName");
		TelephonyManager telephonyManager = (TelephonyManager)                      
				getSystemService(Context.TELEPHONY_SERVICE);
		String imei= "";
		// Appending to an empty string turns a null device id into the text "null".
		imei += telephonyManager.getDeviceId();
		this.maincatIdn = nowmidn;
		this.subcatIdn = nowsidn;
		this.deviceIdn = imei;
		this.masterCatNamen = nowmnamen;
		this.subCatNamen = nowsnamen;
		TextView  mCattext= (TextView) findViewById(R.id.txtMainCat);
		TextView  sCattext= (TextView) findViewById(R.id.txtSubCat);
		resultView = (TextView) findViewById(R.id.resultView);
		Typeface Hindi = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf"); 		
		mCattext.setTypeface(Hindi);
		sCattext.setTypeface(Hindi);
		mCattext.setText(masterCatNamen.toString());
		sCattext.setText(subCatNamen.toString());
		// Runs synchronously, so the list stays empty until the reply has been handled.
		getDatanews();
	}

	/**
	 * Posts the category ids and device id, branches on the whole reply, and for a data reply
	 * appends rows; failures are logged, and only the outer catch writes to resultView.
	 */
	public void getDatanews(){
		InputStream is = null;
		String result = "";
		// The capacity of 1 is just an initial size; the list grows to hold all three pairs.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);


		nameValuePairs.add(new BasicNameValuePair("txtcat", maincatIdn));
		nameValuePairs.add(new BasicNameValuePair("txtscat", subcatIdn));
		nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId", deviceIdn));

		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://newsfeed.example/app/andrd/listNewsActn.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// The same POST is executed twice: the handler call returns the body as a string for
			// the status checks, and the second call gives the stream read in the JSON branch. A
			// status of 300 or above makes BasicResponseHandler throw, which ends in the outer
			// catch.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			final String response2 = httpclient.execute(httppost, responseHandler);
			HttpResponse responseh = httpclient.execute(httppost);
			HttpEntity entity = responseh.getEntity();
			is = entity.getContent();


			Log.e("RESPONSE ----->>>>> ", response2);

			// Each code must match the entire body; a code with trailing whitespace falls through
			// to JSON parsing.
			if(response2.equals("1")){
				final String mgs = "Subscription expired, please contact admin";
				Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();
				Intent i = new Intent(this, TabhostActivity.class);
				startActivity(i);	                  
			}
			else if(response2.equals("2")){
				final String mgs = "Verification required";
				Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();
				Intent im = new Intent(this, SmsverificationActivity.class);
				startActivity(im);

			}
			else if(response2.equals("3")){
				// Code 3 only shows a toast and leaves this screen with an empty list.
				final String mgs = "No Update Found";
				Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();

			}
			else if(response2.equals("4")){
				final String mgs = "Invalid Subscription, please contact Admin";
				Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_LONG).show();
				Intent im = new Intent(this, TabhostActivity.class);
				startActivity(im);

			}
			else if(response2.equals("5")){
				// Code 5 sends the user to CategoryChoiceActivity.
				final String mgs = "Category not selected, Please Update your category";
				Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();
				Intent im = new Intent(this, CategoryChoiceActivity.class);
				startActivity(im);
			}			
			else{

				try{
					// Every line is rejoined with a newline, which the JSON parser skips as
					// whitespace.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result=sb.toString();
				}catch(Exception e){
					// If reading fails, result stays "" and the JSONArray constructor below
					// throws, which is logged as a parse error.
					Log.e("log_tag", "Error converting result"+e.toString());
				}
				try{

					// An empty array skips the loop, so no adapter or listener is ever set.
					JSONArray jArray = new JSONArray(result);
					for(int i=0;i<jArray.length();i++){
						JSONObject json = jArray.getJSONObject(i);
						NewslistActivity.Categoriesnews resultRow = new NewslistActivity.Categoriesnews();                                           
						// news_idn and news_headingn are overwritten on each pass and hold the
						// last row's values when the loop ends.
						news_idn = json.getString("id");
						news_headingn = json.getString("news");
						resultRow.news_heading = json.getString("news");
						arrayOfWebDatasn.add(resultRow);
						// Copies the screen's category ids and names once per row so that the
						// click position can index them like newsIdArrn.
						idArrn.add(subcatIdn);
						catArrn.add(subCatNamen);
						mcatidArrn.add(maincatIdn);
						mcatNameArrn.add(masterCatNamen);
						newsIdArrn.add(news_idn);
						// The adapter and listener are rebuilt on every pass; each FancyAdaptors
						// wraps the same arrayOfWebDatasn, so the last one set shows all parsed
						// rows.
						ListView myListView = (ListView) findViewById(R.id.listViewNewsList);						
						aasn = new NewslistActivity.FancyAdaptors();
						myListView.setAdapter(aasn);
						myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							public void onItemClick(AdapterView<?> adapter, View view, int position,long id){	
								Intent intent = new Intent(NewslistActivity.this, DescriptionActivity.class);
								// position indexes all five lists; they line up with the adapter
								// rows because every pass appends one entry to each.
								intent.putExtra("sid", idArrn.get(position));
								intent.putExtra("sctName", catArrn.get(position));
								intent.putExtra("mid", mcatidArrn.get(position));
								intent.putExtra("mctName", mcatNameArrn.get(position));
								intent.putExtra("nwsId", newsIdArrn.get(position));
								startActivity(intent);
							}
						});
					}

				}
				catch(Exception e){
					Log.e("log_tag", "Error parshing data"+e.toString());
				}
			}
			// Reached only if nothing above threw; otherwise the outer catch runs instead.
			httpclient.getConnectionManager().shutdown();


		}
		catch(Exception e){
			// Any failure that escapes the inner try blocks, including a request status of 300 or
			// above, ends here.
			Log.e("log_tag", "error in http connection"+e.toString());
			resultView.setText("Could not connect to database");
		}

	}



	/**
	 * Caches the row's heading TextView so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView category=null;

		ViewHolder(View row) {
			category=(TextView)row.findViewById(R.id.listnewsName);
		}
		/**
		 * Loads the font on each bind and sets the heading. Example: an 80-character heading shows
		 * its first 62 characters plus "...", a 30-character one shows all 30 plus "...".
		 */
		public void populateFrom(NewslistActivity.Categoriesnews categories) {
			Typeface Hindi = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf"); 
			category.setTypeface(Hindi);
			try{

				if(categories.news_heading.length()>=62){
					category.setText((categories.news_heading).substring(0,62)+"...");
				}
				else{
					category.setText(categories.news_heading +"...");
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}

		} 
	}
	/**
	 * The built-in layout passed to the superclass is never inflated, because getView inflates
	 * listnews_row itself.
	 */
	class FancyAdaptors extends ArrayAdapter<Categoriesnews>{

		FancyAdaptors() {
			super(NewslistActivity.this, android.R.layout.simple_list_item_1, arrayOfWebDatasn);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			NewslistActivity.ViewHolder holder=null;
			// A new row gets a ViewHolder stored as its tag, and a recycled row reads it back;
			// this works only for views this adapter created.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listnews_row, null);
				holder = new NewslistActivity.ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else {
				holder = (NewslistActivity.ViewHolder)convertView.getTag();
			}
			holder.populateFrom(arrayOfWebDatasn.get(position));
			return convertView;
		}
	}



	/**
	 * Holds only the heading; the ids for each row live in the parallel lists at the same index.
	 */
	class Categoriesnews{ 
		public String news_heading;

	}


}
