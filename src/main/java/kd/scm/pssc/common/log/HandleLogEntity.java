/*
 * Holds one handling-log record in memory before it is saved. The constructor stores the remark
 * and detail and stamps the current request user and the creation time. The bill, entity and
 * operation fields start null and are filled through setters, as the service's updateLogInfo
 * methods do. PsscHandleLogHelper.log then copies every field into a pssc_handlelog object.
 */
package kd.scm.pssc.common.log;

import java.util.Date;

import kd.bos.context.RequestContext;

public class HandleLogEntity {
	
	private String optype;
	private String opkey;
	private String remark;
	private String detail;
	private String handletype;
	/**
	 * User id taken from the request context when the entry is built. setHandler can replace it.
	 */
	private Long handler;
	/**
	 * Set when the entry is built, so it records build time rather than save time. The helper uses
	 * the save time only if this field has been set to null.
	 */
	private Date handledate;
	private Long billid;
	private String billno;
	private String entitykey;

	/**
	 * Remark and detail are stored as given, even when null.
	 */
	public HandleLogEntity(String remark, String detail) {
        super();
        this.remark = remark;
        this.detail = detail;
        this.handler = RequestContext.get().getCurrUserId();
        this.handledate = new Date();
    }

	public String getOptype() {
		return optype;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public String getOpkey() {
		return opkey;
	}

	public void setOpkey(String opkey) {
		this.opkey = opkey;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getHandletype() {
		return handletype;
	}

	public void setHandletype(String handletype) {
		this.handletype = handletype;
	}

	public Long getHandler() {
		return handler;
	}

	public void setHandler(Long handler) {
		this.handler = handler;
	}

	public Date getHandledate() {
		return handledate;
	}

	public void setHandledate(Date handledate) {
		this.handledate = handledate;
	}

	public Long getBillid() {
		return billid;
	}

	public void setBillid(Long billid) {
		this.billid = billid;
	}

	public String getEntitykey() {
		return entitykey;
	}

	public void setEntitykey(String entitykey) {
		this.entitykey = entitykey;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}
	
	
}
