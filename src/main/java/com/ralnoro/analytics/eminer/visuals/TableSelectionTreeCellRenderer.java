/*
 * Renders a two-level library and dataset selection tree. Nodes at depth 1 must hold a Library and
 * get an open or closed cabinet icon plus a path tooltip. Nodes at depth 2 must hold a SASFile and
 * get a dataset or view icon plus a full-name tooltip. Any other node keeps the default look. The
 * icons are loaded once and shared by every render call.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.metalib.DataSet;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetadataInterface;
import com.ralnoro.analytics.eminer.metalib.SASFile;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Rendering class for TableSelectionTree.
 *
 */
class TableSelectionTreeCellRenderer extends DefaultTreeCellRenderer
{
    private final static ImageIcon DATASET_ICON= new ImageIcon(
            ImageLoader.getIcon("DataSet.gif", 16));
    private final static ImageIcon LIBRARY_CLOSED_ICON= new ImageIcon(
            ImageLoader.getIcon("FilingCabinet.gif", 16));
    private final static ImageIcon LIBRARY_OPEN_ICON= new ImageIcon(
            ImageLoader.getIcon("FilingCabinetOpen.gif", 16));
    private final static ImageIcon VIEW_ICON= new ImageIcon(
            ImageLoader.getIcon("DataSetView.gif", 16));

    /* Sets icons, names and tooltips for library and data set nodes. */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus)
    {
        // The default renderer configures and returns itself, so jlc and this are the same label.
        Component c= super.getTreeCellRendererComponent(tree, value, sel,
                expanded, leaf, row, hasFocus);
        JLabel jlc= (JLabel)c;

        // Stays -1 for a node that is not a DefaultMutableTreeNode, which then falls to the
        // default case.
        int nodeLevel= -1;
        Object nodeObject= null;
        if (value instanceof DefaultMutableTreeNode)
        {
            DefaultMutableTreeNode node= (DefaultMutableTreeNode)value;
            nodeLevel= node.getLevel();
            nodeObject= ((DefaultMutableTreeNode)value).getUserObject();
        }
        // Nodes without a metadata user object keep the default rendering from the super call.
        if (!(nodeObject instanceof MetadataInterface)) return this;

        MetadataInterface metaObj= (MetadataInterface)nodeObject;

        switch (nodeLevel)
        {
            case 1:
                /* Library icon. */
                jlc.setIcon(
                        expanded ? LIBRARY_OPEN_ICON : LIBRARY_CLOSED_ICON);
                // Depth 1 is assumed to hold a Library; any other metadata type here would fail
                // the cast.
                Library library= (Library)metaObj;
                /* Tooltip shows the library path, shortened to 40 characters. */
                try
                {
                    String path= library.getPath();
                    if (path.length() > 40)
                    {
                        // Example: a 55-character path becomes its first 40 characters followed by
                        // " ...".
                        path= path.substring(0, 40);
                        path+= " ...";
                    }
                    StringBuffer tip= new StringBuffer("<html><body><table>");
                    tip.append(path);
                    tip.append("</table></body></html>");
                    setToolTipText(tip.toString());
                }
                catch (Throwable t)
                {

                }
                // The name is set after the tooltip, so it still shows when reading the path
                // throws.
                jlc.setText(metaObj.getName());                
                break;
            case 2:
                SASFile file= (SASFile)metaObj;
                // Only a DataSet gets the dataset icon; any other SASFile at this depth is drawn
                // as a view.
                jlc.setIcon(metaObj instanceof DataSet ? DATASET_ICON
                        : VIEW_ICON);
                jlc.setText(metaObj.getName());
                try
                {
                    // A failure to read the full name is swallowed, so the node still renders with
                    // its name and icon.
                    setToolTipText(file.getFullName());
                }
                catch (Throwable t)
                {

                }
                break;
            default:
                break;
        }
        return this;
    }
}
