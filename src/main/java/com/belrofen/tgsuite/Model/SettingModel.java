/*
 * Maps a settings reply from JSON with eight string lists, each starting null and left null when
 * its key is missing. Here gen_settings and alerts_messages are lists, while AllSettingModel reads
 * the same keys as single strings, so each class fits only the reply shape it matches.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SettingModel implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("info")
    public String info;

    @SerializedName("retcode")
    public String retcode;

    @SerializedName("alerts_darknet")
    public List<String> alerts_darknet = null;

    @SerializedName("alert_rcv")
    public List<String> alert_rcv = null;

    @SerializedName("alert_dnfirst")
    public List<String> alert_dnfirst = null;

    @SerializedName("alert_dnmid")
    public List<String> alert_dnmid = null;

    @SerializedName("alert_dneod")
    public List<String> alert_dneod = null;

    @SerializedName("alert_dnall")
    public List<String> alert_dnall = null;

    @SerializedName("alerts_messages")
    public List<String> alerts_messages = null;

    @SerializedName("gen_settings")
    public List<String> gen_settings = null;
}
