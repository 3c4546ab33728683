// Stand-in for the converter runtime's mark of a class that carries .NET type metadata.
package clr.compiler;

public interface ITypeable {
}
