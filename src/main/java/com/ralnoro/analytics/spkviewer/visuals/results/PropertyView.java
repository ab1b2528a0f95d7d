package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.Utility;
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
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;

/**
 * <code>PropertyView</code> is a custom tool result view for the Properties tool.
 * It turns the TRAINPROPERTIES xml document into a map and then displays
 * that map in a table.
 */
public class PropertyView extends ToolResultView implements Printable {

    /**
     * Construct a <code>PropertyView</code>.
     */
    public PropertyView() {
        super();
    }

    /**
     * Init <code>PropertyView</code> object.
     */
    public void init() throws ResultViewException, Exception {
        super.init();
        postInit();
    }

    /**
     * Post-init the properties document.
     * @throws Exception
     */
    protected void postInit() throws Exception {
        Document doc = getDocument();
        Map properties = Utility.XMLToMap(doc, null);
        properties.put("NODEID", getNodeid());
        addModel(properties);
    }

    /**
     * Get the document for this <code>PropertyView</code>
     * @return The property document.
     * @throws Exception
     */
    protected Document getDocument() throws Exception {
        InputStream stream = getInputStream("TRAINPROPERTIES");
        Document doc = null;
        if (stream != null) {
           try {
               doc = XML.parse(stream);
           } finally {
               stream.close();
           }
        } else {
           // No stream available, fall back to a reader
           Reader reader = new BufferedReader(getReader("TRAINPROPERTIES"), 4096);
           try {
               doc = XML.parse(reader);
           } finally {
               reader.close();
           }
        }
        return doc;
    }

    /**
     * Add a JTable that uses the map of properties as its model.
     * @param properties A map of properties.
     */
    protected void addModel(Map properties) {

        // Abstract Table Model based on given map.
        final Object keys[] = properties.keySet().toArray();
        TableModel model = new AbstractTableModel() {
            public int getRowCount() {
                return keys.length;
            }

            public int getColumnCount() {
                return 2;
            }

            public String getColumnName(int c) {
                return (c == 0) ?
                    RB.getString("propertyview.raw.name.txt") :
                        RB.getString("propertyview.raw.value.txt");
            }

            public Object getValueAt(int r, int c) {
                Object key = keys[r];
                if (c == 0) {
                    return key;
                } else {
                    return properties.get(key);
                }
            }
        };

        // Add a new JTable that uses this new abstract model.
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    public void print() {
        Print.print(this);
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        boolean printed = pageIndex==0;
        if (graphics != null && pageFormat != null && printed) {
            Graphics2D g2 = (Graphics2D) graphics;

            // Move the print area to the upper left whilst page margin:
            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

            // We need the size of the printable area in graphics units:
            Dimension d = getSize();  //size of JPanel in device units:
            double scaleX = (pageFormat.getImageableWidth())/d.width;
            double scaleY = (pageFormat.getImageableHeight())/d.height;
            double scale = Math.min(scaleX,scaleY); //keep y-scale equal
            // save default transform:
            AffineTransform defaultXfm = g2.getTransform();
            // apply scaling for printing:
            AffineTransform xfm = new AffineTransform(defaultXfm);
            xfm.scale(scale, scale);
            g2.setTransform(xfm);

            // Print internal representation...
            this.paint(g2);
            return PAGE_EXISTS;
        }
        return NO_SUCH_PAGE;
    }
}
