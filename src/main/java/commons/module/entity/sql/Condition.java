package commons.module.entity.sql;

/**
 * 实体类条件.
 */
public interface Condition {
	/**
	 * get the condition string
	 */
	public String getCondition();
}
