/*
 * Decimal arithmetic built on BigDecimal.
 */
package com.fentenix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {
	// a ÷ b × c
	public static BigDecimal calculate(String a, String b, String c) {
		// The division is kept to 10 decimal places, rounding half up, before the multiply.
		// calculate("1","3","3") gives 0.3333333333 × 3 = 0.9999999999, not 1. A zero b throws
		// ArithmeticException.
		return new BigDecimal(a).divide(new BigDecimal(b), 10, RoundingMode.HALF_UP).multiply(new BigDecimal(c));
	}
}
