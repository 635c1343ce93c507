/*
 * Keeps one map for the whole process from a class name to its parsed table description; addCache
 * replaces any earlier entry for the same name, and getCache returns null for a name never added.
 */
package commons.module.entity.annotation;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 注解处理缓存类.
 *
 */
public class AnnotationCache {
	
	private static Map<String,TableAnnotationDetail> tableDetail = new HashMap<String,TableAnnotationDetail>();
	
	private AnnotationCache(){
	
	}
	
	public static void addCache(String className,TableAnnotationDetail detail){
		tableDetail.put(className,detail);
	}
	
	public static TableAnnotationDetail getCache(String className){
		return tableDetail.get(className);
	}

}
