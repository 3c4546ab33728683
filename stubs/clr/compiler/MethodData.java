// Stand-in for the converter runtime's metadata of one method or constructor.
package clr.compiler;

import system.Reflection.ParameterInfo;

public class MethodData {
  public final String name;
  public final int attributes;
  // The return value first, then the parameters
  public final ParameterInfo[] parameters;

  public MethodData(String name, int attributes, ParameterInfo[] parameters) {
    this.name = name;
    this.attributes = attributes;
    this.parameters = parameters;
  }
}
