package com.belrofen.tgsuite.Model;

/**
 * One day's prices of a Money Calendar trade; index is the day's position on the chart.
 */
public class GetStockPriceModel {
    private int index;
    private String open;
    private String high;
    private String low;
    private String close;

    public GetStockPriceModel(int index, String open, String high, String low, String close) {
        this.index = index;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
    }

    public int getIndex() {
        return index;
    }

    public String getOpen() {
        return open;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getClose() {
        return close;
    }
}
