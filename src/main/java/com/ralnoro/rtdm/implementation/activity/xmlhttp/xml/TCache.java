/*
 * Compiles XPath strings into XPathExpression objects and caches them per thread; it also hands
 * out per-thread TransformerFactory and DatatypeFactory instances. All state lives in static
 * ThreadLocals, so every TCache instance on one thread shares the same factories and caches, and
 * nothing is shared across threads. getExpression looks up a two-level map, first by namespace
 * context key and then by XPath string, and compiles through a fresh XPath bound to the supplied
 * context only when the lookup misses.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;

public class TCache implements ExpressionFactory, Serializable {
    private static final Logger _logger = Logger.getLogger(TCache.class);

    /**
     * Created lazily on the first get in each thread, so each thread holds its own
     * TransformerFactory.
     */
    private static final ThreadLocal<TransformerFactory> _transformerFactory = new ThreadLocal<TransformerFactory>() {
        @Override
        protected TransformerFactory initialValue() {
            return TransformerFactory.newInstance();
        }
    };

    public TransformerFactory getTransformerFactory() {
        return _transformerFactory.get();
    }

    // DatatypeFactory is not threadsafe either, so one per thread
    private static final ThreadLocal<DatatypeFactory> _datatypeFactory = new ThreadLocal<DatatypeFactory>() {
        @Override
        protected DatatypeFactory initialValue() {
            try {
                return DatatypeFactory.newInstance();
            } catch (DatatypeConfigurationException e) {
                // A DatatypeConfigurationException surfaces as an unchecked IllegalStateException
                // from the first getDatatypeFactory call on that thread.
                throw new IllegalStateException(e);
            }
        }
    };

    public static DatatypeFactory getDatatypeFactory() {
        return _datatypeFactory.get();
    }

    // Neither XPathFactory nor XPaths, nor XPathExpressions are threadsafe, so just create once per thread
    private static final ThreadLocal<XPathFactory> _xPathFactory = new ThreadLocal<XPathFactory>() {
        @Override
        protected XPathFactory initialValue() {
            return XPathFactory.newInstance();
        }
    };
    /**
     * Per-thread map from the namespace context's toString to a map from XPath string to compiled
     * expression; nothing in this class removes entries.
     */
    private static final ThreadLocal<Map<String, Map<String, XPathExpression>>> _xPathExpressions = new ThreadLocal<Map<String, Map<String, XPathExpression>>>() {
        @Override
        protected Map<String, Map<String, XPathExpression>> initialValue() {
            return new HashMap<String, Map<String, XPathExpression>>();
        }
    };

    /**
     * The instance has no fields, and all state sits in static ThreadLocals, so serializing an
     * instance carries no cached data.
     */
    public TCache() {
    }

    private XPathFactory getXPathFactory() {
        return _xPathFactory.get();
    }

    private XPathExpression createXPathExpression(NamespaceContext context, String xPathString) throws XPathExpressionException {
        XPath xpath = getXPathFactory().newXPath();
        // Prefixes in xPathString are resolved against this context, so the cached expression
        // keeps the context it was first compiled with.
        xpath.setNamespaceContext(context); // Needed for namespace support

        return xpath.compile(xPathString); // Let exception be thrown
    }

    @Override
    public XPathExpression getExpression(NamespaceContext context, String xPathString) throws XPathExpressionException {
        // Two different context objects with the same toString output reuse each other's compiled
        // expressions; for example, two SASDSNamespaceContext instances built from the same
        // namespaces string hit the same entry.
        String contextKey = context.toString(); // Cache is keyed by the context's string form
        if (_logger.isTraceEnabled()) {
            _logger.trace("Retrieving compiled XPath for expression " + xPathString + " for namespace " + contextKey + " for thread " + Thread.currentThread().getId());
        }

        Map<String, Map<String, XPathExpression>> expressionsByContext = _xPathExpressions.get();
        Map<String, XPathExpression> expressionsByPath = expressionsByContext.get(contextKey);

        if (expressionsByPath == null) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("Creating map for namespace " + contextKey + " for thread " + Thread.currentThread().getId());
            }
            expressionsByPath = new HashMap<String, XPathExpression>();
            expressionsByContext.put(contextKey, expressionsByPath);
        }

        // On a miss the expression is compiled and stored, so a second call on the same thread
        // with the same key and path returns the identical object; a compile failure throws before
        // anything is stored.
        XPathExpression retVal = expressionsByPath.get(xPathString);
        if (retVal == null) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("Compiling XPath " + xPathString + " for namespace " + contextKey + " for thread " + Thread.currentThread().getId());
            }
            retVal = createXPathExpression(context, xPathString);
            expressionsByPath.put(xPathString, retVal);
        }

        return retVal;
    }
}
