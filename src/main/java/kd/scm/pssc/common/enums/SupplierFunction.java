/*
 * Lists the functions a supplier can serve, purchasing, settlement, receiving payment and
 * supplying, with codes "1" to "4" and labels from the mpscmm-mspur resource group; both fields
 * are final, and the enum offers no lookup from a code back to its constant.
 */
package kd.scm.pssc.common.enums;

import kd.bos.bundle.MultiLangEnumBridge;

public enum SupplierFunction {

    PURCHASE(new MultiLangEnumBridge("采购","SupplierFunction_0","mpscmm-mspur", new Object[0]),"1"),
    INVOICE(new MultiLangEnumBridge("结算","SupplierFunction_1","mpscmm-mspur", new Object[0]),"2"),
    RECEIVE(new MultiLangEnumBridge("收款","SupplierFunction_2","mpscmm-mspur", new Object[0]),"3"),
    DELIVER(new MultiLangEnumBridge("供货","SupplierFunction_3","mpscmm-mspur", new Object[0]),"4");

    private final MultiLangEnumBridge enumBridge;
    private final String value;

    public String getName(){
        return enumBridge.loadKDString();
    }

    public String getValue() {
        return value;
    }

    SupplierFunction(MultiLangEnumBridge enumBridge, String value) {
        this.enumBridge = enumBridge;
        this.value = value;
    }
}
