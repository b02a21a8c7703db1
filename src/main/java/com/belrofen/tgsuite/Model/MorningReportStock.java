/*
 * Holds one report row: rnk, stock, high, low and current iv strings, a colour int and an optional
 * emover string. The two constructors differ only in whether emover is passed, so rows built with
 * the six-argument form return null from getEmover until setEmover is called.
 */
package com.belrofen.tgsuite.Model;

public class MorningReportStock {
    private String rnk, stock, high_iv, low_iv, curr_iv, emover;
    /**
     * Both constructors overwrite this, so the 0 here only remains when 0 is passed in.
     */
    private int rgbColor = 0;
    /**
     * Leaves emover null; use the seven-argument form when an emover value exists.
     */
    public MorningReportStock(String rnk, String stock, String high_iv, String low_iv, String curr_iv, int rgbColor) {
        this.rnk = rnk;
        this.stock = stock;
        this.high_iv = high_iv;
        this.low_iv = low_iv;
        this.curr_iv = curr_iv;
        this.rgbColor = rgbColor;
    }

    /**
     * Same order as the six-argument form, with emover appended last.
     */
    public MorningReportStock(String rnk, String stock, String high_iv, String low_iv, String curr_iv, int rgbColor, String emover) {
        this.rnk = rnk;
        this.stock = stock;
        this.high_iv = high_iv;
        this.low_iv = low_iv;
        this.curr_iv = curr_iv;
        this.rgbColor = rgbColor;
        this.emover = emover;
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

    public int getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(int rgbColor) {
        this.rgbColor = rgbColor;
    }

    public String getRnk() {
        return rnk;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }

    public String getEmover() {
        return emover;
    }

    public void setEmover(String emover) {
        this.emover = emover;
    }
}
