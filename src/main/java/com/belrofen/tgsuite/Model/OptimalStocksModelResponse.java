/*
 * Maps a reply from JSON: status, an int retcode, data_date and data_time text, an eod_flag
 * string, an int passno and a list of ernData rows. erndata starts null and stays null when the
 * key is absent.
 */
package com.belrofen.tgsuite.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OptimalStocksModelResponse implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("status")
    public String status;

    @SerializedName("retcode")
    public int retcode;

    @SerializedName("data_date")
    public String data_date;

    @SerializedName("data_time")
    public String data_time;

    @SerializedName("eod_flag")
    public String eod_flag;

    @SerializedName("passno")
    public int passno;

    @SerializedName("erndata")
    public List<ernData> erndata = null;



    /**
     * Declared without static, so this is an inner class, and creating one with new needs an
     * enclosing OptimalStocksModelResponse instance.
     */
    public class ernData {
        @SerializedName("earn_date")
        public String earn_date;
        @SerializedName("stksym")
        public String stksym;
        @SerializedName("earn_type")
        public String earn_type;
        /**
         * daytobuy is the only int in a row, so a missing key gives 0, which cannot be told apart
         * from a real zero; every other field here is a string that stays null when missing.
         */
        @SerializedName("daytobuy")
        public int daytobuy;
        @SerializedName("buy_date")
        public String buy_date;
        @SerializedName("exit_date")
        public String exit_date;
        @SerializedName("bullbear")
        public String bullbear;
        @SerializedName("avg_roi")
        public String avg_roi;
        @SerializedName("roi_history")
        public String roi_history;
        @SerializedName("multiroi")
        public String multiroi;
        @SerializedName("price")
        public String price;
        @SerializedName("date_hilite")
        public String date_hilite;
        @SerializedName("days_to_next_earn")
        public String days_to_next_earn;
        @SerializedName("avg_iv_chg")
        public String avg_iv_chg;
    }


}
