package com.belrofen.tgsuite.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one symbol's trade record as eleven strings plus a list of trade strings, all set through
 * one positional constructor and read through getters. It implements Serializable without
 * declaring serialVersionUID, so the JVM derives one from the class shape and any change to the
 * fields makes earlier serialized forms unreadable.
 */
public class GetYearlyTradeModel implements Serializable{
    /**
     * Every value is kept as text exactly as passed, with no parsing, trimming or null checks.
     */
    private String symbol, direction, start_time, end_time,
            length, average, total, drawdown, max_profit, lDate, accuracy;
    private ArrayList<String> tradesArray;

    /**
     * Parameter order differs from the field list: tradesArray comes tenth, between max_profit and
     * lDate, and because eleven of the twelve arguments are strings, a misordered call still
     * compiles and quietly stores values in the wrong fields.
     */
    public GetYearlyTradeModel(String symbol, String direction, String start_time, String end_time, String length,
                               String average, String total, String drawdown, String max_profit, ArrayList<String> tradesArray,
                                String lDate, String accuracy) {
        this.symbol = symbol;
        this.direction = direction;
        this.start_time = start_time;
        this.end_time = end_time;
        this.length = length;
        this.average = average;
        this.total = total;
        this.drawdown = drawdown;
        this.max_profit = max_profit;
        // The caller's list is stored by reference, so later changes made to it through either
        // side show up in this object.
        this.tradesArray = tradesArray;
        this.lDate = lDate;
        this.accuracy = accuracy;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDrawdown() {
        return drawdown;
    }

    public void setDrawdown(String drawdown) {
        this.drawdown = drawdown;
    }

    public String getMax_profit() {
        return max_profit;
    }

    public void setMax_profit(String max_profit) {
        this.max_profit = max_profit;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this record.
     */
    public ArrayList<String> getTradesArray() {
        return tradesArray;
    }

    public void setTradesArray(ArrayList<String> tradesArray) {
        this.tradesArray = tradesArray;
    }

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }
}
