/*
 * Holds one row of level statistics: a drawable resource id plus two ready-to-display strings. The
 * constructor sets them, and levelStatsListArrayAdapter reads them through the getters.
 */
package com.evsabex.lonebridgeapps;

public class lstLevelItem {
	public int imgLevelName;
	public String itemsCrafted;
	public String lvlTime;
	
	public lstLevelItem(int imgLevelListItem, String itmCraftedText, String itmTimeText) 
 	{ 
		super();
 		this.imgLevelName = imgLevelListItem; 
 		this.itemsCrafted = itmCraftedText;
 		this.lvlTime = itmTimeText;
 	} 
 
 	public int getImgLevelName()
 	{
 		return imgLevelName; 
 	} 
 	
 	public String getItemsCrafted()
 	{
 		return itemsCrafted; 
 	} 
  	
 	public String getLvlTime()
 	{
 		return lvlTime; 
 	} 
 	
}
