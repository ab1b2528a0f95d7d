package com.ralnoro.analytics.crm.services.deployment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An internal class which provides some private Xml <tt>Document</tt> utility methods.
 * 
 *
 */
public abstract class XmlMetadataObject {
	/**
	 * Every node built by this class is owned by this document; DOM rejects appending a node owned
	 * by another document unless it is imported first.
	 */
	private Document doc;
	
	/**
	 * Constructor
	 * @param doc Xml Document
	 */
	public XmlMetadataObject(Document doc) {
		this.doc = doc;
	}
	
	/**
	 * Return associated Document.
	 * @return associated Document
	 */
	protected Document getDocument() {
		return doc;
	}

	/* (non-Javadoc)
	 * Return Element of object.
	 */
	public abstract Element toXml();

	/* (non-Javadoc)
	 * Return a reference element (with ResourceID) for object.
	 */
	public abstract Element toXmlReference();

		/**
	 * Create an Xml Metadata element using the containing document for
	 * ownership. The <name,value> pairs in attrs are turned into element
	 * attributes, and the nodes in children are appended as element children.
	 * 
	 * @param name
	 *            Element name
	 * @param attrs
	 *            attributes
	 * @param children
	 *            children nodes
	 * @return the Element
	 */
	public Element createElement(String name, String[][] attrs, Node[] children) {
		// Each attrs row must hold at least two entries, name at index 0 and value at index 1, or
		// an ArrayIndexOutOfBoundsException is thrown. Extra entries are ignored, and a null attrs
		// or children array throws NullPointerException.
		Element e = doc.createElement(name);
		for (int i = 0; i < attrs.length; i++) {
			String[] attrPair = attrs[i];
			// A repeated attribute name keeps the value from the later row, because setAttribute
			// replaces the value.
			e.setAttribute(attrPair[0], attrPair[1]);
		}
		for (int i = 0; i < children.length; i++) {
			// Children are appended in array order. A child already in a tree is moved here, not
			// copied.
			e.appendChild(children[i]);
		}
		return e;
	}

	/**
	 * Create an Xml Metadata element with no children, owned by the containing
	 * document. The two element rows in attrs are turned into element
	 * attributes.
	 * 
	 * @param name
	 *            Element name
	 * @param attrs
	 *            attributes
	 * @return the Element
	 */
	public Element createElement(String name, String[][] attrs) {
		return createElement(name, attrs, new Node[0]);
	}

	/**
	 * Create an Xml Metadata element with children and no attributes, owned by
	 * the containing document. The nodes in children are appended as element
	 * children.
	 * 
	 * @param name
	 *            Element name
	 * @param children
	 *            children nodes
	 * @return the Element
	 */
	public Element createElement(String name, Node[] children) {
		return createElement(name, new String[0][], children);
	}

	/**
	 * Create an Xml Metadata element with no attributes or children, owned by
	 * the containing document.
	 * 
	 * @param name
	 *            Element name
	 * @return the Element
	 */
	public Element createElement(String name) {
		return createElement(name, new String[0][], new Node[0]);
	}

	/**
	 * Create an Xml Metadata element containing TextNode, owned by the
	 * containing document. The two element rows in attrs are turned into
	 * element attributes, and a TextNode holding body is appended as the
	 * single element child.
	 * 
	 * @param name
	 *            Element name
	 * @param attrs
	 *            attributes
	 * @param body
	 *            text of the single TextNode child
	 * @return the Element
	 */
	public Element createElement(String name, String[][] attrs, String body) {
		Element e = createElement(name, attrs);
		// The body goes into a text node, so characters such as '<' are kept as text and not
		// parsed as markup.
		e.appendChild(doc.createTextNode(body));
		return e;
	}

	/**
	 * Create an Xml Metadata element containing TextNode, owned by the
	 * containing document.
	 * 
	 * @param name
	 *            Element name
	 * @param body
	 *            text of the single TextNode child
	 * @return the Element
	 */
	public Element createElement(String name, String body) {
		return createElement(name, new String[0][], body);
	}

}
