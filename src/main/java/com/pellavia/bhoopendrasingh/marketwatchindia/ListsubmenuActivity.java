/*
 * Lists the sub-categories of one main category. onCreate takes the category id and name from the
 * intent extras and the phone's line number, then connectsub posts the id and number on the
 * calling thread. A reply of 1 or 5 shows a toast and starts another screen. Any other reply is
 * read as a JSON array whose ids and names fill parallel lists behind a plain ArrayAdapter.
 * Tapping a row opens DescriptionActivity with that row's sub-category and the main category.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListsubmenuActivity extends Activity{
	TextView textsub;
	/**
	 * subcatName and subcatId are overwritten for each parsed row and end up holding the last one.
	 */
	String subcatName;
	String subcatId;
	String maincatId;
	String mobileNo;
	String masterCatName;
	String mCatName;
	String sCatName;
	
	@Override
	protected void onCreate(Bundle savedInstaneState){
		super.onCreate(savedInstaneState);
		setContentView(R.layout.sub_menu);
		// Lets the blocking HTTP call in connectsub run on the main thread without
		// NetworkOnMainThreadException.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		Intent i=getIntent();
		final String nowid=i.getStringExtra("idm");
		final String nownm=i.getStringExtra("catnm");

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
		String mobOne= "";
		// A null line number becomes the text "null" through string concatenation.
		mobOne += tm.getLine1Number();
		this.maincatId = nowid;
		this.mobileNo =mobOne;
		this.masterCatName= nownm;
		// Relies on maincatId, mobileNo and masterCatName being set by the lines above.
		connectsub();
		

	}
	
	/**
	 * Issues the request, routes status replies to other screens, and otherwise builds the
	 * sub-category list and its click handling.
	 */
	public void connectsub(){
		
		
		List<String> subCatNames = new ArrayList<String>();
		List<String> subCatIds = new ArrayList<String>();
		List<String> mainCatIds = new ArrayList<String>();
		List<String> mCatNmArr = new ArrayList<String>();
		List<String> sCatNmArr = new ArrayList<String>();
		
		
		// The adapter is built over the still-empty subCatNames; names added later show through it
		// because ArrayAdapter keeps that same list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, subCatNames);
		TextView text=(TextView) findViewById(R.id.txtHeading);
		Typeface Hindi = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf"); 	
		text.setTypeface(Hindi);
		// The catnm extra must be present: toString runs here, outside any try, so a missing extra
		// throws NullPointerException out of onCreate.
		text.setText(masterCatName.toString());
		final ListView list = (ListView)findViewById(R.id.listviewSubCategory);

		// The capacity of 1 is only a starting size; both pairs fit.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);



		nameValuePairs.add(new BasicNameValuePair("txtcat", maincatId));
		nameValuePairs.add(new BasicNameValuePair("txtPersonMobile", mobileNo));
		
		String responseString;
		
		try{
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("http://newsfeed.example/app/andrd/listSubCatActn.php");
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


			// The POST is sent twice: this call gives the body for the status checks, and data2
			// holds the body of a second request that the JSON branch parses.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			 responseString = httpclient.execute(httppost, responseHandler);
		
			 String data2 = EntityUtils.toString(httpclient.execute(httppost).getEntity());
			// This inner try catches only JSONException; any other failure goes to the outer
			// catches, which log it.
			try{
				
				if(responseString.equals("1")){
					final String mgs = "You are not permitted to enter here, please contact admin";
					Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();
					Intent i = new Intent(this, MainmenuActivity.class);
					startActivity(i);	                  
				}
                else if(responseString.equals("5")){
                	
                	final String mgs = "Category Not Updated, Please Update Your Category";
                	Toast.makeText(getApplicationContext(), mgs, Toast.LENGTH_SHORT).show();
                	Intent i = new Intent(this, CategoryChoiceActivity.class);
					startActivity(i);	
                }
                else{
                	JSONArray jsonArray = new JSONArray(data2);
                	for(int i = 0; i < jsonArray.length(); i++){
                		JSONObject jobj = jsonArray.getJSONObject(i);
                	
                		subcatId = jobj.getString("id");
                		subcatName = jobj.getString("sub_category");
                		subCatIds.add(subcatId);
                
                		subCatNames.add(subcatName);
                		// The main category id and name are repeated once per row so that every
                		// list can be indexed by the same click position.
                		mainCatIds.add(maincatId);
                		mCatNmArr.add(masterCatName);
                		
                		// The same adapter is set again and a new listener attached on every pass;
                		// the last listener set handles the clicks.
                		list.setAdapter(adapter);
                		
                		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                			public void onItemClick(AdapterView<?> parent, View view, int position,long id){
                				Intent i = new Intent(ListsubmenuActivity.this, DescriptionActivity.class);
                				// position indexes all four parallel lists, which line up because
                				// each pass appends one entry to each.
                				i.putExtra("sid", subCatIds.get(position));
                				i.putExtra("mid", mainCatIds.get(position));
                				i.putExtra("mctName", mCatNmArr.get(position));
                				i.putExtra("sctName", subCatNames.get(position));
                				startActivity(i);
                			}

                		});
                	}
                }
   }catch(JSONException e){
	   e.printStackTrace();
   }

                
			}catch (ClientProtocolException e) {
				// Both catch branches log the message under the same tag and leave the list as it
				// is.
				Log.d("HTTPCLIENT", e.getLocalizedMessage()); 
			} catch (Exception e) {
				Log.d("HTTPCLIENT", e.getLocalizedMessage());
			}



	}
	}
