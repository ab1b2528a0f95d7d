/*
 * Shows a node's training properties as a result view: init reads the TRAINPROPERTIES document,
 * turns it into a map keyed by property name and adds NODEID to it. When the node has no component
 * description, the map is shown as a plain two-column table. Otherwise a read-only property sheet
 * sits above a description panel and is fed by ResultsPropertyProvider, which hides run
 * bookkeeping and data-binding properties. The panel is also Printable and draws itself scaled
 * onto a single page.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.ViewProvider;
import com.ralnoro.analytics.eminer.controls.DialogControl;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;

public class PropertyView extends ToolResultView implements java.awt.print.Printable {
    public void init() throws ResultViewException, Exception {
        super.init();
        // The byte stream is preferred. Only when it is null is the same entry read as characters
        // through a 4096-character buffer. Each source is closed in a finally block, even if
        // parsing throws.
        InputStream is = getInputStream("TRAINPROPERTIES");
        Document doc = null;
        if (is != null) {
            try {
                doc = XML.parse(is);
            } finally {
                is.close();
            }
        } else {
            Reader rdr = new BufferedReader(getReader("TRAINPROPERTIES"), 4096);
            try {
                doc = XML.parse(rdr);
            } finally {
                rdr.close();
            }
        }
        ComponentInfo toolInfo = getComponentInfo(getNodeid());
        // The conversion receives the component info even when it is null, which is the case
        // handled by the table branch below. NODEID is added after the conversion, so it appears
        // in both branches.
        final Map properties = Utility.XMLToMap(doc, toolInfo);
        properties.put("NODEID", getNodeid());
        if (toolInfo == null) {
            // No tool info/ no UI definitions - show the raw contents in a table.
            final Object[] keys = properties.keySet().toArray();
            TableModel model = new AbstractTableModel() {

                @Override
                public int getRowCount() {
                    return keys.length;
                }

                @Override
                public int getColumnCount() {
                    return 2;
                }

                @Override
                public String getColumnName(int c) {
                    // Column 0 holds property names and column 1 their values; both headers come
                    // from the results resource bundle.
                    return (c == 0) ? RB.getString("propertyview.raw.name.txt") : RB.getString("propertyview.raw.value.txt");
                }

                @Override
                public Object getValueAt(int r, int c) {
                    Object key = keys[r];
                    if (c == 0) return key; else return properties.get(key);
                }
            };
            add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        } else {
            PropertySheetModel psm = new PropertySheetModel();
            PropertySheet ps = new PropertySheet(psm);
            VisualUtilities.setup(ps);
            JScrollPane jsp = new JScrollPane(ps);
            JPanel pdescp = new JPanel();
            pdescp.setLayout(new BorderLayout());
            pdescp.add(new PropertyDescriptionPanel(ps), BorderLayout.CENTER);
            JSplitPane jsplt = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jsp, pdescp);
            add(jsplt, BorderLayout.CENTER);
            // The sheet model is marked protected and given a provider that wraps the component
            // info and the converted map. The provider decides which properties appear.
            psm.setProtected(true);
            psm.setPropertyProvider(new ResultsPropertyProvider(toolInfo, properties));
            // getSize returns a copy, so halving its height moves only the divider, placing it at
            // half of the view's height as measured during init; e.g. a 600-pixel-high view puts
            // the divider at 300.
            Dimension d = getSize();
            d.height /= 2;
            jsplt.setOneTouchExpandable(true);
            jsplt.setDividerSize(10);
            jsplt.setDividerLocation(d.height);
            ps.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Adapts the component info and the property map to the sheet. Values come straight from the
     * map, while descriptors and named views pass through name filters that remove run bookkeeping
     * and data-binding entries, along with any property whose control is a DialogControl.
     */
    class ResultsPropertyProvider implements PropertiesBean, ViewProvider {
        private ComponentInfo m_cinfo;

        public ResultsPropertyProvider(ComponentInfo cinfo, Map properties) {
            m_properties = properties;
            m_cinfo = cinfo;
        }

        /**
         * Filters a named view. Names are trimmed before comparison, so " Status" is also removed.
         * It excludes 17 names, among them Catalog, Location, DataNeeded and NeedUpdate, which
         * filter2 keeps. A PropertyDescriptor whose control is a DialogControl is dropped too, and
         * the surviving entries keep their original order.
         */
        private PropertyInfo[] filter(PropertyInfo[] pinfo) {
            ArrayList pdesc = new ArrayList();
            for (int i = 0; i < pinfo.length; i++) {
                String name = pinfo[i].getName().trim();
                if (name.equals("VariableSet")) continue;
                if (name.equals("Data")) continue;
                if (name.equals("DataSource")) continue;
                if (name.equals("ImportSet")) continue;
                if (name.equals("ExportSet")) continue;
                if (name.equals("Decisions")) continue;
                if (name.equals("Status")) continue;
                if (name.equals("LastRunMessage")) continue;
                if (name.equals("LastRunStatus")) continue;
                if (name.equals("NeedUpdate")) continue;
                if (name.equals("NeedRun")) continue;
                if (name.equals("LastTimeRun")) continue;
                if (name.equals("RunTime")) continue;
                if (name.equals("Catalog")) continue;
                if (name.equals("Location")) continue;
                if (name.equals("DataNeeded")) continue;
                if (name.equals("DataSourceRole")) continue;
                if (pinfo[i] instanceof PropertyDescriptor && ((PropertyDescriptor) pinfo[i]).getControl() instanceof DialogControl) continue;
                pdesc.add(pinfo[i]);
            }
            PropertyInfo[] info;
            info = (PropertyInfo[]) pdesc.toArray(new PropertyInfo[pdesc.size()]);
            return info;
        }

        /**
         * Filters the full descriptor list using 13 excluded names, all of which filter also
         * excludes. The DialogControl check and the order-preserving copy work as in filter.
         */
        private PropertyDescriptor[] filter2(PropertyDescriptor[] pinfo) {
            ArrayList pdesc = new ArrayList();
            for (int i = 0; i < pinfo.length; i++) {
                String name = pinfo[i].getName().trim();
                if (name.equals("VariableSet")) continue;
                if (name.equals("Data")) continue;
                if (name.equals("DataSource")) continue;
                if (name.equals("ImportSet")) continue;
                if (name.equals("ExportSet")) continue;
                if (name.equals("Decisions")) continue;
                if (name.equals("Status")) continue;
                if (name.equals("LastRunMessage")) continue;
                if (name.equals("LastRunStatus")) continue;
                if (name.equals("DataSourceRole")) continue;
                if (name.equals("NeedRun")) continue;
                if (name.equals("LastTimeRun")) continue;
                if (name.equals("RunTime")) continue;
                if (pinfo[i] instanceof PropertyDescriptor && pinfo[i].getControl() instanceof DialogControl) continue;
                pdesc.add(pinfo[i]);
            }
            PropertyDescriptor[] info;
            info = (PropertyDescriptor[]) pdesc.toArray(new PropertyDescriptor[pdesc.size()]);
            return info;
        }

        @Override
        public Map getProperties() {
            return m_properties;
        }

        private Map m_properties;

        public PropertyDescriptor[] getPropertyDescriptors() {
            // Each call refilters the component's descriptors; nothing is cached.
            return filter2(m_cinfo.getPropertyDescriptors());
        }

        public PropertyInfo[] getView(String name) {
            return filter(m_cinfo.getView(name));
        }

        @Override
        public DefaultPropertyView[] getViews() {
            return null;
        }
    }

    @Override
    public void print() {
        com.ralnoro.graphics.silk.util.Print.print(this);
    }

    /**
     * Prints only page index 0; any other index, or a null graphics or page format, reports
     * NO_SUCH_PAGE.
     */
    public int print(Graphics g, PageFormat fmt, int pgIndex) {
        if (g == null || fmt == null) return Printable.NO_SUCH_PAGE;
        if (pgIndex == 0) {
            Graphics2D g2 = (Graphics2D) g;
            // Moves the origin to the printable area's corner, then scales uniformly by the
            // smaller of the width and height ratios so the whole panel fits without distortion;
            // e.g. a 600x400 panel on a 468x648 area gives ratios 0.78 and 1.62, so 0.78 is used.
            g2.translate(fmt.getImageableX(), fmt.getImageableY());
            Dimension d = getSize();
            double scaleX = fmt.getImageableWidth() / d.width;
            double scaleY = fmt.getImageableHeight() / d.height;
            double scale = Math.min(scaleX, scaleY);
            // The scale is applied to a copy of the current transform, which keeps the translation
            // made above.
            AffineTransform defaultXfm = g2.getTransform();
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.scale(scale, scale);
            g2.setTransform(xfm);
            paint(g2);
            return Printable.PAGE_EXISTS;
        } else
            return Printable.NO_SUCH_PAGE;
    }
}
