/*
 * Maps one trade summary from JSON with all nine values as strings, so figures such as avgTrade,
 * netP, mProfit, mdd and accuracy must be parsed by whoever reads them.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTradeDetailsModel implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * Every field is null when its key is absent, since none has an initial value.
     */
    @SerializedName("bs")
    public String bs;

    @SerializedName("avgTrade")
    public String avgTrade;

    @SerializedName("duration")
    public String duration;

    @SerializedName("eDate")
    public String eDate;

    @SerializedName("sDate")
    public String sDate;

    @SerializedName("netP")
    public String netP;

    @SerializedName("mProfit")
    public String mProfit;

    @SerializedName("mdd")
    public String mdd;

    @SerializedName("accuracy")
    public String accuracy;
}
