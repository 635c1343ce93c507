package commons.module.entity;

public class EntityField {

  /**
   * 表的字段名称
   */
  private String    tableField  = "";
  /**
   * Entity的字段名称
   */
  private String    entityField = "";
  /**
   * 字段关联的实体名字
   */
  private String    entity      = "";
  /**
   * 字段类型
   */
  private FieldType fieldType   = FieldType.STRING;

  public EntityField() {
  }

  /**
   * @return Returns the tableField.
   */
  public String getTableField() {
    return tableField;
  }

  /**
   * @param tableField The tableField to set.
   */
  public void setTableField(String tableField) {
    this.tableField = tableField;
  }

  /**
   * @return Returns the entityField.
   */
  public String getEntityField() {
    return entityField;
  }

  /**
   * @param entityField The entityField to set.
   */
  public void setEntityField(String entityField) {
    this.entityField = entityField;
  }

  /**
   * @return Returns the fieldType.
   */
  public FieldType getFieldType() {
    return fieldType;
  }

  /**
   * @param fieldType The fieldType to set.
   */
  public void setFieldType(FieldType fieldType) {
    this.fieldType = fieldType;
  }

  /**
   * @return Returns the entity.
   */
  public String getEntity() {
    return entity;
  }

  /**
   * @param entity The entity to set.
   */
  public void setEntity(String entity) {
    this.entity = entity;
  }
}
