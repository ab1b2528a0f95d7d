/*
 * Builds and drives a Swing form that shows groups of project options as cards, with one generated
 * row of widgets per option, and writes each edit straight into a PSModel. The constructors pick a
 * group code; createMainPanel lays out a group list, a CardLayout of panels and OK/Cancel/Help
 * buttons; createSettingPanels fills each panel by dispatching on each option's type code. Two
 * maps link widgets and options in both directions, so listeners can find the option behind an
 * event and dependent rows can be redrawn from the model. doSetProjectOption is the single write
 * path: it asks the model to accept a value, reverts the widget if refused, refreshes dependents
 * on success and runs any follow-up prompt the model requests. saveSettings then commits the model
 * and the reconciliation settings and, for existing projects, reruns project work and fires a
 * project event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.TimeInterval;
import com.ralnoro.analytics.forecasting.TimeIntervalUtility;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryTreeNode;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ReconcileHierarchyPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AccumulationDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SpringUtilities;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.util.DateFormatNameConversion;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Hosted through AbstractView: getViewComponent hands mainPanel to the enclosing window, and
 * doDefaultButtonAction routes that window's default button to saveSettings.
 */
public class PSView extends AbstractView 
{
    //Constants to use with the single window constructor
    public static final int FORECASTING_SETTINGS = -1;
    /**
     * Negative codes select multi-card views built by createMainPanel; non-negative codes passed
     * to createPropertyPanels build one panel each.
     */
    public static final int PROJECT_STRUCTURE = -2;
    public static final int NEW_PROJECT_WIZARD = -3;
    public static final int PROJECT_OPTIONS = -4;
        
    /**
     * The main constructor replaces any group code below this with FORECASTING_SETTINGS, so
     * passing -7 builds the same view as passing -1.
     */
    private static final int LOWER_LIMIT = -4;
    
    
    /**
     * Every visible string comes from this bundle, with keys built as rbPrefix + name + rbSuffix.
     * For example, the Identify option reads PSView.Identify.BOTH.txt for its first radio button.
     * A missing key makes ResourceBundle.getString throw MissingResourceException while the panel
     * is being built.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
    
    /**
     * TIME_ID_PANEL (0) is the value the constructors, saveSettings and ComboListener compare the
     * group code against. In the main constructor it produces a bare panel with no group list, no
     * buttons and no information heading.
     */
    private static final int TIME_ID_PANEL = 0;
    private static final int DATA_PREPARATION_PANEL = 1;
    private static final int DIAGNOSTICS_PANEL = 2;
    private static final int MODEL_GENERATION_PANEL = 3;
    private static final int MODEL_SELECTION_PANEL = 4;
    private static final int FORECAST_PANEL = 5;
    private static final int RECONCILIATION_PANEL = 6;
        
    private static final String rbPrefix = "PSView.";
    private static final String rbSuffix = ".txt";
    /**
     * The accessible suffix names the text of a label that is only linked to a spinner's text
     * field, used when a numeric row has no visible label.
     */
    private static final String rbAccessibleSuffix = ".AccessibleDescription.txt";
    /**
     * Appended to an option name to find the text of the enabling checkbox that optional integer,
     * float and TESTINPUTOption rows show in place of a label.
     */
    private static final String parentSuffix = "Parent";
    private static final String rbFixed = "Fixed";
    private static final String rbData = "Data";
    private static final String rbLabel = "Label";
     
    /**
     * Left padding in pixels that indents dependent labels and the Identify radio buttons under
     * the row they belong to.
     */
    private static final int LEFT_INDENT = 17;
    
    /**
     * Returned by getViewComponent. For group 0 it is the single generated panel; otherwise it is
     * the BorderLayout frame holding the list, the cards and the buttons.
     */
    private JPanel mainPanel;
    /**
     * CardLayout container whose cards are named "0", "1", … in the order createPropertyPanels
     * returned them.
     */
    private JPanel mainPropertyPanel;
    
    /**
     * Created only when a reconciliation-type option is laid out. saveSettings saves it only when
     * a hierarchy is present and the panel reports changed settings.
     */
    private ReconcileHierarchyPanel reconcileHierarchyPanel;
    
    private CardLayout cardLayout;
    
    private ForecastingProjectHolder project;
    private DataSpecificationHolder dataSpec;
    private ForecastingSessionHolder session;
    
    /**
     * Holds the option values and rules. Every widget change goes through it, and it decides
     * whether a change is accepted, which task to run after saving and whether a post-update
     * prompt is needed.
     */
    private PSModel model;
    
    /**
     * Null for single-panel views. When present, its selected index is also the card name shown in
     * mainPropertyPanel.
     */
    private JList groupList;
    
    /**
     * Maps each interactive widget to its option so listeners can recover the option from an event
     * source. Several widgets can map to one option: the three Identify radio buttons, or a
     * catalog row's checkbox, text field and browse button.
     */
    private Map componentToPS;
    /**
     * Reverse map holding the one object used to redraw an option. Usually this is the widget, but
     * for datetime options it is the DatetimeFixedListener and for label-value options it is the
     * value label, so readers must cast according to the option type.
     */
    private Map psToComponent;
    
    private JButton okButton;
    private JButton advancedButton;
    private JButton cancelButton;
    private JButton helpButton;
    
    private JCheckBox reconcile;
    private JComboBox reconcileMethodList;
    
    /**
     * The wizard time ID radio pair. Each one toggles the manual settings panel through a
     * ComponentEnabler.
     */
    private JRadioButton anotherVariable;
    private JRadioButton identifyBoth;
    /**
     * Set when the Identify option row is built. updateComponentFromOption enables or disables all
     * three together from that option.
     */
    private JRadioButton identifyReg;
    private JRadioButton identifyArima;
    private JRadioButton manual;
    
    /**
     * Text field of the most recently built catalog row. saveSettings refuses to save while it is
     * enabled and empty.
     */
    private JTextField tfModelList;
    
    /**
     * GridBag row cursor shared by every createComponentsFor method. Each panel builder resets it
     * to 0. Each row builder advances it after placing its row, except boolean parents with
     * dependents and weekend buttons, which leave the row to be shared.
     */
    private int rowCount = 0;
    private int colCount = 4; // 4 columns in setting table
    /**
     * Group number of the panel being built. createComponentsForInformationText reads it to pick
     * the heading text and to decide whether to add the time ID label row.
     */
    private int groupName;
    
    /**
     * When true, rows that make no sense before a project exists are skipped or changed: no
     * heading, no DATA_PREPARATION_LABEL row, and the Variable combo stays editable.
     */
    private boolean isNewProject;
    /**
     * When true, createTimeIDPanel adds an error message and a radio pair above the time ID
     * settings. Both constructors set it to false.
     */
    private boolean projectWizardTimeID;
    
    /**
     * When true, saveSettings (outside group 0) saves through the model's compulsory time ID path.
     * The data spec constructor sets it for group 7, and ComponentEnabler sets it from the wizard
     * radio buttons.
     */
    private boolean manuallySetTimeInterval = false;
        
    /**
     * True only while updateGroupValues pushes model values into widgets, so ComboListener skips
     * the item events that this programmatic selection fires.
     */
    private boolean updatingGroupValues = false;
    
    /**
     * Edit button of the most recently built format row. updateComponentFromOption enables or
     * disables it for format-type options.
     */
    private JButton editButton = null;
    
    private ClassLoader classLoader;
    
    /**
     * Base interval name read from the time ID at construction. cancelTimeIdSettings uses it to
     * put the Interval option back if it was changed in this form.
     */
    private String current_time_interval = null;
    
    /**
     * Set when a boolean option with dependents has been placed without advancing rowCount. The
     * next numeric row then skips its own label, puts its spinner in column 1 of that row with the
     * checkbox acting as label, and clears the flag. An Identify row instead advances past that
     * row first.
     */
    private boolean booleanParentSet = false;
    
    /**
     * False only when the main constructor gets group 0; otherwise each panel starts with an icon,
     * a heading text and a separator, unless the project is new.
     */
    private boolean shouldShowInformationHeading = true;
            
    /**
     * Holds the checkbox state of DoNotAllowNegativeForecast after a successful change. While it
     * is true, updateComponentFromOption takes the Log item out of TransformTypeOption.
     */
    private boolean allowNegativeForecast = false;
    
    private AccumulationDialog accDialog;
    
    /**
     * Group code given to the main constructor, -1 if none is set. saveSettings and ComboListener
     * compare it with TIME_ID_PANEL and NEW_PROJECT_WIZARD to choose save paths and prompts.
     */
    private int group = -1;
    
    /**
     * True while a catalog text field has focus. doDefaultButtonAction checks it before saving.
     */
    private boolean editingTextField = false;

    /**
     * Label cells get 9 pixels left, 6 below and 3 right. Value cells get the same padding without
     * the right gap.
     */
    private Insets label_insets = new Insets(0,9, 6, 3); 
    private Insets comp_insets = new Insets(0,9, 6, 0); 
    
    /**
     * Formatter built from the data specification's date-time format. Datetime fields use it to
     * parse and show dates, and validateStartDate asks it for the format name to show in errors.
     */
    private javax.swing.text.DateFormatter dateFormat;
    /**
     * Wizard Next button supplied by the host. ComboListener enables it only when the last
     * accepted combo value is not a single space.
     */
    private JButton nextButton;

    /**
     * Constructs a new <code>PSView</code> able to view forecasting-related property settings.
     * To display all property groups, use <code>-1</code> which is the same as 
     * <code>FORECASTING_SETTINGS</code>.
     * @param group an <code>int</code> indicating the group to display
     * @param project a <code>ForecastingProjectHolder</code> for the project
     * @param session a <code>ForecastingSessionHolder</code> for the session
     * @param isNewProject whether the settings belong to a project being created
     */
    public PSView(int group, ForecastingProjectHolder project, ForecastingSessionHolder session, boolean isNewProject) 
    {
        // Clamps out-of-range codes. For example, -9 is below -4 and becomes -1, the full
        // forecasting settings view.
        if (group < LOWER_LIMIT) group = FORECASTING_SETTINGS;
        
        try {
            this.project = project;
            this.isNewProject = isNewProject;
            // The data specification drives the date format, the time interval snapshot, the
            // hierarchy check and the reconciliation variables, so it is read before any panel is
            // built.
            dataSpec=project.getDataSpecificationHolder();
            
            if(dataSpec!=null){
                SASFormat format=dataSpec.getDateTimeFormat();
                TimeID tid=dataSpec.getTimeID();
                // Captures the current base interval name before any edit, so a later cancel has
                // something to restore. If the time ID or interval is missing, the snapshot stays
                // null and cancel does nothing.
                if(tid != null){
                    TimeInterval interval = tid.getTimeInterval();
                    if(interval != null){
                        current_time_interval = interval.getBaseIntervalName();
                    }
                }
                
                // The formatter is created once. Without a data-spec format it keeps
                // DateFormatter's default format.
                if(dateFormat==null){
                    dateFormat=new DateFormatter();
                    
                    if(format!=null){
                        dateFormat.setFormat(format);
                    }
                }
                
            }
            
            this.group=group;
            
            this.shouldShowInformationHeading = (group==TIME_ID_PANEL)? false : true;
            
            this.session = session;
            // Group 0 and the wizard use the PSModel constructor that also takes the group code;
            // all other codes use the two-argument form.
            if(group == TIME_ID_PANEL || group == NEW_PROJECT_WIZARD)
                model = new PSModel(isNewProject, this.project,group);
            else
                model = new PSModel(isNewProject, this.project);
            componentToPS = new HashMap();
            psToComponent = new HashMap();
            // Keeps createTimeIDPanel on its plain layout, without the wizard radio block.
            projectWizardTimeID = false;
            classLoader = getClass().getClassLoader();
            // Must run before the listener registration below, because groupList, okButton and
            // helpButton only exist after the panels are built.
            createMainPanel(group);
            if (groupList != null)
				registerListeners();
            // Buttons exist only when the project is not new or the group is the wizard, and group
            // 0 returns before any buttons are built, so both cases skip registration.
            if (!this.isNewProject && group != TIME_ID_PANEL)
                registerButtonListeners(); 
        } 
        catch (ForecastingException ex) {
            // Any forecasting error raised while building is shown through the model's message
            // dialog instead of being thrown out of the constructor.
            model.popupMesssageDialog(ex);
        }
    }
    
    /**
     * Constructs a new <code>PSView</code> able to view forecasting-related property settings.
     * To display all property groups, use <code>-1</code> which is the same as 
     * <code>FORECASTING_SETTINGS</code>.
     * @param group an <code>int</code> indicating the group to display
     * @param project a <code>ForecastingProjectHolder</code> for the project
     * @param session a <code>ForecastingSessionHolder</code> for the session
     */
    public PSView(int group, ForecastingProjectHolder project, ForecastingSessionHolder session) 
    {
        this(group, project, session, false);  
    }

    /**
     * Builds the view directly from a data specification, without a project or session. It does
     * not set the group field or read a time interval snapshot.
     */
    public PSView(int group, DataSpecificationHolder dataSpecHolder, boolean isNewProject)
    {
        
        // Group code 7 here marks a time ID view that saves through the compulsory time ID path
        // from the start.
        if(group == 7) {
            this.projectWizardTimeID = false;
            this.manuallySetTimeInterval = true;
        }
        
        this.dataSpec = dataSpecHolder;
        model = new PSModel(isNewProject, dataSpecHolder);
        this.isNewProject = isNewProject;
        componentToPS = new HashMap();
        psToComponent = new HashMap();
        classLoader = getClass().getClassLoader();
        
        createMainPanel(group);
        
        // Removes the etched card border and the 9-pixel margin so the view sits flush inside its
        // host.
        mainPropertyPanel.setBorder(null);
        this.mainPanel.setBorder(null);
        
        if (!this.isNewProject)
            registerButtonListeners();        
    }
        
    /**
     * Convenience method that constructs the main panel holding the property
     * settings for the given group.
     */
    private void createMainPanel(int group) 
    {
        // For group 0 the first panel from createPropertyPanels becomes the whole view, with no
        // border, list, cards or buttons; the early return skips all of those.
        if(group == TIME_ID_PANEL){
            Object[] propertyPanels = createPropertyPanels(group);
            mainPanel = (JPanel) propertyPanels[0];
            
            return;
        }
        
        this.mainPanel = new JPanel(new BorderLayout(10,10));

        // A 9-pixel empty margin on every side. BorderLayout(10,10) adds 10-pixel gaps between the
        // list, cards and buttons.
        int margin = 9;
        this.mainPanel.setBorder(new EmptyBorder(margin,margin,margin,margin));
        
        JScrollPane scrollPane = null;

        // The project structure view shows a warning icon and text across the top, above the list
        // and cards.
        if (group == PSView.PROJECT_STRUCTURE) {
            JPanel warningPanel = new JPanel(new BorderLayout());
            JLabel warningLabel = new JLabel(rb.getString(PSView.rbPrefix  + "WarningMessage" + rbSuffix));
            Icon warningIcon = new ImageIcon(classLoader.getResource("images/MessageWarning_16.gif"));
            warningLabel.setIcon(warningIcon);
            warningLabel.setIconTextGap(10);
            warningLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
            warningPanel.add(warningLabel, BorderLayout.WEST);
            mainPanel.add(warningPanel, BorderLayout.NORTH);
        }
        
        // All four multi-card views get a selectable list on the left. Its entries are localized
        // names in the same order as the cards.
        if (group == PSView.FORECASTING_SETTINGS || group == PSView.PROJECT_STRUCTURE || group == PROJECT_OPTIONS || group == NEW_PROJECT_WIZARD) {
            String[] names = model.getGroupNames();
            String[] retNames = getLocalisedGroupNames(names,group);
            groupList = new JList(retNames);
            // The renderer receives the raw group names, the group code and the label count, in
            // addition to the localized labels in the list model.
            ListCellRenderer iconfontCellRenderer = new ListManager(names,group,retNames.length);
            groupList.setCellRenderer(iconfontCellRenderer);
            scrollPane = new JScrollPane(groupList, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            mainPanel.add(scrollPane,BorderLayout.WEST);
                
            // Selects the first entry so the list matches the first card, which CardLayout shows
            // by default. This happens before registerListeners, so no selection event runs here.
            if(groupList.getSelectedIndex()== -1 && groupList.getModel().getSize()>0)
                groupList.setSelectedIndex(0);
        }
                
        // Built after the list because getLocalisedGroupNames and createPropertyPanels must agree
        // on order; the list index is later used directly as the card name.
        Object [] propertyPanels = createPropertyPanels(group);
        this.cardLayout = new CardLayout();
        this.mainPropertyPanel = new JPanel(this.cardLayout);
        this.mainPropertyPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        
        // Card names are the decimal index, e.g. the third panel is added as "2". The list
        // listener shows cards by the same strings.
        for (int i = 0; i < propertyPanels.length; i++)
            this.mainPropertyPanel.add((JPanel)propertyPanels[i], Integer.toString(i));
        
        this.mainPanel.add(mainPropertyPanel, BorderLayout.CENTER);
        
        // Existing projects and the wizard get OK/Cancel/Help. Other new-project views are hosted
        // without them.
        if (!isNewProject || group == NEW_PROJECT_WIZARD) {
            JPanel buttonPanel = createButtonPanel();
            this.mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        
    }    
    
    /**
     * Turns the model's raw group names into list labels, indexing names by the same group numbers
     * the panel builders pass to getPSGroup. For example, names[7] pairs with the time ID panel,
     * which uses getPSGroup(7). Each label has its mnemonic marker removed.
     */
    private String[] getLocalisedGroupNames(String[] names, int group) {
        String [] retNames = null;
        
        // Four labels from names 5 to 8, in the same order as the dataset, hierarchy, time ID and
        // dependent variable cards.
        if (group == PSView.PROJECT_STRUCTURE) {
            retNames = new String[4];
            retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[5] + PSView.rbSuffix));
            retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[6] + PSView.rbSuffix));
            retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[7] + PSView.rbSuffix));
            retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[8] + PSView.rbSuffix));
        } else if (group == NEW_PROJECT_WIZARD || group == FORECASTING_SETTINGS){
                 retNames = null;
            
            try{
                if(dataSpec.isHierarchyPresent()){
                        retNames = new String[7];
                        retNames[6] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[4] + PSView.rbSuffix));
                }
                else
                    retNames = new String[6];
            }
            catch(DataSpecificationException e){
                e.printStackTrace();
                retNames = new String[6];
            }
           
            // Filled after the array size is chosen. The time ID label (names[7]) comes first,
            // then data preparation, diagnostics, model generation, model selection (names[9]) and
            // forecasts.
            retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[7] + PSView.rbSuffix));
            retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[0] + PSView.rbSuffix));
            retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[1] + PSView.rbSuffix));
            retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[2] + PSView.rbSuffix));
            retNames[4] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[9] + PSView.rbSuffix));
            retNames[5] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[3] + PSView.rbSuffix));
        } else if (group == PROJECT_OPTIONS){
            // Four labels for the project options view, taken from names 7, 1, 2 and 9.
            retNames = new String[4];
            retNames[0] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[7] + PSView.rbSuffix));
            retNames[1] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[1] + PSView.rbSuffix));
            retNames[2] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[2] + PSView.rbSuffix));
            retNames[3] = Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + names[9] + PSView.rbSuffix));
        }

        // Any other group code returns null. createMainPanel only calls this for the four
        // multi-card codes.
        return retNames;
        
    }
            
    /**
     * Builds a separator, a 12-pixel spacer and a right-aligned row of OK, Cancel and Help with
     * 6-pixel gaps. It only creates the buttons; registerButtonListeners attaches the OK and
     * Cancel actions.
     */
    private JPanel createButtonPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JSeparator(), BorderLayout.NORTH);
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(SwingConstants.EAST);
        buttonLayout.setHgap(6);

        JPanel buttonPanel = new JPanel(buttonLayout);

        this.okButton = new JButton(rb.getString(PSView.rbPrefix + "OKButtonText" + PSView.rbSuffix));
        this.okButton.setEnabled(true);
        buttonPanel.add(okButton);
        
        this.cancelButton = new JButton(rb.getString(PSView.rbPrefix + "CancelButtonText" + PSView.rbSuffix));
        this.cancelButton.setEnabled(true);
        buttonPanel.add(cancelButton);
       
        helpButton = new JButton();
        // The help text carries a mnemonic marker, which is split into the visible label and the
        // Alt key.
        String help=rb.getString(PSView.rbPrefix + "HelpButtonText" + PSView.rbSuffix);
        helpButton.setText(Util.getLabelWithoutMnemonic(help));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Help is wired to the time ID topic at first, and registerListeners moves it as cards
        // change. With no help broker, the button stays disabled.
        if(hb != null){
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton,"fsapp_projoptionstimeid",null);
            hb.enableHelpKey(mainPanel,"fsapp_projoptionstimeid",null);
        }
        else
            helpButton.setEnabled(false);
        buttonPanel.add(helpButton);
        panel.add(Box.createVerticalStrut(12), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        return panel;
    }
    
    /**
     * OK runs the validating save. Cancel restores the time interval and then disposes the
     * enclosing window, which must be a JDialog because of the cast.
     */
    private void registerButtonListeners()
    {
        this.okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                saveSettings();
            }
        });
        
        this.cancelButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                cancelTimeIdSettings();
                // The cast means this view must be inside a JDialog when Cancel is pressed;
                // another window type throws ClassCastException.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component)ae.getSource());
                dialog.dispose();
            }
        });
    }
    
    /**
     * Delegates to the model, so it reflects option changes already accepted, not only saved ones.
     */
    public TimeID getTimeID(){
        return model.getTimeID();
    }
    
    public boolean saveProcedureSettings(){
        return model.saveProcedureSettings();
    }
    
    /**
     * Convenience form that validates. Interval and forecasting errors are shown to the user.
     */
    public boolean saveSettings(){
        return saveSettings(true);
    }
    
    /**
     * Validates the catalog field, closes the dialog for existing projects, commits the options,
     * saves reconciliation settings and, for existing projects, runs the follow-up task. Returns
     * whether the main option save succeeded. Reconciliation saving does not change the result.
     */
    public boolean saveSettings(boolean shouldValidate)
    {
        boolean ret = false;
        // A catalog row that is enabled but empty stops the save before anything is written, and
        // the dialog stays open.
        if(this.tfModelList != null && this.tfModelList.isEnabled() && this.tfModelList.getText().equals("")) {
            JOptionPane.showMessageDialog((JDialog) SwingUtilities.getWindowAncestor(getViewComponent()),
                                           rb.getString(rbPrefix  + "InvalidModelSelectionListMessage" + rbSuffix),
                                           rb.getString(rbPrefix  + "ApplicationTitle" + rbSuffix), JOptionPane.ERROR_MESSAGE);
           return false;
        }
        
        
        // For existing projects the dialog is disposed before saving starts, and the busy
        // indicator covers the save work; later messages appear without the dialog.
        if(!isNewProject) {
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
            dialog.dispose();
            BusyStateIndicator.setBusy(true);
        }
        
        try {
            // The compulsory time ID save is chosen when the interval was set by hand, except in
            // the group 0 view. Otherwise the accumulation dialog's updateSetting result, or
            // false, is passed to saveOptions.
            if(manuallySetTimeInterval && group != TIME_ID_PANEL)
                ret = model.saveTimeIDOptionsCompulsorily(shouldValidate);
            else if(accDialog != null)
                ret = model.saveOptions(accDialog.updateSetting());
            else
                ret = model.saveOptions(false);
        } catch(IntervalDetectionException ide){
            ret = false;
            // With shouldValidate false, an undetectable interval is reported only through the
            // false result; no dialog is shown.
            if(shouldValidate)
                model.showTimeIntervalMessageDialog();
        } catch (ForecastingException e) {
            ret = false;
            if(shouldValidate)
                model.popupMesssageDialog(e);
        }
        
        try {            
            
            // Runs whether or not the option save succeeded. A save error here clears the busy
            // state and shows the message, but ret is unchanged.
            if(reconcileHierarchyPanel != null && this.dataSpec.isHierarchyPresent() && group != TIME_ID_PANEL)
            {
                if(reconcileHierarchyPanel.isReconciliationSettingsUpdated())
                    reconcileHierarchyPanel.saveSettings();
            }
            
        } catch (ForecastingProjectException e) {
            BusyStateIndicator.setBusy(false);
            model.popupMesssageDialog(e);
        } catch (DataSpecificationException e) {
            BusyStateIndicator.setBusy(false);
            model.popupMesssageDialog(e);
        }
        
        // Project work follows only a successful save of an existing project outside the wizard.
        if (ret && !isNewProject && group != NEW_PROJECT_WIZARD) {
            try {
                // A task code other than 125 switches the plain busy state to one with a progress
                // title and message before resynchronizing.
                int taskToRun = model.getTaskToRun();
                // 125: no task to run
                if(taskToRun != 125) {
                    BusyStateIndicator.setBusy(false);
                    BusyStateIndicator.setBusy(true, rb.getString(PSView.rbPrefix + "progressBar" + ".message" + PSView.rbSuffix), rb.getString(PSView.rbPrefix + "progressBar" + ".title"));
                }

                // Resynchronizing is decided by the model and happens even when the task code is
                // 125.
                if (model.shouldResynch()) {
                    model.resynch();
                }
                
                if(taskToRun != 125)
                {
                    ProjectEvent event; 
                    // Picks the project event by task code: 100 or 110 fire domain event 3, 121
                    // fires event 9, and any other code except 125 fires event 2.
                    if(taskToRun == 100 || taskToRun == 110)
                        event=project.createDomainEvent(3);
                    else if(taskToRun == 121)
                        event=project.createDomainEvent(9);
                    else
                        event=project.createDomainEvent(2);
                    
                    event.fire();
                    BusyStateIndicator.setBusy(false);
                }
            } catch (ForecastingException e) {
                BusyStateIndicator.setBusy(false);
                model.popupMesssageDialog(e);
            } finally {
                // The finally block and the line after it both clear the busy state, so it ends
                // cleared on every path, including errors.
                BusyStateIndicator.setBusy(false);                
            }
        }
        
        BusyStateIndicator.setBusy(false);
        return ret;
    }
    
    // Checks if the time id format can be converted to a time array by the graph library
    private boolean isTimeIDFormatValid(){
        boolean isValid=false;
        String formatName=dataSpec.getDateTimeFormat().getName();
        SASFormat sasFormat = SASFormat.getInstance(formatName);
        // Only whether the base format name can be converted matters; the format is looked up
        // again by name from the data specification.
        String baseFormatName=sasFormat.getBaseFormatName();  
        try{
            // The conversion result is discarded. An IllegalArgumentException from it is the only
            // failure signal, which leads to the error dialog and a false result.
            DateFormatNameConversion.newDataFormatNameConversion(baseFormatName);
            isValid=true;
            
        }
        catch(IllegalArgumentException e){
            GenericOptionPane.showErrorDialog(SwingUtilities.getWindowAncestor(mainPanel),
                    rb.getString("SetForecastingOptionsCard" + ".WrongTimeIDFormat" + PSView.rbSuffix),
                    rb.getString("SetForecastingOptionsCard"+".message"+".title"+PSView.rbSuffix), null);
            
            isValid=false;
        }
        
        return isValid;
    }
    
    /**
     * Wires the group list. Selecting an entry shows the card with the same index and moves the
     * help topic. Alt-key shortcuts jump to fixed list positions.
     */
    private void registerListeners() {
        this.groupList.addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {

                // When the selection is cleared the index is -1. CardLayout.show ignores a name it
                // has no card for, so the current card stays.
                cardLayout.show(mainPropertyPanel, 
                        Integer.toString(groupList.getSelectedIndex()));
                
                int i = groupList.getSelectedIndex();
                // Help topics follow the full seven-card order, index 0 for time ID to 6 for
                // reconciliation. Indices above 6 leave the previous topic in place.
                HelpBroker hb = ForecastStudioHelp.getHelpBroker();
                if(hb != null) {
                    helpButton.setEnabled(true);
                    switch (i) {
                        case 0:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionstimeid", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionstimeid", null);
                            break;
                        case 1:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsdataprep", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsdataprep", null);
                            break;
                        case 2:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsdiag", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsdiag", null);
                            break;
                        case 3:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsmodelsgen", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsmodelsgen", null);
                            break;
                        case 4:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsselect", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsselect", null);
                            break;
                        case 5:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsforecasts", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsforecasts", null);
                            break;
                        case 6:
                            hb.enableHelpOnButton(helpButton, "fsapp_projoptionsreconcile", null);
                            hb.enableHelpKey(mainPanel, "fsapp_projoptionsreconcile", null);
                            break;
                        default:
                            break;
                    }
                }
                else {
                    helpButton.setEnabled(false);
                }
            }
        });
        
        this.groupList.addKeyListener(new KeyAdapter(){
            public void keyPressed(KeyEvent e){
                // Shortcuts select positions in the full settings order (T=0, P=1, D=2, M=3, S=4,
                // F=5, R=6). JList ignores an index at or beyond its size, so missing cards are
                // skipped.
                if(e.isAltDown()){
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_D:
                            groupList.setSelectedIndex(2);  // Diagnostics panel
                            break;
                        case KeyEvent.VK_F:
                            groupList.setSelectedIndex(5);  // Forecasts Panel
                            break;
                        case KeyEvent.VK_M:
                            groupList.setSelectedIndex(3);  // Model generation panel
                            break;
                        case KeyEvent.VK_P:
                            groupList.setSelectedIndex(1);  // Data Preparation panel
                            break;
                        case KeyEvent.VK_R:
                            try {
                                // Alt+R moves to the reconciliation position only when the data
                                // has a hierarchy, matching when that card exists.
                                if (dataSpec.isHierarchyPresent()) {
                                    groupList.setSelectedIndex(6); // Reconciliation panel
                                }
                            } catch (DataSpecificationException e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case KeyEvent.VK_S:
                            groupList.setSelectedIndex(4);  // Model Selection panel
                            break;
                        case KeyEvent.VK_T:
                            groupList.setSelectedIndex(0); // Time-id panel
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
	
    /**
     * Implements the <code>getViewComponent</code> method for <code>PSView</code>.
     * It returns the parent <code>JPanel</code> containing all of the child property panels.
     * @return the parent <code>JPanel</code>.
     */
    public Component getViewComponent() 
    {
        return this.mainPanel;
    }
    
    /**
     * This routine is intended to provide custom handling of the <code>setEditable</code> method.
     */
    protected void doCustomSetEditable() 
    {
    }
    
    /**
     * Returns the panels in list order. Multi-card codes build several; codes 0 to 9 build one
     * panel each; any other code yields an empty array.
     */
    private Object[] createPropertyPanels(int group) 
    {
        List panels = new ArrayList();
        
        switch (group) {
            case PROJECT_OPTIONS:
                panels.add(createDiagnosticsPanel());
                panels.add(createModelsPanel());
                panels.add(createModelSelectionPanel());
                panels.add(createForecastsPanel());
                break;
            case NEW_PROJECT_WIZARD:
            case FORECASTING_SETTINGS:
                panels.add(createTimeIDPanel());
                panels.add(createDataPreparationPanel());
                panels.add(createDiagnosticsPanel());
                panels.add(createModelsPanel());
                panels.add(createModelSelectionPanel());
                panels.add(createForecastsPanel());
                // The reconciliation card is appended last and only for hierarchical data. If the
                // check throws, it is left out, just as getLocalisedGroupNames falls back to six
                // labels.
                try
                {
                    if(dataSpec.isHierarchyPresent())
                        panels.add(createReconciliationPanel());
                }
                catch(DataSpecificationException e)
                {
                    e.printStackTrace();
                }
                break;
            case PROJECT_STRUCTURE:
                panels.add(createDatasetPanel());
                panels.add(createHierarchyPanel());
                panels.add(createTimeIDPanel());
                panels.add(createDependentVariablePanel());
                break;
            case 0:
                panels.add(createDataPreparationPanel());
                break;
            case 1:
                panels.add(createDiagnosticsPanel());
                break;
            case 2:
                panels.add(createModelsPanel());
                break;
            case 3:
                panels.add(createForecastsPanel());
                break;
            case 4:
                panels.add(createReconciliationPanel());
                break;
            case 5:
                panels.add(createDatasetPanel());
                break;
            case 6:
                panels.add(createHierarchyPanel());
                break;
            case 7:
                panels.add(createTimeIDPanel());
                break;
            case 8:
                panels.add(createDependentVariablePanel());
                break;
            case 9:
                panels.add(createModelSelectionPanel());
                break;
            default:
                break;
        }        
        return panels.toArray();
    }
    
    /**
     * Every panel builder follows the same recipe: set groupName for the heading, reset rowCount
     * and booleanParentSet so rows start fresh, fetch the group's option list, let
     * createSettingPanels lay it out, and pin the result to the top of a BorderLayout so spare
     * height stays below the rows.
     */
    private JPanel createDataPreparationPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        
        JPanel settingsMainPanel = new JPanel();
        
        groupName = 0;
        
        List settings = this.model.getPSGroup(0);
        
        this.rowCount = 0;
        this.booleanParentSet = false;
        createSettingPanels(settingsMainPanel, settings);
                
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        
        return panel;
    }
    
    /**
     * Builds the time ID card from option group 7. In wizard mode it adds an error message and a
     * radio pair above the settings, where "manual" enables the settings and "another variable"
     * disables them.
     */
    private JPanel createTimeIDPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel iconPanel = null;
        JPanel projectWizardPanel = null;
        JPanel settingsMainPanel = new JPanel();
    
        if(projectWizardTimeID) {
            
            projectWizardPanel = new JPanel(new BorderLayout(12,12));
            
            iconPanel = new JPanel(new BorderLayout());            
            JPanel variablePanel = new JPanel(new BorderLayout());
            
            
            ImageIcon imageIcon = new ImageIcon(classLoader.getResource("images/listicons/MessageError_24.gif"));
            JLabel projWizardMessage = new JLabel(rb.getString(rbPrefix  + "CouldNotDetectTimeIterval" + rbSuffix), imageIcon, SwingConstants.LEADING);
            iconPanel.add(projWizardMessage, BorderLayout.NORTH);

        
            anotherVariable = new JRadioButton(rb.getString(rbPrefix  + "SelectAnotherVariable" + rbSuffix));
            // ComponentEnabler both toggles the settings panel and sets manuallySetTimeInterval,
            // so the radio choice decides which save path saveSettings takes.
            anotherVariable.addActionListener(new ComponentEnabler(false,settingsMainPanel));
            
            manual = new JRadioButton(rb.getString(rbPrefix  + "ManuallySetTimeID" + rbSuffix));
            manual.addActionListener(new ComponentEnabler(true,settingsMainPanel));
            
        
            ButtonGroup group = new ButtonGroup();
            group.add(anotherVariable);
            group.add(manual);
        
            variablePanel.add(anotherVariable, BorderLayout.CENTER);
            variablePanel.add(manual, BorderLayout.SOUTH);
            projectWizardPanel.add(variablePanel, BorderLayout.CENTER);
        
            iconPanel.add(projectWizardPanel, BorderLayout.CENTER);
        }
        
        groupName = 7;
        
        List settings = this.model.getPSGroup(7);
            
        this.rowCount = 0;
        this.booleanParentSet=false;
        // The settings are generated before the wizard radio is clicked, so the click below can
        // disable widgets that already exist.
        createSettingPanels(settingsMainPanel, settings);
        
        if(this.projectWizardTimeID) {
            projectWizardPanel.add(settingsMainPanel, BorderLayout.SOUTH);
            panel.add(iconPanel, BorderLayout.NORTH);
            // Starts with "select another variable" chosen, which disables the manual settings and
            // clears manuallySetTimeInterval through ComponentEnabler.
            anotherVariable.doClick();
        }
        else
            panel.add(settingsMainPanel, BorderLayout.NORTH);
        
        return panel;
    }
    
    private JPanel createDiagnosticsPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        // groupName must be set before createSettingPanels because the heading text is chosen from
        // it.
        groupName=1;
        List settings = this.model.getPSGroup(1);
        
        settings.iterator();
        
        createSettingPanels(settingsMainPanel, settings);
        
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        
        return panel;
    }

    private JPanel createModelSelectionPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        this.groupName=9;
        List settings = this.model.getPSGroup(9);
        createSettingPanels(settingsMainPanel, settings);        
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        return panel;
    }
    
    private JPanel createForecastsPanel() 
    {
        // A left FlowLayout with no gaps keeps the settings at their preferred width instead of
        // stretching them across the card.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        panel.setBorder(BorderFactory.createEmptyBorder());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        this.groupName=3;
        List settings = this.model.getPSGroup(3);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel);
        return panel;
    }

    private JPanel createModelsPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        groupName=2;
        List settings = this.model.getPSGroup(2);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        return panel;
    }
    
    private JPanel createReconciliationPanel() 
    {
        // Same left FlowLayout as the forecasts card, so the reconciliation panel keeps its own
        // preferred size.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        panel.setBorder(BorderFactory.createEmptyBorder());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        groupName=4;
        List settings = this.model.getPSGroup(4);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel);
        return panel;
    }
    
    /**
     * The dataset, hierarchy and dependent variable builders reset the row state but leave
     * groupName as it was.
     */
    private JPanel createDatasetPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        List settings = this.model.getPSGroup(5);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel, BorderLayout.NORTH);        
        return panel;
    }
    
    private JPanel createHierarchyPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        List settings = this.model.getPSGroup(6);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        return panel;
    }

    private JPanel createDependentVariablePanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel settingsMainPanel = new JPanel();
        this.rowCount = 0;
        this.booleanParentSet = false;
        List settings = this.model.getPSGroup(8);
        createSettingPanels(settingsMainPanel, settings);
        panel.add(settingsMainPanel, BorderLayout.NORTH);
        return panel;
    }
    
    /**
     * Lays out one option per row, in list order, by dispatching on the option's type code.
     * Several codes share a builder (1, 13 and 14 all become checkboxes), and a code with no case
     * adds nothing to the panel.
     */
    private void createSettingPanels(JPanel panel, List settings) {
        // A 9-pixel pad above, below and on the right; no left pad because the row builders add
        // their own left insets.
        panel.setBorder(BorderFactory.createEmptyBorder(9, 0, 9, 9));
        
        // The heading row is added first, so it takes row 0 and the options start at row 1.
        if(!this.isNewProject && this.shouldShowInformationHeading)
            createComponentsForInformationText(panel);
        
        Iterator iter = settings.iterator();
        
        while(iter.hasNext()) {
            ProjectOption option = (ProjectOption)iter.next();
            
            // dispatch on the option type
            switch (option.getType()) {
                case 1:
                case 13:
                case 14:
                    createComponentsForBooleanSetting(panel, option);
                    break;
                case 5:
                    createComponentsForStringSetting(panel, option);
                    break;
                case 4:
                    createComponentsForIntegerSetting(panel, option);
                    break;
                case 3:
                    createComponentsForFloatSetting(panel, option);
                    break;
                case 9:
                    createComponentsForWeekendSetting(panel, option);
                    break;
                case 6:
                    createComponentsForCatalogSetting(panel, option);
                    break;
                case 8:
                    createComponentsForDatetimeFixedSetting(panel,option);
                    break;
                case 11:
                    createComponentsForLabelSetting(panel, option);
                    break;
                case 12:
                    createComponentsForLabelValueSetting(panel, option);
                    break;
                case 15:
                    createComponentsForAccumulationSetting(panel, option);
                    break;
                case 16:
                    createComponentsForFormatSetting(panel, option);
                    break;
                case 22:
                    createComponentsForESMOnly(panel, option);
                    break;
                case 21:
                    createComponentsForReconciliationSetting(panel, option);
                    break;
                case 17:
                    createComponentsForSeparatorSetting(panel, option);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the heading: an info icon beside the text chosen by groupName, a separator below, all
     * spanning four columns. For an existing project's time ID card it adds an extra label row. A
     * groupName with no case gives a null text.
     */
    private void createComponentsForInformationText(JPanel panel) {
        
        String labelTxt=null;
        JPanel infoPanel=new JPanel();
        int noOfRows=0;
        
        switch (groupName) {
            case 0:
                labelTxt=rb.getString(PSView.rbPrefix + "DataPreparation" + ".Information"+ PSView.rbSuffix);
                break;
            case 1:
                labelTxt=rb.getString(PSView.rbPrefix + "Diagnostics" + ".Information"+ PSView.rbSuffix);
                break;
            case 2:
                labelTxt=rb.getString(PSView.rbPrefix + "ModelGeneration" + ".Information"+PSView.rbSuffix);
                break;
            case 3:
                labelTxt=rb.getString(PSView.rbPrefix + "Forecast" + ".Information" + PSView.rbSuffix);
                break;
            case 4:
                labelTxt=rb.getString(PSView.rbPrefix + "Reconcilation" + ".Information"+ PSView.rbSuffix);
                break;
            case 7:
                labelTxt=rb.getString(PSView.rbPrefix + "TimeId" + ".Information" + PSView.rbSuffix);
                break;
            case 9:
                labelTxt=rb.getString(PSView.rbPrefix + "ModelSelection" + ".Information" +  PSView.rbSuffix);
                break;
            default:
                break;
        }
        
        Icon infoIcon=new ImageIcon(classLoader.getResource("images/datapreparation/MessageInform_16.gif"));
    
        JLabel label=new JLabel(" ");
        label.setIcon(infoIcon);
        label.setIconTextGap(5);
        GridBag.addTo(infoPanel,label, 0,0,1,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
        
        GridBag.addTo(infoPanel, new JLabel(labelTxt), 1,0,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0));
        
        JSeparator separator=new JSeparator();
        GridBag.addTo(infoPanel, separator, 0,1,4,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(6,0,0,0));
        
        // Placed at the current row, which is always 0 here, and then rowCount is advanced so the
        // first option sits below it.
        GridBag.addTo(panel, infoPanel, 0,rowCount,4,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(0,9, 3, 0));
        
        rowCount++;
        
        if(groupName == 7 && !isNewProject) {
			GridBag.addTo(panel, new JLabel(rb.getString(PSView.rbPrefix + "TimeID_LABEL" + PSView.rbSuffix)), 0, rowCount, 4, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, label_insets);
			rowCount++;
		}
    }
    /**
     * Builds one of two shapes. The Identify option becomes three radio buttons on separate rows.
     * Any other string option becomes a label (or an enabling checkbox) plus a combo box of
     * allowed values.
     */
    private void createComponentsForStringSetting(JPanel panel, ProjectOption option) 
    {
        // Each radio button starts selected when the stored value equals its action command; for
        // example a value of REG selects only the second button.
        if (option.getName().equals("Identify")) {
            // make identify options radio buttons
            String value = option.getValue().toString();
            
            // A previous boolean parent left its row open. Identify does not share it, so the row
            // is closed before the radio buttons are placed.
            if(booleanParentSet){
                rowCount++;
                booleanParentSet=false;
            }
            boolean enable=option.isEnabled();
            this.identifyBoth = new JRadioButton(rb.getString(this.rbPrefix + option.getName() + ".BOTH" + PSView.rbSuffix), (value.equals("BOTH")));
            this.identifyBoth.setActionCommand("BOTH");
            this.identifyBoth.setEnabled(enable);
            this.identifyBoth.setBorder(new EmptyBorder(0,LEFT_INDENT,0,0));
            
            this.identifyReg = new JRadioButton(rb.getString(this.rbPrefix + option.getName() + ".REG" + PSView.rbSuffix), (value.equals("REG")));
            this.identifyReg.setActionCommand("REG");
            this.identifyReg.setEnabled(enable);
            this.identifyReg.setBorder(new EmptyBorder(0,LEFT_INDENT,0,0));
            
            this.identifyArima = new JRadioButton(rb.getString(this.rbPrefix + option.getName() + ".ARIMA" + PSView.rbSuffix), (value.equals("ARIMA")));
            this.identifyArima.setActionCommand("ARIMA");
            this.identifyArima.setEnabled(enable);
            this.identifyArima.setBorder(new EmptyBorder(0,LEFT_INDENT,0,0));
                        
            // The ButtonGroup keeps at most one of the three selected. All three map to the same
            // option, and doSetProjectOption sends the chosen button's action command as the
            // value.
            ButtonGroup group = new ButtonGroup();
            group.add(this.identifyBoth);
            group.add(this.identifyReg);
            group.add(this.identifyArima);
            
            this.componentToPS.put(this.identifyBoth, option);
            this.componentToPS.put(this.identifyReg, option);
            this.componentToPS.put(this.identifyArima, option);
            
            this.identifyBoth.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
            
            this.identifyReg.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
            
            this.identifyArima.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
            
            // Each button takes its own row, two columns wide, so rowCount grows by three.
            GridBag.addTo(panel, this.identifyBoth, 0,rowCount++,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
            GridBag.addTo(panel, this.identifyReg, 0,rowCount++,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
            GridBag.addTo(panel, this.identifyArima, 0,rowCount++,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
        }
        else {
            JLabel label = new JLabel();
            Util.configureMnemonicForLabel(label, rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
            JCheckBox checkBox = null;
            
            // TESTINPUTOption gets an enabling checkbox in place of the label, and the combo is
            // enabled and disabled through doSetProjectOption's checkbox branch.
            if(option.getName().equals("TESTINPUTOption")) {
                checkBox = new JCheckBox(rb.getString(this.rbPrefix +option.getName()+parentSuffix+rbSuffix),option.isEnabled());
                this.componentToPS.put(checkBox, option);
                GridBag.addTo(panel, checkBox, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5,6,0));
            }
            else
                GridBag.addTo(panel, label, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, label_insets);
            
            
            Object[] stringValues = null;
            
            // Allowed values come from the cross-reference map's keys when the option has one;
            // otherwise from the string constraint's value list.
            Map constraintMap=option.getConstraintXref();
            if(constraintMap!=null)
                stringValues=constraintMap.keySet().toArray();
            else{
                StringOptionConstraint constraint = (StringOptionConstraint)option.getConstraint();
                stringValues = constraint.getValues().toArray();
            }

            JComboBox values = new JComboBox(stringValues);
            
            Object setValue = option.getValue();
            ProcedureSettings settings=null;
            boolean negativeForecast=false;
            
            // For TransformTypeOption the project's procedure preferences decide whether Log is
            // offered. A failure to open the preferences is printed and Log stays.
            if(option.getName().equals("TransformTypeOption")){
                
                try {
                    settings = this.project.openProjectPreferences().getProcedureSettings();
                } catch (ForecastingProjectException e) {
                    e.printStackTrace();
                }
                                
                if(settings !=null){
                    ProcedureSetting s = settings.getProcedureSetting("DoNotAllowNegativeForecast");
                    // Log is removed only when the DoNotAllowNegativeForecast setting exists and
                    // is not enabled.
                    if (s != null && !s.isEnabled())
                        negativeForecast=true;
                }
                
                if(negativeForecast){
                    for(int i=0;i<values.getItemCount();i++){
                        String value=(String) values.getItemAt(i);
                        if(value.equalsIgnoreCase("Log")){
                            values.removeItemAt(i);
                            break;}
                        
                    }
                    
                    // A stored Log value with Log removed is shown as None. For example, items
                    // [None, Log] with value Log become [None] with None selected.
                    if(setValue.toString().equalsIgnoreCase("Log"))
                        setValue="None";
                }
                
                if (setValue != null) {
                    String setValueString = setValue.toString();
                    int index=0;
                    
                    // Linear search by exact string. An unmatched value selects item 0, so the
                    // combo always shows something rather than a blank entry.
                    for (; index < values.getItemCount() && !setValueString.equals(values.getItemAt(index)); index++);
                    if (index < values.getItemCount())
                        values.setSelectedIndex(index);
                    else
                        values.setSelectedIndex(0);}
            }
            else{
                if (setValue != null) {
                    String setValueString = setValue.toString();
                    int index = 0;
                    // Searches the original array, not the combo, which is the same list here
                    // because nothing was removed outside the TransformTypeOption branch.
                    for (; index < stringValues.length && !setValueString.equals(stringValues[index]); index++);
                    
                    if (index < stringValues.length)
                        values.setSelectedIndex(index);
                    else
                        values.setSelectedIndex(0);
                }
                
            }
            
            if (!option.isEnabled()){
                values.setEnabled(false);}
            else if(option.getName().equals("Variable") && !this.isNewProject) {
                label.setEnabled(false);
                values.setEnabled(false);
            }
                        
            label.setLabelFor(values);
            
            this.componentToPS.put(values, option);
            this.psToComponent.put(option, values);
            
            // The listener remembers the initially selected item so it can roll the combo back if
            // a later change is refused.
            values.addItemListener(new ComboListener(values.getSelectedItem()));
            
            label.setLabelFor(values);
            
            // The combo is fixed at its natural width plus 100 pixels; preferred, minimum and
            // maximum are all set so GridBag cannot shrink or stretch it.
            Dimension size = new Dimension(values.getPreferredSize().width + 100,values.getPreferredSize().height);
            values.setPreferredSize(size);
            values.setMinimumSize(size);
            values.setMaximumSize(size);
            if (checkBox != null) {
                checkBox.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent ae) {
                        ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                        if(option != null)
                            doSetProjectOption(option, ae.getSource());
                    }
                });
            }

            // The combo sits in column 1, and glue spanning columns 2 and 3 soaks up spare width
            // so rows stay left-aligned.
            GridBag.addTo(panel, values, 1,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, comp_insets);
            GridBag.addTo(panel, Box.createHorizontalGlue(), 2,rowCount,2,1,1.0,0.0);
            rowCount++;
        }
    }
            
    
    /**
     * A checkbox whose selected state is the option's enabled flag, spanning all four columns. For
     * dependent options, a Boolean extra setting value decides whether the checkbox can be used at
     * all.
     */
    private void createComponentsForBooleanSetting(JPanel panel, ProjectOption option) 
    {        
        JCheckBox checkBox = new JCheckBox();
        Util.configureMnemonicForButton(checkBox, rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        
        if(option.isEnabled())
            checkBox.setSelected(true);
        
        this.componentToPS.put(checkBox, option);
        this.psToComponent.put(option, checkBox);
        
        checkBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                
                if (option != null)
                    doSetProjectOption(option, ae.getSource());
            }
        });
        
        if(option.isDependent()){
            Object value = option.getExtraSettingValue();
            
            if(value!=null && value instanceof Boolean){
                boolean enabled=((Boolean) value).booleanValue();
                checkBox.setEnabled(enabled);
                
            }
        }
               
        GridBag.addTo(panel, checkBox, 0, rowCount, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
        
        // A parent with dependents leaves rowCount unchanged and sets booleanParentSet, so the
        // following numeric row shares this line and uses the checkbox as its label.
        if(option.getDependents().size()==0)
            rowCount++;
        else
            booleanParentSet=true;
    }
    
    /**
     * Builds a spinner row. An optional, non-dependent setting gets an enabling checkbox in column
     * 0. A required or dependent one gets a text label instead, unless it follows a boolean
     * parent, in which case it gets none.
     */
    private void createComponentsForIntegerSetting(JPanel panel, ProjectOption option) 
    { 
        boolean indent = false;
        JCheckBox checkBox=null;
        
        if(!option.isRequired() && !option.isDependent()) {
            indent = true;
            checkBox = new JCheckBox(rb.getString(PSView.rbPrefix + option.getName() + PSView.parentSuffix + PSView.rbSuffix), option.isEnabled());
            this.componentToPS.put(checkBox, option);
            checkBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
            
            GridBag.addTo(panel, checkBox, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
        }
        else{
            // Dependent rows are indented under their parent unless they share the parent's row.
            if(option.isDependent() && !booleanParentSet)
                indent=true;
        }
        
        JCheckBox backOptionBox=null;
        
        JLabel label = null;
        
        // When the row is shared with a boolean parent, no label is made, and the accessible label
        // below names the spinner instead.
        if(!booleanParentSet && (option.isRequired() || option.isDependent())) {
            label = new JLabel(Util.getLabelWithoutMnemonic(rb.getString(PSView.rbPrefix + option.getName() + PSView.rbSuffix)));
            if(indent)
                label.setBorder(new EmptyBorder(0,LEFT_INDENT,0,0));
            SpringUtilities.setPreferredHeight(label,(int)label.getMinimumSize().height);
            label.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString(PSView.rbPrefix + option.getName() + PSView.rbSuffix)));
            GridBag.addTo(panel, label, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,9, 6, 3));
        }
        
        IntegerOptionConstraint constraint = (IntegerOptionConstraint)option.getConstraint();
        
        int value = 0;
        
        Object settingValue = option.getValue();
        
        // A missing or non-Integer value starts the spinner at 0.
        if (settingValue != null && settingValue instanceof Integer)
            value = ((Integer)settingValue).intValue();
        
        // SpinnerNumberModel throws IllegalArgumentException unless min <= value <= max. For
        // example, constraint 1..12 with a missing value (0) fails here.
        SpinnerNumberModel model = new SpinnerNumberModel(new Integer(value), 
                new Integer(constraint.getMin()),
                new Integer(constraint.getMax()),
                new Integer(constraint.getIncrement()));
        JSpinner spinner = new JSpinner(model);
        
        if(label != null)
            label.setLabelFor(spinner);
        
        this.componentToPS.put(spinner, option);
        this.psToComponent.put(option, spinner);
        
        if(!option.isEnabled()){
            spinner.setEnabled(false);
        }
        
        
        
        if(backOptionBox != null){
            backOptionBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
        }
	
        // The reseter is registered on the spinner, which is the source of its change events, so
        // its componentToPS lookup finds this option.
        spinner.addChangeListener(new SpinnerReseter(model,checkBox));   
        JTextField txt = getTextField(spinner);
        
        // Three columns fit values up to three digits wide. The spinner's maximum and preferred
        // sizes are then pinned to its minimum so it does not stretch.
        txt.setColumns(3);
        
        Dimension size = spinner.getMaximumSize();        
        size.setSize((spinner.getMinimumSize().getWidth()), spinner.getMinimumSize().getHeight());
        spinner.setMaximumSize(size);
        
        SpringUtilities.setPreferredHeight(spinner, spinner.getMinimumSize().height);
        SpringUtilities.setPreferredWidth(spinner, spinner.getMinimumSize().width);
        
        GridBag.addTo(panel, spinner, 1,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,9, 6, 0));
        if(label != null) {
            label.setLabelFor(txt);
        }
        else {
            // Used when there is no visible label; it exists only to give the spinner's text field
            // an accessible name.
            JLabel accLabel = new JLabel(rb.getString(rbPrefix + option.getName() + rbAccessibleSuffix));
            accLabel.setLabelFor(txt);
		}
        
        if(this.booleanParentSet) this.booleanParentSet=false;
        
        GridBag.addTo(panel, Box.createHorizontalGlue(), 2,rowCount,2,1,0.0,0.0);
        rowCount++;
        
        
    }
    
    /**
     * Returns the formatted text field of a default spinner editor, or null for any other editor
     * type.
     */
    public JFormattedTextField getTextField(JSpinner spinner) {
        JComponent editor = spinner.getEditor();
        if(editor instanceof JSpinner.DefaultEditor) {
            return ((JSpinner.DefaultEditor)editor).getTextField();
        } 
        else {
            return null;
        }
    }
    
    /**
     * Float counterpart of the integer row: same checkbox, label and sharing rules, but the
     * spinner uses the float constraint's limits and step, and starts at 0 when the value is not a
     * Float.
     */
    private void createComponentsForFloatSetting(JPanel panel, ProjectOption option) 
    { 
        boolean indent = false;
        
        JCheckBox checkBox=null;
        
        if(!option.isRequired() && !option.isDependent()) {
            indent = true;
            checkBox = new JCheckBox(rb.getString(PSView.rbPrefix + option.getName() + PSView.parentSuffix + PSView.rbSuffix), option.isEnabled());
            this.componentToPS.put(checkBox, option);
            checkBox.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent ae) {
                    ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (option != null)
                        doSetProjectOption(option, ae.getSource());
                }
            });
            
            GridBag.addTo(panel, checkBox, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 0));
        }
        else{
            if(option.isDependent() && !booleanParentSet)
                indent=true;
        }
        
        JLabel label = null;
        
        if(!booleanParentSet && (option.isRequired() || option.isDependent())){
            label	 = new JLabel(rb.getString(PSView.rbPrefix + option.getName() + PSView.rbSuffix));
            if(indent)
                label.setBorder(new EmptyBorder(0,LEFT_INDENT,0,0));
            SpringUtilities.setPreferredHeight(label,(int)label.getMinimumSize().height);
            GridBag.addTo(panel, label, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, label_insets);
        }
        
        FloatOptionConstraint constraint = (FloatOptionConstraint)option.getConstraint();
        
        float value = 0;
        
        Object settingValue = option.getValue();
        
        if (settingValue != null && settingValue instanceof Float)
            value = ((Float)settingValue).floatValue();
        
        SpinnerNumberModel model = new SpinnerNumberModel(value, 
                constraint.getMin(),
                constraint.getMax(),
                constraint.getIncrement());
        
        JSpinner spinner = new JSpinner(model);
        this.componentToPS.put(spinner, option);
        this.psToComponent.put(option, spinner);
        
        if(!option.isEnabled()){
            spinner.setEnabled(option.isEnabled());
        }
        spinner.addChangeListener(new SpinnerReseter(model,checkBox));
        
        JTextField txt = getTextField(spinner);
        txt.setColumns(3);
        
        Dimension size = spinner.getMaximumSize();
        size.setSize((spinner.getMinimumSize().getWidth()), spinner.getMinimumSize().getHeight());
        spinner.setMaximumSize(size);
        SpringUtilities.setPreferredHeight(spinner, spinner.getMinimumSize().height);
        SpringUtilities.setPreferredWidth(spinner, spinner.getMinimumSize().width);
        
        GridBag.addTo(panel, spinner, 1,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, comp_insets);
        if(label != null) {
            label.setLabelFor(txt);
        }
        else {
            JLabel accLabel = new JLabel(rb.getString(rbPrefix + option.getName() + rbAccessibleSuffix));
            accLabel.setLabelFor(txt);
		} 
        if(this.booleanParentSet) this.booleanParentSet=false;
        
        GridBag.addTo(panel, Box.createHorizontalGlue(), 2,rowCount,1,1);
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3,rowCount,1,1);
        rowCount++;
    }
    
    /**
     * Adds a Weekend button that opens a popup seeded with the option's value. A non-null result
     * goes to doSetProjectOption as the value itself.
     */
    private void createComponentsForWeekendSetting(JPanel panel, ProjectOption option) 
    {
        JButton weekend = new JButton(Util.getLabelWithoutMnemonic(rb.getString(this.rbPrefix + "Weekend" + PSView.rbSuffix)));
        weekend.setMnemonic(Util.getDisplayedMnemonic(rb.getString(this.rbPrefix + "Weekend" + PSView.rbSuffix)));
        this.componentToPS.put(weekend, option);
        this.psToComponent.put(option, weekend);
        weekend.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ae) {
                ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                WeekendPopup popup = new WeekendPopup((java.awt.Dialog) SwingUtil.getWindowAncestor((java.awt.Component)ae.getSource()));
                Object retValue = popup.select(
                        ae, 
                        rb.getString(PSView.rbPrefix + "WeekendPopup" + "Title" + PSView.rbSuffix),
                        option.getValue());
                if (retValue != null)
                    doSetProjectOption(option, retValue);
            }
        });
        weekend.setEnabled(option.isEnabled());
        // The button goes into column 2 of the previous row, beside the setting above it, and
        // rowCount is not advanced.
        int y = this.rowCount - 1;
        
        GridBag.addTo(panel, weekend, 2,y,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,3, 6, 0));
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3,rowCount,1,1,1.0,0.0);
    }
    
    /**
     * A full-width text row. The data preparation caption is left out for new projects.
     */
    private void createComponentsForLabelSetting(JPanel panel, ProjectOption option) 
    {
        if(option.getName().equalsIgnoreCase("DATA_PREPARATION_LABEL") && this.isNewProject)
            return;
        
        JLabel label = new JLabel(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        GridBag.addTo(panel, label, 0, rowCount, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, label_insets);
        rowCount++;
    }
    
    /**
     * A separator over columns 0 to 2, with glue in column 3, taking a row of its own.
     */
    private void createComponentsForSeparatorSetting(JPanel panel, ProjectOption option) 
    {
        JSeparator separator=new JSeparator();
        GridBag.addTo(panel, separator, 0,rowCount,3,1,0.0,0.0,comp_insets);
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3,rowCount,1,1,1.0,0.0);
        rowCount++;
    }
    
    /**
     * Shows the option's value as text. The value label is stored so updateComponentFromOption can
     * rewrite it when the value changes.
     */
    private void createComponentsForLabelValueSetting(JPanel panel, ProjectOption option) 
    {
        JLabel label = new JLabel(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, label_insets);
        
        JLabel value = new JLabel(option.getValue().toString());
        GridBag.addTo(panel, value, 1, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, comp_insets);
        
        this.psToComponent.put(option, value);
        
        GridBag.addTo(panel, Box.createHorizontalGlue(), 2,rowCount,1,1);
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3,rowCount,1,1);
        rowCount++;
    }

    /**
     * Builds a catalog row in its own sub-panel: an enabling checkbox, a 25-column text field
     * showing the value, and a Browse button. One CatalogListener handles the checkbox, the
     * button, the field's Enter key and its focus.
     */
    private void createComponentsForCatalogSetting(JPanel panel, ProjectOption option) 
    {
        JCheckBox checkBox = new JCheckBox(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        
        SpringUtilities.setPreferredHeight(checkBox,(int)checkBox.getMinimumSize().getHeight());
        this.componentToPS.put(checkBox, option);
        this.psToComponent.put(option, checkBox);
        checkBox.setSelected(option.isEnabled());
        JPanel model_panel=new JPanel();
        GridBag.addTo(model_panel, checkBox, 0,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,5, 6, 3));
        JTextField textArea = new JTextField(option.getValue().toString());
        
        textArea.setEnabled(false);
        
        textArea.setFont(checkBox.getFont());
        textArea.setColumns(25);
        Dimension size = textArea.getMaximumSize();
        size.setSize((size.getWidth()), textArea.getMinimumSize().getHeight());
        SpringUtilities.setPreferredHeight(textArea,new Double(size.getHeight()).intValue());
        textArea.setMaximumSize(size);
        textArea.setMinimumSize(size);
        // The field is first disabled and then set to the option's enabled state; the final call
        // decides.
        textArea.setEnabled(option.isEnabled());
        this.componentToPS.put(textArea, option);

        GridBag.addTo(model_panel, textArea, 1,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,6,3));
        
        JButton button = new JButton(Util.getLabelWithoutMnemonic(rb.getString(this.rbPrefix + "BrowseButtonText" + PSView.rbSuffix)));
        button.setMnemonic(Util.getDisplayedMnemonic(rb.getString(this.rbPrefix + "BrowseButtonText" + PSView.rbSuffix)));
        button.setEnabled(option.isEnabled());
                
        ButtonLayout buttonLayout= new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.VERTICAL);
        buttonLayout.setAnchor(SwingConstants.NORTH);
                
        JPanel buttonPanel=new JPanel(buttonLayout);
        
        buttonPanel.add(button);
        
        SpringUtilities.setPreferredHeight(buttonPanel,new Double((button.getMinimumSize().getHeight())).intValue());
        buttonPanel.setMaximumSize(new Dimension((int)buttonPanel.getMaximumSize().getWidth(),(int)button.getMinimumSize().getHeight()));
        
        this.componentToPS.put(button, option);
        // Because this listener is the only action listener added to the checkbox,
        // doSetComponentValue can fetch it as getActionListeners()[0].
        CatalogListener listener = new CatalogListener(button,textArea,checkBox);
        checkBox.addActionListener(listener);
        button.addActionListener(listener);
        textArea.addActionListener(listener);
        textArea.addFocusListener(listener);
        
        GridBag.addTo(model_panel, buttonPanel, 2,rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(panel, model_panel,0,rowCount,3,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0));
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3,rowCount,1,1,1.0,0.0);    

        // Overwritten by each catalog row, so the empty check in saveSettings covers the last one
        // built.
        tfModelList = textArea;
        rowCount++;
        
    }

    /**
     * Builds a date row: an enabling checkbox, a formatted date field and a calendar button. The
     * DatetimeFixedListener stored in psToComponent keeps the three in step when the model
     * changes.
     */
    private void createComponentsForDatetimeFixedSetting(JPanel panel, ProjectOption option) 
    {
        JCheckBox checkBox = new JCheckBox();
        Util.configureMnemonicForButton(checkBox, rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        this.componentToPS.put(checkBox, option);
        checkBox.setSelected(option.isEnabled());
        
        GridBag.addTo(panel, checkBox, 0, rowCount, 1, 1, 0.0, 0.0, new Insets(0,5, 6, 3));
        
        final JFormattedTextField textField = new JFormattedTextField();
        textField.setFormatterFactory(new DefaultFormatterFactory(dateFormat));
        textField.setHorizontalAlignment(SwingConstants.TRAILING);
        // PERSIST keeps invalid text in the field on focus loss, so validateStartDate can report
        // it and then revert it.
        textField.setFocusLostBehavior(JFormattedTextField.PERSIST);
        textField.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                validateStartDate(textField);
            }
        });
        
        textField.setValue(option.getValue());
        this.componentToPS.put(textField, option);
        Dimension size = textField.getMaximumSize();
        size.setSize(size.getWidth(), textField.getMinimumSize().getHeight());
        textField.setMaximumSize(size);
        GridBag.addTo(panel, textField, 1, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, comp_insets);
        
        JButton changeButton = new JButton(new ImageIcon(this.classLoader.getResource("images/Date.gif")));
        changeButton.setToolTipText(rb.getString(PSView.rbPrefix + "startDate.tooltip" + PSView.rbSuffix));
        // The button's popup is limited by the option's extra setting date. The flag tells it
        // whether this is the start date, by matching the name StartOption.
        changeButton.addActionListener(new DateTimeListener(
                model.getTimeInterval(),
                textField,(Date)option.getExtraSettingValue(),
                option.getName().equals("StartOption")));
        GridBag.addTo(panel, changeButton, 2, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0, 6, 0));
        changeButton.setHorizontalTextPosition(SwingConstants.RIGHT);
        changeButton.setHorizontalAlignment(SwingConstants.LEADING);
        changeButton.setContentAreaFilled(false);
        
        // The field and button start in the checkbox's state, so an unchecked option shows its
        // date but cannot edit it.
        textField.setEnabled(checkBox.isSelected());
        changeButton.setEnabled(checkBox.isSelected());
		GridBag.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1.0, 0.0);
        rowCount++;
        
        DatetimeFixedListener listener = new DatetimeFixedListener(checkBox, textField, changeButton, option.getValue());
        this.psToComponent.put(option, listener);
        checkBox.addActionListener(listener);
    }
        

    /**
     * Handles focus loss on a date field. Unparsable text beeps, shows the expected format with
     * today's date as an example, and reverts. A date the model rejects as a start date reverts
     * with its own message. Otherwise the date is committed and sent to the model.
     */
    private void validateStartDate(final JFormattedTextField textField){        
        try {
            if (textField.isEditValid()==false) {  //The text is invalid.
                Toolkit.getDefaultToolkit().beep();
                java.text.Format format=dateFormat.getFormat();
                String formatName="";
                if(format instanceof SASFormat)
                    formatName=((SASFormat)format).getName();
                else if(format instanceof java.text.SimpleDateFormat)
                    formatName=((java.text.SimpleDateFormat)format).toPattern();
                // The message gets the format name (or pattern for a SimpleDateFormat) and today's
                // date formatted with it, so the user sees a concrete example.
                String message =MessageFormat.format(rb.getString(PSView.rbPrefix + "invaliddateForemat"+".fmt"+PSView.rbSuffix),new Object[]{formatName,format.format(new Date())});
                
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(textField),message);
                // Setting the current value again redraws the text from the last committed value,
                // discarding the typed text.
                textField.setValue(textField.getValue());//revert the text
                textField.postActionEvent();
            } else if (!model.isStartDateValid((Date)textField.getFormatter().stringToValue(textField.getText()))) {
                MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(textField),rb.getString(PSView.rbPrefix+"startdateAfterEnddate"+PSView.rbSuffix));
                textField.setValue(textField.getValue());//revert the text
                textField.postActionEvent();
            }else{
                textField.commitEdit();
                textField.postActionEvent();
                textField.setValue(textField.getValue());
                // The change is sent to the model only after the commit, because
                // doSetProjectOption reads the field's value.
                doSetProjectOption((ProjectOption)componentToPS.get(textField), textField);
            }
        }
        catch (java.text.ParseException e1) {
        }
    }
        
    /**
     * Shows the current time ID format with an example date, and an Edit button that opens a
     * format picker. The label changes only if the model accepts the picked format.
     */
    private void createComponentsForFormatSetting(JPanel panel, ProjectOption option) 
    {            
        JLabel label = new JLabel(Util.getLabelWithoutMnemonic(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix)));
        label.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix)));
        GridBag.addTo(panel, label, 0, rowCount, 1, 1, 0.0, 0.0, label_insets);                     

        final JLabel formatValue = new JLabel(createFormatString(option.getValue().toString()));
        label.setLabelFor(formatValue);
        formatValue.setEnabled(option.isEnabled());
        Dimension size = formatValue.getMaximumSize();
        size.setSize((size.getWidth()), formatValue.getMinimumSize().getHeight());
        SpringUtilities.setPreferredHeight(formatValue,new Double((size.getHeight())).intValue());
        formatValue.setMaximumSize(size);
        
        this.psToComponent.put(option, formatValue);
        
         
        editButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString(this.rbPrefix + "EditButtonText" + PSView.rbSuffix)));
        editButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString(this.rbPrefix + "EditButtonText" + PSView.rbSuffix)));
        editButton.setEnabled(option.isEnabled());
            
        this.componentToPS.put(editButton, option); 
            
        editButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) 
            {      TimeIDFormatPopup popup = new TimeIDFormatPopup((java.awt.Dialog)SwingUtil.getWindowAncestor(editButton), option.getExtraSettingValue().toString()); 
                Object retValue = popup.select(e, rb.getString(rbPrefix  + "FormatPopup" + "Title" + rbSuffix), option.getValue());
                if(retValue != null){
							
                    if(doSetProjectOption(option, retValue.toString()))
                        formatValue.setText(createFormatString(retValue.toString()));
				}
            }
        });
            
        // Limits the label to its preferred width so GridBag does not stretch it past its text.
        formatValue.setMaximumSize(formatValue.getPreferredSize());
        GridBag.addTo(panel, formatValue, 1, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.NONE, comp_insets);
        GridBag.addTo(panel, editButton, 2, rowCount, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0,3, 6, 0));            
        GridBag.addTo(panel, Box.createHorizontalGlue(), 3, rowCount, 1, 1, 1.0, 0.0);
        rowCount++;
    }
    
    /**
     * Hands the whole row to a ReconcileHierarchyPanel built from the project and data
     * specification. The panel is given the specification's BY variables as a list.
     */
    private void createComponentsForReconciliationSetting(JPanel panel, ProjectOption option)
    {
        reconcileHierarchyPanel = new ReconcileHierarchyPanel(this.project, this.dataSpec,this.isNewProject, ActionEvent.ACTION_PERFORMED);
        
        // pass the ByVariables of the data specification as a list
        ByVariable byVar[] = this.dataSpec.getByVariables();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        List varList = new ArrayList();
        varList.addAll(Arrays.asList(byVar));
        reconcileHierarchyPanel.updateReconciliationOptions(varList);
         
        GridBag.addTo(panel, reconcileHierarchyPanel,0, rowCount,1,1,0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 6, 0));
            
        rowCount++;
    }
      
    /**
     * A single button spanning four columns that opens the accumulation dialog kept in accDialog.
     */
    private void createComponentsForAccumulationSetting(JPanel panel, ProjectOption option)
    {
        JButton accumulationButton = new JButton(rb.getString(this.rbPrefix + "AccumulationButtonText" + PSView.rbSuffix));
            
        accumulationButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (accDialog == null) {
                    JDialog parent = (JDialog) SwingUtilities.getWindowAncestor((Component)e.getSource());
                }
                accDialog.show();
            }
        });
        
        this.psToComponent.put(option, accumulationButton);
        this.componentToPS.put(accumulationButton, option);
        
        JPanel buttonPanel = new JPanel(new BorderLayout() );
        JPanel innerPanel = new JPanel(new BorderLayout());
        buttonPanel.add(innerPanel, BorderLayout.NORTH);
        innerPanel.add(accumulationButton, BorderLayout.WEST);
        
        GridBag.addTo(panel, buttonPanel, 0, rowCount, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 0));
        
        rowCount++;
    }
    
    /**
     * Builds a checkbox and, on the next row, an indented levels combo. The combo is usable only
     * when the checkbox is both enabled and selected. Both widgets map to the same option, so the
     * checkbox listener finds the combo through psToComponent.
     */
    private void createComponentsForESMOnly(JPanel panel, ProjectOption option)
    {
        JCheckBox checkBox = new JCheckBox(rb.getString(this.rbPrefix + option.getName() + PSView.rbSuffix));
        checkBox.setEnabled(option.isEnabled());
                
        // The checkbox state comes from the option's extra setting value, which must be a Boolean;
        // the cast fails otherwise.
        checkBox.setSelected(((Boolean)option.getExtraSettingValue()).booleanValue());
        GridBag.addTo(panel, checkBox, 0, rowCount,4,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0,5,6,0));
        rowCount++;
        componentToPS.put(checkBox,option);
        
        JLabel label = new JLabel(rb.getString(this.rbPrefix + "NumberOfLevels" + PSView.rbSuffix));
        label.setBorder(new EmptyBorder(0,27,0,0));
        GridBag.addTo(panel, label, 0, rowCount,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,6,0));
                
        JComboBox values = new JComboBox(option.getConstraintXref().keySet().toArray());
        values.setSelectedItem(option.getValue());
        values.setEnabled(checkBox.isEnabled() && checkBox.isSelected());
        values.setPreferredSize(new Dimension(values.getPreferredSize().width+20,values.getPreferredSize().height));
        GridBag.addTo(panel,values,1,rowCount,3,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,6,0));
        rowCount++;
        componentToPS.put(values,option);
        psToComponent.put(option,values);
        
        checkBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The checkbox state is sent as a Boolean value, not as the enabled flag, and the
                // combo follows the checkbox whatever the model returns.
                doSetProjectOption((ProjectOption)componentToPS.get(e.getSource()), e.getSource());
                ((JComboBox) psToComponent.get(componentToPS.get(e.getSource()))).setEnabled(((JCheckBox)e.getSource()).isSelected());
			}
        });
        
        values.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                // Any item event sends the combo's current item to the model; nothing is rolled
                // back on refusal.
                doSetProjectOption((ProjectOption)componentToPS.get(e.getSource()), e.getSource());
            }
        });
    }
    
    /**
     * Formats today's date with the named format and returns a localized "name plus example"
     * string. If formatting throws IllegalArgumentException or yields null, the bare name is
     * returned.
     */
    private String createFormatString(String format)
    {
        SASFormat systemFormat = SASFormat.getInstance(format);
        String formattedString = null;
        
        try {
            formattedString = systemFormat.format(new Date());
        } catch (IllegalArgumentException e) {
            formattedString = null;
        }
        
        if (formattedString == null)
            return format;
        
        return MessageFormat.format(rb.getString(PSView.rbPrefix + "SystemFormatExample" + ".fmt"), new Object [] {format, formattedString}).trim();
    }
    
    /**
     * Redraws one widget from its option without writing back to the model, then redraws the
     * option's dependents. The object passed in must be the psToComponent entry for this option's
     * type.
     */
    private void doSetComponentValue(ProjectOption option, Object component) 
    {
        switch (option.getType()) {
            case 1:
            case 13:
            case 14:
            {
                JCheckBox checkBox=(JCheckBox)component;
                checkBox.setSelected(option.isEnabled());
                break;
            }
            case 3:
            {
                JSpinner spinner = (JSpinner)component;
                
                // The reseter is switched off while setValue runs, so the programmatic change does
                // not come back through doSetProjectOption.
                setSpinnerResetersEnabled(spinner, false);
                spinner.setValue((Float) option.getValue());
                
                if (spinner.isEnabled() != option.isEnabled())
                    spinner.setEnabled(option.isEnabled());
                setSpinnerResetersEnabled(spinner, true);
                // Also syncs the optional enabling checkbox that the reseter holds, if there is
                // one.
                setOptionalSpinnersEnabled(spinner, option.isEnabled());
                break;
            }
            case 4:
            {
                JSpinner spin = (JSpinner) component;
                
                setSpinnerResetersEnabled(spin, false);
                spin.setValue((Integer) option.getValue());
                
                if (spin.isEnabled() != option.isEnabled())
                    spin.setEnabled(option.isEnabled());
                setSpinnerResetersEnabled(spin, true);
                setOptionalSpinnersEnabled(spin, option.isEnabled());
                break;
            }
            case 5:
            {
                JComboBox comboBox=(JComboBox)component;
                // The ComboListener stays off until the next item event, which it swallows and
                // then turns itself back on.
                setComboListenerEnabled(comboBox, false);
                comboBox.getModel().setSelectedItem(option.getValue());
                if(comboBox.isEnabled() != option.isEnabled())
                    comboBox.setEnabled(option.isEnabled());
                break;
            }
            case 8:
            {
                DatetimeFixedListener listener=(DatetimeFixedListener) component;
                listener.setValue(option.isEnabled(), option.getValue());
                break;
            }
            case 6:
            {
                JCheckBox catCheckBox = (JCheckBox)component;
                catCheckBox.setSelected(option.isEnabled());
                // Relies on the CatalogListener being the checkbox's first and only action
                // listener, as createComponentsForCatalogSetting sets up.
                CatalogListener listener = (CatalogListener)catCheckBox.getActionListeners()[0];
                listener.updateComponentValues(option);
                break;
            }
            case 9:
            {
                ((JButton)component).setEnabled(option.isEnabled());
                break;
            }
            default:
                break;
        }
        updateDependents(option);
    }
        
    /**
     * The one path for sending a widget change to the model. It branches on the option's type and
     * on the kind of component, reverts the widget when the model refuses, updates dependents on
     * success, and runs any post-update prompt the model flagged even after a refusal.
     */
    private boolean doSetProjectOption(ProjectOption option, Object component)
    {
        boolean result = false;
        
        switch (option.getType()) {
            case 1:
            case 13:
            case 14:
            {
                JCheckBox checkBox = (JCheckBox)component;
                // Before toggling DoNotAllowNegativeForecast, the reconciliation panel's
                // allocation order is handed to the model.
                if(reconcileHierarchyPanel != null && option.getName().equals("DoNotAllowNegativeForecast")) {
                    model.setAllocationOrder(reconcileHierarchyPanel.getAllocationOrder());
                }
                
                result = this.model.setProjectOptionEnabled(option, checkBox.isSelected());
                
                if (!result) {
                    // A refused change flips the checkbox back, so the widget keeps showing the
                    // model's state.
                    checkBox.setSelected(!checkBox.isSelected());
                } else if(option.getName().equals("DoNotAllowNegativeForecast"))
                    this.allowNegativeForecast = checkBox.isSelected();
                break;
            }
            case 3:
            case 4: {
                
                // For numeric options, a checkbox means the enabling checkbox; success enables or
                // disables the spinner stored in psToComponent.
                if(component instanceof JCheckBox){
                    JCheckBox box = (JCheckBox) component;
                    result = this.model.setProjectOptionEnabled(option, box.isSelected());
                    
                    if(!result) {
                        box.setSelected(!box.isSelected());
                    } else {
                        JSpinner child = ((JSpinner)psToComponent.get(option));
                        child.setEnabled(box.isSelected());
                    }
                }
                else {
                    // Otherwise the component is the SpinnerReseter itself, whose accepted value
                    // moves forward on success or is written back on refusal.
                    SpinnerReseter spinner = (SpinnerReseter)component;
                    result = this.model.setProjectOptionValue(option, spinner.getValue());
                    
                    if (result)
                        spinner.acceptValue();
                    else
                        spinner.resetValue();
                }
                
                break;
            }
            case 5:
            {
                if(component instanceof JCheckBox) {
                    JCheckBox checkBox = (JCheckBox)component;
                    result = this.model.setProjectOptionEnabled(option, checkBox.isSelected());
                    
                    if(!result) {
                        checkBox.setSelected(!checkBox.isSelected());
                    } else {
                        JComboBox child = ((JComboBox)psToComponent.get(option));
                        child.setEnabled(checkBox.isSelected());
                    }
					
                }
                else if(component instanceof JRadioButton) {
                    JRadioButton radio = (JRadioButton)component;
                    // For Identify, the radio button's action command (BOTH, REG or ARIMA) is the
                    // stored value.
                    result = this.model.setProjectOptionValue(option, radio.getActionCommand());
                }
                else {
                    JComboBox comboBox=(JComboBox)component;
                    result = this.model.setProjectOptionValue(option, comboBox.getSelectedItem());
                                
                    if(!result){
                        // After a refusal the combo shows the model's value again, with the
                        // listener off so the rollback does not recurse.
                        setComboListenerEnabled(comboBox, false);
                        comboBox.getModel().setSelectedItem(option.getValue());
		                                    
                    }
				}
                
                break;
            }
            case 8:
            {
                if(component instanceof JCheckBox){
                    // For a date option, the checkbox toggles the enabled flag, while the text
                    // field sends its committed Date value.
                    result = this.model.setProjectOptionEnabled(option, ((JCheckBox)component).isSelected());
                }
                else{
                    JFormattedTextField textField=(JFormattedTextField)component;
                    result = this.model.setProjectOptionValue(option, textField.getValue());
                }
                
                break;
            }
            case 9:
            {
                result = this.model.setProjectOptionValue(option, component);
                break;
                        
            }
            case 16:
            {
				
                // For format options, the component is the chosen format, converted to a string.
                String format = (String)component.toString();
                result = this.model.setProjectOptionValue(option, format);
                break;
            }
            case 22: {
                if(component instanceof JCheckBox) {
                    Boolean isSelected = new Boolean(((JCheckBox)component).isSelected());
                    result = this.model.setProjectOptionValue(option, isSelected);
                }
                else {
                    result = this.model.setProjectOptionValue(option, ((JComboBox)component).getSelectedItem());
                }
                break;
            }
            default:
                break;
        }
        
        if (result)
            updateDependents(option);
        // A nonzero post-update action from the model triggers a follow-up dialog;
        // doPostUpdateAction resets it afterwards.
        if (this.model.getPostUpdateAction() != 0)
            doPostUpdateAction(this.model.getPostUpdateAction());
        return result;
    }
        
    /**
     * Redraws each dependent of the option, in the order the option lists them.
     */
    private void updateDependents(ProjectOption option)
    {
        List dependents = option.getDependents();
        
        Iterator iter = dependents.iterator();
        
        while (iter.hasNext())
            updateComponentFromOption((ProjectOption)iter.next());
    }
    
    /**
     * Redraws a dependent option's widget from the model. Cases cover checkboxes, spinners, combos
     * or the Identify radios, date rows, weekend buttons, value labels and format labels; other
     * types are left unchanged.
     */
    private void updateComponentFromOption(ProjectOption option) {
        Object component = this.psToComponent.get(option);
        
        switch (option.getType()) {
            case 1:
            case 13:
            case 14:
                JCheckBox box = ((JCheckBox)component);
                box.setSelected(option.isEnabled());
                if(option.isDependent()){
                    Object value =option.getExtraSettingValue();
                    
                    if(value!=null && value instanceof Boolean){
                        boolean enabled=((Boolean)value).booleanValue();
                        box.setEnabled(enabled);
                        
                    }
                }
                break;
            case 3:
            case 4:
            {
                // Reseters are disabled around setValue so redrawing a dependent does not send the
                // value back to the model.
                JSpinner spinner = ((JSpinner)component);
                setSpinnerResetersEnabled(spinner, false);
                spinner.setValue((Number)option.getValue());
                spinner.setEnabled(option.isEnabled());
                setSpinnerResetersEnabled(spinner, true);
                break;
            }
            case 5:
            {
                if(!option.getName().equals("Identify")) {
                    JComboBox comboBox = (JComboBox)component;
                    setComboListenerEnabled(comboBox, false);
                    
                    // With allowNegativeForecast true, Log is taken out of the transform list. If
                    // Log was the current value, a warning is shown, the selected Log entry is
                    // removed and None is selected.
                    if(this.allowNegativeForecast && option.getName().equals("TransformTypeOption")) {
                        if(!((String)option.getValue()).equalsIgnoreCase("Log")){
                            for(int i=0;i<comboBox.getItemCount();i++){
                                String value=(String) comboBox.getItemAt(i);
                                if(value.equalsIgnoreCase("Log")){
                                    comboBox.removeItemAt(i);
                                    break;
								}
							}
							comboBox.getModel().setSelectedItem(option.getValue());
						}
						else {
							GenericOptionPane.showMessageDialog(mainPanel,
								rb.getString(PSView.rbPrefix + "negativeSeries" + ".logTransform" + ".message" + PSView.rbSuffix),
								rb.getString("Property" + ".errorDialog" + ".title" + PSView.rbSuffix), JOptionPane.WARNING_MESSAGE);
							comboBox.removeItemAt(comboBox.getSelectedIndex());
							
							comboBox.getModel().setSelectedItem("None");
						}
					}
                    else if(!this.allowNegativeForecast && option.getName().equals("TransformTypeOption")){
                        
                        // With allowNegativeForecast false, the full value list is rebuilt from
                        // the option, which brings Log back, and the model's value is selected
                        // again.
                        Object[] stringValues = null;
                        
                        Map constraintMap=option.getConstraintXref();
                        if(constraintMap!=null)
                            stringValues=constraintMap.keySet().toArray();
                        else{
                            StringOptionConstraint constraint = (StringOptionConstraint)option.getConstraint();
                            stringValues = constraint.getValues().toArray();
                        }
                        
                        comboBox.setModel(new DefaultComboBoxModel(stringValues));
                        comboBox.getModel().setSelectedItem(option.getValue());
                        
					}
                    else{
                        comboBox.getModel().setSelectedItem(option.getValue());}
                    comboBox.setEnabled(option.isEnabled());
                }
                else {
                        identifyArima.setEnabled(option.isEnabled());
                        identifyBoth.setEnabled(option.isEnabled());
                        identifyReg.setEnabled(option.isEnabled());
                }
                break;
            }
            case 8:{
                DatetimeFixedListener listener=(DatetimeFixedListener)component;
                listener.setValue(option.isEnabled(), option.getValue());
                
                break;
            }
            case 9:{
                ((JButton)component).setEnabled(option.isEnabled());
                break;
            }
            case 12:{
                JLabel label = (JLabel)component;
                label.setText(option.getValue().toString());
                break;
            }
            case 16:{
                JLabel formatLabel = (JLabel)component;
                formatLabel.setText(createFormatString(option.getValue().toString()));
                formatLabel.setEnabled(option.isEnabled());
                editButton.setEnabled(option.isEnabled());
                break;
            }            
        }
    }
            
    
    /**
     * Sends a chosen catalog path to the model and shows it in the text field only if it is
     * accepted.
     */
    private void doSetCatalogOptionValue(ProjectOption option, Object value, JTextField textbox) {
        boolean result = this.model.setProjectOptionValue(option, value);
        
        if (result)
            textbox.setText(value.toString());
    }
	
    /**
     * Redraws every option of a group from the model. updatingGroupValues stays true meanwhile so
     * ComboListener ignores the selections this causes. A null group list does nothing.
     */
    private void updateGroupValues(int group) {
        List projectOptions = this.model.getPSGroup(group);
        
        if(projectOptions == null) return;
        
        this.updatingGroupValues = true;
        Iterator iter = projectOptions.iterator();
        
        while (iter.hasNext()) {
            ProjectOption option = (ProjectOption)iter.next();
            Object component = this.psToComponent.get(option);
			
            doSetComponentValue(option, component);
        }
        this.updatingGroupValues = false;		
    }
	
    /**
     * Shows the dialog that matches the model's post-update code, then always clears the code.
     * Code 2 confirms negative overrides, code 1 offers the equal split choice, and code 3 warns
     * about the interval.
     */
    private void doPostUpdateAction(int action) {
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
        int result = 0;
        
        switch (action) {
            case 2:
            {
                result = GenericOptionPane.showConfirmDialog(dialog,
                        rb.getString(PSView.rbPrefix  + "NegativeOverridesWarning" + PSView.rbSuffix),
                        rb.getString(PSView.rbPrefix  + "ApplicationTitle" + PSView.rbSuffix),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                // Cancel means negative overrides stay allowed; OK or closing the dialog disallows
                // them. The returned option's checkbox is set to match.
                boolean allowNegative = (result == JOptionPane.CANCEL_OPTION) ? true : false;
                
                ProjectOption negOverridesOption = this.model.setAllowNegativeOverrides(allowNegative);
                if (negOverridesOption != null) {
                    JCheckBox negOverridesCheckbox = (JCheckBox)this.psToComponent.get(negOverridesOption);
                    negOverridesCheckbox.setSelected(allowNegative);
                }
                
                break;
            }
            case 1: {
                EqualSplitDialog choiceDialog = new EqualSplitDialog(dialog);
                choiceDialog.show();
                
                int choice = choiceDialog.getUserChoice();
                
                // Choice 0 switches the model's disaggregation method and sets allocation order 2
                // on the reconciliation panel. A data error goes to the application handler first
                // and falls back to the model's dialog.
                if(choice == 0) {
                    model.setDisaggregationMethodtoUpdated();
                    try {
                        reconcileHierarchyPanel.setAllocationOrder(2);
                    } catch (DataSpecificationException e) {
                        if(!ApplicationErrorHandler.handleException(e))
                            model.popupMesssageDialog(e);
                    }
                }
                
                break;
            }
            case 3:{
                JOptionPane.showMessageDialog(dialog,
                        rb.getString(PSView.rbPrefix  + "InvalidIntervalMessage" + PSView.rbSuffix),
                        rb.getString(PSView.rbPrefix  + "ApplicationTitle" + PSView.rbSuffix),
                        JOptionPane.WARNING_MESSAGE);
                
                break;
                
            }
            default:
                break;
        }
        
        this.model.resetPostUpdateAction();
    }
    

    
    
    /**
     * @return Returns the mainPropertyPanelSize specifying the size of the property panel.
     */
    private Dimension getMainPropertyPanelSize() {
        // A third of the screen height and half its width; for example, 1920×1080 gives 960×360.
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height*1)/3;
        int width = (size.width*1)/2;
        return new Dimension(width, height);
    }

    /**
     * @return Returns the GroupListSize representing the size of the list that allows the switching across groups.
     */
    private Dimension getGroupListSize() {
        // A sixth of the width and a third of the height plus 25; for example, 1920×1080 gives
        // 320×385.
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height*1)/3+25;
        int width = (size.width*1)/6;
        return new Dimension(width, height);
    }


    /**
     * @return Returns the mainPanelSize specifying the size of the main panel.
     */
    private Dimension getMainPanelSize() {
        // Two thirds of the width and half the height; for example, 1920×1080 gives 1280×540.
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height*1)/2;
        int width = (size.width*2)/3;
        return new Dimension(width, height);
    }
    
    /**
     * @return Returns the FormatTableSize specifying the size of the Date Time format table.
     */
    private Dimension getFormatTableSize() {
        // An eighth of the width and a sixth of the height; for example, 1920×1080 gives 240×180.
        Dimension size = ScreenSettings.getScreenSize();
        int height = (size.height*1)/6;
        int width = (size.width*1)/8;
        return new Dimension(width, height);
    }
    
    /**
     * Cleans up the settings if the user has cancelled.
     * The time interval is set back to the one in effect before the dialog was opened,
     * and the project task for the current stage is run again if there is one.
     */
    public void cancelTimeIdSettings() {
       // Searches the mapped options for the first one named Interval. If the time interval
       // snapshot is null or equal to its value, nothing happens; otherwise the snapshot is
       // written back.
       Iterator itr = componentToPS.keySet().iterator();
       Object comp;
       while(itr.hasNext()) {
           comp = itr.next();
           ProjectOption ps = (ProjectOption)componentToPS.get(comp);
           if(ps == null) continue;
           if(ps.getName().equals("Interval")) {
               if(current_time_interval == null || current_time_interval.equalsIgnoreCase((String)ps.getValue()))
                   break;
               // After restoring the interval, the project's current-stage task is rerun under a
               // wait cursor when the code is not 125 and the OK button is inside a window. A
               // project error ends the rerun with no message.
               model.setProjectOptionValue(ps, current_time_interval);
               try {
                  int task = project.getTaskToRunAtCurrentStage(false); 
                  // 125: no task to run
                  if(task != 125) {
                      Window w = SwingUtilities.getWindowAncestor(okButton);
                      if(w != null) {
                          w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                          project.run(project.getTaskToRunAtCurrentStage(false));
                          w.setCursor(Cursor.getDefaultCursor());
                      }
                  }
               }
               catch(ForecastingProjectException e) {
               }
               break;
           }
        }
    }
    
    /**
     * Turns every ComboListener on a combo on or off while leaving other item listeners alone.
     * Callers switch listeners off before selecting items programmatically.
     */
    private static void setComboListenerEnabled(JComboBox comboBox, boolean enabled) {
        EventListener [] listeners = comboBox.getListeners(ItemListener.class);
        for(int i=0;i<listeners.length;i++) {
            if(listeners[i] instanceof ComboListener)
                ((ComboListener)listeners[i]).setEnabled(enabled);
        }
    }
    
    /**
     * Same idea for spinners: only SpinnerReseter change listeners are switched.
     */
    private static void setSpinnerResetersEnabled(JSpinner spinner, boolean enabled) {
        EventListener [] listeners = spinner.getListeners(ChangeListener.class);
        for(int i=0;i<listeners.length;i++) {
            if(listeners[i] instanceof SpinnerReseter)
                ((SpinnerReseter)listeners[i]).setEnabled(enabled);
        }
    }
    
    /**
     * Pushes the enabled state into the enabling checkbox held by each SpinnerReseter; rows
     * without one ignore it.
     */
    private static void setOptionalSpinnersEnabled(JSpinner spinner, boolean enabled) {
        EventListener[] listeners = spinner.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof SpinnerReseter)
                ((SpinnerReseter)listeners[i]).setCheckBoxSelected(enabled);
        }
    }
    
    
    /**
     * Reports whether the time interval is to be saved from the manual settings, as set by the
     * constructor or the wizard radio buttons.
     */
    public boolean timeIntervalManuallySet(){
        return this.manuallySetTimeInterval;
    }
    
    /**
     * Listens on a spinner and remembers the last value the model accepted. A change is sent
     * through doSetProjectOption with this listener as the component. On refusal resetValue writes
     * the old value back into the spinner model, which notifies listeners again.
     */
    private class SpinnerReseter implements ChangeListener {
        private SpinnerModel model;
        private Object oldValue;
        private boolean enabled;
        private JCheckBox checkBox;
        
        public SpinnerReseter(SpinnerModel model,JCheckBox checkBox) {
            this.model = model;
            this.oldValue = model.getValue();
            this.enabled = true;
            this.checkBox=checkBox;
        }
        
        public void stateChanged(ChangeEvent ae) 
        {
            // The event source is the JSpinner, which componentToPS maps to its option. Changes
            // are ignored while the reseter is switched off.
            ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
            
            if (option != null && this.enabled)
                doSetProjectOption(option, this);
        }
        
        public Object getValue() {
            return this.model.getValue();
        }
        
        public void acceptValue() {
            this.oldValue = this.model.getValue();
        }
        
        public void resetValue() {
            this.model.setValue(this.oldValue);
        }
        
        public boolean isEnabled() {
            return this.enabled;
        }
        
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        
        public void setCheckBoxSelected(boolean selected) {
            if(this.checkBox != null) {
                this.checkBox.setSelected(selected);
            }
        }
        
    }
    
    @Override
	public void doDefaultButtonAction(ActionEvent ae) {
        if(editingTextField)
            return; /* Skip the default button action while a text field is being edited,
                         otherwise validation may occur twice if the event
                         is caused by hitting the return key in the text field.
                         */
		saveSettings();
	}
    
    /**
     * Enables or disables a panel and all its children in one click, and sets
     * manuallySetTimeInterval to the same flag, so the wizard radio choice also picks the save
     * path.
     */
    private class ComponentEnabler implements ActionListener {
        
        private boolean enable;
        private JComponent comp;
        
        public ComponentEnabler(boolean enable, JComponent comp) {
            this.enable = enable;
            this.comp = comp;
        }
        
        public void actionPerformed(ActionEvent e) {
            this.comp.setEnabled(enable);
            SwingUtil.setChildrenEnabled(comp, enable);
            PSView.this.manuallySetTimeInterval = enable;
        }
        
        
        
    }
    
    /**
     * Item listener for generated combos. It remembers the last accepted item for rollback. A
     * disabled listener swallows the next event and turns itself back on, which the rollback
     * sequences below rely on.
     */
    private class ComboListener implements ItemListener {
        private boolean enabled = true;
        private Object oldValue;
        public ComboListener(Object oldValue) {
            this.oldValue = oldValue;
        }
        
        public void itemStateChanged(ItemEvent ae)
        {
            // A wait cursor covers the handling, and every return path sets it back.
            Window w = SwingUtilities.getWindowAncestor(getViewComponent());
            
            if(w != null)
                w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            if(this.enabled) {
            
                if (!updatingGroupValues)
                {
                    ProjectOption ps = (ProjectOption)componentToPS.get(ae.getSource());
                    
                    if (ps != null ) {
                    
                    
                        if (ps.getName().equals("Interval")) {
                        
                            // The map turns displayed interval names into interval codes for the
                            // chosen and the stored value. Choosing one shorter than the stored
                            // interval, other than NONE, asks for confirmation.
                            Map map = ps.getConstraintXref();
                            String baseIntervalName = ((JComboBox)ae.getSource()).getSelectedItem().toString();
                            String baseinterval = (String)map.get(baseIntervalName);
                            String detectedIntervalName=(String) ps.getValue();
                            String detectedIntvl = (String)map.get(detectedIntervalName);
                        
                            if(detectedIntvl != null && baseinterval != null) {
                                if(TimeIntervalUtility.isLessThan(baseinterval,detectedIntvl) && !baseinterval.equalsIgnoreCase(BaseTimeInterval.NONE.toString()) ){
                                    Window parent = SwingUtilities.getWindowAncestor(getViewComponent());
                                    Object[] args={baseIntervalName, detectedIntervalName};
                                    String[] buttonString={rb.getString(rbPrefix  + "proceed"+".button" + rbSuffix),rb.getString(rbPrefix  + "cancel"+".button" + rbSuffix)};
                                    int option=GenericOptionPane.showOptionDialog(parent,
                                            MessageFormat.format(rb.getString(PSView.rbPrefix+ "detectedTimeInterval" + ".fmt" + PSView.rbSuffix),args),
                                            rb.getString("Property" + ".errorDialog"+".title"+rbSuffix),
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.WARNING_MESSAGE,
                                            null,
                                            buttonString,
                                            buttonString[0]);
                                            
                                    // On cancel, clearing to index -1 and then reselecting the old
                                    // item makes each step fire one event, and each disable
                                    // swallows one, so the rollback does not re-enter the handler.
                                    if (option !=  JOptionPane.OK_OPTION) {setEnabled(false);((JComboBox)ae.getSource()).setSelectedIndex(-1); setEnabled(false);((JComboBox)ae.getSource()).setSelectedItem(this.oldValue); setEnabled(false); if(w != null) w.setCursor(Cursor.getDefaultCursor()); return;}
                                    else {
                                        model.setActionSource(ae.getSource());
                                        // Disabling after the user confirms swallows the next
                                        // event from the same selection change, so the warning is
                                        // not shown twice.
                                        setEnabled(false);
                                    }
                                }
                            }
                            // For an existing project outside the wizard, changing to an interval
                            // other than NONE first warns that all overrides will be removed.
                            // Cancel rolls back the same way.
                            if(!isNewProject && group != NEW_PROJECT_WIZARD && !baseinterval.equalsIgnoreCase(BaseTimeInterval.NONE.getLocalizedName())) {
                                String[] buttonString={rb.getString(rbPrefix  + "proceed"+".button" + rbSuffix),rb.getString(rbPrefix  + "cancel"+".button" + rbSuffix)};
							
                                int option =
                                        GenericOptionPane.showOptionDialog(SwingUtil.getWindowAncestor((Component)ae.getSource()),
                                        rb.getString(PSView.rbPrefix+ "removeAllOverrides" + ".warning" + PSView.rbSuffix),
                                        rb.getString(PSView.rbPrefix + "removeAllOverrides" + ".warning" + ".title" + PSView.rbSuffix),
                                        JOptionPane.DEFAULT_OPTION,
                                        JOptionPane.WARNING_MESSAGE,
                                        null,
                                        buttonString,
                                        buttonString[0]);
                                        
                                //Stop Saving. Reset combo-box.
					            if (option !=  JOptionPane.OK_OPTION) {setEnabled(false);((JComboBox)ae.getSource()).setSelectedIndex(-1); setEnabled(false);((JComboBox)ae.getSource()).setSelectedItem(this.oldValue); setEnabled(false); if(w != null) w.setCursor(Cursor.getDefaultCursor()); return;}
                                else {
                                    model.setActionSource(ae.getSource());
                                    setEnabled(false);
                                }
                            }
                        }
                        // On success the accepted item becomes the rollback value. The wizard Next
                        // button is enabled unless that item is a single space.
                        if (doSetProjectOption(ps, ae.getSource())) {
                            this.oldValue =((JComboBox)ae.getSource()).getSelectedItem();
                            if(nextButton != null) {
                                nextButton.setEnabled((((String)this.oldValue).compareTo(" ") == 0) ? false : true);
                            }
                        }
                        else {
                            // On refusal the combo is rolled back to the last accepted item using
                            // the clear-then-reselect sequence.
                            setEnabled(false);
                            ((JComboBox)ae.getSource()).setSelectedIndex(-1);
                            setEnabled(false);
                            ((JComboBox)ae.getSource()).setSelectedItem(this.oldValue);
                            setEnabled(false);
                            if(nextButton != null) {
                                nextButton.setEnabled((((String)this.oldValue).compareTo(" ") == 0) ? false : true);
                            }
                        }
                        
                    }
                
                }
            }
            else
                this.enabled = true;
            
            if(w != null)
                w.setCursor(Cursor.getDefaultCursor());            
            
        }
		
        
        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        
        public void actionPerformed(ActionEvent e) {
        }
        
    }
    
    /**
     * Opens a start or end date picker for a date row. It reads the current interval from the data
     * specification at click time, so later interval changes are reflected.
     */
    private class DateTimeListener implements ActionListener {
        private TimeInterval timeInterval;
        private JFormattedTextField textField;
        private Date boundingDate;
        private boolean isStartDate;
        public DateTimeListener(TimeInterval timeInterval, JFormattedTextField textField, Date boundingDate, boolean isStartDate) {
            this.timeInterval = timeInterval;
            this.textField = textField;
            this.boundingDate = boundingDate;
            this.isStartDate = isStartDate;
        }
        
        public void actionPerformed(ActionEvent ae) {
            TimeInterval timeInterval = dataSpec.getTimeID().getTimeInterval();
            StartEndDatePopup popup = new StartEndDatePopup(boundingDate,
                    IntervalPeriodUtil.getInstance(dataSpec),
                    dataSpec.getDateTimeFormat(),
                    timeInterval.getBaseIntervalName(),
                    timeInterval.getMultiplier(),
                    timeInterval.getShift(),
                    isStartDate);
            // The picker starts from the field's current value. A non-null choice is written to
            // the field and sent to the model; a refusal restores the previous value.
            Object value = popup.select(ae, rb.getString(rbPrefix  + "DateTimeChooser" + rbSuffix), textField.getValue());
            
            if (value != null) {
                Object oldValue = this.textField.getValue();
                this.textField.setValue(value);
                
                if (!doSetProjectOption((ProjectOption)componentToPS.get(this.textField), this.textField))
                    this.textField.setValue(oldValue);
            }
        }
        
    }
    
    /**
     * Ties a date row's checkbox, field and calendar button together. A click enables the field
     * and button and sends the checkbox state to the model. setValue redraws all three from the
     * model without firing the model update.
     */
    private class DatetimeFixedListener implements ActionListener{
        private JCheckBox checkBox;
        private JFormattedTextField textField;
        private JButton button;
        private Object oldValue;
        
        public DatetimeFixedListener(JCheckBox checkBox, JFormattedTextField textField, JButton button, Object initialValue) {
            this.checkBox = checkBox;
            this.textField=textField;
            this.button=button;
            this.oldValue = initialValue;
        }
        
        public void actionPerformed(ActionEvent e){
            JCheckBox checkBox=(JCheckBox)e.getSource();
            this.textField.setEnabled(checkBox.isSelected());
            this.button.setEnabled(checkBox.isSelected());
            doSetProjectOption((ProjectOption)componentToPS.get(checkBox),checkBox);
            
        }
        
        public void setValue(boolean enabled, Object value) {
            this.checkBox.setSelected(enabled);
            this.textField.setValue(value);
            this.textField.setEnabled(enabled);
            this.button.setEnabled(enabled);
        }
        
    }
    
    /**
     * Action listener form of the format Edit button. It opens the format picker for its option
     * and updates the label only when the model accepts the chosen format.
     */
    private class FormatListener implements ActionListener {
        private JLabel formatValue;
        private ProjectOption timeIDProjectOption;
        
        public FormatListener(JLabel formatValue) {
            this.formatValue = formatValue;
        }
        
        public FormatListener(ProjectOption timeIDProjectOption, JLabel formatValue) {
            this(formatValue);
            this.timeIDProjectOption = timeIDProjectOption;
        }
        
        public void actionPerformed(ActionEvent ae)
        {
            TimeIDFormatPopup popup = new TimeIDFormatPopup((java.awt.Dialog)SwingUtil.getWindowAncestor((java.awt.Component)ae.getSource()), timeIDProjectOption.getExtraSettingValue().toString()); 
            Object retValue = popup.select(
                    ae, 
                    rb.getString(rbPrefix  + "FormatPopup" + "Title" + rbSuffix),
                    timeIDProjectOption.getValue().toString());
            
            if (retValue != null)
                if (doSetProjectOption(timeIDProjectOption, retValue.toString()))
                    this.formatValue.setText(createFormatString(retValue.toString()));
        }
    }
    
    /**
     * Handles all four interactions of a catalog row. Browse picks a model list from the library;
     * the checkbox enables the row; Enter validates the path and saves; focus loss validates it.
     * oldText is the last path that passed validation.
     */
    private class CatalogListener implements ActionListener, FocusListener {
        private JTextField textField;
        private JButton browseButton;
        private JCheckBox checkBox;
        private String oldText;
        private boolean textReset = false;
        
        public CatalogListener(JButton browseButton, JTextField textField, JCheckBox checkBox) {
            this.textField = textField;
            this.oldText = textField.getText();
            this.browseButton  = browseButton;
            this.checkBox = checkBox;
        }
        
        public void actionPerformed(ActionEvent ae) 
        {
            Object source = ae.getSource();
            if (source instanceof JButton) {
                try {
                    String selectionPath = session.getCurrentLogicalServerName();
                    LibraryDrillDownChooser chooser = new LibraryDrillDownChooser(LibraryListDrillDown.SELECT_MODEL_LISTS, selectionPath, session);
                    chooser.setDrillDownLevel(LibraryTreeNode.NODE_TYPE_MODEL_LIST);                
                    // A chosen list is written to the model and the field. Showing the previous
                    // card and then the current one, on the event thread, forces the card to lay
                    // itself out again.
                    Object value = chooser.select(ae, rb.getString(rbPrefix  + "SelectModelSelectionList" + rbSuffix), null);

                    if (value != null) {
                        doSetCatalogOptionValue((ProjectOption)componentToPS.get(source), value.toString(), this.textField);
                        SwingUtilities.invokeLater(new Runnable() {
                            
                            public void run() {
                                cardLayout.show(mainPropertyPanel,Integer.toString(groupList.getSelectedIndex()-1));
                                cardLayout.show(mainPropertyPanel,Integer.toString(groupList.getSelectedIndex()));
                            }
                        });
                    }
                } catch(ForecastingSessionException e) {
                    model.popupMesssageDialog(e);
                }
            }
            else if (source instanceof JCheckBox) {
                ProjectOption option = (ProjectOption)componentToPS.get(ae.getSource());
                
                if (option != null) {
                    JCheckBox catalogCheck = (JCheckBox)source;
                    boolean result = PSView.this.model.setProjectOptionEnabled(option, catalogCheck.isSelected());
                    
                    if (result) {
                        this.browseButton.setEnabled(catalogCheck.isSelected());
                        this.textField.setEnabled(catalogCheck.isSelected());
                        // After enabling, focus moves to Browse, so the next step is picking a
                        // list.
                        this.browseButton.requestFocusInWindow();
                    } else
                        catalogCheck.setSelected(!catalogCheck.isSelected());
                }
            }
            else if(source instanceof JTextField) {
                // textReset stops the focus loss caused by saving from validating the same text a
                // second time.
                textReset = true;
                if(doCheck(ae))
                    saveSettings();
                textReset = false;
            }
        }
        
        /**
         * Splits the text on dots and requires exactly three parts, which are looked up in reverse
         * order. For example, "a.b.c" calls getIndexOfModelList("c", "b", "a"). Any other shape,
         * or an index of -1, restores the old text, shows an error and clicks the checkbox.
         */
        private boolean doCheck(ActionEvent ae) {
            BusyStateIndicator.setCursorBusy(true);
            if(LibraryModelHelper.getSessionHolder() == null)
                LibraryModelHelper.setSessionHolder(session);
            JTextField textArea = (JTextField)ae.getSource();
            String [] values = textArea.getText().split("[.]");
            int index = -1;
            
            if(values.length == 3)
                index = LibraryModelHelper.getIndexOfModelList(values[2], values[1], values[0]);
            BusyStateIndicator.setCursorBusy(false);
            if(index == -1) {
                this.textField.setText(this.oldText);
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(textArea);
                
                JOptionPane.showMessageDialog(dialog,
                        PSView.rb.getString(PSView.rbPrefix  + "InvalidModelSelectionListMessage" + PSView.rbSuffix),
                        PSView.rb.getString(PSView.rbPrefix  + "ApplicationTitle" + PSView.rbSuffix),
                        JOptionPane.ERROR_MESSAGE);
                // The click goes through actionPerformed's checkbox branch, so the model is asked
                // to flip the option's enabled state.
                checkBox.doClick();
                return false;
            }
            else
                this.oldText = this.textField.getText();
            // The text is stored only after it passes the lookup, and the result of the model call
            // is not checked.
            PSView.this.model.setProjectOptionValue((ProjectOption)componentToPS.get(textArea), textArea.getText());
            return true;
        }
        
        public void updateComponentValues(ProjectOption option) {
            browseButton.setEnabled(option.isEnabled());
            textField.setEnabled(option.isEnabled());
            textField.setText(option.getValue().toString());
        }
        
        /**
         * The focus flags feed doDefaultButtonAction, which does nothing while a catalog field is
         * being edited.
         */
        public void focusGained(FocusEvent e) {
            editingTextField = true;
        }
        
        public void focusLost(FocusEvent e) {
            editingTextField = false;
            if(textReset)
                return;
            doCheck(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
        }
        
        
    }
	
    
    /**
     * Optional wizard hook. Without it, ComboListener skips enabling Next.
     */
    public void setNextButton(JButton nextButton) {
        this.nextButton = nextButton;
    }
    
    /**
     * Same result as getTimeID: the model's current time ID, including accepted but unsaved
     * changes.
     */
    public TimeID getSelectedTimeID(){
        return model.getTimeID();
    }
    
}
