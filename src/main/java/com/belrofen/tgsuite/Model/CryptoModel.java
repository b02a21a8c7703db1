/*
 * Holds one symbol row with close and change text, a colour int and one of two filter values; the
 * constructor chosen decides which filter is filled, and the other keeps its Java default.
 */
package com.belrofen.tgsuite.Model;

public class CryptoModel
{
    private String symbol, close, change;
    /**
     * Set only by the double constructor; it stays 0.0 after the int constructor.
     */
    private double filter1;
    private int rgbColor = 0;
    /**
     * Set only by the int constructor; it stays 0 after the double constructor.
     */
    private int filter;

    public CryptoModel(String symbol, String close, String change, double filter1, int rgbColor) {
        this.symbol = symbol;
        this.close = close;
        this.change = change;
        this.filter1 = filter1;
        this.rgbColor = rgbColor;
    }

    /**
     * Overload resolution picks this constructor for an int fourth argument and the other one for
     * a double; a long also goes to the double one, since long widens to double but not to int.
     */
    public CryptoModel(String symbol, String close, String change, int filter, int rgbColor) {
        this.symbol = symbol;
        this.close = close;
        this.change = change;
        this.filter = filter;
        this.rgbColor = rgbColor;

    }


    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public int getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(int rgbColor) {
        this.rgbColor = rgbColor;
    }

    public double getFilter1() {
        return filter1;
    }

    public void setFilter1(double filter1) {
        this.filter1 = filter1;
    }
}
