// Stand-in for .NET's System.Type: the base of the converter runtime's type metadata.
package system;

public abstract class Type extends Object {
}
