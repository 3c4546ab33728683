/*
 * Checks how rdSchedulerUtil reads _Settings.lgx and turns its Connection element into a database
 * type, connection, table name and sequence name. Each test writes the file, plain or encrypted,
 * into the same base folder the class reads, and the @After method deletes it, so every test
 * starts with no settings file. check() runs CheckConnectionElement on one element and returns its
 * four outputs. Encrypted files are built here in the same layout that lgxEncryption.DecryptFile
 * reads back.
 */
package garbeFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;

import system.ObjectRefWrapper;

// Writes _Settings.lgx into GetBaseFolder(), where rdSchedulerUtil reads it, and removes it after
public class rdSchedulerUtilSettingsTest {
  /**
   * An in-memory Derby database, so the SqlServer, MySql and Oracle cases can open a real
   * connection: rdDataProvider passes only the ConnectionString to DriverManager.
   */
  private static final String URL = "jdbc:derby:memory:t;create=true";
  private static final String SETTINGS = "<Settings><Connection Type=\"Derby\"/></Settings>";

  /**
   * This is the real installation's folder, not a temporary one, so the file must be deleted after
   * each test.
   */
  private final File settings = new File(rdSchedulerUtil.GetBaseFolder(), "_Settings.lgx");

  @After
  public void removeSettings() {
    settings.delete();
  }

  private void write(String text) throws Exception {
    Files.writeString(settings.toPath(), text);
  }

  // The encrypted format: IV, then the ciphertext of the settings' Base64 under their encoding
  private void writeEncrypted(byte[] key, String text) throws Exception {
    // Any 16 bytes would do, since the reader takes the IV from the file's first 16 bytes.
    byte[] iv = new byte[16];
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    // The wrapper XML is UTF-8, but the Base64 inside is of UTF-16 bytes, so the Encoding
    // attribute names the charset of the decoded settings, not of the wrapper.
    String inner = "<Settings Encoding=\"utf-16\">" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_16)) + "</Settings>";
    ByteArrayOutputStream file = new ByteArrayOutputStream();
    file.write(iv);
    // The ciphertext follows the IV directly, matching DecryptFile's offset of 16.
    file.write(cipher.doFinal(inner.getBytes(StandardCharsets.UTF_8)));
    Files.write(settings.toPath(), file.toByteArray());
  }

  private static void assertInvalid() {
    Exception e = assertThrows(Exception.class, rdSchedulerUtil::GetSettingsXmlDocument);
    assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid _Settings.lgx. "));
  }

  // Runs CheckConnectionElement on settings that hold this element: {type, _con, sTable, sSequence}
  private Object[] check(String eleConnection) throws Exception {
    write("<Settings>" + eleConnection + "</Settings>");
    // Non-null starting values show which outputs the method leaves as they were.
    ObjectRefWrapper con = new ObjectRefWrapper("con");
    ObjectRefWrapper table = new ObjectRefWrapper("table");
    ObjectRefWrapper sequence = new ObjectRefWrapper("seq");
    String type = new rdSchedulerUtil().CheckConnectionElement(con, new ObjectRefWrapper(new rdDataProvider()), table, sequence);
    return new Object[]{type, con.getValue(), table.getValue(), sequence.getValue()};
  }

  @Test
  public void settingsAreReadPlainOrEncryptedAndAreEmptyWhenMissing() throws Exception {
    // No file exists yet, and a missing file gives an empty document rather than an error.
    assertNull(rdSchedulerUtil.GetSettingsXmlDocument().SelectSingleNode("//Connection"));
    // Written as UTF-8, the BOM becomes EF BB BF; IsEncrypted skips it, then the space and
    // newline, finds '<' and treats the file as plain.
    write("\uFEFF \n" + SETTINGS);
    assertNotNull(rdSchedulerUtil.GetSettingsXmlDocument().SelectSingleNode("//Connection"));
    writeEncrypted(lgxEncryption.KEY, SETTINGS);
    assertNotNull(rdSchedulerUtil.GetSettingsXmlDocument().SelectSingleNode("//Connection"));
  }

  @Test
  public void unreadableSettingsAreInvalid() throws Exception {
    // An unclosed root fails the XML parse.
    write("<Settings>");
    assertInvalid();
    // Decrypting with KEY then gives a padding error or bytes that are not the XML, and either
    // must be reported as invalid.
    writeEncrypted("not the real key".getBytes(StandardCharsets.US_ASCII), SETTINGS);
    assertInvalid();
  }

  @Test
  public void withoutConnectionElementItIsDerbyAndTasks() throws Exception {
    // check("") writes <Settings></Settings>: no Connection element, so the connection and
    // sequence stay as passed.
    assertArrayEquals(new Object[]{"Derby", "con", "Tasks", "seq"}, check(""));
  }

  @Test
  public void supportedTypesQuoteSchemaAndTableTheirWay() throws Exception {
    // For SqlServer the table comes from TaskTable, and each ']' in the schema is doubled: d[b]o
    // becomes [d[b]]o].
    Object[] result = check("<Connection Type=\"SqlServer\" ConnectionString=\"" + URL + "\" Schema=\"d[b]o\" TaskTable=\"Jobs\"/>");
    assertEquals("SqlServer", result[0]);
    assertFalse(((Connection) result[1]).isClosed());
    assertEquals("[d[b]]o].[Jobs]", result[2]);
    // A sequence the caller passed in gets the schema too
    assertEquals("[d[b]]o].seq", result[3]);
    // For MySql the table comes from Table, and each backtick is doubled: J`obs becomes `J``obs`.
    result = check("<Connection Type=\"MySql\" ConnectionString=\"" + URL + "\" Schema=\"s\" Table=\"J`obs\"/>");
    assertEquals("`s`.`J``obs`", result[2]);
  }

  @Test
  public void oracleHasADefaultOrAQuotedSequence() throws Exception {
    // Without a Sequence attribute, Oracle's sequence is the table name plus _SEQ, unquoted and
    // without a schema.
    assertEquals("Tasks_SEQ", check("<Connection Type=\"Oracle\" ConnectionString=\"" + URL + "\"/>")[3]);
    Object[] result = check("<Connection Type=\"Oracle\" ConnectionString=\"" + URL + "\" Schema=\"S\" Sequence=\"Q\"/>");
    // Oracle quotes the schema and a given sequence, but leaves the default table Tasks unquoted.
    assertEquals("\"S\".Tasks", result[2]);
    assertEquals("\"S\".\"Q\"", result[3]);
  }

  @Test
  public void derbyGetsTheConnectionButKeepsTheTable() throws Exception {
    // Derby opens the connection, yet the Table attribute has no effect.
    Object[] result = check("<Connection Type=\"Derby\" ConnectionString=\"" + URL + "\" Schema=\"s\" Table=\"Jobs\"/>");
    assertTrue(result[1] instanceof Connection);
    assertEquals("Tasks", result[2]);
  }

  @Test
  public void connectionErrors() {
    Exception e = assertThrows(Exception.class, () -> check("<Connection ConnectionString=\"" + URL + "\"/>"));
    assertEquals("Connection element in _Settings.lgx is missing database type", e.getMessage());
    // No driver accepts jdbc:nothing:x, so DriverManager's SQLException comes through unwrapped.
    assertThrows(SQLException.class, () -> check("<Connection Type=\"Derby\" ConnectionString=\"jdbc:nothing:x\"/>"));
  }

  @Test
  public void onlyTheFourNamedTypesAreSupported() {
    rdSchedulerUtil util = new rdSchedulerUtil();
    for (String sType : new String[]{"MySql", "SqlServer", "Oracle", "PostgreSQL"}) {
      assertTrue(sType, util.bSupportSettingDBType(sType));
    }
    // Derby is not among them even though it is the default, and the check is case-sensitive.
    assertFalse(util.bSupportSettingDBType("Derby"));
    assertFalse(util.bSupportSettingDBType("oracle"));
  }
}
