/*
 * Builds an in-memory DOM tree from a MappedList and writes it out as XML when close is called.
 * writeObject walks each entry depth-first through writeEntry, which adds an L, N or S element
 * under its parent or under the root L that getDocument creates lazily. Keys go in the n
 * attribute, and null values get xsi:nil. close transforms the cached document to UTF-16 with a
 * cached Transformer, closes the stream unless it is System.out, and clears it. The pretty-print
 * setting is read only when the transformer is first built inside close.
 */
package com.ralnoro.analytics.cmp.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Encodes the contents of a {@link MappedList} instance to an {@link OutputStream}
 *
 */
public class MappedListEncoder extends MappedListPersistence {

    /** Default encoding. */
    public static final String DEFAULT_ENCODING = "UTF-16";

    /** Schema namespace. */
    public static final String NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * SCHEMA is written as the root's xsi:noNamespaceSchemaLocation; CSS is a resource name that
     * getStylesheet resolves relative to the runtime class.
     */
    public static final String SCHEMA = "slist.xsd";
    public static final String CSS = "slist.xsl";

	/**
	 * Tag names for the three value kinds; KEY is the attribute holding an entry's key and NIL
	 * marks an entry whose value is null.
	 */
	public static final String NUMBER = "N";
	public static final String STRING = "S";
	public static final String LIST = "L";
	public static final String KEY = "n";
	public static final String NIL = "xsi:nil";
    
    /**
     * Locale.US fixes '.' as the decimal separator and disabling grouping makes 1234567 format as
     * "1234567" rather than "1,234,567"; each call returns its own instance.
     */
    protected static DecimalFormat getFormat() {
        final DecimalFormat f = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
        f.setGroupingUsed(false);
        return f;
    }
    
    public static final Double NaN = new Double(Double.NaN);
    
    /**
     * Null, empty or unparsable text maps to the shared NaN constant; for example "1.5" gives 1.5
     * and "abc" gives NaN.
     */
    protected static Double toDouble(String s) {
        if ((s == null) || (s.length() == 0)) return NaN;
        try {
            return new Double(s);
        }
        catch (Exception ex) {
            return NaN;
        }
    }

    /**
     * Null gives NaN; otherwise the value goes through its string form, so 2.0 becomes "2.0" and
     * parses back to 2.0.
     */
    protected static Double toDouble(Double d) {
        if (d == null) return NaN;
        return toDouble(String.valueOf(d));
    }
    
    /**
     * Null means unset, in which case isPrettyPrint falls back to whether the target is
     * System.out.
     */
    private Boolean _prettyPrint;

    private OutputStream _out;
    
    /**
     * Created on first use and kept, so repeated writeObject calls append to the same root
     * element.
     */
    private Document _document;
    private Transformer _transformer;

    public MappedListEncoder(OutputStream out) {
        super();
        this.setOutputStream(out);
    }
    
    /**
     * Top-level entries are written with a null parent, which addElement resolves to the root L
     * element; checked exceptions are wrapped and runtime ones rethrown unchanged.
     */
    public void writeObject(MappedList list) {
    	try {
            final Iterator iterator = list.entries();
    		while (iterator.hasNext()) {
    			final MappedList.Entry entry = (MappedList.Entry)iterator.next();
    			writeEntry(null, entry);
    		}
    	}
        catch (Exception ex) {
        	final RuntimeException re = (ex instanceof RuntimeException)
				? (RuntimeException)ex : new RuntimeException(ex);
			throw re;
        }
    }
    
    public void close() {
        // Only the first failure among flush, transform and stream close is kept and rethrown at
        // the end, so the later steps still run after an earlier one fails.
        Exception exception = null;
        try { this.flush(); }
        catch (Exception ex) { exception = ex; }
        
        final OutputStream out = this.getOutputStream();
        try {
            // The writer uses the same charset that getTransformer sets as the output ENCODING, so
            // the declared encoding matches the bytes written.
            Writer writer = new OutputStreamWriter(out, DEFAULT_ENCODING);
            final DOMSource source = new DOMSource(this.getDocument());
            final StreamResult result = new StreamResult(writer);
            this.getTransformer().transform(source, result);
            writer = null;
        }
        catch (Exception ex) { exception = exception == null ? ex : exception; }
        
        // System.out is left open; it is also what getOutputStream returns when no stream was set.
        if (out != System.out) {
            try { out.close(); }
            catch (Exception ex) { exception = exception == null? ex : exception; }
        }
        // Once cleared, getOutputStream falls back to System.out.
        _out = null;
        
        if (exception != null) {
            final RuntimeException rex = (exception instanceof RuntimeException)
                ? (RuntimeException)exception : new RuntimeException(exception);
            throw rex;
        }
    }
    /**
     * Does nothing; close calls it first.
     */
    public void flush() {
        return;
    }
    protected Element addElement(Element parent, String tagName) {
    	try {
    		final Document document = this.getDocument();
	    	
			final Element child = document.createElement(tagName);
			
			// A null parent means the root element; while getDocument is still creating the root
			// there is none, so the child is appended to the document and becomes the root.
			parent = parent == null ? document.getDocumentElement() : parent;
			final Node node = parent == null ? document : parent;
			node.appendChild(child);
			
			return child;
    	}
    	catch (Exception ex) {
    		final RuntimeException re = (ex instanceof RuntimeException)
    			? (RuntimeException)ex : new RuntimeException(ex);
    		throw re;
    	}
    }
    protected Text appendTextNode(Element parent, Object value) {
        // Null values add no text node; writeEntry marks such elements with xsi:nil instead.
        if (value == null) return null;
        try {
            final String text = (value == null) ? "" : String.valueOf(value);
            final Document document = this.getDocument();
            
            final Text child = document.createTextNode(text);
            
            parent = parent == null ? document.getDocumentElement() : parent;
            final Node node = parent == null ? document : parent;
            node.appendChild(child);
            
            return child;
        }
        catch (Exception ex) {
            final RuntimeException re = (ex instanceof RuntimeException)
                ? (RuntimeException)ex : new RuntimeException(ex);
            throw re;
        }
    }
    /**
     * Strings go into CDATA so that markup characters in them are written without escaping.
     */
    protected CDATASection appendCDATANode(Element parent, Object value) {
        if (value == null) return null;
        try {
            final String text = (value == null) ? "" : String.valueOf(value);
            final Document document = this.getDocument();
            
            final CDATASection child = document.createCDATASection(text);
            
            parent = parent == null ? document.getDocumentElement() : parent;
            final Node node = parent == null ? document : parent;
            node.appendChild(child);
            
            return child;
        }
        catch (Exception ex) {
            final RuntimeException re = (ex instanceof RuntimeException)
                ? (RuntimeException)ex : new RuntimeException(ex);
            throw re;
        }
    }
    
    /**
     * The tag is chosen from the declared value class, not the runtime value, so a null value
     * still gets a typed element. MappedList is checked first and its entries recurse with the new
     * L element as parent. Any other class raises IllegalArgumentException before an element is
     * added.
     */
    protected void writeEntry(Element parent, MappedList.Entry entry) {
    	final String key = entry.getKey();
        final Object value = entry.getValue();
        final Class clazz = entry.getValueClass();
        
        Element element;
        if (MappedList.class.isAssignableFrom(clazz)) {
        	element = this.addElement(parent, LIST);
	        final MappedList list = (MappedList)value;
            if (list != null) {
    	        final Iterator iterator = list.entries();
    	        while (iterator.hasNext()) {
    	        	final MappedList.Entry e = (MappedList.Entry)iterator.next();
	    	        this.writeEntry(element, e);
    	        }
            }
        }
        else if (Number.class.isAssignableFrom(clazz)) {
	        element = this.addElement(parent, NUMBER);
	        this.appendTextNode(element, value);
        }
        else if (String.class.isAssignableFrom(clazz)) {
        	element = this.addElement(parent, STRING);
        	this.appendCDATANode(element, value);
        }
        else {
			throw new IllegalArgumentException("key: " + key + ": " + " value: " + value + " class: " + clazz);
        }
        
        final String keyValue = key;
        // Unkeyed entries, such as those produced by a list-backed MappedList, carry no n
        // attribute.
        if (keyValue != null) element.setAttribute(KEY, keyValue);
        
        final boolean nil = value == null;
        if (nil) {
        	element.setAttribute(NIL, "true");
        }
    }
	/**
	 * A document builder is borrowed from the shared pool only to create the document and is
	 * returned in the finally block even if creation fails.
	 */
	protected Document getDocument() throws ParserConfigurationException {
        if (_document != null) return _document;
    	
        DocumentBuilder builder = null;
        try {
        	builder = MappedListPersistence.checkoutDocumentBuilder();
            
        	_document = builder.newDocument();
        	
        	// _document must already be assigned here because addElement calls getDocument; with a
        	// null parent and no root yet, the new element becomes the root.
        	final Element root = this.addElement(null, LIST);
        	root.setAttribute("xmlns:xsi", NAMESPACE);
        	root.setAttribute("xsi:noNamespaceSchemaLocation", SCHEMA);
        }
        catch (Exception ex) {
        	if (ex instanceof RuntimeException) throw (RuntimeException)ex;
			if (ex instanceof ParserConfigurationException) {
				throw (ParserConfigurationException)ex;
			}
        	throw new RuntimeException(ex);
        }
        finally {
        	MappedListPersistence.checkinDocumentBuilder(builder);
        }
        
        return _document;
    }
    /**
     * Built once and reused. Pretty printing compiles the CSS stylesheet and adds indentation;
     * otherwise an identity transform is used. The stylesheet stream is closed in the finally
     * block whether or not compilation succeeds.
     */
    protected Transformer getTransformer() throws TransformerConfigurationException {
        if (_transformer != null) return _transformer;
        final TransformerFactory factory = TransformerFactory.newInstance();
        if (this.isPrettyPrint()) {
            final StreamSource stylesheet = this.getStylesheet();
            try {
                _transformer = factory.newTransformer(stylesheet);
            }
            finally {
                final InputStream is = stylesheet.getInputStream();
                if (is != null) {
                    try { is.close(); }
                    catch (IOException ex) { }
                }
            }
            _transformer.setOutputProperty(OutputKeys.INDENT,  "yes");
        }
        else {
            _transformer = factory.newTransformer();
        }
        _transformer.setOutputProperty(OutputKeys.ENCODING, DEFAULT_ENCODING);
        return _transformer;
    }
    protected StreamSource getStylesheet() {
        final InputStream is = this.getClass().getResourceAsStream(CSS);
        final StreamSource stylesheet = new StreamSource(is);
        return stylesheet;
    }
    
    /** The default value for pretty-printing is false if not writing to
     * {@link System#out standard output} and true if writing to 
     * {@link System#out standard output}.
     */
    protected boolean isPrettyPrint() {
        if (_prettyPrint != null) return _prettyPrint.booleanValue();
        return this.getOutputStream() == System.out;
    }    
    public void setPrettyPrint(boolean prettyPrint) {
        _prettyPrint = prettyPrint ? Boolean.TRUE : Boolean.FALSE;
    }
        
    protected void setOutputStream(OutputStream out) {
        _out = out;
    }
    protected OutputStream getOutputStream() {
        // A null field stands for System.out, both before a stream is set and after close.
        return _out == null ? System.out : _out;
    }
}
