/*
 * Maps a stock list reply like CryptoStocksModel, but with a string retcode, the key
 * darknetdatetime instead of darkCryptodatetime, and lists that start null rather than empty, so
 * each needs a null check.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TTRDarknetStocksModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("info")
    public String info;

    @SerializedName("retcode")
    public String retcode;

    @SerializedName("stklist")
    public List<String> stklist = null;

    @SerializedName("darknetlist")
    public List<String> darknetlist = null;

    @SerializedName("darknetdatetime")
    public List<String> darknetdatetime = null;
}
