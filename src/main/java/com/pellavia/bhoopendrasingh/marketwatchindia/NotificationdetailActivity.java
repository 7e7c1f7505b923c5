/*
 * Shows one notification in detail. onCreate reads the main category, sub category and message
 * from the launching Intent extras "mctName", "sctName" and "msg", and toasts the two category
 * names. It then shows all three in the Mangal font loaded from assets, with the message's line
 * breaks turned into spaces. Tapping the home image opens TabhostActivity.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class NotificationdetailActivity extends Activity {

	ImageView img;
	TextView mCatNameText,txtDs,sCatNameText;
	/**
	 * Copies of the three extras, set once in onCreate and then shown in the text views.
	 */
	String mainCatNamen=null;
	String subCatNamen=null;
	String messagen=null;
	
	@Override
	 protected void onCreate(final Bundle savedInstanceState)
	 {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.notification_detail);
	  
	  img=(ImageView)findViewById(R.id.imgHome);
 
	  mCatNameText=(TextView)findViewById(R.id.txtMainCat);
	  sCatNameText=(TextView)findViewById(R.id.txtSubCat);
	  txtDs=(TextView)findViewById(R.id.txtDescription);
	  
		Intent i = getIntent();
		// getting attached intent data
		String mCatName = i.getStringExtra("mctName");
		String sCatName = i.getStringExtra("sctName");
		String msgTxt = i.getStringExtra("msg");
		Toast.makeText(getApplicationContext(),
				mCatName, Toast.LENGTH_SHORT).show();
		Toast.makeText(getApplicationContext(),
				sCatName, Toast.LENGTH_SHORT).show();
		
		mainCatNamen=mCatName;
		subCatNamen=sCatName;
		messagen=msgTxt;
		// One Typeface instance is shared by all three text views, so the font asset is read once
		// per onCreate.
		Typeface Hindi = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf");
		mCatNameText.setTypeface(Hindi);
		mCatNameText.setText(mainCatNamen);
		sCatNameText.setTypeface(Hindi);
		sCatNameText.setText(subCatNamen);
		txtDs.setTypeface(Hindi);
		// Every alternative matches CR, LF or a CR LF pair, because the regex escapes \\r and \\n
		// mean the same characters. "\r\n" is tried before "\r", so "a\r\nb" becomes "a b" with
		// one space, not two.
		txtDs.setText(messagen.replaceAll("\r\n|\r|\n|\n\r|\\r\\n|\\r|\\n", " "));
	
	  // Each tap also shows a "Loading" toast. This activity is not finished, so it stays on the
	  // back stack under the tab host.
	  img.setOnClickListener(new View.OnClickListener()
	  {
	   @Override
	   public void onClick(View v)
	   {
		   Toast.makeText(getApplicationContext(), "Loading..... please wait", Toast.LENGTH_SHORT).show();
		      Intent intentMainCat = new Intent(getApplicationContext(),TabhostActivity.class);
			     startActivity(intentMainCat);
	       
	   }
	  });
	 }
	@Override
	protected void onDestroy()
	 {
	  super.onDestroy();
	 }
}
