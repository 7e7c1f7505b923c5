/*
 * Shows the subcategories of the main category named in the launching intent. The list is fetched
 * by a form POST to a remote script and shown as colored rows in a Hindi font. onCreate reads the
 * intent extras and the device id into fields, then calls getDatas, which sends the request on the
 * main thread. A reply of "1" or "2" opens another activity; any other reply is parsed as a JSON
 * array into arrayOfWebDatas and four parallel string lists. FancyAdaptors draws arrayOfWebDatas
 * through ViewHolder, and a click on row n sends entry n of each parallel list to
 * NewslistActivity.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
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

public class SubmenuActivity extends Activity{
		TextView resultView ;
	       /**
	        * Row models for the adapter. Index i here matches index i in idArr, catArr, mcatidArr
	        * and mcatNameArr, because getDatas appends to all five in the same loop step.
	        */
	       ArrayList<Categoriessub> arrayOfWebDatas = new ArrayList<Categoriessub>();
	       ArrayList<String> idArr = new ArrayList<String>();
	       ArrayList<String> catArr = new ArrayList<String>();
	       ArrayList<String> mcatidArr = new ArrayList<String>();
	       ArrayList<String> mcatNameArr = new ArrayList<String>();
	      
	       
	       FancyAdaptors aas = null;
	       String deviceId =null;
	       String maincatId;
	       String masterCatName;
	       String cat_id,cat_name;
	       static ArrayList<String> resultRow;
		
		@Override
		public void  onCreate(Bundle savedInstantState)
		{
			super.onCreate(savedInstantState);
			setContentView(R.layout.sub_menu);
			StrictMode.enableDefaults();
	         // permitAll lifts the main-thread network restriction, which getDatas needs because
	         // it sends the HTTP request on the UI thread.
	         StrictMode.ThreadPolicy policy = 
	       new StrictMode.ThreadPolicy.Builder().permitAll().build();
	         StrictMode.setThreadPolicy(policy);
			
			
			Intent i = getIntent();
			String nowid =i.getStringExtra("idm");
           String nownm =i.getStringExtra("catnm");
           
           TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
           String imei = telephonyManager.getDeviceId();
             maincatId= nowid;
           // Concatenating with "" turns a null result from getDeviceId into the text "null", so
           // the device id parameter is never a null reference.
           this.deviceId= "" + imei;
             masterCatName= nownm;
			
             
			
			
			TextView text=(TextView)findViewById(R.id.txtHeading);
			resultView=(TextView)findViewById(R.id.resultView);
			 Typeface Hindi = Typeface.createFromAsset(getAssets(),  "fonts/mangal.ttf");
			
			
			text.setTypeface(Hindi);
			      // The launching intent must carry "catnm"; without it masterCatName is null and
			      // this call throws.
			      text.setText(masterCatName.toString());
			
			
			// Must come after maincatId and deviceId are set above, because both are sent in the
			// request.
			getDatas();
		}
		
		/**
		 * Blocks until the server replies. A network failure, or a status of 300 or more raised by
		 * BasicResponseHandler, lands in the outer catch and shows the connection message in
		 * resultView. JSON errors are only logged and keep whatever rows were added before the
		 * error.
		 */
		public void getDatas()
		{
			
			
				String result="";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1); 
				 nameValuePairs.add(new BasicNameValuePair("txtcat",maincatId));
				 nameValuePairs.add(new BasicNameValuePair("txtPersonDeviceId",deviceId));
				 try{
					 
					 HttpClient httpClient =  new DefaultHttpClient(); 
				     HttpPost httpPost = new HttpPost("http://news-backend.example/mb/andrd/listSubCatActn.php");
				     httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs)); 
				     ResponseHandler<String> responseHandler=new BasicResponseHandler();
				     // The same POST is executed twice. This call returns the whole body as a
				     // string for the status checks, and the next call returns the raw stream that
				     // the else branch reads.
				     final String response2 = httpClient.execute(httpPost, responseHandler);
				     HttpResponse response = httpClient.execute(httpPost); 
				     HttpEntity entity= response.getEntity();
				     InputStream isr=entity.getContent();
				     // A body of exactly "1" or "2" is a status code, not data. Any other body,
				     // e.g. [{"id":"7","sub_category":"Gold"}], goes on to JSON parsing.
				     if(response2.equals("1")){
				    	 String message = "Subscription expired, please contact admin";
				  		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				  		Intent i = new Intent(SubmenuActivity.this, TabhostActivity.class);
				  		startActivity(i);
				   }else if(response2.equals("2")){
					   String message = "Mobile verification required";
				  		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				  		Intent i = new Intent(SubmenuActivity.this, SmsverificationActivity.class);
				  		startActivity(i);
				   }else{
				     try{ 
				      // Each line is joined back with a trailing newline, which JSONArray treats
				      // as whitespace.
				      BufferedReader reader = new BufferedReader(new InputStreamReader(isr,"UTF-8"),8); 
				      StringBuilder sb = new StringBuilder(); 
				      String line = null; 
				      while ((line = reader.readLine()) != null) { 
				       sb.append(line+"\n"); 
				      } 
				      isr.close(); 
				      result=sb.toString(); 
				     }catch(Exception e){ 
				      Log.e("log_tag", "Error converting result"+e.toString()); 
				     } 
				      
				     //parsing json data 
				     try{ 
				      // A body that is not a JSON array throws here, so no rows are added and the
				      // list stays empty.
				      JSONArray jArray = new JSONArray(result); 
				      for(int i=0;i<jArray.length();i++){ 
				       JSONObject json = jArray.getJSONObject(i); 
				       Categoriessub resultRow = new Categoriessub();
				       
				       cat_id = json.getString("id");
				       cat_name = json.getString("sub_category"); 
				       
				       resultRow.category_name = json.getString("sub_category");
				       arrayOfWebDatas.add(resultRow);
				       
				  
				       idArr.add(cat_id);
				       catArr.add(cat_name);
				       // The main category id and name are the same for every row. They are stored
				       // per row so the click handler can read all four values by position.
				       mcatidArr.add(maincatId);
				       mcatNameArr.add(masterCatName);
				       
				         
				         // Each pass binds the ListView to a new adapter over the same
				         // arrayOfWebDatas, so the list shows every row added so far.
				         ListView myListView =(ListView)findViewById(R.id.listviewSubCategory);
				                //add the adapter to your ListView
				         aas = new FancyAdaptors();
				         myListView.setAdapter(aas);
				         myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, final View view,
							int position,long id) {
								Intent i = new Intent(SubmenuActivity.this, NewslistActivity.class);
								// position indexes the parallel lists directly; for the third row,
								// position 2 sends idArr.get(2) as "sid".
								i.putExtra("sid", idArr.get(position));
								i.putExtra("sctName", catArr.get(position));
								i.putExtra("mid", mcatidArr.get(position));
								i.putExtra("mctName", mcatNameArr.get(position));
								startActivity(i);
								}
							});       
				      } 
				     }catch(Exception e){ 
				      Log.e("log_tag", "Error parshing data"+e.toString()); 
				     } 
				   
				     } // else bracket are used for subscription/member verification
				     // Reached only when no exception was thrown above; if setEntity or execute
				     // throws, the outer catch runs instead.
				     httpClient.getConnectionManager().shutdown();
				    }catch(Exception e){ 
				     Log.e("log_tag", "error in http connection"+e.toString()); 
				     resultView.setText("Could not connect to database");
				    } 
				}
		
		
		// for accessing list views with data
				
				class Categoriessub {
				/**
				 * Set from the "sub_category" value, and the only field that
				 * ViewHolder.populateFrom reads.
				 */
				public String category_name;
				
				
				}

				/**
				 * Holds a row's TextView so a recycled row skips findViewById; the holder is
				 * stored on the row with setTag.
				 */
				class ViewHolder { 
					  public TextView category=null; 
					  

					  ViewHolder(View row) { 
					    category =(TextView)row.findViewById(R.id.subcategoryName); 

					   }
					  
					  
					  public void populateFrom(Categoriessub categories) {
						  Typeface Hindi = Typeface.createFromAsset(getAssets(),  "fonts/mangal.ttf");

						  category.setTypeface(Hindi);
					   // Names starting with "Future" get one color and all other names a second
					   // color. The match is case-sensitive, so "future..." takes the second
					   // color.
					   if(categories.category_name.startsWith("Future"))
					   {
						   category.setTextColor(Color.parseColor("#06803c"));
					    category.setText(categories.category_name);
						   }else{
							   category.setTextColor(Color.parseColor("#d75600"));
							    category.setText(categories.category_name);
							   }
					  }
					 }
				
				class FancyAdaptors extends ArrayAdapter<Categoriessub> {
				    
					FancyAdaptors() {  
					      // Backed directly by arrayOfWebDatas, so getCount and getView see rows
					      // as they are appended to that list. The simple_list_item_1 layout is
					      // never drawn because getView inflates submenu_row.
					      super(SubmenuActivity.this, android.R.layout.simple_list_item_1, arrayOfWebDatas); 
					    }

					@Override
					  public View getView(int position, View convertView, ViewGroup parent) {  

					    View row = convertView; 
					    ViewHolder holder = null; 

					    // A null convertView means no recycled row is available, so one is
					    // inflated and given a new holder; otherwise the holder saved in its tag
					    // is reused.
					    if (row == null) { 
					      LayoutInflater inflater = getLayoutInflater(); 
					      row = inflater.inflate(R.layout.submenu_row, null); 
					      holder = new ViewHolder(row); 
					      row.setTag(holder); 
					     }else { 
					      holder = (ViewHolder) row.getTag();
					     } 
					    
					   holder.populateFrom(arrayOfWebDatas.get(position));
					   
					   return(row); 
					  } 
					 }		
				
}
