/*
 * Opens a dynamic form or a bill page from the current view. Both paths set the optional custom
 * parameters, reuse of an open page, close callback and show type before calling showForm. Each
 * shorter overload passes a null page id, so every call opens a fresh page.
 */
package kd.scm.pssc.common.utils;

import java.util.Map;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.util.StringUtils;

/**
 * 打开动态表单工具类
 * 
 *
 */
public class OpenFormUtils {
	
	public static void openDynamicPage(IFormView currView,String pageKey,ShowType showType,Map<String,Object> paramMap,CloseCallBack closeCallBack) {
		openDynamicPage(currView,pageKey,showType,paramMap,closeCallBack,null);
	}

	/**
	 * 打开动态表单
	 * @param currView IFormView
	 * @param pageKey pageKey
	 * @param showType 打开方式
	 * @param paramMap 自定义参数
	 * @param closeCallBack CloseCallBack
	 * @param pageId 已打开页面的pageId
	 */
	public static void openDynamicPage(IFormView currView,String pageKey,ShowType showType,Map<String,Object> paramMap,CloseCallBack closeCallBack,String pageId) {
		FormShowParameter fsp = new FormShowParameter();
		fsp.setFormId(pageKey);
		if(paramMap != null){
			fsp.setCustomParams(paramMap);
		}
		// The given page id is applied only while a view with that id still exists; otherwise the
		// platform assigns a new page.
		if (StringUtils.isNotEmpty(pageId)) {
			IFormView openedView = currView.getViewNoPlugin(pageId);
			if (null != openedView) {
				fsp.setPageId(pageId);
			}
		}
		if (closeCallBack != null) {
			fsp.setCloseCallBack(closeCallBack);
		}
		fsp.getOpenStyle().setShowType(showType);
		currView.showForm(fsp);
	}
	
	public static void openBillPage(IFormView currView,String pageKey,Object billId,BillOperationStatus billOperationStatus,ShowType showType,Map<String,Object> paramMap, CloseCallBack closeCallBack) {
		openBillPage(currView,pageKey,billId,billOperationStatus,showType,paramMap,closeCallBack,null);
	}

	public static void openBillPage(IFormView currView,String pageKey,Object billId,BillOperationStatus billOperationStatus,ShowType showType,Map<String,Object> paramMap, CloseCallBack closeCallBack, String pageId) {
		BillShowParameter bsp = new BillShowParameter();
		bsp.setFormId(pageKey);
		// The id is parsed as a long from its text. Only a positive id is set as the primary key,
		// so 0 or a negative id opens without one. Non-numeric text throws NumberFormatException.
		if (billId != null && Long.parseLong(billId.toString()) > 0L) {
			bsp.setPkId(billId);
		}
		bsp.setBillStatus(billOperationStatus);
		bsp.getOpenStyle().setShowType(showType);
		if(paramMap != null){
			bsp.setCustomParams(paramMap);
		}
		if (StringUtils.isNotEmpty(pageId)) {
			IFormView openedView = currView.getViewNoPlugin(pageId);
			if (null != openedView) {
				bsp.setPageId(pageId);
			}
		}
		if (closeCallBack != null) {
			bsp.setCloseCallBack(closeCallBack);
		}
		currView.showForm(bsp);
	}
}
