/*
 * Binds each lstLevelItem in the supplied list to a row view showing its image, crafted-items text
 * and time text, with both texts drawn in a font loaded from the app's assets. The constructor
 * keeps the context and the list, and getView reads the list by position.
 */
package com.evsabex.lonebridgeapps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class levelStatsListArrayAdapter extends ArrayAdapter<lstLevelItem> {
	Context context; 
    int layoutResourceId;    
    TextView txtTotalTime, txtItemsCrafted;
    ImageView imgLevelItemImage;
    /**
     * This is the same list handed to the superclass, so values.get(position) lines up with the
     * adapter's own item positions.
     */
    List<lstLevelItem> values = null;
    
    
 	public levelStatsListArrayAdapter(Context context, int resource, List<lstLevelItem> objects)
 	{
		super(context, resource, objects);
		this.context = context;
        this.layoutResourceId = resource;
        this.values = objects;
		
		
	}
 
 
 
 	@Override
 	
 	public View getView(int position, View convertView, ViewGroup parent) 
 	{
 		
		
		View rowView = convertView;
 
		// A recycled row is reused as it is, and only a null convertView causes inflation. The
		// parent is passed with attachToRoot false so the list view attaches the row itself.
		if (rowView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.list_level_line_item, parent, false);
		}
		
		Typeface btnFont = Typeface.createFromAsset(getContext().getAssets(), "Minecraftia.ttf");

		lstLevelItem currentItem = values.get(position);
		
		imgLevelItemImage = (ImageView) rowView.findViewById(R.id.imgLevelItemImage);
		// getImgLevelName holds a drawable resource id rather than a name, so it goes straight to
		// setImageResource.
		imgLevelItemImage.setImageResource(currentItem.getImgLevelName());
		txtItemsCrafted = (TextView) rowView.findViewById(R.id.txtItemsCrafted);
		txtItemsCrafted.setText(currentItem.getItemsCrafted());
		txtItemsCrafted.setTypeface(btnFont);
		txtTotalTime = (TextView) rowView.findViewById(R.id.txtTotalTime);
		txtTotalTime.setText(currentItem.getLvlTime());
		txtTotalTime.setTypeface(btnFont);
		
		return rowView;
		
 	} //END getView
 
}
