/*
 * Shows the V9-engine SAS libraries of the current workspace session as a tree on the left and, on
 * the right, a table that lists either all libraries with their paths (root selected) or the
 * members of one library. The constructor runs one library query for the tree nodes and a second
 * for the root table, so the order of steps matters. Each tree selection swaps the table model and
 * its renderers, caching member lists per library. Each table selection event is passed on as an
 * ItemEvent to registered listeners, who read the selection back through getSelectedDataset or
 * getSelectedLibref.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Library;
import com.ralnoro.analytics.dtree.model.LibraryImpl;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIApp;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.LibraryDatasetTableModel;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Implements ItemSelectable by hand: the listener list and fireItemEvent stand in for AWT's
 * multicaster, and getSelectedObjects reports the dataset name.
 */
public class LibraryTreePanel extends JPanel implements ItemSelectable {

    private static final long                                  serialVersionUID = 5117860959398181044L;
    private static final Logger                                logger           = Logger.getLogger (LibraryTreePanel.class);

    /**
     * Labels and icons come from the RB resource lookup once, when the class loads, and are shared
     * by every panel and renderer.
     */
    private static final String                                engineTxt        = RB.getSTRING ("LibraryTreePanel-engine.txt");
    private static final String                                pathTxt          = RB.getSTRING ("LibraryTreePanel-path.txt");
    private static final String                                sasLibrariesTxt  = RB.getSTRING ("LibraryTreePanel-sasLibraries.txt");
    private static final ImageIcon                             datasetIcon      = RB.getICON ("LibraryTreePanel-dataset.icon");
    private static final ImageIcon                             filingCabinetIcon = RB.getICON ("LibraryTreePanel-filingCabinet.icon");
    private static final ImageIcon                             sasLibraryIcon   = RB.getICON ("LibraryTreePanel-sasLibrary.icon");

    private JTree                                              libTree;
    private JTable                                             datasetTable;
    private SASService                                         sasService;
    private LibraryDatasetTableModel                           dataModel;
    private LibraryMetadataTableModel                          metaModel;
    /**
     * The open library query shared by createNodes, treeValueChanged and getDatasetsForRoot; each
     * reload closes the old one before querying again, since createNodes and addRows read it to
     * the end.
     */
    private ResultSet                                          rsLibrefs        = null;
    /**
     * Holds the displayed name of the selected tree node, or "" when the root is selected;
     * getSelectedDataset returns "" while it is blank.
     */
    private String                                             selectedLibref   = "";
    private String                                             selectedDataset  = "";
    /**
     * Dispatch goes in insertion order; addItemListener keeps each listener at most once.
     */
    private ArrayList<ItemListener>                            itemListenerList = new ArrayList<ItemListener> ();
    private DefaultMutableTreeNode                             root;
    /**
     * Maps a displayed library name such as "Sasuser" to its member list, so reselecting a library
     * does not query again; refresh empties it.
     */
    private Map<String, Library>                               cache;
    /**
     * Copy of the name-to-paths map from the most recent retrieveLibrefMetadata call, handed out
     * again through getLibrefMetadata.
     */
    private SortedMap<String /* Library name */, ArrayList<String> /* List of paths */> libMetaMap;

    /**
     * Used both as the query filter and as the engine column value, so every row in the metadata
     * table shows this engine.
     */
    private static final String                                SAS_V9_LIB_ENGINE = "V9";

    public LibraryTreePanel() throws DecisionTreeExceptionHolder {
        super ();
        setLayout (new java.awt.GridLayout (1, 1));
        // The session is taken once; all later queries and LibraryImpl member lookups go through
        // it.
        sasService = DecisionTreeMDIApp.getDT ().getSASWorkspaceSession ();
        cache = new HashMap<String, Library> ();
        root = new DefaultMutableTreeNode (sasLibrariesTxt);
        // Queried before createNodes, which reads it to the end; the root table queries again. It
        // may be null if the query failed, in which case createNodes retries once and otherwise
        // builds a root with no children.
        rsLibrefs = getSASLibraries ();
        //
        // Get library names.
        //
        try {
            // Any SQL failure while reading the library rows aborts construction, so no half-built
            // panel is returned.
            createNodes (root);
        } catch (DecisionTreeExceptionHolder e) {
            e.printStackTrace ();
            logger.error ("failed to create library tree nodes");
            throw new DecisionTreeExceptionHolder (e);
        }
        //
        // Add library name list to a panel and add it to the left pane of split pane.
        //
        JScrollPane scrollPaneForLibs = new JScrollPane (getLibrefTree (root));
        // The tree is built before the dataset table exists, so the root selection made in
        // getLibrefTree reaches treeValueChanged while datasetTable is still null and returns at
        // once; the root table is filled afterwards by getDatasetsForRoot.
        JSplitPane splitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent (scrollPaneForLibs);
        //
        // Add dataset table to a panel and add it to the right pane of split pane.
        //
        JScrollPane scrollPaneForData = new JScrollPane (getDatasetsForRoot ());
        splitPane.setRightComponent (scrollPaneForData);
        //
        // Add the split pane to the container.
        //
        add (splitPane);
    }

    /**
     * Create a JTree object to hold library names.
     * 
     * @param root
     * @return The newly created JTree object.
     */
    private JTree getLibrefTree (DefaultMutableTreeNode root) {
        libTree = new JTree (root);
        libTree.setEditable (false);
        libTree.getSelectionModel ().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
        //
        // Customize tree node icons.
        //
        final CustomizedTreeCellRenderer renderer = new CustomizedTreeCellRenderer ();
        libTree.setCellRenderer (renderer);
        //
        // Add tree selection change listener.
        //
        libTree.addTreeSelectionListener (new TreeSelectionListener () {
            public void valueChanged (TreeSelectionEvent e) {
                treeValueChanged (e);
            }
        });
        // Selecting row 0 selects the root and fires treeValueChanged through the listener added
        // above.
        libTree.setSelectionInterval (0, 0);
        return libTree;
    }

    /**
     * Get SAS Libraries that use V9 library engine.
     * 
     * @return The ResultSet instance that contains libnames and their associated engine types.
     */
    private ResultSet getSASLibraries () {
        ResultSet rs = null;

        StringBuilder sb = new StringBuilder ();
        // Distinct over libname, engine and path, so a library with several paths yields several
        // rows; ordering by libname keeps those rows adjacent, which createNodes and
        // retrieveLibrefMetadata both rely on.
        sb.append ("select distinct libname, engine, path from sashelp.vlibnam where engine = '");
        sb.append (SAS_V9_LIB_ENGINE);
        sb.append ("' order by libname");

        logger.debug ("SAS SQL query submitted for getting SAS Libraries: " + sb.toString ());

        try {
            rs = sasService.submitSQLQuery (sb.toString ());
        } catch (SQLException ex) {
            // Each failure shows a modal error dialog and leaves rs null, so callers get null
            // rather than an exception.
            String msg = ERR.sqlExceptionTxt;
            ex.printStackTrace ();
            ErrorDialog ed = new ErrorDialog (msg, ex);
            ed.setModal (true);
            ed.setVisible (true);
        } catch (ApplicationException ex) {
            String msg = ERR.unableToGetSASLibrariesTxt;
            ex.printStackTrace ();
            ErrorDialog ed = new ErrorDialog (msg, ex);
            ed.setModal (true);
            ed.setVisible (true);
        }

        return rs;
    }

    private void reloadSASLibraries () {
        // A close failure is only logged; the field is replaced by a new query either way.
        if (rsLibrefs != null) {
            try {
                rsLibrefs.close ();
            } catch (SQLException e) {
                logger.warn ("failed to close library ResultSet");
            }
        }
        rsLibrefs = getSASLibraries ();
    }

    /**
     * Event handler for tree selection change.
     * 
     * @param e The fired event that happens when a tree node is selected.
     */
    private void treeValueChanged (TreeSelectionEvent e) {
        Cursor defaultCursor = Cursor.getDefaultCursor ();
        // The wait cursor is set first, so every early return below has to restore the default
        // cursor itself.
        setCursor (BaseMDIApp.WAIT_CURSOR);

        if (datasetTable == null) {
            setCursor (defaultCursor);
            return;
        }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) libTree.getLastSelectedPathComponent ();

        if (node == null) {
            setCursor (defaultCursor);
            return;
        }

        // The root node's label is the "SAS Libraries" text, not a libref, so it maps to "" here.
        boolean isRoot = node.isRoot ();
        Object userObj = node.getUserObject ();
        if (userObj == null || isRoot) {
            selectedLibref = "";
        } else {
            selectedLibref = userObj.toString ();
        }

        if (isRoot) {
            // Selecting the root queries again each time, so libraries assigned since construction
            // appear in the table.
            reloadSASLibraries ();
            if (metaModel == null) {
                // updateTableModel replaces all rows of the existing model rather than appending,
                // so reusing it is equivalent to creating a new one.
                metaModel = new LibraryMetadataTableModel (rsLibrefs);
            } else {
                metaModel.updateTableModel (rsLibrefs);
            }
            datasetTable.setModel (metaModel);
        } else {
            Object nodeInfo = node.getUserObject ();
            String selectedLib = nodeInfo.toString ();
            // The cache key and the name handed to LibraryImpl are the displayed name, e.g.
            // "Mylib", not the upper-case libref from the query.
            Library libNode = getLibMembersInCache (selectedLib);
            try {
                if (libNode == null) {
                    libNode = new LibraryImpl (sasService, selectedLib);
                    // The library is cached only after LibraryImpl succeeds, so a failed lookup is
                    // retried on the next selection.
                    cache.put (selectedLib, libNode);
                }
                if (dataModel == null) {
                    dataModel = new LibraryDatasetTableModel (libNode);
                } else {
                    dataModel.updateTableModel (libNode);
                }
            } catch (DecisionTreeExceptionHolder e1) {
                String msg = ERR.failedToGetSASLibraryMembersTxt;
                e1.printStackTrace ();
                ErrorDialog ed = new ErrorDialog (msg, e1);
                ed.setModal (true);
                ed.setVisible (true);
                // After a failure the table keeps its previous model; the finally block still
                // restores the cursor before returning.
                return;
            } finally {
                setCursor (defaultCursor);
            }
            datasetTable.setModel (dataModel);
        }

        // The renderers must be set again after every setModel, because a new model rebuilds the
        // column model and drops them; column 0 gets the library or dataset icon depending on
        // isRoot.
        TableColumn col = datasetTable.getColumnModel ().getColumn (0);
        col.setCellRenderer (new CustomizedTableCellRenderer (isRoot));
        col = datasetTable.getColumnModel ().getColumn (1);
        col.setCellRenderer (new CustomizedToolTipTableCellRenderer (false));

        setCursor (defaultCursor);
    }

    /**
     * Get all the library names and their associated engine types.
     * 
     * @return The table that contains metadata of library names.
     * @throws DecisionTreeExceptionHolder
     */
    private JTable getDatasetsForRoot () throws DecisionTreeExceptionHolder {
        // The selection listener is attached only when the table is first created, so refresh
        // calling this method again does not add a second one.
        if (datasetTable == null) {
            datasetTable = new JTable ();
            datasetTable.getSelectionModel ().addListSelectionListener (new ListSelectionListener () {
                public void valueChanged (ListSelectionEvent e) {
                    tableSelectionValueChange (e);
                }
            });
        }
        datasetTable.setShowGrid (false);
        // With a row sorter, view rows differ from model rows after the user sorts, which is why
        // getSelectedDataset converts the index.
        datasetTable.setAutoCreateRowSorter (true);
        // Closes the rows consumed by createNodes and queries again, since a ResultSet read to the
        // end cannot be iterated a second time.
        reloadSASLibraries ();
        if (metaModel == null) {
            metaModel = new LibraryMetadataTableModel (rsLibrefs);
        } else {
            metaModel.updateTableModel (rsLibrefs);
        }
        datasetTable.setModel (metaModel);

        TableColumn col = datasetTable.getColumnModel ().getColumn (0);
        col.setCellRenderer (new CustomizedTableCellRenderer (true));
        // In the three-column metadata model, column 2 holds the semicolon-joined paths.
        col = datasetTable.getColumnModel ().getColumn (2);
        col.setCellRenderer (new CustomizedToolTipTableCellRenderer (false));

        return datasetTable;
    }

    private void tableSelectionValueChange (ListSelectionEvent e) {
        // getFirstIndex is the lowest row whose selection changed, not necessarily the row now
        // selected; a negative value means no row is involved.
        int selIdx = e.getFirstIndex ();
        if (selIdx < 0) {
            return;
        }
        // The event's item is the selected tree node, not the dataset; listeners ask
        // getSelectedDataset for the row.
        fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_FIRST, libTree.getLastSelectedPathComponent (),
                ItemEvent.SELECTED));
    }

    /**
     * Add a child node to the root of the tree for each SAS library. This is called when the tree is constructed.
     * 
     * @param root The root node of the tree.
     * @throws DecisionTreeExceptionHolder
     */
    private void createNodes (DefaultMutableTreeNode root) throws DecisionTreeExceptionHolder {
        DefaultMutableTreeNode librefNode = null;

        // Retries the query once; if it still fails the root is left without children and no
        // exception is raised.
        if (rsLibrefs == null) {
            rsLibrefs = getSASLibraries();
        }

        if (rsLibrefs == null) {
            logger.warn("rsLibrefs is null. No SAS libraries were found.");
            return;
        }

        String prevLib = "";
        String currLib = "";
        String rsLibString = "";

        try {
            while (rsLibrefs.next()) {
                //
                // In general, we should not show the WORK library
                //
                rsLibString = rsLibrefs.getString(1).trim();
                if (rsLibString.equalsIgnoreCase("WORK")) {
                    continue;
                }
                currLib = getDisplayedLibraryName(rsLibString);
                // Rows arrive ordered by libname, so a library with three paths gives three
                // consecutive rows but only one node; e.g. SASUSER, SASUSER, MYLIB yields the
                // nodes "Sasuser" and "Mylib".
                if (!prevLib.equalsIgnoreCase(currLib)) {
                    librefNode = new DefaultMutableTreeNode(currLib);
                    root.add(librefNode);
                }
                prevLib = currLib;
            }
        } catch (SQLException e) {
            e.printStackTrace ();
            logger.error ("SQL exception encountered when getting SAS libraries.");
            throw new DecisionTreeExceptionHolder (e);
        }
    }

    /**
     * Convert library name from the all upper case to the mix case where first letter is captitalized, and following
     * letters are in the lower case.
     * 
     * @param libName The name of SAS Library.
     * @return The mixed-case library name.
     */
    private String getDisplayedLibraryName (String libName) {
        StringBuilder sb = new StringBuilder ();
        // The first character is kept as it is and only the rest is lower-cased, e.g. "MYLIB"
        // becomes "Mylib"; the name needs at least one character or substring throws.
        sb.append (libName.substring (0, 1));
        sb.append (libName.substring (1).toLowerCase ());
        return sb.toString ();
    }

    /**
     * Get the library tree. This is a read-only method.
     * 
     * @return The library tree.
     */
    public JTree getLibraryTree () {
        return libTree;
    }

    /**
     * Get the dataset list for the selected library.
     * 
     * @return The table containing the dataset names.
     */
    public JTable getLibraryDatasetTable () {
        return datasetTable;
    }

    /**
     * Get the dataset name that is selected in the dataset list.
     * 
     * @return The dataset name. If no dataset is selected, returns "".
     */
    public String getSelectedDataset () {
        if (datasetTable == null) {
            logger.warn ("dataTable is null");
            return "";
        }
        TableModel tableModel = datasetTable.getModel ();
        if (tableModel == null) {
            logger.warn ("tableModel is null");
            return "";
        }
        // A negative index means no row is selected; this check comes before the libref check so
        // that case is logged.
        int selectedRow = datasetTable.getSelectedRow ();
        if (selectedRow < 0) {
            logger.info ("No dataset is selected");
            return "";
        }

        // With the root selected the table lists libraries, not datasets, so no dataset name is
        // reported.
        if (selectedLibref == null || selectedLibref.trim ().length () == 0) {
            return "";
        }

        // Maps the view row to the model row so that a sorted table still returns the clicked name
        // from column 0.
        int modelRow = datasetTable.convertRowIndexToModel (selectedRow);
        selectedDataset = tableModel.getValueAt (modelRow, 0).toString ();
        return selectedDataset;
    }

    /**
     * Set the dataset name.
     * 
     * @param newDataset The name of dataset selected.
     */
    public void setSelectedDataset (String newDataset) {
        this.selectedDataset = newDataset;
    }

    /**
     * Get the library name that is linked to the dataset selected.
     * 
     * @return The name of the selected library.
     */
    public String getSelectedLibref () {
        return selectedLibref;
    }

    /**
     * Set the library name.
     * 
     * @param newLibref The name of the library selected.
     */
    public void setSelectedLibref (String newLibref) {
        this.selectedLibref = newLibref;
    }

    public DefaultMutableTreeNode getRootNode () {
        return root;
    }    
    
    /**
     * Update the library tree and table.
     * 
     * @throws DecisionTreeExceptionHolder
     */
    public void refresh () throws DecisionTreeExceptionHolder {
        Cursor defaultCursor = Cursor.getDefaultCursor ();
        setCursor (BaseMDIApp.WAIT_CURSOR);
        try {
            if (rsLibrefs != null) {
                // Only this close can raise SQLException, which is rewrapped below; nulling the
                // field makes createNodes run a fresh query.
                rsLibrefs.close ();
                rsLibrefs = null;
            }
            // Dropping both models forces treeValueChanged and getDatasetsForRoot to build new
            // ones from the new query.
            metaModel = null;
            dataModel = null;
            
            if (libTree != null) {
                libTree.removeAll ();
            }
            // Emptying the cache makes each library re-read its members the next time it is
            // selected.
            removeLibMemebersInCache ();
            root = new DefaultMutableTreeNode (sasLibrariesTxt);
            // Failures in createNodes propagate directly as DecisionTreeExceptionHolder; the
            // finally block still resets the cursor.
            createNodes (root);
            if (libTree != null) {
                ((DefaultTreeModel) libTree.getModel ()).setRoot (root);
                // Selecting the new root fires treeValueChanged, which queries again and fills the
                // table with a new metadata model.
                libTree.setSelectionInterval (0, 0);
            }
            // Queries once more and resets the column 0 and column 2 renderers for the root view.
            getDatasetsForRoot ();
            revalidate ();
        } catch (SQLException e) {
            e.printStackTrace ();
            logger.error ("failed to refresh library tree.");
            throw new DecisionTreeExceptionHolder (e);
        } finally {
            setCursor (defaultCursor);
        }
    }

    /**
     * Get the selected library members in the internal cache.
     * 
     * @param key The name of the library.
     */
    private Library getLibMembersInCache (String key) {
        // Returns null both for an unknown library and for a value that is not a Library, and the
        // caller treats either as a cache miss.
        if (cache == null) {
            logger.warn ("cache is null");
            return null;
        }
        Object obj = cache.get (key);
        if (obj instanceof Library) {
            return (Library) obj;
        } else {
            return null;
        }
    }

    /**
     * Remove the library members retrieved so far.
     */
    private void removeLibMemebersInCache () {
        if (cache == null) {
            logger.debug ("cache is null");
            return;
        }
        cache.clear ();
    }

    /**
     * Add an item listener.
     * 
     * @param listener The item listener to be added.
     */
    public void addItemListener (ItemListener listener) {
        // The containment check keeps a listener from being registered, and so notified, twice.
        if (!itemListenerList.contains (listener)) {
            itemListenerList.add (listener);
        }
    }

    /**
     * Remove an item listener.
     * 
     * @param listener The item listener to be removed.
     */
    public void removeItemListener (ItemListener listener) {
        // remove takes out the first matching entry, which is the only one given the duplicate
        // check in addItemListener.
        if (itemListenerList.contains (listener)) {
            itemListenerList.remove (listener);
        }
    }

    /**
     * Fire an item event so that registered listeners can take actions.
     * 
     * @param event The firing event.
     */
    protected void fireItemEvent (ItemEvent event) {
        // Listeners are called synchronously on the calling thread, in the order they were added.
        for (int i = 0; i < itemListenerList.size (); i++) {
            itemListenerList.get (i).itemStateChanged (event);
        }
    }

    private class CustomizedTreeCellRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = -5548020980771880673L;
        ImageIcon                 leafIcon         = null;
        ImageIcon                 rootIcon         = null;

        public CustomizedTreeCellRenderer () {
            super ();
            rootIcon = filingCabinetIcon;
            leafIcon = sasLibraryIcon;
        }

        public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent (tree, value, sel, expanded, leaf, row, hasFocus);

            // A root with no library children counts as a leaf, so it gets the library icon
            // instead of the filing cabinet.
            if (leaf) {
                setIcon (leafIcon);
            } else {
                setIcon (rootIcon);
            }
            return this;
        }

    }

    private class CustomizedTableCellRenderer extends JLabel implements TableCellRenderer {

        private static final long serialVersionUID = -2784570457401491487L;
        private boolean           isLibref;

        public CustomizedTableCellRenderer (boolean isSASLibref) {
            super ();
            this.isLibref = isSASLibref;
        }

        @Override
        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // Each call reconfigures this one shared label, since Swing reuses a renderer for
            // every cell it paints.
            setText (value.toString ());
            setOpaque (true);

            // The icon goes only on column 0; isLibref chooses the library icon for the root view
            // and the dataset icon for a library's members.
            if (column == 0) {// dataset column
                if (isLibref) {
                    setIcon (sasLibraryIcon);
                } else {
                    setIcon (datasetIcon);
                }

            }

            if (isSelected) {
                setBackground (table.getSelectionBackground ());
                setForeground (table.getSelectionForeground ());
            } else {
                setBackground (table.getBackground ());
                setForeground (table.getForeground ());
            }

            // Three columns mark the metadata model; the tooltip shows each path of the row on its
            // own line, e.g. "/a;/b" becomes "<html>a<br/>b<br/></html>" with the slashes kept.
            if (table.getColumnCount () == 3) {
                StringBuffer buf = new StringBuffer ();
                String pathCol = table.getValueAt (row, 2).toString ();
                String[] paths = pathCol.split (";");
                buf.append ("<html>");
                for (String path : paths) {
                    buf.append (path).append ("<br/>");
                }
                buf.append ("</html>");
                this.setToolTipText (buf.toString ());
            }
            return this;
        }

    }

    /**
     * Currently, this class is used to render path of a SAS library.
     */
    private class CustomizedToolTipTableCellRenderer extends JLabel implements TableCellRenderer {

        private static final long serialVersionUID = -2784570457401491488L;

        /**
         * The argument is not stored; every instance renders the same way.
         */
        public CustomizedToolTipTableCellRenderer (boolean isSASLibref) {}

        @Override
        public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            setText (value.toString ());
            setOpaque (true);

            if (isSelected) {
                setBackground (table.getSelectionBackground ());
                setForeground (table.getSelectionForeground ());
            } else {
                setBackground (table.getBackground ());
                setForeground (table.getForeground ());
            }

            // Same path tooltip as the icon renderer, built from column 2 of the row being
            // painted.
            if (table.getColumnCount () == 3) {
                StringBuffer buf = new StringBuffer ();
                String pathCol = table.getValueAt (row, 2).toString ();
                String[] paths = pathCol.split (";");
                buf.append ("<html>");
                for (String path : paths) {
                    buf.append (path).append ("<br/>");
                }
                buf.append ("</html>");
                this.setToolTipText (buf.toString ());
            }
            return this;
        }
    }

    @Override
    public Object[] getSelectedObjects () {
        // Always a single-element array; the element is "" when no dataset is selected.
        Object obj = getSelectedDataset ();
        Object[] selObjs = { obj };
        return selObjs;
    }

    private class LibraryMetadataTableModel extends DefaultTableModel {

        private static final long serialVersionUID = 1219177425255850260L;
        /**
         * Column names are filled once in the constructor and reused by every setDataVector call.
         */
        private Vector<String>    colNames         = new Vector<String> (3);

        public LibraryMetadataTableModel (ResultSet rs) {
            super ();
            createColumns ();
            addRows (rs);
        }

        public void updateTableModel (ResultSet rs) {
            // Replaces the whole row set with the new query's rows and consumes that ResultSet.
            addRows (rs);
        }

        private void createColumns () {
            colNames.add (TXT.nameTxt);
            colNames.add (engineTxt);
            colNames.add (pathTxt);
        }

        @SuppressWarnings ("unchecked")
        private void addRows (ResultSet rs) {

            // Grouping happens in retrieveLibrefMetadata, which also refreshes the panel's
            // libMetaMap; a null ResultSet gives an empty table.
            SortedMap<String /* Library name */, ArrayList<String> /* List of paths */> libMap = retrieveLibrefMetadata (rs);
            if (libMap == null) {
                libMap = new TreeMap<String, ArrayList<String>> ();
            }
            Vector<Vector<?>> data = new Vector<Vector<?>> (libMap.size ());
            Iterator<String> iterator = libMap.keySet ().iterator ();
            String libname = "";
            while (iterator.hasNext ()) {
                Vector<String> v = new Vector<String> ();
                libname = iterator.next ();
                ArrayList<String> dataList = libMap.get (libname);
                // A library is shown only if at least one path row was read for it.
                if (dataList == null || dataList.size () <= 0) {
                    // libraries without paths are not listed
                } else {
                    // Unlike getDisplayedLibraryName, this upper-cases the first character, so the
                    // table and the tree may differ for names that start in lower case.
                    v.add (getDisplayedText (libname));
                    v.add (SAS_V9_LIB_ENGINE);
                    int size = dataList.size ();
                    StringBuilder sb = new StringBuilder ();
                    // Paths are joined with ";" so the renderers can split them again for the
                    // tooltip, e.g. ["/a", "/b"] gives "/a;/b".
                    for (int j = 0; j < size; j++) {
                        if (j > 0) {
                            sb.append (";");
                        }
                        sb.append (dataList.get (j));
                    }
                    v.add (sb.toString ());
                    data.add (v);
                }
            }

            // setDataVector replaces both the rows and the columns, which also rebuilds the
            // table's column model.
            setDataVector (data, colNames);
        }

        private String getDisplayedText (String text) {
            StringBuilder sb = new StringBuilder ();
            sb.append (text.substring (0, 1).toUpperCase ());
            sb.append (text.substring (1).toLowerCase ());
            return sb.toString ();
        }

        /**
         * Every cell is read-only, so the table only serves selection.
         */
        public boolean isCellEditable (int row, int column) {
            return false;
        }
    }

    private SortedMap<String /* Library name */, ArrayList<String> /* List of paths */> retrieveLibrefMetadata (ResultSet rs) {
        // Returns null rather than an empty map, and in that case libMetaMap keeps its previous
        // value.
        if (rs == null) {
            logger.warn ("ResultSet is null.");
            return null;
        }

        ArrayList<ArrayList<String>> metadataList = new ArrayList<ArrayList<String>> ();
        try {
            ArrayList<String> librefMeta;
            String libname = "";
            String libPath = "";
            while (rs.next ()) {
                // Names are upper-cased here so the grouping below compares one consistent form.
                libname = rs.getString (1).trim ().toUpperCase ();
                //
                // In general, we do not show the WORK library
                //
                if (libname.equalsIgnoreCase ("WORK")) {
                    continue;
                }
                libPath = rs.getString (3).trim ();
                librefMeta = new ArrayList<String> ();
                librefMeta.add (libname);
                librefMeta.add (libPath);
                metadataList.add (librefMeta);
            }
        } catch (SQLException e) {
            logger.error ("Failed to retrieve library members");
            e.printStackTrace ();
        }

        int size = metadataList.size ();
        String libname = "";
        String path = "";
        String prevLib = "";
        String currLib = "";
        ArrayList<String> pathList = new ArrayList<String> ();
        SortedMap<String /* Library name */, ArrayList<String> /* List of paths */> librefMetaMap = new TreeMap<String, ArrayList<String>> ();
        ArrayList<String> librefList;
        for (int i = 0; i < size; i++) {
            librefList = metadataList.get (i);
            libname = librefList.get (0);
            currLib = libname;
            path = librefList.get (1);
            // Groups adjacent rows by library name, relying on the query's ORDER BY; e.g. (A,/p1),
            // (A,/p2), (B,/q) gives {A=[/p1,/p2], B=[/q]}. If the same name came back later it
            // would overwrite the earlier group.
            if (!currLib.equalsIgnoreCase (prevLib)) {
                // The initial empty prevLib has no paths yet, so nothing is stored for it on the
                // first row.
                if (prevLib == null || prevLib.trim ().length () == 0) {
                    // skip it
                } else {
                    librefMetaMap.put (prevLib, pathList);
                }
                pathList = new ArrayList<String> ();
                pathList.add (path);
            } else {
                pathList.add (path);
            }
            prevLib = currLib;
        }
        // the last library is not stored inside the loop
        if (prevLib != null && prevLib.trim ().length () != 0) {
            librefMetaMap.put (prevLib, pathList);
        }
        // The field gets its own map, so the caller's map and libMetaMap can be changed
        // independently, though both share the same path lists.
        libMetaMap = new TreeMap<String, ArrayList<String>> (librefMetaMap);
        return librefMetaMap;
    }

    protected SortedMap<String /* Library name */, ArrayList<String> /* List of paths */> getLibrefMetadata () {
        // Hands out a new map over libMetaMap's entries; the path lists inside are the same
        // objects, so changing one changes what later callers see.
        return new TreeMap<String, ArrayList<String>> (libMetaMap);
    }
}
