/*
 * Holds four strings year, pl, td and len in one Serializable record; no serialVersionUID is
 * declared, so the JVM derives one and field changes break older serialized copies.
 */
package com.belrofen.tgsuite.Model;

import java.io.Serializable;

public class MoCalTradeModel implements Serializable
{

    private String year, pl, td, len;

    /**
     * All four parameters are strings, so a call with them out of order still compiles.
     */
    public MoCalTradeModel(String year, String pl, String td, String len) {
        this.year = year;
        this.pl = pl;
        this.td = td;
        this.len = len;
    }


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getTd() {
        return td;
    }

    public void setTd(String td) {
        this.td = td;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }
}
