/*
 * Lists the project's server-side filters in a sortable table with New, Edit, Delete, OK and Help
 * buttons, and keeps that table in step with HierarchyFilterEvent notifications. The constructor
 * subscribes to those events and loads the filters, but getViewComponent must run before any event
 * is handled, because it creates the table, its merge-sort decorator, the header listener and the
 * buttons that event handling, selection and sorting all use. New and Edit open
 * NewFilterPropertiesApplication dialogs, while Delete only fires a removal event; rows change
 * when processEvent receives add, modify or remove events. Table rows are sorted view rows, so a
 * filter is looked up by first translating the row to a model index through the decorator.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.NewFilterPropertiesApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.TreeSet;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * Implements ReceiverView so it can be registered for domain events and supply its panel, and
 * Sortable so it can be handed to the SortableHeaderListener as the object being sorted.
 */
public class ManageFiltersView implements ReceiverView, Sortable
{
    private JTable filterTable;
    /**
     * Holds the listed ServerSideFilter objects; its indices are model indices, which differ from
     * table row numbers once the decorator sorts.
     */
    private ExceptionRuleTableModel filterTableModel;
    
    /**
     * Wraps filterTableModel as the JTable's model; getRealModelIndex turns a view row into the
     * underlying model index. It is created in getViewComponent, so it is null until then.
     */
    private TableMergeSortDecorator mergeSortDecorator;
    
    private ForecastingProjectHolder projectHolder;

    /**
     * May be null, in which case getTimeIDPoints returns null instead of collecting time IDs.
     */
    private ForecastableUnitHolder unitHolder = null;
    private JButton newButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton okButton;
    /**
     * Records the sort column and direction that sortAndRestoreSelection reapplies.
     */
    private SortableHeaderListener headerListener;
    private JButton helpButton;
    
    /**
     * Shared bundle supplying every label, dialog title and confirmation message used here.
     */
    private static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");

    /**
     * Registers for events before any widget exists; processEvent uses filterTable, the decorator
     * and the buttons, which only getViewComponent creates. The model is filled right away from
     * the project's filter processor.
     */
    public ManageFiltersView(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) {
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.filterTableModel = new ExceptionRuleTableModel(projectHolder);

        updateFilterTable();
    }
    
    /**
     * Appends each filter the project's processor returns, skipping failed lookups and entries
     * whose trimmed name is the all-series filter or "SystemException". A missing processor or
     * name list leaves the model unchanged, and an exception ends the loop with the filters added
     * so far kept.
     */
    public void updateFilterTable() {
        try {
            FilterProcessor filterProcessor = projectHolder.getFilterProcessor();
            if (filterProcessor == null)
                return;
            Object[] filterNames = filterProcessor.getFilterNames();
            if (filterNames == null)
                return;
            int len = filterNames.length;
            ServerSideFilter serverSideFilter = null;
            for (int i = 0; i < len; i++) {
                // Names come back as Object and are cast to String for the lookup.
                serverSideFilter = filterProcessor.getFilter((String) filterNames[i]);
                if (serverSideFilter == null)
                    continue;

                if (serverSideFilter.getName().trim().compareTo(PropertiesNameDescriptionMap.ALL_SERIES) == 0
                    || serverSideFilter.getName().trim().compareTo("SystemException") == 0)
                    continue;
               
                filterTableModel.addElement(serverSideFilter);
            }
        } catch (HierarchyFilterException e) {
            // fetch filters has failed
            e.printStackTrace();
        } catch (ForecastingProjectException e) {
            e.printStackTrace();
        }
    }

    private Object[] sort(Object[] objs)
    {
        TreeSet ts = new TreeSet(comparator);
        for (int i = 0; i < objs.length; i++)
        {
            ts.add(objs[i]);
        }
        return ts.toArray();
    }
    private static Comparator comparator = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            String f1 = (String) o1;
            String f2 = (String) o2;
            
            return f1.compareTo(f2);
        }
    };

    /**
     * Creates the table, decorator, header listener and buttons that the rest of the class relies
     * on, wires their listeners, sorts on column 0 and selects the first row when filters exist,
     * then lays everything out in a new panel.
     */
    public Component getViewComponent() {
        JPanel manageFiltersComponent = new JPanel();

        mergeSortDecorator = new TableMergeSortDecorator(filterTableModel);
        // The table sees the decorator, so its row numbers are sorted view rows and must go
        // through getRealModelIndex to reach filterTableModel.
        filterTable = new JTable(mergeSortDecorator);

        // Delete is enabled for any non-empty selection that has no protected filter, and Edit
        // only when exactly one row is selected; if any selected filter is the all-series, invalid
        // or single-level kind, both are disabled. For example, selecting two ordinary filters
        // enables Delete and disables Edit. An empty selection leaves both buttons as they were.
        filterTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // With no filters there is nothing to map through the decorator, so the buttons
                // are left unchanged.
                if (filterTableModel.getRowCount() == 0) {
                    return;
                }
                int[] selectedIndices = filterTable.getSelectedRows();
                if (!isAllSeriesFilterSelected(selectedIndices)) {
                    int num = selectedIndices.length;
                    if (num > 0) {
                        deleteButton.setEnabled(true);
                        if (num == 1) {                 // if only one item selected
                            editButton.setEnabled(true);
                        } else {
                            editButton.setEnabled(false);
                        }
                    }
                } else {
                    editButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                }
            }
        });

        // The cast holds because the table's model is the decorator created above.
        SortableTableModel model = (SortableTableModel) filterTable.getModel();
        JTableHeader jth = filterTable.getTableHeader();
        // Column 0 is the initial sort column; the listener later reports the chosen column and
        // direction through getSortedColumn and isAscending.
        headerListener = new SortableHeaderListener(jth, model, 0, this);
        jth.addMouseListener(headerListener);
            
        //Sort by the first column the first time the table is loaded
        headerListener.setColumnPressed(0);
        // Must follow the header listener's creation, since sortAndRestoreSelection reads its
        // column and direction.
        sortAndRestoreSelection();


        // open the edit dialog on double-click
        filterTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                if (evt.getClickCount() == 2)
                {
                    java.awt.Point point = evt.getPoint();
                    // rowAtPoint gives -1 for a click below the last row, and editFilterDialog
                    // then does nothing.
                    int selectedRow = filterTable.rowAtPoint(point);
                    int[] selectedIndices = filterTable.getSelectedRows();
                    // The check covers the whole selection, not only the clicked row, so a
                    // double-click is ignored if any protected filter is selected.
                    if (isAllSeriesFilterSelected(selectedIndices)) {
                        return;
                    }
                    editFilterDialog(selectedRow);
                }
            }
        });


        newButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ExceptionRulesDialog.new.txt")));
        newButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ExceptionRulesDialog.new.txt")));
        newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The cast requires the view to sit inside a Dialog, which becomes the owner of
                // the properties dialog; getTimeIDPoints supplies the non-prediction time IDs.
                NewFilterPropertiesApplication filterPropertiesView = new NewFilterPropertiesApplication((Dialog) SwingUtilities
                        .getWindowAncestor(newButton), projectHolder, getTimeIDPoints());
                filterPropertiesView.setTitle(rb.getString("NewExceptionRuleDialog.new.title"));
                filterPropertiesView.show();
            }
        });


        editButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ExceptionRulesDialog.edit.txt")));
        editButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ExceptionRulesDialog.edit.txt")));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow gives the lowest selected view row, or -1 when nothing is
                // selected.
                int selectedIndex = filterTable.getSelectedRow();
                if (selectedIndex != -1) {
                    int[] selectedIndices = filterTable.getSelectedRows();
                    if (!isAllSeriesFilterSelected(selectedIndices)) // unless a non-editable filter
                                                                     // is selected
                    {
                        editFilterDialog(selectedIndex);
                    }
                }
            }
        });
        // Stays disabled until the selection listener sees a single editable row.
        editButton.setEnabled(false);


        deleteButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ExceptionRulesDialog.delete.txt")));
        deleteButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ExceptionRulesDialog.delete.txt")));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doDeleteButtonAction(e);
            }
        });
        // Stays disabled until the selection listener sees a selection with no protected filter.
        deleteButton.setEnabled(false);


        okButton = new JButton(rb.getString("ExceptionRulesDialog.ok.txt"));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doOKButtonAction(ae);
            }
        });

        helpButton = new JButton(Util.getLabelWithoutMnemonic(rb.getString("ExceptionRulesDialog.help.txt")));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ExceptionRulesDialog.help.txt")));

        // Without a help broker the Help button stays disabled; with one, both the button and the
        // help key on the panel open the same help ID.
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_filterswin", null);
            hb.enableHelpKey(manageFiltersComponent, "fsapp_filterswin", null);
        } else {
            helpButton.setEnabled(false);
        }

        // Selecting row 0 fires the selection listener, which enables Edit and Delete when that
        // row's filter is editable.
        if (filterTableModel.getSize() > 0) {
            filterTable.getSelectionModel().setSelectionInterval(0, 0);
        }

        // Layout runs last because it adds the buttons and the table created above.
        layoutComponents(manageFiltersComponent);

        return manageFiltersComponent;
    }

    /**
     * isAllSeriesFilterSelected
     *
     * @return true if user has selected the "All Series" filter, an invalid filter
     *         or a filter made of a single level condition
     */
    private boolean isAllSeriesFilterSelected(int[] indices) {
        // One protected filter makes the whole selection protected, and an empty array returns
        // false. A ForecastingException from the lookups also returns false, so the selection is
        // then treated as editable.
        try {
            for (int i = 0; i < indices.length; i++) {
                // The indices are view rows; each is translated through the decorator before
                // reading the model.
                ServerSideFilter serverSideFilter = (ServerSideFilter) filterTableModel.getElement(mergeSortDecorator.getRealModelIndex(indices[i]));
                if (!projectHolder.isFilterDefinitionValid(serverSideFilter.getName()) ||
                    serverSideFilter.getName().compareTo(PropertiesNameDescriptionMap.ALL_SERIES)==0 ||
                    isOnlyLevelFilterSelected(serverSideFilter)) 
                    return true;
            }
        } catch (ForecastingException e) {
            return false;
        }
        return false;
    }

    /**
     * True only for a non-null filter whose where clause has exactly one element and that
     * element's variable has type code 1002; a filter with two conditions returns false even if
     * one of them has that type.
     */
    private boolean isOnlyLevelFilterSelected(ServerSideFilter serverSideFilter) {

        if (serverSideFilter!=null &&
            serverSideFilter.getWhereClauseElements().size()==1 &&
            ((WhereClauseElement)serverSideFilter.getWhereClauseElements().get(0)).getVariable().getType()==1002) {
                return true;
            }
        return false;
    }

    /**
     * @param rowIndex the table row to scroll into view
     */
    private void scrollToVisible(int rowIndex) {
        // If the table is not yet inside a scroll pane there is no viewport to scroll.
        if (!(filterTable.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport) filterTable.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        java.awt.Rectangle rect = filterTable.getCellRect(rowIndex, 0, true);

        // The location of the viewport relative to the table
        java.awt.Point pt = viewport.getViewPosition();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x - pt.x, rect.y - pt.y);

        // Scroll the area into view
        viewport.scrollRectToVisible(rect);
    }

    /**
     * Places the heading label above the scrolling table and a bottom panel below it holding New,
     * Edit and Delete at the left, a separator, then OK and Help at the right.
     */
    private void layoutComponents(JPanel contentPane) {


        JPanel newEditButtonPanel = new JPanel(new ButtonLayout(7, 0, 6, 0));
        newEditButtonPanel.add(newButton);
        newEditButtonPanel.add(editButton);
        newEditButtonPanel.add(deleteButton);

        // The 9-pixel margin is reused for the separator's top and bottom insets and for the outer
        // empty border.
        int margin = 9;
        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, newEditButtonPanel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE);
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 0.0, new Insets(margin, 0, margin, 0));

        JPanel okHelpButtonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
        okHelpButtonPanel.add(okButton);
        okHelpButtonPanel.add(helpButton);

        GridBag.addTo(bottomPanel, okHelpButtonPanel, 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE);

        JScrollPane scroll = new JScrollPane(filterTable);
        // Painting the viewport with the table background keeps the empty area below the last row
        // the same colour as the rows.
        scroll.getViewport().setBackground(UIManager.getColor("Table.background"));
        scroll.setPreferredSize(new Dimension(550, 250));

        contentPane.setLayout(new BorderLayout(6, 6));
        Box heading_box = Box.createHorizontalBox();
        JLabel hier_label = new JLabel(rb.getString("ManageFiltersView.heading.txt"));
        heading_box.add(hier_label);
        // Glue takes up the remaining width, keeping the heading at the left edge.
        heading_box.add(Box.createHorizontalGlue());
        contentPane.add(heading_box, BorderLayout.NORTH);
        contentPane.add(scroll, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        contentPane.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));

    }

    /**
     * Returns the table row that shows the given model index, or -1 if none does.
     */
    private int viewIndexOf(int modelIndex) {
        // Linear scan of all view rows, returning the first whose model index matches; for
        // example, if model index 4 is shown at row 1, the result is 1.
        for (int row = 0; row < filterTable.getRowCount(); row++) {
            if (mergeSortDecorator.getRealModelIndex(row) == modelIndex)
                return row;
        }
        return -1;
    }

    /**
     * Takes a view row, turns it into the model index and opens the properties dialog on that
     * existing filter; -1 or a null element does nothing. The title key is the same one the New
     * button uses.
     */
    private void editFilterDialog(int selectedIndex) {
        if (selectedIndex != -1) {
            ServerSideFilter serverSideFilter = (ServerSideFilter) filterTableModel.getElement(mergeSortDecorator.getRealModelIndex(selectedIndex));
            if (serverSideFilter != null) {
                NewFilterPropertiesApplication filterPropertiesView =
                    new NewFilterPropertiesApplication((Dialog) SwingUtilities.getWindowAncestor(newButton),
                                                       projectHolder, serverSideFilter, getTimeIDPoints());
                filterPropertiesView.setTitle(rb.getString("NewExceptionRuleDialog.new.title"));
                filterPropertiesView.show();
            }
        }
    }


    /**
     * Always read-only; setEditable below ignores its argument.
     */
    public boolean isEditable()
    {
        return false;
    }

    public void setEditable(boolean editable)
    {
    }

    /**
     * The same one-element list is passed to register in the constructor and to unregister in
     * doOKButtonAction, so only HierarchyFilterEvent is received.
     */
    public Class[] getReceivableEvents()
    {
        Class[] c = new Class[1];
        c[0] = HierarchyFilterEvent.class;
        return c;
    }




    /**
     * Handles only events whose ID is 3, and the tag chooses the action: 2 removes all named
     * filters, 0 adds the first named filter after the current selection, and 1 replaces the first
     * named filter with a freshly fetched copy. Every ID-3 event ends with a re-sort that
     * reselects the same view row numbers.
     */
    public void processEvent(DomainEvent event) {

        int mask = event.getID();
        int tag = event.getTag();

        if (mask == 3) {
            ForecastingProject project = (ForecastingProject) event.getDomainObject();
            ForecastingProjectHolder pholder = null;
            try {
                // A failed holder lookup leaves pholder null, which skips add and modify handling
                // but still lets removals through.
                pholder = DomainHolderMap.getProjectHolder(project);
            } catch (ForecastingException e) {
                pholder = null;
            }

            // The cast requires every ID-3 event delivered here to be a HierarchyFilterEvent.
            HierarchyFilterEvent filterEvent = (HierarchyFilterEvent) event;
            if (filterEvent != null) {
                String[] filterNames = filterEvent.getFilterNames();
                if (filterNames != null) {
                    // One or more are removed
                    if (tag == 2) {
                        // index stays 0, so after a removal the first row is selected whenever any
                        // remain; removing two of five filters leaves three rows and selects row
                        // 0.
                        int index = 0;
                        filterTableModel.remove(filterNames);

                        // Select a valid index if possible
                        int size = filterTableModel.getSize();
                        // With no rows left, neither button has a filter to act on.
                        if (size == 0) {   // None left
                            deleteButton.setEnabled(false);
                            editButton.setEnabled(false);
                        } else {
                            if (index == size) {
                                index--;
                            }
                            filterTable.setRowSelectionInterval(index, index);
                            scrollToVisible(index);
                        }

                    } else { // added or modified
                        // Add and modify events use only the first name; any further names are
                        // ignored.
                        String filterName = filterNames[0];
                        if (filterName != null && pholder != null) {
                            try {
                                // The filter is fetched again through the event's project holder
                                // so the table holds the current definition.
                                ServerSideFilter hfilter = pholder.getFilterProcessor().getFilter(filterName);
                                if (hfilter != null) {
                                    if (tag == 0) {
                                        // The new row goes one below the current selection, or at
                                        // row 0 when nothing is selected or the table was empty;
                                        // for example, with row 2 selected, row 3 is selected
                                        // before the final sort.
                                        int index = filterTable.getSelectedRow();
                                        if (index == -1 || filterTableModel.getSize() == 0) {
                                            index = 0;
                                            deleteButton.setEnabled(true);
                                            editButton.setEnabled(true);
                                        } else {
                                            index++;
                                        }
                                        filterTableModel.addElement(hfilter);
                                        filterTable.setRowSelectionInterval(index, index);
                                        // Scroll to new row
                                        scrollToVisible(index);
                                    } else if (tag == 1) {
                                        // Remove the old entry and reinsert the new one
                                        int selectedIndex = filterTableModel.indexOf(filterName);
                                        // The lookup is by name in the model; if the filter isn't
                                        // listed, the event changes nothing before the final sort.
                                        if (selectedIndex != -1) {
                                            filterTableModel.remove(selectedIndex);
                                            filterTableModel.addElement(hfilter);
                                            // Sorting before the lookup below is needed, since
                                            // only the sorted order gives the row where the
                                            // replacement now appears.
                                            sortAndRestoreSelection();
                                            // indexOf is called again because removing and
                                            // re-adding changes the filter's model index.
                                            int viewIndex = viewIndexOf(filterTableModel.indexOf(filterName));
                                            if (viewIndex != -1) {
                                                filterTable.setRowSelectionInterval(viewIndex, viewIndex);
                                                // Scroll to selected row
                                                scrollToVisible(viewIndex);
                                            }
                                        }
                                    }
                                }
                            } catch (ForecastingProjectException e1) {
                                e1.printStackTrace();
                            } catch (HierarchyFilterException e) {
                                // fetch filters has failed
                                e.printStackTrace();
                            }
                        }
                    } // added - modified
                } // null filter names
            }
            // Sort & preserve selection
            sortAndRestoreSelection();
        }
    }
    
    /**
     * Saves the selected view rows, clears the selection, re-sorts the decorator by the header
     * listener's current column and direction, then reselects the same row numbers, whichever
     * filters now occupy them. The table is then revalidated and repainted to show the new order.
     */
    public void sortAndRestoreSelection() {
        // Sort & preserve selection
        int rows[] = filterTable.getSelectedRows();   // Save selection
        filterTable.clearSelection();
        
        // The cast holds because getViewComponent installs the decorator as the table's model.
        TableMergeSortDecorator model = (TableMergeSortDecorator) filterTable.getModel();
        //Sort the model by the current header criteria
        model.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        
        for (int i = 0; i < rows.length; i++) {
            filterTable.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
        }
        
        filterTable.revalidate();
        filterTable.repaint();
    }

    /**
     * Cache for getTimeIDPoints, built on first use and not rebuilt afterwards.
     */
    private ArrayList tid_points = null;

    /**
     * Collects the time ID of each forecast point outside the prediction range, skipping NaN
     * values, and caches the list; for example, 10 points with the last 3 in prediction and one
     * NaN time ID give 6 Doubles. Returns null when unitHolder is null. The list is created before
     * the try, so an exception leaves a partial or empty list cached, and later calls return it
     * without retrying.
     */
    private ArrayList getTimeIDPoints() {
        if (tid_points == null && unitHolder != null) {
            // get the time ids from priming points
            tid_points = new ArrayList();
            try {
                ForecastHolder forecastHolder = unitHolder.getBaselineFittedModel().getForecastHolder();
                // A baseline model with no forecast holder leaves the cached list empty.
                if (forecastHolder != null) {
                    long points = forecastHolder.getNumPoints();
                    for (int i = 0; i < points; i++) {
                        if (!(unitHolder.isPointInPrediction(i))) {
                            double timeId = forecastHolder.getTimeId(i);
                            if (!Double.isNaN(timeId)) {
                                tid_points.add(new Double(timeId));
                            }
                        }
                    }
                }
            } catch (ForecastPointException e) {
                e.printStackTrace();
            } catch (com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException e) {
                e.printStackTrace();
            }
        }
        return tid_points;
    }


    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    ///// Button code
    ////////////////////////////////////////////////
    ////////////////////////////////////////////////

        /**Stops receiving filter events and closes the dialog.*/
    private void doOKButtonAction(ActionEvent ae)
    {
        // Unregisters with the same event list used in the constructor, so no further filter
        // events reach this view.
        SubscriptionTokenFactory.createToken().unregister(this, getReceivableEvents());

        Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(okButton);
        if(parent != null)
        {
            // Calls the dialog's first window listener directly with a null event before
            // disposing, so the dialog must have at least one window listener and that listener
            // must accept a null event.
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    
    }


    /**
     * The default action behaves exactly like OK.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doOKButtonAction(ae);
    }


    /**Performs the following actions: After asking the user for confirmation, deletes all selected filters in the table.*/
    void doDeleteButtonAction(ActionEvent ae)
    {
        // If delete button is disabled
        if (!deleteButton.isEnabled()) {
            return;
        }

        // The cast requires the view's window to be a Dialog; it becomes the owner of the
        // confirmation dialog.
        Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(deleteButton);

        int[] selectedRow = filterTable.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        ServerSideFilter hf = null;
        for (int i = 0; i < selectedRow.length; i++)
        {
            int index = selectedRow[i];
            hf = (ServerSideFilter) filterTableModel.getElement(mergeSortDecorator.getRealModelIndex(index));
            if(hf != null)
            {
                sb.append(hf.getName().trim());
                if (i != selectedRow.length -1)
                    sb.append(rb.getString("ExceptionRulesDialog.separator.txt") );
            }
        }
        // hf holds the element for the last selected row, so the confirmation appears only when
        // that row resolves to a filter.
        if(hf != null)
        {
            String message = "";
            String[] args = {hf.getName()};
            // More than one row uses the plural message with no name; one row formats the singular
            // message with that filter's name.
            if (selectedRow.length >1)
                message = rb.getString("ManageFiltersView.warning.confirmDelete.plural.message.txt");
            else
                message = MessageFormat.format(rb.getString("ManageFiltersView.warning.confirmDelete.singular.message.txt"), args);

            int option = GenericOptionPane.showOptionDialog(parent, message, rb.getString("ManageFiltersView.warning.title.txt"), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, null, null);
            // 0 is the value JOptionPane uses for YES_OPTION.
            if(option == 0)
            {
                filterTable.revalidate();
                filterTable.repaint();
                BusyStateIndicator.setBusy(true);
                // The selection is read again after the dialog. Each name is stored at the same
                // position as its selected row, so the reverse loop fills the array as a forward
                // one would, and a row whose element is null leaves a null entry.
                int[] rows = filterTable.getSelectedRows();
                String removedFilters[] = new String[rows.length];
                for(int i = rows.length - 1; i >= 0; --i)
                {
                    Object object = filterTableModel.getElement(mergeSortDecorator.getRealModelIndex(rows[i]));
                    ServerSideFilter filter = null;
                    if(object != null)
                    {
                        filter = (ServerSideFilter)object;
                        removedFilters[i] = filter.getName();
                    }
                }

                // No rows are removed here; the table only changes when processEvent receives this
                // removal with tag 2.
                HierarchyFilterEvent filterEvent = projectHolder.createFilterEvent(2, removedFilters);
                if(filterEvent != null)
                {
                    filterEvent.fire();
                }

                // Focus goes to Delete while rows remain, otherwise to OK.
                if (filterTableModel.getRowCount() > 0) {
                    deleteButton.grabFocus();
                } else {
                    okButton.grabFocus();
                }
                BusyStateIndicator.setBusy(false);
            }
        }
        
    }


    private void setCursorBusy(Window parent, boolean busy)
    {
        if(busy)
        {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        }
        else
        {
            parent.setCursor(Cursor.getDefaultCursor());
        }
    }

}
