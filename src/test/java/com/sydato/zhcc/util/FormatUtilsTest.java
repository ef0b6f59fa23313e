/*
 * Checks that getCurrencyNoSymbol formats -12.5 and 12.5 alike except for the kept minus sign.
 */
package com.sydato.zhcc.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FormatUtilsTest {

    @Test
    public void currencyWithoutSymbolKeepsTheMinusSign() {
        assertEquals("-12.5", FormatUtils.getCurrencyNoSymbol(-12.5));
        assertEquals("12.5", FormatUtils.getCurrencyNoSymbol(12.5));
    }
}
