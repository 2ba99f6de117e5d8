/*
 * Decides what happens after a list operation finishes on request pool records. A fixed set of
 * operation keys is ignored, and nothing further is done unless at least one record succeeded.
 * Otherwise the platform message is hidden and the code goes one of three ways: it pushes
 * directly, it opens a follow-up form through handleTask, or it asks the user to confirm when only
 * part of the selection succeeded. initContext packs the view, the successful ids and the
 * operation key into a PsscOperationContext. handleTask and directProcess then work only from that
 * context.
 */
package kd.scm.pssc.common.reqpool;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.pssc.common.PsscOperationContext;
import kd.scm.pssc.common.utils.OpenFormUtils;
import kd.scm.pssc.common.utils.PsscCommonUtils;
import kd.scm.pssc.common.utils.TaskBotpDispatchUtils;

/**
 * 基础任务的转单操作，转单之后显示
 */
public class PsscReqPoolTaskDispatcher extends AbstractListPlugin {

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        AbstractOperate operate = (AbstractOperate) args.getSource();
        String opKey = operate.getOperateKey();
        // 列表不处理的
        switch (opKey) {
            // These operation keys end here, so their standard list behaviour is left alone.
            case "refresh":
            case "close":
            case "modify":
            case "push":
            case "logquery":
            case "attach":
            case "viewlog":
                return;
            default:
                break;
        }
        OperationResult result = args.getOperationResult();
        // 无操作结果时不处理
        if (null == result) {
            return;
        }
        // 根据结果类型弹出不同的弹框
        int successPkIdCount = result.getSuccessPkIds().size();
        // 存在按钮操作成功的记录 ，则单据拦截下，弹框给提示信息
        if (successPkIdCount > 0) {
            // The platform message is hidden because this method shows its own confirm,
            // notification or form instead.
            result.setShowMessage(false);
            // 存在场景名时直接按场景名进行处理
            if (operate.getOption().containsVariable("sourcename")) {
                String sourceName = operate.getOption().getVariableValue("sourcename");
                if ("MessageCallBackType".equals(sourceName)){
                    // 界面处理
                    PsscOperationContext context = initContext(args);
                    // The three push keys skip the follow-up form and push the successful ids
                    // straight away.
                    if ("pushsrcdemand".equals(context.getOperationKey()) || "pushorder".equals(context.getOperationKey())
                            || "pushsrcproject".equals(context.getOperationKey())) {
                        directProcess(context);
                    }else {
                        handleTask(context);
                    }
                }
            } else {
                int count = result.getBillCount();
                // Example: 5 selected and 5 succeeded goes to handleTask. With 5 selected and 3
                // succeeded, a confirm reading "已选择5条，可处理3条" shows the accumulated result text,
                // and its callback id reqpoolcalbackid carries the operation.
                if (count == successPkIdCount) {
                    PsscOperationContext context = initContext(args);
                    handleTask(context);
                } else {
                    String titile = String.format(ResManager.loadKDString("已选择%1$s条，可处理%2$s条，是否继续？",
                            "PsscReqPoolTaskDispatcher_1", "scm-pssc-common"), count, result.getSuccessPkIds().size());
                    this.getView().showConfirm(titile, this.getOperationResult(result), MessageBoxOptions.OKCancel,
                            ConfirmTypes.Default, new ConfirmCallBackListener("reqpoolcalbackid", operate));
                }
            }
        } else {
            // 结果提示
            this.getOperationResult(result);
        }
    }

    /**
     * 返回操作结果
     * @param result              {@link OperationResult}
     * @return                    处理结果
     */
    public String getOperationResult(OperationResult result) {
        // 积累结果
        return PsscCommonUtils.dealOperationResult(result, false);
    }

    /**
     * 处理操作上下文
     * @param evt                   处理事件
     * @return                      操作上下文
     */
    public PsscOperationContext initContext(AfterDoOperationEventArgs evt) {
        OperationResult result = evt.getOperationResult();
        PsscOperationContext context = new PsscOperationContext();
        List<Object> pkIds = result.getSuccessPkIds();
        Set<Long> selectIds = new HashSet<Long>(pkIds.size());
        for (Object pkId : pkIds) {
            // Each successful primary key is cast to Long; a key of another type throws
            // ClassCastException.
            selectIds.add((Long) pkId);
        }
        context.setView(this.getView());
        context.setHandleIds(selectIds);
        context.setOperationKey(((AbstractOperate) evt.getSource()).getOperateKey());
        return context;
    }


    /**
     * 进行具体的任务处理
     * @param context                 上下文
     */
    public void handleTask(PsscOperationContext context) {
        // Nothing happens unless the context reports verification passed.
        if (context.isVerifyOk()) {
            Map<String, Object> paramMap = new HashMap<>(4);
            paramMap.put("handle_ids", context.getHandleIds());
            paramMap.put("opkey", context.getOperationKey());
            paramMap.put("entitykey", getView().getEntityId());
            // The follow-up form key is derived from the operation key, and the form opens only if
            // an object type with that number exists.
            String opNumber = PsscCommonUtils.getOpNumber(context.getOperationKey(),"","");
            QFilter qfilter=new QFilter("number", "=", opNumber);

            if(QueryServiceHelper.exists("bos_objecttype", qfilter.toArray())){
                ShowType showType = ShowType.Modal;
                // Only pssc_reqpool_contactorder opens in a main tab; every other form opens
                // modally. The CloseCallBack uses the form key as its action id, so closing
                // returns to this plugin.
                if("pssc_reqpool_contactorder".equals(opNumber)){
                    showType = ShowType.MainNewTabPage;
                }
                OpenFormUtils.openDynamicPage(getView(), opNumber, showType, paramMap,
                        new CloseCallBack(this, opNumber));
            }
           
            // A success notification stays up for 5000 ms, and only when the context holds both a
            // handled flag and a message.
            if (context.isHandleOk() && null != context.getMessage()) {
                this.getView().showSuccessNotification(context.getMessage().toString(), 5000);
            }
        }
    }

    /**
     * 直接下推
     * @param context          处理上下文
     */
    private void directProcess(PsscOperationContext context) {
        // With null handle ids, no push is made.
        if (context.getHandleIds() != null) {
            TaskBotpDispatchUtils.doPush(this.getView(), context.getHandleIds().toArray(), context.getOperationKey());
        }
    }
}
