// Stand-in for the platform's push result display: the report, the one target bill, or the list of targets
// (of the push's target entity), each shown with the push's custom parameters.
package kd.bos.form.operate.botp;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;

public class Push {

    public static void showReport(IFormView view, PushArgs args, ConvertOperationResult result) {
        FormShowParameter report = new FormShowParameter();
        report.setFormId("botp_report");
        report.getCustomParams().putAll(args.getCustomParams());
        report.getCustomParams().put("success", result.isSuccess());
        report.getCustomParams().put("message", result.getMessage());
        report.getCustomParams().put("reports", result.getBillReports());
        view.showForm(report);
    }

    public static void showTargetBill(IFormView view, PushArgs args, ConvertOperationResult result, boolean inCurrentPage) {
        BillShowParameter bill = new BillShowParameter();
        bill.setFormId(args.getTargetEntityNumber());
        bill.getCustomParams().putAll(args.getCustomParams());
        bill.setBillStatus(BillOperationStatus.EDIT);
        if (result.getTargetBillIds().isEmpty()) {
            bill.getCustomParams().put("targetPageId", result.getCachePageIds().iterator().next());
        } else {
            bill.setPkId(result.getTargetBillIds().iterator().next());
        }
        view.showForm(bill);
    }

    public static void showMultiTargetBills(IFormView view, PushArgs args, ConvertOperationResult result, boolean inCurrentPage) {
        ListShowParameter list = new ListShowParameter();
        list.setBillFormId(args.getTargetEntityNumber());
        list.getCustomParams().putAll(args.getCustomParams());
        result.getTargetBillIds().forEach(list::addLinkQueryPkId);
        list.getCustomParams().put("targetPageIds", result.getCachePageIds());
        view.showForm(list);
    }
}
