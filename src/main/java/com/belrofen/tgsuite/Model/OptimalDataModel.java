/*
 * Holds ten strings for one row, named symbol, entry, exit, roi, earn_date, earn_type,
 * roi_history, price, date_hilite and avg_iv_chg. Six of those names match keys of
 * OptimalStocksModelResponse.ernData, but this class has no Gson annotations, is filled only
 * through its constructor or setters, and is not Serializable.
 */
package com.belrofen.tgsuite.Model;

public class OptimalDataModel {
    /**
     * Values are stored exactly as passed, with no parsing, trimming or null checks, so numeric
     * text such as price or roi must be converted by the reader.
     */
    private String symbol, entry, exit, roi, earn_date, earn_type,roi_history, price,
    date_hilite, avg_iv_chg;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments given in the wrong
     * order; callers must follow this exact sequence.
     */
    public OptimalDataModel(String symbol, String entry, String exit, String roi, String earn_date, String earn_type,
                            String roi_history, String price, String date_hilite, String avg_iv_chg) {

        this.symbol = symbol;
        this.entry = entry;
        this.exit = exit;
        this.roi = roi;
        this.earn_date = earn_date;
        this.earn_type = earn_type;
        this.roi_history = roi_history;
        this.price = price;
        this.date_hilite = date_hilite;
        this.avg_iv_chg = avg_iv_chg;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getExit() {
        return exit;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public String getRoi() {
        return roi;
    }

    public void setRoi(String roi) {
        this.roi = roi;
    }

    public String getEarn_date() {
        return earn_date;
    }

    public void setEarn_date(String earn_date) {
        this.earn_date = earn_date;
    }

    public String getEarn_type() {
        return earn_type;
    }

    public void setEarn_type(String earn_type) {
        this.earn_type = earn_type;
    }

    public String getRoi_history() {
        return roi_history;
    }

    public void setRoi_history(String roi_history) {
        this.roi_history = roi_history;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDate_hilite() {
        return date_hilite;
    }

    public void setDate_hilite(String date_hilite) {
        this.date_hilite = date_hilite;
    }

    public String getAvg_iv_chg() {
        return avg_iv_chg;
    }

    public void setAvg_iv_chg(String avg_iv_chg) {
        this.avg_iv_chg = avg_iv_chg;
    }
}
