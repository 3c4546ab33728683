// Stand-in for the converter runtime's by-reference argument (.NET's ByRef): the callee sets what
// the caller reads back.
package system;

public class ObjectRefWrapper {
  private java.lang.Object value;

  public ObjectRefWrapper(java.lang.Object value) {
    this.value = value;
  }

  public java.lang.Object getValue() {
    return value;
  }

  public void setValue(java.lang.Object value) {
    this.value = value;
  }
}
