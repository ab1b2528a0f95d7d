/*
 * Shared XPath helpers for the XML readers. One compiles an expression from a string; the other
 * evaluates a compiled expression against a context node and returns the text of the first match.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class XPathConfig 
{
    private static final Logger _logger = Logger.getLogger(XPathConfig.class);
    
    protected XPathExpression createXPathExpression(final XPathFactory xPathFactory, final String xPathString) throws XPathExpressionException 
    {
        if (_logger.isTraceEnabled())
        {
            _logger.trace("Compiling xPath expression for long to date " + xPathString);
        }
        XPath xpath = xPathFactory.newXPath();
        return xpath.compile(xPathString);
    }
    
    protected String readString(final Node node, final XPathExpression expr) throws XPathExpressionException 
    {
        // Asking for NODE yields only the first selected node, or null if nothing matches. For the
        // text() expressions used here, that node's value is the text itself.
        Object result = expr.evaluate(node, XPathConstants.NODE);
        if (result == null)
        {
            return null;
        }
        return ((Node) result).getNodeValue();
    }
}
