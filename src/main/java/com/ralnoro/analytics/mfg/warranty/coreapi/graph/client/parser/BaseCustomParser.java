/*
 * Reads chart display settings from an XML DOM document and turns them into fonts, colors, axis
 * settings, legend settings and reference lines for graph components. Subclasses supply
 * setGraphicalOptions(ComponentInterface) and call the protected helpers here. Nearly every helper
 * first resolves the configuration element through getNode(getNodeName()), then reads attributes
 * of that element or of its direct children such as Legend, XAxis or YAxis. Missing or malformed
 * values fall back quietly: ints to -1 (or a fixed default), booleans to false, fonts to a fixed
 * default name and size. The document and element name are fixed at construction and no other
 * state is kept, so each call re-walks the DOM and the helpers can be called in any order.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser;

import com.ralnoro.graphics.silk.SILKXYComponent;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TipInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorScheme;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseCustomParser implements ParserInterface {

    // Marker default values
    private final static int DEFAULT_MARKER_SIZE = 9;

    /**
     * Color names that getColor maps to java.awt.Color constants; matching is exact and
     * case-sensitive, so "Red" or " red" matches none of them.
     */
    private final static String COLOR_BLUE = "blue";
    private final static String COLOR_CYAN = "cyan";
    private final static String COLOR_MEGENTA = "megenta";
    private final static String COLOR_GREEN = "green";
    private final static String COLOR_YELLOW = "yellow";
    private final static String COLOR_ORANGE = "orange";
    private final static String COLOR_PINK = "pink";
    private final static String COLOR_RED = "red";
    private final static String COLOR_DARKGRAY = "darkgray";
    private final static String COLOR_GRAY = "gray";

    private final static String COLOR_LIGHTGRAY = "lightgray";
    private final static String COLOR_WHITE = "white";
    private final static String COLOR_BLACK = "black";

    private final static int    INVALID_VALUE = -1;

    /**
     * Attribute names read either from the configuration element itself (color scheme, line style,
     * markers) or from its axis children (tick counts, range, autoCalculate,
     * equallySpacedDiscrete).
     */
    private final static String ATTRIBUTE_NAME_COLOR_SCHEME = "customColorScheme";
    private final static String ATTRIBUTE_NAME_NMAJOR = "nMajor";
    private final static String ATTRIBUTE_NAME_NMINOR = "nMinor";
    private final static String ATTRIBUTE_NAME_HIGH = "high";
    private final static String ATTRIBUTE_NAME_LOW = "low";
    private final static String ATTRIBUTE_NAME_LINE_STYLE = "lineStyle";
    private final static String ATTRIBUTE_NAME_MARKERS = "markers";
    private final static String ATTRIBUTE_NAME_AUTO_SIZE_MARKERS = "autosizeMarkers";
    private final static String ATTRIBUTE_NAME_MARKER_SIZE = "markerSize";
    private final static String ATTRIBUTE_NAME_EQUALLY_SPACED_DISCRETE = "equallySpacedDiscrete";
    private final static String ATTRIBUTE_NAME_AUTO_CALCULATE = "autoCalculate";

    private final static String ATTRIBUTE_NAME_VISIBLE = "visible";
    private final static String ATTRIBUTE_NAME_FONT_FAMILY = "fontFamily";
    /**
     * Font style is read from the attribute named fontWeight; getFontStyle accepts bold, italic or
     * plain, ignoring case.
     */
    private final static String ATTRIBUTE_NAME_FONT_STYLE = "fontWeight";
    private final static String ATTRIBUTE_NAME_FONT_SIZE = "fontSize";

    private final static String ATTRIBUTE_NAME = "name";
    private final static String ATTRIBUTE_NAME_TEXT_VISIBLE = "textVisible";
    private final static String ATTRIBUTE_NAME_LABEL = "label";
    private final static String ATTRIBUTE_NAME_COLOR = "color";
    private final static String ATTRIBUTE_NAME_VALUE = "value";

    private final static String ATTRIBUTE_VALUE_BOLD = "bold";
    private final static String ATTRIBUTE_VALUE_ITALIC = "italic";
    private final static String ATTRIBUTE_VALUE_PLAIN = "plain";


    /**
     * Element names looked up case-sensitively, except ReferenceLine, which getReferenceLineNode
     * matches ignoring case.
     */
    private final static String NODE_NAME_LEGEND = "Legend";
    private final static String NODE_NAME_TITLE = "Title";

    private final static String NODE_NAME_XAXIS = "XAxis";
    private final static String NODE_NAME_YAXIS = "YAxis";
    private final static String NODE_NAME_LABEL = "Label";
    private final static String NODE_NAME_REFERENCE_LINE = "ReferenceLine";
    private final static String NODE_NAME_POPUP_MENU = "PopupMenu";
    private final static String NODE_NAME_TOOL_TIP = "Tooltip";

    /**
     * Default fonts: style 1 is Font.BOLD and 0 is Font.PLAIN, so legend titles and axis labels
     * default to bold and all other text to plain, all at size 10.
     */
    private final static String DEFAULT_LEGEND_TITLE_FONT_NAME = "Arial Unicode MS";
    private final static int DEFAULT_LEGEND_TITLE_FONT_STYLE = 1;
    private final static int DEFAULT_LEGEND_TITLE_FONT_SIZE = 10;

    private final static String DEFAULT_LEGEND_LABEL_FONT_NAME = "Arial Unicode MS";
    private final static int DEFAULT_LEGEND_LABEL_FONT_STYLE = 0;
    private final static int DEFAULT_LEGEND_LABEL_FONT_SIZE = 10;

    private final static String DEFAULT_GRAPHICS_FONT_NAME = "Arial Unicode MS";
    private final static int DEFAULT_GRAPHICS_FONT_STYLE = 0;
    private final static int DEFAULT_GRAPHICS_FONT_SIZE = 10;

    private final static String DEFAULT_TOOL_TIP_FONT_NAME = "Arial Unicode MS";
    private final static int DEFAULT_TOOL_TIP_FONT_STYLE = 0;
    private final static int DEFAULT_TOOL_TIP_FONT_SIZE = 10;


    private final static String DEFAULT_AXIS_LABEL_FONT_NAME = "Arial Unicode MS";
    private final static int DEFAULT_AXIS_LABEL_FONT_STYLE = 1;
    private final static int DEFAULT_AXIS_LABEL_FONT_SIZE = 10;

    /**
     * Shared with subclasses; getLegendType also reads the type attribute and
     * getLegendVariableName the variable attribute.
     */
    protected final static String ATTRIBUTE_NAME_TYPE = "type";
    protected final static String ATTRIBUTE_NAME_VARIABLE = "variable";
    protected final static String ATTRIBUTE_VALUE_Y = "y";


    /**
     * Only a reference to the document is kept, so changes made to the DOM after construction are
     * seen by later lookups.
     */
    private Document document;
    private String nodeName;

    /**
     * Neither argument is checked; a null document makes every lookup throw NullPointerException
     * at getDocumentElement.
     */
    public BaseCustomParser(Document document, String nodeName) {
        this.document = document;
        this.nodeName = nodeName;
    }

    /**
     * Each element is cast to ComponentInterface, so an element of another type throws
     * ClassCastException and stops the loop, leaving the earlier components already configured; an
     * empty list does nothing.
     */
    public void setGraphicalOptions(List graphs) {
        Iterator graphList = graphs.iterator();
        while(graphList.hasNext()) {
            ComponentInterface element = (ComponentInterface)graphList.next();
            setGraphicalOptions(element);
        }
    }


    /**
     * Always returns a font. The PopupMenu element is searched among the root element's direct
     * children through getChildNode(String), not beneath the resolved configuration element, and
     * its fontFamily, fontWeight and fontSize attributes each override the default separately.
     */
    public Font getGraphicsFont() {
        Font result = null;
        Node  node = getNode(getNodeName());
        if (node != null) {
            Node childNode = getChildNode(NODE_NAME_POPUP_MENU);
            if (childNode != null) {
                result = getFont(childNode, DEFAULT_GRAPHICS_FONT_NAME, DEFAULT_GRAPHICS_FONT_STYLE, DEFAULT_GRAPHICS_FONT_SIZE);
            }
        }

        // Reached when the configuration element or the PopupMenu element is missing.
        if (result == null) {
            result = new Font(DEFAULT_GRAPHICS_FONT_NAME, DEFAULT_GRAPHICS_FONT_STYLE, DEFAULT_GRAPHICS_FONT_SIZE);
        }
        return result;
    }


    /**
     * Same pattern as getGraphicsFont, reading the Tooltip element among the root element's direct
     * children; the result is never null.
     */
    public Font getTooltipFont() {
        Font result = null;
        Node  node = getNode(getNodeName());
        if (node != null) {
            Node childNode = getChildNode(NODE_NAME_TOOL_TIP);
            if (childNode != null) {
                result = getFont(childNode, DEFAULT_TOOL_TIP_FONT_NAME, DEFAULT_TOOL_TIP_FONT_STYLE, DEFAULT_TOOL_TIP_FONT_SIZE);
            }
        }

        if (result == null) {
            result = new Font(DEFAULT_TOOL_TIP_FONT_NAME, DEFAULT_TOOL_TIP_FONT_STYLE, DEFAULT_TOOL_TIP_FONT_SIZE);
        }
        return result;
    }


    /**
     * Valid if toolTip is not null
     * and tooltip font is not null.
     * Then it sets toolTip font with the
     * configured tooltip font.
     * @param toolTip - an TipInterface component
     */
    protected void setTooltipFont(TipInterface toolTip) {
        if (toolTip != null) {
            Font tipFont = this.getTooltipFont();
            if (tipFont != null) {
                toolTip.setFontObject(tipFont);
            }
        }
    }

    protected abstract void setGraphicalOptions(ComponentInterface component);

    /**
     * Returns null when the configuration element is missing or customColorScheme is absent or
     * only whitespace, so callers need a fallback such as getDefaultColorScheme; otherwise the
     * trimmed name goes to the ColorSchemeFactory singleton, e.g. " warm " is looked up as "warm".
     */
    protected ColorScheme getColorScheme() {
        Node node = getNode(this.getNodeName());
        if (node != null) {
            String scheme = getAttributeValue(node, ATTRIBUTE_NAME_COLOR_SCHEME);
            if (scheme != null && scheme.trim().length() > 0) {
                return ColorSchemeFactory.getInstance().getColorScheme(scheme.trim());
            }
        }
        return null;
    }

    /**
     * Skips the document and asks the factory directly for the given scheme name.
     */
    protected ColorScheme getDefaultColorScheme(String defaultName) {
        return ColorSchemeFactory.getInstance().getColorScheme(defaultName);
    }

    /**
     * Returns the raw, untrimmed attribute, or null when the configuration element or the
     * lineStyle attribute is missing.
     */
    protected String getLineStyle() {
        Node node = getNode(this.getNodeName());
        if (node != null) {
            return getAttributeValue(node, ATTRIBUTE_NAME_LINE_STYLE);
        }
        return null;
    }

    /**
     * Markers default to on when the element or the markers attribute is missing. When the
     * attribute is present, only "true" in any case keeps them on; values like "yes", "1" or ""
     * turn them off, because Boolean(String) yields false for anything else.
     */
    protected boolean areMarkersOn() {
        boolean on = true;
        Node node = getNode(this.getNodeName());
        if (node != null) {
            boolean hasMarkersNode = hasAttribute(node, ATTRIBUTE_NAME_MARKERS);
            if (hasMarkersNode) {
                String value = getAttributeValue(node, ATTRIBUTE_NAME_MARKERS);
                try {
                    on = new Boolean(value).booleanValue();
                }catch(Exception e) {

                }
            }
        }
        return on;
    }

    /**
     * Reports only whether autosizeMarkers is present, whatever its value; a missing configuration
     * element counts as not specified.
     */
    protected boolean isAutoSizeMarkersSpecified() {
        boolean isSpecified = false;
        Node node = getNode(this.getNodeName());
        isSpecified = isSpecified(node, BaseCustomParser.ATTRIBUTE_NAME_AUTO_SIZE_MARKERS);
        return isSpecified;
    }

    /**
     * Unlike areMarkersOn, this defaults to off: it is true only when autosizeMarkers is present
     * and equals "true" ignoring case.
     */
    protected boolean areAutosizeMarkersOn() {
        boolean on = false;
        boolean isSpecified = isAutoSizeMarkersSpecified();
        if (isSpecified) {
            Node node = getNode(this.getNodeName());
            String value = getAttributeValue(node, BaseCustomParser.ATTRIBUTE_NAME_AUTO_SIZE_MARKERS);
            try {
                on = new Boolean(value).booleanValue();
            }catch(Exception e) {
            }
        }
        return on;
    }

    protected boolean isMarkerSizeSpecified() {
        boolean isSpecified = false;
        Node node = getNode(this.getNodeName());
        isSpecified = isSpecified(node, BaseCustomParser.ATTRIBUTE_NAME_MARKER_SIZE);
        return isSpecified;
    }

    /**
     * Starts at 9 and, when markerSize is present, parses it with Integer(String): "12" gives 12,
     * while "12px", "" or a value beyond int range throws NumberFormatException, which is caught
     * and keeps 9. "-3" is accepted as -3, unlike getInteger, which stops at the first non-digit.
     */
    protected Integer getMarkerSize() {
        Integer result = new Integer(BaseCustomParser.DEFAULT_MARKER_SIZE);
        boolean isSpecified = isMarkerSizeSpecified();
        if (isSpecified) {
            Node node = getNode(this.getNodeName());
            String value = getAttributeValue(node, BaseCustomParser.ATTRIBUTE_NAME_MARKER_SIZE);
            try {
                result = new Integer(value);
            }catch(Exception e) {
            }
        }
        return result;
    }

    /**
     * Null-tolerant wrapper around hasAttribute: a null node gives false instead of throwing.
     */
    protected boolean isSpecified(Node node, String attribName) {
        boolean isSpecified = false;
        if (node != null) {
            isSpecified = hasAttribute(node, attribName);
        }
        return isSpecified;
    }

    /**
     * Resolves an element by name: the root itself if its name equals nodeName ignoring case,
     * otherwise the first direct child of the root whose name matches exactly. Deeper elements are
     * never found, e.g. with <Graph><Legend/></Graph>, "graph" returns the root and "Legend"
     * returns the child, but nothing inside Legend is reachable this way. Returns null when
     * neither matches.
     */
    protected Node getNode(String nodeName) {
        Node theNode = null;
        Element rootNode = getDocument().getDocumentElement();
        if (rootNode.getNodeName().equalsIgnoreCase(nodeName)) {
            theNode = rootNode;
        }
        else {
            // get child nodes
            theNode = getChildNode(nodeName);
        }
        return theNode;
    }

    protected Document getDocument() {
        return this.document;
    }

    protected String getNodeName() {
        return nodeName;
    }

    /**
     * Searches only the root element's direct children, case-sensitively, and returns the first
     * match or null.
     */
    protected Node getChildNode( String nodeName ){
        Element rootNode = getDocument().getDocumentElement();
        NodeList nodes = rootNode.getChildNodes();
        Node theNode = getSiblingNode(nodes, nodeName);
        return theNode;
    }

    /**
     * Returns all child nodes with given name. Only searches within
     * the root element of the document.
     * @param nodeName node name to search for
     * @return all child nodes with name nodeName.
     */
    protected List getChildNodes( String nodeName ){
        Element rootNode = getDocument().getDocumentElement();
        List childNodes = getChildNodes(rootNode, nodeName);
        return childNodes;
    }

    /**
     * Returns all child nodes with given name
     * @param parent node within which to search
     * @param nodeName node name to search for
     * @return all child nodes with name nodeName, or null for a null parent.
     */
    protected List getChildNodes( Node parent, String nodeName ){
        if (parent == null) {
            return null;
        }
        NodeList nodes = parent.getChildNodes();
        Node theNode = null;
        List childNodes = new ArrayList();
        // Matching is case-sensitive and results keep document order; no match gives an empty
        // list, not null.
        for (int index=0; index<nodes.getLength(); index++ ) {
            theNode = nodes.item(index);
            if (theNode.getNodeName().equals(nodeName) ){
                childNodes.add(theNode);
            }
        }
        return childNodes;
    }

    /**
     * A null parent gives null. The search covers direct children only, matches case-sensitively
     * and returns the first hit or null.
     */
    protected Node getChildNode( Node parent, String nodeName ){
        if (parent == null) {
            return null;
        }
        NodeList nodes = parent.getChildNodes();
        Node theNode = getSiblingNode(nodes, nodeName);
        return theNode;
    }

    /**
     * Linear scan that returns the first node whose name matches exactly, or null; the NodeList
     * itself must not be null.
     */
    protected Node getSiblingNode(NodeList nodes, String nodeName) {
        Node theNode = null ;
        for ( int nodeIndex = 0; nodeIndex < nodes.getLength(); nodeIndex++ ) {
            theNode = nodes.item(nodeIndex);
            if (theNode.getNodeName().equals( nodeName ) ){
                return theNode;
            }
        }
        return null;
    }

    /**
     * The parent must not be null. The element name must match exactly, while the attribute value
     * is compared ignoring case, so asking for type "Y" matches <Label type="y"/>. Returns the
     * attribute map of the first such child, or null when none matches.
     */
    protected NamedNodeMap getNamedNodeMap(Node parent, String nodeName, String attrName, String attrValue) {
        NodeList children = parent.getChildNodes();
        Node child = null;
        for (int childNodeIndex=0; childNodeIndex <children.getLength(); childNodeIndex++) {
            child = children.item(childNodeIndex);
            if (child.getNodeName().equals(nodeName)) {
                String value = getAttributeValue(child, attrName);
                if (value != null && value.equalsIgnoreCase(attrValue)) {
                    // found node, now get attributes
                    return child.getAttributes();
                }
            }
        }
        return null;
    }

    /**
     * The node must not be null. Non-element nodes such as text have no attribute map, which gives
     * null here; an attribute that is present but empty gives "".
     */
    protected String getAttributeValue(Node theNode, String attrName) {
        NamedNodeMap nodeMap = theNode.getAttributes();
        if (nodeMap != null) {
            Node typeNode = nodeMap.getNamedItem(attrName);
            if ( typeNode != null )
            {
                return typeNode.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Same lookup as getAttributeValue but reports only presence, so an attribute with an empty
     * value still counts as present.
     */
    protected boolean hasAttribute(Node theNode, String attrName) {
        boolean hasAttribute = false;
        NamedNodeMap nodeMap = theNode.getAttributes();
        if (nodeMap != null) {
            Node typeNode = nodeMap.getNamedItem(attrName);
            if ( typeNode != null )
            {
                hasAttribute = true;
            }
        }
        return hasAttribute;
    }

    // ************** [end commonly used methods]

    protected void setAxes(AxisInterface axis, String nodeName) {
        // The axis element is searched among the direct children of the configuration element;
        // nothing happens when it is missing or when axis is null.
        Node theNode = this.getNode(this.getNodeName());
        Node axisNode = getChildNode(theNode, nodeName);
        if (axisNode != null && axis != null) {
            String nMajorValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_NMAJOR);
            String nMinorValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_NMINOR);
            String highValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_HIGH);
            String lowValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_LOW);
            String autoCalculateValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_AUTO_CALCULATE);
            String equallySpacedDiscreteValue = getAttributeValue(axisNode, BaseCustomParser.ATTRIBUTE_NAME_EQUALLY_SPACED_DISCRETE);

            // setAxis runs only when at least one of the six attributes is present, and each
            // missing one is passed as its fallback: null for high and low, -1 for the tick
            // counts, FALSE for the flags. For example, <XAxis nMajor="5"/> leads to setAxis(null,
            // null, 5, -1, null, FALSE, FALSE).
            if (nMajorValue != null || nMinorValue != null ||
                highValue != null || lowValue != null ||
                autoCalculateValue != null || equallySpacedDiscreteValue != null) {

                Double high = this.getDouble(highValue);
                Double low = this.getDouble(lowValue);
                int nMajor = this.getInt(nMajorValue);
                int nMinor = this.getInt(nMinorValue);
                Boolean autoCalculate = this.getBoolean(autoCalculateValue);
                Boolean equallySpacedDiscrete = this.getBoolean(equallySpacedDiscreteValue);
                axis.setAxis(low, high, nMajor, nMinor, null, autoCalculate, equallySpacedDiscrete);
            }
        }
    }

    /**
     * Returns the first node in the list whose attribute equals attribValue ignoring case, or null
     * when there is none or the list is empty; each element must be a Node or the cast throws.
     */
    protected Node getNode(List roleNodes, String attribName, String attribValue) {
        Node result = null;
        Node theNode = null;
        Iterator iter = roleNodes.iterator();
        while (iter.hasNext()) {
            theNode = (Node)iter.next();
            String type = getAttributeValue(theNode, attribName);
            if (type != null && type.equalsIgnoreCase(attribValue)) {
                // found role node
                result = theNode;
                break;
            }
        }
        return result;
    }

    /**
     * Finds all nodes in parents that have attribute name of attribName
     * and attribute value of attribValue
     * @param parents - nodes to check
     * @param attribName - attribute name
     * @param attribValue - attribute value, compared ignoring case
     * @return list of all nodes found
     */
    protected List getNodes(List parents, String attribName, String attribValue) {
        List nodes = new ArrayList();
        Node theNode = null;
        Iterator iter = parents.iterator();
        while (iter.hasNext()) {
            theNode = (Node)iter.next();
            String type = getAttributeValue(theNode, attribName);
            if (type != null && type.equalsIgnoreCase(attribValue)) {
                // found role node
                nodes.add(theNode);
            }
        }
        return nodes;
    }

    /**
     * Never returns null: null, or anything other than "true" ignoring case, gives FALSE.
     */
    protected Boolean getBoolean(String value) {
        Boolean result = Boolean.FALSE;
        try {
            result = new Boolean(value);
        }catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns null for a null or unparseable value; Double(String) ignores leading and trailing
     * whitespace and accepts forms like "1e3", which gives 1000.0.
     */
    protected Double getDouble(String value) {
        Double result = null;
        try {
            result = new Double(value);
        }catch (Exception exp) {

        }
        return result;
    }

    /**
     * Uses -1 as the value for missing or unparseable input; getFont and setAxes rely on that -1
     * to mean "not set". "12pt" gives 12 through getInteger's leading-digit parsing.
     */
    protected int getInt(String value) {
        int intValue = -1;
        Integer integerValue = getInteger(value, intValue);

        if (integerValue != null) {
            intValue = integerValue.intValue();
        }

        return intValue;
    }

    /**
     * Returns an Integer from a String. It can
     * correctly parse "123"  and "123abc" but "abc123"
     * will result in defaultValue.
     *
     * If value can not be converted to an Integer then
     * defaultValue is returned.
     * @param value String
     * @return Integer
     */
    protected Integer getInteger(String value) {
        return getInteger(value, 0);
    }

    /**
     * After trimming, keeps only the leading run of digits and parses it. " 42 " gives 42. "-7"
     * gives defaultValue, because '-' ends the scan with nothing collected and Integer("") throws.
     * "99999999999" overflows int, and the exception also returns defaultValue. Null input returns
     * defaultValue without parsing.
     */
    protected Integer getInteger(String value, int defaultValue) {
        Integer result = new Integer(defaultValue);
        try {
            if (value != null) {
                value = value.trim();
                StringBuffer digitsOnly=new StringBuffer();
                for (int index=0; index < value.length(); index++) {
                    char charValue = value.charAt(index);
                    if (Character.isDigit(charValue)) {
                        digitsOnly.append(charValue);
                    }
                    else {
                        break;
                    }
                }
                result = new Integer(digitsOnly.toString());
            }
        }catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the first text child of Legend/Title, untrimmed, or null when Legend, Title or any
     * text child is missing. A whitespace-only text node that comes before the first child element
     * would be returned as the title.
     */
    protected String getLegendTitle() {
        String legendTitle = null;
        Node parent = getNode(getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            Node title = getChildNode(legend, BaseCustomParser.NODE_NAME_TITLE);
            if (title != null) {
                NodeList list = title.getChildNodes();
                if (list != null) {
                    for (int index=0; index< list.getLength(); index++) {
                        Node node = list.item(index);
                        if (node.getNodeType() == Node.TEXT_NODE) {
                            legendTitle = node.getNodeValue();
                            break;
                        }
                    }
                }
            }
        }
        return legendTitle;
    }

    /**
     * Delegates with TEXT_NODE, so only plain text children are considered.
     */
    protected String getNodeValue(Node theNode) {
        String result = getNodeValue(theNode, Node.TEXT_NODE);
        return result;
    }

    /**
     * Returns the value of the first direct child of the requested type; CDATA content is a
     * separate node type and is not matched when TEXT_NODE is requested. A null node gives null.
     */
    protected String getNodeValue(Node theNode, short nodeType) {
        String result = null;
        if (theNode != null) {
            NodeList list = theNode.getChildNodes();
            if (list != null) {
                for (int index=0; index< list.getLength(); index++) {
                    Node node = list.item(index);
                    if (node.getNodeType() == nodeType) {
                        result = node.getNodeValue();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the name attribute of the Legend element; null when the element or the attribute is
     * missing.
     */
    protected String getLegendName() {
        String legendName = null;
        Node parent = getNode(getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            legendName = getAttributeValue(legend, BaseCustomParser.ATTRIBUTE_NAME);
        }
        return legendName;
    }

    protected String getLegendType() {
        String legendType = null;
        Node parent = getNode(getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            legendType = getAttributeValue(legend, BaseCustomParser.ATTRIBUTE_NAME_TYPE);
        }
        return legendType;
    }

    /**
     * Returns null when Legend or Title is missing, unlike getLegendLabelFont, which falls back to
     * a default; a null title font later makes setLegendTitle leave the legend title unchanged.
     */
    protected Font getLegendTitleFont() {
        Font legendTitleFont = null;
        Node parent = getNode(getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            Node title = getChildNode(legend, BaseCustomParser.NODE_NAME_TITLE);
            if (title != null) {
                legendTitleFont = getFont(title, BaseCustomParser.DEFAULT_LEGEND_TITLE_FONT_NAME, BaseCustomParser.DEFAULT_LEGEND_TITLE_FONT_STYLE, BaseCustomParser.DEFAULT_LEGEND_TITLE_FONT_SIZE);
            }
        }
        return legendTitleFont;
    }

    /**
     * Each property falls back on its own. For example, no fontFamily, fontWeight="italic" and
     * fontSize="14" give the default name, Font.ITALIC and 14. A fontSize of "0" is kept as 0,
     * since only -1 triggers the default. A null node gives all defaults.
     */
    private Font getFont(Node node, String defaultFontname, int defaultFontStyle, int defaultFontSize) {
        Font font = null;
        String name = null;
        int style = -1;
        int size = -1;
        if (node != null) {
            name = getAttributeValue(node, BaseCustomParser.ATTRIBUTE_NAME_FONT_FAMILY);
            style = this.getFontStyle(getAttributeValue(node, BaseCustomParser.ATTRIBUTE_NAME_FONT_STYLE));
            size = getInt(getAttributeValue(node, BaseCustomParser.ATTRIBUTE_NAME_FONT_SIZE));
        }
        if (name == null) {
            name = defaultFontname;
        }
        if (style == -1) {
            style = defaultFontStyle;
        }
        if (size == -1) {
            size = defaultFontSize;
        }
        font = new Font(name, style, size);
        return font;
    }

    /**
     * Never returns null: a null axis or a missing Label child gives the default axis label font.
     */
    protected Font getAxisLabelFont(Node axis) {
        Font font = null;
        Node labelNode = getChildNode(axis, BaseCustomParser.NODE_NAME_LABEL);
        if (labelNode != null) {
            font = getFont(labelNode, DEFAULT_AXIS_LABEL_FONT_NAME, DEFAULT_AXIS_LABEL_FONT_STYLE, DEFAULT_AXIS_LABEL_FONT_SIZE);
        }
        // Reached when there is no Label child, since getFont itself always returns a font.
        if (font == null) {
            font = new Font(DEFAULT_AXIS_LABEL_FONT_NAME, DEFAULT_AXIS_LABEL_FONT_STYLE, DEFAULT_AXIS_LABEL_FONT_SIZE);
        }
        return font;
    }

    /**
     * Never returns null: with no Legend the default is built directly, and with a Legend but no
     * Label, getFont(null, ...) returns the same defaults.
     */
    protected Font getLegendLabelFont() {
        Font legendLabelFont = null;
        Node parent = this.getNode(this.getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            Node label = getChildNode(legend, BaseCustomParser.NODE_NAME_LABEL);
            legendLabelFont = getFont(label, BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_NAME, BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_STYLE, BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_SIZE);
        }
        else {
          legendLabelFont = new Font(BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_NAME, BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_STYLE, BaseCustomParser.DEFAULT_LEGEND_LABEL_FONT_SIZE);
        }
        return legendLabelFont;
    }

    /**
     * Returns -1 for an absent or unrecognised value such as "bold italic", which getFont replaces
     * with the default style.
     */
    private int getFontStyle(String fontStyle) {
        int style = -1;
        if (fontStyle != null) {
            if (fontStyle.equalsIgnoreCase(BaseCustomParser.ATTRIBUTE_VALUE_BOLD)) {
                style = Font.BOLD;
            }
            else if (fontStyle.equalsIgnoreCase(BaseCustomParser.ATTRIBUTE_VALUE_ITALIC)) {
                style = Font.ITALIC;
            }
            else if (fontStyle.equalsIgnoreCase(BaseCustomParser.ATTRIBUTE_VALUE_PLAIN)) {
                style = Font.PLAIN;
            }
        }
        return style;
    }

    /**
     * The legend is hidden unless the Legend element has visible equal to "true" ignoring case; a
     * missing element or attribute gives false.
     */
    protected boolean isLegendVisible() {
        boolean isVisible = false;
        Node legend = getLegendNode();
        if (legend != null) {
            String value = getAttributeValue(legend, BaseCustomParser.ATTRIBUTE_NAME_VISIBLE);
            try {
                isVisible = new Boolean(value).booleanValue();
            }catch (Exception e) {

            }
        }
        return isVisible;
    }

    protected Node getLegendNode() {
        Node parent = getNode(this.getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        return legend;
    }

    /**
     * Reads the variable attribute of the Legend element; null when either is missing.
     */
    protected String getLegendVariableName() {
        String varName = null;
        Node legend = this.getLegendNode();
        if (legend != null) {
            varName =  getAttributeValue(legend, BaseCustomParser.ATTRIBUTE_NAME_VARIABLE);
        }
        return varName;
    }

    /**
     * Title visibility comes from the textVisible attribute of Legend/Title and defaults to false.
     */
    protected boolean isLegendTitleVisible() {
        boolean isVisible = false;
        Node parent = getNode(getNodeName());
        Node legend = getChildNode(parent, BaseCustomParser.NODE_NAME_LEGEND);
        if (legend != null) {
            Node title = getChildNode(legend, BaseCustomParser.NODE_NAME_TITLE);
            if (title != null) {
                String value = getAttributeValue(title, BaseCustomParser.ATTRIBUTE_NAME_TEXT_VISIBLE);
                try {
                    isVisible = new Boolean(value).booleanValue();
                }catch (Exception e) {

                }
            }
        }
        return isVisible;
    }

    /**
     * The title is applied only when isLegendTitleVisible is true, and then still only if both
     * title and titleFont are non-null. The label is always attempted, and setLegendLabel skips it
     * itself when labelFont is null.
     */
    protected void setLegend(LegendInterface legendInterface, String title, Font titleFont, Font labelFont) {
        if (legendInterface != null) {
            if (isLegendTitleVisible()) {
                this.setLegendTitle(legendInterface, title, titleFont);
            }
            this.setLegendLabel(legendInterface, labelFont);
        }
    }

    protected Node getXAxisNode() {
        Node xAxis = getAxisNode(BaseCustomParser.NODE_NAME_XAXIS);
        return xAxis;
    }

    protected Node getYAxisNode() {
        Node yAxis = getAxisNode(BaseCustomParser.NODE_NAME_YAXIS);
        return yAxis;
    }

    /**
     * These names let subclasses pass the same element names to setAxes or getAxisLabelFont(Node,
     * String).
     */
    protected String getYAxisNodeName() {
        return BaseCustomParser.NODE_NAME_YAXIS;
    }

    protected String getXAxisNodeName() {
        return BaseCustomParser.NODE_NAME_XAXIS;
    }

    /**
     * Returns null when the configuration element or the axis child is missing, because
     * getChildNode accepts a null parent.
     */
    protected Node getAxisNode(String axisName) {
        Node axis  = null;
        Node parent = getNode(getNodeName());
        axis = getChildNode(parent, axisName);
        return axis;
    }

    /**
     * Returns defaultColor for a null value or any name that does not match one of the constants
     * exactly.
     */
    protected java.awt.Color getColor(String value, java.awt.Color defaultColor) {
        Color result = defaultColor;
        if (value != null) {
            if (value.equals(BaseCustomParser.COLOR_BLACK)) {
                result = java.awt.Color.BLACK;
            }
            else if (value.equals(BaseCustomParser.COLOR_WHITE)) {
                result = java.awt.Color.WHITE;
            }
            else if (value.equals(BaseCustomParser.COLOR_LIGHTGRAY)) {
                result = java.awt.Color.LIGHT_GRAY;
            }
            else if (value.equals(BaseCustomParser.COLOR_GRAY)) {
                result = java.awt.Color.GRAY;
            }
            else if (value.equals(BaseCustomParser.COLOR_DARKGRAY)) {
                result = java.awt.Color.DARK_GRAY;
            }
            else if (value.equals(BaseCustomParser.COLOR_RED)) {
                result = java.awt.Color.RED;
            }
            else if (value.equals(BaseCustomParser.COLOR_PINK)) {
                result = java.awt.Color.PINK;
            }
            else if (value.equals(BaseCustomParser.COLOR_ORANGE)) {
                result = java.awt.Color.ORANGE;
            }
            else if (value.equals(BaseCustomParser.COLOR_YELLOW)) {
                result = java.awt.Color.YELLOW;
            }
            else if (value.equals(BaseCustomParser.COLOR_GREEN)) {
                result = java.awt.Color.GREEN;
            }
            else if (value.equals(BaseCustomParser.COLOR_MEGENTA)) {
                result = java.awt.Color.MAGENTA;
            }
            else if (value.equals(BaseCustomParser.COLOR_CYAN)) {
                result = java.awt.Color.CYAN;
            }
            else if (value.equals(BaseCustomParser.COLOR_BLUE)) {
                result = java.awt.Color.BLUE;
            }
        }
        return result;
    }

    /**
     * The parent must not be null. Unlike the other lookups, the name is compared ignoring case,
     * so <referenceline> is also found; the first match wins.
     */
    protected Node getReferenceLineNode(Node parent) {
        Node refLine = null;
        NodeList list = parent.getChildNodes();
        if (list != null) {
            Node theNode = null;
            for(int index=0; index<list.getLength(); index++) {
                theNode = list.item(index);
                String name = theNode.getNodeName();
                if (name != null && name.equalsIgnoreCase(BaseCustomParser.NODE_NAME_REFERENCE_LINE)) {
                    refLine = theNode;
                    break;
                }
            }
        }
        return refLine;
    }

    /**
     * Visibility comes from the textVisible attribute, the same attribute used for legend titles;
     * a null node or a missing attribute gives false.
     */
    protected boolean isReferenceLineVisible(Node referenceLine) {
        boolean isVisible = false;
        if (referenceLine != null) {
            String value = getAttributeValue(referenceLine, BaseCustomParser.ATTRIBUTE_NAME_TEXT_VISIBLE);
            isVisible = Boolean.valueOf(value).booleanValue();
        }
        return isVisible;
    }

    /**
     * Never returns null: a missing label attribute gives an empty string. The node must not be
     * null.
     */
    protected String getReferenceLineLabel(Node referenceLineNode) {
        String value = getAttributeValue(referenceLineNode, BaseCustomParser.ATTRIBUTE_NAME_LABEL);
        if (value == null) {
            value = new String();
        }
        return value;
    }

    /**
     * Falls back to black when the color attribute is missing or unrecognised.
     */
    protected java.awt.Color getReferenceLineColor(Node referenceLineNode) {
        String value = getAttributeValue(referenceLineNode, BaseCustomParser.ATTRIBUTE_NAME_COLOR);
        Color result = getColor(value, java.awt.Color.BLACK);
        return result;
    }

    /**
     * Returns null when value is missing or is not a number; setReferenceLine then adds no line.
     */
    protected Double getReferenceLineValue(Node referenceLineNode) {
        Double result = null;
        String value = getAttributeValue(referenceLineNode, BaseCustomParser.ATTRIBUTE_NAME_VALUE);
        if (value != null) {
            try {
                result = new Double(value);
            }catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Handles the X axis element first and then the Y axis element, each on its own, passing roles
     * "X" and "Y" to graph.getAxis and forwarding the removal flag to both.
     */
    protected void setReferenceLine(SILKXYComponent graph, boolean removeAllRefLines) {
        Node xAxis = getXAxisNode();
        if (xAxis != null) {
            setReferenceLine(graph, xAxis, "X", removeAllRefLines);
        }
        Node yAxis = getYAxisNode();
        if (yAxis != null) {
            setReferenceLine(graph, yAxis, "Y", removeAllRefLines);
        }
    }

    private void setReferenceLine(SILKXYComponent graph, Node axis, String xOryRole, boolean removeAllRefLines) {
        if (axis != null) {
            Node referenceLine = getReferenceLineNode(axis);
            // Visibility is checked before the graph axis is fetched, so an invisible or missing
            // ReferenceLine leaves that axis untouched, and no lines are removed either.
            if (isReferenceLineVisible(referenceLine)) {
                AxisInterface xOryAxis = graph.getAxis(xOryRole);
                setReferenceLine(xOryAxis, referenceLine, removeAllRefLines);
            }
        }
    }

    private void setReferenceLine(AxisInterface axis, Node referenceLineNode, boolean removeAllReferenceLines) {
        // Removal happens before the add step, and only when the flag is set and the axis exists.
        if (removeAllReferenceLines && axis != null) {
            axis.removeAllReferenceLines();
        }
        setReferenceLine(axis, referenceLineNode);
    }

    private void setReferenceLine(AxisInterface axis, Node referenceLineNode) {
        if (axis != null) {
            // A line is built only when getReferenceLine(0) returns null, so an axis that still
            // reports a line at index 0 keeps it and the configured line is not added.
            ReferenceLineInterface line = axis.getReferenceLine(0);
            if (line == null) {
                Double value = getReferenceLineValue(referenceLineNode);
                if (value != null) {
                    line = new ReferenceLine(value);
                    java.awt.Color color = getReferenceLineColor(referenceLineNode);
                    line.getLine().setColor(color);
                    String label = getReferenceLineLabel(referenceLineNode);
                    axis.addReferenceLine(line, label);
                }
            }
        }
    }
    /**
     * A null font leaves the legend labels untouched; when a font is given, legendInterface must
     * not be null. The justification arguments are passed to Text unchanged.
     */
    protected void setLegendLabel(LegendInterface legendInterface, Font labelFont) {
        if (labelFont !=null) {
            TextStyleInterface legendLabels = new Text();
            legendLabels.setFont(labelFont);
            legendLabels.setJustification(1, 8);
            legendInterface.setLabel(legendLabels);
        }
    }

    /**
     * A null font is replaced by the default axis label font. The property is set first and then
     * applied, and a null axis makes the call do nothing.
     */
    protected void applyAxisValuesFontProperty(Axes axis, Font font) {
        if (font == null) {
            font = new Font(BaseCustomParser.DEFAULT_AXIS_LABEL_FONT_NAME, BaseCustomParser.DEFAULT_AXIS_LABEL_FONT_STYLE, BaseCustomParser.DEFAULT_AXIS_LABEL_FONT_SIZE);
        }
        if (axis != null) {
            // 216: font property id for axis values
            axis.setPropertyValue(216, font);
            axis.applyPropertyChanges(null);
        }
    }

    /**
     * Returns null when parentNode is null or has no child with that name, unlike
     * getAxisLabelFont(Node), which always returns a font.
     */
    protected Font getAxisLabelFont(Node parentNode, String axisName) {
        Node axis = getChildNode(parentNode, axisName);
        if (axis != null) {
            return getAxisLabelFont(axis);
        }
        return null;
    }

    /**
     * A Text object is created even when nothing is applied; the title is set only when both title
     * and titleFont are non-null, so a missing title or font leaves the current legend title as it
     * was.
     */
    private void setLegendTitle(LegendInterface legendInterface, String title, Font titleFont) {
        TextStyleInterface legendTitle = new Text();
        if (title != null && titleFont != null) {
            legendTitle.setText(title);
            legendTitle.setFont(titleFont);
            legendInterface.setTitle(legendTitle);
        }
    }
}
