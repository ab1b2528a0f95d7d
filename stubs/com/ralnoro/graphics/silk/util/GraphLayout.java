/* Stand-in for the graphics engine's page layout editor (com.ralnoro.graphics.silk.util.GraphLayout; a chart renderer
 * is not rebuilt): a plain panel over a data source that keeps the layout XML it is given and gives it back. Its root
 * layout node holds no charts until one is set. */
package com.ralnoro.graphics.silk.util;

import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

public class GraphLayout extends JPanel {
    private DataFilterReadInterface filter;
    private Object dataSource;
    private final LayoutNode root = new LayoutNode();
    private String layoutXml = "<Layout/>";

    public GraphLayout(DataFilterReadInterface filter, JFrame owner) { this.filter = filter; }

    public void setDataSource(Object dataSource) { this.dataSource = dataSource; }
    public void initFromXML(Hashtable context, String xml) { layoutXml = xml; }
    public String getLayoutXML(boolean pretty, Hashtable context) { return layoutXml; }
    public LayoutNode getRoot() { return root; }
    public void dispose() { filter = null; dataSource = null; removeAll(); }
}
