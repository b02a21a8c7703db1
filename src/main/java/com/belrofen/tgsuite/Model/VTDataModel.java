/*
 * Plain mutable holder of one row's values, all kept as strings, with a getter and setter for each
 * field. It is not Serializable and has no Gson annotations, so it is built by hand through one of
 * two constructors.
 */
package com.belrofen.tgsuite.Model;

public class VTDataModel {
    private String symbol;
    private String stock_close;
    private String spike_date;
    private String entry_date;
    private String entry_price;
    private String days_time_to_stop;
    private String profit_exit;
    private String stop_loss;
    /**
     * Neither constructor sets display, so it stays null until setDisplay is called.
     */
    private String display;
    private String status;

    /**
     * Arguments come in a different order from the fields: profit_exit and stop_loss are third and
     * fourth, followed by spike_date, entry_price, entry_date, days_time_to_stop and status. Every
     * parameter is a String, so a swapped argument still compiles and lands in the wrong field.
     */
    public VTDataModel(String symbol, String stock_close, String profit_exit, String stop_loss, String spike_date, String entry_price, String entry_date, String days_time_to_stop, String status) {
        this.symbol = symbol;
        this.stock_close = stock_close;
        this.spike_date = spike_date;
        this.entry_date = entry_date;
        this.entry_price = entry_price;
        this.profit_exit = profit_exit;
        this.stop_loss = stop_loss;
        this.days_time_to_stop = days_time_to_stop;
        this.status = status;
    }
    /**
     * Short form that leaves spike_date, entry_date, entry_price, days_time_to_stop, status and
     * display null, so the getters for those return null.
     */
    public VTDataModel(String symbol, String stock_close, String profit_exit, String stop_loss){
        this.symbol=symbol;
        this.stock_close=stock_close;
        this.profit_exit=profit_exit;
        this.stop_loss=stop_loss;
    }
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getStock_close() {
        return stock_close;
    }

    public void setStock_close(String stock_close) {
        this.stock_close = stock_close;
    }

    public String getSpike_date() {
        return spike_date;
    }

    public void setSpike_date(String spike_date) {
        this.spike_date = spike_date;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getEntry_price() {
        return entry_price;
    }

    public void setEntry_price(String entry_price) {
        this.entry_price = entry_price;
    }

    public String getDays_time_to_stop() {
        return days_time_to_stop;
    }

    public void setDays_time_to_stop(String days_time_to_stop) {
        this.days_time_to_stop = days_time_to_stop;
    }

    public String getProfit_exit() {
        return profit_exit;
    }

    public void setProfit_exit(String profit_exit) {
        this.profit_exit = profit_exit;
    }

    public String getStop_loss() {
        return stop_loss;
    }

    public void setStop_loss(String stop_loss) {
        this.stop_loss = stop_loss;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
