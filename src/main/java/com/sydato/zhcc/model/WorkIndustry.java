package com.sydato.zhcc.model;

/**
 * An entry of the work industry picker.
 */
public class WorkIndustry {

    private String id;
    private String text;

    public WorkIndustry(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the text, which is what the picker shows.
     */
    @Override
    public String toString() {
        return text;
    }
}
