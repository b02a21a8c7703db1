/*
 * Maps a messages reply from JSON with the same keys as HelpModel plus tools; both lists start
 * null and stay null when their keys are missing, so each needs a null check.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessagesModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("info")
    public String info;

    @SerializedName("retcode")
    public String retcode;

    @SerializedName("tom_message")
    public List<String> tom_message = null;

    @SerializedName("tools")
    public  List<String> tools = null;
}
