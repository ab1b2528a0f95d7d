/*
 * Builds a grid of per-segment charts for cluster results from four tables named in the view's
 * TABLEROLES XML element: a size table, an order table, and optional class and interval
 * distribution tables. init groups size rows into ClusterSegment lists by segment variable and
 * order rows into name-sorted Variable maps. It attaches a class or interval distribution to a
 * segment for each order row and stores both groupings in the results viewer as a shared object.
 * It then hands the list and map for one segment variable to a ClusterProfileModel shown by a
 * RegularGridComponent. setupMenu wires paired menu-bar and popup items to the CVActions made in
 * init, double-clicks open a cloned chart in a detail view, and term disposes chart renderers
 * before releasing the grid.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SGViewer;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.HistogramParmGroupedComponent;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.RegularGridComponent;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Clone;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table view of the ClusterSegments
 * 
 */
public class ClusterViewer extends GraphView implements MouseListener {

    /**
     * Resource-bundle key for the count label, reused by both the segment-count items and the
     * response-count items in setupMenu.
     */
    final private static String STR_MENUS_CLUSTERVIEWER_COUNT_TXT = "menus.clusterviewer.count.txt";

    final private static String STR_MENUS_CLUSTERVIEWER_RANK_TXT = "menus.clusterviewer.rank.txt";

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(ClusterViewer.class);

    /**
     * Only the menu-bar items are kept as fields; their popup twins are locals in setupMenu,
     * reachable afterward only through the results-viewer user objects they are registered under.
     */
    private JMenuItem nCountItem, nNameItem, nDefaultItem, expItem, copyItem, nRankItem, nVarNameItem;

    /**
     * Menus without the p_ prefix are for the menu bar; p_ menus are for the popup shown by
     * showCVpopup.
     */
    private JMenu subMenu, subMenu2, subMenu3, p_subMenu, p_subMenu2, p_subMenu3;

    /**
     * Built in init from segments and the variable map; expandComp asks it which distribution sits
     * at a grid cell.
     */
    private ClusterProfileModel clusterProfileModel;

    /**
     * ClusterSegment objects for the selected segment variable, in size-table row order;
     * disposeSegments walks it to free chart renderers.
     */
    private List segments;

    /**
     * Column names below are compared with upper-cased table headers, so header case does not
     * matter; a missing header leaves that column at its default position.
     */
    private static final String SEGMENTVARIABLE_COLNAME = "SEGMENTVARIABLE";

    private static final String SEGMENTVALUE_COLNAME = "SEGMENTVALUE";

    private static final String COUNT_COLNAME = "COUNT";

    private static final String PERCENT_COLNAME = "PERCENT";

    private static final String TYPE_COLNAME = "TYPE";

    private static final String VARIABLE_COLNAME = "VARIABLE";

    private static final String RANK_COLNAME = "RANK";

    private static final String LABEL_COLNAME = "LABEL";

    /**
     * XML element and attribute names read from the view's node in getRequiredResultKeys and init.
     */
    private static final String SEGMENT_GROUP_ELEMENT_NAME = "SEGMENTGROUP";

    private static final String SEGMENT_VARIABLE_VALUE_ATTRIBUTE_NAME = "VALUE";

    private static final String TABLE_ROLES_ELEMENT_NAME = "TABLEROLES";

    private static final String TABLE_ROLES_SIZE_ATTRIBUTE_NAME = "SIZE";

    private static final String TABLE_ROLES_ORDER_ATTRIBUTE_NAME = "ORDER";

    private static final String TABLE_ROLES_INTERVALDIST_ATTRIBUTE_NAME = "INTERVALDIST";

    private static final String TABLE_ROLES_CLASSDIST_ATTRIBUTE_NAME = "CLASSDIST";

    private RegularGridComponent grid;

    boolean classExists;

    boolean intervalExists;

    /**
     * Result keys for the distribution tables, set by getRequiredResultKeys and again by init;
     * expandComp uses them as the detail view's key.
     */
    private String intervalDistKey;

    private String classDistKey;

    /**
     * Stay null when the matching table does not exist; an order row that needs a null model makes
     * init throw.
     */
    private DataModel dmClass;

    private DataModel dmInterval;

    private JPopupMenu m_popup;

    /**
     * One action shared by every menu item; items are told apart only by their action command
     * strings.
     */
    private CVActions cvA;

    /**
     * Reassigned for each order row processed, so after init it holds the segment of the last
     * matching row; cleared in term.
     */
    private ClusterSegment clusterSegment;

    /**
     * Random prefix made in init; the shared-object key is built from it.
     */
    private String ranString;

    /**
     * Reads the four TABLEROLES attributes on each call and returns the size and order keys, then
     * the distribution keys. For example, if only the interval table exists the result is size,
     * order, interval; if neither exists it is size, order, class.
     */
    @Override
    public String[] getRequiredResultKeys() {

        Node node = getXMLNode();
        Element elem = (Element) node;
        Element tableRoles = (Element) elem.getElementsByTagName(TABLE_ROLES_ELEMENT_NAME).item(0);
        NamedNodeMap attrs = tableRoles.getAttributes();
        String sizeKey, orderKey;

        sizeKey = Utility.getAttribute(attrs, TABLE_ROLES_SIZE_ATTRIBUTE_NAME);
        orderKey = Utility.getAttribute(attrs, TABLE_ROLES_ORDER_ATTRIBUTE_NAME);
        intervalDistKey = Utility.getAttribute(attrs, TABLE_ROLES_INTERVALDIST_ATTRIBUTE_NAME);
        classDistKey = Utility.getAttribute(attrs, TABLE_ROLES_CLASSDIST_ATTRIBUTE_NAME);

        ArrayList<String> list = new ArrayList<>();
        list.add(sizeKey);
        list.add(orderKey);
        // Only request the distribution tables that exist; fall back to the class table when neither does
        boolean classExists = getData(classDistKey).exists();
        boolean intervalExists = getData(intervalDistKey).exists();
        if (!classExists && !intervalExists) {
            list.add(classDistKey);
        } else {
            if (classExists) {
                list.add(classDistKey);
            }

            if (intervalExists) {
                list.add(intervalDistKey);
            }
        }

        // Passing an empty array lets toArray allocate a String array of the right length.
        return list.toArray(new String[0]);

    }

    /**
     * Reads the TABLEROLES keys and the segment variable from XML, builds or reuses the shared
     * segment and variable data, then creates the model, grid and actions. It throws
     * ResultViewException if there is no SEGMENTGROUP, the size or order table is missing, or an
     * order row needs a distribution table that does not exist. Each cast on a table cell assumes
     * that cell's type; a different type raises ClassCastException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void init() throws com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException, Exception {

        super.init();

        // Kept only if the SEGMENTGROUP element has no element children.
        String segmentVariable = "_SEGMENT_";

        Node node = getXMLNode();
        Element elem = (Element) node;

        Element tableRoles = (Element) elem.getElementsByTagName(TABLE_ROLES_ELEMENT_NAME).item(0);
        NamedNodeMap attrs = tableRoles.getAttributes();

        String sizeKey, orderKey;

        sizeKey = Utility.getAttribute(attrs, TABLE_ROLES_SIZE_ATTRIBUTE_NAME);
        orderKey = Utility.getAttribute(attrs, TABLE_ROLES_ORDER_ATTRIBUTE_NAME);
        intervalDistKey = Utility.getAttribute(attrs, TABLE_ROLES_INTERVALDIST_ATTRIBUTE_NAME);
        classDistKey = Utility.getAttribute(attrs, TABLE_ROLES_CLASSDIST_ATTRIBUTE_NAME);

        // The order table's file name becomes part of the shared-object key.
        String orderTableName = getData(orderKey).getFileName();

        Random rn = new Random();
        // Integer.MIN_VALUE is redrawn because Math.abs of it overflows and stays negative; any
        // other value gives a prefix of "A" and digits only, e.g. -42 becomes "A42".
        int randomInteger = rn.nextInt();
        while (randomInteger == Integer.MIN_VALUE) {
            randomInteger = rn.nextInt();
        }
        ranString = "A" + Math.abs(randomInteger);
        // The prefix is drawn anew on each init, so the lookup returns a map only if one was
        // already stored under this exact key; otherwise the block below builds and stores it.
        String sharedObjectKey = ranString + "ClusterViewer." + orderTableName;
        Map sharedData = (Map) getResultsViewer().getUserObject(sharedObjectKey);

        // Only the first SEGMENTGROUP element counts, and its absence aborts init before any table
        // is read.
        NodeList segmentGroupNodes = elem.getElementsByTagName(SEGMENT_GROUP_ELEMENT_NAME);
        Element segmentNode = (Element) segmentGroupNodes.item(0);

        if (segmentNode == null) {
            throw new ResultViewException(RB.getString("errors.clusterviewer.nosegmentvariable.txt"));
        }

        NodeList children = segmentNode.getChildNodes();

        // Text and whitespace nodes are skipped; the VALUE attribute of the first element child
        // wins and the loop stops there.
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                attrs = n.getAttributes();
                segmentVariable = Utility.getAttribute(attrs, SEGMENT_VARIABLE_VALUE_ATTRIBUTE_NAME);
                logger.debug("1. CV segmentVariable=" + segmentVariable + " i=" + i);  //$NON-NLS-1$//$NON-NLS-2$
                break;
            }
        }

        if (sharedData == null) {

            sharedData = new HashMap();
            dmClass = null;
            dmInterval = null;

            TableModel ordering = null;
            TableModel sizes = null;

            // Size and order tables are mandatory; the distribution tables are loaded only if
            // present and checked later, row by row.
            if (!getData(sizeKey).exists()) {
                throw new ResultViewException(RB.getString("errors.clusterviewer.nosizetable.txt"));
            }
            if (!getData(orderKey).exists()) {
                throw new ResultViewException(RB.getString("errors.clusterviewer.noordertable.txt"));
            }

            if (getData(intervalDistKey).exists()) {
                dmInterval = getDataModel(intervalDistKey);
            }

            if (getData(classDistKey).exists()) {
                dmClass = getDataModel(classDistKey);
            }

            ordering = getTableModel(orderKey);

            sizes = getTableModel(sizeKey);

            // Default column positions, replaced by any header that matches by name.
            int sizesSegmentVarIndex = 0;
            int sizesSegmentIndex = 1;
            int sizesCountIndex = 2;
            int sizesPctIndex = 3;

            for (int i = 0; i < sizes.getColumnCount(); i++) {
                String columnName = sizes.getColumnName(i).toUpperCase();
                if (columnName.equals(SEGMENTVARIABLE_COLNAME)) {
                    sizesSegmentVarIndex = i;
                } else if (columnName.equals(SEGMENTVALUE_COLNAME)) {
                    sizesSegmentIndex = i;
                } else if (columnName.equals(COUNT_COLNAME)) {
                    sizesCountIndex = i;
                } else if (columnName.equals(PERCENT_COLNAME)) {
                    sizesPctIndex = i;
                }
            }

            int numSizeRows = sizes.getRowCount();
            // segmentMapsBySegmentVariable is local and used only for lookups by segment name
            // during the order pass; the lists and variable maps go into sharedData now and are
            // filled in place afterward.
            Map segmentMapsBySegmentVariable = new HashMap();
            Map<String, Object> segmentListsBySegmentVariable = new HashMap<>();
            Map variablesBySegmentVariable = new HashMap();
            sharedData.put("SegmentListsBySegmentVariable", segmentListsBySegmentVariable);
            sharedData.put("VariablesBySegmentVariable", variablesBySegmentVariable);

            // One ClusterSegment per size row, grouped by segment variable; i records the row's
            // position. If a segment name repeats within a variable, the map keeps the later row
            // but the list keeps both.
            for (int i = 0; i < numSizeRows; i++) {

                // Get (or create if not yet existing) the map containing the segments for this segment variable
                String segmentVarName = sizes.getValueAt(i, sizesSegmentVarIndex).toString().trim();
                Map segMap = null;
                List segList = null;

                if (segmentMapsBySegmentVariable.containsKey(segmentVarName)) {
                    segMap = (Map) segmentMapsBySegmentVariable.get(segmentVarName);
                    segList = (List) segmentListsBySegmentVariable.get(segmentVarName);
                } else {
                    segMap = new HashMap();
                    segmentMapsBySegmentVariable.put(segmentVarName, segMap);
                    segList = new ArrayList();
                    segmentListsBySegmentVariable.put(segmentVarName, segList);
                }

                String segmentName = sizes.getValueAt(i, sizesSegmentIndex).toString().trim();
                // Count and percent cells must be Numbers; intValue truncates a fractional count.
                int count = ((Number) sizes.getValueAt(i, sizesCountIndex)).intValue();
                double pct = ((Number) sizes.getValueAt(i, sizesPctIndex)).doubleValue();
                ClusterSegment segment = new ClusterSegment(segmentName, count, pct, i);
                segMap.put(segmentName, segment);
                segList.add(segment);

            }

            int orderRows = ordering.getRowCount();

            // Default positions for the order table; LABEL is optional, and -1 means the variable
            // name serves as the label.
            int orderTypeIndex = 0;
            int orderSegmentVarIndex = 1;
            int orderSegmentIndex = 2;
            int orderVarnameIndex = 3;
            int orderRankIndex = 4;
            int orderLabelIndex = -1;

            for (int i = 0; i < ordering.getColumnCount(); i++) {

                String columnName = ordering.getColumnName(i).toUpperCase();

                if (columnName.equals(TYPE_COLNAME)) {
                    orderTypeIndex = i;
                } else if (columnName.equals(SEGMENTVARIABLE_COLNAME)) {
                    orderSegmentVarIndex = i;
                } else if (columnName.equals(SEGMENTVALUE_COLNAME)) {
                    orderSegmentIndex = i;
                } else if (columnName.equals(VARIABLE_COLNAME)) {
                    orderVarnameIndex = i;
                } else if (columnName.equals(RANK_COLNAME)) {
                    orderRankIndex = i;
                } else if (columnName.equals(LABEL_COLNAME)) {
                    orderLabelIndex = i;
                }
            }

            for (int i = 0; i < orderRows; i++) {

                // Get the map of segment variables based on which segment variable we have in this row
                String segmentVar = ((String) ordering.getValueAt(i, orderSegmentVarIndex)).trim();
                // Order rows whose segment variable never appeared in the size table find no map
                // and are skipped.
                Map segMap = (Map) segmentMapsBySegmentVariable.get(segmentVar);

                if (segMap != null) {

                    // Get the map of variables based on which segment variable we have in this row
                    TreeMap variables = (TreeMap) variablesBySegmentVariable.get(segmentVar);

                    if (variables == null) {
                        variables = new TreeMap();
                        variablesBySegmentVariable.put(segmentVar, variables);
                    }

                    VariableDistribution vd;

                    String segmentName = ((String) ordering.getValueAt(i, orderSegmentIndex)).trim();
                    String type = ((String) ordering.getValueAt(i, orderTypeIndex)).trim();
                    String varName = ((String) ordering.getValueAt(i, orderVarnameIndex)).trim();
                    // The rank cell must be a Double; the int cast truncates toward zero, so 2.9
                    // becomes 2.
                    int order = (int) ((Double) ordering.getValueAt(i, orderRankIndex)).doubleValue();
                    String label = varName;
                    if (orderLabelIndex != -1) {
                        label = ((String) ordering.getValueAt(i, orderLabelIndex)).trim();
                    }

                    // One Variable per name per segment variable; its type and label come from the
                    // first row seen for that name, and later rows only reuse it.
                    Variable var = null;
                    if (variables.containsKey(varName)) {
                        var = (Variable) variables.get(varName);
                    } else {
                        var = new Variable(varName, type, label);
                        variables.put(varName, var);
                    }

                    clusterSegment = (ClusterSegment) segMap.get(segmentName);

                    // Only an exact "C" after trimming selects a class distribution; any other
                    // type value is treated as interval.
                    if (type.equals("C")) {
                        if (dmClass == null) {
                            throw new ResultViewException(RB.getString("errors.clusterviewer.classnotexist.txt"));
                        } else {
                            vd = new ClassVariableDistribution(var, order, clusterSegment, dmClass, segmentVar);
                        }
                    } else {
                        if (dmInterval == null) {
                            throw new ResultViewException(RB.getString("errors.clusterviewer.intervalnotexist.txt"));
                        } else {
                            vd = new IntervalVariableDistribution(var, order, clusterSegment, dmInterval, segmentVar);
                        }
                    }
                    // Add the variable to the segment based on segVar
                    clusterSegment.addVariableDistribution(vd);
                }
            }

            // Stored only after every row succeeds, so a throw above leaves nothing under this
            // key.
            getResultsViewer().setUserObject(sharedObjectKey, sharedData);

        }

        // Now build the table for the GW view

        // Get a List of cluster segments based on the segment variable
        Map segmentLists = (Map) sharedData.get("SegmentListsBySegmentVariable");
        // The segment variable read from XML picks which group of segments and variables this view
        // shows.
        segments = (List) segmentLists.get(segmentVariable);

        // Get the model of Variable objects based on the segment variable
        Map variableTreeMaps = (Map) sharedData.get("VariablesBySegmentVariable");
        TreeMap variables = (TreeMap) variableTreeMaps.get(segmentVariable);

        clusterProfileModel = new ClusterProfileModel(segments, variables);

        grid = new RegularGridComponent();
        grid.setModel(clusterProfileModel);
        clusterProfileModel.setColumnOrder(0);
        logger.debug("init: cmp=" + ((Object) clusterProfileModel).hashCode()); //$NON-NLS-1$

        // Keep track of all actions valid on this CV
        cvA = new CVActions(clusterProfileModel, segments, this, grid, RB
                .getString(STR_MENUS_CLUSTERVIEWER_RANK_TXT));

        // With BorderLayout, add without a constraint puts the grid in the center region so it
        // fills the view.
        grid.addMouseListener(this);
        setLayout(new BorderLayout());
        add(grid);

    }

    /**
     * Does nothing before init creates the grid or after term clears it.
     */
    @Override
    public void print() {
        if (grid != null) {
            Print.print(grid);

        }
    }

    /**
     * Each item calls setText after setAction because setAction copies the action's name into the
     * item's text; setting the text afterward overrides that per item. Items are set up as pairs,
     * one for the menu bar and one for the popup, and each is stored in the results viewer under a
     * key, with p_ marking the popup twin. cvA must already exist from init, or every item gets a
     * null action.
     */
    @Override
    /* Set up the actons and menus for this graph */
    protected void setupMenu(JMenuBar menu) {

        setupSaveMenu(menu);

        if (menu != null) {
            // The bar's second menu is taken as the edit menu; with no bar, a detached JMenu takes
            // the adds below so they do not fail.
            editMenu = menu.getMenu(1);
        } else {
            editMenu = new JMenu();
        }

        m_popup = new JPopupMenu();
        p_subMenu = new JMenu(RB.getString("menus.clusterviewer.sortcol.txt"));

        // Sub-menu for column (rank) ordering (Var Name and Rank)
        subMenu = new JMenu(RB.getString("menus.clusterviewer.sortcol.txt"));
        nRankItem = new JMenuItem(RB.getString("menus.clusterviewer.rank.txt"));
        nRankItem.setAction(cvA);
        nRankItem.setActionCommand("RANK");
        nRankItem.setText(RB.getString("menus.clusterviewer.rank.txt"));
        // Rank, default-order and response-percent items start disabled; the other sort items
        // start enabled.
        nRankItem.setEnabled(false);
        getResultsViewer().setUserObject("rankKey", nRankItem);
        subMenu.add(nRankItem);

        JMenuItem nRank = new JMenuItem();
        nRank.setAction(cvA);
        nRank.setActionCommand("RANK");
        nRank.setText(RB.getString("menus.clusterviewer.rank.txt"));
        nRank.setEnabled(false);
        getResultsViewer().setUserObject("p_rankKey", nRank);
        p_subMenu.add(nRank);

        nVarNameItem = new JMenuItem();
        nVarNameItem.setAction(cvA);
        nVarNameItem.setActionCommand("VARNAME");
        nVarNameItem.setText(RB.getString("menus.clusterviewer.varname.txt"));
        getResultsViewer().setUserObject("varnameKey", nVarNameItem);
        subMenu.add(nVarNameItem);

        JMenuItem pVarNameItem = new JMenuItem();
        pVarNameItem.setAction(cvA);
        pVarNameItem.setActionCommand("VARNAME");
        pVarNameItem.setText(RB.getString("menus.clusterviewer.varname.txt"));
        getResultsViewer().setUserObject("p_varnameKey", pVarNameItem);
        p_subMenu.add(pVarNameItem);

        // Sub-menu for segment ordering (count and name)
        subMenu2 = new JMenu(RB.getString("menus.clusterviewer.sortseg.txt"));
        p_subMenu2 = new JMenu(RB.getString("menus.clusterviewer.sortseg.txt"));

        nCountItem = new JMenuItem();
        nCountItem.setAction(cvA);
        nCountItem.setText(RB.getString(STR_MENUS_CLUSTERVIEWER_COUNT_TXT));
        nCountItem.setActionCommand("COUNT");
        getResultsViewer().setUserObject("segmentCountKey", nCountItem);
        subMenu2.add(nCountItem);

        JMenuItem pCountItem = new JMenuItem();
        pCountItem.setAction(cvA);
        pCountItem.setText(RB.getString(STR_MENUS_CLUSTERVIEWER_COUNT_TXT));
        pCountItem.setActionCommand("COUNT");
        getResultsViewer().setUserObject("p_segmentCountKey", pCountItem);
        p_subMenu2.add(pCountItem);

        nNameItem = new JMenuItem();
        nNameItem.setAction(cvA);
        nNameItem.setText(RB.getString("menus.clusterviewer.name.txt"));
        nNameItem.setActionCommand("NAME");
        getResultsViewer().setUserObject("segmentNameKey", nNameItem);
        subMenu2.add(nNameItem);

        JMenuItem pNameItem = new JMenuItem();
        pNameItem.setAction(cvA);
        pNameItem.setText(RB.getString("menus.clusterviewer.name.txt"));
        pNameItem.setActionCommand("NAME");
        getResultsViewer().setUserObject("p_segmentNameKey", pNameItem);
        p_subMenu2.add(pNameItem);

        nDefaultItem = new JMenuItem();
        nDefaultItem.setAction(cvA);
        nDefaultItem.setText(RB.getString("menus.clusterviewer.default.txt"));
        nDefaultItem.setActionCommand("DEFAULT");
        nDefaultItem.setEnabled(false);
        getResultsViewer().setUserObject("segmentDefaultKey", nDefaultItem);
        subMenu2.add(nDefaultItem);

        JMenuItem pDefaultItem = new JMenuItem();
        pDefaultItem.setAction(cvA);
        pDefaultItem.setText(RB.getString("menus.clusterviewer.default.txt"));
        pDefaultItem.setActionCommand("DEFAULT");
        pDefaultItem.setEnabled(false);
        getResultsViewer().setUserObject("p_segmentDefaultKey", pDefaultItem);
        p_subMenu2.add(pDefaultItem);

        // Sub-menu for Set Response Statistic ordering (count, percent)
        subMenu3 = new JMenu(RB.getString("menus.clusterviewer.setresponse.txt"));
        p_subMenu3 = new JMenu(RB.getString("menus.clusterviewer.setresponse.txt"));

        JMenuItem roleCountItem = new JMenuItem();
        roleCountItem.setAction(cvA);
        roleCountItem.setText(RB.getString(STR_MENUS_CLUSTERVIEWER_COUNT_TXT));
        roleCountItem.setActionCommand("ROLECOUNT");
        getResultsViewer().setUserObject("roleCountKey", roleCountItem);
        subMenu3.add(roleCountItem);

        JMenuItem p_roleCountItem = new JMenuItem();
        p_roleCountItem.setAction(cvA);
        p_roleCountItem.setText(RB.getString(STR_MENUS_CLUSTERVIEWER_COUNT_TXT));
        p_roleCountItem.setActionCommand("ROLECOUNT");
        getResultsViewer().setUserObject("p_roleCountKey", p_roleCountItem);
        p_subMenu3.add(p_roleCountItem);

        JMenuItem rolePercentItem = new JMenuItem();
        rolePercentItem.setAction(cvA);
        rolePercentItem.setText(RB.getString("menus.clusterviewer.percent.txt"));
        rolePercentItem.setActionCommand("ROLEPERCENT");
        rolePercentItem.setEnabled(false);
        getResultsViewer().setUserObject("rolePercentKey", rolePercentItem);
        subMenu3.add(rolePercentItem);

        JMenuItem p_rolePercentItem = new JMenuItem();
        p_rolePercentItem.setAction(cvA);
        p_rolePercentItem.setText(RB.getString("menus.clusterviewer.percent.txt"));
        p_rolePercentItem.setActionCommand("ROLEPERCENT");
        p_rolePercentItem.setEnabled(false);
        getResultsViewer().setUserObject("p_rolePercentKey", p_rolePercentItem);
        p_subMenu3.add(p_rolePercentItem);

        // Now set up expand and copy menus, too
        expItem = new JMenuItem();
        // The expand and copy items go only into the popup, not into the menu bar.
        expItem.setAction(cvA);
        expItem.setText(RB.getString("menus.clusterviewer.expand.txt"));
        expItem.setActionCommand("EXPAND");

        copyItem = new JMenuItem();
        copyItem.setAction(cvA);
        copyItem.setText(RB.getString("menus.clusterviewer.copy.txt"));
        copyItem.setActionCommand("COPY");

        // Adding the submenus for main drop menu
        editMenu.add(subMenu2);
        // Only the segment-order and response-statistic submenus join the edit menu; showCVpopup
        // adds their p_ twins to the popup.
        editMenu.add(subMenu3);

    }

    /**
     * Only the save item is handled here; the sort, expand and copy items act through cvA.
     */
    @Override
    /* Handles the save menu item */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_menuItemSave) {
            save();
        }
    }

    @Override
    /* Shows the popup menu when the platform's popup trigger fires on press */
    public void mousePressed(MouseEvent e) {
        // Some platforms fire the popup trigger on press and others on release, so both handlers
        // test it.
        if (e.isPopupTrigger()) {
            showCVpopup(e);
        }
    }

    @Override
    /* Shows the popup menu when the platform's popup trigger fires on release */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showCVpopup(e);
        }
    }

    /**
     * Required by MouseListener; entering and leaving the grid need no action.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        ;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ;
    }

    @Override
    /* Accepts double-clicks on a grid component to display detail */
    public void mouseClicked(MouseEvent e) {

        // The source is recorded under "expandKey" on every click, single or double, before the
        // click count is checked.
        getResultsViewer().setUserObject("expandKey", e.getSource());
        if (e.getClickCount() >= 2) {
            expandComp(e.getSource());
        }
    }

    /**
     * Analyzes the source component, and creates a new view/display with the appropriate variable statitics.
     * 
     */
    public void expandComp(Object obj) {

        // Does nothing for a null source or a grid cell with no distribution. Otherwise it opens a
        // new SGViewer titled from the segment variable and segment name, holding a clone of the
        // clicked chart and that chart's data model.
        if (obj == null) {
            return;
        }
        String tmpDesc = null;
        JComponent bipComp = (JComponent) obj;
        // The two grid coordinates are passed to the model in the order the grid returns them.
        int[] lock = grid.getGridLocationForComponent(bipComp);
        VariableDistribution vd = clusterProfileModel.getVariableDistributionAt(lock[0], lock[1]);
        if (vd == null) {
            return;
        }
        ClusterSegment cs = vd.getSegment();

        String csName = cs.getName();
        String segVarName = vd.getSegmentVariable();
        // For example, segment variable "_SEGMENT_" and segment "3" give "Detail: _SEGMENT_ : 3".
        tmpDesc = "Detail: " + segVarName + " : " + csName;

        DataModel dM = null;

        logger.debug("e.getSource=" + obj);
        SGViewer view = new SGViewer();
        view.setNodeid(getNodeid());
        view.setDescription(tmpDesc);
        view.setLayout(new BorderLayout());

        // Changes below are made to the clone, so the chart in the grid cell stays as it was.
        JComponent newJC = (JComponent) Clone.clone(obj);
        view.setComponent(newJC);

        // Types are tested on the original object. The grouped histogram is tested before the
        // plain one, so a component matching both takes the grouped branch. A plain histogram gets
        // no view key, and its data model is read from the original. If no branch matches, the
        // view gets a null model.
        if (obj instanceof PieComponent) {
            view.setKey(classDistKey);
            PieComponent pie = (PieComponent) newJC;
            pie.setPropertyValue(8001, "None");
            pie.setPropertyValue(8003, "Inside");
            dM = (DataModel) pie.getDataSource();
            pie.applyPropertyChanges();

        } else if (obj instanceof HistogramParmGroupedComponent) {
            view.setKey(intervalDistKey);
            HistogramParmGroupedComponent hist = (HistogramParmGroupedComponent) newJC;

            // The detail copy shows x-axis values and, when the legend is renderable, the legend
            // as well.
            hist.getAxis(RoleInterface.ROLE_X).setValues(Boolean.TRUE);
            LegendInterface legend = hist.getLegend(null);
            if (legend instanceof RenderInterface) {
                ((RenderInterface) legend).setVisible(true);
            }
            dM = (DataModel) hist.getDataSource();

        } 
        else if (obj instanceof HistogramComponent) {
            dM = (DataModel) ((HistogramComponent) obj).getDataSource();
        }

        view.setDataModel(dM);
        getResultsViewer().display(view);
        logger.debug("SGViewer showGW view=" + view); //$NON-NLS-1$

    }

    /**
     * The submenus are re-added on every show; Container.add first removes a component from its
     * current parent, so repeated adds move the items instead of duplicating them.
     */
    private void showCVpopup(MouseEvent e) {

        m_popup.add(p_subMenu2);
        m_popup.add(p_subMenu3);
        m_popup.add(expItem);
        m_popup.add(copyItem);
        m_popup.show(e.getComponent(), e.getX(), e.getY());

    }

    @Override
    public boolean canCopy() {
        return true;
    }

    @Override
    public void copy() {
        // Copies the whole grid, not only the clicked cell.
        CopyToClipboard.toClipboard(grid);
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    public void term() {
        // Segment renderers are disposed only when segments is non-null; the rest of the cleanup,
        // including super.term(), always runs.
        disposeSegments();
        // The grid is removed from this view before it is disposed, and then cleared so print does
        // nothing afterward.
        if (grid != null) {
            remove(grid);
            grid.dispose();
            grid = null;
        }
        clusterProfileModel = null;
        clusterSegment = null;
        segments = null;
        super.term();

    }
    
    /**
     * Returns true if there was a segment list to walk and false otherwise. Each distribution's
     * renderer is cast by distribution type: HistogramComponent for interval and PieComponent for
     * class. The inner loop runs to getVariableDistributionCount, not to the array length.
     */
    private boolean disposeSegments() {
        // Dispose of the renderers of the grid components so they are cleaned up when this viewer is closed.
        if (segments != null) {

            // Works on an array snapshot of the list, so the list itself is not iterated while
            // renderers are disposed.
            Object[] tmpSeg = segments.toArray();

            if (grid != null) {
                logger.debug("CV term: gcCount=" + grid.getComponentCount() + " tmpSeg.length=" + tmpSeg.length); //$NON-NLS-1$

            } else {
                logger.debug("CV term: grid=NULL tmpSeg.length=" + tmpSeg.length); //$NON-NLS-1$
            }
            for (int aa = 0; aa < tmpSeg.length; aa++) {

                ClusterSegment cs = (ClusterSegment) tmpSeg[aa];
                VariableDistribution[] vDists = cs.getVariableDistributions();
                logger.debug("tmpSeg.length=" + tmpSeg.length + " cs.getVariableDistributionCount()=" + cs.getVariableDistributionCount()); //$NON-NLS-1$
                for (int j = 0; j < cs.getVariableDistributionCount(); j++) {

                    if (vDists[j] instanceof IntervalVariableDistribution) {

                    	HistogramComponent hist = (HistogramComponent) vDists[j].getRenderer();
                        hist.dispose();

                    } else if (vDists[j] instanceof ClassVariableDistribution) {
                        PieComponent pie = (PieComponent) vDists[j].getRenderer();
                        pie.dispose();
                    }
                }
            }
            tmpSeg = null;
            return true;
        }
        
        return false;
    }
}
