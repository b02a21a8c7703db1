package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the save-trade call. Both fields stay null when the request or parsing fails.
 */
public class SaveTradeModel implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;
}
