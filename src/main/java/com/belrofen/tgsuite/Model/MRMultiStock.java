/*
 * Pairs a stock string with a times string, both stored as given with no parsing; it is built by
 * hand and is neither Serializable nor Gson-annotated.
 */
package com.belrofen.tgsuite.Model;

public class MRMultiStock {
    private String stock;
    private String times;

    public MRMultiStock(String stock, String times) {
        this.stock = stock;
        this.times = times;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
