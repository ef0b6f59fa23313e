package com.sydato.zhcc.model;

import java.util.ArrayList;

/**
 * A node of the area tree (province, city, district) from /user/getArea.
 */
public class Area {

    private int id;
    private String name;
    private int code;
    private ArrayList<Area> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Never null: a leaf whose JSON has no children gets an empty list, so pickers can walk down
     * without null checks.
     */
    public ArrayList<Area> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    /**
     * Returns the name, which is what the area picker shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
