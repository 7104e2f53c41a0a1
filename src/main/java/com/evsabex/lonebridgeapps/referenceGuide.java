/*
 * A single-pane activity, locked to portrait and shown without a title bar, that uses the
 * crafters_challenge layout as the frame for the guide's fragments.
 */
package com.evsabex.lonebridgeapps;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

/**
 * The Crafters Guide. It hosts wikiCategoryFragment in content_frame; the guide's pages replace
 * it there on the back stack, so Back walks back to the categories and then leaves.
 */
public class referenceGuide extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crafters_challenge);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The first fragment is added only on a fresh start; after recreation the FragmentManager
		// restores its own stack, and adding it again would lay a second category list over it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.content_frame, new wikiCategoryFragment())
					.commit();
		}
	}
}
