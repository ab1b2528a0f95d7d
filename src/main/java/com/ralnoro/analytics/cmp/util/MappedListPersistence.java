package com.ralnoro.analytics.cmp.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Base persistence class for {@link MappedListEncoder} and {@link MappedListDecoder}
 * 
 *
 */
public abstract class MappedListPersistence {

	/** Document builders. */
	private static List _checkin = new ArrayList();
	/**
	 * _checkin holds idle builders and _checkout holds those in use. Both are changed only inside
	 * the synchronized static methods.
	 */
	private static List _checkout = new ArrayList();
	
	/** Document builder factory. */
	private static DocumentBuilderFactory _factory;
	
	/** Document builder limit. */
	private static int _limit = 5;
	
	/**
	 * Checks out a document builder for use in reading or writing an
	 * XML document.
	 */
	protected static synchronized DocumentBuilder checkoutDocumentBuilder() 
		throws ParserConfigurationException {
		
		final int size = _checkin.size();
		// Reuses the most recently returned builder first (last in, first out).
		DocumentBuilder builder = size == 0 ? null : (DocumentBuilder)_checkin.remove(size - 1);
		if (builder == null) {
			// A new factory is configured for each builder created; _factory only keeps the latest
			// one.
			_factory = DocumentBuilderFactory.newInstance();
			_factory.setNamespaceAware(true);
			// do not resolve external entities
			_factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			_factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			_factory.setExpandEntityReferences(false);
			builder = _factory.newDocumentBuilder();
		}
		_checkout.add(builder);
		
		return builder;
	}

	/**
	 * Checkin a document builder.
	 */
	protected static synchronized boolean checkinDocumentBuilder(DocumentBuilder builder) 
		throws ParserConfigurationException {
		if (builder == null) return false;
		// A builder not checked out here, or returned twice, raises IllegalArgumentException.
		if (!_checkout.remove(builder)) throw new IllegalArgumentException(String.valueOf(builder));
        _checkin.add(builder);
        final int limit = getLimit();
        // Keeps fewer idle builders than the limit: with the default of 5, at most 4 stay pooled.
        while (_checkin.size() >= limit) {
            _checkin.remove(_checkin.size() - 1);
        }
		return true;
	}
	
	/**
	 * Not synchronized. Values below 1 make getLimit fall back to 5.
	 */
	protected static void setLimit(int limit) {
		_limit = limit;
	}
	protected static int getLimit() {
		return _limit < 1 ? 5 : _limit;
	}
	
	protected MappedListPersistence() {
		
	}

}
