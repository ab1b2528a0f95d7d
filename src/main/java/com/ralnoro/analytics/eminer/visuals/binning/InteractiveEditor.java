/*
 * Base Swing editor for interactive binning of variables. It works against a SAS workspace by
 * submitting generated SAS code and reading macro variables or SQL results back. It serves two
 * modes chosen by the app field: "IGN", or binning when app has any other value. A detail table
 * and a results table get popup menus, and a selection listener rebuilds the detail menu on each
 * settled selection from the variable's level, its missing or special-code rows and what the model
 * reports. Reference lines flow in order: updateRefLineDS builds the SAS table, getRefLineValues
 * loads refList and resets obscount, and addRefLines draws them, all gated by showSplit.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SplittableTabbedPane;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.ReferenceLineObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Shared state is kept in protected fields for subclasses. The two listener interfaces are
 * implemented with empty bodies in this class, so menu actions and table model events do nothing
 * here unless a subclass overrides them.
 */
public class InteractiveEditor extends CustomEditor implements TableModelListener,
        ActionListener {
    private static final long serialVersionUID = 710L;

    protected JPanel splitPanel;

    /**
     * A handle on the logger
     */
    protected static Logger logger = Logger
            .getLogger("com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor");

    /**
     * The default precision when formating floating point numbers.
     */
    protected static final int DEFAULT_PRECISION = 3;

    /**
     * The actual detail table model used for this table.
     */
    protected BinningDetailModel _model;
    /**
     * Results model used only when app equals "IGN" (case-insensitively in BinCellEditor);
     * _binResultsModel takes its place otherwise.
     */
    protected IgnResultsModel _resultsModel;
    protected BinningResultsModel _binResultsModel;
    protected JTable _detailTable, _woeTable, _resultsTable, _statsTable;
    protected EMSgDataModelJDBC woePlotModel = null;
    /**
     * Name of the SAS data set that printTable prints, filtered to the current variable.
     */
    protected String woeDataSet;
    /**
     * Workspace obtained in the constructor; every SAS submission, macro read and SQL query in
     * this class goes through it.
     */
    protected MiningWorkspace ws;
    protected int fromTab = 0;
    protected int currentTab = 0;
    /**
     * Current variable name; it is trimmed and quoted into the where clauses of printTable and
     * getMinMax.
     */
    protected String subsetVar;
    /**
     * Gates makeBins, getMinMax, the SAS step in updateRefLineDS and addRefLines; when false those
     * do nothing or skip their SAS work.
     */
    protected boolean showSplit = false;
    protected JComboBox varComboBox;

    /**
     * Number of reference lines. It is first taken from the OBSCOUNT macro variable and then
     * overwritten with refList.size() by getRefLineValues, so addRefLines never indexes past
     * refList.
     */
    protected int obscount = 0;
    /**
     * histList holds the model's histogram bins as objects whose string form parses as a double;
     * refList holds reference line positions as Double and must be non-null before
     * getRefLineValues, which clears it.
     */
    protected ArrayList histList, refList;
    /**
     * Color given to every reference line added by addRefLines.
     */
    protected Color color1 = Color.BLUE;
    /**
     * Trimmed text of the OBSCOUNT macro variable; a blank value leaves obscount as it was.
     */
    protected String refLineCount;
    /**
     * Numeric copy of histList built by makeBins, one entry per bin in the same order.
     */
    protected double[] namesY = null;

    // fields required for popup menus
    protected JPopupMenu popup, results_popup;
    /**
     * Except miInput and miRej, these items are not created in this class, so they must exist
     * before the SelectionListener fires; it enables, relabels and re-adds them on each selection.
     */
    protected JMenuItem miMerge, miSplit, miGrp0, miGrp1, miNewGrp,
            miMergeGroups, miInput, miRej;
    /**
     * Filled by the SelectionListener with the view indices of the selected detail rows as
     * strings, lowest first.
     */
    protected ArrayList<String> srowsList;// track what rows are highlighted in
                                          // the details table
    protected ArrayList<String> res_rowsList;// track what rows are selected in
                                             // the results table
    protected String[] m_items = new String[2];
    /**
     * Largest selected view index, taken from the last element of getSelectedRows.
     */
    protected int lastRow;
    /**
     * Set when the workspace reports that the node must run first; init then returns false.
     */
    protected boolean closewin = false;
    /**
     * Reset to false at the start of every selection event and set to true only in the
     * assign-new-group menu branch.
     */
    protected boolean assign_newgroup = false;
    /**
     * grpItems is the model's group vector and grpChoices is its contents copied into a String
     * array in the same order.
     */
    protected Vector grpItems;
    protected String[] grpChoices;
    protected String selectedGroup;
    protected boolean cutoffRemoved = false;
    /**
     * Client property key under which each table keeps its list of removed TableColumn objects so
     * that showColumn can add them back.
     */
    protected static final String HIDDEN_COLUMN = "HiddenColumn:";
    protected static final int TABLE_SPLIT_HEADER_HIEGHT = 35;
    protected boolean firstPass = true;
    protected SplittableTabbedPane splitTabbedPane;

    protected String app = "";

    /**
     * Static, so one value is shared by every instance of this editor and its subclasses.
     */
    protected static int ignRowNumber = 0;
    protected int oldIgnRowNumber = 0;

    protected TableColumn rtc;
    protected DefaultTableCellRenderer woe_whiteBackgroundRenderer;
    protected boolean woePlotCreated = false;
    protected boolean sgremoved = false;
    protected boolean useCodes;// if we are already using Grp0=UNKNOWN/Grp1=MISSING

    // flag to store which type of menu to show
    protected static final int GENERATE_POPUP = 0; // display the group items
                                                   // menu
    protected static final int ASG_POPUP = 1; // display menu assigning new
                                              // group items
    protected static final int MULTIPLE_POPUP = 2; // display the split/merge
                                                   // and group items menu
    protected static final int ORDINAL_POPUP = 3; // display the ordinal menu
                                                  // (if ordinal and no
                                                  // missing values)
    protected int showmenu;
    public SelectionListener sListener;

    // custom settings
    protected String varSelMethod = null;
    protected double giniCutoff = 0.0;
    protected boolean woeAdjust = false;
    protected double adjustFactor = 0.0;
    protected double infoValCutoff = 0.0;
    protected double cellValue = -9.999999999E07;
    protected double preValue = 0.0;
    /**
     * Digits used when formatting numbers; the constructor sets it to DEFAULT_PRECISION, but only
     * on the path that does not return early.
     */
    protected int precision;
    /**
     * Whether the model reports lastRow as its last cell; recomputed on every settled selection.
     */
    protected boolean lastRowSelected;
    public ArrayList myList;

    /**
     * When tableIsSorted is true, rSorter's list maps the indices in res_rowsList to other row
     * identifiers; see updateResList.
     */
    protected BinSorter rSorter;
    protected boolean tableIsSorted = false;
    protected int selectedIndex = -99;
    public boolean selectedNewVariable = false;
    public int newRowInt = 0;
    public int currentIgnIndex = 0;
    protected int width = 150;
    /**
     * selectedLight paints selected detail cells, and nonEditable paints every other detail cell
     * except view column 1.
     */
    public static final Color selectedLight = new Color(153, 153, 204);
    public static final Color nonEditable = new Color(211, 211, 211);
    public static final Color selectedEditableLight = new Color(204, 204, 232);
    protected boolean firstRowModified = false;
    /**
     * Rebuilt on every call to BinCellEditor.getCellEditorValue and returned from it.
     */
    protected HashMap<String, Object> selectedMap;
    public TableColumn tcNewRole;
    public int[] prevRows = null;
    protected String exString;
    protected boolean changeMade = false;

    @Override
	public boolean init() {
        if (closewin) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Asks SAS for the node's action status before any UI setup. If the submission fails, the
     * handler reports it and the constructor returns at once, so the window listener and precision
     * steps at the end are skipped.
     */
    public InteractiveEditor() {

        SASServiceStatus status = null;
        String emTrain = null;
        ws = WorkspaceAction.getWorkspace();
        Map<String, String> values = null;
        StringBuilder buffer = new StringBuilder();
        List<String> varList = new ArrayList<String>();
        // Names of the macro variables that submitSASCode returns in the status map.
        varList.add("EM_TRAIN");
        try {
            buffer.append("\n  %em_getActionStatus(emlib=" + ws.getId() + "," +
                          " nodeid=" + NodeAction.node + ");");
            status = ws.submitSASCode(buffer.toString(), varList);
            values = status.getMacroVariables();
            emTrain = values.get("EM_TRAIN");
            logger.debug("IE: initMacros emlib=" + ws.getId() + " nodeid=" +
                         NodeAction.node + " emTrain=" + emTrain);
        } catch (Exception re) {
            ExceptionHandler.handle(re);
            return;
        }

        // For "Y", the exception is built and caught right away only to reuse its localized
        // message in the dialog. The node's RUN action is queued on the event thread, and closewin
        // makes init return false.
        if (emTrain.equalsIgnoreCase("Y")) {
            try {
                throw new BinningModelNeedsRunException(RB
                        .getString("messages.needrun.txt"));
            } catch (BinningModelNeedsRunException e) {
                JOptionPane.showMessageDialog(this, e.getLocalizedMessage());
                // invokeLater runs the RUN action after the current event, including the modal
                // dialog above, has finished.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        NodeAction.RUN.execute();
                    }
                });
                closewin = true;

                e.printStackTrace();
            }
        }

        // Drops the first registered window listener. With DO_NOTHING_ON_CLOSE, closing the window
        // does nothing unless some other listener handles the request.
        removeWindowListener(getWindowListeners()[0]);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        precision = DEFAULT_PRECISION;
    }

    /**
     * Gives every detail column one shared renderer. Selected cells turn selectedLight and the
     * rest nonEditable gray, with black text. View column 1 is always white, whatever its
     * selection state.
     */
    protected void renderDetailTable() {
        DefaultTableCellRenderer detailBackgroundRenderer = new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 710L;

            @Override
			public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                // defer to parent for base info
                Component c = super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                c.setBackground(isSelected ? selectedLight : nonEditable);
                c.setForeground(Color.BLACK);
                // column is a view index, so if the columns are reordered or hidden a different
                // model column becomes the white one.
                if (column == 1) {
                    c.setBackground(Color.white);
                }
                return c;
            }
        };

        // set a background renderer on the table
        for (int i = 0; i < _detailTable.getColumnCount(); i++) {
            TableColumn column = _detailTable.getColumnModel().getColumn(i);
            column.setCellRenderer(detailBackgroundRenderer);
        }

        // Repaints the editor and validates its layout so the new renderers take effect at once.
        repaint();
        validate();
    }

    /**
     * Setup the popup menu for the results table.
     */

    public void setupResultsPopupMenu() {
        // Builds a two-item popup for choosing a role (input or rejected) on the results table.
        // Both items report to actionPerformed, which is empty in this class. The listener opens
        // the popup on the platform's popup trigger.
        results_popup = new JPopupMenu();

        miInput = new JMenuItem(RB.getString("buttons.binning.input.txt"));
        results_popup.add(miInput);
        miRej = new JMenuItem(RB.getString("buttons.binning.rejected.txt"));
        results_popup.add(miRej);

        miInput.addActionListener(this);
        miRej.addActionListener(this);

        MouseListener r_popupListener = new ResultsTablePopupListener();

        this._resultsTable.addMouseListener(r_popupListener);
    }

    /**
     * Submits the app's has-changed macro followed by the RESULTS_CHANGED code and reads three
     * counters from the returned macro variables. It returns "1" if any counter is positive, "0"
     * otherwise, and null when the submission fails. Example: NUMFINEDIFF=0 and NUMRESULTSDIFF=2
     * give "1". Outside IGN mode NUMCOARSEDIFF is never read, so it counts as 0.
     */
    public String changed() {
        // Never changed from empty; it only appears in the debug log.
        String dataChanged = "";
        int numfinediff = 0, numcoarsediff = 0, numresultsdiff = 0;

        List<String> varList = new ArrayList<String>();
        Map<String, String> values = null;
        SASServiceStatus status = null;

        varList.add("NUMFINEDIFF");
        varList.add("NUMCOARSEDIFF");
        varList.add("NUMRESULTSDIFF");
        try {
            if (app.equals("IGN")) {
                status = ws.submitSASCode("%IGN_HASCHANGED;" + resultsChanged(),
                        varList);
            } else {
                status = ws.submitSASCode(
                        "%BINNING_HASCHANGED;" + resultsChanged(), varList);
            }

            values = status.getMacroVariables();
            String nfd = values.get("NUMFINEDIFF");
            if (nfd != null) {
                numfinediff = Integer.parseInt(nfd);
            }
            if (app.equals("IGN")) {
                String ncd = values.get("NUMCOARSEDIFF");
                if (ncd != null) {
                    numcoarsediff = Integer.parseInt(ncd);
                }
            }
        } catch (Exception re) {
            ExceptionHandler.handle(re);
            return null;
        }

        // This parse runs outside the try block, so a missing or non-numeric NUMRESULTSDIFF throws
        // NumberFormatException to the caller instead of going to ExceptionHandler.
        String nrd = values.get("NUMRESULTSDIFF");
        numresultsdiff = Integer.parseInt(nrd);
        logger.debug("\n changed()  *** dataChanged=" + dataChanged +
                     " numresultsdiff=" + numresultsdiff + " numcoarsediff=" +
                     numcoarsediff + " numfinediff=" + numfinediff + "\n");

        if (numfinediff > 0 || numcoarsediff > 0 || numresultsdiff > 0) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Builds, but does not submit, a SAS macro that compares the _NEW_ROLE_ column of
     * tempResultsSorted with the data set named by TEMPRESULTS. It keeps only unequal observations
     * in work.tempcompare and stores their count in the global numresultsdiff. It then closes the
     * data set and deletes it. The text ends with a call to the macro, so appending it to another
     * submission runs it.
     */
    private String resultsChanged() {
        StringBuilder buffer = new StringBuilder();
        try {

            buffer.append("\n %macro RESULTS_CHANGED;");
            buffer.append("\n %global numresultsdiff;");
            // Starts at 0 so the count stays 0 when work.tempcompare cannot be opened.
            buffer.append("\n %let numresultsdiff = 0; ");
            buffer.append("\n proc compare base=tempResultsSorted compare=&TEMPRESULTS ");
            buffer.append("\n \t   outnoequal out=tempcompare;");
            buffer.append("\n var _NEW_ROLE_;");
            buffer.append("\n run;");
            buffer.append("\n %let dsid = %sysfunc(open(work.tempcompare)); ");
            buffer.append("\n %if &dsid %then %do;");
            buffer.append("\n %let numresultsdiff = %sysfunc(ATTRN(&dsid, NOBS));");
            buffer.append("\n %end; ");
            // The data set is closed only if it was opened, keeping open and close paired before
            // the delete.
            buffer.append("\n %if &dsid %then %let dsid = %sysfunc(close(&dsid)); ");
            buffer.append("\n  proc datasets library=work nolist;     ");
            buffer.append("\n delete tempcompare;  ");
            buffer.append("\n run;");
            buffer.append("\n  quit;");
            buffer.append("\n %mend RESULTS_CHANGED;");
            buffer.append("\n %RESULTS_CHANGED;");
            return buffer.toString();

        } catch (Exception re) {
            ExceptionHandler.handle(re);
        }
        return null;
    }

    /**
     * Required by ActionListener; it does nothing here, including for miInput and miRej.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
    }

    /**
     * Required by TableModelListener; it ignores every table model event in this class.
     */
    @Override
	public void tableChanged(TableModelEvent e) {
    }

    /**
     * Prints the rows of woeDataSet whose DISPLAY_VAR equals the trimmed subsetVar. Any exception,
     * including a null subsetVar or woeDataSet, goes to ExceptionHandler and nothing is printed.
     */
    public void printTable() {
        try {
            String buffer = null;
            buffer = "/* ...bxj...  */ \n";
            buffer += "proc print data= " + woeDataSet + ";\n";
            buffer += " where DISPLAY_VAR='" + subsetVar.trim() + "';";
            buffer += "\n run;";
            ws.submitSASCode(buffer);
        } catch (Exception re) {
            ExceptionHandler.handle(re);
            return;
        }
    }

    /**
     * In split mode, asks the model to compute histogram bins and then parses each entry's string
     * form into namesY; for example, bins "0.5" and "1.25" give {0.5, 1.25}. A failure while
     * computing is reported, but the method still reads whatever list the model then holds.
     */
    protected void makeBins() {
        if (showSplit) {
            try {
                _model.getHistogramBins();
            } catch (Throwable t) {
                ExceptionHandler.handle(t);
            }
            histList = _model.getHistList();
            namesY = new double[histList.size()];
            for (int i = 0; i < histList.size(); i++) {
                namesY[i] = Double.parseDouble(histList.get(i).toString());
            }

        }
    }

    /**
     * When the results table is sorted, each entry of res_rowsList is used as an index into the
     * sorter's list and replaced by that element's string. Example: ["0","2"] with myList [4,1,3]
     * becomes ["4","3"]. The rewrite is in place, so a second call on the same entries maps them
     * again.
     */
    protected void updateResList() {

        if (tableIsSorted) {
            myList = rSorter.getMyList();

            for (int k = 0; k < res_rowsList.size(); k++) {
                String offset = res_rowsList.get(k);
                String si = myList.get(Integer.parseInt(offset)).toString();
                res_rowsList.set(k, si);

            }
        }
    }

    /**
     * Hides the given column in the given table. This uses the model index to
     * locate the column.
     * 
     * @param table
     * @param modelColumn
     */
    public static void hideColumn(JTable table, int modelColumn) {
        // A view index of -1 means the column is not currently shown, hidden or absent, so nothing
        // is done.
        int viewColumn = table.convertColumnIndexToView(modelColumn);
        if (viewColumn != -1) {
            TableColumn column = table.getColumnModel().getColumn(viewColumn);
            hideColumn(table, column);
        }
    }

    /**
     * Hides the given column in the given table. This uses the column name to
     * locate the column.
     * 
     * @param table
     * @param columnName
     */
    public static void hideColumn(JTable table, String columnName) {
        // getColumnIndex matches the column identifier, which defaults to the header value; a
        // missing column throws IllegalArgumentException and the call then does nothing.
        try {
            TableColumnModel tcm = table.getColumnModel();
            int index = tcm.getColumnIndex(columnName);
            TableColumn column = tcm.getColumn(index);
            hideColumn(table, column);
        } catch (IllegalArgumentException e) {
            // Column not in table model
        }
    }

    /**
     * Hide the given column in the given table.
     * 
     * @param table
     * @param column
     */
    public static void hideColumn(JTable table, TableColumn column) {
        // Only the view's column model loses the column; the data stays in the table model. The
        // column is stored in the table's client-property list so a showColumn call can add it
        // back. Hiding the same column twice stores it twice.
        table.getColumnModel().removeColumn(column);

        @SuppressWarnings("unchecked")
        ArrayList<TableColumn> list = (ArrayList<TableColumn>) table
                .getClientProperty(HIDDEN_COLUMN);
        if (list == null) {
            list = new ArrayList<TableColumn>();
            table.putClientProperty(HIDDEN_COLUMN, list);
        }

        list.add(column);
    }

    /**
     * Shows the given column in the given table. This uses the model index to
     * locate the column.
     * 
     * @param table
     * @param modelColumn
     */
    public static void showColumn(JTable table, int modelColumn) {
        // Restores the first hidden column with this model index and removes it from the hidden
        // list. It is appended at the right end of the view, not at its former place. Without a
        // hidden list, or with no match, nothing happens.
        @SuppressWarnings("unchecked")
        ArrayList<TableColumn> list = (ArrayList<TableColumn>) table
                .getClientProperty(HIDDEN_COLUMN);
        if (list == null) {
            return;
        }

        ListIterator<TableColumn> it = list.listIterator();
        while (it.hasNext()) {
            TableColumn column = it.next();
            if (column.getModelIndex() == modelColumn) {
                table.getColumnModel().addColumn(column);
                it.remove();
                break;
            }
        }
    }

    /**
     * Shows the given column in the given table. This uses the column name to
     * locate the column.
     * 
     * @param table
     * @param columnName
     */
    public static void showColumn(JTable table, String columnName) {
        // Matches on the header value, whereas hideColumn(String) finds columns by identifier, so
        // the two pair up when identifier and header are the same. The first match is re-added at
        // the right end of the view.
        @SuppressWarnings("unchecked")
        ArrayList<TableColumn> list = (ArrayList<TableColumn>) table
                .getClientProperty(HIDDEN_COLUMN);
        if (list == null) {
            return;
        }

        ListIterator<TableColumn> it = list.listIterator();
        while (it.hasNext()) {
            TableColumn column = it.next();
            if (column.getHeaderValue().equals(columnName)) {
                table.getColumnModel().addColumn(column);
                it.remove();
                break;
            }
        }
    }

    /**
     * In split mode, sorts the fine detail data by display_var and GUB and keeps the current
     * variable's rows, excluding codeFlag 1 rows in IGN mode. The last row's GUB, the largest,
     * goes into the global macro variable varDist_max; for GUB values 3, 7 and 12 it becomes 12.
     * The result stays on the SAS side and is not read back here.
     */
    protected void getMinMax() {
        if (showSplit == false) {
            return;
        }

        StringBuilder buffer = new StringBuilder();

        try {
            buffer.append("\n %global varDist_max;");
            buffer.append("\n proc sort data=&tempfinedetaildata out=tempgub;");
            buffer.append("\n   by display_var GUB;");
            buffer.append("\n run;");
            buffer.append("\n data _null_;");
            if (app.equalsIgnoreCase("IGN")) {
                buffer.append("\n   set tempgub(where=(display_var=\"" +
                              subsetVar.trim() + "\" and codeFlag ^= 1)) end=last;");
            } else {
                buffer.append("\n  set tempgub(where=(display_var=\"" +
                              subsetVar.trim() + "\")) end=last;");
            }
            buffer.append("\n if last then do;");
            buffer.append("\n   call symput('varDist_max',GUB);");
            buffer.append("\n end;");
            buffer.append("\n run;");
            buffer.append("\n %put varDist_max=&varDist_max;");
            ws.submitSASCode(buffer.toString());

        } catch (Exception re) {
            ExceptionHandler.handle(re);
            return;
        }
    }

    // ----------------------------------------------------------------------
    // Methods to add/remove/update refLines
    // ----------------------------------------------------------------------

    protected void updateRefLineDS() {
        // In split mode, builds the reference line table, which gets for each group of the
        // variable named by wherevar the UB of its highest-LB row when that UB is not missing.
        // Example: group 1 rows with UB 2 then 5, and group 2 with UB 9 then missing, give one
        // line at 5. It then publishes the count as OBSCOUNT and the values as ref1..refN, and
        // reads the count back. getRefLineValues runs in both modes.
        StringBuilder buffer = new StringBuilder();
        try {
            if (showSplit) {
                // Sorting by LB within _group_ makes last._group_ below pick the row with the
                // largest lower bound in each group.
                buffer.append("proc sort data=&tempfinedetaildata out=tempsort;");
                buffer.append("\n  by display_var _group_ LB;");
                buffer.append("\n run;");
                buffer.append("\n data &tempreflines;");
                buffer.append("\n  length refline 8.;");
                buffer.append("\n  set tempsort;");
                buffer.append("\n  if display_var = \"&wherevar\";");
                buffer.append("\n    by display_var _group_;");
                buffer.append("\n if last._group_ then do;");
                buffer.append("\n    if UB ne . then do;");
                buffer.append("\n       refline = UB;");
                buffer.append("\n       output;");
                buffer.append("\n    end;");
                buffer.append("\n  end;");
                buffer.append("\n   keep refline;");
                buffer.append("\n run;");
                buffer.append("\n %global obscount;");
                // With zero reference lines the following data step stops at its set statement
                // before call symput, so this preset 0 is what OBSCOUNT returns.
                buffer.append("\n %let obscount = 0;");
                buffer.append("\n data _null_;");
                buffer.append("\n set &tempreflines nobs=count;");
                buffer.append("\n call symput('obscount',count);");
                buffer.append("\n call symput('ref'||left(_n_),refline);");
                buffer.append("\n run;");
                ws.submitSASCode(buffer.toString());
                // A blank value skips the parse, leaving obscount as it was before this call.
                refLineCount = ws.symget("OBSCOUNT").trim();
                logger.debug("refLineCount=" + refLineCount +
                             " refLineCount.length=" + refLineCount.length());
                if (refLineCount.length() > 0) {
                    obscount = Integer.parseInt(refLineCount);
                }
            }

            getRefLineValues();
        } catch (Exception re) {
            ExceptionHandler.handle(re);
            return;
        }
    }

    /**
     * Clears refList and, only when obscount is positive, reads every value of the table named by
     * the TEMPREFLINES macro into it as Double. The result set is closed in a finally block, and
     * errors from close are discarded so they cannot hide an earlier exception. Finally obscount
     * is set to the list size, which is 0 when no query ran.
     */
    protected void getRefLineValues() throws PlatformException,
            ApplicationException, SQLException {

        refList.clear();
        logger.debug("IG:..getRefLineValues.....");
        if (obscount > 0) {
            ResultSet rs = null;
            String refTable;
            ResultSetMetaData rsmd;
            try {
                refTable = ws.symget("TEMPREFLINES");

                rs = ws.submitSQLQuery("SELECT refline from " + refTable);
                rsmd = rs.getMetaData();
                double rb;
                while (rs.next()) {
                    for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                        // getDouble returns 0 for an SQL NULL, but the SAS step only writes rows
                        // with a non-missing UB.
                        rb = rs.getDouble(i);
                        refList.add(new Double(rb));
                        logger.debug("rs.getObject()=" + rs.getObject(i));
                    }
                }
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (final Throwable t) {
                        // Intentionally discarded
                    }
                }
            }
        }
        obscount = refList.size();
    }

    /**
     * Does nothing when there are no lines or when not in split mode. For each value in refList it
     * sets property 238 to 0, then sends three property-243 actions: hide the label, add a line at
     * the value, and color it color1. The changes are applied once, after the loop.
     */
    protected void addRefLines(PropertyInterface bipPI) {

        if (obscount == 0 || !showSplit) {
            return;
        }
        for (int i = 0; i < obscount; i++) {
            logger.debug("Adding refline ref(" + i + ")=" + refList.get(i));
            bipPI.setPropertyValue(238, 0);
            ReferenceLineObject rlo = new ReferenceLineObject();
            rlo.value = Boolean.FALSE;
            rlo.action = AxisInterface.AXIS_REFERENCE_LINE_LABEL_VISIBLE;
            bipPI.setPropertyValue(243, rlo);
            ReferenceLineObject rlo1 = new ReferenceLineObject();
            rlo1.value = refList.get(i);
            rlo1.action = AxisInterface.AXIS_REFERENCE_LINE_ADD;
            bipPI.setPropertyValue(243, rlo1);
            ReferenceLineObject rlo2 = new ReferenceLineObject();
            rlo2.value = color1;
            rlo2.action = AxisInterface.AXIS_REFERENCE_LINE_COLOR;
            bipPI.setPropertyValue(243, rlo2);
        }
        bipPI.applyPropertyChanges();
    }

    /**
     * Sends a REMOVE_ALL reference-line action twice, once after setting property 238 to 0 and
     * once after setting it to 1. That covers the setting addRefLines uses and one more, then
     * applies both changes together.
     */
    public void removeRefLines(PropertyInterface silkComp) {
        // Removing refLines from previous chart
        silkComp.setPropertyValue(238, 0);
        ReferenceLineObject rlo = new ReferenceLineObject();
        rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
        silkComp.setPropertyValue(243, rlo);

        silkComp.setPropertyValue(238, 1);
        rlo = new ReferenceLineObject();
        rlo.action = AxisInterface.AXIS_REFERENCE_LINE_REMOVE_ALL;
        silkComp.setPropertyValue(243, rlo);

        silkComp.applyPropertyChanges();
    }

    // inner class for popup listening
    class TablePopupListener extends MouseAdapter {

        @Override
		public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
		public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        protected void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Same trigger handling as TablePopupListener, but it shows results_popup, which
     * setupResultsPopupMenu builds.
     */
    class ResultsTablePopupListener extends MouseAdapter {

        @Override
		public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
		public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        protected void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                results_popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Rebuilds the detail-table popup from the current selection; each instance serves the one
     * table it was given.
     */
    class SelectionListener implements ListSelectionListener {
        JTable table;

        boolean showng = true;
        boolean menu_binflag = false;// use this as boolean to determine whether
                                     // or not to change binflag group (if true)
                                     // else assign new group (if false)

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Cast from the table's model on the first settled selection event and reused afterwards,
         * so the table's model must be a BinningDetailModel.
         */
        BinningDetailModel bdm = null;

        /**
         * Disables five detail menu items; miMergeGroups is not touched.
         */
        public void grayAllMenuItems() {
            miMerge.setEnabled(false);
            miSplit.setEnabled(false);
            miGrp0.setEnabled(false);
            miNewGrp.setEnabled(false);
            miGrp1.setEnabled(false);
        }

        @Override
		public void valueChanged(ListSelectionEvent e) {
            grayAllMenuItems();
            assign_newgroup = false;

            String specialCodeFlag = "0";
            if (e.getValueIsAdjusting()) {
                return;
            }
            if (bdm == null) {
                bdm = (BinningDetailModel) table.getModel();
            }
            int srowcount = table.getSelectedRowCount(); // get number of
                                                         // selected rows
            if (srowcount == 0) {
                return;
            }
            if (srowsList.size() > 0) {
                srowsList.clear();
            }

            // ---- fill srowsList with selected rows ----
            // --- sorted by lowest to highest index ---
            int[] srows = table.getSelectedRows(); // array of all selected row
                                                   // indices
            lastRow = srows[srows.length - 1];

            lastRowSelected = _model.isLastCellSelected(lastRow);

            for (int k = 0; k < srows.length; k++) {

                srowsList.add(String.valueOf(srows[k]));
            }

            // lastRow
            // is the largest indexed row which has been selected

            boolean cellMissingOrUnknown = false;
            // returns true if row contains cells that are
            // missing or unknown
            cellMissingOrUnknown = _model.rowContainsMissing(srows[0]);

            boolean isOrdinal = false;
            isOrdinal = bdm.getOrdinal();

            // get binflag value, regardless of how many rows are selected
            menu_binflag = bdm.getMenuBinFlag(srows);

            // get specialCodeFlag value and avoid checking for missing rows
            // if you know already that the row contains MISSING or UNKNOWN
            // values
            if (app.equals("IGN") && useCodes) {
                if (!cellMissingOrUnknown) {
                    specialCodeFlag = bdm.getSpecialCodeFlag(srows[0]);
                }
            }
            // get current variable's measurement level
            String varLevel = bdm.getLevel().trim();
            // BINARY variables are handled exactly like NOMINAL ones below.
            if (varLevel.trim().equalsIgnoreCase("BINARY")) {
                varLevel = "NOMINAL";
            }

            logger.debug("\nvalueChanged:  showSplit=" + showSplit +
                         " isOrdinal=" + isOrdinal + " menu_binflag=" + menu_binflag +
                         " cellValue=" + cellValue + " varLevel=" + varLevel +
                         " specialCodeFlag=" + specialCodeFlag);

            // choose the popup menu from the measurement level and the
            // selected rows

            showmenu = GENERATE_POPUP;
            // IGN example: an interval variable with no missing cells and flag "0" gets the merge
            // and split menu, while flag "1.0" fails endsWith and gets the assign menu instead.
            // Nominal or missing rows also get the assign menu, and what remains for ordinal stays
            // GENERATE_POPUP.
            if (app.equals("IGN")) {
                if (varLevel.trim().equalsIgnoreCase("INTERVAL") &&
                    !cellMissingOrUnknown && !specialCodeFlag.endsWith("1.0")) {
                    showmenu = MULTIPLE_POPUP;
                } else if (cellMissingOrUnknown ||
                           varLevel.trim().equalsIgnoreCase("NOMINAL") ||
                           specialCodeFlag.equals("1.0")) {
                    showmenu = ASG_POPUP;
                } else if (varLevel.trim().equalsIgnoreCase("ORDINAL") ||
                           varLevel.trim().equalsIgnoreCase("NOMINAL")) {
                    showmenu = GENERATE_POPUP;
                }
            } else { // app.equals(BINNING)
                if (varLevel.trim().equalsIgnoreCase("INTERVAL")) {
                    if (cellMissingOrUnknown) {
                        showmenu = ASG_POPUP;
                    } else {
                        showmenu = MULTIPLE_POPUP;
                    }
                } else if (cellMissingOrUnknown ||
                           varLevel.trim().equalsIgnoreCase("NOMINAL")) {
                    showmenu = ASG_POPUP;
                } else if (varLevel.trim().equalsIgnoreCase("ORDINAL") ||
                           varLevel.trim().equalsIgnoreCase("NOMINAL")) {
                    showmenu = ORDINAL_POPUP;
                }
            }
            switch (showmenu) {

            // Rebuilds the group menu from the model's ordinal items. Adding a component that is
            // already in the popup moves it, so adding miGrp0 at index 0 places it first. Each
            // item is shown only if its m_items slot is non-null, and miNewGrp is enabled as
            // showNewGroup says.
            case GENERATE_POPUP: {
                popup.removeAll();
                popup.add(miGrp0);
                popup.add(miNewGrp);
                popup.add(miGrp1);
                bdm.getOrdinalMenuItems(m_items, srows);
                logger.debug("IG: srows.length=" + srows.length);
                if (m_items[0] != null) {
                    popup.add(miGrp0, 0);
                    miGrp0.setEnabled(true);
                } else {
                    popup.remove(miGrp0);
                }

                if (!assign_newgroup) {
                    miGrp0.setText("Group = " + m_items[0]);
                } else {
                    popup.add(miGrp0, 0);
                    miGrp0.setEnabled(true);
                }

                if (m_items[1] != null) {
                    miGrp1.setText("Group = " + m_items[1]);
                    popup.add(miGrp1);
                    miGrp1.setEnabled(true);
                } else {
                    popup.remove(miGrp1);
                }

                showng = bdm.showNewGroup();
                logger.debug("SL: showng=" + showng);
                if (showng) {
                    miNewGrp.setEnabled(true);
                } else {
                    logger.debug("SL: ELSE BLOCK showng=" + showng);
                    miNewGrp.setEnabled(false);
                }

            }
                break;
            // A single item relabeled for assigning a new group. It stays disabled for an ordinal
            // level when any selected row holds missing values, or for an ordinal model with more
            // than one selected row. In those cases break leaves the switch before the group
            // choices are rebuilt.
            case ASG_POPUP: {
                popup.removeAll();
                popup.add(miGrp0);
                miGrp0.setText(RB.getString("menus.binning.assignnewgroup.txt"));

                miGrp0.setEnabled(true);
                assign_newgroup = true;

                // Ordinal variable should not be able to have missing value
                // added to it
                if ((varLevel.trim().equalsIgnoreCase("ORDINAL")) &&
                    (bdm.containsMissing(srows))) {
                    miGrp0.setEnabled(false);
                    break;
                }

                // Ordinal variable: no new group for more than one
                // selected row
                if (isOrdinal && srows.length > 1) {
                    miGrp0.setEnabled(false);
                    break;
                }

                // The boolean result is not used here; the call is made for the "ASG" mode only.
                bdm.allCellsHighlighted(srows, "ASG");
                grpItems = bdm.getGrpVector();
                bdm.modifyGrpVector(srows);

                // grpChoices is a String copy of grpItems, taken after modifyGrpVector has been
                // called for the selected rows.
                grpChoices = new String[grpItems.size()];
                for (int k = 0; k < grpItems.size(); k++) {
                    grpChoices[k] = (String) grpItems.get(k);
                }

                // if there is more than one row selected
                // and variable is not nominal
                // then, check to see if all rows are binned
                if ((srowcount > 1) &&
                    !varLevel.trim().equalsIgnoreCase("NOMINAL")) {
                    for (int i = 0; i < srows.length; i++) {
                        boolean bf = bdm.getMenuBinFlag(srows[i]);
                        if (!bf) {
                            assign_newgroup = false;
                        }
                    }
                    if (!assign_newgroup) {
                        miGrp0.setEnabled(false);
                    } else {
                        miGrp0.setEnabled(true);
                    }
                }
            }
                break;
            // Merge and split come first at indices 0 and 1, then a separator and the three group
            // items. The merge rules below read the model's highlight and group results for the
            // selected rows.
            case MULTIPLE_POPUP: {
                popup.removeAll();
                popup.add(miMerge, 0);
                popup.add(miSplit, 1);
                popup.addSeparator();
                popup.add(miGrp0);
                popup.add(miNewGrp);
                popup.add(miGrp1);

                boolean aCH = bdm.allCellsHighlighted(srows, "MP");
                boolean mTOG = bdm.moreThanOneGroup(srows);

                // check to see whether or not to enable merge menu
                if (bdm.allHighlightedExceptMissing(srows) && !bdm.isOrdOrNom) {
                    miMerge.setEnabled(false);
                } else if (srowcount >= 2 && !(bdm.numGrpsHighlighted > 1)) {
                    if (aCH != mTOG) {
                        if (bdm.currentGroupEqCellBelow(srows)) {
                            miMerge.setEnabled(true);
                        } else {
                            miMerge.setEnabled(false);
                        }
                    } else if (mTOG) {
                        miMerge.setEnabled(false);
                    }

                    else {
                        miMerge.setEnabled(true);
                    }
                } else {
                    miMerge.setEnabled(false);
                }
                bdm.getMenuItems(m_items, srows);
                logger.debug("SL:  m_items[0]=" + m_items[0] + " m_items[1]=" +
                             m_items[1]);
                logger.debug("IG: srows.length=" + srows.length);
                // Split is offered only for a single row whose bin flag value is positive. The
                // flag value is read right after getMenuBinFlag for that row, and cutoffValue only
                // feeds the log.
                if (srows.length > 1) {
                    miSplit.setEnabled(false);
                } else {
                    String cutoffValue = bdm.getCutOff();
                    menu_binflag = bdm.getMenuBinFlag(srows);
                    double bfvalue = bdm.getBinFlagValue();

                    logger.debug("IG: cutoffValue=" + cutoffValue +
                                 "  binflagvalue=" + bfvalue);
                    if (bfvalue > 0) { // non-missing
                        miSplit.setEnabled(true);
                    } else { // missing row
                        miSplit.setEnabled(false);
                    }
                }

                // Either Group <= somevalue> or Group > <somevalue>

                if (m_items[0] != null) {
                    miGrp0.setEnabled(true);
                    popup.add(miGrp0, 3);
                } else {
                    popup.remove(miGrp0);
                    miGrp0.setEnabled(false);
                }

                if (!assign_newgroup) {
                    miGrp0.setText("Group = " + m_items[0]);
                } else {
                    popup.add(miGrp0, 3);
                    miGrp0.setEnabled(true);
                }
                if (m_items[1] != null) {
                    miGrp1.setText("Group = " + m_items[1]);
                    popup.add(miGrp1);
                    miGrp1.setEnabled(true);
                } else {
                    popup.remove(miGrp1);
                }

                showng = bdm.showNewGroup();
                logger.debug("SL: showng=" + showng);
                if (showng) {
                    miNewGrp.setEnabled(true);
                } else {
                    logger.debug("SL: ELSE BLOCK showng=" + showng);
                    miNewGrp.setEnabled(false);
                }

            }
                break;

            // Same rebuild as GENERATE_POPUP, but the choice came from an ordinal level in binning
            // mode; control then falls through to default, which only breaks.
            case ORDINAL_POPUP: {
                popup.removeAll();
                popup.add(miGrp0);
                popup.add(miNewGrp);
                popup.add(miGrp1);
                bdm.getOrdinalMenuItems(m_items, srows);
                logger.debug("SL:  m_items[0]=" + m_items[0] + " m_items[1]=" +
                             m_items[1]);
                logger.debug("IG: srows.length=" + srows.length);
                if (m_items[0] != null) {
                    popup.add(miGrp0, 0);
                    miGrp0.setEnabled(true);
                } else {
                    popup.remove(miGrp0);
                }

                if (!assign_newgroup) {
                    miGrp0.setText("Group = " + m_items[0]);
                } else {
                    popup.add(miGrp0, 0);
                    miGrp0.setEnabled(true);
                }

                if (m_items[1] != null) {
                    miGrp1.setText("Group = " + m_items[1]);
                    popup.add(miGrp1);
                    miGrp1.setEnabled(true);
                } else {
                    popup.remove(miGrp1);
                }

                showng = bdm.showNewGroup();
                logger.debug("SL: showng=" + showng);
                if (showng) {
                    miNewGrp.setEnabled(true);
                } else {
                    logger.debug("SL: ELSE BLOCK showng=" + showng);
                    miNewGrp.setEnabled(false);
                }

            }
            default:
                break;
            }
        }
    }

    /**
     * Combo-box editor for the role column of the results table. Committing an edit writes the
     * chosen role into the results model and returns a map describing the edit.
     */
    class BinCellEditor extends DefaultCellEditor implements TableCellEditor {
        private static final long serialVersionUID = 710L;
        JComboBox _combo;

        public BinCellEditor(JComboBox comboBox) {
            super(comboBox);
            this._combo = comboBox;
        }

        // return a map of values. It contains
        // selected rows and the comboBox box value
        @Override
		public Object getCellEditorValue() {
            Object obj = getValue().toString();
            selectedMap = new HashMap<String, Object>();
            int[] prevRows = _resultsTable.getSelectedRows();
            int sel_length = 0;
            boolean hasPrevSel = false;
            if (prevRows != null) {
                sel_length = prevRows.length;
                for (int k = 0; k < sel_length; k++) {
                    if (prevRows[k] == _resultsTable.getSelectedRow()) {
                        hasPrevSel = true;
                    }
                }
            }

            if (!hasPrevSel) {
                return selectedMap;
            }
            // if input is selected
            // set role of selected rows to input

            // if 'rejected' is selected
            // set role of selected rows to rejected
            if (obj.toString().equalsIgnoreCase(RB
                    .getString("buttons.binning.input.txt"))) {
                // updateResList must run before fillColumn so the indices point at model rows when
                // the table is sorted.
                updateResList();
                if (app.equalsIgnoreCase("IGN")) {
                    _resultsModel.fillColumn(res_rowsList,
                            RB.getString("buttons.binning.input.txt"));
                } else {
                    _binResultsModel.fillColumn(res_rowsList,
                            RB.getString("buttons.binning.input.txt"));
                }

            } else if (obj.toString().equalsIgnoreCase(RB
                    .getString("buttons.binning.rejected.txt"))) {
                updateResList();
                if (app.equalsIgnoreCase("IGN")) {
                    _resultsModel.fillColumn(res_rowsList,
                            RB.getString("buttons.binning.rejected.txt"));
                } else {
                    _binResultsModel.fillColumn(res_rowsList,
                            RB.getString("buttons.binning.rejected.txt"));
                }

            }

            if (sel_length > 0) {
                selectedMap.put("rows", prevRows);
                selectedMap.put("value", obj);
            }

            return selectedMap;
        }

        /**
         * The combo box's current selection; getCellEditorValue uses its string form.
         */
        public Object getValue() {
            return _combo.getSelectedItem();
        }
    } // BinCellEditor

}
