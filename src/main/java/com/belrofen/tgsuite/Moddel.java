/*
 * Plain holder for a drawer row's icon resource, name and color string.
 */
package com.belrofen.tgsuite;

public class Moddel  {
    public String name;
    public String color;
    public int icon;
    public Moddel(int icon, String name, String color) {
        super();
        this.icon = icon;
        this.name = name;
        this.color = color;
    }
}
