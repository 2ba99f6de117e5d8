package kd.scm.pssc.common.helper.status;

import java.util.List;

/**
 * @Description 数据状态关联方法接口
 */
public interface IPsscStatusConvertService {
	
	/**
	 * 数据状态关联转换方法，使用指定参数
	 * @param businesskeys 单据id集合，某些场景用不到
	 * @param operation 操作标识
	 * @param variables 变量，某些场景才会用到
	 */
	void statusConvert(List<String> businesskeys, String operation, String variables);
	
}
