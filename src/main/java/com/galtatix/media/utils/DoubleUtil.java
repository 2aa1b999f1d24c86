/*
 * Subtracts through BigDecimal decimal forms, so 0.3 minus 0.1 gives 0.2, not 0.19999999999999998.
 */
package com.galtatix.media.utils;

import java.math.BigDecimal;

public class DoubleUtil {

    /**
     * 精确减法
     */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
