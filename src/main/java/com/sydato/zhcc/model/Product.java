package com.sydato.zhcc.model;

/**
 * A product listed by name in the tea expo.
 */
public class Product {

    private String name;

    public String getName() {
        return name;
    }
}
