package com.belrofen.tgsuite.Model;

/**
 * An MCK tab, from the GID and NAME of the tab list.
 */
public class FlashGetTab {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
