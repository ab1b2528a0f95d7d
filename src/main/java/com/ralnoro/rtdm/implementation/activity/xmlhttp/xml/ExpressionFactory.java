package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

/**
 * Interface to a factory class for creating and pooling prebuilt xpathexpressions from strings.
 */
public interface ExpressionFactory {
    /**
     * Returns a new (perhaps cached already) XPathExpression from the supplied string
     *
     * @param context     - namespace context to be used when interpreting the string
     * @param xPathString - a valid XPath string
     * @throws javax.xml.xpath.XPathExpressionException If the xPathString cannot be interpreted
     */
    public XPathExpression getExpression(NamespaceContext context, String xPathString) throws XPathExpressionException;
}
