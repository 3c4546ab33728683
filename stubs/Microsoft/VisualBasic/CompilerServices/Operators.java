// Stand-in for the VB runtime's Microsoft.VisualBasic.CompilerServices.Operators.
package Microsoft.VisualBasic.CompilerServices;

public class Operators {
  // VB's string comparison: Nothing counts as "", and a text compare ignores case
  public static int CompareString(String left, String right, boolean textCompare) {
    String a = left == null ? "" : left;
    String b = right == null ? "" : right;
    return Integer.signum(textCompare ? a.compareToIgnoreCase(b) : a.compareTo(b));
  }
}
