/*
 * A plain holder for one DarkNet row, all strings. It can be filled by the four-value constructor,
 * or left empty and filled through setters. The name and action code are also public fields, so
 * callers can read or write them without the accessors.
 */
package com.belrofen.tgsuite.Model;

/**
 * One DarkNet row, built from the list's comma-separated fields. per_change comes before close in
 * the constructor, as the rows give them.
 */
public class TTDarknetDataModel {
    public String stock_name;
    public String action_code;
    private String per_change;
    private String close;
    private String stock_code;

    /**
     * Leaves every field null until the setters are called.
     */
    public TTDarknetDataModel() {
    }

    /**
     * stock_code is not a parameter here, so it stays null until setStock_code is called.
     */
    public TTDarknetDataModel(String stock_name, String action_code, String per_change, String close) {
        this.stock_name = stock_name;
        this.action_code = action_code;
        this.per_change = per_change;
        this.close = close;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public String getPer_change() {
        return per_change;
    }

    public void setPer_change(String per_change) {
        this.per_change = per_change;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }
}
