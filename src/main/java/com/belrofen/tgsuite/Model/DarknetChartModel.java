/*
 * Carries a Gson-read chart reply; charturl stays null when the reply has no such key, so callers
 * must check it before iterating, and retcode is kept as text.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DarknetChartModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("info")
    public String info;

    @SerializedName("retcode")
    public String retcode;

    @SerializedName("charturl")
    public List<String> charturl = null;
}
