/*
 * One home-screen tile: a name, a text and an integer image value, all fixed at construction.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemHome {
    private String name;
    private String text;
    private int img;

    public ItemHome(String name, String text, int img) {
        this.name = name;
        this.text = text;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
