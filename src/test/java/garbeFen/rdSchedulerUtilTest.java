/*
 * Checks the installation paths and database settings that rdSchedulerUtil derives from where its
 * class was loaded, plus its type metadata and serialization. install() copies the compiled
 * classes into <base>/bin/classes and loads rdSchedulerUtil from that copy through a fresh class
 * loader, so its static getters resolve against a temporary base folder. call() then invokes those
 * static getters by reflection, because that class is not the one the test compiled against.
 */
package garbeFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class rdSchedulerUtilTest {
  @Rule
  public TemporaryFolder temp = new TemporaryFolder();

  // Lays the built classes out as <base>/bin/classes and loads rdSchedulerUtil from there
  private Class<?> install(File base) throws Exception {
    // The folder the test run's compiled classes were loaded from.
    Path classes = Paths.get(rdSchedulerUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Path bin = base.toPath().resolve("bin").resolve("classes");
    Files.createDirectories(bin.getParent());
    // Files.walk gives each folder before its contents, and the root first, which relativizes to
    // "" and so creates bin/classes itself. Each folder therefore exists before files are copied
    // into it.
    try (Stream<Path> files = Files.walk(classes)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        Files.copy(file, bin.resolve(classes.relativize(file).toString()));
      }
    }
    // With the platform loader as parent, garbeFen classes cannot come from the test classpath, so
    // the class's code source is the copy under base.
    ClassLoader loader = new URLClassLoader(new URL[]{bin.toUri().toURL()}, ClassLoader.getPlatformClassLoader());
    return loader.loadClass("garbeFen.rdSchedulerUtil");
  }

  private static String call(Class<?> util, String method) throws Exception {
    return (String) util.getMethod(method).invoke(null);
  }

  @Test
  public void baseFolderIsTheInstallationAboveBin() throws Exception {
    // The space checks that the %20 in the code source URL path comes back as a space.
    File base = new File(temp.getRoot(), "my sched");
    assertEquals(base.getPath(), call(install(base), "GetBaseFolder"));
  }

  @Test
  public void defaultDatabaseIsSchedulesInTheBaseFolder() throws Exception {
    File base = new File(temp.getRoot(), "my sched");
    Class<?> util = install(base);
    String database = new File(base, "Schedules").getPath();
    // Loads the driver class by the name the settings report, so DriverManager can use it.
    Class.forName(call(util, "GetDbClass"));
    // create=false: a missing database is not made
    assertThrows(SQLException.class, () -> DriverManager.getConnection(call(util, "GetDbUrl")));
    // Creates the database at <base>/Schedules, the only place the next connection can find it.
    DriverManager.getConnection("jdbc:derby:" + database + ";create=true").close();
    try (Connection con = DriverManager.getConnection(call(util, "GetDbUrl"))) {
      assertTrue(con.isValid(5));
    }
    // The exact connection string: driver class, then the URL with create=false and
    // shutdown=false, each followed by a semicolon.
    assertEquals("JdbcDriverClassName=" + call(util, "GetDbClass") + ";JdbcURL=jdbc:derby:" + database + ";create=false;shutdown=false;", call(util, "GetDbConnString"));
  }

  @Test
  public void typeInfoIsReportedForThisClassOnly() throws Exception {
    assertSame(rdSchedulerUtil.__Attrib._INSTANCE, new rdSchedulerUtil()._GetType());
    // An anonymous subclass gets null, so _GetType answers only for rdSchedulerUtil itself.
    assertNull(new rdSchedulerUtil() { }._GetType());
  }

  @Test
  public void anInstanceSerializes() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      // The round trip relies on system.Object implementing Serializable.
      out.writeObject(new rdSchedulerUtil());
    }
    Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    assertTrue(read instanceof rdSchedulerUtil);
  }
}
