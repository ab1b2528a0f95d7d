package com.ralnoro.rtdm.implementation.activity.xmlhttp.xml;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.util.ExtendedISO8601DateTimeFormat;
import com.ralnoro.rtdm.implementation.activity.Payload;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.HttpParameterType;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.LongToDateInfo;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.ParameterInfo;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.config.VarInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Uses XPathExpressions to extract data from the DOM
 */
public class DOMExtractor {
    private static final Logger _logger = Logger.getLogger(DOMExtractor.class);
    private static final ExtendedISO8601DateTimeFormat _dateTimeFormatter = new ExtendedISO8601DateTimeFormat();

    private final Document _document;
    private final NamespaceContext _nsContext;
    private final ExpressionFactory _factory;

    /**
     * All lookups run against this one document. The factory supplies the compiled expressions, so
     * its caching decides whether they are reused across calls.
     */
    public DOMExtractor(Document document, NamespaceContext nsContext, ExpressionFactory factory) {
        _document = document;
        _nsContext = nsContext;
        _factory = factory;
    }

    /**
     * Returns the payload that resides in the extracted DOM using the supplied parameter definitions
     *
     * @param parameters - parameter definitions
     * @return Payload - the data
     * @throws com.ralnoro.analytics.ph.RTDMException If values cannot be converted
     */
    public Payload extractPayload(List<ParameterInfo> parameters) throws XPathExpressionException {
        // Only BODY parameters are read, and the others are left out of the returned payload. A
        // node that is missing gives a null value rather than an error, so consumers of the
        // payload must allow nulls.
        Payload retVal = new Payload();

        for (ParameterInfo parameter : parameters) {
            if (parameter.getHttpParameterType() != HttpParameterType.BODY) {
                continue;
            }

            // A data type with no case here adds nothing to the payload. TABLE ignores isArray,
            // because a table is always built from every node the location matches.
            switch (parameter.getDataType()) {
                case BOOLEAN:
                    if (parameter.isArray()) {
                        retVal.setBooleanArray(parameter.getName(), getBooleanArray(parameter.getLocation()));
                    } else {
                        retVal.setBoolean(parameter.getName(), getBoolean(parameter.getLocation()));
                    }
                    break;
                case INT:
                    if (parameter.isArray()) {
                        retVal.setLongArray(parameter.getName(), getLongArray(parameter.getLocation()));
                    } else {
                        retVal.setLong(parameter.getName(), getLong(parameter.getLocation()));
                    }
                    break;
                case FLOAT:
                    if (parameter.isArray()) {
                        retVal.setDoubleArray(parameter.getName(), getDoubleArray(parameter.getLocation()));
                    } else {
                        retVal.setDouble(parameter.getName(), getDouble(parameter.getLocation()));
                    }
                    break;
                case DATETIME:
                    if (parameter.isArray()) {
                        // When LongToDateInfo is present, the text is read as a long and converted
                        // by it. Otherwise the text is parsed as ISO 8601.
                        retVal.setCalendarArray(parameter.getName(), getCalendarArray(parameter.getLocation(), parameter.getLongToDateInfo()));
                    } else {
                        retVal.setCalendar(parameter.getName(), getCalendar(parameter.getLocation(), parameter.getLongToDateInfo()));
                    }
                    break;
                case STRING:
                    if (parameter.isArray()) {
                        retVal.setStringArray(parameter.getName(), getStringArray(parameter.getLocation()));
                    } else {
                        retVal.setString(parameter.getName(), getString(parameter.getLocation()));
                    }
                    break;
                case TABLE:
                    retVal.setRTDMTable(parameter.getName(), getRTDMTable(parameter.getLocation(), parameter.getTableColumns()));
                    break;
            }
        }

        return retVal;
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the element containing the data
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected Boolean getBoolean(String xPathString) throws XPathExpressionException {
        return toBoolean(getSingleData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the element containing the data
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected Long getLong(String xPathString) throws XPathExpressionException {
        return toLong(getSingleData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the element containing the data
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected Double getDouble(String xPathString) throws XPathExpressionException {
        return toDouble(getSingleData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the element containing the data
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected Calendar getCalendar(String xPathString, LongToDateInfo longToDateInfo) throws XPathExpressionException {
        return toCalendar(getSingleData(_document, _nsContext, xPathString), longToDateInfo);
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the element containing the data
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected String getString(String xPathString) throws XPathExpressionException {
        return getSingleData(_document, _nsContext, xPathString);
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the table
     * @param columns     - parameter definitions for the columns of the table
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the value cannot be converted
     */
    protected RTDMTable getRTDMTable(String xPathString, List<VarInfo> columns) throws XPathExpressionException {
        return getTableData(_document, _nsContext, xPathString, columns);
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the array
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the values cannot be converted
     */
    protected List<Boolean> getBooleanArray(String xPathString) throws XPathExpressionException {
        return toBooleanArray(getArrayData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the array
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the values cannot be converted
     */
    protected List<Long> getLongArray(String xPathString) throws XPathExpressionException {
        return toLongArray(getArrayData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the array
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the values cannot be converted
     */
    protected List<Double> getDoubleArray(String xPathString) throws XPathExpressionException {
        return toDoubleArray(getArrayData(_document, _nsContext, xPathString));
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the array
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the values cannot be converted
     */
    protected List<Calendar> getCalendarArray(String xPathString, LongToDateInfo longToDateInfo) throws XPathExpressionException {
        return toCalendarArray(getArrayData(_document, _nsContext, xPathString), longToDateInfo);
    }

    /**
     * Uses internal document object model and supplied xPathString to return data
     *
     * @param xPathString - the xPath pointing to the elements containing the array
     * @throws javax.xml.xpath.XPathExpressionException If the expression cannot be evaluated
     * @throws com.ralnoro.analytics.ph.RTDMException       If the values cannot be converted
     */
    protected List<String> getStringArray(String xPathString) throws XPathExpressionException {
        return getArrayData(_document, _nsContext, xPathString);
    }

    protected String getSingleData(Node base, NamespaceContext nsContext, String xPathString) throws XPathExpressionException {
        if (_logger.isTraceEnabled()) {
            _logger.trace("Extracting single at:" + xPathString + " namespace:" + nsContext.toString());
        }

        XPathExpression expr = _factory.getExpression(nsContext, xPathString);
        Node node = (Node) expr.evaluate(base, XPathConstants.NODE);

        if (node == null) // Not an error, just means that there is no data
        {
            return null;
        }

        String retVal = node.getNodeValue(); // Work on the assumption that all the rsi's save strings as PCDATA
        if (_logger.isDebugEnabled()) {
            _logger.debug("Extracted single:" + retVal + " at:" + xPathString + " namespace:" + nsContext.toString());
        }
        return retVal;
    }

    /**
     * No match gives an empty list, never null. Values keep the order of the returned NodeList.
     * Matched element nodes add null entries, for the same reason as in getSingleData.
     */
    protected List<String> getArrayData(Node base, NamespaceContext nsContext, String xPathString) throws XPathExpressionException {
        if (_logger.isTraceEnabled()) {
            _logger.trace("Extracting array at:" + xPathString + " namespace:" + nsContext.toString());
        }

        XPathExpression expr = _factory.getExpression(nsContext, xPathString);
        NodeList nodes = (NodeList) expr.evaluate(base, XPathConstants.NODESET);
        List<String> retVal = new ArrayList<String>(nodes.getLength());
        for (int i = 0; i < nodes.getLength(); i++) {
            retVal.add(nodes.item(i).getNodeValue()); // Work on the assumption that all the rsi's save data as PCDATA
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Extracted array:" + retVal + " at:" + xPathString + " namespace:" + nsContext.toString());
        }

        return retVal;
    }

    /**
     * Columns are declared before any row, so each row's value list lines up with them by
     * position. Each column location is evaluated with the row node as its base, so it should be
     * relative, e.g. "./amount/text()". An absolute path would read the same node for every row. A
     * column with no match gives a null cell.
     */
    protected RTDMTable getTableData(Node base, NamespaceContext nsContext, String xPathString, List<VarInfo> columns) throws XPathExpressionException {
        if (_logger.isTraceEnabled()) {
            _logger.trace("Extracting table at:" + xPathString + " namespace:" + nsContext.toString() + " columns:" + columns);
        }

        XPathExpression expr = _factory.getExpression(nsContext, xPathString);
        NodeList nodes = (NodeList) expr.evaluate(base, XPathConstants.NODESET);
        RTDMTable retVal = new RTDMTable();
        for (VarInfo column : columns) {
            retVal.columnAdd(column.getName(), column.getDataType());
        }

        for (int i = 0; i < nodes.getLength(); i++) {
            Node newBase = nodes.item(i);
            List<Object> values = new ArrayList<Object>(columns.size());
            for (VarInfo column : columns) {
                switch (column.getDataType()) {
                    case BOOLEAN:
                        values.add(toBoolean(getSingleData(newBase, nsContext, column.getLocation())));
                        break;
                    case INT:
                        values.add(toLong(getSingleData(newBase, nsContext, column.getLocation())));
                        break;
                    case FLOAT:
                        values.add(toDouble(getSingleData(newBase, nsContext, column.getLocation())));
                        break;
                    case DATETIME:
                        values.add(toCalendar(getSingleData(newBase, nsContext, column.getLocation()), column.getLongToDateInfo()));
                        break;
                    case STRING:
                        values.add(getSingleData(newBase, nsContext, column.getLocation()));
                        break;
                    // A TABLE column cannot be nested inside a table. This aborts the whole
                    // extraction instead of skipping the column.
                    default:
                        throw new UnsupportedOperationException(column.getDataType().toString());
                }
            }

            retVal.rowAdd(values);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Extracted table:" + retVal + " at:" + xPathString
                    + " namespace:" + nsContext.toString() + " columns:" + columns);
        }

        return retVal;
    }

    /**
     * "0" and "1" are checked first because Boolean.valueOf accepts only "true", ignoring case.
     * Every other string, such as "yes" or " true", becomes false without an error.
     */
    protected Boolean toBoolean(String value) {
        if (value == null) {
            return null;
        } else if (value.equals("0")) {
            return Boolean.FALSE; // 0/1 are accepted as well as false/true
        } else if (value.equals("1")) {
            return Boolean.TRUE;
        } else {
            return Boolean.valueOf(value);
        }
    }

    /**
     * Long.valueOf throws NumberFormatException for text such as "1.0" or " 5", or for a value
     * outside the long range. The exception is passed on unwrapped.
     */
    protected Long toLong(String value) {
        if (value == null) {
            return null;
        } else {
            return Long.valueOf(value);
        }
    }

    /**
     * "INF", "-INF" and "NaN" are the XML Schema spellings. Double.valueOf does not accept "INF",
     * so these are mapped before the call. Any other text that is not numeric throws
     * NumberFormatException.
     */
    protected Double toDouble(String value) {
        if (value == null) {
            return null;
        } else if (value.equals("INF")) {
            return Double.POSITIVE_INFINITY;
        } else if (value.equals("-INF")) {
            return Double.NEGATIVE_INFINITY;
        } else if (value.equals("NaN")) {
            return Double.NaN;
        } else {
            return Double.valueOf(value);
        }
    }

    /**
     * A null value stays null on either path. An ISO 8601 parse failure is rethrown as
     * RTDMException. On the long path, text that is not numeric raises NumberFormatException from
     * toLong instead.
     */
    protected Calendar toCalendar(String value, LongToDateInfo longToDateInfo) {
        if (value == null) {
            return null;
        } else if (longToDateInfo == null) {
            try {
                return _dateTimeFormatter.parse(value);
            } catch (ParseException e) {
                throw new RTDMException(e);
            }
        } else {
            return longToDateInfo.getCalendar(toLong(value));
        }
    }

    /**
     * The array converters keep size and order and pass null entries through. The first bad value
     * throws, and the partly built list is discarded.
     */
    protected List<Boolean> toBooleanArray(List<String> values) {
        List<Boolean> tmp = new ArrayList<Boolean>();
        Iterator<String> it = values.iterator();
        while (it.hasNext()) {
            tmp.add(toBoolean(it.next()));
        }

        return tmp;
    }

    protected List<Long> toLongArray(List<String> values) {
        List<Long> tmp = new ArrayList<Long>();
        Iterator<String> it = values.iterator();
        while (it.hasNext()) {
            tmp.add(toLong(it.next()));
        }

        return tmp;
    }

    protected List<Double> toDoubleArray(List<String> values) {
        List<Double> tmp = new ArrayList<Double>();
        Iterator<String> it = values.iterator();
        while (it.hasNext()) {
            tmp.add(toDouble(it.next()));
        }

        return tmp;
    }

    protected List<Calendar> toCalendarArray(List<String> values, LongToDateInfo longToDateInfo) {
        List<Calendar> tmp = new ArrayList<Calendar>();
        Iterator<String> it = values.iterator();
        while (it.hasNext()) {
            tmp.add(toCalendar(it.next(), longToDateInfo));
        }

        return tmp;
    }
}
