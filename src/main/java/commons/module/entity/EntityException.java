/*
 * Checked exception whose message is an error code, with an optional wrapped cause.
 */
package commons.module.entity;

/**
 * Entity操作异常, 消息为EntityConstant中的错误码.
 */
public class EntityException extends Exception {

  private static final long serialVersionUID = 1L;

  public EntityException(String code) {
    super(code);
  }

  public EntityException(String code, Throwable cause) {
    super(code, cause);
  }
}
