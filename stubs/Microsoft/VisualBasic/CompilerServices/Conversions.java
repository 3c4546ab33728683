// Stand-in for the VB runtime's Microsoft.VisualBasic.CompilerServices.Conversions.
package Microsoft.VisualBasic.CompilerServices;

public class Conversions {
  public static String ToString(char value) {
    return String.valueOf(value);
  }
}
