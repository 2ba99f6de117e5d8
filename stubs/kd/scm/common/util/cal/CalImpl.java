// Stand-in for the purchase modules' bill calculator: row prices, discount, tax and amounts from the model's
// values (amount = qty × price less discount, tax = amount × taxrate/100, taxamount = amount + tax,
// price = taxprice / (1 + taxrate/100)) and the bill sums; tax-included when taxtype is "1" or "3". An edited
// amount gives price = (amount + discountamount) / qty, then tax price and discount rate; an edited discount
// amount gives the discount rate; both then recompute the row's amounts and the sums.
package kd.scm.common.util.cal;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;

public class CalImpl {
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private boolean change = true;

    public String getQTY() {
        return "qty";
    }

    public String getPRICE() {
        return "price";
    }

    public String getTAXPRICE() {
        return "taxprice";
    }

    public String getTAXRATE() {
        return "taxrate";
    }

    public String getTAX() {
        return "tax";
    }

    public String getTAXAMOUNT() {
        return "taxamount";
    }

    public String getAMOUNT() {
        return "amount";
    }

    public String getDISCOUNTRATE() {
        return "discountrate";
    }

    public String getDISCOUNTAMOUNT() {
        return "discountamount";
    }

    public String getTAXTYPE() {
        return "taxtype";
    }

    /** With false, property changes are not handled (the calculator's own writes). */
    public void needChange(boolean change) {
        this.change = change;
    }

    public boolean isContainTax(String taxType) {
        return "1".equals(taxType) || "3".equals(taxType);
    }

    /** Recomputes the current row after a change of {@code propertyName}, then the sums. */
    public void proChanged(IDataModel datamodel, String entryKey, String propertyName) {
        if (!change) {
            return;
        }
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        if (getTAXAMOUNT().equals(propertyName)) {
            calEntryTaxPriceByTaxAmount(datamodel, entryKey);
            calEntryPriceByTaxPrice(datamodel, entryKey);
            calEntryDiscountRate(datamodel, entryKey);
        } else if (getAMOUNT().equals(propertyName)) {
            perUnit(datamodel, entryKey, getAMOUNT(), getPRICE(), true);
            calEntryTaxPriceByPrice(datamodel, entryKey);
            calEntryDiscountRate(datamodel, entryKey);
        } else if (getDISCOUNTAMOUNT().equals(propertyName)) {
            calEntryDiscountRate(datamodel, entryKey);
        } else if (getPRICE().equals(propertyName)
                || (getTAXRATE().equals(propertyName) && !isContainTax(getHeadStringValue(datamodel, getTAXTYPE())))) {
            calEntryTaxPriceByPrice(datamodel, entryKey);
        } else if (getTAXPRICE().equals(propertyName) || getTAXRATE().equals(propertyName)) {
            calEntryPriceByTaxPrice(datamodel, entryKey);
        } else if (!getQTY().equals(propertyName) && !getDISCOUNTRATE().equals(propertyName)) {
            return;
        }
        calEntryDiscountAmount(datamodel, entryKey);
        if (isContainTax(getHeadStringValue(datamodel, getTAXTYPE()))) {
            calEntryTaxAmount(datamodel, entryKey);
            calEntryTax(datamodel, entryKey);
            calEntryAmount(datamodel, entryKey);
        } else {
            calEntryAmount(datamodel, entryKey);
            calEntryTax(datamodel, entryKey);
            calEntryTaxAmount(datamodel, entryKey);
        }
        calEntryActualPrice(datamodel, entryKey);
        calEntryActualTaxPrice(datamodel, entryKey);
        calSum(datamodel, entryKey);
    }

    /** taxprice = (taxamount + discountamount) / qty. */
    public void calEntryTaxPriceByTaxAmount(IDataModel datamodel, String entryKey) {
        perUnit(datamodel, entryKey, getTAXAMOUNT(), getTAXPRICE(), true);
    }

    /** taxprice = price × (1 + taxrate/100). */
    private void calEntryTaxPriceByPrice(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal rate = BigDecimal.ONE.add(getEntryBigDecimalValue(datamodel, index, getTAXRATE()).divide(HUNDRED));
        datamodel.setValue(getTAXPRICE(), getEntryBigDecimalValue(datamodel, index, getPRICE()).multiply(rate)
                .setScale(getPricePrecision(datamodel, entryKey), RoundingMode.HALF_UP), index);
    }

    /** price = taxprice / (1 + taxrate/100). */
    public void calEntryPriceByTaxPrice(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal rate = BigDecimal.ONE.add(getEntryBigDecimalValue(datamodel, index, getTAXRATE()).divide(HUNDRED));
        datamodel.setValue(getPRICE(), getEntryBigDecimalValue(datamodel, index, getTAXPRICE())
                .divide(rate, getPricePrecision(datamodel, entryKey), RoundingMode.HALF_UP), index);
    }

    /** discountrate = discountamount / (qty × unit price) × 100, when that gross is not zero. */
    public void calEntryDiscountRate(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal gross = getEntryBigDecimalValue(datamodel, index, getQTY()).multiply(unitPrice(datamodel, index));
        if (gross.signum() != 0) {
            datamodel.setValue(getDISCOUNTRATE(), getEntryBigDecimalValue(datamodel, index, getDISCOUNTAMOUNT()).multiply(HUNDRED)
                    .divide(gross, 6, RoundingMode.HALF_UP), index);
        }
    }

    /** discountamount = qty × unit price × discountrate / 100. */
    public void calEntryDiscountAmount(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal gross = getEntryBigDecimalValue(datamodel, index, getQTY()).multiply(unitPrice(datamodel, index));
        datamodel.setValue(getDISCOUNTAMOUNT(), gross.multiply(getEntryBigDecimalValue(datamodel, index, getDISCOUNTRATE()))
                .divide(HUNDRED, getAmtPrecision(datamodel, entryKey), RoundingMode.HALF_UP), index);
    }

    /** tax = amount × rate/100, or taxamount × rate/(100 + rate) when tax is included. */
    public void calEntryTax(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal rate = getEntryBigDecimalValue(datamodel, index, getTAXRATE());
        BigDecimal tax = isContainTax(getHeadStringValue(datamodel, getTAXTYPE()))
                ? getEntryBigDecimalValue(datamodel, index, getTAXAMOUNT()).multiply(rate).divide(HUNDRED.add(rate), getAmtPrecision(datamodel, entryKey), RoundingMode.HALF_UP)
                : getEntryBigDecimalValue(datamodel, index, getAMOUNT()).multiply(rate).divide(HUNDRED, getAmtPrecision(datamodel, entryKey), RoundingMode.HALF_UP);
        datamodel.setValue(getTAX(), tax, index);
    }

    public void calEntryAmount(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        datamodel.setValue(getAMOUNT(), CalculateUtils.calAmountByDiscountPercent(getEntryBigDecimalValue(datamodel, index, getQTY()),
                getEntryBigDecimalValue(datamodel, index, getPRICE()), getEntryBigDecimalValue(datamodel, index, getDISCOUNTRATE()),
                getAmtPrecision(datamodel, entryKey)), index);
    }

    public void calEntryTaxAmount(IDataModel datamodel, String entryKey) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        datamodel.setValue(getTAXAMOUNT(), CalculateUtils.calTaxAmount(getEntryBigDecimalValue(datamodel, index, getAMOUNT()),
                getEntryBigDecimalValue(datamodel, index, getTAX()), getAmtPrecision(datamodel, entryKey)), index);
    }

    /** actualprice = amount / qty. */
    public void calEntryActualPrice(IDataModel datamodel, String entryKey) {
        perUnit(datamodel, entryKey, getAMOUNT(), "actualprice", false);
    }

    /** actualtaxprice = taxamount / qty. */
    public void calEntryActualTaxPrice(IDataModel datamodel, String entryKey) {
        perUnit(datamodel, entryKey, getTAXAMOUNT(), "actualtaxprice", false);
    }

    /** The bill's sumamount, sumtax and sumtaxamount over all rows. */
    protected void calSum(IDataModel datamodel, String entryKey) {
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal taxAmount = BigDecimal.ZERO;
        for (DynamicObject row : datamodel.getEntryEntity(entryKey)) {
            amount = amount.add(row.getBigDecimal(getAMOUNT()));
            tax = tax.add(row.getBigDecimal(getTAX()));
            taxAmount = taxAmount.add(row.getBigDecimal(getTAXAMOUNT()));
        }
        datamodel.setValue("sumamount", amount);
        datamodel.setValue("sumtax", tax);
        datamodel.setValue("sumtaxamount", taxAmount);
    }

    /**
     * The amount precision is fixed at 2 in this stub; the platform's calculator takes it from the
     * bill's currency.
     */
    protected int getAmtPrecision(IDataModel datamodel, String entryKey) {
        return 2;
    }

    /**
     * The price precision is fixed at 6 in this stub; the platform's calculator takes it from the
     * bill's currency.
     */
    protected int getPricePrecision(IDataModel datamodel, String entryKey) {
        return 6;
    }

    protected String getHeadStringValue(IDataModel datamodel, String key) {
        Object value = DynamicObject.idOf(datamodel.getValue(key));
        return value == null ? "" : value.toString();
    }

    protected BigDecimal getEntryBigDecimalValue(IDataModel datamodel, int index, String key) {
        Object value = datamodel.getValue(key, index);
        return value == null ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }

    protected Object getEntryObject(IDataModel datamodel, int index, String key) {
        return datamodel.getValue(key, index);
    }

    private BigDecimal unitPrice(IDataModel datamodel, int index) {
        return getEntryBigDecimalValue(datamodel, index, isContainTax(getHeadStringValue(datamodel, getTAXTYPE())) ? getTAXPRICE() : getPRICE());
    }

    /** to = from / qty, with the discount amount added to from when {@code gross}; nothing when qty is zero. */
    private void perUnit(IDataModel datamodel, String entryKey, String from, String to, boolean gross) {
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal qty = getEntryBigDecimalValue(datamodel, index, getQTY());
        if (qty.signum() != 0) {
            BigDecimal value = getEntryBigDecimalValue(datamodel, index, from);
            if (gross) {
                value = value.add(getEntryBigDecimalValue(datamodel, index, getDISCOUNTAMOUNT()));
            }
            datamodel.setValue(to, value.divide(qty, getPricePrecision(datamodel, entryKey), RoundingMode.HALF_UP), index);
        }
    }
}
