/*
 * Lets the parent build or reuse each cell's view, then adds the tag that the grid's click handler
 * reads.
 */
package com.evsabex.lonebridgeapps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The inventory grid's adapter. Each cell's tag is its drawable's resource name, such as
 * "com.evsabex.lonebridgeapps:drawable/stick"; the grid's click handler takes the part after the
 * last "/" as the item.
 */
public class InventoryImageAdapter extends ImageAdapter {

	public InventoryImageAdapter(Context context, int[] imageIds) {
		super(context, imageIds);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View imageView = super.getView(position, convertView, parent);
		// Cells with id 0 get no tag, because getResourceName throws Resources.NotFoundException
		// for an id that names no resource.
		if (imageIds[position] != 0) {
			imageView.setTag(context.getResources().getResourceName(imageIds[position]));
		}
		return imageView;
	}
}
