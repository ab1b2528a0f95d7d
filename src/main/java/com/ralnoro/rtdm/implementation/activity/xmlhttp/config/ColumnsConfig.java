/*
 * Turns a table-columns XML document into a list of column descriptions. loadTableColumns compiles
 * one expression that finds every column element and five relative ones. It evaluates the relative
 * ones against each column in turn, using readString from XPathConfig to take the first matching
 * text node. The VarInfo results keep document order, and a long-to-date conversion is attached
 * only to columns that have both an offset and a field.
 */
package com.ralnoro.rtdm.implementation.activity.xmlhttp.config;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.ArrayList;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ColumnsConfig extends XPathConfig 
{
    private static final Logger _logger = Logger.getLogger(ColumnsConfig.class);
    
    /**
     * The leading double slash matches column elements at any depth, not only direct children of
     * the root.
     */
    private final static String BASE_XPATH                    = "//column";
    private final static String COLUMN_NAME_XPATH             = "name/text()";
    private final static String COLUMN_TYPE_XPATH             = "type/text()";
    private final static String COLUMN_LONG_TO_DATE_OFFSET_XPATH = "offset/text()";
    private final static String COLUMN_LONG_TO_DATE_FIELD_XPATH  = "field/text()";
    private final static String COLUMN_XPATH_XPATH            = "xPath/text()";

    private final Document _tableColumns;
    
    
    public ColumnsConfig(final Document tableColumns)
    {
        _tableColumns = tableColumns;
    }

    /**
     * Missing child elements yield null strings, so a column without a name or xPath still
     * produces a VarInfo with null in that slot.
     */
    public List<VarInfo> loadTableColumns(final DatatypeFactory datatypeFactory, final XPathFactory xPathFactory)
    {
        try
        {
            XPathExpression topEx               = createXPathExpression(xPathFactory, BASE_XPATH);
            XPathExpression nameEx              = createXPathExpression(xPathFactory, COLUMN_NAME_XPATH);
            XPathExpression typeEx              = createXPathExpression(xPathFactory, COLUMN_TYPE_XPATH);
            XPathExpression longToDateOffsetEx  = createXPathExpression(xPathFactory, COLUMN_LONG_TO_DATE_OFFSET_XPATH);
            XPathExpression longToDateFieldEx   = createXPathExpression(xPathFactory, COLUMN_LONG_TO_DATE_FIELD_XPATH);
            XPathExpression xPathEx             = createXPathExpression(xPathFactory, COLUMN_XPATH_XPATH);
    
            NodeList columnNodes = (NodeList) topEx.evaluate(_tableColumns, XPathConstants.NODESET);
            
            // Each column adds exactly one entry, so the list is sized to the node count; no
            // columns give an empty list.
            List<VarInfo> retVal = new ArrayList<VarInfo>(columnNodes.getLength());
            for (int i = 0; i < columnNodes.getLength(); i++) 
            {
                LongToDateInfo longToDate = null;
                Node columnNode = columnNodes.item(i);
                String name = readString(columnNode, nameEx);
                String dataTypeString = readString(columnNode, typeEx);
                String location = readString(columnNode, xPathEx);
                String offset = readString(columnNode, longToDateOffsetEx);
                String field = readString(columnNode, longToDateFieldEx);
                // A column with only one of offset or field gets no conversion rather than an
                // error. When both are present, a bad offset or unknown field makes LongToDateInfo
                // throw IllegalArgumentException, which the catch below does not intercept.
                if (offset != null && field != null)
                {
                    longToDate = new LongToDateInfo(datatypeFactory, offset, field); 
                }
                VarInfo varInfo = new VarInfo(name, DataTypes.fromValue(dataTypeString), location, longToDate);
                retVal.add(varInfo);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Created: " + varInfo.toString());
                }
            }
            return retVal;
        }
        catch (XPathExpressionException e)
        {
            // A failure to compile or evaluate any expression ends the whole load, and no partial
            // list is returned.
            throw new RTDMException("Cannot extract columns information.");
        }
   }
}
