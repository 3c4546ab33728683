// Stand-in for the converter runtime's .NET serialization events.
package system.Runtime.Serialization;

import java.io.ObjectOutputStream;

public class FormatterServices {
  // .NET calls the class's OnSerialized handlers here; the converted classes declare none
  public static void EndSerializationEvent(Object obj, ObjectOutputStream stream, Class<?> type) {
  }
}
