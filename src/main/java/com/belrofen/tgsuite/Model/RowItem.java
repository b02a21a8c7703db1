/*
 * Holds one list row of title, image id, app initial, phtok and reterror strings, all settable.
 * The five-argument constructor fills every field, while the empty one leaves all five null until
 * setters run.
 */
package com.belrofen.tgsuite.Model;

import java.io.Serializable;

public class RowItem implements Serializable {
    private String Title;
    private String ImageId;
    private String appInitial;
    private String phtok;
    private String reterror;
    /**
     * Parameter order is Title, ImageId, appInitial, phtok, reterror; all are strings, so
     * misordered calls still compile.
     */
    public RowItem(String Title, String ImageId, String appInitial, String phtok, String reterror) {
        this.Title = Title;
        this.ImageId = ImageId;
        this.appInitial = appInitial;
        this.phtok = phtok;
        this.reterror = reterror;

    }
    public RowItem() {

    }
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        this.Title = title;
    }
    public String getImageId() {
        return ImageId;
    }
    public void setImageId(String ImageId) {
        this.ImageId = ImageId;}
    public String getAppInitial() {
        return appInitial;
    }
    public void setAppInitial(String appInitial1) {
        this.appInitial = appInitial1;}

    /**
     * Returns Title as is, so a row made with the empty constructor returns null here until
     * setTitle is called.
     */
    @Override
    public String toString() {
        return Title;
    }

    public String getPhtok() {
        return phtok;
    }

    public void setPhtok(String phtok) {
        this.phtok = phtok;
    }

    public String getReterror() {
        return reterror;
    }

    public void setReterror(String reterror) {
        this.reterror = reterror;
    }
}
