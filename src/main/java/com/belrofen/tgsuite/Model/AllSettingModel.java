/*
 * Holds a Gson-read settings reply in which every key, gen_settings and alerts_messages included,
 * is one string, so any structure inside must be parsed by the caller.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllSettingModel implements Serializable
{

    private final static long serialVersionUID = 1L;
    @SerializedName("status")
    public String status;
    @SerializedName("phtok")
    public String phtok;
    @SerializedName("info")
    public String info;
    @SerializedName("gen_settings")
    public String gen_settings;
    @SerializedName("alerts_messages")
    public String alerts_messages;
}
