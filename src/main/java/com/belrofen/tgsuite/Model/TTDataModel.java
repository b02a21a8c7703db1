/*
 * Holds either a row of symbol, close and cross or a row of direction, mashort, malong and
 * maboundary, all as strings. The two constructors fill disjoint field sets, so an instance has
 * the other group null unless setters fill it, and readers must know which shape they hold.
 */
package com.belrofen.tgsuite.Model;

public class TTDataModel {
    private String symbol, close, cross, direction, mashort, malong, maboundary;

    /**
     * Leaves direction, mashort, malong and maboundary null.
     */
    public TTDataModel(String symbol, String close, String cross) {
        this.symbol = symbol;
        this.close = close;
        this.cross = cross;
    }

    /**
     * Both constructors take only strings, so this one is chosen by its four arguments rather than
     * by type; it leaves symbol, close and cross null.
     */
    public TTDataModel(String direction, String mashort, String malong, String maboundary) {
        this.direction = direction;
        this.mashort = mashort;
        this.malong = malong;
        this.maboundary = maboundary;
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

    public String getCross() {
        return cross;
    }

    public void setCross(String cross) {
        this.cross = cross;
    }

    public String getMashort() {
        return mashort;
    }

    public void setMashort(String mashort) {
        this.mashort = mashort;
    }

    public String getMalong() {
        return malong;
    }

    public void setMalong(String malong) {
        this.malong = malong;
    }

    public String getMaboundary() {
        return maboundary;
    }

    public void setMaboundary(String maboundary) {
        this.maboundary = maboundary;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
