// Stand-in for the converter runtime's generic parameter metadata: the converted classes have none.
package system;

public class GenericParameterType {
}
