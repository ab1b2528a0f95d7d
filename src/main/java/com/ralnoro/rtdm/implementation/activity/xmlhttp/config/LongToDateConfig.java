/*
 * Reads a single long-to-date conversion definition from an XML document. loadLongToDate finds
 * longToDate elements anywhere in the document. Only when there is exactly one does it read that
 * element's offset and field text and build a LongToDateInfo; every other shape of input gives
 * null.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.RTDMException;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LongToDateConfig extends XPathConfig 
{
    private static final Logger _logger = Logger.getLogger(LongToDateConfig.class);
    
    private final static String BASE_XPATH                    = "//longToDate";
    private final static String COLUMN_LONG_TO_DATE_OFFSET_XPATH = "offset/text()";
    private final static String COLUMN_LONG_TO_DATE_FIELD_XPATH  = "field/text()";

    private final Document _longToDateDoc;
    
    
    public LongToDateConfig(final Document longToDateDoc)
    {
        _longToDateDoc = longToDateDoc;
    }

    public LongToDateInfo loadLongToDate(final DatatypeFactory datatypeFactory, final XPathFactory xPathFactory)
    {
        try
        {
            XPathExpression topEx               = createXPathExpression(xPathFactory, BASE_XPATH);
            XPathExpression longToDateOffsetEx  = createXPathExpression(xPathFactory, COLUMN_LONG_TO_DATE_OFFSET_XPATH);
            XPathExpression longToDateFieldEx   = createXPathExpression(xPathFactory, COLUMN_LONG_TO_DATE_FIELD_XPATH);
    
            NodeList nodes = (NodeList) topEx.evaluate(_longToDateDoc, XPathConstants.NODESET);
            // Zero matches and several matches are treated alike, and both return null.
            if (nodes.getLength() != 1)
            {
                return null;
            }
            Node node = nodes.item(0);
            String offset = readString(node, longToDateOffsetEx);
            String field = readString(node, longToDateFieldEx);
            // As in ColumnsConfig, a missing offset or field means no conversion. An invalid value
            // surfaces as IllegalArgumentException from the LongToDateInfo constructor.
            if (offset != null && field != null)
            {
                return new LongToDateInfo(datatypeFactory, offset, field);
            }
            return null;
        }
        catch (XPathExpressionException e)
        {
            throw new RTDMException("Cannot extract long to date conversion information.");
        }
   }
}
