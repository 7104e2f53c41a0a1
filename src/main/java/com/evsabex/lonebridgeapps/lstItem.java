/*
 * A plain holder whose public fields are set once by the constructor and returned unchanged by the
 * getters. The tests compare itemName with spaced names such as "oak wood".
 */
package com.evsabex.lonebridgeapps;

/**
 * Row data for entryListArrayAdapter: a drawable resource id and the name shown beside it.
 */
public class lstItem {
	public int icon;
	public String itemName;

	public lstItem(int icon, String itemName)
	{
		super();
		this.icon = icon;
		this.itemName = itemName;
	}

	public int getIcon()
	{
		return icon;
	}

	public String getItemName()
	{
		return itemName;
	}

}
