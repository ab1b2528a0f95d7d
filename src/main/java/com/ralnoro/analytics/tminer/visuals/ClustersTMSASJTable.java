/*
 * Shows the cluster result table, sizing the cluster description column and growing each row's
 * height to fit that column's text. The constructor sets the filter and find-similar names used by
 * the base table. resetGUI installs a TextRenderer on the description column and sets the first
 * column widths, and setRowHeights computes heights from font metrics. Finding terms does nothing
 * here. Find-similar is allowed only while the clusterWhich property is 1.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Font;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ClustersTMSASJTable extends TMSASJTable {

    private static Logger logger = Logger.
            getLogger("com.ralnoro.analytics.tminer.visuals");

    public ClustersTMSASJTable(TableModel tm) throws Exception {

        super(tm);
        // Type 3 matches MODEL_TYPE in ClustersTableModel.
        modelType = 3;

        logger.debug("\n\nCreating ClustersTMSASJTable...");

        m_filterListName = "clusterList";
        m_filterMethodName = "filterClusters";
        m_findSimilarListName = "clusterId";

        logger.debug("\n\nFinished Creating ClustersTMSASJTable...");
    }

    protected String getTableName() {
        return "CLUSTER";
    }

    public void resetGUI() throws Exception {

        super.resetGUI();

        int i = getClusterDescriptionColumnIndex();
        TableColumn tc = getColumn(i, "clus_desc");

        if (tc != null) {
            tc.setCellRenderer(new TextRenderer(true));
        }

        setInitialWidths();
    }

    protected void setRowHeights() {

        // The model column index is converted to a view index; -1 means the description column is
        // not shown.
        int clusterIndex = getViewIndex(getClusterDescriptionColumnIndex());

        if (clusterIndex == -1) {
            return;
        }

        String doc = null;

        // Line count is the text's pixel width divided by the column width, rounded down, with at
        // least one line: 450 pixels of text in a 200-pixel column gives 2 lines and a height of
        // twice the font height.
        for (int i = 0; i < getRowCount(); i++) {
            Object value = getValueAt(i, clusterIndex);
            doc = (value == null) ? null : value.toString().trim();

            if (doc != null) {
                Font textFont = getFont();

                if (textFont == null) {
                    // Without a font, no row height can be computed, so the whole loop is
                    // abandoned.
                    return;
                }

                int width = -1;

                width = getFontMetrics(textFont).stringWidth(doc);

                int ht = getFontMetrics(textFont).getHeight();
                logger.debug("String Font Width = " + width);
                int w = getColumnModel().getColumn(clusterIndex).getWidth();
                logger.debug("Renderer width = " + w);

                // A zero-width column would make the division fail, so sizing stops there.
                if (w == 0) {
                    return;
                }

                // a row always needs at least one line of text
                int noOfLines = Math.max(1, width / w);
                logger.debug("No of Lines = " + noOfLines);

                int rowheight = ht * noOfLines;

                setRowHeight(i, rowheight);


            }
        }
    }

    protected void setInitialWidths() {

        // Existing colWidths take precedence, and then nothing is changed.
        if (colWidths != null) {
            return;
        }

        TableColumn tc = getColumn(getClusterDescriptionColumnIndex(),
                                   "clus_desc");
        if (tc != null) {
            // Before layout the table width is 0, so the description column gets 200 pixels;
            // otherwise it gets half the table width.
            tc.setPreferredWidth(
                    (getWidth() == 0) ? 200 : (getWidth() / 2));
        }

        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            // Every column except index 1 is sized by setColumnHeaderSize.
            if (i != 1) {
                setColumnHeaderSize(i);
            }

        }
    }

    protected int getClusterDescriptionColumnIndex() {
        // Looks up the description column's model index by its variable name.
        return ((JModel) getModel()).getVariableColumnIndex("clus_desc");
    }

    public void findTerm() {}

    public void repeatFindTerm() {}

    public boolean preCheckFindSimilar(int minRows, int maxRows) {
        try {
            // Any clusterWhich value other than 1 raises an exception with a localized message,
            // which is reported, and the check returns false.
            if (TextMiningUtility.getIntegerProperty("clusterWhich", false).intValue() !=
                1) {
                throw new Exception(TabularView.RB_2.getString("exception.gui.clusterstable.fsonsvd.txt"));
            }
            return super.preCheckFindSimilar(minRows, maxRows);

        } catch (Exception e) {
            TextMiningUtility.handleException(e);
            return false;
        }
    }

}
