package kd.scm.pssc.common.constant.perm;

/**
 * @Description 权限标识常量
 */
public interface PermConstant {
        // 查看物料权限项
        String VIEW_ITEM_ID	= "47150e89000000ac";

}
