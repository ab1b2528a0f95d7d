/*
 * Builds a Swing view that lists the current environment's libraries in a sortable
 * single-selection table, with a tool bar of New, Edit and Delete actions above it and a popup
 * menu offering Edit and Delete. The constructor creates the actions and the tool bar.
 * getViewComponent builds the panel the first time it is called and reloads the data on later
 * calls. The usable library types fetched from the adapter drive two things: an info label naming
 * the library kinds that are unavailable, and the enable rules in enableDisableMenuItems. Each
 * selection change is pushed to every action, and each refresh re-sorts the table and tries to
 * keep the same library selected.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractContextView;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.DeleteLibraryAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.EditLibraryAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.GeneralDialogAction;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.NewLibraryAction;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.common.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Displays library information as tool bar above a table that shows libraries available in the current environment.
 *
 */
public class LibraryInfoPanel extends AbstractContextView implements Sortable {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
    private JPanel mainPanel;
    private JPanel toolPanel;
    private JLabel lblInfo;
    private JTable libraryTable;
    private JToolBar toolBar;
    private JScrollPane scrollPane;
    private JPopupMenu popupMenu;

    private LibraryTableModel tableModel;
    /**
     * Sorting wrapper around tableModel. The JTable, the header listener and the selection code
     * all go through it, so view row indexes must be mapped through this object rather than
     * tableModel.
     */
    private LibraryTableModelDecorator sortModel;


    private SortableHeaderListener headerListener;

    //  Tool Bar Dialog Actions
    private GeneralDialogAction newLibraryAction;
    private GeneralDialogAction editLibraryAction;
    private GeneralDialogAction deleteLibraryAction;

    /**
     * Holds New, Edit and Delete in that order, which sets the button order on the tool bar and
     * the item order in the popup.
     */
    private List<GeneralDialogAction> actions;


    private static String NEWLIBRARY_TITLE = rb.getString("LibraryInfoPanel.newLibrary.title.txt");
    private static String EDITLIBRARY_TITLE = rb.getString("LibraryInfoPanel.editLibrary.title.txt");
    private static String DELETELIBRARY_TITLE = rb.getString("LibraryInfoPanel.deleteLibrary.title.txt");
    /**
     * rbPrefix and rbSuffix are wrapped around an enum value's toString to form the key the cell
     * renderer looks up. For example, METADATA gives LibraryInfoPanel.METADATA.label.txt.
     */
    private static String rbPrefix = "LibraryInfoPanel.";
    private static String rbSuffix = ".label.txt";


    private PluginAdapter adapter;
    private ScreenProperties uiProp;
    private ClassLoader cl;
    /**
     * Stays null until createUI fetches it, and is set back to null if that fetch fails.
     * enableDisableMenuItems treats null as unknown.
     */
    private EnumSet<LibraryDescription.DefinitionSource> usableLibTypes;
    /**
     * These three flags are derived from usableLibTypes in createUI and are only consulted while
     * it is non-null.
     */
    private boolean metadataManualAssignEnabled;
    private boolean environmentAutomaticEnabled;
    private boolean environmentConfiguredEnabled;
    private boolean isWIPVersion;


    public LibraryInfoPanel(PluginAdapter adapter) {
        this.adapter = adapter;
        isWIPVersion = adapter.isWIPVersion();
        cl = this.getClass().getClassLoader();
        actions = new ArrayList<GeneralDialogAction>();
        usableLibTypes = null;
        // The actions must exist before createUI runs, because createToolBar and createPopupMenu
        // only wrap what is already in the actions list.
        createActions();
    }

    private void createActions() {

        toolBar = new JToolBar();
        toolBar.setFloatable(false);

        uiProp = new ScreenProperties();

        Hashtable uiValues = new Hashtable();

        uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/NewStarburst.gif")));
        uiValues.put(ScreenProperties.titleKey, NEWLIBRARY_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, toolBar);

        uiProp.setScreenProperties(uiValues);

        newLibraryAction = new NewLibraryAction(adapter, uiProp);
        actions.add(newLibraryAction);

        uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Edit.gif")));
        uiValues.put(ScreenProperties.titleKey, EDITLIBRARY_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, toolBar);

        uiProp.setScreenProperties(uiValues);

        editLibraryAction = new EditLibraryAction(adapter, uiProp);
        actions.add(editLibraryAction);

        uiValues.put(ScreenProperties.iconKey, new ImageIcon(cl.getResource("pluginImages/Delete_16.gif")));
        uiValues.put(ScreenProperties.titleKey, DELETELIBRARY_TITLE);
        uiValues.put(ScreenProperties.parentcomponent_key, toolBar);


        uiProp.setScreenProperties(uiValues);

        deleteLibraryAction = new DeleteLibraryAction(adapter, uiProp);
        actions.add(deleteLibraryAction);

        // At this point usableLibTypes is still null, so Edit and Delete start disabled and New
        // starts enabled.
        enableDisableMenuItems(null);
    }


    // Enables and disables the actions based on the library selected in the table.
    // Edit and Delete are only considered when exactly one item is selected, otherwise they are disabled.
    private void enableDisableMenuItems(java.util.List<LibraryDescription> selectedObjects) {

        // Edit and Delete are evaluated only for a single selection whose usable types are known.
        // An empty selection, a null list or unknown types all fall to the branch that disables
        // everything.
        if (selectedObjects != null && selectedObjects.size() == 1 && usableLibTypes != null) {

            LibraryDescription libDesc = selectedObjects.get(0);
            LibraryDescription.DefinitionSource definitionType = libDesc.source;
            LibraryDescription.AssignmentPolicy assingPolicy = libDesc.assignment;

            // if SESSION or RESERVED or a METADATA library then disable Delete and Edit actions
            if (definitionType == LibraryDescription.DefinitionSource.SESSION ||
                    definitionType == LibraryDescription.DefinitionSource.RESERVED ||
                    definitionType == LibraryDescription.DefinitionSource.METADATA) {

                // Delete is never enabled for SESSION, RESERVED or METADATA sources. Edit stays
                // available only for a METADATA library whose assignment is not PREASSIGNED. So a
                // METADATA/PREASSIGNED row disables both actions, while a METADATA row with
                // another policy leaves Edit on.
                deleteLibraryAction.setEnabled(false);

                if (definitionType == LibraryDescription.DefinitionSource.METADATA) {
                    if (assingPolicy == LibraryDescription.AssignmentPolicy.PREASSIGNED) {
                        editLibraryAction.setEnabled(false);
                    } else {
                        editLibraryAction.setEnabled(true);
                    }
                } else {
                    editLibraryAction.setEnabled(false);
                }

            } else { // else possible user defined (ENVIRONMENT_AUTOMATIC or ENVIRONMENT_CONFIGURED)
                // Any other source, such as ENVIRONMENT_AUTOMATIC or ENVIRONMENT_CONFIGURED,
                // allows both Edit and Delete.
                deleteLibraryAction.setEnabled(true);
                editLibraryAction.setEnabled(true);
            }

        } else {

            //disable all actions
            for (GeneralDialogAction action : actions) {
                // This also disables New, but the block below always decides New's final state.
                action.setEnabled(false);
            }
        }

        // New does not depend on the selection. For example, if the usable types are {METADATA}
        // only, both environment flags are false and New is disabled. If the types are unknown,
        // New stays enabled.
        if (usableLibTypes != null) {
            if (environmentAutomaticEnabled || environmentConfiguredEnabled) {
            newLibraryAction.setEnabled(true);
            } else {
                newLibraryAction.setEnabled(false);
            }

        } else { // usable library types unknown, allow creating a library
            newLibraryAction.setEnabled(true);
        }
    }


    public Component getViewComponent() {

        // createUI builds the panel on the first call. On later calls it only reloads the table,
        // so this method is also how the view is refreshed when it is shown again.
        try {
            createUI();
        }

        catch (AdminClientException e) {
            GenericOptionPane.showErrorDialog(e.getMessage(),
                    rb.getString("Screen.error.title.txt"), e);
            // The tool bar buttons were already added before the failure. Clearing them prevents a
            // retry, which will call createToolBar again, from adding a duplicate set.
            if (mainPanel == null) {
                toolBar.removeAll();
                return new JPanel(new BorderLayout());
            }
        }

        // If a reload of an existing panel fails, the error is shown and the existing panel is
        // still returned.
        return mainPanel;
    }

    private void createUI() throws AdminClientException {

        // Create Main Panel
        if (mainPanel == null) {

            // The tool bar and the popup are built before anything that can throw
            // AdminClientException.
            createToolBar();
            createPopupMenu();

            toolPanel = new JPanel();
            toolPanel.setLayout(new BoxLayout(toolPanel, BoxLayout.X_AXIS));
            toolPanel.add(toolBar);

            lblInfo = new JLabel();
            lblInfo.setIcon(new ImageIcon(cl.getResource("pluginImages/MessageInform_16.gif")));
            try {
                // A ForecastingSessionException here is swallowed. The label then stays empty and
                // usableLibTypes becomes null.
                usableLibTypes = adapter.getUsableLibraryTypes();
                // find out usablility
                metadataManualAssignEnabled = usableLibTypes.contains(LibraryDescription.DefinitionSource.METADATA);
                environmentAutomaticEnabled = usableLibTypes.contains(LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC);
                environmentConfiguredEnabled = usableLibTypes.contains(LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED);
                // set the text for the info label
                boolean allTypesEnabled = metadataManualAssignEnabled &&
                        environmentAutomaticEnabled &&
                        environmentConfiguredEnabled;
                // Picks the label text from the three flags. With none enabled, a fixed message is
                // used. With exactly two disabled, the format message is filled with their two
                // labels. For example, if only METADATA is usable, the automatic and configured
                // labels are used.
                if (allTypesEnabled == false) {
                    String msg = rb.getString("LibraryInfoPanel.multipleFlags.lib.info.label.fmt.txt");
                    String args[] = new String[2];
                    if (!metadataManualAssignEnabled && !environmentAutomaticEnabled  &&
                            !environmentConfiguredEnabled) {
                        lblInfo.setText(rb.getString("LibraryInfoPanel.allConfigFlags.lib.info.label.txt"));
                    } else if (!metadataManualAssignEnabled && !environmentAutomaticEnabled ) {
                        args[0] = rb.getString("LibraryInfoPanel.NonPreassigned.METADATA.label.txt");
                        args[1] = rb.getString("LibraryInfoPanel.ENVIRONMENT_AUTOMATIC.label.txt");
                        lblInfo.setText(MessageFormat.format(msg, args));
                    } else if (!metadataManualAssignEnabled  && !environmentConfiguredEnabled) {
                        args[0] = rb.getString("LibraryInfoPanel.NonPreassigned.METADATA.label.txt");
                        args[1] = rb.getString("LibraryInfoPanel.ENVIRONMENT_CONFIGURED.label.txt");
                        lblInfo.setText(MessageFormat.format(msg, args));
                    } else if (!environmentAutomaticEnabled && !environmentConfiguredEnabled) {
                        args[0] = rb.getString("LibraryInfoPanel.ENVIRONMENT_AUTOMATIC.label.txt");
                        args[1] = rb.getString("LibraryInfoPanel.ENVIRONMENT_CONFIGURED.label.txt");
                        lblInfo.setText(MessageFormat.format(msg, args));
                    }
                    else {
                        //only one flag not enabled
                        if (!metadataManualAssignEnabled) {
                            // metadata assignment is not enabled
                            if (isWIPVersion) {
                                // When only metadata assignment is unavailable, the label is
                                // filled only in a WIP version. Otherwise it stays empty and is
                                // not added to the panel below.
                                lblInfo.setText(rb.getString("LibraryInfoPanel.nonPreMetadata.lib.info.label.txt"));
                            }

                        } else if (!environmentAutomaticEnabled) {
                            // environment automatic is not enabled
                            lblInfo.setText(rb.getString("LibraryInfoPanel.envAutomatic.lib.info.label.txt"));
                        } else if (!environmentConfiguredEnabled) {
                            // environment configured is not enabled
                            lblInfo.setText(rb.getString("LibraryInfoPanel.envConfigured.lib.info.label.txt"));
                        }
                    }
                }
                // The label is added only when a type is missing and some text was actually set.
                if (allTypesEnabled == false && lblInfo.getText() != null && lblInfo.getText().length() > 0) {
                    toolPanel.add(Box.createHorizontalStrut(12));
                    toolPanel.add(lblInfo);
                    lblInfo.setPreferredSize(new Dimension(0,30));
                }

            } catch (ForecastingSessionException e) {
                //ignore
                usableLibTypes = null;
            }



            // This can throw AdminClientException, which reaches getViewComponent while mainPanel
            // is still null.
            tableModel = new LibraryTableModel(ContextActionHelper.Context.ENVIRONMENT, adapter, isSuccessfullyLoaded());
            sortModel = new LibraryTableModelDecorator(tableModel);

            libraryTable = new JTable(sortModel);
            libraryTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            libraryTable.getSelectionModel().addListSelectionListener(new CustomListSelectionListener());
            libraryTable.addMouseListener(new CustomMouseListener());
            // Every column is drawn by this renderer, which turns the enum columns into localized
            // labels.
            libraryTable.setDefaultRenderer(Object.class, getCustomTableCellRenderer());
            JTableHeader header = libraryTable.getTableHeader();
            // Because reordering is disabled, the column index the renderer receives matches the
            // LibraryTableModel column constants.
            header.setReorderingAllowed(false);
            header.setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());

            // The initial state is an ascending sort on the name column (0). The header listener
            // is told the same column so that later re-sorts start from it.
            int sortedColumn = 0;   // Where to start sort from
            SortableTableModel model = sortModel;
            headerListener = new SortableHeaderListener(header, model, sortedColumn, this);
            header.addMouseListener(headerListener);
            headerListener.setColumnPressed(0);
            sortModel.sort(0, true);

            scrollPane = new JScrollPane(libraryTable);
            // On each resize, the table is stretched to the viewport size and the info label's
            // preferred height is set to 40.
            scrollPane.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    JScrollPane scrollPane = (JScrollPane) e.getComponent();
                    JViewport viewport = scrollPane.getViewport();

                    Dimension d = viewport.getSize();
                    viewport.getView().setSize(d);

                    lblInfo.setPreferredSize(new Dimension(0, 40));
                }
            });

            JPanel innerPanel = new JPanel(new BorderLayout());
            innerPanel.add(toolPanel, BorderLayout.NORTH);
            innerPanel.add(scrollPane, BorderLayout.CENTER);

            mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(innerPanel, BorderLayout.CENTER);


            // Selecting the first row fires CustomListSelectionListener, which hands that library
            // to the actions and sets their enabled state.
            if (tableModel.getRowCount() > 0) {
                libraryTable.setRowSelectionInterval(0, 0);
            }
        } else {
            // Later calls reload the rows through the sort model instead of rebuilding the
            // components.
            sortModel.setNodeType(ContextActionHelper.Context.ENVIRONMENT, isSuccessfullyLoaded());
            if (tableModel.getRowCount() > 0) {
                libraryTable.setRowSelectionInterval(0, 0);
            } else {
                // An empty table produces no selection event, so the actions are reset explicitly
                // here.
                enableDisableMenuItems(null);
            }
            // Re-applies the user's chosen sort to the reloaded rows.
            sortAndRestoreSelection();
            mainPanel.revalidate();
            mainPanel.repaint();
        }
    }

    /**
     * The constructor has already created toolBar, so this normally just adds one button per
     * action.
     */
    private void createToolBar() {

        if (toolBar == null) {
            toolBar = new JToolBar();
            toolBar.setFloatable(false);
        }

        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            GeneralDialogAction action = (GeneralDialogAction) iterator.next();
            // JToolBar.add creates a button bound to the action, so enabling or disabling the
            // action also enables or disables the button.
            JButton btn = toolBar.add(action);
            btn.setToolTipText((String) action.getValue(Action.NAME));
        }
    }

    /*
     *  Based on the table Model, members are displayed as menuitems in popup
     */
    private void createPopupMenu() {
        // The popup is built only once, because popupMenu is non-null on any later call.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();

            for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
                GeneralDialogAction action = (GeneralDialogAction) iterator.next();
                // New Library is not offered in the popup
                if (action instanceof NewLibraryAction) {
                    continue;
                }
                // Each item is bound to its action and follows that action's enabled state.
                JMenuItem menuItem = new JMenuItem(action);
                menuItem.setText((String) action.getValue(Action.NAME));
                menuItem.setToolTipText((String) action.getValue(Action.NAME));
                popupMenu.add(menuItem);
            }
        }
    }


    /**
     * Always returns null. Context actions are offered only through the table's popup.
     */
    public JMenu getContextMenu() {
        return null;
    }

    public void refreshView() {
        // Does nothing until createUI has built the table and models.
        if (sortModel != null) {
            try {
                sortModel.refresh(isSuccessfullyLoaded());
                mainPanel.revalidate();
                mainPanel.repaint();
                // Selecting row 0 before sorting means that the library shown first in the
                // reloaded data is the one kept selected after the re-sort.
                if (tableModel.getRowCount() > 0) {
                    libraryTable.setRowSelectionInterval(0, 0);
                } else {
                    enableDisableMenuItems(null);
                }
                sortAndRestoreSelection();
            } catch (AdminClientException e) {
                // A failed refresh shows an error dialog and leaves the table as the failed
                // refresh left it.
                GenericOptionPane.showErrorDialog(e.getMessage(),
                        rb.getString("Screen.error.title.txt"), e);
            }
        }
    }

    // Sort the table and restore the previously selected row
    public void sortAndRestoreSelection() {
        // Captures the selected library, sorts using the header listener's current column and
        // direction, then selects that library's new row. When nothing is selected, the table is
        // only sorted.
        int selectedRow = 0;
        if (libraryTable.getRowCount() == 0) {
            selectedRow = -1;
        } else {
            selectedRow = libraryTable.getSelectedRow();
        }
        // get real model index for selected row
        int realModelRow = 0;
        if (selectedRow != -1) {
            realModelRow = sortModel.getRealModelIndex(selectedRow);
        }

        // track the previous selected object. After sort, it's at different row
        Object previousSelectedValue = null;
        if (selectedRow != -1) {
            // The library object is kept rather than the row number, because sorting moves the
            // rows.
            previousSelectedValue = sortModel.getObjectAt(selectedRow);
        }
        sortModel.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        // after sort restore the previous selection on to the new location
        if (previousSelectedValue != null) {
            int index = sortModel.indexOf(previousSelectedValue);
            // If the library is no longer present, the selection is left as the sort left it.
            if (index != -1) {
                libraryTable.setRowSelectionInterval(index, index);
            }
        }
        mainPanel.revalidate();
        mainPanel.repaint();
    }

    private TableCellRenderer getCustomTableCellRenderer() {

        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
                    JTable table, Object value,
                    boolean isSelected, boolean hasFocus,
                    int row, int column) {

                // The font, and the background and foreground when unselected, come from the
                // table, so every cell matches it.
                Font font = libraryTable.getFont();

                LibraryTableModelDecorator model = (LibraryTableModelDecorator) table.getModel();

                if (isSelected) {
                    setBackground(UIManager.getColor("Table.selectionBackground"));
                    // Selected cells use the look-and-feel selection background with white text.
                    setForeground(Color.white);
                } else {
                    setBackground(libraryTable.getBackground());
                    setForeground(libraryTable.getForeground());
                }
                setFont(font);

                setValue(value);

                setHorizontalAlignment(JLabel.LEFT);

                // The source, assignment and access-level columns hold enum values. Their text
                // comes from the resource bundle instead of from toString.
                switch (column) {
                    case LibraryTableModel.DEFINITIONTYPE_COLUMN:
                    case LibraryTableModel.ASSIGNPOLICY_COLUMN:
                    case LibraryTableModel.ACCESSLEVEL_COLUMN:
                        if (value != null) {
                            // For example, a source value of ENVIRONMENT_CONFIGURED looks up
                            // LibraryInfoPanel.ENVIRONMENT_CONFIGURED.label.txt. A value with no
                            // matching key makes ResourceBundle throw MissingResourceException.
                            setText(rb.getString(rbPrefix + value.toString() + rbSuffix));
                        } else {
                            setText((String) value);
                        }
                        break;
                    default:
                        setText(value != null ? value.toString() : (String) value);
                }
                return this;
            }

            public String getToolTipText() {
                // The tooltip repeats the rendered text, so long names and paths that are cut off
                // can be read in full.
                return getText();
            }
        };

        return tableCellRenderer;
    }

    /**
     * Observes changes in selections in table and updates the actions
     * with the selected libraries.
     *
     */
    class CustomListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {

            // Only do this once
            if (!e.getValueIsAdjusting()) {

                // The list is read only once the selection has settled. With single selection it
                // holds at most one library.
                java.util.List<LibraryDescription> selectedObjects = sortModel.getSelectedObjects(libraryTable.getSelectionModel());

                for (GeneralDialogAction action : actions) {
                    // Each action receives the current selection before its enabled state is
                    // recomputed.
                    action.setSelectedList(selectedObjects);
                }
                enableDisableMenuItems(selectedObjects);
            }
        }
    }

    /**
     * Observes mouse events on table, updates the selection and shows the popup menu.
     *
     */
    class CustomMouseListener extends MouseAdapter {

        public void mouseReleased(MouseEvent e) {

            // Look for a popup trigger on table

            if (e.getComponent() instanceof JTable) {
                // rowAtPoint returns -1 when the click falls below the last row, and this clears
                // the selection.
                int row = libraryTable.rowAtPoint(e.getPoint());
                if ((row < 0) || (row >= libraryTable.getRowCount())) {
                    libraryTable.clearSelection();
                } else {
                    if (libraryTable.getSelectedRowCount() > 1) {
                        int[] selectedRows = libraryTable.getSelectedRows();
                        libraryTable.setRowSelectionInterval(selectedRows[0], selectedRows[selectedRows.length - 1]);
                    } else {
                        // The row under the pointer is selected first, so the popup acts on the
                        // row that was clicked.
                        libraryTable.setRowSelectionInterval(row, row);
                    }
                }
                // The popup is shown only when the release itself is the popup trigger.
                if (e.isPopupTrigger()) {  // If the popup trigger then show popup
                    if (popupMenu != null) {
                        popupMenu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
        }
    }


}
