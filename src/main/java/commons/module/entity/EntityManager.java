/*
 * Creates Entity instances for annotated bean classes. It borrows a pooled connection, looks up
 * the bean's parsed table annotation in a cache keyed by class name, and parses the class on a
 * miss. Each call takes a new connection that the returned Entity holds until its close is called.
 */
package commons.module.entity;

import commons.module.entity.annotation.AnnotationCache;
import commons.module.entity.annotation.TableAnnotationDetail;
import commons.module.entity.annotation.TableAnnotationParser;

import java.sql.Connection;

/**
 * Entity管理类，至关重要. ·获于Entity初始的网关·对外开放，唯一的Entity引用
 */
public class EntityManager {

  private EntityManager() {
  }

  public static <T, PK> Entity<T, PK> getEntity(String entityName, Class<T> prototype)
                                                                               throws EntityException {
    // Throws the connection error code if the pool was never set up.
    Connection connection = EntityConnectionManager.getConnection();
    TableAnnotationDetail annotation = AnnotationCache.getCache(prototype.getName());
    if (annotation == null) {
      annotation = TableAnnotationParser.parse(prototype);
    }
    // Runs on cache hits as well, storing the same annotation again under the class name.
    AnnotationCache.addCache(prototype.getName(), annotation);
    return new Entity<T, PK>(connection, annotation, prototype);
  }

  public static <T, PK> Entity<T, PK> getEntity(Class<T> prototype)
                                                                   throws EntityException {
    // Delegates with an empty entity name.
    return EntityManager.getEntity("", prototype);
  }

}
