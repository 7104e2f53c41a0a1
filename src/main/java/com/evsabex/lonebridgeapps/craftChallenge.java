package com.evsabex.lonebridgeapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class craftChallenge extends Activity {
	//Advertisement Variables
	private InterstitialAd interstitial;
	/**
	 * Ad unit ID used for the interstitial shown when the player quits.
	 */
	String MCC_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
	
	String gameMode = null;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.crafters_challenge);	
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Set app orientation to portrait
		 
		 //Display Interstitial Advertisement upon exiting CC activity
		 interstitial = new InterstitialAd(this);
	    	// The ad starts loading at creation so it has the whole session to finish. It is shown
	    	// only if it is loaded by the time the player quits.
	    	interstitial.setAdUnitId(MCC_INTERSTITIAL_ID);
	    	
	    	// Create ad request.
	    	AdRequest adRequest_interstitial = new AdRequest.Builder().build();
	    	// Begin loading the interstitial.
	    	interstitial.loadAd(adRequest_interstitial);

		 //Retrieve crafters challenge game mode selection from the application
		 gameMode = ((MyApp) getApplication()).getCCGameMode();
		 
		 Fragment fragment;
		 
		 if ("New".equals(gameMode)) {
			 fragment = new ccSelectGameMode();
		 }
		 else {
			 fragment = new levelIntroFragment();
		 }

		 // The same tag is used for the back stack entry and for popping. Popping inclusively
		 // removes the earlier entry and everything above it, so repeated launches do not pile up
		 // entries.
		 String fragTag = "lvl1";
		     
		 // Create an instance of FragmentManager
		 FragmentManager fm = getFragmentManager();
		   
		 // Create FragmentTransaction to begin fragment transactions
		 FragmentTransaction transaction	= fm.beginTransaction();
		   
		 // Find the number of entries in the fragment back stack
		 int bsCount = fm.getBackStackEntryCount();
		 // If there were more fragments added    to the fragment back stack
	     if (bsCount > 1){
	    	 if(fragTag == "lvl0"){
	       			// Pop the back stack up to and including the "lvl0" entry
	       			fm.popBackStack("lvl0", FragmentManager.POP_BACK_STACK_INCLUSIVE);	 
	       	} else {
	         		// Pop the back stack up to and including the "lvl1" entry
	           	fm.popBackStack("lvl1", FragmentManager.POP_BACK_STACK_INCLUSIVE);
	       	}
		 }
		     
		 // Replace the existing fragment with a new fragment
		 transaction.replace(R.id.content_frame, fragment);
		     
		 // Add the transaction to the back transaction list
		 transaction.addToBackStack(fragTag);
		 transaction.commit();
	    	
	    	
	    	
	 }
	  
	 @Override
	 public void onStart() {
		 super.onStart();
		    
	 }
	    
	 @Override
	 public void onStop() {
		 super.onStop();
		    
	}
	 
	 /**
	  * super is never called, so Back never pops the fragment stack here. It only opens the quit
	  * dialog.
	  */
	 @Override 
	public void onBackPressed() {
			// Ask user whether to quit the challenge
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(craftChallenge.this);
		// Setup alertDialogBuilder
		alertDialogBuilder.setTitle("Quit Crafters Challenge?");
		// Not cancelable, so Back or an outside tap cannot dismiss the dialog. The player must
		// choose one of the buttons.
		alertDialogBuilder.setMessage("Are you sure that you want to quit the Crafters Challenge now? There are still lots of items to craft.").setCancelable(false)
				   .setPositiveButton("Quit Now",new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
						
					   	//If interstitial is ready, display interstitial ad
					   	if (interstitial.isLoaded()) {
					    	// If the ad has not loaded yet, the activity closes without showing
					    	// one.
					    	interstitial.show();
					    	Log.d("LOAD INTER AD", "LOADED");
					   	}

					   
					   	//Close Activity
				       	craftChallenge.this.finish();
				       } 
				   })
				   .setNegativeButton("Continue Playing",new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog,int id) {
				       	// if this button is clicked, just close
				            // the dialog box and do nothing
				            dialog.cancel();
				       }
				   });
				 
			// Create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// Show alert dialog
			alertDialog.show();
		}
}
