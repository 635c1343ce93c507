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
	
	public static void addCache(String classPath,TableAnnotationDetail detaiil){
		tableDetail.put(classPath,detaiil);
	}
	
	public static TableAnnotationDetail getCache(String classPath){
		return tableDetail.get(classPath);
	}

}
