/*
 * Holds one hand-built row of symbol, duration, bs and oid text plus a width; it has no Gson
 * annotations and is not Serializable.
 */
package com.belrofen.tgsuite.Model;

public class GetSymbolsModel {


    private String symbol, duration, bs, oid;
    /**
     * Not a constructor parameter: it starts at 0, the constructor writes 0 again, and only
     * setWidth gives it another value, so a width must be set after construction.
     */
    private int  width = 0;
    /**
     * All four parameters are strings stored in declared order; swapping two still compiles, so
     * callers must keep this order.
     */
    public GetSymbolsModel(String symbol, String duration, String bs, String oid) {
        this.symbol = symbol;
        this.duration = duration;
        this.bs = bs;
        this.oid = oid;
        this.width = 0;

    }


    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
