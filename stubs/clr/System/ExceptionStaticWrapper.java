// Stand-in for the converter runtime's wrapper of .NET's System.Exception members.
package clr.System;

public class ExceptionStaticWrapper {
  public static Exception ExceptionCtor(String message) {
    return new Exception(message);
  }

  // Hands the exception back, so the caller can throw it
  public static <T extends Throwable> T SetThrowed(T thrown) {
    return thrown;
  }

  public static String getMessage(Throwable thrown) {
    return thrown.getMessage();
  }
}
