/*
 * Wraps a single boolean flag, ture, which is false until set.
 */
package com.sydato.zhcc.model;

import java.io.Serializable;

public class SubmitO2OActivityBean implements Serializable {
    boolean ture;

    public boolean isTure() {
        return ture;
    }

    public void setTure(boolean ture) {
        this.ture = ture;
    }
}
