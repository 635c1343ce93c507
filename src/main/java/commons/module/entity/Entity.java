/*
 * Maps rows of one annotated table to beans of type T over a single JDBC connection, building SQL
 * text with SQL and running it through a plain Statement. Each query method builds SQL from the
 * table annotation, sometimes with a Condition, and executes it. For every row it creates a fresh
 * T by reflection and copies the columns into bean properties through fillEntityBean. insert
 * builds its SQL from the bean, while delete and update also match on the bean's primary-key
 * columns. The statement and result set live in instance fields shared by all methods, and each
 * finally block releases them through cleanup, so one call on an instance must finish before the
 * next starts. The connection stays open across calls until close, and the transaction methods act
 * on it directly.
 */
package commons.module.entity;

import commons.module.entity.annotation.TableAnnotationDetail;
import commons.module.entity.sql.Condition;
import commons.module.entity.sql.SQL;
import commons.module.entity.sql.SQLCondition;
import commons.module.entity.sql.SQLConditionGroup;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * T is the bean class. PK is the key passed to findById and listById: a plain value for a
 * single-key table, or a bean whose properties carry the key fields for a multi-key table.
 */
public class Entity<T, PK> {

  private static Logger logger = Logger.getLogger(Entity.class.getName());
  private Connection   connection;
  /**
   * Statement and result set of the current call, kept in fields so cleanup can close them from
   * any method.
   */
  private Statement    stm;
  private ResultSet    results;
  private TableAnnotationDetail annotation;
  /**
   * Class whose name is used to create a new bean for each row, so it needs a public no-argument
   * constructor.
   */
  private Class<T>     prototype;
  
  private boolean lazyForeign = false;
  
  public boolean isLazyForeign() {
      return this.lazyForeign;
  }

  public void setLazyForeign(boolean lazyForeign) {
      this.lazyForeign = lazyForeign;
  }
  
  /**
   * The connection is kept for the life of this instance and is closed by close or finalize.
   */
  public Entity(Connection connection,
                TableAnnotationDetail annotation, 
                Class<T> prototype) {
    this.connection = connection;
    this.annotation = annotation;
    this.prototype = prototype;

  }

  /**
   * 获取所有Entity里的内容
   * @return List<T> 
   * @throws EntityException
   */
  public List<T> list() throws EntityException {
    List<T> entitys = new ArrayList<T>();
    try {
      String sql = SQL.querySQL(annotation);
      stm = connection.createStatement();
      results = stm.executeQuery(sql);
      while (results.next()) {
        // Instantiates the class by name on every row, so each list element is a separate object.
        T entityBean = (T) Class.forName(prototype.getName()).newInstance();
        fillEntityBean(entityBean, results);
        entitys.add(entityBean);
      }
      return entitys;
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      // Any failure, including a failed SQL build or bean fill, is reported with the query error
      // code and the caught exception's cause.
      throw new EntityException(EntityConstant.ME_QUERY, e.getCause());
    } finally {
      // The list is fully built before this runs, so closing the result set here loses nothing.
      cleanup();
    }
  }

  /**
   * 根据属性获取一组Bean
   */
  public List<T> listByPropertie(Condition condition) throws EntityException {
    List<T> entitys = new ArrayList<T>();
    try {
      String sql = SQL.querySQL(annotation, condition);
      logger.debug(sql);
      stm = connection.createStatement();
      results = stm.executeQuery(sql);
      while (results.next()) {
        T entityBean = (T) Class.forName(prototype.getName()).newInstance();
        fillEntityBean(entityBean, results);
        entitys.add(entityBean);
      }
      return entitys;
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_QUERY, e.getCause());
    } finally {
      cleanup();
    }
  }

  /**
   * 根据属性获取一个Bean
   */
  public T findByPropertie(Condition condition) throws EntityException {
    try {
      String sql = SQL.querySQL(annotation, condition);
      logger.debug("SQL:" + sql);
      stm = connection.createStatement();
      results = stm.executeQuery(sql);
      // Only the first row is used, and any extra rows are ignored. With no rows the method
      // returns null rather than throwing.
      if (results.next()) {
        T entityBean = (T) Class.forName(prototype.getName()).newInstance();
        fillEntityBean(entityBean, results);
        return entityBean;
      } else {
        return null;
      }
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_QUERY, e.getCause());
    } finally {
      cleanup();
    }

  }

  /**
   * 通过多个id 获取bean
   * @param pkValue
   * @throws EntityException
   */
  public List<T> listById(PK pkValue) throws EntityException {
    List<T> entitys = new ArrayList<T>();
    try {
      // For a multi-key PK, key properties left null or empty are skipped, so the query can match
      // many rows. For example, with key (orderId, lineNo) and a pk holding orderId 5 and no
      // lineNo, the condition tests only orderId, and every line of order 5 comes back.
      Condition condition = getCondition(pkValue);
      String sql = SQL.querySQL(annotation, condition);
      logger.debug(sql);
      stm = connection.createStatement();
      results = stm.executeQuery(sql);
      while (results.next()) {
        T entityBean = (T) Class.forName(prototype.getName()).newInstance();
        fillEntityBean(entityBean, results);
        entitys.add(entityBean);
      }
      return entitys;
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_QUERY, e.getCause());
    } finally {
      cleanup();
    }
  }

  /**
   * 查找单个PK
   * @param pkValue
   * @throws EntityException
   */
  public T findById(PK pkValue) throws EntityException {
    try {
      Condition condition = getCondition(pkValue);
      String sql = SQL.querySQL(annotation, condition);
      logger.debug("findById SQL:" + sql);
      stm = connection.createStatement();
      results = stm.executeQuery(sql);
      // Same key handling as listById, but only the first matching row is returned, or null.
      if (results.next()) {
        T entityBean = (T) Class.forName(prototype.getName()).newInstance();
        fillEntityBean(entityBean, results);
        return entityBean;
      } else {
        return null;
      }
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_QUERY, e.getCause());
    } finally {
      cleanup();
    }

  }

  /**
   * 插入一个Bean
   * @throws EntityException
   */
  public void insert(T entityBean) throws EntityException {
    try {
      // No key condition is built here; the whole statement comes from the bean.
      String sql = SQL.insertSQL(annotation, entityBean);
      logger.debug(sql);
      stm = connection.createStatement();
      stm.execute(sql);
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_INSERT, e.getCause());
    } finally {
      cleanup();
    }
  }

  /**
   * 删除一个Bean
   * @param entityBean
   * @throws EntityException
   */
  public void delete(T entityBean) throws EntityException {
    try {
      // Builds one AND-linked condition for each primary-key field, taking its value from the bean
      // itself.
      Iterator<EntityField> pkFields = annotation.getPkFields().iterator();
      SQLConditionGroup conditionGroup = new SQLConditionGroup();
      while (pkFields.hasNext()) {
        EntityField field = pkFields.next();
        String entityFieldName = field.getEntityField();
        Object fieldValue = BeanUtils.getProperty(entityBean, entityFieldName);
        // BeanUtils.getProperty returns a String, so the value is parsed back to the field's type
        // for createCondition's casts to succeed. For example, a LONG key holding 42 becomes "42"
        // and then Long 42. A null property becomes the text "null", which fails to parse for
        // numeric types and ends in the delete error.
        fieldValue = EntityTools.cast(fieldValue, field.getFieldType());
        SQLCondition condition = new SQLCondition();
        condition.setConditionName(field.getTableField());
        createCondition(condition, field.getFieldType(), fieldValue);
        condition.setLinkStyle("and");
        conditionGroup.setCondition(condition);
      }
      String sql = SQL.deleteSQL(annotation, entityBean, conditionGroup);
      logger.debug(sql);
      stm = connection.createStatement();
      stm.execute(sql);
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_DELETE, e.getCause());
    } finally {
      cleanup();
    }
  }

  /**
   * 更新一个Bean
   * @param entityBean
   * @throws EntityException
   */
  public void update(T entityBean) throws EntityException {
    try {
      // Key handling is the same as in delete, with the update SQL built from the same bean.
      Iterator<EntityField> pkFields = annotation.getPkFields().iterator();
      SQLConditionGroup conditionGroup = new SQLConditionGroup();
      while (pkFields.hasNext()) {
        EntityField field = pkFields.next();
        String entityFieldName = field.getEntityField();
        Object fieldValue = BeanUtils.getProperty(entityBean, entityFieldName);
        fieldValue = EntityTools.cast(fieldValue, field.getFieldType());
        SQLCondition condition = new SQLCondition();
        condition.setConditionName(field.getTableField());
        createCondition(condition, field.getFieldType(), fieldValue);
        condition.setLinkStyle("and");
        conditionGroup.setCondition(condition);
      }
      String sql = SQL.updateSQL(annotation, entityBean, conditionGroup);
      logger.debug(sql);
      stm = connection.createStatement();
      stm.execute(sql);
    } catch (Exception e) {
      logger.error(e);
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_UPDATE, e.getCause());
    } finally {
      cleanup();
    }
  }

  /**
   * Requires at least one key field in the annotation, and a pk that is neither null nor the empty
   * string. Either failure throws the PK error code before any SQL is built.
   */
  private Condition getCondition(PK pk) throws EntityException {
    Iterator<EntityField> pkFields = annotation.getPkFields().iterator();
    if (!pkFields.hasNext()) {
      throw new EntityException(EntityConstant.ME_PK, null);
    }
    if (pk == null || "".equals(pk)) {
      throw new EntityException(EntityConstant.ME_PK, null);
    }
    Condition condition = null;
    try {
      if (annotation.isMultiPrimaryKey()) {
        condition = new SQLConditionGroup();
        while (pkFields.hasNext()) {
          EntityField field = pkFields.next();
          // The pk bean's properties are read by the key fields' entity names, so for a multi-key
          // table PK must be a bean with those properties. If every key property is empty, the
          // group ends up with no conditions.
          Object value = BeanUtils.getProperty(pk, field.getEntityField());
          if (value == null || "".equals(value)) {
            continue;
          }
          value = EntityTools.cast(value, field.getFieldType());
          SQLCondition sqlCondition = new SQLCondition();
          sqlCondition.setConditionName(field.getTableField());
          createCondition(sqlCondition, field.getFieldType(), value);
          sqlCondition.setLinkStyle(" and");
          ((SQLConditionGroup) condition).setCondition(sqlCondition);
        }
      } else {
        // Only the first key field is used, and pk is passed without conversion. Its runtime type
        // must therefore match the field type: for example, an INTEGER key given Long 7 throws
        // ClassCastException, which is reported as ME_PARAM.
        SQLCondition sqlCondition = new SQLCondition();
        EntityField pkField = pkFields.next();
        sqlCondition.setConditionName(pkField.getTableField());
        createCondition(sqlCondition, pkField.getFieldType(), pk);
        condition = sqlCondition;
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw new EntityException(EntityConstant.ME_PARAM, e.getCause());
    }
    return condition;
  }
  
  /**
   * Chooses the setConditionValue overload from the field type. The value must already be the
   * matching wrapper type, and every other type, including FK and CLASS, is cast to String.
   */
  private void createCondition(SQLCondition condition, 
                               FieldType fieldType, 
                               Object fieldValue){
    if (fieldType == FieldType.INTEGER) {
      condition.setConditionValue(((Integer) fieldValue).intValue());
    } else if (fieldType == FieldType.LONG) {
      condition.setConditionValue(((Long) fieldValue).longValue());
    } else if (fieldType == FieldType.DOUBLE) {
      condition.setConditionValue(((Double) fieldValue).doubleValue());
    } else if (fieldType == FieldType.FLOAT) {
      condition.setConditionValue(((Float) fieldValue).floatValue());
    } else {
      condition.setConditionValue((String) fieldValue);
    }
  }
  
  /**
   * For each mapped field, the column is read by table name with the getter for its type. FK,
   * CLASS, CLASSES and NULL fields leave the value null, which is still set on the bean. A null
   * annotation leaves the bean unfilled.
   */
  private void fillEntityBean(T entityBean, ResultSet result) throws EntityException {
    if (annotation != null) {
      Iterator<EntityField> entityFields = annotation.getFields().iterator();
      while (entityFields.hasNext()) {
        EntityField entityField = entityFields.next();
        String entityFieldName = entityField.getEntityField();
        String tableFieldName = entityField.getTableField();
        Object value = null;
        try {
          if (FieldType.STRING == entityField.getFieldType()) {
            value = result.getString(tableFieldName);
          } else if (FieldType.LONG == entityField.getFieldType()) {
            // Under JDBC, getLong, getInt, getDouble and getFloat return 0 for SQL NULL, so a NULL
            // numeric column sets 0 on the property.
            value = result.getLong(tableFieldName);
          } else if (FieldType.INTEGER == entityField.getFieldType()) {
            value = result.getInt(tableFieldName);
          } else if (FieldType.DOUBLE == entityField.getFieldType()) {
            value = result.getDouble(tableFieldName);
          } else if (FieldType.FLOAT == entityField.getFieldType()) {
            value = result.getFloat(tableFieldName);
          }
          
          BeanUtils.setProperty(entityBean, entityFieldName, value);
        } catch (Exception e) {
          logger.error(e);
          e.printStackTrace();
          throw new EntityException(EntityConstant.ME_PARAM, e.getCause());
        }
      }
    }
  }

  /**
   * A failure to close is printed but not rethrown. Clearing the field stops finalize from closing
   * the connection again, and after this the instance can't issue statements.
   */
  public void close() throws EntityException {
    try {
      connection.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    connection = null;
  }

  /**
   * Closes the result set before its statement. Clearing each reference means a second call does
   * nothing, and if closing fails both references are dropped so the next call starts fresh.
   */
  public void cleanup() {
    try {
      if (results != null) {
        results.close();
        results = null;
      }
      if (stm != null) {
        stm.close();
        stm = null;
      }
    } catch (SQLException e) {
      logger.error(e);
      e.printStackTrace();
      stm = null;
      results = null;
    }
  }

  /**
   * 开始事务
   */
  public void beginTransaction() throws SQLException {
    // Auto-commit stays off after this, because commit and rollback do not turn it back on. Every
    // later statement on this instance joins the open transaction until one of them is called.
    connection.setAutoCommit(false);
  }

  /**
   * 提交操作
   */
  public void commit() throws SQLException {
    connection.commit();
  }

  /**
   * 回滚操作
   */
  public void rollback() throws SQLException {
    connection.rollback();
  }

  @Override
  protected void finalize() throws Throwable {
    // Runs only when close was never called: it releases the pending statement and then the
    // connection, logging a warning.
    if (connection != null) {
      cleanup();
      logger.warn("Release Dead Connection!");
      connection.close();
    }
    super.finalize();
  }
}
