/*
 * Writes values from a Payload into an existing DOM template, finding each target node with an
 * XPath compiled through the ExpressionFactory; it is the write-side counterpart of DOMExtractor.
 * populateWithPayload walks the parameters in order, skips any that are not BODY parameters, and
 * sends scalar INT, FLOAT and STRING values through typed update overloads that turn them into
 * text. Each overload ends in the four-argument update, which either overwrites the node's value
 * or, for a null value, marks its parent element nil. Nodes are never created, so the document
 * must already contain every target location.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import com.ralnoro.analytics.ph.common.util.ExtendedISO8601DateTimeFormat;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.HttpParameterType;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.ParameterInfo;

import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Populates the DOM with some supplied data
 */
public class DOMPopulator {
    /**
     * Namespace bound to the xsi prefix used in NIL_NODE_NAME; setAttributeNS needs both the URI
     * and the qualified name to write xsi:nil correctly.
     */
    private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String NIL_NODE_NAME = "xsi:nil";

    private static final Logger _logger = Logger.getLogger(DOMPopulator.class);
    private static final ExtendedISO8601DateTimeFormat _dateTimeFormatter = new ExtendedISO8601DateTimeFormat();

    /**
     * The same Document is changed in place by every populateWithPayload call and returned by
     * getDocument, so a value written by one call stays until a later call overwrites it.
     */
    private final Document _document;
    private final NamespaceContext _nsContext;
    private final ExpressionFactory _factory;

    public DOMPopulator(Document document, NamespaceContext nsContext, ExpressionFactory factory) {
        _document = document;
        _nsContext = nsContext;
        _factory = factory;
    }

    public Document getDocument() {
        return _document;
    }

    /**
     * Returns the document object with the supplied payload populated as per the parameter definitions
     *
     * @param payload    - the data
     * @param parameters - parameter definitions
     * @return - the updated dom
     * @throws javax.xml.xpath.XPathExpressionException
     */
    public Document populateWithPayload(Payload payload, List<ParameterInfo> parameters) throws XPathExpressionException {
        // Parameters are applied in list order; if one update throws, the parameters before it
        // have already been written into the document.
        for (ParameterInfo parameter : parameters) {
            if (parameter.getHttpParameterType() != HttpParameterType.BODY) {
                continue;
            }

            switch (parameter.getDataType()) {
                case BOOLEAN:
                    throw new RuntimeException("Unimplemented");
                case INT:
                    if (parameter.isArray()) {
                        throw new RuntimeException("Unimplemented");
                    } else {
                        // A null Long from the payload does not fail here; it ends up as an empty
                        // node whose parent carries xsi:nil="true".
                        update(parameter.getLocation(), payload.getLong(parameter.getName()));
                    }
                    break;
                case FLOAT:
                    if (parameter.isArray()) {
                        throw new RuntimeException("Unimplemented");
                    } else {
                        update(parameter.getLocation(), payload.getDouble(parameter.getName()));
                    }
                    break;
                case DATETIME:
                    throw new RuntimeException("Unimplemented");
                case STRING:
                    if (parameter.isArray()) {
                        throw new RuntimeException("Unimplemented");
                    } else {
                        update(parameter.getLocation(), payload.getString(parameter.getName()));
                    }
                    break;
                case TABLE:
                    throw new RuntimeException("Unimplemented");
            }
        }

        return _document;
    }

    /**
     * A Long matches the Object overload of nullProofToString, so it is written with
     * Long.toString; for example, 42 becomes "42".
     */
    private void update(String xPathString, Long value) throws XPathExpressionException {
        update(_document, _nsContext, xPathString, nullProofToString(value));
    }

    private void update(String xPathString, Double value) throws XPathExpressionException {
        update(_document, _nsContext, xPathString, nullProofToString(value));
    }

    private void update(String xPathString, String value) throws XPathExpressionException {
        update(_document, _nsContext, xPathString, value);
    }

    private void update(Node base, NamespaceContext nsContext, String xPathString, String value) throws XPathExpressionException {
        XPathExpression expr = _factory.getExpression(nsContext, xPathString);
        // XPathConstants.NODE returns only the first match in document order, so just one node is
        // written even if the path matches several.
        Node node = (Node) expr.evaluate(base, XPathConstants.NODE);
        if (node == null) {
            throw new IllegalArgumentException("No node in document at " + xPathString);
        }

        // A null value clears the node's text and then sets xsi:nil="true" on its parent, so the
        // parent must be an Element or the cast below throws ClassCastException.
        if (value == null) {
            node.setNodeValue(null);

            // Mark the empty value with xsi:nil="true"; the located node is a text node,
            // so the attribute goes on its parent element
            node = node.getParentNode();
            Element element = (Element) node;
            element.setAttributeNS(XSI_NAMESPACE, NIL_NODE_NAME, "true");
        } else {
            node.setNodeValue(value);
        }
    }

    private String nullProofToString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    private String nullProofToString(Double obj) {
        if (obj == null) {
            return null;
        }

        if (obj.isInfinite()) {
            // obj is unboxed for this comparison, so it is a numeric test rather than a reference
            // test.
            if (obj == Double.NEGATIVE_INFINITY) {
                return "-INF";
            } else {
                return "INF";
            }
        }

        return obj.toString();
    }

    private String nullProofToString(Calendar cal) {
        return cal == null ? null : _dateTimeFormatter.format(cal);
    }
}
