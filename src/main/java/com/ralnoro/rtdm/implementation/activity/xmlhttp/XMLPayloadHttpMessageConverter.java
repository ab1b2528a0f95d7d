/*
 * Converts between a Payload and XML under Spring's HTTP message converter contract for one
 * activity method. Writing clones the request prototype document, lets DOMPopulator write the
 * request parameters from the payload into the clone and streams the result into the request body.
 * Reading parses the response body into a DOM with a hardened transformer factory and lets
 * DOMExtractor build a new Payload from the response parameters. Both directions look up
 * expressions through the TCache and namespace context given at construction.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.ParameterInfo;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.DOMExtractor;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.DOMPopulator;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.ExpressionFactory;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.TCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.w3c.dom.Document;

/**
 * This HttpMessageConverter provides the glue between the {HttpResourceHandle}
 * callback methods and the {Payload} which backs the RTDM execution. This class
 * is thread safe if the constituent TransformerFactory, NamespaceContext,
 * ExpressionFactory, and Document request prototypes are thread safe
 * 
 * 
 */
public class XMLPayloadHttpMessageConverter extends AbstractHttpMessageConverter<Payload> implements Serializable {
	private static final long serialVersionUID = 2031617174072719588L;
	private static final Logger _logger = Logger.getLogger(XMLPayloadHttpMessageConverter.class);
	/**
	 * Static and shared by every instance; used only for parsing response bodies.
	 */
	private static final TransformerFactory _responseTransformerFactory = createResponseTransformerFactory();

	private final TCache _tCache;
	private final ExpressionFactory _expressionFactory;
	private final NamespaceContext _nsContext;
	private final Document _requestPrototype;
	private final List<ParameterInfo> _requestParameters;
	private final List<ParameterInfo> _responseParameters;

	public XMLPayloadHttpMessageConverter(TCache tCache, NamespaceContext nsContext,
			Document requestPrototype, List<ParameterInfo> requestParameters, List<ParameterInfo> responseParameters) {
		super(MediaType.APPLICATION_XML, MediaType.TEXT_XML, new MediaType("application", "*+xml"));     
		_tCache = tCache;
		// The same TCache object serves as the expression factory handed to DOMExtractor and
		// DOMPopulator.
		_expressionFactory = tCache;
		_nsContext = nsContext;
		_requestPrototype = requestPrototype;
		_requestParameters = requestParameters;
		_responseParameters = responseParameters;
	}

	// Transformer factory for responses that does not resolve external DTDs or stylesheets
	private static TransformerFactory createResponseTransformerFactory() {
		TransformerFactory factory = TransformerFactory.newInstance();
		// Implementations that reject these attributes throw IllegalArgumentException and are then
		// used with their defaults.
		try {
			// An empty string allows no access protocol for external DTDs or stylesheets, so
			// parsing a response fetches nothing from outside.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException e) {
			// attributes not supported by this implementation
		}
		return factory;
	}

	@Override
	protected Payload readInternal(Class<? extends Payload> responseType, HttpInputMessage inputMessage)
			throws IOException, HttpMessageNotReadableException {
		// Parse response Stream
		try {
			InputStream is = inputMessage.getBody();
			Source source = new StreamSource(is);
			if (_logger.isTraceEnabled()) {
				// The body stream can be read only once, so with trace logging on it is read fully
				// into a string and the source is rebuilt from that string.
				String s = convertStreamToString(is);
				_logger.trace("Received:" + s);
				source = new StreamSource(new StringReader(s));
			}
			Transformer tx = _responseTransformerFactory.newTransformer();				
			DOMResult result = new DOMResult();
			// An identity transform from the stream into a DOMResult parses the XML; malformed
			// input surfaces as TransformerException and is rethrown as
			// HttpMessageNotReadableException.
			tx.transform(source, result);
			Document document = (Document) result.getNode();
			if (_logger.isTraceEnabled()){
				_logger.trace("Parsed document:" + printDocument(_tCache.getTransformerFactory(), document));
			}
			// Copy to response payload
			DOMExtractor extractor = new DOMExtractor(document, _nsContext, _expressionFactory);
			// The returned payload is built from the configured response parameter list.
			return extractor.extractPayload(_responseParameters);
		} catch (XPathExpressionException e) {
			throw new HttpMessageNotReadableException("Cannot read payload from XML message", e);
		} catch (TransformerException e) {
			throw new HttpMessageNotReadableException("Cannot read XML from HTTP message", e);
		}
	}

	@Override
	protected boolean supports(Class<?> clazz) {
		// Payload and any subclass are accepted; Spring checks this before the media type.
		if (Payload.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}	

	@Override
	protected void writeInternal(Payload payload, HttpOutputMessage outputMessage) throws IOException,
			HttpMessageNotWritableException {
			try {
			// With no request prototype nothing is written, leaving the request body empty.
			if (_requestPrototype != null) {
				// The prototype is cloned first so that populating never changes the document
				// shared between calls.
				Document document = clonePrototype(_tCache.getTransformerFactory());
				DOMPopulator populator = new DOMPopulator(document, _nsContext, _expressionFactory);
				populator.populateWithPayload(payload, _requestParameters);
				Transformer tx = _tCache.getTransformerFactory().newTransformer();
				Source source = new DOMSource(populator.getDocument());
				Result result = new StreamResult(outputMessage.getBody());
				tx.transform(source, result);
			}
		} catch (TransformerException e) {
			throw new HttpMessageNotWritableException("Cannot create request XML from prototype", e);
		} catch (XPathExpressionException e) {
			throw new HttpMessageNotWritableException("Cannot update request XML from payload", e);
		}
	}

	/**
	 * Copies the prototype into a new Document through an identity transform from DOMSource to
	 * DOMResult.
	 */
	private Document clonePrototype(TransformerFactory transformerFactory) throws TransformerException {
		Transformer tx = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(_requestPrototype);
		DOMResult result = new DOMResult();
		tx.transform(source, result);
		return (Document) result.getNode();
	}
	
	/**
	 * Serializes a document to a string for trace logging.
	 */
	private String printDocument(TransformerFactory transformerFactory, Document document) throws TransformerException{		
		Transformer tx = transformerFactory.newTransformer();
		Source source = new DOMSource(document);
		StringWriter writer = new StringWriter();
		Result result = new StreamResult(writer);
		tx.transform(source, result);
		return writer.toString();
	}

	/** 
	 * Convert a streams contents into a single string
	 */
	private String convertStreamToString(InputStream is){
	    try {
	        // The pattern \A matches only at the start of input, so the Scanner returns the whole
	        // stream as one token; an empty stream has no token and yields an empty string.
	        return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
	      } catch (NoSuchElementException e) {
	        return "";
	      }
	}
}
