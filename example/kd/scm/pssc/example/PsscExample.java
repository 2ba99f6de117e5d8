/*
 * Runs the request-pool main path against the in-memory store. First it saves the setup: an org
 * with the task pool enabled, two materials, a buyer allowed on both, a two-line purchase
 * application, a price for one material and an apply-to-order convert rule. It then builds one
 * task per application line and passes the tasks through autoProcess. Tasks whose stored purchase
 * method is order become the succeeded keys of a pushorder operation sent to the request-pool
 * dispatcher. Each saved order's line quantities are added to the joined quantity of their source
 * lines, and then the order status conversion runs. The stored task state is printed after each
 * stage, so the steps must keep this order.
 */
package kd.scm.pssc.example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.scm.pssc.common.helper.status.PsscPurOrderStatusConvertService;
import kd.scm.pssc.common.reqpool.PsscReqPoolTaskDispatcher;
import kd.scm.pssc.common.utils.PsscAutoprocessUtil;
import kd.scm.pssc.common.utils.PsscCommonUtils;

/**
 * Plays the platform's part on the main path: saves a purchase application and its tasks, processes the tasks,
 * pushes the ordered ones to a purchase order from the request-pool list, writes the ordered quantity back and
 * lets the task status follow the order.
 */
public class PsscExample {

    /**
     * Builds an object of the entity from alternating name/value arguments and saves it at once.
     * Each name must be a String followed by its value, and an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static DynamicObject save(String entity, Object... values) {
        DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(entity);
        for (int i = 0; i < values.length; i += 2) {
            obj.set((String) values[i], values[i + 1]);
        }
        SaveServiceHelper.save(new DynamicObject[] {obj});
        return obj;
    }

    private static void print(String step, List<DynamicObject> tasks) {
        System.out.println(step);
        for (DynamicObject task : tasks) {
            // Reloads each task by key instead of reading the in-memory object, so the printout
            // shows what processing actually stored.
            DynamicObject saved = BusinessDataServiceHelper.loadSingle(task.getPkValue(), "pssc_mytask");
            // Resolves the handler by handler_id; when no operator is found, the line prints a
            // dash.
            DynamicObject handler = BusinessDataServiceHelper.loadSingle(saved.getLong("handler_id"), "bd_operator");
            System.out.printf("  %s  method=%s  handler=%s  status=%s%n", saved.getString("number"), saved.getString("purmethod"),
                    handler == null ? "-" : handler.getString("operatorname"), saved.getString("handlestatus"));
        }
    }

    public static void main(String[] args) {
        // The current user id equals the operatorid of the buyer saved below.
        RequestContext.get().setCurrUserId(7001L);
        RequestContext.get().setUserName("Li");
        DynamicObject org = save("bos_org", "name", "Purchasing org");
        // Enables enabletaskpool for this org. StatusConvertTest shows that lines of an org with
        // this parameter set to false keep their task status.
        save("stub_param", "app", "31XT84JCMC=K", "key", "enabletaskpool", "org", org.getPkValue(), "value", "true");
        DynamicObject bolt = save("bd_material", "name", "Bolt");
        // masterid is set to the material's own key only after the save, on the in-memory object
        // that the control rows, application lines and tasks then reference.
        bolt.set("masterid", bolt.getPkValue());
        DynamicObject nut = save("bd_material", "name", "Nut");
        nut.set("masterid", nut.getPkValue());
        DynamicObject buyer = save("bd_operator", "operatorname", "Li", "operatorid", 7001L);
        DynamicObject control = BusinessDataServiceHelper.newDynamicObject("msbd_puropermaterctrl");
        // Sets the control header from name/value pairs without saving, because the entry rows
        // must be added before the single save below.
        for (Object[] value : new Object[][] {{"org", org.getPkValue()}, {"controldimension", "OPER_MATER"}, {"controltype", "ALLOW"},
                {"enable", "1"}, {"status", "C"}, {"modifytime", new Date()}}) {
            control.set((String) value[0], value[1]);
        }
        // Adds one allow row per material, both for the same buyer.
        for (DynamicObject material : new DynamicObject[] {bolt, nut}) {
            DynamicObject row = control.getDynamicObjectCollection("entryentity").addNew();
            row.set("material", material);
            row.set("operator", buyer);
        }
        SaveServiceHelper.save(new DynamicObject[] {control});
        DynamicObject apply = BusinessDataServiceHelper.newDynamicObject("pm_purapplybill");
        apply.set("billno", "PA-001");
        apply.set("org", org.getPkValue());
        // Both lines ask for 10 and start with joinqty 0; the writeback loop further down raises
        // joinqty from the saved orders.
        for (DynamicObject material : new DynamicObject[] {bolt, nut}) {
            DynamicObject line = apply.getDynamicObjectCollection("billentry").addNew();
            line.set("material", material);
            line.set("qty", new BigDecimal(10));
            line.set("joinqty", BigDecimal.ZERO);
        }
        SaveServiceHelper.save(new DynamicObject[] {apply});
        // Only the bolt gets a tax-included price of 2.50; the nut has none.
        save("stub_price", "org", org.getPkValue(), "material", bolt.getPkValue(), "priceandtax", new BigDecimal("2.50"));
        // The rule maps application lines to order lines and names the order-line fields that
        // carry the source bill id, entry id and entity; the writeback loop matches lines through
        // srcbillentryid.
        save("stub_convertrule", "ruleid", "purapply-purorder", "source", "pm_purapplybill", "target", "pm_purorderbill", "entrykey", "billentry",
                "srcbillidfield", "srcbillid", "srcentryidfield", "srcbillentryid", "srcentityfield", "srcbillentity");
        List<DynamicObject> tasks = new ArrayList<>();
        for (DynamicObject line : apply.getDynamicObjectCollection("billentry")) {
            DynamicObject task = BusinessDataServiceHelper.newDynamicObject("pssc_mytask");
            // Numbers come from the list size, giving TASK-1 and TASK-2; purmethod starts empty.
            task.set("number", "TASK-" + (tasks.size() + 1));
            task.set("purmethod", "");
            task.set("purorg", org.getPkValue());
            task.set("reqorg", org.getPkValue());
            task.set("material", line.get("material"));
            task.set("srcbillid", apply.getPkValue());
            // srcbillid and srcentryid tie the task to its application line, which is how the
            // status conversion later finds it.
            task.set("srcentryid", line.getPkValue());
            // The key is assigned up front, giving each task the key that print and the dispatcher
            // later load it by.
            PsscCommonUtils.setPrimaryKey(task);
            tasks.add(task);
        }

        PsscAutoprocessUtil.autoProcess(tasks, false);
        print("After autoProcess:", tasks);

        // The view records the forms and notifications the dispatcher asks for; they are printed
        // after the operation.
        FormView view = new FormView("pssc_mytask", new FormShowParameter(), null);
        PsscReqPoolTaskDispatcher dispatcher = new PsscReqPoolTaskDispatcher();
        dispatcher.setView(view);
        OperateOption option = OperateOption.create();
        // With sourcename MessageCallBackType, ReqPoolTest expects pushorder to create the order
        // directly and open it.
        option.setVariableValue("sourcename", "MessageCallBackType");
        OperationResult result = new OperationResult();
        for (DynamicObject task : tasks) {
            // Only tasks stored with purmethod order count as succeeded; if none do, the bill
            // count below is 0.
            if ("order".equals(BusinessDataServiceHelper.loadSingle(task.getPkValue(), "pssc_mytask").getString("purmethod"))) {
                result.getSuccessPkIds().add(task.getPkValue());
            }
        }
        result.setBillCount(result.getSuccessPkIds().size());
        // An empty anonymous AbstractOperate subclass carries the pushorder key and option into
        // the event.
        dispatcher.afterDoOperation(new AfterDoOperationEventArgs(new AbstractOperate("pushorder", option) {
        }, result));
        print("After the pushorder list operation:", tasks);
        for (FormShowParameter shown : view.getShownForms()) {
            // Non-bill forms print an empty key.
            Object pk = shown instanceof BillShowParameter ? ((BillShowParameter) shown).getPkId() : "";
            System.out.println("  the view was asked to show " + shown.getFormId() + " " + pk);
        }
        view.getNotifications().forEach(message -> System.out.println("  the view was asked to notify: " + message));

        // Writeback: each order line's qty is added to the joinqty of the application line whose
        // id equals its srcbillentryid. For example, an order line of 10 makes joinqty 0 + 10 =
        // 10.
        List<String> orderIds = new ArrayList<>();
        // Reloads the application so the sums start from its stored joinqty.
        DynamicObject applied = BusinessDataServiceHelper.loadSingle(apply.getPkValue(), "pm_purapplybill");
        for (DynamicObject order : ORM.rows("pm_purorderbill")) {
            orderIds.add(String.valueOf(order.getPkValue()));
            for (DynamicObject orderLine : order.getDynamicObjectCollection("billentry")) {
                for (DynamicObject line : applied.getDynamicObjectCollection("billentry")) {
                    if (line.getLong("id") == orderLine.getLong("srcbillentryid")) {
                        line.set("joinqty", line.getBigDecimal("joinqty").add(orderLine.getBigDecimal("qty")));
                    }
                }
            }
        }
        // Saves before the status conversion, because StatusConvertTest shows that the task status
        // follows joinqty against qty: 10 of 10 gives E and 4 of 10 gives D.
        SaveServiceHelper.save(new DynamicObject[] {applied});
        // Passes every stored order id with the save operation and no variables.
        new PsscPurOrderStatusConvertService().statusConvert(orderIds, "save", null);
        print("After the purchase order was saved:", tasks);
    }
}
