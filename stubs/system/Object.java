// Stand-in for .NET's System.Object as the converter maps it: the root of converted classes,
// serializable as .NET objects can be.
package system;

import clr.compiler.ITypeable;

public class Object implements java.io.Serializable {
  public Object() {
  }

  // The runtime's typed construction: this stand-in keeps nothing of it
  public Object(ITypeable typeable) {
  }
}
