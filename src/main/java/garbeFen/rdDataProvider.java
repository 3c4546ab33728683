package garbeFen;

import java.sql.Connection;
import java.sql.DriverManager;

import system.Data.Common.DbCommandBuilder;
import system.Xml.XmlElement;

/**
 * Opens the database named by the settings' Connection element, and gives the command builder
 * that joins a schema to its names.
 */
public class rdDataProvider extends system.Object {

  // The JDBC driver of that database is on the caller's classpath; a missing or bad
  // ConnectionString fails with the driver's own error.
  public Connection GetConnection(XmlElement eleConnection) {
    try {
      return DriverManager.getConnection(eleConnection.GetAttribute("ConnectionString"));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public DbCommandBuilder GetCommandBuilder() {
    return new DbCommandBuilder();
  }

  // Rethrows any throwable without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
