/*
 * Carries a Gson-read stock list reply with an int retcode and three string lists that start
 * empty, so a reply without a list key leaves an empty list rather than null.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CryptoStocksModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("retcode")
    public int retcode;

    @SerializedName("info")
    public String info;

    @SerializedName("stklist")
    public List<String> stklist = new ArrayList<String>();

    @SerializedName("darknetlist")
    public List<String> darknetlist = new ArrayList<String>();

    /**
     * The JSON key is darkCryptodatetime even though the field is named darknetdatetime.
     */
    @SerializedName("darkCryptodatetime")
    public List<String> darknetdatetime = new ArrayList<String>();
}
