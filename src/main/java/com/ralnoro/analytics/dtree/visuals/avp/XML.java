/*
 * Turns XML into DOM Documents and writes UIFactory's shared Document back out as XML. getDocument
 * reads from a URL and, on any failure, reports to an ExceptionListener and returns null. parse
 * reads from a stream and wraps any failure in an XMLParseException instead.
 * transformDocumentToLog and saveDocument both serialize UIFactory.getDocument(), to standard
 * output or to a file, and report transformer errors without rethrowing.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Holds the XML based operations: reading, transforming and saving the Document.
 */
public class XML {
	
    /**
     * Create a Document from a ResourceBundle url.
     * @param url the file.
     * @return the document.
     */
    public final static Document getDocument(URL url) {
    	
	    // With entity expansion off, entity reference nodes stay in the tree instead of being
	    // replaced by their text.
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setExpandEntityReferences(false);
	    
	    // Stays null if any of the caught exceptions occurs, so callers such as
	    // UIFactory.initXMLSettings can receive null.
	    Document doc = null;
	    
	    // setFeature throws ParserConfigurationException when the parser doesn't support a
	    // feature, so an unsupported feature ends in the same handler as a failed parse.
	    try {
	        // external entities are not resolved
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        // The full URL is passed to the parser, which reads it as a URI.
	        doc = factory.newDocumentBuilder().parse(url.toExternalForm());
	    } catch (IOException e) {
	        // The message is the error text followed by the quoted URL; the three handlers differ
	        // only in the exception passed on.
	        String msg = ERR.UNABLE_TO_PROCESS_FILE + BaseTXT.quoteString(url.toString());
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
	    } catch (ParserConfigurationException e) {
	        String msg = ERR.UNABLE_TO_PROCESS_FILE + BaseTXT.quoteString(url.toString());
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
	    } catch (SAXException e) {
	        String msg = ERR.UNABLE_TO_PROCESS_FILE + BaseTXT.quoteString(url.toString());
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
	    } 
	    return doc;
	}

	
	/**
     * Save the Document to log.
     * @param doc
     */
    public final static void transformDocumentToLog(Document doc) {
		 
		try
        { 
			// The document comes from UIFactory, so it reflects whatever initXMLSettings or
			// setDocument last stored.
			Source source = new DOMSource(UIFactory.getDocument());
			Result result = new StreamResult(System.out); 
			// A transformer created without a stylesheet is an identity copy, so the output is the
			// document's XML unchanged.
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
        } 
		catch (TransformerConfigurationException e)
		{ 
	        // Every failure gets the generic ERR.GENERAL message and the method returns normally.
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 
		catch (TransformerFactoryConfigurationError e)
		{ 
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 
		catch (TransformerException e)
		{ 
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 

    }

    
	/**
     * Save the Document.
     * @param file The File to save into.
     */
    public final static void saveDocument(File file) {
		
		// Building the source and result outside the try is harmless because the file is only
		// written when transform runs.
		Source source = new DOMSource(UIFactory.getDocument());
		Result result = new StreamResult(file); 
		try
        { 
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			xformer.transform(source, result);
        } 
		catch (TransformerConfigurationException e)
		{ 
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 
		catch (TransformerFactoryConfigurationError e)
		{ 
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 
		catch (TransformerException e)
		{ 
	        String msg = ERR.GENERAL;
			ExceptionListenerInterface eListener = new ExceptionListener();
	        eListener.exceptionThrown(msg,e);
		} 

    }

    /**
     * Because Throwable is caught, every failure surfaces as XMLParseException, including the
     * IllegalArgumentException the builder raises for a null stream, as when getResourceAsStream
     * finds no resource.
     */
    public static Document parse(InputStream stream) throws XMLParseException {
		
        Document doc = null;
        
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
            // The stream is wrapped in an 8192-byte buffer and is not closed here, so the caller
            // still owns it.
            doc = builder.parse(new BufferedInputStream(stream, 8192));
            
        } catch (Throwable t) {
            throw new XMLParseException(t);
        }
        
        return doc;
    }

}
