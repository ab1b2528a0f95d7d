/*
 * Converts between a Payload and XML under Spring's OXM Marshaller and Unmarshaller contracts,
 * following the same steps as the HTTP message converter. marshal clones the request prototype,
 * fills it from the payload's request parameters with DOMPopulator and writes it to a stream
 * result; unmarshal parses a stream source into a DOM and builds a Payload from the response
 * parameters with DOMExtractor. Each instance holds its own hardened transformer factory, while
 * the expression factory is one static TCache shared by all instances.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp;

import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.ParameterInfo;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.DOMExtractor;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.DOMPopulator;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.ExpressionFactory;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.TCache;

import java.io.IOException;
import java.util.List;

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
import org.springframework.oxm.Marshaller;
import org.springframework.oxm.MarshallingFailureException;
import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.UnmarshallingFailureException;
import org.springframework.oxm.XmlMappingException;
import org.w3c.dom.Document;

/**
 * This Marshaller provides the glue between the objects sent and returned from
 * the {WebServiceTemplate} and the Payload which backs the RTDM execution. This
 * class is thread safe if the constituent TransformerFactory, NamespaceContext,
 * ExpressionFactory, and Document request prototypes are thread safe
 * 
 */
public class XMLPayloadMarshaller implements Marshaller, Unmarshaller {
	private static final Logger _logger = Logger.getLogger(XMLPayloadMarshaller.class);

	private final TransformerFactory _transformerFactory = createTransformerFactory();
	/**
	 * Static, so every marshaller in the process looks up expressions through this one TCache.
	 */
	private static final ExpressionFactory _expressionFactory = new TCache();
	private final NamespaceContext _nsContext;
	private final Document _requestPrototype;
	private final List<ParameterInfo> _requestParameters;
	private final List<ParameterInfo> _responseParameters;

	public XMLPayloadMarshaller(NamespaceContext nsContext,
			Document requestPrototype, List<ParameterInfo> requestParameters, List<ParameterInfo> responseParameters) {
		_nsContext = nsContext;
		_requestPrototype = requestPrototype;
		_requestParameters = requestParameters;
		_responseParameters = responseParameters;
	}

	// Transformer factory that does not resolve external DTDs or stylesheets
	private static TransformerFactory createTransformerFactory() {
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			// Blocks resolution of external DTDs and stylesheets; implementations that do not know
			// these attributes throw IllegalArgumentException and keep their defaults.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
		} catch (IllegalArgumentException e) {
			// attributes not supported by this implementation
		}
		return factory;
	}

	public Object unmarshal(Source source) throws IOException, XmlMappingException {
		// Only stream sources are parsed; any other Source raises UnsupportedOperationException.
		if (source instanceof StreamSource) {
			try {
				Transformer tx = _transformerFactory.newTransformer();
				DOMResult result = new DOMResult();
				// The identity transform parses the stream into a new Document; malformed XML
				// becomes UnmarshallingFailureException.
				tx.transform(source, result);
				Document document = (Document) result.getNode();
				// Copy to response payload
				DOMExtractor extractor = new DOMExtractor(document, _nsContext,
						_expressionFactory);
				return extractor.extractPayload(_responseParameters);
			} catch (XPathExpressionException e) {
				throw new UnmarshallingFailureException(
						"Cannot read payload from XML message", e);
			} catch (TransformerException e) {
				throw new UnmarshallingFailureException(
						"Cannot read XML from HTTP message", e);
			}
		} else {
			throw new UnsupportedOperationException(
					"Only StreamResult is supported.");
		}		
	}

	public void marshal(Object graph, Result result) throws IOException,
			XmlMappingException {
		// Only stream results are written; any other Result raises UnsupportedOperationException.
		if (result instanceof StreamResult) {
			try {
				// Without a request prototype the call returns having written nothing.
				if (_requestPrototype != null) {
					Document document = clonePrototype();
					DOMPopulator populator = new DOMPopulator(document,
							_nsContext, _expressionFactory);
					// The graph must be a Payload; any other object fails this cast with
					// ClassCastException.
					populator.populateWithPayload((Payload) graph,
							_requestParameters);
					Transformer tx = _transformerFactory.newTransformer();
					Source source = new DOMSource(populator.getDocument());
					tx.transform(source, result);
				}
			} catch (TransformerException e) {
				throw new MarshallingFailureException(
						"Cannot create request XML from prototype", e);
			} catch (XPathExpressionException e) {
				throw new MarshallingFailureException(
						"Cannot update request XML from payload", e);
			}
		} else {
			throw new UnsupportedOperationException(
					"Only StreamResult is supported.");
		}
	}

	/**
	 * Works on a copy so the prototype used by every marshal call stays unchanged.
	 */
	private Document clonePrototype() throws TransformerException {
		Transformer tx = _transformerFactory.newTransformer();
		DOMSource source = new DOMSource(_requestPrototype);
		DOMResult result = new DOMResult();
		tx.transform(source, result);
		return (Document) result.getNode();
	}

	public boolean supports(Class<?> clazz) {
		// Payload and any subclass are supported; all other classes are not.
		if (Payload.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

}
