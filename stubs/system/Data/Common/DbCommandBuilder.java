// Stand-in for .NET's System.Data.Common.DbCommandBuilder: only what joins a schema to a name.
package system.Data.Common;

public class DbCommandBuilder {
  public String get_SchemaSeparator() {
    return ".";
  }
}
