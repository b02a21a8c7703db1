/*
 * Maps one day's entry from JSON; total and tradeDay are primitives, so a missing key yields 0 or
 * false, while the other five values are strings that stay null.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDayModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("date")
    public String date;

    @SerializedName("total")
    public int total;

    @SerializedName("bullish")
    public String bullish;

    @SerializedName("bearish")
    public String bearish;

    @SerializedName("color")
    public String color;

    @SerializedName("tradeDay")
    public boolean tradeDay;

    @SerializedName("text")
    public String text;
}
