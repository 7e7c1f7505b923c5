/*
 * Hosts three tabs, Commodity, About Us and Contact Us, each running its own activity
 * (MainmenuActivity, AboutusActivity, ContactusActivity) as the tab content.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class TabhostActivity extends TabActivity {
	@Override
    protected void onCreate(Bundle savedInstaneState)
    {
    	super.onCreate(savedInstaneState);
    	setContentView(R.layout.tab_host);
    	TabHost mTabHost = getTabHost();
    	
    	TabHost.TabSpec  commoditySepc=mTabHost.newTabSpec("commodityTab");
    	commoditySepc.setIndicator("Commodity", null);
    	Intent commodityIntent = new Intent(this,MainmenuActivity.class);
    	commoditySepc.setContent(commodityIntent);
    	
    	TabHost.TabSpec  aboutSepc=mTabHost.newTabSpec("aboutTab");
    	aboutSepc.setIndicator("About Us", null);
    	Intent aboutIntent = new Intent(this,AboutusActivity.class);
    	aboutSepc.setContent(aboutIntent);

    	TabHost.TabSpec  contactSepc=mTabHost.newTabSpec("contactTab");
    	contactSepc.setIndicator("Contact Us", null);
    	Intent contactIntent = new Intent(this,ContactusActivity.class);
    	contactSepc.setContent(contactIntent);
    	
    	// Tabs appear in the order they are added. Commodity, the first one added, is shown on
    	// launch because the current tab defaults to index 0.
    	mTabHost.addTab(commoditySepc);
    	mTabHost.addTab(aboutSepc);
    	mTabHost.addTab(contactSepc);
        
    }
}
