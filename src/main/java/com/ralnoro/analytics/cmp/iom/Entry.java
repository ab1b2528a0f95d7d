package com.ralnoro.analytics.cmp.iom;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An Entry for an IOM Server object. (metadata for the object)
 *
 * <br>
 * This is the abstract root class of Subroutine and Function.
 *
 */
public abstract class Entry {

    /**
     * internationalization.
     */
    protected static final ResourceBundle RB = ResourceManager
            .getResourceBundle(Entry.class);
    /**
     * internationalization.
     */
    protected static final String RBKEY = "Entry.";
    /**
     * name of the Subroutine
     */
    private String _name;
    /**
     * label string of the Subroutine
     */
    private String _label;
    /**
     * kind string of the Subroutine
     */
    private String _kind;
    /**
     * isEditable
     */
    private boolean _isEditable;
    /**
     * The function's ID
     */
    private String _id;
    /**
     * list of associated variables
     */
    private List _varList = new ArrayList();

    /**
     * Fields stay null until parseObjectElement fills them from XML; the boolean stays false.
     */
    protected Entry() {
    }

    // ==================================================================
    // public
    // ==================================================================
    /**
     * The returned Subroutine's ID.
     *
     * @return the Subroutine's id.
     */
    public String getId() {
        return this._id;
    }

    /**
     * The returned Subroutine's Label
     *
     * @return the Subroutine's label.
     */
    public String getLabel() {
        return this._label;
    }

    /**
     * The returned Subroutine's Kind
     *
     * @return the Subroutine's kind.
     */
    public String getKind() {
        return this._kind;
    }

    /**
     * The returned Subroutine's Name
     *
     * @return the Subroutine's name.
     */
    public String getName() {
        return this._name;
    }

    /**
     * The returned Subroutine's Editable property.
     *
     * @return the Subroutine's isEditable property.
     */
    public boolean isEditable() {
        return this._isEditable;
    }

    /**
     * Returns an array of Subroutine Variables
     *
     * @return Variable[]
     */
    public Variable[] getVariables() {
        // Returns a new array each call, so changing it does not change this entry's list. Order
        // is the document order of each name's first occurrence.
        return (Variable[]) this._varList.toArray(new Variable[this._varList.size()]);
    }

    // ==================================================================
    // protected
    // ==================================================================
    protected void setName(String name) {
        this._name = name;
    }

    protected void setLabel(String label) {
        this._label = label;
    }

    protected void setKind(String kind) {
        this._kind = kind;
    }

    protected void setId(String id) {
        this._id = id;
    }

    public void setEditable(boolean b) {
        this._isEditable = b;
    }

    /**
     * Must override in subclasses
     *
     * @return a type id
     */
    protected abstract String getEntryType();

    /**
     * For internal use. get an attribute value (returns null if missing or empty)
     *
     * @param element the XML element
     * @param attr the name of the attribute
     * @return attribute value
     */
    protected static String getAttribute(Element element, String attr) {
        String val = element.getAttribute(attr);
        // The DOM returns an empty string for a missing attribute, so missing and empty both come
        // back as null here.
        if (val != null && val.length() != 0) {
            return val;
        }
        return null;
    }

    /**
     * Implements method on super class
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Returns null if no name attribute has been parsed yet.
        return this.getName();
    }

    /**
     * help method for debug, used to write a string representaion of an Entity.
     *
     * @return string
     */
    public String toString1() {
        StringBuffer buf = new StringBuffer();
        // Null fields print as the text "null". Each variable adds its own line, ending in a
        // newline.
        buf.append("<").append(getEntryType()).append(" name=");
        buf.append(getName());
        if (this._id != null) {
            buf.append(" id=");
            buf.append(getId());
        }
        buf.append(" kind=");
        buf.append(getKind());
        buf.append(" description=");
        buf.append(getLabel());
        buf.append(">\n");
        Variable[] vars = getVariables();
        for (int i = 0; i < vars.length; i++) {
            buf.append(vars[i].toString());
        }
        return buf.toString();
    }

    /**
     * parse the Entry element
     *
     * @param entryElement the root document element
     */
    protected void parseObjectElement(Element entryElement) {
        String val = null;
        val = getAttribute(entryElement, "id");
        // Each setter runs only for a present, non-empty attribute, so a missing attribute keeps
        // any value already set.
        if (val != null) {
            this.setId(val);
        }
        val = getAttribute(entryElement, "name");
        if (val != null) {
            this.setName(val);
        }
        val = getAttribute(entryElement, "kind");
        if (val != null) {
            this.setKind(val);
        }
        val = getAttribute(entryElement, "description");
        if (val != null) {
            this.setLabel(val);
        }
        val = getAttribute(entryElement, "isEditable");
        if (val != null) {
            // Boolean.valueOf is true only for "true" in any case; any other text, such as "yes"
            // or "1", gives false.
            this.setEditable(Boolean.valueOf(val).booleanValue());
        }

        // parse the syntax elements
        val = parseElementAttribute(entryElement, "syntax", "valid");

        // getElementsByTagName searches all descendants in document order, not just direct
        // children, so nested variable elements are collected too.
        NodeList nodes = entryElement.getElementsByTagName("variable");
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Element varElement = (Element) nodes.item(i);
                Variable var = new Variable(varElement);
                // contains uses Variable.equals, which compares names ignoring case. For "Sum"
                // then "SUM" only the first is kept.
                if (!this._varList.contains(var)) // if it is not already in the list
                {
                    this._varList.add(var);
                }
            }
        }

    }

    /**
     * Parse a element content value
     *
     * @param entryElement
     * @param elmName
     * @param removeNode
     * @return element content value
     */
    protected static String parseElementCDATA(Element entryElement,
            String elmName, boolean removeNode) {
        String retVal = null;
        NodeList nodes0 = entryElement.getElementsByTagName(elmName);

        // Only the first matching descendant is used; with no match the result is null.
        if (nodes0 != null && nodes0.getLength() != 0) {
            Element element0 = (Element) nodes0.item(0);
            NodeList nodes1 = element0.getChildNodes();
            // With no child nodes the result is null and the element is not removed. Only the
            // first child is read, so text split across nodes returns only its first part.
            if (nodes1.getLength() > 0) {
                // Only the first child node is read.
                Node node = nodes1.item(0);
                retVal = node.getNodeValue();
                if (removeNode) {
                    // removeChild requires the found element to be a direct child of entryElement;
                    // the DOM throws otherwise.
                    entryElement.removeChild(nodes0.item(0));
                }
            }
            return retVal;
        }
        return null;
    }

    /**
     * Parse a atribute value
     *
     * @param entryElement the root document element
     * @param elementName the name of the element to parse
     * @param attributeName the name of the attribute
     *
     * @return value of the attribute
     *
     */
    protected static String parseElementAttribute(Element entryElement,
            String elementName, String attributeName) {
        String resultStr = null;
        NodeList nodes = entryElement.getElementsByTagName(elementName);
        // Uses the first matching descendant only; null if there is none or the attribute is
        // empty.
        if (nodes != null && nodes.getLength() > 0) {
            Element element = (Element) nodes.item(0);
            resultStr = Entry.getAttribute(element, attributeName);
        }
        return resultStr;

    }

}
