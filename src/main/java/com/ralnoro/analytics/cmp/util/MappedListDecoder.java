/*
 * Rebuilds a MappedList from XML read from a stream or reader. The input is parsed once into a
 * cached DOM document, and each element under the root becomes one list entry. Tag L gives a
 * nested list read recursively, N gives a number, and any other tag gives a string; an n attribute
 * supplies the entry's key. The list class is created by reflection with newInstance, defaulting
 * to DefaultMappedList.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MappedListDecoder extends MappedListPersistence {

	/**
	 * Parsed input, kept after the first successful parse so repeated reads reuse it instead of
	 * reading the input again.
	 */
	private Document _document;
	private InputStream _in;
	private Reader _reader;
	/**
	 * List class to instantiate for the top level and for every nested L element; null selects
	 * DefaultMappedList.
	 */
	private Class _class;

	public MappedListDecoder(InputStream in) {
		this(in, null);
	}
  
	public MappedListDecoder(InputStream in, Class mappedListClass) {
		super();
		setInputStream(in);
		setMappedListClass(mappedListClass);
	}

	public MappedListDecoder(Reader reader) {
		this(reader, null);
	}
  
	public MappedListDecoder(Reader reader, Class mappedListClass) {
		super();
		setReader(reader);
		setMappedListClass(mappedListClass);
	}

	/**
	 * Checked failures from parsing or instantiating the list are rethrown wrapped in a
	 * RuntimeException, while runtime ones pass through unchanged.
	 */
	public Object readObject() 
	{
		try {
			Element e = getDocument().getDocumentElement();
			MappedList mappedList = createMappedList();

			Node n;
			// Starts at the first element found under the root, then visits that element's
			// siblings, skipping text and comment nodes between them.
			for (n = getFirstElement(e.getFirstChild()); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					readElement(mappedList, (Element)n);
				}
			}
			return mappedList;
		} catch (Exception e) {
			RuntimeException re = (e instanceof RuntimeException) ? (RuntimeException) e : new RuntimeException(e);
			throw re;
		}
	}

	protected MappedList createMappedList() throws InstantiationException, IllegalAccessException
	{
		Class mappedListClass = getMappedListClass();
		return (MappedList)mappedListClass.newInstance();
	}

	/**
	 * Returns the node itself if it is an element. Otherwise it returns the first element reached
	 * among its following siblings, each searched together with its descendants, and only then
	 * descends into the node's own children. It returns null when no element is found.
	 */
	protected Element getFirstElement(Node node) {
		if (node == null) {
			return null;
		}
		Element elem = (node.getNodeType() == Node.ELEMENT_NODE) ? (Element)node : null;
		if (elem != null) {
			return elem;
		}
		Node child = node.getNextSibling();
		while (elem == null && child != null) {
			elem = getFirstElement(child);
			child = child.getNextSibling();
		}
		if (elem != null) {
			return elem;
		} else {
			return getFirstElement(node.getFirstChild());
		}
	} 

	/**
	 * An xsi:nil attribute of true yields null. Otherwise only direct text children are joined, so
	 * CDATA and nested elements are ignored, and an element with no text gives an empty string.
	 */
	protected String getElementText(Element e) {
		boolean b = "true".equals(e.getAttribute("xsi:nil"));
		if (b) {
			return null;
		}  else {
			StringBuffer sb = new StringBuffer();
			Node n;
			for (n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.TEXT_NODE) {
					sb.append(((Text)n).getData());
				}
			}
			return sb.toString();
		}
	}

	protected String getCDATAElementText(Element e) {
		boolean b = "true".equals(e.getAttribute("xsi:nil"));
		if (b) {
			return null;
		}  else {
			StringBuffer sb = new StringBuffer();
			Node n;
			for (n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.CDATA_SECTION_NODE) {
					sb.append(((CDATASection)n).getData());
				}
			}
			return sb.toString();
		}
	}

	protected void readElement(MappedList mappedList, Element e) {
		String name = e.getTagName();
		String key = e.getAttribute("n");
		Class clazz;
		Object value;
		if ("L".equals(name)) {
			clazz = MappedList.class;
			boolean b = "true".equals(e.getAttribute("xsi:nil"));
			if (!b) {
				try {
					MappedList sublist = createMappedList();
					for (Node n = getFirstElement(e.getFirstChild()); n != null; n = n.getNextSibling()) {
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							readElement(sublist, (Element)n);
						}
					}
					value = sublist;
				} catch (Exception ex) {
					RuntimeException re = (ex instanceof RuntimeException) ? (RuntimeException) ex : new RuntimeException(ex);
					throw re;
				}				
			} else {
				value = null;
			}
		} else if ("N".equals(name)) {
			clazz = Number.class;
			String text = getElementText(e);
			// For numbers plain text is read first and CDATA is the fallback; strings below check
			// CDATA first.
			text = "".equals(text) ? getCDATAElementText(e) : text;
			value = text == null ? null : MappedListEncoder.toDouble(text);
		} else {
			clazz = String.class;
			String text = getCDATAElementText(e);
			text = "".equals(text) ? getElementText(e) : text;
			value = text;
		}
		// DOM returns an empty string for a missing attribute, so an absent or blank n adds the
		// value without a key.
		if ("".equals(key) || key.trim().length() == 0) {
			mappedList.add(value);
		} else {
			mappedList.add(key, value);
		}
		// A null value carries no class of its own, so the tag's type is recorded on the entry
		// just appended. For example, an N element with xsi:nil true leaves a null entry whose
		// value class is Number.
		if (value == null) {
			MappedList.Entry entry = mappedList.getEntry(mappedList.size()-1);
			entry.setValueClass(clazz);
		}
	}
	
	/**
	 * Forgets the input stream even when closing it fails, then rethrows that failure as a
	 * RuntimeException.
	 */
	public void close() {
		Exception exception = null;
		
		if (_in != null) {
			try {
				_in.close();
			} catch (Exception e) {
				exception = e;
			}
		} 
		_in = null;
		
		if (exception != null) {
			RuntimeException re = (exception instanceof RuntimeException) ? (RuntimeException) exception : new RuntimeException(exception);
			throw re;  
		}
	}
	
	protected Document getDocument() throws ParserConfigurationException {
	
		// return the document if already parsed
		if (_document != null) {
			return _document;		
		}

		DocumentBuilder db = null;
		try {
			db = checkoutDocumentBuilder();

			// external entities are resolved to nothing
			db.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// create document
			_document = db.newDocument();

			InputSource is;
			// A stream takes precedence over a reader when both are set.
			if (_in != null) {
				is = new InputSource(_in);
			} else {
				is = new InputSource(_reader);	
			}
			
			// parse into document  
			_document = db.parse(is);

		} catch (Exception e) {
			// Clearing the cache lets a later call try to parse again.
			_document = null;
			if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			} else if (e instanceof ParserConfigurationException) {
				throw (ParserConfigurationException)e;
			} else {		
				throw new RuntimeException(e);
			}
		} finally {
			// The builder is handed back to the pool whether parsing succeeded or failed.
			checkinDocumentBuilder(db);
		}

		return _document;
	}
	
	protected void setInputStream(InputStream in) {
		if (_in == null || !_in.equals(in)) {
			_in = in;
		}	
	}
  
	protected void setReader(Reader reader) {
		if (_reader == null || !_reader.equals(reader)) {
			_reader = reader;
		}	
	}	
  
	protected Class getMappedListClass() {
		return _class != null ? _class : DefaultMappedList.class;
	}
	
	protected void setMappedListClass(Class clazz) {
		_class = clazz;
	}	
}
