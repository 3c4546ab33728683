// Stand-in for .NET's System.Xml.XmlElement, over the JDK's DOM.
package system.Xml;

import org.w3c.dom.Element;

public class XmlElement extends XmlNode {
  XmlElement(Element element) {
    super(element);
  }

  // null when the attribute is absent, so a caller can tell it from an empty one
  public String GetAttribute(String name) {
    Element element = (Element) node;
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  public XmlNamedNodeMap get_Attributes() {
    return new XmlNamedNodeMap(node.getAttributes());
  }
}
