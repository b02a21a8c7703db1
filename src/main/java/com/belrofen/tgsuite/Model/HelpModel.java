/*
 * Maps a help reply from JSON; tom_message is null when the key is absent, and retcode is read as
 * a string, unlike the int retcode of CryptoStocksModel.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HelpModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("info")
    public String info;

    @SerializedName("retcode")
    public String retcode;

    @SerializedName("tom_message")
    public List<String> tom_message = null;
}
