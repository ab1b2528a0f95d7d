/*
 * Collects application-wide constants as interface fields, which Java makes public, static and
 * final. Most are plain literals: action, window and menu names, preference keys and layout
 * measures. Others are computed once, when the interface is initialized: panel colors from the
 * current UIManager look and feel, an XP theme flag from the AWT toolkit, localized texts and
 * format patterns from AppResources, and date formats for the default locale. These
 * environment-dependent values reflect the state at first use and are not refreshed later.
 */
package com.ralnoro.analytics.crm.app;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.DateFormat;

import javax.swing.UIManager;

/**
 * Interface Const provides a central location for application defined
 * constants used in the client.
 * 
 *
 */
public interface Const
{    
    /**
     * Default diagram background colors by diagram type: white for selection diagrams and pale
     * tints for the decision and decision-treatment kinds.
     */
    Color SELECTION_DIAGRAM_DEFAULT_COLOR = new Color(255, 255, 255);
    
    Color DECISION_DIAGRAM_DEFAULT_COLOR = new Color(239, 242, 250);
    
    Color DECISION_TREATMENT_DIAGRAM_DEFAULT_COLOR = new Color(244, 250, 248);
    
    // Constants for uniform look and feel on panels within the app.
    Color PANEL_BACKGROUND_COLOR = UIManager.getColor("Panel.background");
    /**
     * Read from UIManager once, when the interface is initialized, so a later look-and-feel switch
     * does not change it. UIManager returns null when the look and feel defines no such key.
     */
    Color PANEL_FOREGROUND_COLOR = UIManager.getColor("Panel.foreground");
    
    Color PANEL_BORDER_COLOR = Color.gray;
    
    Color FOCUS_BORDER_COLOR = Color.darkGray;
    
    // Non-editable table cells use the panel colors.
    Color NON_EDITABLE_CELL_BACKGROUND = PANEL_BACKGROUND_COLOR;
    Color NON_EDITABLE_CELL_FOREGROUND = PANEL_FOREGROUND_COLOR;
    
    /**
     * Window name identifiers; every value in this group is distinct.
     */
    String CAMP_TOOLS_WIN_NAME = "campaignToolsWindow";
    
    String CAMP_LIST_WIN_NAME = "campaignListWindow";
    
    String CAMP_SCHED_WIN_NAME = "campaignScheduleWindow";
    
    String CAMP_CHECKLIST_WIN_NAME = "campaignChecklistWindow";
    
    String CAMP_BRIEF_WIN_NAME = "campaignBriefWindow";
    
    String COMM_LIST_WIN_NAME = "commListWindow";
    
    String DIAG_LIST_WIN_NAME = "diagramListWindow";
    
    String PROC_LIST_WIN_NAME = "processListWindow";
    
    String REPORT_LIST_WIN_NAME = "reportListWindow";
    
    String TREATMENT_LIST_WIN_NAME = "treatmentListWindow";
    
    String CAMP_GROUP_LIST_WIN_NAME = "campGroupsListWindow";
    
    String TREATMENT_CAMPSETS_LIST_WIN_NAME = "treatmentCampSetsListWindow";
    
    String CALC_ITEM_LIST_WIN_NAME = "calcItemListWindow";
    
    String MESSAGES_WIN_NAME = "messagesWindow";
    
    /**
     * Action name strings; all of them are distinct. Popup variants have their own names beside
     * the menu versions, for example RunNodesPopup beside RunNodes.
     */
    String VIEW_CAMP_TOOLS_ACTION = "ViewCampaignTools";
    
    String SAVE_ACTION = "Save";
    
    String SAVE_AS_ACTION = "SaveAs";
    
    String CLOSE_ACTION = "Close";
    
    String CLOSE_ALL_ACTION = "CloseAll";
    
    String EXIT_ACTION = "Exit";
    
    String NODE_PROPS_ACTION = "NodeProperties";
    
    String RUN_NODES_ACTION = "RunNodes";
    
    String RUN_NODES_POPUP_ACTION = "RunNodesPopup";
    
    String CLEAR_COUNTS_ACTION = "ClearCounts";
    
    String DELETE_ACTION = "Delete";
    
    String ADD_NODE_ACTION = "AddNode";
    
    String ADD_NOTE_ACTION = "AddNote";
    
    String ADD_TEXT_ACTION = "AddText";
    
    String ADD_IMAGE_ACTION = "AddImage";
    
    String ADD_NOTE_POPUP_ACTION = "AddNotePopup";
    
    String ADD_TEXT_POPUP_ACTION = "AddTextPopup";
    
    String ADD_IMAGE_POPUP_ACTION = "AddImagePopup";
    
    String COPY_ACTION = "Copy";
    
    String PASTE_ACTION = "Paste";
    
    String SELECT_ALL_ACTION = "SelectAll";
    
    String GROUP_ACTION = "Group";
    
    String UNGROUP_ACTION = "Ungroup";
    
    String GROUP_OUTPUT_CELLS_ACTION = "GroupOutputCells";
    
    String EXPAND_ACTION = "Expand";
    
    String COLLAPSE_ACTION = "Collapse";
    
    String CASCADE_ACTION = "CascadeWindows";
    
    String TILE_HORIZONTAL_ACTION = "TileHorizontalWindows";
    
    String TILE_VERTICAL_ACTION = "TileVerticalWindows";
    
    String DIAGRAM_SCHEDULE_ACTION = "DiagramSchedule";
    
    String WINDOW_PROPS_ACTION = "WindowProperties";
    
    String VIEW_PROCESSES_ACTION = "ViewProcesses";
    
    String TOGGLE_TOOLS_ACTION = "ToggleTools";
    
    String TOGGLE_PROPS_ACTION = "ToggleProps";
    
    String TOGGLE_CHECKLIST_ACTION = "ToggleChecklist";
    
    String TOGGLE_STATUSBAR_ACTION = "ToggleStatusBar";
    
    String TOGGLE_TOOLBAR_ACTION = "ToggleToolBar";
    
    String SAVE_PANEL_SIZES_ACTION = "SavePanelSizes";
    
    String CHANGE_CONTEXT_ACTION = "ChangeContext";
    
    String NEW_SELECTION_DIAGRAM_ACTION = "NewSelectionDiagram";
    
    String NEW_DECISION_DIAGRAM_ACTION = "NewDecisionDiagram";
    
    String NEW_CAMPAIGN_GROUP_ACTION = "NewCampaignGroup";
    
    String VIEW_CAMP_SCHED_ACTION = "ViewCampaignSchedule";
    
    String CAMP_COMMS_ACTION = "CampaignCommunications";
    
    String REPORTING_VERSION_ACTION = "ReportingVersion";
    
    String PUBLISH_REPORT_DATA_ACTION = "PublishReportingData";
    
    String STANDARD_REPLY_ACTION = "StandardReply";
    
    String TEST_DIAGRAM_ACTION = "TestDiagram";
    
    String VALIDATE_DIAGRAM_ACTION = "ValidateDiagram";
    
    /**
     * Its value matches the deployDiagramOrTreatmentCampaignSet field name in ActionStates.
     */
    String DEPLOY_DIAGRAM_ACTION = "DeployDiagramOrTreatmentCampaignSet";
    
    String DIAGRAM_OVERVIEW_ACTION = "DiagramOverview";
    
    String CREATE_DOCUMENT_ACTION = "CreateDocument";
    
    String VIEW_TREATMENTS_ACTION = "ViewTreatments";
    
    String FIND_NODE_ACTION = "FindNode";
    
    String VIEW_CAMPAIGN_GROUPS_ACTION = "ViewCampaignGroups";
    
    String VIEW_CALCULATED_ITEMS_ACTION = "ViewCalculatedItems";
    
    String NEW_TREATMENT_CAMPAIGN_SET = "NewTreatmentCampaignSet";
    
    String VIEW_TREATMENT_CAMPAIGN_SETS = "ViewTreatmentCampaignSets";
    
    /**
     * Menu names carry a "Menu." prefix and popup names a "PopupMenu." prefix.
     */
    String FILE_MENU = "Menu.File";
    
    String WINDOW_MENU = "Menu.Window";
    
    String PRIMITIVE_POPUP = "PopupMenu.Primitive";
    
    String IBPRIMITIVE_POPUP = "PopupMenu.IBPrimitive";

    String DIAGRAM_POPUP = "PopupMenu.Diagram";
    
    String DIAGRAM_ZOOM_ACTIONS = "DiagramZoom";
    
    String DIAGRAM_LAYOUT_ACTIONS = "DiagramLayout";
    
    /**
     * getDesktopProperty returns null when the property is not defined, as on platforms other than
     * Windows. The cast passes null through, and the comparison then yields false.
     */
    boolean WIN_XP = ((Boolean) Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive")
            == Boolean.TRUE);
    
    /**
     * The gap is 4 pixels under an active XP theme and 6 otherwise; REL_BUTTON_GAP below likewise
     * switches between 0 and 2.
     */
    int BUTTON_GAP = (WIN_XP) ? 4 : 6;
    
    /**
     * Fixed pixel spacings for labels, margins, indents and groups of components.
     */
    int LABEL_HGAP = 5;
    
    int LABEL_VGAP = 2;
    
    int MARGIN = 11;
    
    int MESSAGE_MARGIN = 15;
    
    int INDENT = 11;
    
    int COMP_GAP = 6;
    
    int REL_COMP_GAP = 3;
    
    int COMP_GROUP_GAP = 12;
    
    int REL_BUTTON_GAP = (WIN_XP) ? 0 : 2;
    
    int BUTTON_GROUP_GAP = 12;
    
    /**
     * Preference key names. Reading a preference back needs the identical string, and both
     * camel-case names and dotted names are in use.
     */
    String PREF_VERSION = "maVersion";
    
    String PREF_DISABLE_STARTUP = "maDisableStartupDialog";
    
    String PREF_TOOLS_VISIBLE = "maToolsVisible";
    
    String PREF_PROPS_VISIBLE = "maPropsVisible";
    
    String PREF_CHECKLIST_VISIBLE = "maChecklistVisible";
    
    String PREF_SAVE_DIALOG_SIZES = "maSaveDialogSizes";
    
    String PREF_OPTIMIZE_HIDDEN_COLS = "maOptimizeHiddenCols";
    
    String PREF_OPTIMIZE_WARNING = "maShowOptimizeWarning";
    
    String PREF_BEEP_ON_MESSAGE = "maBeepOnMessage";
    
    String PREF_FILTER_MATCH_ALL = "maFilterMatchAll";
    
    String PREF_FILTER_IGNORE_CASE = "maFilterIgnoreCase";
    
    /**
     * The Gantt keys form upper, middle and lower sets, and each set has length, interval, format
     * and visible entries.
     */
    String PREF_GANTT_UPPER_LENGTH = "ma.gantt.upper.length";
    
    String PREF_GANTT_UPPER_INTERVAL = "ma.gantt.upper.interval";
    
    String PREF_GANTT_UPPER_FORMAT = "ma.gantt.upper.format";
    
    String PREF_GANTT_UPPER_VISIBLE = "ma.gantt.upper.visible";
    
    String PREF_GANTT_MIDDLE_LENGTH = "ma.gantt.middle.length";
    
    String PREF_GANTT_MIDDLE_INTERVAL = "ma.gantt.middle.interval";
    
    String PREF_GANTT_MIDDLE_FORMAT = "ma.gantt.middle.format";
    
    String PREF_GANTT_MIDDLE_VISIBLE = "ma.gantt.middle.visible";
    
    String PREF_GANTT_LOWER_LENGTH = "ma.gantt.lower.length";
    
    String PREF_GANTT_LOWER_INTERVAL = "ma.gantt.lower.interval";
    
    String PREF_GANTT_LOWER_FORMAT = "ma.gantt.lower.format";
    
    String PREF_GANTT_LOWER_VISIBLE = "ma.gantt.lower.visible";
    
    String PREF_DIAGRAM_LAYOUT_DIRECTION = "ma.diagram.layout.direction";
    
    String PREF_SELECTION_DIAGRAM_COLOR = "ma.selection.diagram.color";
    
    String PREF_DECISION_DIAGRAM_COLOR = "ma.decision.diagram.color";
    
    String PREF_DECISION_TREATMENT_DIAGRAM_COLOR = "ma.decision.treatment.diagram.color";
    
    String PREF_TEST_DIAGRAM_DIVIDER_LOC = "ma.testDiagram.divider.location";
    
    String PREF_AUTO_GROUP_CELLS = "ma.autoGroupCells";
    
    String PREF_SAS_ENV_NAME = "maSASEnvironmentName";
    
    String PREF_STAT_CALCULATOR_VISIBLE = "statCalculatorVisible";
    
    /**
     * Localized display words, looked up from AppResources when the interface is initialized.
     */
    String NO_VALUE = AppResources.getResource("noValue.txt");
    
    String YES_VALUE = AppResources.getResource("yesValue.txt");
    
    String NONE_VALUE = AppResources.getResource("noneValue.txt");
    
    int MAX_MRU_ITEMS = 5;
    
    /**
     * Index i holds the key code for digit i, so INT_KEY_CODES[3] is KeyEvent.VK_3. The interface
     * field fixes only the array reference, so the contents can still change.
     */
    Integer[] INT_KEY_CODES = {
            new Integer(KeyEvent.VK_0), new Integer(KeyEvent.VK_1),
            new Integer(KeyEvent.VK_2), new Integer(KeyEvent.VK_3),
            new Integer(KeyEvent.VK_4), new Integer(KeyEvent.VK_5),
            new Integer(KeyEvent.VK_6), new Integer(KeyEvent.VK_7),
            new Integer(KeyEvent.VK_8), new Integer(KeyEvent.VK_9) };
    
    /**
     * Locale-specific patterns and example texts come from AppResources and are fixed when the
     * interface is initialized.
     */
    String DATE_FORMAT = AppResources.getResource("dateFormat.lcl");
    
    String DATE_TIME_FORMAT = AppResources.getResource("dateTimeFormat.lcl");
    
    String NUMBER_FORMAT = AppResources.getResource("numberFormat.lcl");
    
    String DATE_EXAMPLE = AppResources.getResource("date.example.lcl");
    
    String DATE_TIME_EXAMPLE = AppResources.getResource("dateTime.example.lcl");
    
    String TIME_EXAMPLE = AppResources.getResource("time.example.lcl");
    
    /**
     * Built for the default locale at initialization: a LONG date style here, and below, a LONG
     * date combined with a SHORT time.
     */
    DateFormat DATE_DISPLAY_FORMAT = DateFormat.getDateInstance(DateFormat.LONG);
    
    DateFormat DATETIME_DISPLAY_FORMAT = DateFormat.getDateTimeInstance(DateFormat.LONG, 
            DateFormat.SHORT);
    
    /**
     * Grid spacing is 20 pixels on both axes.
     */
    int PFD_GRID_SPACE_X = 20;
    
    int PFD_GRID_SPACE_Y = 20;
    
    String LAYOUT_RIGHT = "Right";
    
    String LAYOUT_LEFT = "Left";
    
    String LAYOUT_UP = "Up";
    
    String LAYOUT_DOWN = "Down";
    
    /**
     * Three punctuation characters: dot, underscore and hyphen. As with INT_KEY_CODES, the array
     * contents can be changed.
     */
    char[] VALID_SPECIAL_CHARS = { '.', '_', '-' };
    
    String MOUSE_LOC_KEY = "MAMouseLoc";
}
