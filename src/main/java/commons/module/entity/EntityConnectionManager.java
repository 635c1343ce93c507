/*
 * Keeps one process-wide DBCP pool, built from a properties file, and hands out connections from
 * it. setupConnectionPool must run before getConnection, and calling it again closes the current
 * pool and replaces it. getConnection reports a missing pool or a failed borrow with the
 * connection error code.
 */
package commons.module.entity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;

public class EntityConnectionManager {

  private static BasicDataSource connectionPool;

  private EntityConnectionManager() {
  }

  /**
   * 设置连接池
   */
  public static void setupConnectionPool(String propertiePath)
                                                            throws SQLException, FileNotFoundException,
                                                            IOException, Exception {
    // The old pool is closed first. If loading the new file then fails, the field stays null, and
    // getConnection fails until a later setup succeeds.
    if (connectionPool != null) {
      connectionPool.close();
      connectionPool = null;
    }

    Properties config = new Properties();
    try (FileInputStream in = new FileInputStream(propertiePath)) {
      config.load(in);
    }
    // The properties are read by BasicDataSourceFactory, so they use its keys, such as
    // driverClassName, url, username and password.
    connectionPool = (BasicDataSource) BasicDataSourceFactory.createDataSource(config);
  }

  /**
   * 获取连接
   */
  public static synchronized Connection getConnection() throws EntityException {
    if (connectionPool != null) {
      try {
        // On failure the SQLException itself is dropped, and only the connection error code is
        // reported.
        return connectionPool.getConnection();
      } catch (SQLException e) {
        throw new EntityException(EntityConstant.ME_CONN);
      }
    } else {
      throw new EntityException(EntityConstant.ME_CONN);
    }
  }

}
