/*
 * Fragment that introduces a game level. It reads the current level from the application object
 * and shows the level number. It also shows an item image and a name image, picked for that level
 * from two string-array resources, and sets the font. Tapping the intro layout replaces the
 * content frame with craftersChallengeFragment. Its views are found through the host activity once
 * that activity has been created.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class levelIntroFragment extends Fragment {
    RelativeLayout layout_level_intro;
    TextView txtLevelNumber;
    TextView txtIntroMsg;

    ImageView imgLevelItem;
    ImageView imgLevelName;
    String[] lvlItemImageArray;
    String[] lvlNameImageArray;

    int currentGameLevel = 0;
    int arrayPtr = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.level_intro, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentGameLevel = ((MyApp)getActivity().getApplication()).getGameLevel();
        // Maps the level to an array index: level 3 gives index 2, while levels 0 and 1 both give
        // index 0.
        if (currentGameLevel == 0)
        {
            arrayPtr = 0;
        }
        else{
            arrayPtr = currentGameLevel - 1;
        }

        txtLevelNumber = (TextView)getActivity().findViewById(R.id.txtLevelNumber);
        txtLevelNumber.setText("LEVEL " + String.valueOf(currentGameLevel));

        lvlItemImageArray = getResources().getStringArray(R.array.imgLevelItems);
        lvlNameImageArray = getResources().getStringArray(R.array.imgLevelNames);

        // Turns the array's drawable name into a resource id at run time; getIdentifier returns 0
        // when no drawable has that name.
        int itemResID = getResources().getIdentifier(lvlItemImageArray[arrayPtr] , "drawable", getActivity().getPackageName());
        imgLevelItem = (ImageView) getActivity().findViewById(R.id.imgLevelItem);
        imgLevelItem.setImageResource(itemResID);

        int nameResID = getResources().getIdentifier(lvlNameImageArray[arrayPtr] , "drawable", getActivity().getPackageName());
        imgLevelName = (ImageView) getActivity().findViewById(R.id.imgLevelName);
        imgLevelName.setImageResource(nameResID);

        setActivityFonts();

        layout_level_intro = (RelativeLayout)getActivity().findViewById(R.id.layout_level_intro);
        // Tapping anywhere on the intro replaces this fragment with the challenge fragment, in the
        // same container, under the tag craftersChallengeFragment.
        layout_level_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Fragment fragment = new craftersChallengeFragment();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, fragment, "craftersChallengeFragment");
                transaction.commit();
            }
        });
    }
    /**
     * Looks both texts up again into local variables, so the fields set in onActivityCreated are
     * left as they are.
     */
    public void setActivityFonts()
    {
        //GLOBAL FONTS
        Typeface btnFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
        Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        TextView txtLevelNumber = (TextView)getActivity().findViewById(R.id.txtLevelNumber);
        txtLevelNumber.setTypeface(ttlFont);

        TextView txtIntroMsg = (TextView)getActivity().findViewById(R.id.txtIntroMessage);
        txtIntroMsg.setTypeface(btnFont);
    }
}
