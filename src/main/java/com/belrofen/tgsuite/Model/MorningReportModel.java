/*
 * Maps a report reply whose tables value arrives as one string; retcode is text, and no
 * serialVersionUID is declared.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MorningReportModel implements Serializable {
    @SerializedName("tables")
    public String tables;

    @SerializedName("status")
    public String status;

    @SerializedName("retcode")
    public String retcode;
}
