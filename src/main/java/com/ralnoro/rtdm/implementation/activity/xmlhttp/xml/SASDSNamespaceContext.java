/*
 * Implements a fixed NamespaceContext built from a comma-separated list of prefix=URI pairs, with
 * one map for each lookup direction. The constructor parses and trims every pair up front; after
 * that the maps are only read, and the original string is kept for getNamespaces. toString prints
 * both maps, and TCache uses that text as the cache key for compiled XPath expressions.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

import org.apache.log4j.Logger;

public class SASDSNamespaceContext implements NamespaceContext, Serializable {
    private static final Logger _logger = Logger.getLogger(SASDSNamespaceContext.class);

    private final String _namespaces;
    private final Map<String, String> _prefixToNamespace; // prefix -> namespace
    private final Map<String, String> _namespaceToPrefix; // namespace -> prefix

    public SASDSNamespaceContext(String namespaces) {
        _namespaces = namespaces;
        if (_logger.isTraceEnabled()) {
            _logger.trace("Creating namespace context from: " + namespaces);
        }

        // Do the work. namespaces string example:
        // soapenv=http://schemas.xmlsoap.org/soap/envelope/,urn=urn:example:SasTypes,sas=urn:example:SasServices
        String[] pairs = namespaces.split(",");

        int size = pairs.length;
        // A string made only of commas splits into zero pieces, because String.split drops
        // trailing empty strings, so it is rejected here.
        if (size == 0) {
            throw new IllegalArgumentException("Namespace string " + namespaces + " not understood");
        }

        _prefixToNamespace = new HashMap<String, String>(size);
        _namespaceToPrefix = new HashMap<String, String>(size);

        int n = 0;
        for (String pair : pairs) {
            if (pair.trim().equals("")) {
                continue; // Skip empty entries
            }

            String[] nameValue = pair.split("=");
            // Exactly one '=' is allowed per entry, so a URI that contains '=' fails here, and so
            // does an entry like "p=", which splits into a single piece.
            if (nameValue.length != 2) {
                throw new IllegalArgumentException("Namespace string " + pair + " not understood");
            }

            nameValue[0] = nameValue[0].trim();
            nameValue[1] = nameValue[1].trim();
            // When a prefix or URI repeats, the pair that comes last in the string wins, so each
            // URI maps back to a single prefix.
            _prefixToNamespace.put(nameValue[0], nameValue[1]);
            _namespaceToPrefix.put(nameValue[1], nameValue[0]);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Created namespace context from: " + namespaces + " " + this.toString());
        }
    }

    public String getNamespaces() {
        return _namespaces;
    }

    @Override
    public String getNamespaceURI(String prefix) {
        return _prefixToNamespace.get(prefix);
    }

    @Override
    public String getPrefix(String namespaceURI) {
        return _namespaceToPrefix.get(namespaceURI);
    }

    @Override
    public Iterator getPrefixes(String namespaceURI) {
        List<String> prefixes = new ArrayList<String>();
        // _namespaceToPrefix holds one prefix per URI, so the returned iterator yields at most one
        // prefix.
        for (String uri : _namespaceToPrefix.keySet()) {
            if (uri.equals(namespaceURI))
            {
                prefixes.add(_namespaceToPrefix.get(uri));
            }
        }
        return prefixes.iterator();
    }

    /**
     * TCache keys its per-thread expression cache on this text, so contexts whose maps print the
     * same share compiled expressions.
     */
    @Override
    public String toString() {
        return "SASDSNamespaceContext [_prefixToNamespace=" + _prefixToNamespace
                + ", _namespaceToPrefix=" + _namespaceToPrefix + "]";
    }
}
