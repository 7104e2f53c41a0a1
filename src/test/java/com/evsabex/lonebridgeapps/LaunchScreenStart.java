/*
 * Builds the launch activity through its full create, start and resume cycle, then writes the
 * title, the subtitle and both button labels to standard output, one per line.
 */
package com.evsabex.lonebridgeapps;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, under Robolectric (the app's host here), and prints what
 * the launch screen shows. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenStart {

    @Test
    public void start() {
        launchAppActivity activity = Robolectric.buildActivity(launchAppActivity.class).setup().get();
        System.out.println(((TextView) activity.findViewById(R.id.txtTitle)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.txtSubTitle_sub1)).getText());
        // Square brackets around each button label make any leading or trailing spaces in it
        // visible in the printed output.
        System.out.println("[" + ((Button) activity.findViewById(R.id.btnCraftersChallenge)).getText() + "]");
        System.out.println("[" + ((Button) activity.findViewById(R.id.btnCraftersGuide)).getText() + "]");
    }
}
