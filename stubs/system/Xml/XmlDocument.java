// Stand-in for .NET's System.Xml.XmlDocument, over the JDK's DOM parser.
package system.Xml;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;
import system.IO.MemoryStream;

public class XmlDocument extends XmlNode {
  // A new document is empty until one of the loads fills it
  public XmlDocument() throws Exception {
    super(builder().newDocument());
  }

  public void Load(String path) throws Exception {
    node = builder().parse(new java.io.File(path));
  }

  public void Load(MemoryStream stream) throws Exception {
    node = builder().parse(stream);
  }

  public void LoadXml(String xml) throws Exception {
    node = builder().parse(new InputSource(new StringReader(xml)));
  }

  private static DocumentBuilder builder() throws Exception {
    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    // Errors are thrown, as in .NET, and not also printed
    builder.setErrorHandler(new DefaultHandler());
    return builder;
  }
}
