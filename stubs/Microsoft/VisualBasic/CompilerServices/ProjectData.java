// Stand-in for the VB runtime's Microsoft.VisualBasic.CompilerServices.ProjectData.
package Microsoft.VisualBasic.CompilerServices;

public class ProjectData {
  // VB's Err object: the last error caught on this thread
  private static final ThreadLocal<Throwable> projectError = new ThreadLocal<>();

  public static void SetProjectError(Throwable thrown) {
    projectError.set(thrown);
  }
}
