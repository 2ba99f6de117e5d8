/*
 * Mutable holder for one business line's org, material or material group and its type, plus the
 * operator, person and operator group that MaterialOperatorHelper fills in. The long fields
 * default to 0 until set, and the class keeps Object's identity equality.
 */
package kd.scm.pssc.common.helper;

public class MaterialOperatorInfo {

    // 物料主数据ID
    private long materialid;
    // 物料分组ID
    private long materialgroupid;
    // 业务单据组织ID
    private long orgid;
    // 操作账号
    private long operatorid;
    // 采购员
    private long personid;
    // 操作组
    private long operatorgroupid;
    // 作单据的物料类型
    private int materialtype;
    // 采购员指定类型
    private int operatortype;


    public long getMaterialid() {
        return materialid;
    }

    public void setMaterialid(long materialid) {
        this.materialid = materialid;
    }

    public long getMaterialgroupid() {
        return materialgroupid;
    }

    public void setMaterialgroupid(long materialgroupid) {
        this.materialgroupid = materialgroupid;
    }

    public long getOrgid() {
        return orgid;
    }

    public void setOrgid(long orgid) {
        this.orgid = orgid;
    }

    public long getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(long operatorid) {
        this.operatorid = operatorid;
    }

    public long getPersonid() {
        return personid;
    }

    public void setPersonid(long personid) {
        this.personid = personid;
    }

    public long getOperatorgroupid() {
        return operatorgroupid;
    }

    public void setOperatorgroupid(long operatorgroupid) {
        this.operatorgroupid = operatorgroupid;
    }

    public int getMaterialtype() {
        return materialtype;
    }

    public void setMaterialtype(int materialtype) {
        this.materialtype = materialtype;
    }

    public int getOperatortype() {
        return operatortype;
    }

    public void setOperatortype(int operatortype) {
        this.operatortype = operatortype;
    }

    /**
     * The lookup key the helper builds on. Type 1 joins org and material id, for example org 100
     * and material 2001 give "1002001". Every other type joins org and material group id, with no
     * separator in either case.
     */
    public String getkey() {

        if (this.materialtype == 1) {
            return String.valueOf(this.getOrgid()) + String.valueOf(this.getMaterialid());
        } else {
            return String.valueOf(this.getOrgid()) + String.valueOf(this.getMaterialgroupid());
        }
    }
}
