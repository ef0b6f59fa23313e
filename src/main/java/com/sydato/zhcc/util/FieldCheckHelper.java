/*
 * Combines validation callbacks: add queues Func checks in order, and check returns true only when
 * all of them pass.
 */
package com.sydato.zhcc.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查字段是否合法，如手机号是否是11位, 两次密码是否一致, 输入框内容是否非空, 所有字段是否都已填写.
 */
public class FieldCheckHelper {
    private List<Func> fields = new ArrayList<>();

    public FieldCheckHelper() {}

    public interface Func {
        boolean check();
    }

    public FieldCheckHelper add(Func another) {
        fields.add(another);
        return this;
    }

    /**
     * Stops at the first failing Func, so later checks are not called. With no checks added, the
     * result is true.
     */
    public boolean check() {
        boolean valid = true;
        for (Func field : fields) {
            if (!field.check()) {
                valid = false;
                break;
            }
        }
        return valid;
    }
}
