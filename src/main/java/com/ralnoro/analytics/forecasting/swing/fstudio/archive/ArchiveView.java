/*
 * Builds the archive management panel: a sortable table of the project's archives with New,
 * Restore and Delete buttons, a details panel for the selected archive's name, description and
 * creation date, and a Close button. The constructor wraps an ArchiveTableModel in a
 * TableMergeSortDecorator, hands it to ManageItemsView, sets up sorting and the details panel,
 * lays out the components, and then wires the listeners. That order matters because initModelPanel
 * casts the table's model to the decorator, and the listeners write to labels that initModelPanel
 * creates. Handlers read row values through the decorator so names follow the sorted order, and
 * they reach the underlying model through getRealModel when reloading or looking up archives.
 * Deletion goes through the session holder, while creation and restoration are handed to
 * NewArchiveAction and RestoreArchiveAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.archive.ArchiveDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.VirtualButton;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This class lays out the components on the ArchiveView panel.
 *
 */
public class ArchiveView extends AbstractView implements Sortable {

    /**
     * Owns the items table, its scroll pane, the three item buttons and the item panel; this view
     * relabels the buttons as New, Restore and Delete, fills the item panel and arranges the rest.
     */
    private ManageItemsView manageItemsView;

    /**
     * Root panel returned by getView and getViewComponent; restoreArchive also uses it to find the
     * parent dialog for the restore action.
     */
    private JPanel panel;

    // components for the archive information panel
    private JLabel archiveNameLabel;

    /**
     * Set from the selected archive's name by itemsTableSelectionChanged and cleared to an empty
     * string when no row is selected.
     */
    private JLabel archiveNameText;

    private JLabel archiveCreateDtLabel;

    /**
     * Shows the selected archive's creation date in the default locale's date-time format.
     */
    private JLabel archiveCreateDtText;

    private JLabel modelDescLabel;

    /**
     * Read-only, word-wrapped area for the manifest description; it takes the label's font and
     * background so it reads like a label.
     */
    private JTextArea modelDescriptionText;
    private JScrollPane modelDescriptionScroll;


    // the bottom buttons
    private JButton closeButton;

    @SuppressWarnings("unused")
	private JButton helpButton;

    private ForecastingProjectHolder projectHolder;

    /**
     * Supplies the user's permissions and performs deletions; the constructor skips the permission
     * lookup when this is null.
     */
    private ForecastingSessionHolder sessionHolder;

    /**
     * Holds the sorted column and direction; sortAndRestoreSelection reads both, so it only works
     * after initModelPanel has created it.
     */
    private SortableHeaderListener headerListener;

    /**
     * True when the session grants MANAGE_PROJECTS, and it gates restoring by double click. It
     * keeps its default false when there is no session or the lookup throws.
     */
    private boolean capable;
    /**
     * Static, so every instance shares the decorator built by the most recent getArchiveModel
     * call; initModelPanel and sortAndRestoreSelection sort through the table's own model
     * instead.
     */
    private static TableMergeSortDecorator sortTable;

    /**
     * Single bundle for every label, message and column title in this view.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");
    /**
     * Three column titles for the archive table; the handlers read column 0 as the archive name,
     * and restoreArchive reads column 1 as the creation date.
     */
    private static String[] columnNames = new String[] { rb.getString("ArchiveView.tableColumn.one.txt"),
            rb.getString("ArchiveView.tableColumn.two.txt"), rb.getString("ArchiveView.tableColumn.three.txt") };

    /**
     * Expects the holders for the current project and session; the archive model is built from
     * them before anything else, so the table has data when the listeners are attached.
     */
    public ArchiveView(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        super();

        // getArchiveModel also assigns the static sortTable; its model has to be in the table
        // before initModelPanel, which sorts through the table's model.
        manageItemsView = new ManageItemsView(getArchiveModel(projectHolder, sessionHolder), rb.getString("ArchiveView.archiveInformationPanel.title.txt"));
        // Zero intercell spacing removes the gap between neighbouring cells.
        manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0, 0));
        // When a cell is rendered while nothing is selected, this renderer selects the first row;
        // the resulting selection event then fills the details panel through
        // itemsTableSelectionChanged.
        manageItemsView.getItemsTable().setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if(table.getSelectedRowCount() == 0) {
                    table.setRowSelectionInterval(0, 0);
                }

                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });

        this.projectHolder = projectHolder;
        this.sessionHolder = sessionHolder;

        // The UserAction map value is unboxed into capable and passed to
        // ManageItemsView.updateUserContext. If the lookup throws ForecastingSessionException,
        // neither happens and capable stays false.
        if(this.sessionHolder != null){
            try {
				capable = this.sessionHolder.getUserDescription().actions
				        .get(UserAction.MANAGE_PROJECTS);
				manageItemsView.updateUserContext(capable);
			} catch (ForecastingSessionException e1) {

			}
        }


        // Gaps of 10 pixels separate the north, center and south regions that doLayout fills.
        panel = new JPanel(new BorderLayout(10, 10));

        // the "Do" buttons at the bottom of the view
        String helpMnemonicName = rb.getString("ArchiveView.help.txt");
        // Util splits each bundle text into the displayed label and, for the three item buttons,
        // the mnemonic key; the Close button gets only the label.
        String closeButtonMnemonicName = rb.getString("ArchiveView.close.txt");
        closeButton = new JButton();
        closeButton.setText(Util.getLabelWithoutMnemonic(closeButtonMnemonicName));

        // modify the buttons on the left
        String newBtnTxt = rb.getString("ArchiveView.newButton.label.txt");
        // ManageItemsView's new, edit and delete buttons keep their roles but are relabeled from
        // this bundle, the edit button becoming Restore.
        manageItemsView.setNewButtonText(Util.getLabelWithoutMnemonic(newBtnTxt));
        manageItemsView.getNewItemButton().setMnemonic(Util.getDisplayedMnemonic(newBtnTxt));

        String restoreBtnTxt = rb.getString("ArchiveView.restoreButton.label.txt");
        manageItemsView.setEditButtonText(Util.getLabelWithoutMnemonic(restoreBtnTxt));
        manageItemsView.getEditItemButton().setMnemonic(Util.getDisplayedMnemonic(restoreBtnTxt));

        String delBtnTxt = rb.getString("ArchiveView.deleteButton.label.txt");
        manageItemsView.setDeleteButtonText(Util.getLabelWithoutMnemonic(delBtnTxt));
        manageItemsView.getDeleteItemButton().setMnemonic(Util.getDisplayedMnemonic(delBtnTxt));

        // Creates the detail labels that itemsTableSelectionChanged writes to, so it has to run
        // before registerButtonEvents adds the selection listener.
        initModelPanel();

        doLayout();

        // Listeners are attached last, once every component they touch exists.
        registerButtonEvents();

    }

    /**
     * Fills the root panel's three BorderLayout regions: an empty upper panel, the table scroll in
     * the middle, and at the bottom the item buttons, a separator and the Close button.
     */
    private void doLayout() {
        JPanel upperPanel = new JPanel();
        upperPanel.setMaximumSize(upperPanel.getPreferredSize());

        JScrollPane tableScroll = manageItemsView.getItemsTableScrollPane();
        // The table's preferred size follows the screen size through getTableScrollSize.
        tableScroll.setPreferredSize(getTableScrollSize());

        JPanel middlePanel = new JPanel();

        // ////////// layout the middle panel ////////
        GridBag.addTo(middlePanel, tableScroll, 0, 0, 1, 1, 1.0, 1.0, 17, 1, new Insets(0, 10, 0, 10));

        JPanel downPanel = new JPanel();

        JPanel buttonPanel = createHorizontalButtonPanel();
        GridBag.addTo(downPanel, buttonPanel, 0, 0, 1, 1, 1.0, 1.0, 17, 0, new Insets(0, 10, 0, 10));

        // Bottom panel for the Close button
        GridBag.addTo(downPanel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0, 17, 2, new Insets(5, 5, 5, 10));
        JPanel closeHelpPanel = new JPanel(new ButtonLayout(3));
        closeHelpPanel.add(closeButton);
        GridBag.addTo(downPanel, closeHelpPanel, 0, 2, 1, 1, 1.0, 1.0, 13, 0, new Insets(5, 10, 10, 10));

        // add the three panels
        panel.add(upperPanel, BorderLayout.NORTH);
        panel.add(middlePanel, BorderLayout.CENTER);
        panel.add(downPanel, BorderLayout.SOUTH);
    }

    /**
     * Places the three item buttons in a row with a 5-pixel gap; they are the same instances
     * ManageItemsView owns, so the listeners added in registerButtonEvents act on these.
     */
    private JPanel createHorizontalButtonPanel() {
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setHgap(5);
        JPanel buttonPanel = new JPanel(buttonLayout);

        buttonPanel.add(manageItemsView.getNewItemButton());
        buttonPanel.add(manageItemsView.getEditItemButton());
        buttonPanel.add(manageItemsView.getDeleteItemButton());

        return buttonPanel;
    }

    // sets up table sorting and lays out the archive details panel
    private void initModelPanel() {
        // create and lay out the model summary panel

        JPanel panel = manageItemsView.getItemPanel();

        JTableHeader header = manageItemsView.getItemsTable().getTableHeader();
        // colToSort is the column count minus 2; with the three titles in columnNames it is 1, the
        // creation date column, so the list first appears sorted by date.
        int colToSort = manageItemsView.getItemsTable().getColumnCount() - 2;
        header.setReorderingAllowed(false);
        // The listener gets the decorator as its SortableTableModel and this view as its Sortable;
        // the cast needs the table's model to be the decorator set in the constructor.
        headerListener = new SortableHeaderListener(header, (SortableTableModel) manageItemsView.getItemsTable().getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        ((TableMergeSortDecorator) manageItemsView.getItemsTable().getModel()).sort(colToSort, headerListener.isAscending());

        archiveNameLabel = new JLabel(rb.getString("ArchiveView.archiveName.label.txt"));
        archiveNameText = new JLabel();

        // set the inital value to desc labels

        modelDescLabel = new JLabel(rb.getString("ArchiveView.modelDescription.label.txt"));
        Font descFont = modelDescLabel.getFont();

        modelDescriptionText = new JTextArea();
        modelDescriptionScroll = new JScrollPane(modelDescriptionText);
        // The border is removed so the area blends in, and the minimum, preferred and maximum
        // sizes are all fixed to getDescriptionScrollSize, so long descriptions scroll instead of
        // growing the panel.
        modelDescriptionScroll.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        modelDescriptionScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        modelDescriptionScroll.setMinimumSize(getDescriptionScrollSize());
        modelDescriptionScroll.setPreferredSize(getDescriptionScrollSize());
        modelDescriptionScroll.setMaximumSize(getDescriptionScrollSize());
        modelDescriptionText.setEditable(false);
        modelDescriptionText.setFont(descFont);
        modelDescriptionText.setBackground(modelDescLabel.getBackground());
        modelDescriptionText.setLineWrap(true);
        modelDescriptionText.setWrapStyleWord(true);

        //set the inital value to archive created date
        archiveCreateDtLabel = new JLabel(rb.getString("ArchiveView.tableColumn.two.txt"));
        archiveCreateDtText = new JLabel();

        // Label and value pairs for name, description and creation date, added top to bottom, go
        // into ManageItemsView's item panel.
        GridBag.addTo(panel, archiveNameLabel, 0, 0, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 10, 10, 10));
        GridBag.addTo(panel, archiveNameText, 1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(5, 10, 10, 10));

        GridBag.addTo(panel, modelDescLabel, 0, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(10, 10, 2, 10));
        GridBag.addTo(panel, modelDescriptionScroll, 1, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(10, 10, 2, 10));

        GridBag.addTo(panel, archiveCreateDtLabel, 0, 2, 1, 1, 0.0, 0.0, 18, 0, new Insets(2, 10, 20, 10));
        GridBag.addTo(panel, archiveCreateDtText, 1, 2, 1, 1, 1.0, 0.0, 17, 2, new Insets(2, 10, 20, 10));

    }

    /**
     * The table area is 3/15 of the screen height and 4/10 of its width; multiplying before
     * dividing keeps integer precision, e.g. a 1920×1080 screen gives 768×216.
     */
    private Dimension getTableScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 3 / 15;
        int width = size.width * 4 / 10;
        return new Dimension(width, height);
    }

    /**
     * The description box is a tenth of the screen height and a quarter of its width, e.g. 480×108
     * on a 1920×1080 screen.
     */
    private Dimension getDescriptionScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 1 / 10;
        int width = size.width * 1 / 4;
        return new Dimension(width, height);
    }

    /**
     * Wires the item buttons, Close, double click and the selection listener. Only the New
     * listener sits inside the try, so a failure there goes to the error handlers and the
     * remaining listeners are still registered.
     */
    protected void registerButtonEvents() {
        try {

            // create new archive button
            JButton newArchiveButton = manageItemsView.getNewItemButton();
            newArchiveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each click unwraps the decorator and passes the underlying
                    // ArchiveTableModel, so the new-archive dialog gets the same model this table
                    // displays.
                    ArchiveTableModel archModel =  (ArchiveTableModel) ((TableMergeSortDecorator) manageItemsView.getItemsTable()
                            .getModel()).getRealModel();
                    AbstractAction newArchiveAction = new NewArchiveAction(archModel, projectHolder, sessionHolder);
                    newArchiveAction.actionPerformed(e);
                }
            });

        } catch (Exception e) {
            // let the application error handler try first
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), e);
            }
        }
        // open archive button
        JButton openArchiveButton = manageItemsView.getEditItemButton();
        openArchiveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The busy state is cleared after restoreArchive returns, whether or not the user
                // confirmed.
                restoreArchive(e);
                BusyStateIndicator.setBusy(false);
            }
        });

        // delete archive button
        JButton deleteArchiveButton = manageItemsView.getDeleteItemButton();
        deleteArchiveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean archDeleted = false;
                boolean anyDeleted = false;
                ArchiveTableModel archModel =  (ArchiveTableModel) ((TableMergeSortDecorator) manageItemsView.getItemsTable()
                        .getModel()).getRealModel();
                TableMergeSortDecorator decArchModel =  (TableMergeSortDecorator) manageItemsView.getItemsTable()
                .getModel();
                // Row indexes go to the decorator's getValueAt, so names follow the sorted order.
                // With no row selected, option stays -1 and nothing is deleted.
                int[] selectedRows = manageItemsView.getItemsTable().getSelectedRows();
                int option = -1;
                String archiveName = null;
                // A single row is named in the confirmation message; several rows get a generic
                // message without names.
                if (selectedRows.length == 1) {
                    Object[] confirmdelArgs = new Object[selectedRows.length];
                    archiveName = decArchModel.getValueAt(selectedRows[0], 0).toString();
                    confirmdelArgs[0] = archiveName;
                    String message = MessageFormat.format(rb.getString("ArchiveView.ConfirmDeleteSingle.errorMsg.txt"),confirmdelArgs);
                     option = GenericOptionPane.showConfirmDialog(null, message,
                            rb.getString("ArchiveView.ConfirmDelete.title.txt"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                } else if (selectedRows.length > 1) {
                    option = GenericOptionPane.showConfirmDialog(null,
                            rb.getString("ArchiveView.ConfirmDeleteMultiple.errorMsg.txt"), rb.getString("ArchiveView.ConfirmDelete.title.txt"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                }
                // Deletion proceeds only on YES_OPTION; any other answer leaves the archives and
                // the table unchanged.
                if (option == JOptionPane.YES_OPTION) {
                    // deletion of archives.
                    try{
                        BusyStateIndicator.setBusy(true,rb.getString("ArchiveView.deletarchive.msg.txt"),rb.getString("ArchiveView.Archivedeleted.title.txt"));
                        // Stops at the first archive the session reports as not deleted.
                        // The table is reloaded below if at least one archive was deleted.
                        for (int i = 0; i < selectedRows.length; i++) {
                            // Names are read from the decorator before each delete; the table is
                            // reloaded only after the loop, so the indexes stay valid throughout
                            // it.
                            archiveName = decArchModel.getValueAt(selectedRows[i], 0).toString();
                            archDeleted = sessionHolder.deleteArchive(projectHolder.getSystemName(), archiveName, null);
                            if(!archDeleted) break;
                            anyDeleted = true;
                        }
                        BusyStateIndicator.setBusy(false);
                    }catch(ForecastingSessionException ex){
                    	// On a session error the loop ends early, archives deleted before it stay
                    	// deleted, and anyDeleted still triggers the reload below.
                    	BusyStateIndicator.setCursorBusy(false);
                            if (!ApplicationErrorHandler.handleException(ex)) {
                                GenericOptionPane.showErrorDialog(rb.getString("Archive.errorDetail.txt"), rb.getString("Archive.errortitle.txt"), ex);
                            }

                    }finally{
                        // Clears the busy state on every exit path, including after the error
                        // dialog.
                        BusyStateIndicator.setBusy(false);
                    }
                    if(anyDeleted){
                        // reinitialize the list so the table reflects the deletion
                       archModel.initiArrLst(true);
                       //no archives found hence the buttons are disabled
                       if(archModel.getRowCount() < 1){
                           manageItemsView.getDeleteItemButton().setEnabled(false);
                           manageItemsView.getEditItemButton().setEnabled(false);
                       }
                    }
                }
            }
        });

        // close button
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Closes the dialog that contains the Close button.
                doCloseButtonAction(ae);
            }
        });

        // double click restores the selected archive
        manageItemsView.getItemsTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only clicks with a count of two or more restore, and only when capable is true.
                int count = evt.getClickCount();
                if (count >= 2 && capable == true) {
                    restoreArchive(evt);
                }
            }
        });

        getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {// clear the values of
                // the model panel
                tableSelectionChanged(e);
            }
        });

    }



	/**
	 * Gives subclasses and the selection listener direct access to ManageItemsView's table.
	 */
	protected JTable getItemsTable() {
        return manageItemsView.getItemsTable();
    }

    /**
     * ManageItemsView handles the selection change first, then itemsTableSelectionChanged
     * refreshes the details panel.
     */
    protected void tableSelectionChanged(ListSelectionEvent e) {
        manageItemsView.tableSelectionChanged(e);
        itemsTableSelectionChanged(e);
    }

    /**
     * Asks for confirmation with Restore and Cancel options, Restore first. OK_OPTION is 0, the
     * index of Restore in that array. The event source may be the Restore button or the table
     * after a double click.
     */
    private void restoreArchive(EventObject e) {
        Object[] confirmdelArgs = { projectHolder.getSystemName() };

        int option = GenericOptionPane.showOptionDialog(null, rb.getString("ArchiveView.RestoreView.errorMsg.txt"), rb
                .getString("ArchiveView.RestoreView.title.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null,
                new String[] { Util.getLabelWithoutMnemonic(rb.getString("ArchiveView.restoreButton.label.txt")), rb.getString("ArchiveView.cancelButton.label.txt") },
                null);
        if (option == JOptionPane.OK_OPTION) {
            // The window holding the event source is disposed before the restore starts; the table
            // and panel remain readable afterwards.
            SwingUtilities.getWindowAncestor((Component) e.getSource()).dispose();
            TableMergeSortDecorator archModel =  (TableMergeSortDecorator) manageItemsView.getItemsTable().getModel();
            int selectedRow = manageItemsView.getItemsTable().getSelectedRow();
            // The selected row's name and creation date are read through the decorator, so they
            // match what the user sees in the sorted table.
            String archiveName = archModel.getValueAt(selectedRow, 0).toString();
            String archiveCreationDt = archModel.getValueAt(selectedRow, 1).toString();
            // The panel's window ancestor, cast to Dialog, becomes the parent of the restore
            // action.
            Dialog parent = (Dialog) SwingUtil.getWindowAncestor(panel);
            VirtualButton button = new VirtualButton(new RestoreArchiveAction(projectHolder.getSystemName(), archiveName,
                    archiveCreationDt,sessionHolder, parent));
            // Runs RestoreArchiveAction by clicking a VirtualButton that wraps it.
            button.doClick();
        }

    }

    public JPanel getView() {
        return panel;
    }

    /**
     * Builds the real model from the holders and column titles, wraps it in a decorator, stores
     * that in the static sortTable and returns it to the constructor.
     */
    private static TableMergeSortDecorator getArchiveModel(ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        ArchiveTableModel tableModel = new ArchiveTableModel(projectHolder,columnNames,sessionHolder);
        sortTable = new TableMergeSortDecorator(tableModel);
        return sortTable;
    }

	protected String getValue(Object value) {
        // small method to return a string
        return value.toString();
    }

    private void setArchiveName(String name) {
        archiveNameText.setText(name);
    }

    private void setArchiveCrDate(String date) {
    	archiveCreateDtText.setText(date);
	}

	protected void setDescription(String description) {
        modelDescriptionText.setText(description);
    }

    // when a new item is selected a model object is needed to populate the
    // archive information panel.

    public void itemsTableSelectionChanged(ListSelectionEvent e) {
        // getSelectedRow gives the first selected row, or -1 when nothing is selected.
        int selectedRow = manageItemsView.getItemsTable().getSelectedRow();
        ArchiveDescription objData=null;
        // No selection clears all three detail fields.
        if (selectedRow == -1) {
           setArchiveName("");
           setDescription("");
           setArchiveCrDate("");
            return; // nothing selected
        }
                    ArchiveTableModel archModel =  (ArchiveTableModel) ((TableMergeSortDecorator) manageItemsView.getItemsTable()
                            .getModel()).getRealModel();
                    TableMergeSortDecorator decArchModel =   (TableMergeSortDecorator) manageItemsView.getItemsTable()
                    .getModel();
                    // The name shown in the sorted view is the key used to look up the
                    // ArchiveDescription in the real model.
                    String archName = decArchModel.getValueAt(selectedRow, 0).toString();
                    if(archModel != null)
                    objData = (ArchiveDescription)  archModel.getElement(archName);
                    // When found, the creation date is formatted in the default locale's date-time
                    // style, and the name and manifest description are shown. When not found, the
                    // panel title and description show the bundle's error text while name and date
                    // keep their previous values.
                    if(objData != null){
                        DateFormat dateFormat = DateFormat.getDateTimeInstance();
                        String formattedDate = dateFormat.format(objData.getCreationDate());
                        setArchiveCrDate(formattedDate);
                        setArchiveName(objData.getName());
                        setDescription(objData.getManifest().getDescription());
                    }else{
                        manageItemsView.setPanelTitle(rb.getString("ArchiveView.error.txt"));
                    	setDescription(rb.getString("ArchiveView.error.txt"));
                    }

    }

    /**
     * Re-sorts by the header listener's current column and direction and repaints; the selection
     * model is not changed here.
     */
    public void sortAndRestoreSelection() {
        ((TableMergeSortDecorator) manageItemsView.getItemsTable().getModel()).sort(headerListener.getSortedColumn(), headerListener.isAscending());
        manageItemsView.getItemsTable().repaint();
    }

    @Override
	public Component getViewComponent() {
        return panel;
    }

    /**
     * Left empty, so a change in editability adds no behaviour of its own in this view.
     */
    @Override
	protected void doCustomSetEditable() {

    }

    /**
     * Precondition: the event source sits inside a JDialog, otherwise the cast throws
     * ClassCastException.
     */
    private void doCloseButtonAction(ActionEvent ae) {
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.dispose();
    }


    /**
     * The default-button action is the same as Close.
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        doCloseButtonAction(ae);

    }

}
