// Stand-in for .NET's System.Xml.XmlNamedNodeMap: an element's attributes.
package system.Xml;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import system.Collections.IEnumerator;

public class XmlNamedNodeMap {
  private final NamedNodeMap map;

  XmlNamedNodeMap(NamedNodeMap map) {
    this.map = map;
  }

  // Walks the attributes as XmlAttributes
  public IEnumerator GetEnumerator() {
    return new IEnumerator() {
      private int index = -1;

      public boolean MoveNext() {
        return ++index < map.getLength();
      }

      public Object get_Current() {
        // Wraps a new XmlAttribute each call, where .NET returns the same node.
        return new XmlAttribute((Attr) map.item(index));
      }
    };
  }
}
