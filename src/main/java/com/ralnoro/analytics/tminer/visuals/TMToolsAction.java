/*
 * Builds the text mining tools menu as a fixed set of static actions, each identified by an
 * integer type code. The constructor labels each instance through setProperties and adds it to a
 * shared list. refresh later walks that list to rename the view-dependent actions and recompute
 * enabled states when the current view changes. actionPerformed dispatches on the type code and
 * checks the current viewer and its selection. Most branches then hand one model call to
 * TMDOReqestProcessRunner and use the parsed server reply to update other actions or open result
 * views. Undo and Show All share one enabled state, which is stored in the showAll preference.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.graphics.silk.TreeviewComponent;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Actions for the text mining tools menu items.
 */

class TMToolsAction extends TMAction
{
    private Throwable _error;
    /**
     * Set by findSimilar to the boolean returned by the runner and read by actionPerformed
     * straight after. It is false whenever findSimilar returned before sending a request.
     */
    private boolean _similarRequested;

    /**
     * Type codes passed to the constructor and kept in m_type. setProperties, resetActionAndLabel,
     * isEnabled and actionPerformed all switch on them, so each code must stay unique, and a new
     * action needs a case in every switch that should handle it.
     */
    protected static final int ID_FILTER               =  1;
    protected static final int ID_FILTERWHERE          =  2;
    protected static final int ID_SHOWALL              =  3;
    protected static final int ID_FINDSIMILAR          =  4;
    protected static final int ID_UNDO                 =  5;
    protected static final int ID_COMPUTE_SVD          =  6;
    protected static final int ID_ROLLUP_TERMS         =  7;
    protected static final int ID_CLUSTER_DOCS         =  8;
    protected static final int ID_REWEIGHT_TERMS       =  9;
    protected static final int ID_SET_SVD_DIMENSIONS   = 10;
    protected static final int ID_GET_SVD_DIMENSIONS   = 11;
    protected static final int ID_TOGGLE_SHOW_FULL_TEXT= 12;
    protected static final int ID_DISPLAY_DROP_TERMS   = 13;
    protected static final int ID_DISPLAY_KEPT_TERMS   = 14;
    protected static final int ID_CONCEPT_LINKING_OF_TERMS = 15;
    protected static final int ID_VIEW_HIERARCHICAL_CLUSTERS = 16;
    protected static final int ID_SORT_TABLE           = 17;
    protected static final int ID_VIEW_ORIGINAL        = 18;
    protected static final int ID_VIEW_HTML            = 19;
    protected static final int ID_RESCORE              = 20;
    protected static final int ID_EMSETSTATUS          = 21;
    protected static final int ID_SETVIEW 			   = 22;
    protected static final int ID_CENTER 			   = 24;
    protected static final int ID_FILTER_CONCEPTS 	   = 25;
    protected static final int ID_FILTER_HCLUSTERS 	   = 26;
    protected static final int ID_EXPANDLINKS          = 27;
    protected static final int ID_RESETVIEW 		   = 28;
    
    public static final String SPACE=" ";


    /**
     * Shared registry of every constructed action, walked by refresh. It must stay declared above
     * the static instances below, because static initializers run in textual order. The list has
     * to exist before the first constructor calls actions.add, or class initialization fails with
     * a NullPointerException.
     */
    protected static ArrayList actions = new ArrayList();

    /**
     * Flags to reset label
     */
    private boolean shouldResetLabel = false;
    private boolean shouldResetServerAction = false;
    /**
     * Base server action name, combined with the view name on reset
     */
    private String action;

    /**
     * Each constant builds and registers one action during class initialization, in declaration
     * order, so refresh visits them in this same order.
     */
    public static final TMToolsAction FILTER              = new TMToolsAction(ID_FILTER);
    public static final TMToolsAction FILTERWHERE         = new TMToolsAction(ID_FILTERWHERE);
    public static final TMToolsAction SHOWALL             = new TMToolsAction(ID_SHOWALL);
    public static final TMToolsAction FINDSIMILAR         = new TMToolsAction(ID_FINDSIMILAR);
    public static final TMToolsAction UNDO                = new TMToolsAction(ID_UNDO);
    public static final TMToolsAction COMPUTE_SVD         = new TMToolsAction(ID_COMPUTE_SVD);
    public static final TMToolsAction ROLLUP_TERMS        = new TMToolsAction(ID_ROLLUP_TERMS);
    public static final TMToolsAction CLUSTER_DOCS        = new TMToolsAction(ID_CLUSTER_DOCS);
    public static final TMToolsAction REWEIGHT_TERMS      = new TMToolsAction(ID_REWEIGHT_TERMS);
    public static final TMToolsAction SET_SVD_DIMENSIONS  = new TMToolsAction(ID_SET_SVD_DIMENSIONS);
    public static final TMToolsAction GET_SVD_DIMENSIONS  = new TMToolsAction(ID_GET_SVD_DIMENSIONS);
    public static final TMToolsAction TOGGLE_SHOW_FULL_TEXT= new TMToolsAction(ID_TOGGLE_SHOW_FULL_TEXT);
    public static final TMToolsAction DISPLAY_DROP_TERMS  = new TMToolsAction(ID_DISPLAY_DROP_TERMS);
    public static final TMToolsAction DISPLAY_KEPT_TERMS  = new TMToolsAction(ID_DISPLAY_KEPT_TERMS);
    public static final TMToolsAction CONCEPT_LINKING_OF_TERMS  = new TMToolsAction(ID_CONCEPT_LINKING_OF_TERMS);
    public static final TMToolsAction VIEW_HIERARCHICAL_CLUSTERS = new TMToolsAction(ID_VIEW_HIERARCHICAL_CLUSTERS);
    public static final TMToolsAction SORT_TABLE          = new TMToolsAction(ID_SORT_TABLE);
    public static final TMToolsAction VIEW_ORIGINAL       = new TMToolsAction(ID_VIEW_ORIGINAL);
    public static final TMToolsAction VIEW_HTML           = new TMToolsAction(ID_VIEW_HTML);
    public static final TMToolsAction RESCORE             = new TMToolsAction(ID_RESCORE);
    public static final TMToolsAction SETVIEW      		  = new TMToolsAction(ID_SETVIEW);
    public static final TMToolsAction RESETVIEW      	  = new TMToolsAction(ID_RESETVIEW);
    public static final TMToolsAction FILTER_CONCEPTS     = new TMToolsAction(ID_FILTER_CONCEPTS );
    public static final TMToolsAction FILTER_HCLUSTERS    = new TMToolsAction(ID_FILTER_HCLUSTERS );
    public static final TMToolsAction CENTER      		  = new TMToolsAction(ID_CENTER);
    public static final TMToolsAction EXPANDLINKS  	      = new TMToolsAction(ID_EXPANDLINKS);
    
   
    
    /**
     * Assigned after the static action instances, so it is still null while their constructors and
     * setProperties run. Logging added to those paths would throw during class initialization.
     */
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

    /**
     * Private, so the static constants above are the only instances. setProperties is called here,
     * after super(type) returns, because instance field initializers such as shouldResetLabel =
     * false only run at that point. Flags set any earlier would be overwritten by those
     * initializers.
     */
    private TMToolsAction(int type)
    {

        super(type);
        m_type = type;

        // Labels, flags and the base action name are set before the action is added to actions,
        // because refresh reads shouldResetLabel and calls resetActionAndLabel on every registered
        // entry.
        setProperties();
        actions.add(this);

    }

    /**
     * Set up the properties of the current action
     */
    protected void setProperties()
    {
        // Each case picks the server action name, a localized label and, for some, an icon and a
        // tooltip. The view-dependent cases also set the reset flags and the base name that
        // resetActionAndLabel uses. name must be non-null after the switch, because append and
        // toString are called on it.
        StringBuffer name = null;
        String icon = null;
        String tooltip = null;
        TabularView.RB_2.getString("titles.exceptions.general.txt");
        switch (m_type)
        {
            case ID_FILTER:  // Filter

                serverAction = "filterTerms";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.filteraction.txt"));
                tooltip = TabularView.RB_2.getString("menus.tm.tools.filtertooltip.txt");

                // Set flags which are used to resetActionAndLabel if viewer changes
                shouldResetLabel = true;
                shouldResetServerAction = true;
                // Base name used by resetActionAndLabel. With an English view name of Terms it
                // rebuilds serverAction as filter plus Terms, which is filterTerms, the same value
                // assigned above.
                action = "filter";
                icon = "Filter2";
                break;

            // Shares the filterTerms server action and the filter base name with ID_FILTER but has
            // no icon or tooltip. In actionPerformed it filters with a where clause built in a
            // dialog rather than with the row selection.
            case ID_FILTERWHERE:

                serverAction = "filterTerms";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.filterwhereaction.txt"));

                // Set flags to resetActionAndLabel if viewer changes
                shouldResetLabel = true;
                shouldResetServerAction = true;
                action = "filter";
                break;

            case ID_SHOWALL:

                serverAction = "showAll";

                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.showalltooltip.txt"));
                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.showallaction.txt"));
                icon = "Filter2Delete";

                // Show All starts enabled only when the showAll preference reads Y,
                // case-insensitively; that is the value setEnabledUndoAndShowAll last stored. A
                // failure while reading the preference goes to handleException, and the enabled
                // state is not changed here.
                try {
                    boolean isEnabled = TextMiningUtility.getStringProperty("showAll", false).equalsIgnoreCase("Y");
                    setEnabled(isEnabled);
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_FINDSIMILAR:  // Find Similar

                serverAction = "findSimilar";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.findsimilaraction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.findsimilartooltip.txt"));

                // Set flags which are used to resetActionAndLabel if viewer changes
                shouldResetLabel = true;
                shouldResetServerAction = true;
                action = "findSimilar";

                icon = "FindSimilarTerms";
                // Starts disabled. isEnabled and resetActionAndLabel switch it on once the current
                // viewer is not a TermsTMSASJTable.
                setEnabled(false);
                break;

            case ID_UNDO:

                serverAction = "undo";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.undoaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.undotooltip.txt"));
                action = "undo";
                icon = "Undo";

                try {
                    // Reads the same showAll preference as Show All, so the two actions come up
                    // enabled or disabled together.
                    boolean isEnabled = TextMiningUtility.getStringProperty("showAll", false).equalsIgnoreCase("Y");
                    setEnabled(isEnabled);
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_COMPUTE_SVD:  // Compute SVD

                serverAction = "computeSVD";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.computesvdaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.computesvdtooltip.txt"));
                icon = "SVD";
                break;

            case ID_ROLLUP_TERMS:  // Roll Up Terms

                serverAction = "rollUpTerms";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.rolluptermsaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.rolluptermstooltip.txt"));
                icon = "RollupTerms";
                break;

            case ID_CLUSTER_DOCS:  // Cluster Documents

                serverAction = "clusterDocs";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.clusterdocsaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.clusterdocumentstooltip.txt"));
                icon = "ClusterAnalysis";
                break;

            case ID_REWEIGHT_TERMS:  // ReWeight Terms

                serverAction = "weightTerms";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.reweighttermsaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.reweighttermstooltip.txt"));
                icon = "ReweightTerms";
                break;

            case ID_SET_SVD_DIMENSIONS:  // Set SVD Dimensions

                serverAction = "setSvdDim";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.setsvddimensionsaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.setsvddimensionstooltip.txt"));
                icon = "SVDDimensions";
                break;

            case ID_GET_SVD_DIMENSIONS:  // Get SVD Dimensions

                viewer = 5;
                serverAction = "getSvdDim";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.getsvddimensionsaction.txt"));
                break;

            case ID_TOGGLE_SHOW_FULL_TEXT:  // Toggle Show full Text

                // An empty server action: the toggle is done entirely in the documents table by
                // actionPerformed, and no model call is made.
                serverAction = "";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.toggleshowfulltextaction.txt"));
                tooltip = new String(TabularView.RB_2.getString("menus.tm.tools.toggleshowfulltexttooltip.txt"));
                icon = "FullTextToggle";
                break;

            case ID_DISPLAY_DROP_TERMS:

                serverAction = "updateDrop";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.displaydroptermsaction.txt"));
                break;

            case ID_DISPLAY_KEPT_TERMS:

                serverAction = "updateKeep";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.displaykepttermsaction.txt"));
                break;
            case ID_CONCEPT_LINKING_OF_TERMS:  // Concept Linking Of Terms

                serverAction = "getLinks";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.conceptlinkingoftermsaction.txt"));
                break;

            case ID_VIEW_HIERARCHICAL_CLUSTERS:  // View Hierarchical Clusters

                serverAction = "displayhclus";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.viewhierarchicalclustersaction.txt"));

                // Starts disabled. isEnabled has no case for this type, so refresh keeps it off
                // until setEnabled(true) is called on it.
                setEnabled(false);
                break;
            // No serverAction is assigned, so this action keeps the inherited value of that field.
            case ID_SORT_TABLE:
                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.sorttableaction.txt"));
                break;

            case ID_VIEW_ORIGINAL:

                serverAction = "";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.vieworiginalaction.txt"));
                break;

            case ID_VIEW_HTML:

                serverAction = "";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.viewhtmlaction.txt"));
                break;

            case ID_RESCORE:

                serverAction = "rescore";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.rescore.txt"));
                break;

            case ID_EMSETSTATUS:

                serverAction = "Em_SetStatus";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.emsetstatus.txt"));
                viewer = 5;
                break;

            case ID_SETVIEW:

                serverAction = "";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.setview.txt"));
                break;
            case ID_RESETVIEW:

                serverAction = "";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.resetview.txt"));
                break;

              case ID_CENTER:  // Concept Linking Center Term

                // Uses the same label as Concept Linking but the getLinks2 server action.
                // actionPerformed sends both types through link.
                serverAction = "getLinks2";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.conceptlinkingoftermsaction.txt"));
                break;

            case ID_FILTER_CONCEPTS:  // Concepts Filter

                serverAction = "filterTerms";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.conceptsfilteraction.txt"));
                action = "filter";
                icon = "Filter2";
                break;

            case ID_FILTER_HCLUSTERS:  // HClusters Filter

                serverAction = "filterClusters";

                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.hclustersfilteraction.txt"));
                action = "filter";
                icon = "Filter2";
                break;

            case ID_EXPANDLINKS:  // Concept Linking/Expand

                serverAction = "expandlinks";



                name = new StringBuffer(TabularView.RB_2.getString("menus.tm.tools.expandlinksaction.txt"));
                break;

        }

        // Only FILTER, FILTERWHERE and FINDSIMILAR set shouldResetLabel, so only their labels get
        // a space and the current view name appended. If no view name is set yet, the label just
        // ends in a space.
        if (shouldResetLabel) {
            // Append the current view name to the label
            name.append(" ");
            if (TabularView.VIEW_NAME != null) {
                name.append(TabularView.VIEW_NAME);
            }
        }

        // Cases that set no icon pass null to getImageIcon, and tooltip stays null wherever no
        // tooltip key is read.
        setupAction(name.toString(), getImageIcon(icon), tooltip);
        // Only Undo gets a keyboard accelerator: Ctrl+Z, fired on key press because the last
        // argument is false.
        if (m_type == ID_UNDO) {
            this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                    InputEvent.CTRL_MASK, false));
        }
    }

    /**
     * See if server action needs to be refreshed for the selected action.
     */
    private void resetActionAndLabel() 
    {
        // Called by refresh for actions with shouldResetLabel. The label is reloaded from a key
        // built with the lowercased English view name; a view named Documents gives
        // menus.tm.tools.documentsfilteraction.txt for the filter action. The properties files
        // therefore need one such key per view and action, and view must be non-null here because
        // toLowerCase is called on it.
        String name = null;
        String view = TabularView.VIEW_NAME_IN_ENGLISH;

        switch (m_type) {
            case ID_FILTER://ACTION_FILTER
                // Name should be resource bundle friendly.  Names are
                // are in the properties files in this way.
                name = TabularView.RB_2.getString("menus.tm.tools." + view.toLowerCase() + "filteraction.txt");
                break;
            case ID_FILTERWHERE://ACTION_WHERE
                // Name should be resource bundle friendly.  Names are
                // are in the properties files in this way.
                name = TabularView.RB_2.getString("menus.tm.tools." + view.toLowerCase() + "filterwhereaction.txt");
                break;
            case ID_FINDSIMILAR://ACTION_FIND_SIMILAR
                // Name should be resource bundle friendly.  Names are
                // are in the properties files in this way.
                name = TabularView.RB_2.getString("menus.tm.tools." + view.toLowerCase() + "findsimilaraction.txt");
                // Find Similar is switched on for any viewer other than a TermsTMSASJTable.
                // Nothing in this method switches it off again.
                if (!(tmViewer instanceof TermsTMSASJTable)) {
                    setEnabled(true);
                }
                break;
            default:
                return;
        }
        // All other types return from the default case, so only the three view-dependent actions
        // are relabeled, with no icon or tooltip passed.
        setupAction(name, null, null);
        // serverAction is rebuilt from the base name and the English view name; findSimilar with
        // Documents gives findSimilarDocuments. An action with no base name keeps its current
        // serverAction.
        if (TabularView.VIEW_NAME_IN_ENGLISH != null && action != null) {
            serverAction = action + view;
        }
    }

    @Override
    public boolean isEnabled()
    {

        // Recomputes the inherited enabled field for three types before returning it; every other
        // type reports the stored value unchanged. For FILTER and FINDSIMILAR this code only ever
        // sets the field to true, never back to false.
        switch (m_type)
        {

            case ID_FILTER://ACTION_FILTER
                if (!(tmViewer instanceof TermsTMSASJTable)) {
                    enabled = true;
                }
                break;
            case ID_FINDSIMILAR://ACTION_FIND_SIMILAR
                if (!(tmViewer instanceof TermsTMSASJTable)) {
                    enabled = true;
                }
                break;

            case ID_FILTER_HCLUSTERS:
                try {
                    // The Hierarchical Clusters filter follows the clusters view on every call.
                    // Any exception while asking, including a missing or differently typed view at
                    // index 3, counts as disabled.
                    enabled = this.isAlgorithmHierarchical();
                } catch (Exception e) {
                    enabled = false;
                }
                break;
        }
        return enabled;

    }

    /**
     * Walks every registered action after the current view changes. View-dependent actions are
     * relabeled and given a new serverAction first, and then every action receives setEnabled with
     * its freshly computed isEnabled. Both updates therefore reflect the same current view.
     */
    public static void refresh()
    {

        for (int i = 0; i < actions.size(); i++)
        {
            TMToolsAction action = (TMToolsAction)actions.get(i);

            if (action.shouldResetLabel) {
                action.resetActionAndLabel();
            }
            action.setEnabled(action.isEnabled());
        }
    }

    /**
     * Does nothing without a current viewer. Most branches check the viewer and its selection,
     * wrap one model call in a TMProcess, and run it through TMDOReqestProcessRunner with a
     * message formatted with the current view name. Failures are passed to
     * TextMiningUtility.handleException and do not propagate to Swing.
     */
    public void actionPerformed(ActionEvent ae)
    {

        if (logger.isDebugEnabled()) {
            logger.debug("Into actionPerformed of TMAction");
        }
        TabularView.RB_2.getString("titles.exceptions.general.txt");
        if (tmViewer == null) {
            return;
        }

        final TMModel model = tmViewer.getTMModel();
        if (logger.isDebugEnabled()) {
            logger.debug("Table is: " + tmViewer.getClass());
        }
        boolean test = false;

        switch (m_type) {
            case ID_FILTER://ACTION_FILTER
                // preCheck is given 1 and Integer.MAX_VALUE here, while the single-row actions
                // further down pass 1 and 1.
                test = tmViewer.preCheck(1, Integer.MAX_VALUE);
                if (test) {

                    try {
                        TabularView.RB_2.getString("messages.tm.filteringtitle.txt");
                        String message = TabularView.RB_2.getString("messages.tm.filtering.txt");
                        String tableName = TabularView.VIEW_NAME;
                        
                        // The selection and the parent check are both taken before the filter
                        // runs, so they reflect the rows that were submitted. isSelectionValid
                        // stays false for models other than terms, but the check after the request
                        // only applies to terms models.
                        final TMViewerSelection selection = tmViewer.getTMViewerSelection();
                        boolean isSelectionValid = false;
                        if (model instanceof TermsTableModel) {
                            TermsTableModel termsModel = (TermsTableModel) model;
                            isSelectionValid = termsModel.getContainsAllParents();
                        }
                        
                        TMProcess process = new TMProcess() {
                            @Override
                            public void run() throws Throwable {
                                model.filter(selection);
                            }
                        };
                        // This action is passed to the runner along with the process. Undo and
                        // Show All are enabled right after the run, without consulting
                        // getRequestError.
                        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                        setEnabledUndoAndShowAll(true);
                        // If Terms parent rows are not all selected (if the filtering is done
                        // on the child rows then throw an exception to display an error message *after* the Filtering.
                        if (model instanceof TermsTableModel && !isSelectionValid) {
                            logger.debug("Into Exception for FilterOnChildRows***");
                            // Because it is thrown inside the try, the catch just below reports it
                            // through handleException, so it never leaves actionPerformed.
                            throw new FilterOnChildRowsException();
                        }
                    } catch (Exception e) {
                        logger.debug("Into Catch for Exception for FilterOnChildRows***");
                        TextMiningUtility.handleException(e);
                    
                    } 
                }
                break;
            
            // ACTION_WHERE:
            case ID_FILTERWHERE:
                try {
                    tmViewer.containsRow("FilterWhere");
                    WhereBuilder wb = null;
                    // If a JTable is not hosted on the current tabular view exit
                    if (!(tmViewer instanceof TMSASJTable)) {
                        return;
                    }
                    // For a terms table, the where dialog is built on a throwaway TMSASJTable
                    // wrapping the shared TabularViewTerms.WHERE_MODEL, whose getTableName returns
                    // null, and that where model later receives the clause. For any other table,
                    // the viewer itself drives the dialog and its own model receives the clause.
                    TMSASJTable table = null;
                    final TermsWhereModel termsWhereModel;
                    // Use TermsTMSASJTable or DocumentsTMSASJTable which is invoking
                    // the action to bring up the `where` dialog.
                    if (tmViewer instanceof TermsTMSASJTable) {
                        termsWhereModel = TabularViewTerms.WHERE_MODEL;
                        table = new TMSASJTable(termsWhereModel) {
                            @Override
                            protected String getTableName() {
                                return null;
                            }
                        };
                    } else {
                        table = (TMSASJTable) tmViewer;
                        termsWhereModel = null;
                    }
                    wb = new WhereBuilder(table);
                    // A builder status of -1, or a null or blank clause, ends the action without
                    // sending any request.
                    if (wb.getStatus() == -1) {
                        return;
                    }
                    final String inputList = (String) wb.getValue();
                    if (inputList == null || inputList.trim().equals("")) {
                        return;
                    }
                    TabularView.RB_2.getString("messages.tm.filteringtitle.txt");
                    String message = TabularView.RB_2.getString("messages.tm.filtering.txt");
                    String tableName = TabularView.VIEW_NAME;
                    // whereModel is null exactly when the viewer was not a terms table. Inside the
                    // process, that decides which model is filtered with the clause.
                    final TermsWhereModel whereModel = termsWhereModel;
                    TMProcess process = new TMProcess() {
                        @Override
                        public void run() throws Throwable {
                            // Determine which model to pass to filter (Depends on how the FilterWhere was invoked.)
                            if (whereModel != null) {
                                whereModel.filter(inputList);
                            } else {
                                model.filter(inputList);
                            }
                        }
                    };
                    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                    // Here Undo and Show All are enabled only when the runner recorded no request
                    // error.
                    if (TMDOReqestProcessRunner.getRequestError() == null) {
                        setEnabledUndoAndShowAll(true);
                    }
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;            
            
            // ACTION_SHOW_ALL:
            case ID_SHOWALL:
                try {
                    TabularView.RB_2.getString("messages.tm.showalltitle.txt");
                    String message = TabularView.RB_2.getString("messages.tm.showall.txt");
                    String tableName = TabularView.VIEW_NAME;
                    TMProcess process = new TMProcess() {
                        @Override
                        public void run() throws Throwable {
                            model.showAll();
                        }
                    };
                    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                    if (TMDOReqestProcessRunner.getRequestError() == null) {
                        // After Show All succeeds, both Show All and Undo are disabled and showAll
                        // is stored as N.
                        setEnabledUndoAndShowAll(false);
                    }
                    /*If the ShowAll action is performed and the focus is on the Concepts,
                     * then the tile() is called to get the focus back to the Cluster Documents view*/
                    TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
                    // The view at index 3 is re-tiled only when it is a TabularViewClusters that
                    // reports shouldShow as false. A missing view, or one of another type, leaves
                    // the layout alone.
                    TabularView tv = TMViewManager.getTv(3);
                    if (tv != null && tv instanceof TabularViewClusters) {
                        TabularViewClusters tvc = (TabularViewClusters) tv;
                        if (!tvc.shouldShow()) {
                            TMViewManager.tile(true);
                        }
                    }
                
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;
            
            case ID_FINDSIMILAR:  // Find Similar
                // findSimilar sets _similarRequested from the runner's result. It stays false if
                // the dialog status was not 1 or the number was rejected, so Undo and Show All
                // change only after a request actually ran.
                test = tmViewer.preCheckFindSimilar(1, 1);
                if (!test) {
                    return;
                }
                try {
                    findSimilar(model, tmViewer.getTMViewerSelection());
                    if (_similarRequested) {
                        setEnabledUndoAndShowAll(true);
                    }
                } catch (Exception e) 
                {
                  if (logger.isDebugEnabled()) {
                      logger.debug("Message in TMAction is: " + e.getMessage());
                  }
                  TextMiningUtility.handleException(e);
                  
                }
                break;

            case ID_UNDO:
                try {
                    TabularView.RB_2.getString("messages.tm.undotitle.txt");
                    String message = TabularView.RB_2.getString("messages.tm.undomessage.txt");
                    String tableName = TabularView.VIEW_NAME;
                    TMProcess process = new TMProcess() {
                        @Override
                        public void run() throws Throwable {
                            model.undo();
                        }
                    };
                    TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                    if (TMDOReqestProcessRunner.getRequestError() == null) {
                        // The reply's root element carries an undo entry. Y keeps Undo and Show
                        // All enabled, and any other value disables both. If the entry is absent,
                        // toString on null throws, and the catch below reports it.
                        Map temp = TextMiningUtility.parseReturnList(TMService.returnList, "root", null, new String[]{"undo"});
                        String canUndo = temp.get("undo").toString();
                        logger.debug("canUndo = " + canUndo);
                        if (canUndo.equalsIgnoreCase("Y")) {
                            setEnabledUndoAndShowAll(true);
                        } else {
                            setEnabledUndoAndShowAll(false);
                        }
                        /*If the Undo action is performed and the focus is on the Concepts,
                        * then the tile() is called to get the focus back to the Cluster Documents
                        * view*/
                        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
                        TabularView tv = TMViewManager.getTv(3);
                        if (tv != null && tv instanceof TabularViewClusters) {
                            TabularViewClusters tvc = (TabularViewClusters) tv;
                            if (!tvc.shouldShow()) {
                                TMViewManager.tile(true);
                            }
                        }
                    }
                } catch (Exception e) 
                {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message in TMAction is: " + e.getMessage());
                    }
                    TextMiningUtility.handleException(e);                    
                }
                break;

            // Each dialog-driven tool from here to Reweight Terms delegates to a helper that opens
            // its own settings dialog and throws on failure. These branches log the message at
            // debug level and then pass the exception to handleException.
            case ID_COMPUTE_SVD:  // Compute SVD
                try {
                    popupDialogForComputeSVD(model);
                } catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message in TMAction is: " + e.getMessage());
                    }
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_ROLLUP_TERMS:  // Roll Up Terms
                try {
                    rollUpTerms(model);
                } catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message in TMAction is: " + e.getMessage());
                    }
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_CLUSTER_DOCS:  // Cluster Documents
                try {
                    clusterDocs(model);
                } catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message in TMAction is: " + e.getMessage());
                    }
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_REWEIGHT_TERMS:  // Reweight Terms
                try {
                    weightTerms(model);
                } catch (Exception e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Message in TMAction is: " + e.getMessage());
                    }
                    TextMiningUtility.handleException(e);
                }
                break;

            // Unlike the neighbouring branches, this one passes failures to handleException
            // without debug logging.
            case ID_SET_SVD_DIMENSIONS:  // Set SVD Dimensions
                try {
                    setSvdDim(model);
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_TOGGLE_SHOW_FULL_TEXT:
                // Only a documents table can switch between text renderings; for any other viewer
                // this branch does nothing.
                if (tmViewer instanceof DocumentsTMSASJTable) {
                    final DocumentsTMSASJTable docsTable = (DocumentsTMSASJTable)tmViewer;

                    //prepare for possible re-ordering of documents table rows.
                    TMViewerRegistry viewerRegistry = TMViewerRegistry.getInstance();
                    viewerRegistry.removeViewers(2);

                    //do the rendering toggling, which under the hood disposes the one column
                    //and adds the other to keep proper coloring.
                    docsTable.showFullText();

                    // The scroll is queued with invokeLater so it runs after the column swap has
                    // been processed, keeping the selected row in view. Column 0 is used only for
                    // its row position.
                    SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                docsTable.scrollRectToVisible(
                                        docsTable.getCellRect(docsTable.getSelectedRow(),0,true));
                            }});
                    //in case terms or clusters rows must be re-ordered based on this, add viewer back.
                    TabularViewDocuments docstv = (TabularViewDocuments)TMViewerRegistry.getInstance().getTv(2);
                    // The cast requires the view at index 2 to be a TabularViewDocuments. The
                    // table is added back to it only after the toggle.
                    docstv.addView(docsTable);
                }
                break;

             case ID_DISPLAY_DROP_TERMS:
                try {
                    // Drop updates apply only to terms models; other models skip silently. The
                    // worker returns any exception from updateDrop instead of throwing it, and it
                    // is rethrown here after get so that handleException reports it. finished
                    // refreshes every viewer through TMService.updateViewers.
                    if (model instanceof TermsTableModel) {
                        final TermsTableModel termsModel = (TermsTableModel)model;
                        SwingWorker worker = new SwingWorker() {
                            public Object construct()  {
                                try {
                                    termsModel.updateDrop();
                                    return null;
                                } catch (Exception e) {
                                    return e;
                                }
                            }
                            public void finished() {
                                TMService.updateViewers();
                            }
                        };
                        worker.start();
                        Object o = worker.get();
                        if (o != null) throw (Exception)o;
                    }
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;

            case ID_DISPLAY_KEPT_TERMS:
                try {
                    // Same pattern as Display Drop Terms, calling updateKeep on the terms model.
                    if (model instanceof TermsTableModel) {
                        final TermsTableModel termsModel = (TermsTableModel)model;
                        SwingWorker worker = new SwingWorker() {
                            public Object construct()  {
                                try {
                                    termsModel.updateKeep();
                                    return null;
                                } catch (Exception e) {
                                    return e;
                                }
                            }
                            public void finished() {
                                TMService.updateViewers();
                            }
                        };
                        worker.start();
                        Object o = worker.get();
                        if (o != null) throw (Exception)o;
                    }
                } catch (Exception e) {
                    TextMiningUtility.handleException(e);
                }
                break;
            case ID_CONCEPT_LINKING_OF_TERMS:
                // Checked with preCheck(1,1), like the other single-row actions. link reads only
                // the first selected row, derives the term id from it and opens the concept view.
                test = tmViewer.preCheck(1,1);
                if (test) {
                    try {
                        logger.debug("Calling link...");
                        link(model, tmViewer.getTMViewerSelection());
                    } catch (Exception e) 
                    {
                      TextMiningUtility.logStackTrace(e);
                      TextMiningUtility.handleException(e);
                      
                    }
                }
                break;
            case ID_VIEW_HIERARCHICAL_CLUSTERS:
                // Only tree viewers can display hierarchical clusters. After displayClusters
                // returns, the frames are laid out again when the window is a TminerResultsViewer.
                if (!(tmViewer instanceof TMTreeViewer)) return;
                logger.debug("\nID displayclusters");
                try {
                    displayClusters(model);
                    if (WINDOW != null && WINDOW instanceof TminerResultsViewer) {
                        TminerResultsViewer tmr = (TminerResultsViewer)WINDOW;
                        tmr.layoutFrames();
                    }
                }catch (Exception e) 
                {
                  TextMiningUtility.logStackTrace(e);
                  TextMiningUtility.handleException(e);
                  
                }
                break;

             case ID_SORT_TABLE:
                 try {
                     logger.debug("Into TMACtion - sort");
                     // No sorting is done here: the branch only logs the action command when the
                     // event came from a JButton.
                     Object o = ae.getSource();
                     if (o instanceof JButton) {
                         JButton button = (JButton)o;
                         logger.debug("button.getActionCommand() = " + button.getActionCommand());
                     }

                 } catch (Exception e) {
                     TextMiningUtility.handleException(e);
                 }
                 break;
             case ID_VIEW_ORIGINAL:
                if (!(tmViewer instanceof DocumentsTMSASJTable)) {
                    return;
                }
                test = tmViewer.preCheck(1,1);
                if (!test) {
                    return;
                }

                 // The first selected row of a documents table is mapped through the documents
                 // model to a URL, and the URL is opened in an EMBrowser owned by WINDOW.
                 final DocumentsTableModel documentsModel = (DocumentsTableModel)tmViewer.getTMModel();
                 int selectedRow = tmViewer.getTMViewerSelection().getSelectedRows()[0];
                 final EMBrowser browser = new EMBrowser(WINDOW);
                 try {
                     String url = documentsModel.getUrlAt(selectedRow);
                     browser.openURI(url);
                 } catch (Exception e) {
                     TabularView.RB_2.getString("titles.exceptions.general.txt");
                     TextMiningUtility.handleException(e);
                     
                 }
                 break;
                 
            case ID_VIEW_HTML:
                if (!(tmViewer instanceof DocumentsTMSASJTable)) {
                    return;
                }
                test = tmViewer.preCheck(1,1);
                if (!test) {
                    return;
                }

                 // Same as View Original, but opens the row's text location from getTextLocAt
                 // instead of its URL.
                 final DocumentsTableModel documentsModel1 = (DocumentsTableModel)tmViewer.getTMModel();
                 int selectedRow1 = tmViewer.getTMViewerSelection().getSelectedRows()[0];
                 final EMBrowser browser1 = new EMBrowser(WINDOW);
                 try {
                     String textloc = documentsModel1.getTextLocAt(selectedRow1);
                     browser1.openURI(textloc);
                 } catch (Exception e) {
                     TabularView.RB_2.getString("titles.exceptions.general.txt");
                     TextMiningUtility.handleException(e);
                     
                 }
                 break;
        
            case ID_RESCORE:
                try {
                     // rescore declares Throwable, so this branch catches Throwable rather than
                     // Exception.
                     rescore();
                } catch (Throwable t) 
                {
                  TextMiningUtility.handleException(t);
                  return;
                }
                break;
             case ID_CENTER:
                test = tmViewer.preCheckFindSimilar(1,1);
                if (test) {
                    try {
                        logger.debug("Calling link...");
                        link(model, tmViewer.getTMViewerSelection());
                    } catch (Exception e) 
                    {
                      TextMiningUtility.logStackTrace(e);
                      TextMiningUtility.handleException(e);
                      
                    }
                }
                break;
           case ID_SETVIEW:
                try {
                    // CENTER here is this class's static concept-centering action. It is passed to
                    // unLock and to updateResults along with the last server reply in
                    // TMService.returnList. For TMSASJTable viewers, column widths are applied
                    // again on a later pass of the event queue.
                    TMViewerRegistry viewerRegistry = TMViewerRegistry.getInstance();
                    viewerRegistry.unLock(CENTER);
                    viewerRegistry.updateResults(CENTER, TMService.returnList);                    
                    tmViewer.setColumnWidths();
                    tmViewer.setColumnPositions();
                    if (tmViewer instanceof TMSASJTable) {
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    ((TMSASJTable) tmViewer).applyColumnWidths();
                        }});
                    }
                    
                } catch (Exception e) 
                {
                  TextMiningUtility.handleException(e);
                  return;
                }
                break;
           
            case ID_FILTER_CONCEPTS://ACTION_FILTER
                test = tmViewer.preCheck(1, Integer.MAX_VALUE);
                if (test) {

                    try {
                        // Concept filtering applies only to tree viewers; for any other viewer it
                        // returns without sending a request. Like ID_FILTER, it enables Undo and
                        // Show All without checking getRequestError.
                        if(tmViewer instanceof TreeviewComponent){
                                TreeviewComponent tree = (TreeviewComponent) tmViewer;
                            final TMViewerSelection selection = tmViewer.getTMViewerSelection();

                            TMProcess process = new TMProcess() {
                                @Override
                                public void run() throws Throwable {
                                    model.filter(selection);
                                }
                            };
                            String message = TabularView.RB_2.getString("messages.tm.filtering.txt");
                            String tableName = TabularView.VIEW_NAME;
                            TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                            setEnabledUndoAndShowAll(true);                            
                            
                        }else{
                            return;
                        }                       
                    } catch (Exception e) {
                        logger.debug("Into Catch for Exception for FilterConcepts");
                        TextMiningUtility.handleException(e);
                    
                    } 
                }
                break;
               
            case ID_FILTER_HCLUSTERS://ACTION_FILTER
                test = tmViewer.preCheck(1, Integer.MAX_VALUE);
                if (test) {

                    try {
                        if(tmViewer instanceof TreeviewComponent){
                                TreeviewComponent tree = (TreeviewComponent) tmViewer;
                            final TMViewerSelection selection = tmViewer.getTMViewerSelection();

                            TMProcess process = new TMProcess() {
                                @Override
                                public void run() throws Throwable {
                                    model.filter(selection);
                                }
                            };
                            String message = TabularView.RB_2.getString("messages.tm.filtering.txt");
                            String tableName = TabularView.VIEW_NAME;
                            
                            TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();                            
                            // Before the filter request, the selection in the TMHClustersViewer
                            // registered under 7 is cleared, if that viewer exists.
                            TMViewer viewer = TMViewManager.getModelViewer(7);
                            if(viewer != null && viewer instanceof TMHClustersViewer){
                                ((TMHClustersViewer)viewer).clearSelection();                                                      
                            }                            
                            
                            TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
                            setEnabledUndoAndShowAll(true);                            
                            
                        }else{
                            return;
                        }                       
                    } catch (Exception e) {
                        logger.debug("Into Catch for Exception for FilterConcepts");
                        TextMiningUtility.handleException(e);
                    
                    } 
                }
                break;
                
            case ID_EXPANDLINKS:
                // Expand links goes through the same single-row find-similar check as Concept
                // Linking Center.
                test = tmViewer.preCheckFindSimilar(1,1);
                if (test) {
                    try {
                        logger.debug("Calling ExpandLinks...");
                        expandlinks(model, tmViewer.getTMViewerSelection());
                    } catch (Exception e) 
                    {
                      TextMiningUtility.logStackTrace(e);
                      TextMiningUtility.handleException(e);
                    }
                }
                break;

            case ID_RESETVIEW:
                try {
                    // Delegates entirely to the viewer's resetview; no request is sent from this
                    // branch.
                    this.tmViewer.resetview();
                } 
                catch (Exception e) 
                {
                    TextMiningUtility.handleException(e);
                    return;
                }
                break;
        }
    }    
    
    
    /**
     * Sends a fixed status request with NeedRun set to Y through TMService.callDoRequest, passing
     * this action, inside a SwingWorker. construct returns an empty string on success and the
     * exception on failure, so the result is non-null either way and only the instanceof check
     * tells the two apart. A failure is logged and rethrown to the caller.
     */
    public void setEmStatus() throws Exception 
    {
    	logger.debug("Into setEMStatus");
    	String ipList="<Status NeedRun=\"Y\"/>";        
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()  
            {
                try 
                {
                    TMService.callDoRequest(TMToolsAction.this, "<Status NeedRun=\"Y\"/>");
                    return "";
                } catch (Exception e) 
                {                	
                	TextMiningUtility.logStackTrace(e);
                    return e;                                    
                }
            }
            public void finished() {
            }
        };
        worker.start();
        Object o = worker.get();        
        if ((o != null) && o instanceof Exception) 
        { 
        	TextMiningUtility.logStackTrace((Exception) o);
        	throw (Exception) o; 
        }
    }        
    
    
    /**
     * Asks how many similar items to find, defaulting to 10 when no findSimilar preference is
     * stored, and passes the model's row count to the dialog as the maximum. The flag is reset
     * first, so any early return leaves it false. The chosen number is saved as the new preference
     * before it is validated, so a rejected value is still remembered.
     */
    public void findSimilar(TMModel model, TMViewerSelection selection) throws Exception {

        _similarRequested = false;
        // Check user's settings to see if user has updated the 'number of find similar terms' preference
        Integer temp = TextMiningUtility.getIntegerProperty("findSimilar", true);
        int findSimilarNumber;

        if (temp == null) {
            findSimilarNumber = 10;
        } else {
            findSimilarNumber = temp.intValue();
        }
        String noOfSimilarItems = String.valueOf(findSimilarNumber);
        int max = model.getRowCount();

        FindSimilarTermsDialog findSimilarTermsDialog = new FindSimilarTermsDialog(WINDOW, noOfSimilarItems, max);

        if (findSimilarTermsDialog.getStatus() != 1) {
            return;
        }
        // Store the fs number in the user's preferences file for next time around.
        TextMiningUtility.putProperty("findSimilar", findSimilarTermsDialog.getValue().toString());

        // parseInt throws NumberFormatException for a non-numeric dialog value, and that exception
        // reaches the catch in actionPerformed.
        findSimilarNumber = Integer.parseInt(findSimilarTermsDialog.getValue().toString());
        final int fsNumber = findSimilarNumber;
        // Asking for more items than there are rows is rejected with a localized message. With 25
        // rows and 30 requested, the message is formatted with the view name and the text 25, and
        // it is worded for a table or a tree depending on getTarget.
        if (model.getRowCount() < findSimilarNumber) {
            String msg = null;
            // Word the message for a table or for a tree target.
            if (getTarget() instanceof JTable) {
                msg = TabularView.RB_2.getString("messages.tm.findsimilarnumberinvalidfortable.txt");
            } else {
                msg = TabularView.RB_2.getString("messages.tm.findsimilarnumberinvalidfortree.txt");
            }
            String fsItem = TabularView.VIEW_NAME;
            String mf = MessageFormat.format(msg, fsItem, model.getRowCount() + "");
            throw new Exception(mf);
        }
        TabularView.RB_2.getString("messages.tm.findsimilartitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.findsimilar.txt");
        String tableName = TabularView.VIEW_NAME;
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.findSimilar(selection, fsNumber);
            }
        };
        // The runner's boolean result becomes _similarRequested, which actionPerformed reads to
        // decide whether to enable Undo and Show All.
        _similarRequested = TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
    }

    /**
     * Only a status of 1 from SVDSettingsDialog leads to a request, and the dialog's value string
     * is passed unchanged to computeSVD. Set SVD Dimensions is enabled based on the runner's
     * boolean result, not on getRequestError.
     */
    public void popupDialogForComputeSVD(TMModel model) throws Exception {    
        SVDSettingsDialog svdSettings = new SVDSettingsDialog();
        logger.debug("\nAfter displaying SVDSettingsDialog");
        // Compute Latent Semantic Analysis
        if (svdSettings.getStatus() == 1) {
            final String inputList = svdSettings.getValue().toString();
            logger.debug("inputList=" + inputList);

            TabularView.RB_2.getString("messages.tm.computesvdtitle.txt");
            String tableName = TabularView.VIEW_NAME;
            String message = TabularView.RB_2.getString("messages.tm.computesvd.txt");    
            TMProcess process = new TMProcess() {
                public void run() throws Throwable {
                    model.computeSVD(inputList);
                }
            };
                                 
            boolean success = TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);            

            if (success) {
                // Enable Set SVD Dimensions
                SET_SVD_DIMENSIONS.setEnabled(true);
            }
        }
        svdSettings = null;
    }
    
    /**
     * Opens the roll-up dialog. With status 1, the dialog's value string is sent to the model's
     * rollUpTerms through the runner, with a message formatted with the current view name.
     */
    public void rollUpTerms(TMModel model) throws Exception {

        RollUpTermsDialog rollUpTerms = null;
        try {
            rollUpTerms = new RollUpTermsDialog();
        } catch (Exception e) {
        }
        if (rollUpTerms.getStatus() != 1) {
            return;
        }
        final String inputList = rollUpTerms.getValue().toString();

        TabularView.RB_2.getString("messages.tm.rolluptermstitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.rollupterms.txt");
        String tableName = TabularView.VIEW_NAME;
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.rollUpTerms(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
    }
    
    /**
     * Fetches the available SVD dimension rows in a SwingWorker, lets the user pick one in
     * SVDSelectionDialog, and sends the choice back. An Exception returned by construct is
     * rethrown before the dialog opens. A dialog status other than 1 refreshes all viewers on the
     * event thread and sends nothing; a null value also sends nothing.
     */
    public void setSvdDim(final TMModel model) throws Exception {
        
        /* Open connection in separate thread so that the EDT isn't blocked when results
         * are being retrieved.
         */
        SwingWorker worker = new SwingWorker() {
            public Object construct()  {
                try {
                    Object[][] d = model.getSvdDim();
                    return d;

                } catch (Exception e) {
                    return e;
                }
            }
        };
        worker.start();
        Object o = worker.get();
        if (o instanceof Exception) throw (Exception)o;
        Object[][] data = ((Object[][])worker.get());
        o = null;
        SVDSelectionDialog svdDialog = new SVDSelectionDialog(data);
        o = svdDialog.getValue();
        logger.debug("SVDSelectionDialog getValue() is: " + o);
        if (svdDialog.getStatus() != 1) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TMService.updateViewers();
                }});
            return;
        }
        if (o == null) {
            return;
        }
        // The dialog value must be a Double. It is cut to its integer part, and that number is
        // written into the nSvdDim attribute of the input list sent to the model.
        double noOfSVDDimensions = ((Double)o).intValue();
        final String inputList="<inputList nSvdDim=\""+noOfSVDDimensions+"\"></inputList>";
        TabularView.RB_2.getString("messages.tm.setsvddimtitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.setsvddim.txt");
        String tableName = TabularView.VIEW_NAME;
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.setSvdDim(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
    }   

    /**
     * Opens the cluster settings dialog; both status 1 and a non-null value are required before
     * the request is sent. The registry is fetched up front but used only after a request with no
     * recorded error, to update the controllers and enable Set SVD Dimensions.
     */
    public void clusterDocs(TMModel model) throws Exception {

        ClusterSettingsDialog clusterSettings = new ClusterSettingsDialog();

        // Cluster Documents
        if (clusterSettings.getStatus() != 1) {
            return;
        }
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();

        // Get Values and perform cluster documents
        logger.debug("Into TMAction ");
        TextMiningUtility.printProperty();
        if (clusterSettings.getValue() == null) {
            return;
        }
        final String inputList = clusterSettings.getValue().toString();

        TabularView.RB_2.getString("messages.tm.clusterdocstitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.clusterdocs.txt");
        String tableName = TabularView.VIEW_NAME;
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.clusterDocs(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
        clusterSettings = null;

        // If clustering went ok then update the controllers and enable set svd dimensions
        if (TMDOReqestProcessRunner.getRequestError() == null) {
            TMViewManager.updateControllersAfterClusterDocs();
      
            // Enable Set SVD Dimensions
            SET_SVD_DIMENSIONS.setEnabled(true);
        }
    }
    
    /**
     * True only when the view at index 3 is showing and reports a hierarchical algorithm. The cast
     * and the calls throw when that view is missing or of another type, and isEnabled turns any
     * such exception into false.
     */
    protected boolean isAlgorithmHierarchical() throws Exception
    {
   
        boolean hierarchical = false;
        
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();                            
        TabularViewClusters tvc = (TabularViewClusters) TMViewManager.getTv(3);
        return tvc.isShowing() && tvc.isAlgorithmHierarchial();
    }
    
    /**
     * With status 1 from the reweight dialog, its value string is sent to reweightTerms. After a
     * run with no request error, the registry updates the terms table's sort arrow; after an
     * error, the method returns without touching it.
     */
    public void weightTerms(TMModel model) throws Exception 
    {
        ReWeightTerms reWeightTerms = null;
        try {
            reWeightTerms = new ReWeightTerms();
        } catch (Exception e) {
        }
        if (reWeightTerms.getStatus() != 1) {
            return;
        }
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        final String inputList = reWeightTerms.getValue().toString();
        TabularView.RB_2.getString("messages.tm.reweighttermstitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.reweightterms.txt");
        String tableName = TabularView.VIEW_NAME;
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.reweightTerms(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
        if (TMDOReqestProcessRunner.getRequestError() != null) {
            return;
        }
        TMViewManager.updateTermsTableSortArrowAfterWeightTerms();
    }    

    /**
     * Keeps Undo and Show All in step and stores their state in the showAll preference as Y or N,
     * the same key setProperties reads when it builds both actions. The null checks cover calls
     * made before those static constants have been assigned.
     */
    protected void setEnabledUndoAndShowAll(boolean isEnabled) throws Exception {
        logger.debug("ShowAll :" + TextMiningUtility.getStringProperty("showAll", false));
        if (isEnabled) {
            TextMiningUtility.putProperty("showAll", "Y");
            logger.debug("ShowAll :" + TextMiningUtility.getStringProperty("showAll", false) + " -true");
            if (SHOWALL != null) {
                SHOWALL.setEnabled(true);
            }
            if (UNDO != null) {
                UNDO.setEnabled(true);
            }
        } else {
            TextMiningUtility.putProperty("showAll", "N");
            logger.debug("ShowAll :" + TextMiningUtility.getStringProperty("showAll", false) + " -false");
            if (SHOWALL != null) {
                SHOWALL.setEnabled(false);
            }
            if (UNDO != null) {
                UNDO.setEnabled(false);
            }
        }
    }

    /**
     * Derives a term id from the first selected row. A terms model maps the row through
     * convertRowIdToKey; any other model uses the row index itself, so row 3 of a non-terms model
     * sends termId 3. The id becomes the single attribute of the input list passed to link2.
     */
    protected void link(TMModel model, TMViewerSelection selection) throws Exception {
        int termId;
        int selectedRow = selection.getSelectedRows()[0];
        logger.debug("Selected row is: " + selectedRow);
        if (model instanceof TermsTableModel) {
            termId = ((TermsTableModel) model).convertRowIdToKey(selectedRow);
        } else {
            termId = selectedRow;
        }

        logger.debug("\n\nInto link()");
        final String inputList = "<inputList termId=\"" + termId + "\">" +
        "</inputList>";
        TabularView.RB_2.getString("messages.tm.linktitle.txt");
        String message = TabularView.RB_2.getString("messages.tm.link.txt");
        String tableName = TabularView.VIEW_NAME;
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();                            
        // Clears the selection in the TMConceptLinksViewer registered under 6, if it exists,
        // before the new request.
        TMViewer viewer = TMViewManager.getModelViewer(6);
        if(viewer != null && viewer instanceof TMConceptLinksViewer){
            ((TMConceptLinksViewer)viewer).clearSelection();
        }
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.link2(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
        // After a successful run, the reply must name both a node dataset and a link dataset. If
        // either is missing, the method ends without opening any view.
        if (TMDOReqestProcessRunner.getRequestError() != null) {
            return;
        }
        String returnList = TMService.returnList;
        Map map = TextMiningUtility.parseReturnList(returnList, "root", null, new String[]{"link_ds_name", "node_ds_name"});
        Object temp = map.get("node_ds_name");
        String nodesDatasetName = null;
        String linksDatasetName = null;
        if (temp != null) {
            nodesDatasetName = temp.toString();
            temp = map.get("link_ds_name");
            if (temp != null) {
                linksDatasetName = temp.toString();
                if (logger.isDebugEnabled()) {
                    logger.debug("node_ds_name = " + nodesDatasetName);
                    logger.debug("link_ds_name = " + linksDatasetName);
                }
                // An existing concept view at index 6 is reused; otherwise a new one is built on
                // the two dataset names. Whether the view was already showing, and whether the
                // selected frame was maximized, are read before display. Afterwards a maximized
                // frame is maximized again, and a view that was not showing before triggers
                // layoutFrames.
                TabularView ctv = TMViewManager.getTv(6);
                if (ctv == null) {
                    ctv = new TabularViewConcept(nodesDatasetName, linksDatasetName);
                }
                boolean isConceptViewerShowing = ((TabularViewConcept) ctv).isShowing();
                TminerResultsViewer tmr = null;
                boolean termsIsMax = false;
                if (WINDOW != null && WINDOW instanceof TminerResultsViewer) {
                    tmr = (TminerResultsViewer) WINDOW;
                    termsIsMax = tmr.isSelectedFrameMaximized();
                }
                ((DefaultResultsViewer) WINDOW).display(ctv);
                if (termsIsMax) {
                    tmr.maximizeSelectedFrame();
                } else if (!isConceptViewerShowing && tmr != null) {
                    tmr.layoutFrames();
                }
                return;
            }
        }
    }

    /**
     * Uses the same term id and input list rules as link. Before the request, the concept links
     * viewer also receives its current tree state and the selected term id as a string, and the
     * model's expandlinks is called instead of link2.
     */
    protected void expandlinks(TMModel model, TMViewerSelection selection) throws Exception {
        int termId;
        int selectedRow = selection.getSelectedRows()[0];
        logger.debug("Selected row is: " + selectedRow);
        if (model instanceof TermsTableModel) {
            termId = ((TermsTableModel) model).convertRowIdToKey(selectedRow);
        } else {
            termId = selectedRow;
        }

        logger.debug("\n\nInto expandlinks()");
        final String inputList = "<inputList termId=\"" + termId + "\">" +
        "</inputList>";
        
        String message = TabularView.RB_2.getString("messages.tm.expandlinks.txt");
        String tableName = TabularView.VIEW_NAME;
                
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();                            
        TMViewer viewer = TMViewManager.getModelViewer(6);
        if(viewer != null && viewer instanceof TMConceptLinksViewer){
            ((TMConceptLinksViewer)viewer).setStateTable(((TMConceptLinksViewer)viewer).getTreeState());
            ((TMConceptLinksViewer)viewer).setSelectedTermId(String.valueOf(termId));                              
            ((TMConceptLinksViewer)viewer).clearSelection();
            
                        
        }
        
        TMProcess process = new TMProcess() {
            @Override
            public void run() throws Throwable {
                model.expandlinks(inputList);
            }
        };
        TMDOReqestProcessRunner.run(process, MessageFormat.format(message, tableName), WINDOW, this);
        if (TMDOReqestProcessRunner.getRequestError() != null) {
            return;
        }
        String returnList = TMService.returnList;
        Map map = TextMiningUtility.parseReturnList(returnList, "root", null, new String[]{"link_ds_name", "node_ds_name"});
        Object temp = map.get("node_ds_name");
        String nodesDatasetName = null;
        String linksDatasetName = null;
        if (temp != null) {
            nodesDatasetName = temp.toString();
            temp = map.get("link_ds_name");
            if (temp != null) {
                linksDatasetName = temp.toString();
                if (logger.isDebugEnabled()) {
                    logger.debug("node_ds_name = " + nodesDatasetName);
                    logger.debug("link_ds_name = " + linksDatasetName);
                }
                TabularView ctv = TMViewManager.getTv(6);
                if (ctv == null) {
                    ctv = new TabularViewConcept(nodesDatasetName, linksDatasetName);
                    
                }
                boolean isConceptViewerShowing = ((TabularViewConcept) ctv).isShowing();
                ((DefaultResultsViewer) WINDOW).display(ctv);
                
                // Unlike link, there is no maximize handling: the frames are laid out again only
                // when the concept view was not already showing.
                if (WINDOW != null && WINDOW instanceof TminerResultsViewer && !isConceptViewerShowing) {
                    TminerResultsViewer tmr = (TminerResultsViewer) WINDOW;
                    tmr.layoutFrames();
                }
                return;
            }
        }
    }
    
    /**
     * Clears the selection in the TMHClustersViewer registered under 7 and asks the model for
     * hierarchical clusters. It then opens a TabularViewHClusters on the node and link datasets
     * named in the reply, reusing the view at index 7 if one exists. A maximized selected frame is
     * maximized again after display; otherwise the frames are laid out again.
     */
    protected void displayClusters(TMModel model) throws Exception 
    {
    	logger.debug("\n\nInto TMAction displayClusters");

        String message = TabularView.RB_2.getString("messages.tm.hclusters.txt");
        message = TabularView.RB_2.getString("messages.tm.hclusters.txt");
        String tableName = TabularView.VIEW_NAME;        
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
                
        TMViewer viewer = TMViewManager.getModelViewer(7);
        if(viewer != null && viewer instanceof TMHClustersViewer){
            ((TMHClustersViewer)viewer).clearSelection();
        }
        
        TMProcess process = new TMProcess(){
            public void run() throws Throwable {
                model.displayClusters();
            }
        };
        TMDOReqestProcessRunner.run(process,MessageFormat.format(message, tableName),WINDOW, this);
        		
        if (TMDOReqestProcessRunner.getRequestError() != null) {
            return;
        }
        
        String returnList = TMService.returnList;
        Map map = TextMiningUtility.parseReturnList(returnList, "root", null, new String[]{"link_ds_name", "node_ds_name"});
        
        Object temp = map.get("node_ds_name");
        String nodesDatasetName = null;
        String linksDatasetName = null;
        if (temp != null) 
        {
            nodesDatasetName = temp.toString();
            temp = map.get("link_ds_name");
            if (temp != null) 
            {
                linksDatasetName = temp.toString();
                if (logger.isDebugEnabled()) {
                    logger.debug("node_ds_name = " + nodesDatasetName);
                    logger.debug("link_ds_name = " + linksDatasetName);
                }
                TabularView ctv = TMViewManager.getTv(7);
                if (ctv == null) {
                    ctv = new TabularViewHClusters(nodesDatasetName, linksDatasetName);
                }

                TminerResultsViewer tmr = null;
                boolean clustersIsMax = false;
                if (WINDOW != null && WINDOW instanceof TminerResultsViewer) {
                    tmr = (TminerResultsViewer) WINDOW;
                    clustersIsMax = tmr.isSelectedFrameMaximized();
                }
                ((DefaultResultsViewer) WINDOW).display(ctv);
                if (clustersIsMax) {
                    tmr.maximizeSelectedFrame();
                } else {
                    tmr.layoutFrames();
                }
                return;
            }
        }
    }
    
    /**
     * Before scoring, this action's viewers are removed from the registry and then unlocked, so
     * later requests build fresh model views rather than using cached ones.
     */
    protected void rescore() throws Throwable
    {
        TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
        /* Since current viewers are based on views not yet scored, force viewers
         * to request fresh model views instead of from cache.
         */
        
        TMViewManager.removeViewers(this);
        
        TMViewManager.unLock(this);
        
        logger.debug("Unlocked all the viewers");
        logger.debug("\nInto rescore");
        TabularView.RB_2.getString("messages.tm.savingresultstitle.txt");
        String message  = TabularView.RB_2.getString("messages.tm.savingresults.txt");
        com.ralnoro.analytics.eminer.visuals.Process scoreProcess  = new com.ralnoro.analytics.eminer.visuals.Process()
        {
            public void run() throws Throwable
            {
                JModel.rescore();               
            }
        };
        
        // Scoring goes through ProcessRunner with a Process that calls JModel.rescore, whereas the
        // other tools in this class use TMDOReqestProcessRunner.
        new ProcessRunner(scoreProcess,message,WINDOW).runProcess();
        logger.debug("Exiting rescore...");
    }
}
