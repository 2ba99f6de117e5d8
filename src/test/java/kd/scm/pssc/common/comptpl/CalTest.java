/*
 * Tests PsscCalImpl's price and amount arithmetic on a two-row bill built by model(taxType). Row 0
 * has qty 2, a 13% tax rate, a tax-included price of 113, a tax-included amount of 226 and
 * exchange rate 7. Row 1 holds only fixed amounts. Each test edits a row-0 field, runs the
 * calculation and compares the rounded fields, while row 1 only adds to the header sums.
 */
package kd.scm.pssc.common.comptpl;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.scm.pssc.common.Store;
import org.junit.Test;

public class CalTest extends Store {

    private AbstractFormDataModel model(String taxType) {
        // Both currencies round amounts to 2 places and prices to 4, which gives the scales in the
        // expected strings.
        DynamicObject bill = obj("pssc_calbill", "taxtype", taxType, "currency", obj("bd_currency", "id", 1L, "amtprecision", 2, "priceprecision", 4),
                "loccurr", obj("bd_currency", "id", 2L, "priceprecision", 4, "amtprecision", 2));
        row(bill, "billentry", "qty", new BigDecimal(2), "taxrate", new BigDecimal(13), "discountrate", BigDecimal.ZERO,
                "taxprice", new BigDecimal(113), "taxamount", new BigDecimal(226), "discountamount", BigDecimal.ZERO, "exrate", new BigDecimal(7), "quotation", "0");
        // Row 1 is never edited; its amount 50, tax amount 50 and local amount 350 only add to the
        // sums.
        row(bill, "billentry", "amount", new BigDecimal(50), "taxamount", new BigDecimal(50), "locamount", new BigDecimal(350), "loctaxamount", new BigDecimal(350));
        AbstractFormDataModel model = new AbstractFormDataModel(bill, "billentry");
        // Row 0 is the current row; the last test moves it to -1.
        model.setEntryCurrentRowIndex("billentry", 0);
        return model;
    }

    /**
     * Joins field=value pairs with spaces so that one assertion compares every field; a null value
     * prints as null.
     */
    private static String values(DynamicObject obj, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (String field : fields) {
            sb.append(field).append('=').append(obj.get(field)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void aChangedTaxAmountRecomputesTheRowTotalsAndLocalTotals() {
        // With tax type 1, 226 / 2 gives taxprice 113, and 113 / 1.13 gives price 100, amount 200
        // and tax 26. At rate 7 that is locprice 700, locamount 1400 and loctaxamount 1582. Adding
        // row 1 gives sums of 250, 276, 1750 and 1932.
        AbstractFormDataModel model = model("1");
        PsscCalImpl cal = new PsscCalImpl();
        model.setValue("taxamount", new BigDecimal("226.00"), 0);
        cal.calByEntryTaxAmountChange(model, "billentry");
        cal.calcLocalPriceAndAmount(model, "billentry");

        assertEquals("taxprice=113.0000 price=100.0000 tax=26.00 amount=200.00 locprice=700.0000 locamount=1400.00 loctaxamount=1582.00",
                values(model.getEntryRowEntity("billentry", 0), "taxprice", "price", "tax", "amount", "locprice", "locamount", "loctaxamount"));
        assertEquals("sumamount=250.00 sumtaxamount=276.00 sumlocamount=1750.00 sumloctaxamount=1932.00",
                values(model.getDataEntity(), "sumamount", "sumtaxamount", "sumlocamount", "sumloctaxamount"));
    }

    @Test
    public void anEditedAmountRecomputesPriceTaxAndTotals() {
        // With tax type 2, amount 40 plus discount 1.65 over qty 10 gives price 4.1650, and × 1.06
        // gives taxprice 4.4149. Tax is 40 × 0.06 = 2.40, and locamount is 40 × 7 = 280. The sums
        // come to 90, 92.40 and 630.
        AbstractFormDataModel model = model("2");
        DynamicObject row = model.getEntryRowEntity("billentry", 0);
        Object[] values = {"qty", new BigDecimal(10), "price", new BigDecimal("3.3"), "taxprice", new BigDecimal("3.498"), "taxrate", new BigDecimal(6),
            "discountrate", new BigDecimal(5), "discountamount", new BigDecimal("1.65"), "tax", new BigDecimal("1.88"), "taxamount", new BigDecimal("33.23")};
        for (int i = 0; i < values.length; i += 2) {
            row.set((String) values[i], values[i + 1]);
        }
        model.setValue("amount", new BigDecimal("40.00"), 0);
        new PsscCalImpl().proChanged(model, "billentry", "amount");

        assertEquals("price=4.1650 taxprice=4.4149 discountamount=1.65 amount=40.00 tax=2.40 taxamount=42.40 locamount=280.00",
                values(row, "price", "taxprice", "discountamount", "amount", "tax", "taxamount", "locamount"));
        assertEquals("sumamount=90.00 sumtaxamount=92.40 sumlocamount=630.00",
                values(model.getDataEntity(), "sumamount", "sumtaxamount", "sumlocamount"));
    }

    @Test
    public void aPricingQuantityDividesOnlyWhenPositive() {
        AbstractFormDataModel model = model("1");
        // A pricing quantity of 4 divides 226 into 56.50; zero leaves 226.00. With tax type 2,
        // price 100 × qty 2 / 4 gives 50.00.
        model.setValue("price_uom", new BigDecimal(4), 0);
        new PsscCalImpl().proChanged(model, "billentry", "price_uom");
        assertEquals(new BigDecimal("56.50"), model.getValue("taxamount", 0));

        model.setValue("price_uom", BigDecimal.ZERO, 0);
        new PsscCalImpl().proChanged(model, "billentry", "price_uom");
        assertEquals(new BigDecimal("226.00"), model.getValue("taxamount", 0));

        AbstractFormDataModel excluded = model("2");
        excluded.setValue("price", new BigDecimal(100), 0);
        excluded.setValue("price_uom", new BigDecimal(4), 0);
        new PsscCalImpl().proChanged(excluded, "billentry", "price_uom");
        assertEquals(new BigDecimal("50.00"), excluded.getValue("amount", 0));
    }

    @Test
    public void aDiscountRateReducesTheTaxIncludedAmount() {
        AbstractFormDataModel model = model("1");
        // A 5% discount on 226 gives a discount amount of 11.30, leaving 214.70.
        model.setValue("discountrate", new BigDecimal(5), 0);
        new PsscCalImpl().proChanged(model, "billentry", "discountrate");
        assertEquals("discountamount=11.30 taxamount=214.70", values(model.getEntryRowEntity("billentry", 0), "discountamount", "taxamount"));
    }

    @Test
    public void withNoCurrentRowOnlyTheTotalsAreComputed() {
        AbstractFormDataModel model = model("1");
        model.setEntryCurrentRowIndex("billentry", -1);
        // With no current row only the sums move: 226 + 50 = 276, and the local sum is row 1's 350
        // alone.
        new PsscCalImpl().proChanged(model, "billentry", "qty");
        assertEquals(new BigDecimal(276), model.getValue("sumtaxamount"));
        assertEquals(new BigDecimal(350), model.getValue("sumlocamount"));
    }
}
