// Stand-in for .NET's System.Reflection.Assembly: a class's assembly is the jar or classes folder
// it was loaded from.
package system.Reflection;

public class Assembly {
  private final Class<?> type;

  private Assembly(Class<?> type) {
    this.type = type;
  }

  // The assembly of the class that calls this
  public static Assembly GetExecutingAssembly() {
    return new Assembly(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
  }

  // The path as the location's URL gives it, so a space stays %20
  public String get_Location() {
    return type.getProtectionDomain().getCodeSource().getLocation().getPath();
  }
}
