// Stand-in for .NET's System.IO.MemoryStream: bytes held in memory, read as a stream.
package system.IO;

import java.io.ByteArrayInputStream;

public class MemoryStream extends ByteArrayInputStream {
  public MemoryStream(byte[] buffer) {
    super(buffer);
  }
}
