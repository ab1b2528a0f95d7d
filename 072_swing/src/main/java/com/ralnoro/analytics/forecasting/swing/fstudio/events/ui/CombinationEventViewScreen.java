/*
 * Builds and runs a dialog screen for editing a combination event: its name, description, profile
 * plot, the table of simple events it combines, the combination rule and the model-generation
 * status. The constructor creates a DefaultCombinationEventViewModel and then builds, styles, lays
 * out and fills the widgets from it. Only after that does it register listeners and subscribe to
 * the model's property-change notices. User edits flow into the model through the listeners, and
 * model notices come back through propertyChange to refresh the plot and the table's selection and
 * remove button. OK commits through the model's ok call, and Cancel rolls back through its cancel
 * call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.CombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultCombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DuplicateEventNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * The name and description fields, plot, model-generation combo, view-code button and
 * OK/Cancel/Help panel all come from EventViewScreen. This subclass adds the event table, the add
 * and remove buttons and the rule combo.
 */
public class CombinationEventViewScreen extends EventViewScreen implements PropertyChangeListener {

    /**
     * Holds all edited state. The JTable is built directly on its getEvents() table model, so
     * table rows change whenever the model adds or removes events.
     */
    private CombinationEventViewModel eventViewModel;
  
    private JComboBox ruleCmb;
    private JLabel ruleLabel;
    private JLabel eventsListLabel;
    private JTable eventListTable;
    private JScrollPane eventListTableScroll;
    private JButton addEventsButton;
    private JButton removeEventsButton;

    private ClassLoader cl = this.getClass().getClassLoader();
    /**
     * Fetched from the project's data specification. It formats occurrence text in the table's
     * third column and is passed on to SelectEventsDialog.
     */
    private SASFormat dtFormat;

    /**
     * A static bundle shared by every instance, supplying label, button, rule-name and
     * error-message text by key.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");
    
    /**
     * The order of steps matters. The model must exist before constructUI builds the table on it,
     * and setUI fills the combos before registerListeners attaches their action listeners. That
     * way the initial selections are not pushed back into the model.
     */
    CombinationEventViewScreen(ForecastingProjectHolder projectHolder
              ,ForecastableUnitHolder unitHolder
              ,EventCombination event
              ,boolean isNewEvent
              ,boolean isCopyEvent) throws ForecastingException {
        super(projectHolder, unitHolder, isCopyEvent);
        eventViewModel = new DefaultCombinationEventViewModel(projectHolder
                                                             ,unitHolder
                                                             ,event
                                                             ,isNewEvent);

        // Set before constructUI so the cell renderer has a format when the table first paints.
        dtFormat = getProjectHolder().getDataSpecificationHolder().getDateTimeFormat();
        constructUI();
        customizeUI();
        doLayout();
        setUI();
        registerListeners();
        subscribe();
    }

    private void constructUI() {
        eventListTable = new JTable(eventViewModel.getEvents());
        // Preselects the first row so there is a selection as soon as the table has events.
        if(eventListTable.getRowCount() > 0) {
            eventListTable.setRowSelectionInterval(0, 0);
        }
        // Splits the scroll width 40/20/40 across name, type and occurrence columns. For example,
        // a scroll width of 450 gives 450*40/100 = 180, then 90, then 180.
        int width = getTableScrollSize().width;
        TableColumnModel columnModel = eventListTable.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(width*40/100);
        columnModel.getColumn(1).setPreferredWidth(width*20/100);
        columnModel.getColumn(2).setPreferredWidth(width*40/100);

        // Setting the preferred, minimum and maximum sizes to the same value fixes the scroll pane
        // at that size under the grid bag layout.
        eventListTableScroll = new JScrollPane(eventListTable);
        eventListTableScroll.setPreferredSize(getTableScrollSize());
        eventListTableScroll.setMinimumSize(getTableScrollSize());
        eventListTableScroll.setMaximumSize(getTableScrollSize());

        String labelText = rb.getString("CombinationEventViewScreen.eventsList.label.txt");
        // The bundle text goes through Util twice, once for the shown text and once for the
        // mnemonic character.
        eventsListLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
        eventsListLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
        eventsListLabel.setLabelFor(eventListTable);

        String addText = rb.getString("CombinationEventViewScreen.eventsList.add.button.txt");
        addEventsButton = new JButton(Util.getLabelWithoutMnemonic(addText));
        addEventsButton.setMnemonic(Util.getDisplayedMnemonic(addText));
        String removeText = rb.getString("CombinationEventViewScreen.eventsList.remove.button.txt");
        removeEventsButton = new JButton(Util.getLabelWithoutMnemonic(removeText));
        removeEventsButton.setMnemonic(Util.getDisplayedMnemonic(removeText));
        // Remove starts enabled only when the event has at least two simple events. With one row,
        // the button starts disabled.
        if(eventListTable.getRowCount() > 1) {
            removeEventsButton.setEnabled(true);
        }
        else {
            removeEventsButton.setEnabled(false);
        }
        
        String rule = rb.getString("CombinationEventViewScreen.ruleForEvents.txt");
        ruleLabel = new JLabel(Util.getLabelWithoutMnemonic(rule));
        ruleLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rule));
        // The combo offers every EventCombinationRule constant.
        EventCombinationRule[] rules = EventCombinationRule.values();
        ruleCmb = new JComboBox(rules);
        ruleLabel.setLabelFor(ruleCmb);

        // Replaces the enum's own toString text with the localized name from getLocalizedRules for
        // each entry shown.
        ruleCmb.setRenderer(new BasicComboBoxRenderer() {
            public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                setText(getLocalizedRules((EventCombinationRule)value));
                return this;
            }
        });
        
        getOCHPanel().showSeparator(true);
        // Hook up the help action to the help button and the help key of the view
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // The help broker can be null, in which case neither the help button nor the help key is
        // hooked up.
        if(hb != null) {
            hb.enableHelpOnButton(getOCHPanel().getHelpButton(), "fsapp_eventscombine", null);
            hb.enableHelpKey(getView(), "fsapp_eventscombine",null);
        }
        getOCHPanel().getOkButton().setEnabled(true);
    }

    /**
     * Builds the key "EventCombinationRule." + the constant's toString + ".txt". A constant whose
     * toString is X looks up "EventCombinationRule.X.txt". ResourceBundle.getString throws
     * MissingResourceException when that key is absent.
     */
    public String getLocalizedRules(EventCombinationRule value)  {
        return rb.getString("EventCombinationRule."+value.toString()+ ".txt");
    }
    
    /**
     * Drops grid lines and intercell spacing, and paints the viewport with the table background so
     * the empty area below the last row matches the rows.
     */
    private void customizeUI() {
        eventListTable.setShowGrid(false);
        eventListTable.getTableHeader().setDefaultRenderer(getEventsTableHdrCellRenderer());
        eventListTable.setDefaultRenderer(Object.class, getEventsTableCellRenderer());
        eventListTableScroll.getViewport().setBackground(UIManager.getColor("Table.background"));
        eventListTable.setIntercellSpacing(new Dimension(0, 0));
    }
    
    /**
     * Lays out rows 0 to 8 of a four-column grid, with labels in column 0 and controls from column
     * 1 on. The event table scroll, the view-code button and the OK/Cancel/Help panel are the only
     * components with nonzero weights, so extra space goes to them.
     */
    private void doLayout() {
        GridBag.addTo(getView(), getEventNameLabel(), 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9,9,12,3));
        GridBag.addTo(getView(), getEventNameField(), 1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(9,0,12,9));

        GridBag.addTo(getView(), getEventDescLabel(), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(0,9,12,3));
        GridBag.addTo(getView(), getEventDescScroll(), 1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,0,12,9));
        
        GridBag.addTo(getView(), getEventProfileLabel(), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,9,12,3));
        // Wraps the scatter plot in a panel that borrows the description scroll's border, so the
        // plot is framed the same way.
        JPanel plotPanel = new JPanel(new BorderLayout());
        plotPanel.add(getEventPlot().getScatterPlot(), BorderLayout.CENTER);
        plotPanel.setBorder(getEventDescScroll().getBorder());
        GridBag.addTo(getView(), plotPanel, 1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, new Insets(0,0,12,9));

        GridBag.addTo(getView(), eventsListLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
                GridBagConstraints.NONE, new Insets(0,9,12,3));
        GridBag.addTo(getView(), eventListTableScroll, 1, 3, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, new Insets(0,0,3,9));

        // Places the add and remove buttons side by side in row 4, directly under the table.
        ButtonLayout bl = new ButtonLayout();
        bl.setOrientation(SwingConstants.HORIZONTAL);
        bl.setAnchor(7);
        bl.setHgap(6);
        JPanel buttonPanel = new JPanel(bl);
        buttonPanel.add(addEventsButton);
        buttonPanel.add(removeEventsButton);
        GridBag.addTo(getView(),buttonPanel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(0,0,0,0));

        // The rule label spans columns 0 to 1, and its combo sits in column 2, matching the
        // model-generation row below it.
        GridBag.addTo(getView(), ruleLabel, 0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.NONE, new Insets(0,9,12,3));
        GridBag.addTo(getView(), ruleCmb, 2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,0,12,9));

        GridBag.addTo(getView(), getModelGenLabel(), 0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,9,12,3));
        GridBag.addTo(getView(), getModelGenOptions(), 2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,0,12,9));
        
        // Right-aligned in the last column, in a row of its own above the OK/Cancel/Help panel.
        GridBag.addTo(getView(), getViewCodeButton(), 3, 7, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, 
                GridBagConstraints.NONE, new Insets(0,0,9,9));

        GridBag.addTo(getView(), getOCHPanel().getPanel(), 0, 8, 4, 1, 1.0, 1.0, GridBagConstraints.EAST, 
                GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
    }
    
    /**
     * The name field stays editable only for a new or copied event; an existing event's name is
     * shown but locked. The status combo is set from EventStatus.getEventStatus of the event's
     * required value.
     */
    private void setUI() throws ForecastingException {
       getEventNameField().setText(eventViewModel.getUserName());
       if(eventViewModel.isNewEvent()) {
           getEventNameField().setEnabled(true);
       } else if(isCopyEvent) {
           getEventNameField().setEnabled(true);
       } else {
           getEventNameField().setEnabled(false);
       }
       getModelGenOptions().setSelectedItem(EventStatus.getEventStatus(eventViewModel.getEvent().getRequired()));
       getEventDescField().setText(eventViewModel.getDescription());
       ruleCmb.setSelectedItem(eventViewModel.getCombinationRule());
       setPlotUI();
    }

    /**
     * Swaps in the model's current plot model. This runs at setup and again whenever the model
     * reports a name change.
     */
    private void setPlotUI() throws ForecastingException {
        getEventPlot().setPlotModel(eventViewModel.getPlotModel());
    }
    
    private void registerListeners() {
        getEventNameField().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {}

            // The typed name is upper-cased before it reaches the model, so "promo" is stored as
            // "PROMO". If the model rejects it, the field reverts to the model's last accepted
            // name. ApplicationErrorHandler gets the first chance to handle the error before a
            // message dialog appears.
            public void focusLost(FocusEvent e) {
                try {
                    eventViewModel.setUserName(getEventNameField().getText().toUpperCase());
                } catch (ForecastingException fe) {
                    getEventNameField().setText(eventViewModel.getUserName());
                    if(!ApplicationErrorHandler.handleException(fe)) {
                        if(fe instanceof SASNameException) {
                            GenericOptionPane.showMessageDialog(null, rb.getString("CombinationEventViewScreen.errorDetail3.txt"),rb.getString("Events_UI_errorTitle.txt"),JOptionPane.ERROR_MESSAGE);
                        }
                        else {
                            GenericOptionPane.showMessageDialog(null, rb.getString("CombinationEventViewScreen.errorDetail3.txt"),rb.getString("Events_UI_errorTitle.txt"),JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }    
            }
        });

        // Hides the dialog before committing so any confirm or error dialog appears on its own.
        // The description is copied from its field here because, unlike the name, it is not sent
        // to the model on each edit.
        getOCHPanel().getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
                dialog.hide();
                try {
                    eventViewModel.setDescription(getEventDescField().getText());
                    eventViewModel.ok(false);
                } catch(DuplicateEventNameException e) {
                    int option = GenericOptionPane.showConfirmDialog(null, rb.getString("CombinationEventViewScreen.duplicateEventName.option.message.txt"), rb.getString("CombinationEventViewScreen.duplicateEventName.option.title.txt"),  JOptionPane.YES_NO_OPTION);
                    if(option == JOptionPane.YES_OPTION) {
                        try {
                            eventViewModel.ok(true);
                        } catch (ForecastingException e1) {
                            // Only ForecastingException from the retry is caught here; the outer
                            // handler does not see it.
                            if(!ApplicationErrorHandler.handleException(e1)) {
                                GenericOptionPane.showErrorDialog(rb.getString("CombinationEventViewScreen.errorDetail1.txt"),rb.getString("Events_UI_errorTitle.txt"), e1);
                            }
                        }
                    }
                    else {
                        dialog.show();
                    }
                } catch(Throwable t) {
                    // Catches any other failure from setting the description or from ok(false),
                    // again letting ApplicationErrorHandler try first.
                    if(!ApplicationErrorHandler.handleException(t)) {
                        GenericOptionPane.showErrorDialog(rb.getString("CombinationEventViewScreen.errorDetail1.txt"),rb.getString("Events_UI_errorTitle.txt"), t);
                        dialog.show();
                    }
                } finally {
                    // Runs after every branch above, whether the commit succeeded, was retried or
                    // failed.
                    dialog.dispose();
                }
            }
        });
        
        getOCHPanel().getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The model is rolled back before the dialog's closing handler runs and the dialog
                // is disposed.
                eventViewModel.cancel();
                JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
                dialog.getWindowListeners()[0].windowClosing(null);
                dialog.dispose();
            }
        });	

        addEventsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // After the selection dialog closes, focus returns to the table so keyboard work
                // continues there.
                doAddEventsAction(ae);
                eventListTable.grabFocus();
            }
        });

        removeEventsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Each selected row is turned into the SimpleEvent held in column 0 before the
                // call, so the model receives event objects rather than row indices. With no rows
                // selected, an empty array is passed.
                int[] selectedRows = eventListTable.getSelectedRows();
                SimpleEvent[] selectedEvents = new SimpleEvent[selectedRows.length];
                for(int i=0; i<selectedRows.length; i++) {
                    selectedEvents[i] = (SimpleEvent)eventListTable.getValueAt(selectedRows[i], 0);
                }
                eventViewModel.removeEvents(selectedEvents);
            }
        });

        // Enables remove whenever at least one row is selected and disables it when none is
        // selected.
        eventListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                    int selectedRowCount = eventListTable.getSelectedRowCount();
                    if(selectedRowCount > 0) {
                        removeEventsButton.setEnabled(true);
                    }
                    else {
                        removeEventsButton.setEnabled(false);
                    }
            }
        });
        
        // The current description is pushed to the model first so the generated code reflects it.
        // That code is then shown in a modal viewer.
        getViewCodeButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae){
               try {
                  eventViewModel.setDescription(getEventDescField().getText());
                  String eventCode = eventViewModel.getCode();

                  CodeViewerApplication codeViewer = new CodeViewerApplication(eventCode);
                  ModalViewAction codeAction = new ModalViewAction(codeViewer);
                  codeAction.actionPerformed(ae);
               } catch (ForecastingException e) {
                   if(!ApplicationErrorHandler.handleException(e)) {
                       GenericOptionPane.showErrorDialog(rb.getString("CombinationEventViewScreen.errorDetail1.txt"),rb.getString("Events_UI_errorTitle.txt"), e);
                   }
               } 
            }          
        });

        getModelGenOptions().addActionListener(new ActionListener(){
           // Starts from the status setUI selected, because this listener is created after setUI.
           // It is updated only after the model accepts a new status.
           private Object lastStatus = getModelGenOptions().getSelectedItem();
           public void actionPerformed(ActionEvent e){
              try {
                EventStatus status = (EventStatus) getModelGenOptions().getSelectedItem();
                eventViewModel.setEventStatus(status);
                lastStatus = status;
              } catch (EventException e1) {
                // A rejected status is reverted in the combo to the last accepted one before the
                // error is reported.
                getModelGenOptions().setSelectedItem(lastStatus);
                if(!ApplicationErrorHandler.handleException(e1)) {
                    GenericOptionPane.showErrorDialog(rb.getString("CombinationEventViewScreen.errorDetail1.txt"),rb.getString("Events_UI_errorTitle.txt"), e1);
                }
              }
              
           }
        });
        // Each rule selection goes straight to the model with no error handling or revert.
        ruleCmb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                eventViewModel.setCombinationRule((EventCombinationRule)ruleCmb.getSelectedItem());
            }
        });
    }
    
    /**
     * Rolls back the model without going through the Cancel button's dialog handling.
     */
    public void cancel() {
        eventViewModel.cancel();
    }

    /**
     * Every instance hashes to its class's hash code. Together with equals, this makes any two
     * screens of this type equal, so a hash-based collection holds at most one of them.
     */
    public int hashCode() {
        return this.getClass().hashCode();
    }
    
    public boolean equals(Object object) {
        if(object != null && object instanceof CombinationEventViewScreen) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Subscribes this screen to three property names published by
     * DefaultCombinationEventViewModel. Notices arrive in propertyChange.
     */
    private void subscribe() {
        EventManager.getPropertyChangeBroker().subscribe(CombinationEventViewScreen.this, DefaultCombinationEventViewModel.class, "SimpleEvents.List.Modified");
        EventManager.getPropertyChangeBroker().subscribe(CombinationEventViewScreen.this, DefaultCombinationEventViewModel.class, "Event.Name.Modified");
        EventManager.getPropertyChangeBroker().subscribe(CombinationEventViewScreen.this, DefaultCombinationEventViewModel.class, "Event.AssociatedSeries.Modified");
    }

    /**
     * Shows the model's column name left-aligned, with the look-and-feel header cell border.
     */
    private TableCellRenderer getEventsTableHdrCellRenderer() {
        DefaultTableCellRenderer columnHdrRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                setText(table.getColumnName(column));
                setHorizontalAlignment(SwingConstants.LEFT);
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };
        return columnHdrRenderer;
    }

    /**
     * Every cell value is cast to SimpleEvent. The super call comes first so selection and focus
     * colors are applied, and then only the text and alignment are set by column. Column 0 shows
     * the user name, column 1 the event type and column 2 the occurrence text.
     */
    private TableCellRenderer getEventsTableCellRenderer() {
        DefaultTableCellRenderer columnHdrRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, 
                                                           Object value, 
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row,
                                                           int column) {
                SimpleEvent event = (SimpleEvent)value;
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) ;
                switch(column) {
                    case 0: {
                        ((JLabel)comp).setText(event.getUserName());
                        ((JLabel)comp).setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                    }
                    case 1: {
                        ((JLabel)comp).setText(EventHelper.getEventType(event).toString());
                        ((JLabel)comp).setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                    }
                    case 2: {
                        // Occurrence text A with a non-null recurrence type R is shown as "A,R".
                        // When there is no recurrence type, only A is shown.
                        String dateText = "";
                        dateText = EventHelper.getEventOccurence(event, dtFormat);
                        Object recType=null;
                        if(event instanceof SimpleEvent) {
                            recType = EventHelper.getRecurrenceType(event);
                        }
                        if(recType != null) {
                            dateText = dateText + "," + recType;
                        }
                        ((JLabel)comp).setText(dateText);
                        ((JLabel)comp).setHorizontalAlignment(SwingConstants.LEFT);
                        break;
                    }
                }
                return comp;
            }
        };
        return columnHdrRenderer;
    }
    
    /**
     * Sizes the table scroll at 90% of the plot's width and 40% of its height. Each side is
     * multiplied before dividing, so a 500x300 plot gives 450x120.
     */
    private Dimension getTableScrollSize() {
        Dimension size = getPlotSize();
        int width = size.width*9/10;
        int height = size.height*2/5;
        return new Dimension(width, height);
    }
    
    /**
     * The two property checks are independent, so one event could trigger both. A name change
     * refreshes the plot.
     */
    public void propertyChange(PropertyChangeEvent evt) {        
        if(evt.getPropertyName().equals("Event.Name.Modified")) {
            try {
                setPlotUI();
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }
        // After the list changes, the first row is reselected if the selection was lost. Remove is
        // enabled only with two or more rows, so going from two rows to one disables it.
        if(evt.getPropertyName().equals("SimpleEvents.List.Modified")) {
            int selectedRowCount = eventListTable.getSelectedRowCount();
            if(selectedRowCount == 0 && eventListTable.getRowCount() > 0) {
                eventListTable.setRowSelectionInterval(0, 0);
            }
            
            if(eventListTable.getRowCount() <= 1) {
                removeEventsButton.setEnabled(false);
            }
            else {
                removeEventsButton.setEnabled(true);
            }
        }
    }

    /**
     * The table's current events are passed as the preselection, and all of the model's simple
     * events are offered as candidates.
     */
    public void doAddEventsAction(ActionEvent ae){
        JDialog dialogContainer = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
        int totalRows = eventListTable.getRowCount();
        SimpleEvent[] selectedSimpleEvents = new SimpleEvent[totalRows];
        for(int i=0;i<totalRows; i++) {
            selectedSimpleEvents[i] = (SimpleEvent)eventListTable.getValueAt(i, 0);
        }

        SelectEventsDialog selectEvents = new SelectEventsDialog(dialogContainer, 
                                                                 eventViewModel.getAllSimpleEvents(),
                                                                 selectedSimpleEvents,
                                                                 rb.getString("CombinationEventViewScreen.selectEvents.title.txt"),
                                                                 dtFormat);
        SimpleEvent[] selectedEvents = selectEvents.select();
        // Unless the dialog was cancelled, the model's events are replaced wholesale. Every simple
        // event is removed first and then only the chosen ones are added, so the result matches
        // the dialog's selection exactly.
        if(selectEvents.getDialogOption() != SelectEventsDialog.DIALOG_CANCELLED) {
            eventViewModel.removeEvents(eventViewModel.getAllSimpleEvents());
            eventViewModel.addEvents(selectedEvents);
        }
    }
}
