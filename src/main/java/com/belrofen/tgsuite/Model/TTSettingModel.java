/*
 * Holds one settings response parsed by Gson. Each field is filled from the JSON key named in its
 * @SerializedName. retcode, status and info arrive as strings, and every other field is a list of
 * strings.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TTSettingModel implements Serializable {
    /**
     * Fixed stream version; changing it stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Held as a String here, so Gson reads this key as text whether the JSON gives a number or a
     * string.
     */
    @SerializedName("retcode")
    public String retcode;
    @SerializedName("status")
    public String status;
    @SerializedName("info")
    public String info;

    /**
     * Gson only writes fields whose keys appear in the JSON, so any list the response omits stays
     * null and must be checked before use.
     */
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
    @SerializedName("mashort")
    public List<String> mashort = null;
    @SerializedName("malong")
    public List<String> malong = null;
    @SerializedName("maboundary")
    public List<String> maboundary = null;
    @SerializedName("mashort2")
    public List<String> mashort2 = null;
    @SerializedName("malong2")
    public List<String> malong2 = null;
    @SerializedName("maboundary2")
    public List<String> maboundary2 = null;
    @SerializedName("bull_def")
    public List<String> bull_def = null;
    @SerializedName("bull_opt")
    public List<String> bull_opt = null;
    @SerializedName("bear_def")
    public List<String> bear_def = null;
    @SerializedName("bear_opt")
    public List<String> bear_opt = null;

}
