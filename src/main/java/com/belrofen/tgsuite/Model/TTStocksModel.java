/*
 * Gson fills it from a JSON response: an int retcode, status and info strings, and lists of
 * strings. Each list comes from the key in its @SerializedName, so several Java names differ from
 * their keys.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TTStocksModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Read as an int, so a retcode value that cannot be parsed as an integer makes the Gson parse
     * throw.
     */
    @SerializedName("retcode")
    public int retcode;
    @SerializedName("status")
    public String status;
    @SerializedName("info")
    public String info;

    /**
     * darknetlist and darknetdatetime are read from the keys outsiglist and signaltime. Renaming
     * the fields changes nothing, but the key strings must match the JSON exactly.
     */
    @SerializedName("outsiglist")
    public List<String> darknetlist = null;
    @SerializedName("signaltime")
    public List<String> darknetdatetime = null;
    @SerializedName("smashort")
    public List<String> smashort = null;
    @SerializedName("smalong")
    public List<String> smalong = null;
    @SerializedName("smaboudnary")
    public List<String> smaboudnary = null;
    @SerializedName("umashort")
    public List<String> umashort = null;
    @SerializedName("umalong")
    public List<String> umalong = null;
    @SerializedName("umaboudnary")
    public List<String> umaboudnary = null;

    @SerializedName("bull_def")
    public List<String> bull_def = null;
    @SerializedName("bull_opt")
    public List<String> bull_opt = null;
    @SerializedName("bear_def")
    public List<String> bear_def = null;
    @SerializedName("bear_opt")
    public List<String> bear_opt = null;
}
