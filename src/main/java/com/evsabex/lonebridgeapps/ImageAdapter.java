/*
 * Gives a grid one ImageView for each entry of an array of drawable ids, and uses the position
 * itself as the item id. getView reuses the recycled view it is handed, so scrolling builds no new
 * views.
 */
package com.evsabex.lonebridgeapps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid adapter over drawable resource ids, one image a cell. An id of 0 is an empty cell.
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	int[] imageIds;

	public ImageAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		return imageIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// When convertView is null a new view is built once; setAdjustViewBounds keeps each image
		// in its own aspect ratio.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
		}
		// The image is set on every call, so a recycled view never keeps the previous cell's
		// picture.
		imageView.setImageResource(imageIds[position]);
		return imageView;
	}
}
