/*
 * Entity number and header field keys of the inventory bill template, covering id and org, dates,
 * type, settlement, tax flag, totals and receiving address.
 */
package kd.scm.pssc.common.constant;

/**
 * @desc  库存引单常量
 */
public class InvBillConst {

    /**
     * DT names the template entity itself; every other constant here is a field key on that
     * entity.
     */
    public static final String DT = "im_billtpl";

    public static final String ID = "id";// 库存引单ID

    public static final String ORG = "org";// 组织

    public static final String BIZTIME = "biztime";// 业务日期

    public static final String BOOKDATE = "bookdate";// 入账时间

    public static final String BILLTYPE = "billtype";// 单据类型

    public static final String BIZTYPE = "biztype";// 业务类型

    public static final String SETTLETYPE = "settletype";// 结算方式

    public static final String ISTAX = "istax";// 是否含税

    public static final String TOTALTAXAMOUNT = "totaltaxamount";// 合计含税总金额

    public static final String TOTALALLAMOUNT = "totalallamount";// 合计总金额

    public static final String RECEIVE_ADDRESS = "receiveaddress";// 收货地址
}
