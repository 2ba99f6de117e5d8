// Stand-in for the purchase modules' price arithmetic: the formulas the calculators call.
package kd.scm.common.util.cal;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculateUtils {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /** qty × tax price less the discount rate (in percent). */
    public static BigDecimal calTaxAmountByDiscountPercent(BigDecimal qty, BigDecimal taxPrice, BigDecimal discountRate, int scale) {
        return calAmountByDiscountPercent(qty, taxPrice, discountRate, scale);
    }

    /** amount + tax. */
    public static BigDecimal calTaxAmount(BigDecimal amount, BigDecimal tax, int scale) {
        return amount.add(tax).setScale(scale, RoundingMode.HALF_UP);
    }

    /** tax amount − tax. */
    public static BigDecimal calAmountInTax(BigDecimal taxAmount, BigDecimal tax, int scale) {
        return taxAmount.subtract(tax).setScale(scale, RoundingMode.HALF_UP);
    }

    /** qty × price less the discount rate (in percent). */
    public static BigDecimal calAmountByDiscountPercent(BigDecimal qty, BigDecimal price, BigDecimal discountRate, int scale) {
        BigDecimal gross = qty.multiply(price);
        return gross.subtract(gross.multiply(discountRate).divide(HUNDRED)).setScale(scale, RoundingMode.HALF_UP);
    }
}
