/*
 * Builds a Swing panel that lists the project's forecasting events in a sortable table and lets
 * the user create, edit, copy, combine, delete, re-status, import and export them. The private
 * constructor builds the table and buttons, lays them out, wires the listeners, sorts and then
 * sets button states, in that order, because each step uses components made by the earlier ones.
 * The button handlers delegate the real work to the ManageEventsModel and to the event editor
 * actions. Along the way they raise the shared eventRepChngdStatus from NONE to SELCT or DIAG, and
 * on close outside the wizard context a raised status opens an EventRepositoryChangedDialog.
 * Repository notifications arrive through processEvent, which sets flags that the add and edit
 * paths read.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.KeywordTimingValue;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TimingValue;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.button.ButtonFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryDrillDownChooser;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryListDrillDown;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.library.LibraryModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.CustomGlassPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceHoliday;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.ManageEventsModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
    * The ManageEventsScreen class deals with the management of the event
    * repository */

public class ManageEventsScreen implements Sortable, DomainEventSubscriber
{
    /* Model used by the screen */
    private ManageEventsModel manageEventsModel;
    /* Panel containing the view controls */
    private JPanel panel;
    /* Label containing information about the panel */
    private JMultilineLabel infolbl;
    /* Button for adding eventsto repository */
    private HtmlButton addEventButton;
    /* Button for saving event to repository */
    private HtmlButton saveEventButton;
    /* Button for creating an event */
    private JButton newButton;
    /* Button for editing an event */
    private JButton editButton;
    /* Button for copying an event */
    private JButton copyButton;
    /* Button for combining events */
    private JButton combineButton;
    /* Button for deleting an event */
    private JButton deleteButton;
    /* Button for closing the panel */
    private JButton closeButton;
    /* Button to trigver help */
     private JButton helpButton;
    /* Formatter to format date */
    private SASFormat dtFormat;
    /* Listener to handle sorting */
    private SortableHeaderListener headerListener;
    /* Sorting renderer used by the table */
    private SortButtonRenderer sortButtonRenderer = new SortButtonRenderer();
    /* Forecasting session holder */
    private ForecastingSessionHolder sessionHolder;
    /* Represents wheher a tabel selection change is in progress */
    private boolean tableSelectionChangeInProgress = false;
    /* Table containing events */
    private FSTable eventsTable;
    /* This flag is true if the event is modified and can be used to update the references of the event*/
    private boolean isEventModified = false;
    /* Status of the event */
    private String eventStatus;
    /**
     * DIAG, SELCT and NONE are the only values ever assigned to eventRepChngdStatus. Several
     * checks compare them with != instead of equals, so new code must assign these constants
     * themselves and not equal strings built elsewhere.
     */
    static String DIAG="diagnose";
    static String SELCT="select";
    static String NONE="none";
    /**
     * Context code passed to createInstance. Whenever it equals ManageEventsAction.WIZRAD_CONTEXT,
     * edit skips the reference check, delete takes the glass-pane path, added events do not change
     * the status, and close only disposes the dialog.
     */
    private int initContext;

    /* Represents whether the event repository has been modified using editing or copy etc.*/
    private String eventRepChngdStatus = NONE;
    /**
     * The bundle is static so that createInstance can read the panel title before any instance
     * exists; every label, option and message on this screen comes from it.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
    /**
     * The only way to build the screen, since the constructor is private. It builds a
     * DefaultManageEventsModel from the project and unit holders and passes in the localized panel
     * title; any ForecastingException from the model or from the constructor propagates to the
     * caller.
     */
    static ManageEventsScreen createInstance(ForecastingSessionHolder sessionHolder,
                                             ForecastingProjectHolder projectHolder,
                                             ForecastableUnitHolder unitHolder,
                                             int context) throws ForecastingException
    {
        ManageEventsModel mgEventsModel = new DefaultManageEventsModel(projectHolder,unitHolder);
        return new
            ManageEventsScreen(mgEventsModel,
                               rb.getString("ManageEventsScreen.eventInformationPanel.title.txt"),
                               sessionHolder,context);
    }

    private ManageEventsScreen(ManageEventsModel manageEventsModel, String title,
                               ForecastingSessionHolder sessionHolder,
                               int context )throws ForecastingException{
        // Registering for EventRepositoryEvent is what makes processEvent receive repository
        // notifications; without it isEventModified is never set and added events never change the
        // status.
        SubscriptionToken token = SubscriptionTokenFactory.createToken();
        token.register(this, EventRepositoryEvent.class);
        initContext= context;
        // The model's event table is wrapped in a TableMergeSortDecorator, which later code relies
        // on by casting the JTable's model back to that type. The five width fractions add up to
        // 1.0 (0.2 + 0.15 + 0.15 + 0.25 + 0.25), one for each column.
        this.eventsTable = new FSTable(new TableMergeSortDecorator(manageEventsModel.getEvents()),
                                   null, sortButtonRenderer,
                                   this.getTableScrollSize(),
                                   rb.getString("ManageEventScreen.eventsTable.empty.message.txt"),
                                   new double[]{ 0.2, 0.15, 0.15, 0.25, 0.25 });
        this.manageEventsModel = manageEventsModel;
        this.sessionHolder = sessionHolder;
        // The project's date-time format is kept for formatting dates in getEventOccurence and for
        // the combine dialog.
        this.dtFormat = manageEventsModel.getProjectHolder().getDataSpecificationHolder().getDateTimeFormat();
        // createUI must run before doLayout and registerListeners, because both use the buttons
        // and the label that it creates.
        createUI();
        customizeUI();
        doLayout();
        registerListeners();
        // Sorting runs after the listeners are registered, so the table model listener already
        // sees the reordered rows and updates the button states.
        this.initSortTableModels();
        this.setButtonStates();
        // Help is wired only when a help broker is available; otherwise the help button has no
        // action attached here.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if(hb != null){
            hb.enableHelpOnButton(this.helpButton, "fsapp_eventsmanage", null);
            hb.enableHelpKey(this.getView(), "fsapp_eventsmanage", null);
        }
    }

    /**
     * Installs the header click listener for sorting. The cast requires that the JTable model is
     * still the decorator from the constructor. The initial sort uses column 0 in the listener's
     * starting direction, and that column is marked as pressed so the header shows the matching
     * indicator.
     */
    private void initSortTableModels(){
        JTableHeader header = this.eventsTable.getJTable().getTableHeader();
        this.headerListener = new SortableHeaderListener(header,
                   (SortableTableModel)this.eventsTable.getJTable().getModel(),
                  0,
                  this, sortButtonRenderer);
          header.addMouseListener(headerListener);
          TableMergeSortDecorator sortTable = (TableMergeSortDecorator)this.eventsTable.getJTable().getModel();
          sortTable.sort(0, this.headerListener.isAscending());
          this.headerListener.setColumnPressed(0);
    }

    @Override
    public void sortAndRestoreSelection() {
        // Re-sorts using whatever column and direction the header listener currently holds, then
        // repaints so the new row order is drawn.
        TableMergeSortDecorator sortTable = (TableMergeSortDecorator)this.eventsTable.getJTable().getModel();
        sortTable.sort(this.headerListener.getSortedColumn(), this.headerListener.isAscending());
        this.eventsTable.getJTable().repaint();
   }

    /**
     * Creates every component that doLayout and registerListeners use. Each plain button gets both
     * its visible text and its mnemonic from a single resource string, split apart by Util.
     */
    private void createUI()
    {
        this.panel = new JPanel(new BorderLayout(15, 10));
        this.infolbl = new JMultilineLabel();
        this.infolbl.setText(ManageEventsScreen.rb.getString("ManageEventScreen.info.label.txt"));
        // The label's maximum width starts at the full screen width; the resize listener in
        // registerListeners later narrows it to the table's width once the panel has a real size.
        Dimension size = ScreenSettings.getScreenSize();
        int width = size.width * 6 / 10;
        this.infolbl.setMaxWidth(size.width);
        // create the buttons
        this.closeButton = ButtonFactory.createCloseButton();
        this.helpButton  = ButtonFactory.createHelpButton();

        /*create newButton */
        String buttonText = null;
        this.newButton = new JButton();
        buttonText = ManageEventsScreen.rb.getString("ManageEventsScreen.newEvent.button.txt");
        this.newButton.setText(Util.getLabelWithoutMnemonic(buttonText));
        this.newButton.setMnemonic(Util.getDisplayedMnemonic(buttonText));
        /* create edit button */
        this.editButton = new JButton();
        buttonText = ManageEventsScreen.rb.getString("ManageEventsScreen.modifyEvent.button.txt");
        this.editButton.setText(Util.getLabelWithoutMnemonic(buttonText));
        this.editButton.setMnemonic(Util.getDisplayedMnemonic(buttonText));
        /* create delete button */
        this.deleteButton = new JButton();
        buttonText = ManageEventsScreen.rb.getString("ManageEventsScreen.deleteEvent.button.txt");
        this.deleteButton.setText(Util.getLabelWithoutMnemonic(buttonText));
        this.deleteButton.setMnemonic(Util.getDisplayedMnemonic(buttonText));
        /* create copy button */
        this.copyButton = new JButton();
        buttonText = ManageEventsScreen.rb.getString("ManageEventsScreen.copyEvent.button.txt");
        this.copyButton.setText(Util.getLabelWithoutMnemonic(buttonText));
        this.copyButton.setMnemonic(Util.getDisplayedMnemonic(buttonText));
       // create add event  button and save event buttons.
       this.addEventButton = new HtmlButton(ManageEventsScreen.rb.getString("ManageEventScreen.addEvents.label.txt"));
       this.saveEventButton = new HtmlButton(ManageEventsScreen.rb.getString("ManageEventScreen.saveEvents.label.txt"));
       /* create combine button */
       this.combineButton = new JButton();
       buttonText = ManageEventsScreen.rb.getString("ManageEventsScreen.combineEvent.button.txt");
       this.combineButton.setText(Util.getLabelWithoutMnemonic(buttonText));
       this.combineButton.setMnemonic(Util.getDisplayedMnemonic(buttonText));
       // Combine starts enabled only if the model already has rows; setButtonStates, run at the
       // end of the constructor, sets the final state from the selection.
       this.combineButton.setEnabled(this.manageEventsModel.getEvents().getRowCount() > 0 );


    }

    // creates UI custom controls. like cell renderers, cell editors.

    private void customizeUI(){
        // create combo box editor.
        // set as celleditor for the events status column.
        EventStatusEditor evtStatusEditor = new EventStatusEditor(manageEventsModel.getEventStatusOptions());
        this.eventsTable.getJTable().getColumnModel().getColumn(4).setCellEditor(evtStatusEditor);
        this.eventsTable.getJTable().addMouseListener(new MouseAdapter(){
           public void mousePressed(MouseEvent e)
              {
                 // Only a press with Ctrl or Shift held extends the selection here; a plain press
                 // leaves selection to the JTable's default handling.
                 if (e.isControlDown() || e.isShiftDown())
                   {
                         Point p = e.getPoint();
                         int row = eventsTable.getJTable().rowAtPoint(p);
                         int col = eventsTable.getJTable().columnAtPoint(p);
                         // rowAtPoint returns -1 for a point below the last row, so clicks on
                         // empty table space add nothing.
                         if(col == 4 && row != -1){
                            eventsTable.getJTable().getSelectionModel().addSelectionInterval(row, row);
                         }
                    }
                 }

           }

        );

    }

    /**
     * Places the components in six grid rows: the info label, then the table, which alone has
     * weight 1.0 and so takes all extra space, then the action buttons, the import/export links, a
     * separator, and last the close and help buttons. Rows that span two columns use width 2.
     */
    private void doLayout()
    {
        // create panels
        JPanel buttonPanel = this.createHorizontalButtonPanel();
        JPanel htmlButtonPanel = this.createHtmlButtonPanel();
        JPanel closeHelpPanel = this.createCloseHelpPanel();
        JPanel infoPanel = new JPanel();
        this.infolbl.setBorder(BorderFactory.createEmptyBorder());
        infoPanel.add(this.infolbl);
        infoPanel.setBorder(BorderFactory.createEmptyBorder());
        GridBag.addTo(this.panel, infoPanel, 0, 0, 2, 1, 0.0, 0.0,
                      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                      new Insets(9, 4, 6, 9));
        GridBag.addTo(this.panel, this.eventsTable.getViewComponent(), 0, 1, 2,
                      1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                      GridBagConstraints.BOTH,
                      new Insets(0, 9, 3, 9));
        GridBag.addTo(this.panel, buttonPanel, 0, 2, 2, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 9, 3, 9));
        GridBag.addTo(this.panel, htmlButtonPanel, 0, 3, 2, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 9, 9, 9));
        GridBag.addTo(this.panel, new JSeparator() , 0, 4, 2, 1, 0.0, 0.0,
                      GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 9, 0, 9));
        // An empty label fills column 0 of the last row, so the close and help panel in column 1
        // can be anchored to the east.
        GridBag.addTo(this.panel, new JLabel() , 0, 5, 1, 1, 0.0, 0.0,
                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                      new Insets(0, 0,0,0));
        GridBag.addTo(this.panel, closeHelpPanel, 1, 5, 1, 1, 0.0, 0.0,
                      GridBagConstraints.EAST, GridBagConstraints.NONE,
                      new Insets(9, 0,9, 9));
    }

    /**
     * Close and help sit in a horizontal ButtonLayout with a 6-pixel gap.
     */
    private JPanel createCloseHelpPanel()
    {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(SwingConstants.WEST);
        buttonLayout.setHgap(6);
        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(this.closeButton);
        buttonPanel.add(helpButton);
        return buttonPanel;
    }

    /**
     * The action buttons are added in a fixed left-to-right order: new, edit, copy, combine,
     * delete.
     */
    private JPanel createHorizontalButtonPanel()
    {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(SwingConstants.WEST);
        buttonLayout.setHgap(6);
        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(this.newButton);
        buttonPanel.add(this.editButton);
        buttonPanel.add(this.copyButton);
        buttonPanel.add(this.combineButton);
        buttonPanel.add(this.deleteButton);
        return buttonPanel;
    }

    /**
     * The import and export links are laid out by a left-aligned FlowLayout.
     */
    private JPanel createHtmlButtonPanel(){
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
        buttonLayout.setAnchor(SwingConstants.WEST);
        buttonLayout.setHgap(18);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(this.addEventButton);
        // A two-space label is the only thing that spaces the import link apart from the export
        // link.
        buttonPanel.add(new JLabel("  "));
        buttonPanel.add(this.saveEventButton);
        return buttonPanel;
    }

    /* Gets the size of the table containing events. */
    private Dimension getTableScrollSize()
    {
        // The table is sized from the screen. Its width is 60% of the screen width and its height
        // is 40% of that width, using integer division. For example, a 1920-pixel-wide screen
        // gives 1152 × 460, since 1152 × 4 / 10 = 460.8, which truncates to 460.
        Dimension size = ScreenSettings.getScreenSize();
        int width = size.width * 6 / 10;
        int height = width * 4 / 10;
        return new Dimension(width, height);
    }

    /* Gets the table cell renderer used by the table containing rendering info */
    private TableCellRenderer getEventsTableCellRenderer()
    {
        // create a new default table cell renderer
        DefaultTableCellRenderer cellRenderer =
            new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus, int row,
                                                           int column) {
                switch (column) {
                case 0: {
                        String eventName = "";
                        if (null != value) {
                            ForecastingEvent event = (ForecastingEvent)value;
                            if (null != event.getUserName()) {
                                eventName = event.getUserName();
                            }
                        }
                        setText(eventName);
                        break;
                    }
                case 1: {
                        String eventStatus = "";
                        if (null != value) eventStatus = value.toString();
                        setText(eventStatus);
                        break;
                    }
                default:
                    break;
                }


                // Colors are reset on every call because the same renderer component is reused for
                // all cells.
                if(isSelected)
                {
                    setBackground(table.getSelectionBackground());
                    setForeground(table.getSelectionForeground());
                }
                else
                {
                    setBackground(table.getBackground());
                    setForeground(table.getForeground());
                }
                // Select the first row when nothing in the table is selected yet.
                if (table.getSelectedRowCount() == 0 && row == 0) {
                    table.setRowSelectionInterval(row, row);
                }
                return this;
            }
        };
        return cellRenderer;
    }

    /**
       Check if the events in the given data set have valid SAS names
       returns true if the events are valid false otherwise
     */
    private boolean importedEventsHaveValidSasName(String libraryName, String dataSetName) {
        boolean flag = true;
        if (this.manageEventsModel == null) {
            flag = false;
            return flag;
        }
        try {
            String[] importedEvtNames =
                this.manageEventsModel.getEventNames(libraryName, dataSetName);
            for (String name : importedEvtNames) {
                new SASName(name);
            }

        } catch (ForecastingException e) {
            flag = false;
            if (e instanceof SASNameException)
                GenericOptionPane.showMessageDialog(this.getView(),
                                                    rb.getString("ManageEventsScreen.importevent.invalidSasName.errorDetail.txt"),
                                                    rb.getString("ManageEventScreen.error.title.txt"),
                                                    JOptionPane.ERROR_MESSAGE);
            else
                e.printStackTrace();
        }
        return flag;
    }

    /* Registers all listeners with the components. */
    private void registerListeners()
    {
        // register event handler with repository table
        this.eventsTable.getJTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
            // Every selection change recomputes which buttons are enabled.
            public void valueChanged(ListSelectionEvent e)
            {
                setButtonStates();
            }
        });
        this.panel.addComponentListener(new ComponentAdapter() {
                    // The label is narrowed only when the table has a positive width, so a resize
                    // before layout cannot shrink it to zero.
                    public void componentResized(ComponentEvent e) {
                        int width = eventsTable.getViewComponent().getWidth();
                        if (width > 0) infolbl.setMaxWidth(width);
                    }
                }
                );
        // Listens to the model's own event table model, so imports, deletions and status changes
        // all refresh the buttons.
        this.manageEventsModel.getEvents().addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        /* If the number of rows are zero clear the selection
                        ** from the table */
                        if( eventsTable.getJTable().getRowCount() == 0)
                            eventsTable.getJTable().clearSelection();
                        // Clearing the selection first, when the table is empty, makes
                        // setButtonStates see zero selected rows and disable the selection-based
                        // buttons.
                        setButtonStates();
                    }
                });

        // register event handler with new button
        this.newButton.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
            {
                doNewItemAction(ae);
            }
        });

        // register event handler with edit button
        this.editButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                 checkEventReferencesAndEdit(e);
                }
            });

        // register event handler with delete button
        this.deleteButton.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
            {
                doDeleteButtonAction(ae);
            }
        });

        // Copy uses only the first selected event; setButtonStates enables copy only when exactly
        // one row is selected.
        this.copyButton.addActionListener(new ActionListener(){
        public  void actionPerformed(ActionEvent ae){
                    ForecastingEvent[] selectedEvents = getSelectedEvents();
                    try {
                        ForecastingEvent eventCopy =
                            ManageEventsScreen.this.manageEventsModel.createEventCopy(selectedEvents[0]);
                        // The required string is captured before the copy is edited, so the check
                        // below can tell whether editing changed it.
                        String modStatus = eventCopy.getRequiredString();
                        ModifyEventAction modifyEventAction =
                            new ModifyEventAction(manageEventsModel.getProjectHolder(),
                                                  manageEventsModel.getUnitHolder(), eventCopy,
                                                  false, true);
                        modifyEventAction.actionPerformed(ae);
                        //check if the status of the event is changed.
                        ForecastingEvent modEvent = eventCopy;
                        // Updates the status from the copy's required value. If the required
                        // string changed to a required value of 0, a non-DIAG status becomes NONE;
                        // if it changed to any other value, the status becomes DIAG. If it did not
                        // change, a non-zero required value still sets DIAG.
                        if (!modStatus.equalsIgnoreCase(modEvent.getRequiredString())) {
                            if (modEvent.getRequired() == 0) {
                                if (eventRepChngdStatus != DIAG)
                                    eventRepChngdStatus = NONE;
                            } else
                                eventRepChngdStatus = DIAG;
                        } else {
                            if (modEvent.getRequired() != 0)
                                eventRepChngdStatus = DIAG;
                        }
                    }

                    catch (SASNameException e) {
                                   GenericOptionPane.showMessageDialog(null,
                                                                       rb.getString("ManageEventsScreen.errorDetail4_txt"),
                                                                       rb.getString("Events_UI_errorTitle.txt"),
                                                                       JOptionPane.ERROR_MESSAGE);

                    }
                    catch (ForecastingException e) {
                        // The application error handler gets the first chance to handle the
                        // exception; the generic error dialog is shown only if it returns false.
                        if (!ApplicationErrorHandler.handleException(e))
                            GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail4_txt"),
                                                              rb.getString("Events_UI_errorTitle.txt"),
                                                              e);
                    }

    }
    });
       //Handle Add event button
        this.addEventButton.addActionListener(new ActionListener(){
                public void actionPerformed( ActionEvent ae ){
                        try{
                        // The busy cursor covers only the construction of the library chooser, and
                        // is cleared before the modal selection starts.
                        Window parent = SwingUtilities.getWindowAncestor((Component)ae.getSource());
                        BusyStateIndicator.setCursorBusy(true,parent);
                        LibraryDrillDownChooser eventRepoChooser =
                                             new LibraryDrillDownChooser(LibraryListDrillDown.SELECT_EVENT_REPO,
                                                                         sessionHolder.getCurrentLogicalServerName(),
                                                                         sessionHolder);
                        BusyStateIndicator.setCursorBusy(false,parent);
                        Object value =
                            eventRepoChooser.select(ae,
                                                    rb.getString("ManageEventScreen.importEvents.title.txt"),
                                                    null);
                        // A null value means nothing was chosen, and nothing is imported.
                        if( value != null ){
                           // the value is expected in three dot-separated parts, library and member name last
                           String[] tokens = value.toString().split("\\.");
                           String libName = tokens[1];
                           String memName = tokens[2];
                           if( tokens.length == 3 && libName != null && memName != null ){
                                //check if the imported events have valid sas names
                                if(importedEventsHaveValidSasName( libName, memName )){

                                    String[] duplicateEventNames =
                                        manageEventsModel.getDuplicateEventNames(libName, memName);
                                    // Collects the duplicate names that the user agrees to
                                    // overwrite; this list is what gets passed to importEvents.
                                    ArrayList userSpecifiedDupNames = new ArrayList();
                                    if(duplicateEventNames != null && duplicateEventNames.length != 0) {
                                        String YES_OPTION =  rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.yes.txt");
                                        String NO_OPTION = rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.no.txt");
                                        String YESTOALL_OPTION = rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.yesToAll.txt");
                                        String NOTOALL_OPTION =rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.noToAll.txt") ;
                                        String OVERWRITE_OPTION = rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.overwrite.txt");
                                        String CANCEL_OPTION =rb.getString("ManageEventScreen.importEvents.duplicateEvents.options.cancel.txt") ;
                                        String[] replaceOptions = new String[] {OVERWRITE_OPTION, CANCEL_OPTION};
                                        String message = rb.getString("ManageEventScreen.importEvents.duplicateEvents.message.fmt.txt");
                                        // A single option pane and dialog are reused for every
                                        // duplicate. Only the message changes between prompts, and
                                        // the shared apply-to-all check box keeps its state from
                                        // one prompt to the next.
                                        JOptionPane optionPane = new JOptionPane() ;
                                        optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
                                        optionPane.setOptions(replaceOptions);
                                        JDialog dlg =
                                            optionPane.createDialog(getView(),
                                                                    rb.getString("ManageEventScreen.importEvents.title.txt"));
                                        // With DISPOSE_ON_CLOSE the dialog is disposed on each
                                        // close and shown again for the next duplicate name.
                                        dlg.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
                                        Object selectedValue = null;
                                        JCheckBox checkBox = new JCheckBox(rb.getString("ManageEventScreen.applytoAllEvents.txt"));

                                        // Asks once for each duplicate name. Overwrite without the
                                        // check box records that name and moves on. Cancel empties
                                        // the list and stops. Overwrite with the check box records
                                        // every duplicate and stops. Closing the window matches
                                        // none of these branches, so that name is left out and the
                                        // next prompt is shown.
                                        for(int i=0;i<duplicateEventNames.length;i++)
                                        {
                                            Object [] args = {duplicateEventNames[i]};
                                            String formattedMesg = MessageFormat.format(message, args);
                                            Object[] o = new Object[]{formattedMesg,checkBox};
                                            optionPane.setMessage(o);
                                            dlg.pack();
                                            dlg.setVisible(true);
                                            selectedValue=optionPane.getValue();

                                            // Identity comparison works here because JOptionPane
                                            // returns the chosen option object itself, which is
                                            // one of the strings placed into replaceOptions.
                                            if(selectedValue == OVERWRITE_OPTION && !checkBox.isSelected()) {
                                                userSpecifiedDupNames.add(duplicateEventNames[i]);
                                                continue;
                                            }
                                            else
                                                if(selectedValue == CANCEL_OPTION){
                                                    userSpecifiedDupNames.clear();
                                                    break;
                                                }
                                                else
                                                    if(selectedValue ==OVERWRITE_OPTION && checkBox.isSelected()){
                                                        userSpecifiedDupNames.clear();
                                                        userSpecifiedDupNames.addAll(Arrays.asList(duplicateEventNames));
                                                        break;
                                                    }
                                        }
                                        // Disposed once after the loop, covering the exits by
                                        // break as well.
                                        dlg.dispose();
                                        if(userSpecifiedDupNames.size()>0) {
                                            // Raises the status using the events chosen for
                                            // overwrite: any one with a non-zero required value
                                            // gives DIAG, otherwise the status becomes SELCT. The
                                            // loop stops as soon as the status is DIAG, and names
                                            // the model cannot find are skipped.
                                            for(int i=0;i<userSpecifiedDupNames.size() && eventRepChngdStatus != DIAG;i++ ) {
                                                String event = (String)userSpecifiedDupNames.get(i);
                                                ForecastingEvent fEvent =
                                                    manageEventsModel.getEvent(event);
                                                if( fEvent != null)
                                                    if(fEvent.getRequired() != 0)
                                                        eventRepChngdStatus = DIAG;
                                                    else if (eventRepChngdStatus != DIAG)
                                                        eventRepChngdStatus = SELCT;
                                            }

                                        }
                                        // The import runs unless the final answer was cancel. For
                                        // example, after overwriting two names and then closing
                                        // the window on the third, the import still runs with
                                        // those two names.
                                        if(selectedValue != CANCEL_OPTION) {
                                            BusyStateIndicator.setBusy(true,rb.getString("ManageEventScreen.importEvents.busyIndicatorMessage.txt"),rb.getString("ManageEventScreen.importEvents.busyIndicatortitle.txt"));
                                            manageEventsModel.importEvents(libName, memName,((String[]) userSpecifiedDupNames.toArray(new String[0])));
                                            BusyStateIndicator.setBusy(false);
                                        }

                                    }
                                    else { //No duplicates present
                                        // With no duplicates, the import runs with a null
                                        // overwrite list. The names are then read back from the
                                        // data set and looked up in the model, and the status is
                                        // raised by the same rules as for overwritten names.
                                        BusyStateIndicator.setBusy(true);
                                        manageEventsModel.importEvents(libName, memName,null);
                                        String[] events =
                                            manageEventsModel.getEventNames(libName, memName);
                                    if (events.length > 0 )
                                        for ( int i=0;i<events.length && eventRepChngdStatus != DIAG; i++ ) {
                                            String event = events[i];
                                            ForecastingEvent fEvent =
                                                manageEventsModel.getEvent(event);
                                            if (fEvent != null )
                                                if(fEvent.getRequired() != 0)
                                                    eventRepChngdStatus = DIAG;
                                                else if (eventRepChngdStatus != DIAG)
                                                    eventRepChngdStatus = SELCT;
                                        }
                                        BusyStateIndicator.setBusy(false);
                                    }

                                }
                            }
                        }
                        }catch(ForecastingException e){
                                // Any ForecastingException during import clears the busy indicator
                                // and shows the exception's localized message as an information
                                // message.
                                BusyStateIndicator.setBusy(false);
                      javax.swing.JOptionPane.showMessageDialog(getView(), e.getLocalizedMessage(), rb.getString("ManageEventScreen.error.title.txt"),
                                                                javax.swing.JOptionPane.INFORMATION_MESSAGE);
                            }
                }
                });

    //Add save event functionality to button.
      this.saveEventButton.addActionListener(new ActionListener(){
                  public void actionPerformed(ActionEvent ae){
                      try{
                          ExportEventsChooser exportEventsChooser =
                                        new ExportEventsChooser(sessionHolder.getCurrentLogicalServerName(),sessionHolder);
                          exportEventsChooser.setTitle(rb.getString("ExportEventsChooser.title.txt"));
                          // The chooser's result is cast to an array whose first entry is the
                          // library and whose second is the data set name.
                          Object value = exportEventsChooser.select(ae,rb.getString("ExportEventsChooser.title.txt"), null);
                          Object [] selectedValues = (Object [])value;
                          if(selectedValues.length >0)  {
                              String libName = selectedValues[0].toString();
                              String dataSetName = selectedValues[1].toString();
                              try {
                                  // A data set name longer than 31 characters is rejected before
                                  // export is attempted, since the export also writes the name
                                  // with 2 appended. For example, a 32-character name raises
                                  // SASNameException here and its message is shown.
                                  if (dataSetName.length() > 31)
                                      throw new SASNameException("Not a valid SAS name " +
                                                                 dataSetName.trim(), 0x8007,
                                                                 new String[]{ dataSetName.trim()
                                                                 });

                                  // A false result leads to an overwrite prompt. showOptionDialog
                                  // returns the index of the chosen option, and YES_OPTION is 0,
                                  // so choosing the first entry, overwrite, repeats the export
                                  // with overwrite set to true.
                                  if(!manageEventsModel.exportEvents(libName, dataSetName,false)) {
                                      String overwriteOption = rb.getString("ManageEventScreen.exportEvents.duplicateEvents.options.overwrite.txt");
                                      String cancelOption = rb.getString("ManageEventScreen.exportEvents.duplicateEvents.options.cancel.txt");
                                      Object options[] = new Object[]{overwriteOption, cancelOption};
                                      Object[] args = new Object [] {dataSetName};
                                      int reply =
                                          GenericOptionPane.showOptionDialog(getView(),
                                                                             MessageFormat.format(rb.getString("ManageEventScreen.exportEvents.datasetExists.message.txt"),
                                                                                                  args),
                                                                             rb.getString("ManageEventScreen.error.title.txt"),
                                                                             JOptionPane.DEFAULT_OPTION,
                                                                             JOptionPane.WARNING_MESSAGE,
                                                                             null, options, options[0]);
                                      if( reply == JOptionPane.YES_OPTION) {
                                          manageEventsModel.exportEvents(libName, dataSetName,true);
                                      }

                                  }

                                  // Runs after any export attempt that did not throw, including
                                  // one where the user declined to overwrite.
                                  LibraryModelHelper.resetEventRepoNames(); // reset the cache

                              } catch (ForecastingException e) {
                                  // Errors from the name check or the export show their localized
                                  // message without closing the screen.
                                  GenericOptionPane.showMessageDialog(getView(), e.getLocalizedMessage(),rb.getString("ManageEventScreen.error.title.txt"),
                                                                      JOptionPane.INFORMATION_MESSAGE);
                              }
                          }
                      }
                      catch(ForecastingException e) {
                          GenericOptionPane.showMessageDialog(getView(), e.getLocalizedMessage(),rb.getString("ManageEventScreen.error.title.txt"),
                                                              JOptionPane.INFORMATION_MESSAGE);
                      }
                  }
                } );
    /* Register event handler for combine button */
        this.combineButton.addActionListener(new ActionListener(){
                // Opens the event selection dialog, filled with all simple events and with the
                // current selection pre-chosen. Unless that dialog is cancelled, it builds an
                // untitled combination of the events the user chose and opens it in the
                // new-combination editor.
                public void actionPerformed(ActionEvent ae){
                    try{
                        // The cast requires that the screen is shown inside a JDialog; the
                        // selection dialog uses it as its owner.
                        JDialog dialogContainer =
                            (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
                        ForecastingEvent[] allEvents = manageEventsModel.getAllSimpleEvents();
                        List allEventsList = Arrays.asList(allEvents);
                        // toArray into a SimpleEvent array throws ArrayStoreException if any
                        // element is not a SimpleEvent; the catch of Exception below reports it
                        // like other failures.
                        SimpleEvent[] allSimpleEvents = (SimpleEvent [])allEventsList.toArray(new SimpleEvent[0]);
                        ForecastingEvent[] selectedEvents = getSelectedEvents();
                        List eventsList = Arrays.asList(selectedEvents);
                        // setButtonStates enables combine only when no combination event is
                        // selected, so the selection normally converts without error.
                        SimpleEvent[] selectedSimpleEvents = (SimpleEvent [])eventsList.toArray(new SimpleEvent[0]);
                        SelectEventsDialog selectEvents =
                          new SelectEventsDialog(dialogContainer, allSimpleEvents, selectedSimpleEvents,
                                               rb.getString("CombinationEventViewScreen.selectEvents.title.txt"),
                                               dtFormat);
                        SimpleEvent[] userselectedSimpleEvents = selectEvents.select();
                        if(selectEvents.getDialogOption() != SelectEventsDialog.DIALOG_CANCELLED){
                            EventCombination event = manageEventsModel.createUntitledCombinationEvent(userselectedSimpleEvents);
                            AbstractAction action =
                                new NewCombinationEventAction(manageEventsModel.getProjectHolder(),
                                                              manageEventsModel.getUnitHolder(),
                                                              event);
                            action.actionPerformed(ae);
                        }
                    }

                    catch(Exception e){
                       if(!ApplicationErrorHandler.handleException(e))
                       GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail3_txt"),
                                rb.getString("Events_UI_errorTitle.txt"), e);
                    }
                }

        });

        // register event handler with the events table
        this.eventsTable.getJTable().addMouseListener(new MouseAdapter()
            {
            public void mouseClicked(MouseEvent me)
            {
                // A double click edits through the same path as the edit button, using the first
                // selected row.
                if (me.getClickCount() == 2)
                {
                    ActionEvent ae = new ActionEvent(me.getComponent(), me.getID(),
                                                     "");
                    checkEventReferencesAndEdit(ae);
                }
            }
        });

        // regsiter event handler with the close button
        this.closeButton.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent ae)
            {
                doCloseButtonAction(ae);
            }
        });

        // Each time the close button is added to a displayed hierarchy it takes the keyboard
        // focus, so the screen opens with focus on close.
        this.closeButton.addAncestorListener(new AncestorListener(){
                public void ancestorAdded(AncestorEvent event) {
                    closeButton.grabFocus();
                }

                public void ancestorMoved(AncestorEvent event) { }

                public void ancestorRemoved(AncestorEvent event) {  }
            });
    }

    /* Performs the close action which closes the current window */
    public void doCloseButtonAction(ActionEvent ae){
        // Outside the wizard the dialog is disposed first. Then, if any action raised the status
        // to DIAG or SELCT, an EventRepositoryChangedDialog is shown modally with that status. In
        // the wizard context the dialog is only disposed. Both branches require that the button
        // sits inside a JDialog.
        if( this.initContext != ManageEventsAction.WIZRAD_CONTEXT ){
            JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
            dialog.dispose();
            EventRepositoryChangedDialog eventRepChangedDialog=null;
            if(eventRepChngdStatus.equalsIgnoreCase(DIAG)||
               eventRepChngdStatus.equalsIgnoreCase(SELCT)) {
                eventRepChangedDialog =
                    new EventRepositoryChangedDialog(manageEventsModel.getProjectHolder(),
                                                     eventRepChngdStatus);
                ModalViewAction modalViewAction = new ModalViewAction(eventRepChangedDialog);
                modalViewAction.actionPerformed(ae);
            }
        }else{
            JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
            dialog.dispose();
        }
    }


    /**
     * Edits the first selected event. Outside the wizard it first asks the repository whether the
     * event is in use, and if so asks the user to confirm before editing and updates the event's
     * references afterwards.
     */
    private void checkEventReferencesAndEdit(ActionEvent ae){
                    ForecastingEvent event = getSelectedEvents()[0];
                    // The required string is captured before editing so that a status change can
                    // be detected afterwards.
                    String modStatus = event.getRequiredString();
                    try {
                        EventRepositoryHolder evtRepoHolder =
                            manageEventsModel.getProjectHolder().getEventRepositoryHolder();
                        boolean isEventInUse = false;
                        if( initContext != ManageEventsAction.WIZRAD_CONTEXT ){
                           // A wait cursor is shown on the screen's window during the in-use check
                           // and reset once the check returns.
                           Window w = SwingUtilities.getWindowAncestor(deleteButton);
                           if( w != null )
                               w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            isEventInUse = evtRepoHolder.isEventInUse(event.getSystemName());
                          if( w != null )
                          w.setCursor(Cursor.getDefaultCursor());
                       }

                        if (isEventInUse) {
                          String message = rb.getString("ManageEventsScreen.editAction.usedEvents.message.txt");
                            String title = rb.getString("ManageEventsScreen.editAction.prompt.title.txt");
                            int option =
                                GenericOptionPane.showOptionDialog(getView(),
                                                                   message, title,
                                                                   JOptionPane.YES_NO_OPTION);
                            // Only a yes answer opens the editor for an in-use event; any other
                            // answer skips editing.
                            if (option == JOptionPane.YES_OPTION) {
                                AbstractAction action =
                                    new ModifyEventAction(manageEventsModel.getProjectHolder(),
                                                          manageEventsModel.getUnitHolder(), event);
                                action.actionPerformed(ae);
                                // isEventModified is set by processEvent when a tag-2 repository
                                // event arrives. It is reset after the references are updated so
                                // that a later edit does not reuse it.
                                if (isEventModified) {
                                    BusyStateIndicator.setBusy(true);
                                    manageEventsModel.updateEventReferences(new ForecastingEvent[]{
                                                                            event });
                                    BusyStateIndicator.setBusy(false);
                                    isEventModified = false;
                                }
                            }
                        } else {
                            AbstractAction action =
                             new ModifyEventAction(manageEventsModel.getProjectHolder(),
                                                   manageEventsModel.getUnitHolder(), event);
                            action.actionPerformed(ae);
                        }
                        ForecastingEvent modEvent = event;
                        // A required string that changed to a required value of 0 sets SELCT
                        // unless the status is already DIAG; any other change sets DIAG. An
                        // unchanged required string also sets DIAG.
                        if (!modStatus.equalsIgnoreCase(modEvent.getRequiredString())) {
                            if (modEvent.getRequired() == 0) {
                                if (eventRepChngdStatus != DIAG)
                                    eventRepChngdStatus = SELCT;
                            } else
                                eventRepChngdStatus = DIAG;
                        } else {
                            eventRepChngdStatus = DIAG;
                        }
                    }
                    catch( ForecastingException e) {
                        // The busy indicator is cleared here because an exception may be thrown
                        // while it is on, during the reference update.
                        BusyStateIndicator.setBusy(false);
                        if(!ApplicationErrorHandler.handleException(e))
                       GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail2_txt"),
                                rb.getString("Events_UI_errorTitle.txt"), e);
                    }

    }


    /* Gets the view of the screen */
    public JPanel getView() { return this.panel; }


    /* Gets the view of the cell since the cell contains an event object.*/
    protected String getValue(Object value)
    {
        if( value instanceof ForecastingEvent)
           {
                String eventName =  ((ForecastingEvent)value).getUserName();
                return eventName;
           }
        return "";
    }

    /* Enables/disables buttons based on whether the user has selected any
    ** items from the table */
    private void setButtonStates()
    {
        int selectedRowCount =this.eventsTable.getJTable().getSelectedRowCount();
        this.eventsTable.getJTable().getSelectedRows();
        this.saveEventButton.setEnabled(this.eventsTable.getJTable().getRowCount() > 0);
        if(selectedRowCount ==0)
        {
            /* if no items are selected */
            this.combineButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.copyButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
        }
        else if(selectedRowCount == 1)
        {
          // If only one simple event is selected
          //Enable combineButton, editButton and deleteButton
            if(isOnlySimpleEventsSelected())
                this.combineButton.setEnabled(true);
            else
                this.combineButton.setEnabled(false);
            this.editButton.setEnabled(true);
            this.deleteButton.setEnabled(true);
            this.copyButton.setEnabled(true);
        }
        //If more than one simple event is selected
        else if(selectedRowCount > 1){
            //If all are simpleevents then enable combineButton.
          // enabled deleteButton and disable editButton
            if(isOnlySimpleEventsSelected())
                this.combineButton.setEnabled(true);
            else
            this.combineButton.setEnabled(false);
            this.editButton.setEnabled(false);
            this.copyButton.setEnabled(false);
            this.deleteButton.setEnabled(true);
        }
    }

    /* Gets the selected event objects from the table */
    private ForecastingEvent[] getSelectedEvents()
    {
        int[] selectedRows = this.eventsTable.getJTable().getSelectedRows();
        List selectedEvents = new ArrayList();
        for(int i=0; i<selectedRows.length; i++)
        {
            try
            {

                    /*
                     * No matter if table is sorted or not, on JTable's level, it's always the first elem of each row.
                     */
                        String eventName = (String) this.eventsTable.getJTable().getModel().getValueAt(selectedRows[i], 0);
                        selectedEvents.add(this.manageEventsModel.getEvent(eventName));


            } catch (ForecastingException e){
            }
        }
        return (ForecastingEvent [])selectedEvents.toArray(new ForecastingEvent[0]);
    }

    /* Returns true if only simple events are selected */
    private boolean isOnlySimpleEventsSelected() {
        if( this.eventsTable.getJTable().getRowCount() == 0 )
            return false;
        int[] selectedRows = this.eventsTable.getJTable().getSelectedRows();
        boolean status = true;
        for( int i = 0; i < selectedRows.length; i++ ){

            /*
             * No matter if table is sorted or not, on JTable's level, it's always the first elem of each row.
             */
                    if( selectedRows[i] < this.eventsTable.getJTable().getModel().getRowCount() ){
                        String eventName = this.eventsTable.getJTable().getModel().getValueAt(selectedRows[i], 0).toString();
                        ForecastingEvent event = null;
                        try {
                            event = this.manageEventsModel.getEvent(eventName);
                            if( event instanceof EventCombination ){
                                status = false;
                                break;
                            }
                        } catch (ForecastingException e) {
                            status = false;
                            continue;
                        }

                    }

        }
        return status;
    }

    /* Displays event occurenec in string form */
    private String getEventOccurence( ForecastingEvent event )
    {
        StringBuffer eventOccurence = new StringBuffer("");
        //If the event is a simple event, list its timing values
        if( event instanceof SimpleEvent )
        {
                SimpleEvent  simpleEvent = (SimpleEvent) event;
                try
                {
                    TimingValue[] tvals =
                        (TimingValue[])simpleEvent.getEventTiming().getTimingValues().toArray(new TimingValue[0]);
                    String separator = ManageEventsScreen.rb.getString("ManageEventsScreen.eventOccurenceList.separator.txt");
                    for(int i=0; i<tvals.length; i++ )
                    {
                        if(tvals[i] !=null)
                        {
                            if(tvals[i] instanceof KeywordTimingValue)
                            {
                                String holidayName =
                                    ((KeywordTimingValue)tvals[i]).getStringValue();
                                eventOccurence.append(EventOccurenceHoliday.getDisplayName(holidayName));
                            }
                            else
                            {
                                // A StringIndexOutOfBoundsException from date formatting leaves
                                // that value out, but its separator is still appended.
                                try
                                    {
                                        eventOccurence.append(dtFormat.format(tvals[i].getDateValue()));
                                    }
                                catch(StringIndexOutOfBoundsException e){}
                             }
                            //append a separator
                            eventOccurence.append(separator);
                        }
                    }
                }
                catch(EventException e)
                {
                    e.printStackTrace();
                }
        }
        return eventOccurence.toString();
    }

   /*
   Defines liserners for the new button. In this case invoke
   the editor to create a new item. */
  public void doNewItemAction(ActionEvent ae)
  {
      try
      {
          SimpleEvent event = manageEventsModel.createUntitledSimpleEvent();
          AbstractAction action = new NewSimpleEventAction(manageEventsModel.getProjectHolder(), manageEventsModel.getUnitHolder(), event,202);
          action.actionPerformed(ae);

       }
      catch(Exception e)
          {
              e.printStackTrace();
              if(!ApplicationErrorHandler.handleException(e))
              GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail3_txt"),
                   rb.getString("Events_UI_errorTitle.txt"), e);
          }
  }

    /**
       A combobox based cell editor for the Event status column.
     */
    class EventStatusEditor extends DefaultCellEditor implements ActionListener
    {
      Object[] m_options = null;
      /**
       * Set just before the editor selects the cell's current value, and cleared by the next
       * action event, which it causes to be ignored.
       */
      boolean changeIt = false;
      public EventStatusEditor(Object[] options)
      {
        super(new JComboBox(options));
        m_options = options;
        ((JComboBox)getComponent()).addActionListener(this);
      }

      public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column)
        {
            // The combo box is synced only when the value equals one of the options; if none
            // matches, changeIt stays false and the previous selection is kept.
            for(int i=0; i<this.m_options.length; i++)
            {
                if(this.m_options[i].equals(value))
                {
                    this.changeIt = true;
                    ((JComboBox)this.getComponent()).setSelectedIndex(i);
                    break;
                }
            }
            return this.getComponent();
        }

        public void actionPerformed(ActionEvent e)
        {
            if(this.changeIt)
            {
                this.changeIt = false;
                return;
            }
            // A real choice is applied to every selected event, not only to the edited row, and
            // raises the status to DIAG.
            EventStatus evtStatus = (EventStatus)((JComboBox)e.getSource()).getSelectedItem();
            ForecastingEvent[] selectedEvents = getSelectedEvents();
            try
            {
                  manageEventsModel.setEventStatus(selectedEvents, evtStatus);
                  eventRepChngdStatus = DIAG;
                  // The selected rows are saved before fireTableDataChanged, which clears the
                  // table selection. Only the first saved row is selected again; for example, with
                  // rows 2 and 5 selected, just row 2 is re-selected.
                  int[] selectedRows = ManageEventsScreen.this.eventsTable.getJTable().getSelectedRows();
                  manageEventsModel.getEvents().fireTableDataChanged();
                  eventsTable.getJTable().setRowSelectionInterval(selectedRows[0], selectedRows[0]);
            }
            catch(ForecastingException e1)
            {
                // The failure is printed and also shown to the user in an error dialog.
                e1.printStackTrace();
                GenericOptionPane.showMessageDialog(getView(), e1.getLocalizedMessage(),
                                                    rb.getString("ManageEventScreen.error.title.txt"),
                                                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /* Looks out for Model events fired by the repository */
    public void processEvent( DomainEvent event ){
        if( event.getID() == 5){
            if( event.getTag() == 0){
                String[] fEvents = ((EventRepositoryEvent)event).getEventNames();
                if( this.initContext != ManageEventsAction.WIZRAD_CONTEXT )
                    setStatusForAdd(fEvents[0]);

            }
            if( event.getTag() == 2 ){
                isEventModified = true;
            }
        }
    }

    /**
     * DIAG is never replaced here. Any other status is overwritten by the check result, so an
     * earlier SELCT can become NONE when the added event's required value is 0.
     */
    private void setStatusForAdd(String event) {
        if (eventRepChngdStatus != DIAG)
            eventRepChngdStatus = checkModelgenStatusForAdd(event);
    }

    /**
     * Looks up the event in the project's event repository. A required value of 0 gives NONE, any
     * other value gives DIAG, and a failed lookup also gives NONE.
     */
    private String checkModelgenStatusForAdd( String event ){
        String val = NONE;
        try{
            EventRepositoryHolder evtRepoHolder =
                manageEventsModel.getProjectHolder().getEventRepositoryHolder();
            if (evtRepoHolder.getEvent(event).getRequired() == 0)
                val = NONE;
            else
                val = DIAG;
        }catch(ForecastingException e ){
                val = NONE;
        }

      return val;
    }

    /** Listener for the delete button */
      void doDeleteButtonAction(ActionEvent ae)
      {
          // The enabled check also covers callers other than the button itself, so nothing is
          // deleted while no rows are selected.
          if(!this.deleteButton.isEnabled())
              return;
          try
          {
              ForecastingEvent[] selectedEvents = getSelectedEvents();
              /* Prompt user whether to delete items */
              String title = rb.getString("ManageEventsScreen.deleteAction.prompt.title.txt");
              String message = rb.getString("ManageEventsScreen.deleteAction.prompt.message.txt");
              int option = GenericOptionPane.showOptionDialog(getView(), message, title, JOptionPane.YES_NO_OPTION );
              // Any answer other than yes, including closing the prompt, cancels the deletion
              // before anything changes.
              if(option != JOptionPane.YES_OPTION)
                  return;
            BusyStateIndicator.setBusy(true);
            // In the wizard context the busy indicator is cleared at once, and a glass pane plus a
            // wait cursor cover the dialog while the events are deleted with the flag set to true.
            // The finally block restores the cursor and removes the glass pane even if deletion
            // throws.
            if ( this.initContext == ManageEventsAction.WIZRAD_CONTEXT ) {
                    BusyStateIndicator.setBusy(false);
                    Window w = SwingUtilities.getWindowAncestor(this.deleteButton);
                    CustomGlassPane gp = new CustomGlassPane((JDialog)w);
                    if( w != null )
                    w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        manageEventsModel.deleteEvents(selectedEvents,true);
                    } finally {
                        if( w != null )
                        w.setCursor(Cursor.getDefaultCursor());
                        gp.dispose();
                    }
            } else {
                // Outside the wizard, deleteEvents returns the events that other objects refer to.
                // If there are any, the status becomes DIAG and a deletion notice carrying their
                // user names is fired on the event table model.
                ForecastingEvent[] referredEvents = manageEventsModel.deleteEvents(selectedEvents,false);
                this.eventsTable.getJTable().clearSelection();
                BusyStateIndicator.setBusy(false);
                if( referredEvents.length > 0 ) {
                    eventRepChngdStatus = DIAG;
                    String [] evtNames = new String[referredEvents.length];
                    for(int i=0;i<referredEvents.length;i++) {
                        evtNames[i] = referredEvents[i].getUserName();
                    }
                    manageEventsModel.getEvents().fireEventDeletedEvent(evtNames);
                }
            }
          }

          catch(Exception e)
          {
              BusyStateIndicator.setBusy(false);
              if(!ApplicationErrorHandler.handleException(e))
                      GenericOptionPane.showErrorDialog(rb.getString("ManageEventsScreen.errorDetail1_txt"),
                                    rb.getString("Events_UI_errorTitle.txt"), e);
          }
      }

}
