// Stand-in for .NET's System.IO.File.
package system.IO;

public class File {
  // True for an existing file, false for a folder, as in .NET
  public static boolean Exists(String path) {
    return new java.io.File(path).isFile();
  }
}
