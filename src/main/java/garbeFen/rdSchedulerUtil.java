/*
 * Works out the installation folder and builds the embedded Derby connection settings from it. It
 * also loads the settings XML, decrypting it first when lgxEncryption reports it encrypted, and
 * reads its Connection element to choose the database type, the connection, and quoted table and
 * sequence names. GetBaseFolder is the root of the static helpers: the connection string, JDBC URL
 * and settings path are all built by appending to it. CheckConnectionElement calls
 * GetSettingsXmlDocument, asks the caller's provider for a connection and command builder, and
 * uses the private quoting methods to fill its table and sequence out-parameters. The nested
 * __Attrib class describes this class's type, constructor and methods by name.
 */
package garbeFen;

import Microsoft.VisualBasic.CompilerServices.Conversions;
import Microsoft.VisualBasic.CompilerServices.Operators;
import Microsoft.VisualBasic.CompilerServices.ProjectData;
import Microsoft.VisualBasic.Information;

import clr.System.ExceptionStaticWrapper;
import clr.System.ObjectStaticWrapper;
import clr.System.StringStaticWrapper;
import clr.compiler.ITypeable;
import clr.compiler.ITypeableImplementable;
import clr.compiler.MethodData;
import clr.compiler.TypeInfo;

import java.io.ObjectOutputStream;

import system.Collections.IEnumerator;
import system.Data.Common.DbCommandBuilder;
import system.GenericParameterType;
import system.IDisposable;
import system.IO.File;
import system.IO.MemoryStream;
import system.IO.Path;
import system.ObjectRefWrapper;
import system.Reflection.Assembly;
import system.Reflection.ParameterInfo;
import system.Runtime.CompilerServices.RuntimeHelpers;
import system.Runtime.Serialization.FormatterServices;
import system.Type;
import system.Xml.XmlAttribute;
import system.Xml.XmlDocument;
import system.Xml.XmlElement;

public class rdSchedulerUtil extends system.Object implements Cloneable, ITypeableImplementable {

  /**
   * Java serialization version identifier; changing it makes instances serialized under the old
   * value unreadable.
   */
  public static final long serialVersionUID = 13303790L;
  public static final long versionSignature = 1355918497L;

  public Type _GetType() throws ClassNotFoundException {
    // Type metadata is only reported for this exact class, not for subclasses
    return rdSchedulerUtil.class == getClass() ? __Attrib._INSTANCE : null;
  }

  public rdSchedulerUtil() {
  }

  public rdSchedulerUtil(ITypeable typeable) {
    super(typeable);
  }

  /**
   * Unlike GetDbUrl, this string names the driver class inline, adds shutdown=false and leaves
   * backslashes single. With create=false Derby will not create the Schedules database, so it must
   * already exist under the base folder.
   */
  public static String GetDbConnString() {
    return StringStaticWrapper.Concat("JdbcDriverClassName=org.apache.derby.jdbc.EmbeddedDriver;JdbcURL=jdbc:derby:", garbeFen.rdSchedulerUtil.GetBaseFolder(), Conversions.ToString((char) Path.DirectorySeparatorChar), "Schedules;create=false;shutdown=false;");
  }

  /**
   * The same driver class is also written inside GetDbConnString, so the two must be kept in step.
   */
  public static String GetDbClass() {
    return "org.apache.derby.jdbc.EmbeddedDriver";
  }

  public static String GetDbUrl() {
    String sUrl = null;
    sUrl = StringStaticWrapper.Concat("jdbc:derby:", garbeFen.rdSchedulerUtil.GetBaseFolder(), Conversions.ToString((char) Path.DirectorySeparatorChar), "Schedules;create=false;");
    // Doubles every backslash, so on a backslash-separated system a folder D:\x appears as D:\\x
    // in the URL; on a slash-separated system the string is unchanged.
    sUrl = StringStaticWrapper.Replace(sUrl, "\\", "\\\\");
    return sUrl;
  }

  // Derives the installation folder from the location of the executing assembly
  public static String GetBaseFolder() {
    String slash = null;
    slash = Conversions.ToString((char) Path.DirectorySeparatorChar);
    // Full path of the running assembly file, so the result depends on where that file sits, not
    // on the working directory.
    String sBaseFolder = Assembly.GetExecutingAssembly().get_Location();
    // Both separator styles are normalized to the platform one before searching, so the searches
    // below match paths written either way.
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, "\\", Conversions.ToString((char) Path.DirectorySeparatorChar));
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, "/", Conversions.ToString((char) Path.DirectorySeparatorChar));
    // First occurrence of separator plus bin; everything from there on is cut. For
    // /opt/app/bin/x.jar this gives /opt/app. A folder whose name merely starts with bin also
    // matches.
    int iPos = StringStaticWrapper.IndexOf(sBaseFolder, StringStaticWrapper.Concat(slash, "bin"));
    if (iPos > -1) {
      sBaseFolder = StringStaticWrapper.Substring(sBaseFolder, 0, iPos);
    }
    // These removals apply anywhere in the path, not only at its end, and run whether or not a bin
    // segment was found.
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, StringStaticWrapper.Concat(slash, "rdSchedulerDispatcher.jar"), "");
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, StringStaticWrapper.Concat(slash, "rdSchedulerConsole"), "");
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, StringStaticWrapper.Concat(slash, "rdSchedulerService"), "");
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, StringStaticWrapper.Concat(slash, "garbeFen"), "");
    // Turns URL-encoded spaces back into spaces; other percent escapes are left as they are.
    sBaseFolder = StringStaticWrapper.Replace(sBaseFolder, "%20", " ");
    return sBaseFolder;
  }

  /**
   * Returns an empty document, not an error, when the settings file does not exist; callers then
   * find no Connection element.
   */
  public static XmlDocument GetSettingsXmlDocument() {
    try {
      String sSettingsFile = StringStaticWrapper.Concat(garbeFen.rdSchedulerUtil.GetBaseFolder(), Conversions.ToString((char) Path.DirectorySeparatorChar), "_Settings.lgx");
      XmlDocument xmlSettings = new XmlDocument();
      try {
        if (File.Exists(sSettingsFile)) {
          // Encrypted files go through two steps: DecryptFile yields an XML document, and
          // DecryptFileWithEncodingXml turns that document into the settings text that is then
          // parsed.
          if (lgxEncryption.IsEncrypted(sSettingsFile)) {
            String sGetDefinition = null;
            MemoryStream objDefinition = lgxEncryption.DecryptFile(sSettingsFile);
            XmlDocument xmlTempDef = new XmlDocument();
            xmlTempDef.Load(objDefinition);
            sGetDefinition = lgxEncryption.DecryptFileWithEncodingXml(xmlTempDef);
            xmlSettings.LoadXml(sGetDefinition);
          }
          else {
            xmlSettings.Load(sSettingsFile);
          }
        }
        return xmlSettings;
      }
      catch (Throwable e) {
        // Records the error in the Visual Basic runtime's project error state before a replacement
        // exception is thrown.
        ProjectData.SetProjectError(e);
        // The file is checked again so that a parse or decryption failure reports the underlying
        // message, while a file that vanished after the first check reports the path.
        if (File.Exists(sSettingsFile)) {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Invalid _Settings.lgx. ", ExceptionStaticWrapper.getMessage(e))));
        }
        else {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor(StringStaticWrapper.Concat("Could not find file ", sSettingsFile)));
        }
      }
    }
    catch (Throwable thrown) {
      // Rethrows unchanged; sneakyThrow lets checked exceptions escape without a throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * _con, sTable and sSequence are out-parameters set through their wrappers, and _oDbProvider
   * must hold an rdDataProvider. With no Connection element it returns Derby, sets sTable to Tasks
   * and leaves _con and sSequence unchanged.
   */
  public final String CheckConnectionElement(ObjectRefWrapper _con, ObjectRefWrapper _oDbProvider, ObjectRefWrapper sTable, ObjectRefWrapper sSequence) {
    try {
      IEnumerator attributes = null;
      String connectionType = "Derby";
      // Set before the settings are read, so the default table name is in place even if loading
      // throws.
      sTable.setValue("Tasks");
      XmlDocument xmlSettings = garbeFen.rdSchedulerUtil.GetSettingsXmlDocument();
      // Only the first Connection element anywhere in the document is used.
      XmlElement eleConnection = ((XmlElement) xmlSettings.SelectSingleNode("//Connection"));
      if (!Information.IsNothing(eleConnection)) {
        Object oType = eleConnection.GetAttribute("Type");
        if (Information.IsNothing(RuntimeHelpers.GetObjectValue(oType))) {
          throw ExceptionStaticWrapper.SetThrowed(ExceptionStaticWrapper.ExceptionCtor("Connection element in _Settings.lgx is missing database type"));
        }
        else {
          connectionType = ObjectStaticWrapper.toString(oType);
        }
        // The connection and command builder are fetched for every Connection element, including
        // types that bSupportSettingDBType rejects; the builder supplies the schema separator used
        // below.
        _con.setValue(((rdDataProvider) _oDbProvider.getValue()).GetConnection(eleConnection));
        DbCommandBuilder combuilder = ((rdDataProvider) _oDbProvider.getValue()).GetCommandBuilder();
        // For other types, such as Derby, any Table, Schema or Sequence attributes are ignored and
        // the table stays Tasks.
        if (bSupportSettingDBType(connectionType)) {
          String _sTable = null;
          String _sSchema = null;
          String _sSequence = null;
          try {
            attributes = eleConnection.get_Attributes().GetEnumerator();
            while (attributes.MoveNext()) {
              XmlAttribute xA = ((XmlAttribute)attributes.get_Current());
              // Matched by suffix, so any attribute name ending in Table, Schema or Sequence
              // counts; when several match, the last one in document order wins.
              if (StringStaticWrapper.EndsWith(xA.get_Name(), "Table")) {
                _sTable = xA.get_Value();
              }
              else if (StringStaticWrapper.EndsWith(xA.get_Name(), "Schema")) {
                _sSchema = xA.get_Value();
              }
              else if (StringStaticWrapper.EndsWith(xA.get_Name(), "Sequence")) {
                _sSequence = xA.get_Value();
              }
            }
          }
          finally {
            // Disposes the enumerator whether or not the loop throws.
            if (attributes instanceof IDisposable) {
              ((IDisposable) attributes).Dispose();
            }
          }
          // Only the Oracle type gets a default sequence name; for the other types sSequence keeps
          // whatever value the caller passed in.
          if (Operators.CompareString(connectionType, "Oracle", false) == 0) {
            sSequence.setValue("Tasks_SEQ");
            if (!StringStaticWrapper.IsNullOrEmpty(_sSequence)) {
              sSequence.setValue(QuoteIdentifier( _sSequence, connectionType));
            }
          }
          if (!StringStaticWrapper.IsNullOrEmpty(_sTable)) {
            // A configured table name is quoted, but the default Tasks is used bare.
            sTable.setValue(QuoteIdentifier( _sTable, connectionType));
          }
          if (!StringStaticWrapper.IsNullOrEmpty(_sSchema)) {
            // Example: type SqlServer, Schema dbo, Table Jobs and a builder separator of . give
            // [dbo].[Jobs]; with no Table attribute the result is [dbo].Tasks.
            sTable.setValue(StringStaticWrapper.Concat(QuoteIdentifier( _sSchema, connectionType), combuilder.get_SchemaSeparator(), (String)sTable.getValue()));
            // The schema prefix is added to the sequence only when the sequence is non-empty at
            // this point.
            if (!StringStaticWrapper.IsNullOrEmpty((String)sSequence.getValue())) {
              sSequence.setValue(StringStaticWrapper.Concat(QuoteIdentifier( _sSchema, connectionType), combuilder.get_SchemaSeparator(), (String)sSequence.getValue()));
            }
          }
        }
      }
      return connectionType;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Comparisons are case-sensitive, so oracle in lower case, or any unknown type, falls to the
   * double-quote default. It must agree with sQuoteSuffix on which types use the same character,
   * since QuoteIdentifier compares the two results.
   */
  private String sQuotePrefix(String sType) {
    String type = null;
    type = sType;
    if (Operators.CompareString(type, "Oracle", false) == 0) {
      return "\"";
    }
    else if (Operators.CompareString(type, "PostgreSQL", false) == 0) {
      return "\"";
    }
    else if (Operators.CompareString(type, "SqlServer", false) == 0) {
      return "[";
    }
    else if (Operators.CompareString(type, "MySql", false) == 0) {
      return "`";
    }
    else {
      return "\"";
    }
  }

  /**
   * Mirrors sQuotePrefix; only SqlServer gives a different character here, closing with a bracket.
   */
  private String sQuoteSuffix(String sType) {
    String type = null;
    type = sType;
    if (Operators.CompareString(type, "Oracle", false) == 0) {
      return "\"";
    }
    else if (Operators.CompareString(type, "PostgreSQL", false) == 0) {
      return "\"";
    }
    else if (Operators.CompareString(type, "SqlServer", false) == 0) {
      return "]";
    }
    else if (Operators.CompareString(type, "MySql", false) == 0) {
      return "`";
    }
    else {
      return "\"";
    }
  }

  // Wraps the identifier in the database's quote characters, doubling any closing quote character inside it
  private String QuoteIdentifier(String unquotedIdentifier, String sType) {
    String QuoteSuffix = null;
    String QuotePrefix = sQuotePrefix(sType);
    QuoteSuffix = sQuoteSuffix(sType);
    // Same character on both sides, as for MySql: every occurrence is doubled, so a`b becomes
    // `a``b`.
    if (Operators.CompareString(QuotePrefix, QuoteSuffix, false) == 0) {
      return StringStaticWrapper.Format("{0}{1}{0}", QuotePrefix, StringStaticWrapper.Replace(unquotedIdentifier, QuotePrefix, StringStaticWrapper.Concat(QuotePrefix, QuotePrefix)));
    }
    else {
      // Prefix and suffix differ, so only the suffix, which ends the name, is doubled. SqlServer
      // turns a]b into [a]]b] and keeps a[b as [a[b].
      return StringStaticWrapper.Format("{0}{1}{2}", QuotePrefix, StringStaticWrapper.Replace(unquotedIdentifier, QuoteSuffix, StringStaticWrapper.Concat(QuoteSuffix, QuoteSuffix)), QuoteSuffix);
    }
  }

  /**
   * Accepts exactly the four types that sQuotePrefix distinguishes, compared case-sensitively;
   * Derby and any other value return false.
   */
  public final boolean bSupportSettingDBType(String sType) {
    if (Operators.CompareString(sType, "MySql", false) != 0 && Operators.CompareString(sType, "SqlServer", false) != 0 && Operators.CompareString(sType, "Oracle", false) != 0 && Operators.CompareString(sType, "PostgreSQL", false) != 0) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Java serialization hook: writes the default field data first, then calls EndSerializationEvent
   * for this class; any failure is rethrown unchecked.
   */
  private void writeObject(ObjectOutputStream stream) {
    try {
      stream.defaultWriteObject();
      FormatterServices.EndSerializationEvent(this, stream, rdSchedulerUtil.class);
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

  /**
   * Metadata describing rdSchedulerUtil: its type name and namespace, base type, constructor and
   * each method's parameters.
   */
  public static class __Attrib extends TypeInfo implements Cloneable {
    /**
     * Shared single instance, returned by _GetType for exact rdSchedulerUtil objects.
     */
    public static final __Attrib _INSTANCE = new __Attrib();
    public static final long versionSignature = 1355918497L;

    public void createTypeData() {
      addTypeData("garbeFen.rdSchedulerUtil", "garbeFen", 1, null, null, null);
      addBaseType("System.Object");
    }

    public void createConstructorData() {
      addConstructorData(".ctor", 6150, 0, null, null, new ParameterInfo[]{null}, null);
    }

    /**
     * Each name matches a private method declared above; createMethodData looks the methods up by
     * the same names in lower case.
     */
    protected String[] GetPrivateMethodsNames() {
      return new String[]{"sQuotePrefix", "sQuoteSuffix", "QuoteIdentifier"};
    }

    /**
     * Each name matches a public method declared above, with the same lower-case lookup in
     * createMethodData.
     */
    protected String[] GetNonPrivateMethodsNames() {
      return new String[]{"GetDbConnString", "GetDbClass", "GetDbUrl", "GetBaseFolder", "GetSettingsXmlDocument", "CheckConnectionElement", "bSupportSettingDBType"};
    }

    /**
     * Takes a lower-cased method name and returns a one-element array describing that method, with
     * the return type as parameter zero followed by the arguments; an unknown name gives null.
     */
    protected MethodData[] createMethodData(String s) {
      if (s.equals("bsupportsettingdbtype")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("bSupportSettingDBType", "bSupportSettingDBType", 3, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.Boolean", 0, 0, types),
            createParameterInfo("sType", "System.String", 1, 0, types)}, types, 0, 0, 9);
        return datas;
      }
      if (s.equals("checkconnectionelement")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        // The connection and provider parameters are described by their runtime types,
        // IDbConnection and rdDataProvider, rather than by the wrapper class used in the Java
        // signature.
        datas[0] = TypeInfo.CreateMethodData("CheckConnectionElement", "CheckConnectionElement", 3, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types),
            createParameterInfo("_con", "System.Data.IDbConnection", 1, 32768, types),
            createParameterInfo("_oDbProvider", "garbeFen.rdDataProvider", 2, 32768, types),
            createParameterInfo("sTable", "System.String", 3, 36880, types, ""),
            createParameterInfo("sSequence", "System.String", 4, 36880, types, "")}, types, 0, 0, 5);
        return datas;
      }
      if (s.equals("getbasefolder")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("GetBaseFolder", "GetBaseFolder", 19, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 3);
        return datas;
      }
      if (s.equals("getdbclass")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("GetDbClass", "GetDbClass", 19, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 1);
        return datas;
      }
      if (s.equals("getdbconnstring")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("GetDbConnString", "GetDbConnString", 19, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 0);
        return datas;
      }
      if (s.equals("getdburl")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("GetDbUrl", "GetDbUrl", 19, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types)}, types, 0, 0, 2);
        return datas;
      }
      if (s.equals("getsettingsxmldocument")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("GetSettingsXmlDocument", "GetSettingsXmlDocument", 19, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.Xml.XmlDocument", 0, 0, types)}, types, 0, 0, 4);
        return datas;
      }
      if (s.equals("quoteidentifier")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("QuoteIdentifier", "QuoteIdentifier", 1, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types),
            createParameterInfo("unquotedIdentifier", "System.String", 1, 0, types),
            createParameterInfo("sType", "System.String", 2, 0, types)}, types, 0, 0, 8);
        return datas;
      }
      if (s.equals("squoteprefix")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("sQuotePrefix", "sQuotePrefix", 1, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types),
            createParameterInfo("sType", "System.String", 1, 0, types)}, types, 0, 0, 6);
        return datas;
      }
      if (s.equals("squotesuffix")) {
        MethodData[] datas = new MethodData[1];
        GenericParameterType[] types = null;
        datas[0] = TypeInfo.CreateMethodData("sQuoteSuffix", "sQuoteSuffix", 1, 0, null, null, "",
            new ParameterInfo[]{createParameterInfo(null, "System.String", 0, 0, types),
            createParameterInfo("sType", "System.String", 1, 0, types)}, types, 0, 0, 7);
        return datas;
      }
      return null;
    }
  }

}
