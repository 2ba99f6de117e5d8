// Stand-in for the platform's bill page states.
package kd.bos.bill;

public enum BillOperationStatus {
    EDIT, VIEW
}
