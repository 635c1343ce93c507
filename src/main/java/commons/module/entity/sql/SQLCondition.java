/*
 * One comparison rendered as " name symbol value", with the value already formatted and quoted by
 * the setters.
 */
package commons.module.entity.sql;

/**
 * 数据表操作条件.
 *
 */
public class SQLCondition implements Condition{
	
	private String conditionName = "";
	
	private String symbol = "=";
	
	private String conditionValue = "";
	
	/**
	 * Not used by getCondition; SQLConditionGroup puts it between this condition and the next one.
	 */
	private String linkStyle = "";
	
	/**
	 * 获得一个单值的SQL字符串
	 */
	@Override
	public String getCondition() {
		
		// Example: name id, symbol = and int value 5 give " id = 5".
		return new StringBuilder(" ").append(conditionName).append(" ").append(symbol).append(" ").append(conditionValue).toString();
		
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getConditionValue() {
		return conditionValue;
	}


	public void setConditionValue(String conditionValue) {
		// Example: a'b is stored as 'a''b'; null is stored as the unquoted word null.
		String escaped = conditionValue == null ? null : conditionValue.replace("'", "''");
		this.conditionValue = escaped == null ? "null" : new StringBuilder("'").append(escaped).append("'").toString();
	}
	
	/**
	 * Numeric overloads store the number's decimal text without quotes.
	 */
	public void setConditionValue(int conditionValue) {
		this.conditionValue = new StringBuilder().append(conditionValue).toString();
	}
	
	public void setConditionValue(long conditionValue) {
		this.conditionValue = new StringBuilder().append(conditionValue).toString();
	}
	
	public void setConditionValue(double conditionValue) {
		this.conditionValue = new StringBuilder().append(conditionValue).toString();
	}
	
	public void setConditionValue(float conditionValue) {
		this.conditionValue = new StringBuilder().append(conditionValue).toString();
	}

	public String getLinkStyle() {
		return linkStyle;
	}

	public void setLinkStyle(String linkStyle) {
		this.linkStyle = linkStyle;
	}

}
