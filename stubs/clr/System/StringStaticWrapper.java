// Stand-in for the converter runtime's wrapper of .NET's System.String members.
package clr.System;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringStaticWrapper {
  private static final Pattern FORMAT_ITEM = Pattern.compile("\\{(\\d+)\\}");

  // .NET's Concat takes null as ""
  public static String Concat(String... values) {
    StringBuilder result = new StringBuilder();
    for (String value : values) {
      if (value != null) {
        result.append(value);
      }
    }
    return result.toString();
  }

  // Every occurrence, compared ordinally; a null replacement removes them
  public static String Replace(String s, String oldValue, String newValue) {
    return s.replace(oldValue, newValue == null ? "" : newValue);
  }

  public static int IndexOf(String s, String value) {
    return s.indexOf(value);
  }

  // .NET's Substring takes a start and a length
  public static String Substring(String s, int startIndex, int length) {
    return s.substring(startIndex, startIndex + length);
  }

  public static boolean EndsWith(String s, String value) {
    return s.endsWith(value);
  }

  public static boolean IsNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  // .NET composite format, where {n} is argument n. MessageFormat is not used: it eats single
  // quotes, and an identifier such as O'Brien must come out whole.
  public static String Format(String format, Object... args) {
    Matcher item = FORMAT_ITEM.matcher(format);
    StringBuilder result = new StringBuilder();
    while (item.find()) {
      Object arg = args[Integer.parseInt(item.group(1))];
      item.appendReplacement(result, Matcher.quoteReplacement(arg == null ? "" : arg.toString()));
    }
    return item.appendTail(result).toString();
  }
}
