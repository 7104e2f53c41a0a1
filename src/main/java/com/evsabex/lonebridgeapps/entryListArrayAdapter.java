/*
 * Fills list rows from a list of lstItem objects, showing each item's icon and name in the custom
 * font. Rows always come from the list_line_item layout, and recycled rows are reused when the
 * list view supplies one.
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

public class entryListArrayAdapter extends ArrayAdapter<lstItem> {
    Context context; 
    int layoutResourceId;
    
    /**
     * These fields are overwritten on each getView call and only hold the views of the last row
     * bound.
     */
    ImageView imgIcon;
    TextView txtListName;
    
    /**
     * This is the same list handed to the superclass, so positions here line up with the adapter's
     * items.
     */
    List<lstItem> values = null;

    public entryListArrayAdapter(Context context, int layoutResourceId, List<lstItem> lstItemEntry) {
        super(context, layoutResourceId, lstItemEntry);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.values = lstItemEntry;
    }

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	View itemView = convertView;
	if (itemView == null){
		// Get the layout inflator
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing false lets the list view attach the row itself while still using the parent's
		// layout parameters.
		itemView = inflator.inflate(R.layout.list_line_item, parent, false);
	} 
	
	lstItem currentItem = values.get(position);
	
	// Find and set image icon
	imgIcon = (ImageView) itemView.findViewById(R.id.imgListIcon);
	imgIcon.setImageResource(currentItem.getIcon());
	
	//Find and set text view
	txtListName = (TextView) itemView.findViewById(R.id.txtListName);
	txtListName.setText(currentItem.getItemName());
	//Set Custom Font
	Typeface btnFont = Typeface.createFromAsset(getContext().getAssets(),"Minecraftia.ttf");
	txtListName.setTypeface(btnFont);
	
	return itemView;
}
	
	
}
