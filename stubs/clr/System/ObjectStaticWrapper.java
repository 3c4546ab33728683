// Stand-in for the converter runtime's wrapper of .NET's System.Object members.
package clr.System;

public class ObjectStaticWrapper {
  public static String toString(Object value) {
    return value.toString();
  }
}
