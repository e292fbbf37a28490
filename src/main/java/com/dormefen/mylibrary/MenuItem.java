package com.dormefen.mylibrary;

import com.dormefen.mylibrary.topics.DirInfo;

/**
 * One row of a list: the name shown and the entry it stands for. The icon key, description, price
 * and category are taken as the callers pass them; no row shows them.
 */
public class MenuItem {

    private final String name;

    public DirInfo dirInfo;

    public MenuItem(String icon, String name, String description, String price, String category) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
