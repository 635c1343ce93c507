/*
 * Error code strings passed to EntityException by Entity and EntityConnectionManager; each
 * constant holds a distinct code.
 */
package commons.module.entity;

public class EntityConstant {

  public final static String ME_JAVA   = "ME999";
  public final static String ME_CFG    = "ME001";
  public final static String ME_UNIT   = "ME002";
  public final static String ME_DRIVER = "ME003";
  public final static String ME_CONN   = "ME004";
  public final static String ME_PARAM  = "ME005";
  public final static String ME_QUERY  = "ME006";
  public final static String ME_INSERT = "ME007";
  public final static String ME_DELETE = "ME008";
  public final static String ME_UPDATE = "ME009";
  public final static String ME_PK     = "ME010";
  public final static String ME_FK     = "ME011";

  /**
   * Only the static constants are meant to be used, so no instance can be created.
   */
  private EntityConstant() {
  }

}
