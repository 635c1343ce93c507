/*
 * Joins a list of SQLCondition objects into one condition string, placing each condition's link
 * style between it and the next.
 */
package commons.module.entity.sql;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Where后的查询语句Group
 * 
 *
 */
public class SQLConditionGroup implements Condition {
	
	private List<SQLCondition> conditions = new ArrayList<SQLCondition>();
	
	public void setConditions(SQLCondition condition){
		this.conditions.add(condition);
	}
	
	public List<SQLCondition> getConditions(){
		return this.conditions;
	}
	
	public void setCondition(SQLCondition condition){
		this.setConditions(condition);
	}

	/**
	 * 获得多个查询单值的SQL字符串,是单值条件getCondition()的扩展
	 */
	@Override
	public String getCondition() {
		
		Iterator<SQLCondition> conditionIt = conditions.iterator();
		
		StringBuffer str = new StringBuffer();
		
		while(conditionIt.hasNext()){
			
			SQLCondition condition = conditionIt.next();
			
			str.append(condition.getCondition());
			
			// Example: " a = 1" with link AND, then " b = 2", gives " a = 1 AND  b = 2"; the last
			// condition's link style is never used, and an empty list gives "".
			if(conditionIt.hasNext()){
			
				str.append(" ");
				str.append(condition.getLinkStyle());
				str.append(" ");
				
			}
			
		}
		
		return str.toString();
		
	}

}
