/*
 * Application object that keeps, for the life of the process, whether a moving-average option is
 * selected, plus a short and a long string for it.
 */
package com.belrofen.tgsuite;

import android.app.Application;

public class ApplicationLoader extends Application {
    private boolean isMovingAverageSelected;
    private String maShort;
    private String maLong;

    /**
     * The defaults mean the getters return false and "" rather than null before any setter runs.
     */
    public ApplicationLoader(){
        isMovingAverageSelected = false;
        maShort = "";
        maLong = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void setMovingAverageSelected(boolean isSelected){isMovingAverageSelected = isSelected;}

    public boolean isMovingAverageSelected(){return isMovingAverageSelected;}

    public String getMaShort() {
        return maShort;
    }

    public void setMaShort(String maShort) {
        this.maShort = maShort;
    }

    public String getMaLong() {
        return maLong;
    }

    public void setMaLong(String maLong) {
        this.maLong = maLong;
    }
}
