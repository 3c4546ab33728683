// Stand-in for the converter runtime's type metadata: a plain stand-in for .NET reflection that
// holds what a class's __Attrib tells of itself, no more.
package clr.compiler;

import java.util.ArrayList;
import java.util.List;
import system.GenericParameterType;
import system.Reflection.ParameterInfo;

public abstract class TypeInfo extends system.Type {
  public String fullName;
  public String namespace;
  public int attributes;
  public final List<String> baseTypes = new ArrayList<>();
  public final List<MethodData> constructors = new ArrayList<>();

  // The type describes itself once, when its single instance is made
  protected TypeInfo() {
    createTypeData();
    createConstructorData();
  }

  public abstract void createTypeData();

  public abstract void createConstructorData();

  protected abstract String[] GetPrivateMethodsNames();

  protected abstract String[] GetNonPrivateMethodsNames();

  // Looked up by the method's name in lower case
  protected abstract MethodData[] createMethodData(String s);

  protected void addTypeData(String fullName, String namespace, int attributes, Object genericTypes, Object declaringType, Object interfaces) {
    this.fullName = fullName;
    this.namespace = namespace;
    this.attributes = attributes;
  }

  protected void addBaseType(String baseType) {
    baseTypes.add(baseType);
  }

  protected void addConstructorData(String name, int attributes, int callingConvention, Object returnType, Object declaringType, ParameterInfo[] parameters, GenericParameterType[] types) {
    constructors.add(new MethodData(name, attributes, parameters));
  }

  public static MethodData CreateMethodData(String name, String clrName, int attributes, int callingConvention, Object returnType, Object declaringType, String signature, ParameterInfo[] parameters, GenericParameterType[] types, int genericCount, int flags, int index) {
    return new MethodData(name, attributes, parameters);
  }

  protected ParameterInfo createParameterInfo(String name, String typeName, int position, int attributes, GenericParameterType[] types) {
    return new ParameterInfo(name, typeName, position, attributes, null);
  }

  protected ParameterInfo createParameterInfo(String name, String typeName, int position, int attributes, GenericParameterType[] types, Object defaultValue) {
    return new ParameterInfo(name, typeName, position, attributes, defaultValue);
  }
}
