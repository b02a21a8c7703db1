/*
 * Holds a symbol, action, close and roi as strings plus a colour int, with two numeric slots for
 * volume and dropdown value: a pair of int fields and a pair of double fields ending in 1. Which
 * pair is filled depends on the constructor overload that is chosen, and the other pair keeps its
 * default of 0. The getters and setters read and write each field directly.
 */
package com.belrofen.tgsuite.Model;

public class WCCDataModel {
    private String symbol;
    private String actionData;
    private String close;
    private String roi;
    private int volume;
    private int dropDownValue;
    private double volume1;
    private double dropDownValue1;
    private int rgbColor = 0;

    /**
     * Fills only volume1 and dropDownValue1, so getVolume and getDropDownValue return 0. Java
     * picks this overload whenever either numeric argument is a double; for example, passing 5 and
     * 2.5 binds here and gives volume1 = 5.0.
     */
    public WCCDataModel(String symbol, String actionData, String close, String roi, double volume, double dropDownValue, int rgbColor) {
        this.symbol = symbol;
        this.actionData = actionData;
        this.close = close;
        this.roi = roi;
        this.volume1 = volume;
        this.dropDownValue1 = dropDownValue;
        this.rgbColor = rgbColor;
    }

    /**
     * Chosen only when both numeric arguments are ints. It fills volume and dropDownValue and
     * leaves the double fields at 0.0.
     */
    public WCCDataModel(String symbol, String actionData, String close, String roi, int volume, int dropDownValue, int rgbColor) {
        this.symbol = symbol;
        this.actionData = actionData;
        this.close = close;
        this.roi = roi;
        this.volume = volume;
        this.dropDownValue = dropDownValue;
        this.rgbColor = rgbColor;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getRoi() {
        return roi;
    }

    public void setRoi(String roi) {
        this.roi = roi;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getDropDownValue() {
        return dropDownValue;
    }

    public void setDropDownValue(int dropDownValue) {
        this.dropDownValue = dropDownValue;
    }

    public int getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(int rgbColor) {
        this.rgbColor = rgbColor;
    }

    public double getVolume1() {
        return volume1;
    }

    public void setVolume1(double volume1) {
        this.volume1 = volume1;
    }

    public double getDropDownValue1() {
        return dropDownValue1;
    }

    public void setDropDownValue1(double dropDownValue1) {
        this.dropDownValue1 = dropDownValue1;
    }
}
