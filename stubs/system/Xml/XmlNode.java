// Stand-in for .NET's System.Xml.XmlNode, over the JDK's DOM.
package system.Xml;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlNode {
  protected Node node;

  XmlNode(Node node) {
    this.node = node;
  }

  // The first node the XPath finds, as an XmlElement when it is one; null when none
  public XmlNode SelectSingleNode(String xpath) throws Exception {
    Node found = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODE);
    if (found instanceof Element) {
      return new XmlElement((Element) found);
    }
    return found == null ? null : new XmlNode(found);
  }

  public String get_InnerText() {
    return node.getTextContent();
  }
}
