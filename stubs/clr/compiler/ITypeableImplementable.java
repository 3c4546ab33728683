// Stand-in for the converter runtime's GetType() hook: a class reports its own type metadata.
package clr.compiler;

import system.Type;

public interface ITypeableImplementable extends ITypeable {
  Type _GetType() throws ClassNotFoundException;
}
