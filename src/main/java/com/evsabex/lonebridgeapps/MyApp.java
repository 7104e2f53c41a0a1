/*
 * Holds the selected game's id, level, time, mode and tutorial flag in memory for every activity
 * to read through getApplication(); values start as null or zero in each new process.
 */
package com.evsabex.lonebridgeapps;

import android.app.Application;

public class MyApp extends Application {
    private String gameID;
    private String wikiCategory;
    private String wikiItem;
    /**
     * Set from the timeTotal column, which MainActivity displays as milliseconds.
     */
    private long cGameTime;
    /**
     * A level above 8 marks a finished game, so Play opens level stats instead.
     */
    private int cGameLevel;
    /**
     * MainActivity sets this to 0 on each refresh, then to 1 when no saved-game stats rows exist.
     */
    private int ccTutorialFlag;
    private String ccGameMode;


    public String getGameID() {
        return gameID;
    }

    public  void setGameID(String gameID){
        this.gameID = gameID;
    }

    public long getGameTime() {
        return cGameTime;
    }

    public  void setGameTime(long cGameTime){
        this.cGameTime = cGameTime;
    }

    public int getGameLevel() {
        return cGameLevel;
    }

    public  void setGameLevel(int cGameLevel){
        this.cGameLevel = cGameLevel;
    }

    public String getWikiCategory() {
        return wikiCategory;
    }

    public  void setWikiCategory(String wikiCategory){
        this.wikiCategory = wikiCategory;
    }

    public String getWikiItem() {
        return wikiItem;
    }

    public  void setWikiItem(String wikiItem){
        this.wikiItem = wikiItem;
    }

    public int getTutorialFlag() {
        return ccTutorialFlag;
    }

    public  void setTutorialFlag(int ccTutorialFlag){
        this.ccTutorialFlag = ccTutorialFlag;
    }

    public String getCCGameMode() {
        return ccGameMode;
    }

    public  void setCCGameMode(String ccGameMode){
        this.ccGameMode = ccGameMode;
    }


}
