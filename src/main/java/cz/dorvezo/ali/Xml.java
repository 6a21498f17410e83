/*
 * Reads and writes the text of a DOM element's direct child elements by name, skipping text,
 * comment and other non-element nodes. It also builds an XML string from a map, one child element
 * per entry, without any DOM.
 */
package cz.dorvezo.ali;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An XML element.
 */
public final class Xml {

    private final Element mElement;

    public Xml(Element element) {
        mElement = element;
    }

    /**
     * The text of the first child element with the given name, or null when there is none.
     */
    public String getChildValue(String name) {
        for (Node child = mElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                // getTextContent joins the text of all descendants, so a child with nested
                // elements returns their texts run together.
                return child.getTextContent();
            }
        }
        return null;
    }

    /**
     * The names and texts of the child elements, in document order; a repeated name keeps its first text.
     */
    public Map<String, String> getChildValues() {
        Map<String, String> values = new LinkedHashMap<>();
        for (Node child = mElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // putIfAbsent keeps the first text, so <a>1</a><a>2</a> gives a=1, the same value
                // getChildValue("a") returns.
                values.putIfAbsent(child.getNodeName(), child.getTextContent());
            }
        }
        return values;
    }

    /**
     * Sets the text of the first child element with the given name, adding the element when there is none.
     */
    public void setChildValue(String name, String value) {
        for (Node child = mElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                // setTextContent replaces all of the child's content, including any nested
                // elements.
                child.setTextContent(value);
                return;
            }
        }
        // appendChild returns the new node, so the text lands on the element just created through
        // the owner document.
        mElement.appendChild(mElement.getOwnerDocument().createElement(name)).setTextContent(value);
    }

    /**
     * Writes the map as an element named root with one child element per entry.
     */
    public static String toXml(String root, Map<String, ?> data) {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = android.util.Xml.newSerializer();
            serializer.setOutput(writer);
            // No startDocument call is made, so the output has no XML declaration. With null
            // namespaces the tags are written unprefixed.
            serializer.startTag(null, root);
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                serializer.startTag(null, entry.getKey());
                // A null value gives an empty element, which in the output cannot be told apart
                // from an empty-string value.
                if (entry.getValue() != null) {
                    serializer.text(String.valueOf(entry.getValue()));
                }
                serializer.endTag(null, entry.getKey());
            }
            serializer.endTag(null, root);
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            // The serializer calls declare IOException; it is rethrown unchecked so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
