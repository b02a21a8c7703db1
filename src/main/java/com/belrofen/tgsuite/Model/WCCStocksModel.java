/*
 * Gson fills it from a JSON response: an int retcode, status and info strings, and four string
 * lists.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WCCStocksModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("retcode")
    public int retcode;
    @SerializedName("status")
    public String status;
    @SerializedName("info")
    public String info;

    /**
     * The Java names differ from the keys: tradelist feeds darknetlist, roidatetime feeds
     * darknetdatetime, defentryc feeds bullishDates and defentryp feeds bearishDates. Any key
     * absent from the JSON leaves its list null.
     */
    @SerializedName("tradelist")
    public List<String> darknetlist = null;
    @SerializedName("roidatetime")
    public List<String> darknetdatetime = null;
    @SerializedName("defentryc")
    public List<String> bullishDates = null;
    @SerializedName("defentryp")
    public List<String> bearishDates = null;

}
