/*
 * Holds one report section header: key, title, subtitle, icon URL and a list of row strings set by
 * the constructor, plus stock and three iv strings that start null and are filled only through
 * setters.
 */
package com.belrofen.tgsuite.Model;

import java.util.ArrayList;

public class MorningReportTitle {
    /**
     * The field Title differs from the parameter title only by case, which Java treats as distinct
     * names, so the constructor and setTitle can assign it without this.
     */
    private String Title, subtitle, stock, high_iv, low_iv, curr_iv, key, tableIconUrl;
    private ArrayList<String> tradesArray;

    /**
     * Parameters come key first, then title, subtitle, list and icon URL; four of the five are
     * strings, so swapped arguments still compile.
     */
    public MorningReportTitle(String key, String title, String subtitle, ArrayList<String> tradesArray, String tableIconUrl) {
        Title = title;
        this.subtitle = subtitle;
        // The list is kept by reference, so changes the caller makes afterwards are visible
        // through getTradesArray.
        this.tradesArray = tradesArray;
        this.key = key;
        this.tableIconUrl = tableIconUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<String> getTradesArray() {
        return tradesArray;
    }

    public void setTradesArray(ArrayList<String> tradesArray) {
        this.tradesArray = tradesArray;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getHigh_iv() {
        return high_iv;
    }

    public void setHigh_iv(String high_iv) {
        this.high_iv = high_iv;
    }

    public String getLow_iv() {
        return low_iv;
    }

    public void setLow_iv(String low_iv) {
        this.low_iv = low_iv;
    }

    public String getCurr_iv() {
        return curr_iv;
    }

    public void setCurr_iv(String curr_iv) {
        this.curr_iv = curr_iv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTableIconUrl() {
        return tableIconUrl;
    }

    public void setTableIconUrl(String tableIconUrl) {
        this.tableIconUrl = tableIconUrl;
    }
}
