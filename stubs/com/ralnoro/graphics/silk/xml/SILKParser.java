/* Stand-in for the platform's XML reader (com.ralnoro.graphics.silk.xml.SILKParser), HAND written. Each
 * file is read into one context (a Hashtable): a DataModel element becomes an SgDataModel under its
 * name; an element registered with SILKParserFactory is handed to its parser; other elements are
 * searched for those. The data form is
 *   <DataModel name="D"><Column name="X" type="numeric">1 2 3</Column>
 *                       <Column name="L"><Value>a b</Value><Value>c</Value></Column></DataModel>
 */
package com.ralnoro.graphics.silk.xml;

import com.ralnoro.graphics.silk.interfaces.ElementParserInterface;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SILKParser {
    private static final String CHARTS = "__charts";

    public SILKParser() { }

    public static Hashtable parse(File file) { return parse(new Hashtable(), file); }

    public static Hashtable parse(File first, File second) { return parse(parse(first), second); }

    public static Hashtable parse(Object context, File file) {
        Hashtable ctx = context instanceof Hashtable ? (Hashtable) context : new Hashtable();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Element root = f.newDocumentBuilder().parse(file).getDocumentElement();
            read(ctx, root);
        } catch (Exception e) {
            System.err.println("Error: Unable to read " + file + ": " + e);
            e.printStackTrace();
        }
        return ctx;
    }

    private static void read(Hashtable ctx, Element e) throws Exception {
        String tag = e.getTagName();
        if (tag.equals("DataModel")) {
            SgDataModel dm = readData(e);
            ctx.put(dm.getName(), dm);
            return;
        }
        String parser = SILKParserFactory.getParserClass(tag);
        if (parser != null) {
            ElementParserInterface p = (ElementParserInterface) Class.forName(parser).newInstance();
            p.getFromXML(ctx, e, null);
            return;
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) read(ctx, (Element) n);
    }

    private static SgDataModel readData(Element e) {
        SgDataModel dm = new SgDataModel(e.getAttribute("name"));
        NodeList cols = e.getElementsByTagName("Column");
        for (int i = 0; i < cols.getLength(); i++) {
            Element c = (Element) cols.item(i);
            NodeList vals = c.getElementsByTagName("Value");
            String[] values;
            if (vals.getLength() > 0) {
                values = new String[vals.getLength()];
                for (int j = 0; j < values.length; j++) values[j] = vals.item(j).getTextContent();
            } else {
                values = ParserUtils.parseStringArray(c.getTextContent(), " \t\r\n");
            }
            dm.addColumn(c.getAttribute("name"), !"character".equalsIgnoreCase(c.getAttribute("type")), values);
        }
        return dm;
    }

    public static void addChart(Hashtable context, String name) {
        Vector names = (Vector) context.get(CHARTS);
        if (names == null) context.put(CHARTS, names = new Vector());
        names.add(name);
    }

    public static Object[] getCharts(Hashtable context) {
        Vector names = (Vector) context.get(CHARTS);
        if (names == null) return null;
        List<Object> out = new ArrayList<Object>();
        for (Object n : names) out.add(context.get(n));
        return out.toArray();
    }

    public static Object[] getDataModels(Hashtable context) {
        List<Object> out = new ArrayList<Object>();
        for (Object v : context.values())
            if (v instanceof SgDataModel) out.add(v);
        return out.toArray();
    }

    /** Writes the chart's XML (its saveAsXML(Hashtable) element) to standard output. */
    public static void saveAsXML(Object chart, Object target, boolean standAlone) {
        try {
            Object e = chart.getClass().getMethod("saveAsXML", Hashtable.class).invoke(chart, new Hashtable());
            if (e instanceof Element) System.out.println(ParserUtils.toString((Element) e));
        } catch (Exception ex) {
            System.err.println("Error: Unable to save as XML: " + ex);
        }
    }
    // ---- members used by the data-mining client's results views
    private static final String DATA = "__data";
    private static final String REPOSITORY = "__repository";
    private static boolean quietMode;
    public static void setQuietMode(boolean quiet) { quietMode = quiet; }
    /** Keeps the repository that the context's data come from. */
    public static void setDataRepository(Object repository, Hashtable context) { if (repository != null) context.put(REPOSITORY, repository); }
    /** Reads charts and data from an XML text into the context. */
    public static Hashtable parse(Hashtable context, String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement();
            read(context, root);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return context;
    }
    /** Names a data key of the context as data to write with the charts. */
    public static void addData(Hashtable context, String key) {
        if (key == null) return;
        Vector keys = (Vector) context.get(DATA);
        if (keys == null) context.put(DATA, keys = new Vector());
        keys.add(key);
    }
    /** The XML of a chart or filter (its saveAsXML(Hashtable) element), or an empty text. */
    public static String getXML(Hashtable context, Object object) {
        if (object == null) return "";
        try {
            Object e = object.getClass().getMethod("saveAsXML", Hashtable.class).invoke(object, context);
            return e instanceof Element ? ParserUtils.toString((Element) e) : "";
        } catch (Exception ex) {
            return "";
        }
    }
    /** The XML of a chart or filter, written with a new context. */
    public static String getXML(Object object) { return getXML(new Hashtable(), object); }
    // ---- members used by the warranty graphs
    public static Hashtable parse(String xml) { return parse(new Hashtable(), xml); }
    public static Object getData(String id, Hashtable context) { return context.get(id); }
    public static void removeChart(Hashtable context, String name) { context.remove(name); }
    // ---- members used by the warranty web application
    /** Reads a data document and a view document into one context. */
    public static Hashtable parse(String dataXml, String viewXml) { return parse(parse(dataXml), viewXml); }
}
