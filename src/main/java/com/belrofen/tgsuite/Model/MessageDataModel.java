package com.belrofen.tgsuite.Model;

/**
 * One message row: its date ("yyyy-MM-dd HH:mm:ss" where the list shows it), the id the full
 * message is fetched by, and the HTML text.
 */
public class MessageDataModel {
    private String date;
    private String msg_id;
    public String message;

    public MessageDataModel(String date, String msg_id, String message) {
        this.date = date;
        this.msg_id = msg_id;
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMessage() {
        return message;
    }
}
