/*
 * Converts between Java values and FieldType. coverFieldType maps numeric classes to a type, and
 * cast turns a value into the wrapper object for a given FieldType by parsing its text form.
 */
package commons.module.entity;

public class EntityTools {

  private EntityTools() {
  }

  /**
   * Primitive and wrapper classes map alike, so int.class and Integer.class both give INTEGER. Any
   * other class, such as Boolean.class, gives STRING.
   */
  public static FieldType coverFieldType(Class source) {
    if (source == double.class || source == Double.class) {
      return FieldType.DOUBLE;
    } else if (source == float.class || source == Float.class) {
      return FieldType.FLOAT;
    } else if (source == long.class || source == Long.class) {
      return FieldType.LONG;
    } else if (source == int.class || source == Integer.class) {
      return FieldType.INTEGER;
    } else {
      return FieldType.STRING;
    }
  }

  /**
   * Works on the value's text form, so Integer 7 with LONG becomes "7" and then 7L. A null value
   * becomes "null", which numeric types fail to parse and STRING returns as text. "3.5" with
   * INTEGER throws NumberFormatException, and FK, CLASS, CLASSES and NULL return null.
   */
  public static Object cast(Object value, FieldType fieldType) {
      
    if (FieldType.LONG == fieldType) {
      return Long.parseLong(value + "");
    }
    
    else if (FieldType.INTEGER == fieldType) {
      return Integer.parseInt(value + "");
    }
    
    else if (FieldType.STRING == fieldType) {
      return value + "";
    }
    
    else if (FieldType.DOUBLE == fieldType) {
      return Double.parseDouble(value + "");
    }
    
    else if (FieldType.FLOAT == fieldType) {
      return Float.parseFloat(value + "");
    }
    
    else {
      return null;
    }
    
  }

}
