/*
 * Gson fills it from a JSON response: an int retcode, status and info strings, and two string
 * lists.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VTStocksModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("retcode")
    public int retcode;
    @SerializedName("status")
    public String status;
    @SerializedName("info")
    public String info;

    @SerializedName("outsiglist")
    public List<String> darknetlist = null;
    /**
     * The key is signaltme, not signaltime as in TTStocksModel, so a response with the other
     * spelling leaves this list null.
     */
    @SerializedName("signaltme")
    public List<String> darknetdatetime = null;

}
