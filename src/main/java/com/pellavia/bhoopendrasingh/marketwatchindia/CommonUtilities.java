package com.pellavia.bhoopendrasingh.marketwatchindia;

import android.content.Context;
import android.content.Intent;

/**
 * Shared server constants, plus a helper that pushes status text to the UI by broadcast.
 */
public class CommonUtilities {
	
	// give your server registration url here
    static final String SERVER_URL = "http://newsportal.example/newsmb/register.php"; 

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Market Watch India";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.example.newsreader.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers must register for this exact action string and read the text under
        // EXTRA_MESSAGE. sendBroadcast returns before delivery.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
