/*
 * Recalculates purchase bill entry prices, amounts, tax and totals when a field changes, adding
 * handling for the pricing quantity (price_uom), the entry currency and local-currency values on
 * top of the common CalImpl engine. proChanged is the entry point: it lets the parent handle the
 * field first, then runs the quantity chain or the local-currency chain, each between
 * needChange(false) and needChange(true). The per-row methods all work on the entry's current row
 * as reported by the model, so the caller must have positioned that row. calSum is overridden so
 * that every total recalculation, including those started by the parent, also refreshes the
 * local-currency totals.
 */
package kd.scm.pssc.common.comptpl;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.scm.common.util.cal.CalImpl;
import kd.scm.common.util.cal.CalculateUtils;
import kd.scm.pssc.common.utils.PsscExchangeRateUtils;

/**
 * @desc  公共组件计算引擎类
 */
public class PsscCalImpl extends CalImpl {

    /**
     * @desc  含税金额改变后重算分录价格、金额及合计
     * @param datamodel
     * @param entryKey
     */
    public void calByEntryTaxAmountChange(IDataModel datamodel, String entryKey) {
        // Runs from the tax-inclusive amount outward: tax price, then net price, then discount
        // rate and discount amount, then tax and net amount, then actual prices, and totals last.
        calEntryTaxPriceByTaxAmount(datamodel, entryKey);
        calEntryPriceByTaxPrice(datamodel, entryKey);
        calEntryDiscountRate(datamodel, entryKey);
        calEntryDiscountAmount(datamodel, entryKey);
        calEntryTax(datamodel, entryKey);
        calEntryAmount(datamodel, entryKey);
        calEntryActualPrice(datamodel, entryKey);
        calEntryActualTaxPrice(datamodel, entryKey);
        calSum(datamodel, entryKey);
    }

    @Override
    public void proChanged(IDataModel datamodel, String entryKey, String propertyName) {
        // A negative index means the entry has no current row, so only totals are recomputed and
        // per-row handling is skipped.
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        if (index < 0) {
            calSum(datamodel, entryKey);
        } else {
            // The parent reacts to the field first, so the extra chains below see any values it
            // has already written to the model.
            super.proChanged(datamodel, entryKey, propertyName);

            // The pricing quantity divides the computed amounts in calEntryTaxAmount and
            // calEntryAmount, so a change to it, or to the entry currency, reruns the whole
            // quantity chain.
            if ("price_uom".equals(propertyName) || "entrycurrency".equals(propertyName)) {// 计价数量或分录币别改变
                // The flag is set back to true once the chain has finished, and the local-currency
                // step below does the same.
                needChange(false);
                calByEntryQtyChange(datamodel, entryKey);
                needChange(true);
            }

            // 本位币处理
            if (isCalLocalEntryData(propertyName)) {
                // Local values are refreshed only for the properties accepted by
                // isCalLocalEntryData. This step runs after the quantity chain, so it converts the
                // amounts that chain has just produced.
                needChange(false);
                calcLocalPriceAndAmount(datamodel, entryKey);
                needChange(true);
            }
        }
    }

    /**
     * The head tax type decides the direction. Tax-inclusive: the tax-inclusive amount is built
     * first and the net amount is derived from it and the tax. Otherwise the net amount comes
     * first and the tax-inclusive amount is built from it. The discount amount is computed first
     * and totals last on both paths.
     */
    public void calByEntryQtyChange(IDataModel datamodel, String entryKey) {
        String taxType = getHeadStringValue(datamodel, getTAXTYPE());
        boolean containTax = isContainTax(taxType);
        if (containTax) {
            calEntryDiscountAmount(datamodel, entryKey);
            calEntryTaxAmount(datamodel, entryKey);
            calEntryTax(datamodel, entryKey);
            calEntryAmount(datamodel, entryKey);
        } else {
            calEntryDiscountAmount(datamodel, entryKey);
            calEntryAmount(datamodel, entryKey);
            calEntryTax(datamodel, entryKey);
            calEntryTaxAmount(datamodel, entryKey);
        }
        calSum(datamodel, entryKey);
    }

    /**
     * Tax-inclusive mode multiplies quantity by tax price, less the discount percent, at the
     * currency's amount scale. It then divides by a positive pricing quantity, rounding HALF_UP.
     * For example, a result of 113.00 with price_uom 2 at scale 2 is stored as 56.50.
     */
    public void calEntryTaxAmount(IDataModel datamodel, String entryKey) {
        String taxType = getHeadStringValue(datamodel, getTAXTYPE());
        boolean containTax = this.isContainTax(taxType);
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        BigDecimal taxAmount = BigDecimal.ZERO;
        int scale = getAmtPrecision(datamodel, entryKey);
        if (containTax) {
            BigDecimal qty = getEntryBigDecimalValue(datamodel, index, getQTY());

            BigDecimal taxPrice = getEntryBigDecimalValue(datamodel, index, getTAXPRICE());
            BigDecimal discount = getEntryBigDecimalValue(datamodel, index, getDISCOUNTRATE());
            taxAmount = CalculateUtils.calTaxAmountByDiscountPercent(qty, taxPrice, discount, scale);
            // 如果计价数量大于0,按此计算
            // 报价含税金额/计价数量 = 含税金额
            Object price_uomObj = this.getEntryObject(datamodel, index, "price_uom");
            // The raw value is parsed through its string form. Null becomes zero, and zero or
            // negative values skip the division. A string that is not numeric makes the BigDecimal
            // constructor throw.
            BigDecimal price_uom = (null == price_uomObj) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(price_uomObj));// 计价数量
            if (price_uom.compareTo(BigDecimal.ZERO) > 0) {// 计价数量大于0的情况下
                taxAmount = taxAmount.divide(price_uom, scale, RoundingMode.HALF_UP);
            }
        } else {
            // Tax-exclusive mode only combines the amount and tax already on the row. In
            // calByEntryQtyChange both are written before this method runs.
            BigDecimal amount = getEntryBigDecimalValue(datamodel, index, getAMOUNT());
            BigDecimal tax = getEntryBigDecimalValue(datamodel, index, getTAX());
            taxAmount = CalculateUtils.calTaxAmount(amount, tax, scale);
        }
        datamodel.setValue(getTAXAMOUNT(), taxAmount, index);
    }

    /**
     * This mirrors calEntryTaxAmount. In tax-inclusive mode the net amount comes from the
     * tax-inclusive amount and the tax, with no price_uom division, because that division was
     * already applied to the tax-inclusive amount. Otherwise quantity times price, less the
     * discount percent, is divided by a positive price_uom.
     */
    public void calEntryAmount(IDataModel datamodel, String entryKey) {
        String taxType = this.getHeadStringValue(datamodel, getTAXTYPE());
        boolean containTax = isContainTax(taxType);
        int index = datamodel.getEntryCurrentRowIndex(entryKey);

        BigDecimal amount = BigDecimal.ZERO;
        int scale = getAmtPrecision(datamodel, entryKey);
        if (containTax) {
            BigDecimal taxAmount = getEntryBigDecimalValue(datamodel, index, getTAXAMOUNT());
            BigDecimal tax = getEntryBigDecimalValue(datamodel, index, getTAX());

            amount = CalculateUtils.calAmountInTax(taxAmount, tax, scale);

        } else {
            BigDecimal discountRate = getEntryBigDecimalValue(datamodel, index, getDISCOUNTRATE());
            BigDecimal qty = getEntryBigDecimalValue(datamodel, index, getQTY());
            BigDecimal price = getEntryBigDecimalValue(datamodel, index, getPRICE());
            amount = CalculateUtils.calAmountByDiscountPercent(qty, price, discountRate, scale);
            // 如果计价数量大于0,按此计算
            // 报价金额/计价数量 = 金额
            Object price_uomObj = this.getEntryObject(datamodel, index, "price_uom");
            // Same parsing rule as for the tax amount: null, zero or negative values leave the
            // amount undivided.
            BigDecimal price_uom = (null == price_uomObj) ? BigDecimal.ZERO : new BigDecimal(String.valueOf(price_uomObj));// 计价数量
            if (price_uom.compareTo(BigDecimal.ZERO) > 0) {// 计价数量大于0的情况下
                amount = amount.divide(price_uom, scale, RoundingMode.HALF_UP);
            }
        }
        datamodel.setValue(getAMOUNT(), amount, index);
    }

    /**
     * @desc  根据精度配置,获取币别的amt精度
     * @param datamodel
     * @param entryKey
     * @return
     */
    protected int getAmtPrecision(IDataModel datamodel, String entryKey) {
        // 默认精度
        int amtPrecision = 6;
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        Object currency = datamodel.getValue("currency", index);
        // Precision falls back to 6 unless the currency value at the current row index is a
        // DynamicObject. For example, a currency with amtprecision 2 gives every amount
        // calculation a scale of 2.
        if (currency instanceof DynamicObject) {
            DynamicObject curr = (DynamicObject) currency;
            amtPrecision = curr.getInt("amtprecision");
        }
        return amtPrecision;
    }

    /**
     * @desc  根据精度配置,获取币别的price精度
     * @param datamodel
     * @param entryKey
     * @return
     */
    protected int getPricePrecision(IDataModel datamodel, String entryKey) {
        // 默认精度
        int pricePrecision = 6;
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        Object currency = datamodel.getValue("currency", index);
        // Same lookup as getAmtPrecision, but it reads priceprecision and also defaults to 6.
        if (currency instanceof DynamicObject) {
            DynamicObject curr = (DynamicObject) currency;
            pricePrecision = curr.getInt("priceprecision");
        }
        return pricePrecision;
    }

    /**
     * @desc  是否需要计本位币数据
     * @param pro
     * @return
     */
    public boolean isCalLocalEntryData(String pro) {
        // Only the parent's price, tax price, amount and tax-inclusive amount keys, or the literal
        // exrate, trigger local recalculation. Tax and discount changes do not.
        boolean isCalLocal = false;
        if (this.getPRICE().equals(pro)
                || this.getTAXPRICE().equals(pro)
                || this.getAMOUNT().equals(pro)
                || this.getTAXAMOUNT().equals(pro)
                || "exrate".equals(pro)) {
            isCalLocal = true;
        }
        return isCalLocal;
    }

    /**
     * @desc  计算本位币数据
     * @param datamodel
     * @param entryKey
     */
    public void calcLocalPriceAndAmount(IDataModel datamodel, String entryKey) {
        // Reads the bill head and the current entry row and converts five fields with
        // PsscExchangeRateUtils.calcLocalValue. Prices use the priceprecision setting; tax and
        // amounts use amtprecision.
        DynamicObject billObj = datamodel.getDataEntity();
        int index = datamodel.getEntryCurrentRowIndex(entryKey);
        DynamicObject entryObj = datamodel.getEntryRowEntity(entryKey, index);

        datamodel.setValue("locprice",
                PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, "price", "priceprecision"),
                index);

        datamodel.setValue("loctaxprice",
                PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, "taxprice", "priceprecision"),
                index);

        datamodel.setValue("loctax",
                PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, "tax", "amtprecision"),
                index);

        datamodel.setValue("locamount",
                PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, "amount", "amtprecision"),
                index);

        datamodel.setValue("loctaxamount",
                PsscExchangeRateUtils.calcLocalValue(billObj, entryObj, "taxamount", "amtprecision"),
                index);

        // Must follow the five writes above, because calLocalSum reads locamount and loctaxamount
        // back from the entry rows.
        calLocalSum(datamodel, entryKey);
    }

    @Override
    protected void calSum(IDataModel datamodel, String entryKey) {
        // Parent totals come first, then local totals. Any path that calls calSum, including the
        // no-current-row branch of proChanged, therefore keeps both sets in step.
        super.calSum(datamodel, entryKey);
        calLocalSum(datamodel, entryKey);
    }

    /**
     * @desc  计算本位币合计金额
     * @param datamodel
     * @param entryKey
     */
    public void calLocalSum(IDataModel datamodel, String entryKey) {
        // Adds locamount and loctaxamount over every row of the entry and writes them to the head.
        // For example, rows holding 100 and 50.5 give sumlocamount 150.5, and an empty entry gives
        // 0 for both totals.
        BigDecimal sumLocalAmount = BigDecimal.ZERO;
        BigDecimal sumLocalTaxAmount = BigDecimal.ZERO;
        DynamicObjectCollection col = datamodel.getEntryEntity(entryKey);
        for (DynamicObject entry : col) {
            sumLocalAmount = sumLocalAmount.add(entry.getBigDecimal("locamount"));
            sumLocalTaxAmount = sumLocalTaxAmount.add(entry.getBigDecimal("loctaxamount"));
        }
        datamodel.setValue("sumlocamount", sumLocalAmount);
        datamodel.setValue("sumloctaxamount", sumLocalTaxAmount);
    }
}
