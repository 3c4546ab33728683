package garbeFen;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import system.IO.MemoryStream;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

/**
 * Reads encrypted settings files. Such a file is a 16-byte IV, then AES-128/CBC/PKCS5Padding
 * ciphertext of an XML document whose root holds the settings as Base64 of their bytes in the
 * charset that its Encoding attribute names.
 */
public class lgxEncryption extends system.Object {

  // Every encrypted settings file is made with this key; the README's openssl line names it too
  static final byte[] KEY = "garbeFenSettings".getBytes(StandardCharsets.US_ASCII);

  // Settings are XML, so a plain file starts with '<' after any byte order mark and white space
  public static boolean IsEncrypted(String sFile) {
    try {
      byte[] bytes = Files.readAllBytes(Paths.get(sFile));
      int iPos = bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF ? 3 : 0;
      while (iPos < bytes.length && " \t\r\n".indexOf(bytes[iPos]) >= 0) {
        iPos++;
      }
      return iPos == bytes.length || bytes[iPos] != '<';
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static MemoryStream DecryptFile(String sFile) {
    try {
      byte[] bytes = Files.readAllBytes(Paths.get(sFile));
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(bytes, 0, 16));
      return new MemoryStream(cipher.doFinal(bytes, 16, bytes.length - 16));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // The settings text is the Base64 under the decrypted root, decoded in the charset it names
  public static String DecryptFileWithEncodingXml(XmlDocument xmlDefinition) {
    try {
      XmlElement eleRoot = (XmlElement) xmlDefinition.SelectSingleNode("/*");
      byte[] settings = Base64.getMimeDecoder().decode(eleRoot.get_InnerText());
      return new String(settings, Charset.forName(eleRoot.GetAttribute("Encoding")));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
