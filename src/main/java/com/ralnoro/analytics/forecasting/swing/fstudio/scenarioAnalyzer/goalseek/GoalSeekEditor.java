/*
 * Runs a dialog that creates, edits or saves a copy of a goal-seek analysis for one forecastable
 * unit, with a name field, a description area and a sortable table of models from which one
 * becomes the analysis's current model. Each constructor sets the mode flags, builds the
 * components, fills the fields when an analysis is supplied, wires the listeners and then selects
 * a model row, and the order matters because each step reads fields set by the one before. The OK
 * handler checks the name and asks before replacing an existing analysis of that name. It then
 * closes the dialog and creates, copies or renames the analysis through the unit holder, firing a
 * unit event. The four cell renderers share baselineRowNum: the model-name renderer records the
 * baseline model's row, and the others bold that same row.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.gs.GoalSeekingAnalysisException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ModelSelectionListSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.ModelViewSortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.GoalSeekHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListViewTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ViewModelDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.InputUsedDilaog;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioEditorTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.NumberFormatUtils;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class GoalSeekEditor extends SwingDialogApplication implements View, Sortable {

    private ClassLoader cl = getClass().getClassLoader();

    private JLabel nameLbl;
    private JTextField nameField;
    private JLabel descLbl;
    private JTextArea descArea;
    private JScrollPane descAreaScroll;
    private JLabel chooseLbl;

    private JButton cancel_Btn;

    private HtmlButton quickview_btn;
    private JButton ok_Btn;
    private JButton help_button;

    /**
     * Suffix appended to the source name when proposing a save-as name, before
     * generateGoalSeekName adds a counter; "Plan" becomes "PlanCOPY1", or "PlanCOPY2" if
     * "plancopy1" already exists.
     */
    private static String copySufix = "COPY";

    private JPanel mainPanel;

    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;

    /**
     * The unsorted table model. The table itself shows modelSelectionListSortDecorator, which
     * wraps this model, so table row indexes are sorted rows.
     */
    private ScenarioEditorTableModel goalSeekEditorTableModel;
    private ModelSelectionListSortDecorator modelSelectionListSortDecorator;
    private ManageItemsView manageItemsView;
    /**
     * Row of the baseline model in the sorted table, or -1 while unknown. ColumnNameRenderer
     * writes it during painting, the bold renderers read it, and sortAndRestoreSelection resets it
     * after every header sort.
     */
    private int baselineRowNum = -1;

    private SortableHeaderListener headerListener;
    /**
     * True while the last sort applied through sortAndRestoreSelection was on column 3; it decides
     * how the sort order for column 3 is flipped.
     */
    private boolean isSortedOnMape = true;
    private boolean sortingDone = false;
    /**
     * Mode combinations: creating has isNewMode true and isSaveAsMode false, editing has both
     * false, and save-as has both true. goalSeekToEdit stays null only when creating.
     */
    private boolean isNewMode;
    private GoalSeekHolder goalSeekToEdit = null;
    /**
     * Name of the unit's baseline fitted model, or null when it could not be read; it is selected
     * when no other model is selected.
     */
    private String baselineModel;
    private boolean isSaveAsMode;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.resources");
    /**
     * Supplies the NotFitted and Rejected marker texts that the criterion-column renderer must not
     * parse as numbers.
     */
    private static ResourceBundle scenarioRb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.resources");

    /**
     * Create mode: no analysis exists yet, so initValues is skipped, the name field starts empty
     * and the baseline model's row is selected.
     */
    public GoalSeekEditor(ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder) {
        super(2);
        unitHolder = uHolder;
        projectHolder = pHolder;
        isNewMode = true;
        isSaveAsMode = false;
        String title = rb.getString("GoalSeekEditor.createGoalSeek.title.txt");
        setTitle(title);
        baselineModel = getBaselineModelName();
        initComponents();
        registerListeners();
        setRowSelection(baselineModel, false);
    }

    /**
     * Edit mode. initValues must run after initComponents because it writes into nameField and
     * descArea, and the row of the model stored in the analysis is selected.
     */
    public GoalSeekEditor(GoalSeekHolder goalSeek, ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder)
            throws GoalSeekingAnalysisException {
        super(2);
        unitHolder = uHolder;
        projectHolder = pHolder;
        isNewMode = false;
        isSaveAsMode = false;
        String title = rb.getString("GoalSeekEditor.editGoalSeek.title.txt");
        setTitle(title);
        goalSeekToEdit = goalSeek;
        baselineModel = getBaselineModelName();
        initComponents();
        initValues();
        registerListeners();
        setRowSelection(goalSeek.getCurrentModelName(), false);
    }

    /**
     * Save-as mode sets isNewMode and isSaveAsMode both true, so onOKAction takes its saveAs
     * branch and fires the event code used for new analyses; the title reuses the edit title text.
     */
    public GoalSeekEditor(GoalSeekHolder goalSeek, ForecastableUnitHolder uHolder, ForecastingProjectHolder pHolder,
            boolean saveAsMode) throws GoalSeekingAnalysisException {
        super(2);
        unitHolder = uHolder;
        projectHolder = pHolder;
        isNewMode = true;
        isSaveAsMode = true;
        String title = rb.getString("GoalSeekEditor.editGoalSeek.title.txt");
        setTitle(title);
        goalSeekToEdit = goalSeek;
        baselineModel = getBaselineModelName();
        initComponents();
        initValues();
        registerListeners();
        setRowSelection(goalSeek.getCurrentModelName(), false);
    }

    /**
     * Any of the three forecasting exceptions prints a stack trace and yields null instead of a
     * name, so construction continues without a known baseline.
     */
    private String getBaselineModelName() {
        String modelname = null;

        try {
            modelname = unitHolder.getBaselineFittedModel().getName().toString();
        } catch (FittedModelException e) {
            e.printStackTrace();
        } catch (SASNameException e) {
            e.printStackTrace();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }

        return modelname;
    }

    /**
     * Editing shows the stored name unchanged, while save-as proposes an unused copy name; the
     * description is copied in both modes.
     */
    private void initValues() throws GoalSeekingAnalysisException {
        if (!isSaveAsMode) {
            nameField.setText(goalSeekToEdit.getName());
        } else {
            String name = generateGoalSeekName(goalSeekToEdit.getName() + copySufix);
            nameField.setText(name);
        }
        descArea.setText(goalSeekToEdit.getDescription());
    }

    /**
     * Tries the base name followed by 1, 2, 3 and so on until a candidate matches no existing
     * name, ignoring case. With existing names "ACOPY1" and "acopy2" and base "ACOPY", it rejects
     * ACOPY1 and ACOPY2 and returns ACOPY3. The loop ends because the name list is finite.
     */
    private String generateGoalSeekName(String goalSeekName) throws GoalSeekingAnalysisException {
        String[] goalSeekNames = unitHolder.getAllGoalSeekNames();
        int i = 1;
        String defaultGoalSeekName = null;
        while (true) {
            defaultGoalSeekName = goalSeekName + i;
            if (getIndexOf(defaultGoalSeekName, goalSeekNames) == -1)
                break;
            i++;
        }
        return defaultGoalSeekName;
    }

    /**
     * Linear scan with compareToIgnoreCase, returning the first matching index; an empty array
     * returns -1.
     */
    private static int getIndexOf(String target, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (target.compareToIgnoreCase(names[i]) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * createButtonPanel has to run before the help block below, because that block uses
     * help_button, which createButtonPanel creates. The main panel is laid out as the name and
     * description at row 0, the table spanning two columns at row 1, a separator at row 2, and
     * buttons anchored east in column 1 at row 3.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        JPanel upperPanel = createUpperPanel();

        JPanel tablesPanel = createTablesPanel();
        JPanel btnPanel = createButtonPanel();

        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker, the help button stays visible but disabled.
        if (hb != null) {
            help_button.setEnabled(true);
            hb.enableHelpOnButton(help_button, getHelpId(), null);
            hb.enableHelpKey(mainPanel, getHelpId(), null);
        } else {
            help_button.setEnabled(false);
        }

        GridBag.addTo(mainPanel, upperPanel, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 6));
        GridBag.addTo(mainPanel, tablesPanel, 0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(9, 0, 0, 0));
        GridBag.addTo(mainPanel, new JSeparator(), 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(9, 0, 0, 0));
        GridBag.addTo(mainPanel, btnPanel, 1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(9, 0, 0, 0));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
    }

    private String getHelpId() {
        // Create and save-as share one help topic; only editing an existing analysis uses the edit
        // topic.
        if (isNewMode || isSaveAsMode) {
            return "fsapp_scenarioaddwin";
        } else {
            return "fsapp_scenarioeditwin";
        }

    }

    /**
     * The name field asks for 32 columns, and the description wraps at word boundaries over 3
     * visible rows inside its own scroll pane.
     */
    private JPanel createUpperPanel() {
        nameLbl = new JLabel(rb.getString("GoalSeekEditor.goalseek.name.txt"));
        nameField = new JTextField(32);

        descLbl = new JLabel(rb.getString("GoalSeekEditor.goalseek.desc.txt"));
        descArea = new JTextArea();
        descArea.setRows(3);
        descArea.setLineWrap(true);
        descArea.setWrapStyleWord(true);
        descAreaScroll = new JScrollPane(descArea);

        JPanel upperPanel = new JPanel();

        GridBag.addTo(upperPanel, nameLbl, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));
        GridBag.addTo(upperPanel, nameField, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0));
        GridBag.addTo(upperPanel, descLbl, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(6, 0, 0, 0));
        GridBag.addTo(upperPanel, descAreaScroll, 1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 3, 0, 0));
        return upperPanel;
    }

    /**
     * The table is built first so its scroll pane's preferred size can drive the sizing.
     */
    private JPanel createTablesPanel() {
        JPanel tablePanel = new JPanel();
        chooseLbl = new JLabel(rb.getString("GoalSeekEditor.choosemodel.txt"));
        quickview_btn = new HtmlButton(rb.getString("GoalSeekEditor.quickview.txt"));

        createModelsTable();
        JScrollPane tableScroll = new JScrollPane(manageItemsView.getItemsTable());
        Dimension dim = tableScroll.getPreferredSize();
        TableColumnModel colModel = manageItemsView.getItemsTable().getColumnModel();
        // Column 0 gets half the scroll width. With more than four columns the width grows by half
        // and the height drops to a quarter. A 450 by 400 preferred size therefore gives column 0
        // a width of 225 and a viewport of 675 by 100.
        colModel.getColumn(0).setPreferredWidth(dim.width * 1 / 2);
        int width = dim.width;
        if (manageItemsView.getItemsTable().getColumnCount() > 4) {
            width = width * 3 / 2;
        }
        tableScroll.setPreferredSize(new Dimension(width, (dim.height * 1 / 4)));

        GridBag.addTo(tablePanel, chooseLbl, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 1, 0));
        GridBag.addTo(tablePanel, tableScroll, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        GridBag.addTo(tablePanel, quickview_btn, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));

        return tablePanel;
    }

    /**
     * Builds the table over the sort decorator and assigns renderers by column index: column 0 for
     * model names, columns 1 and 2 for bold-on-baseline text, column 3 for the right-aligned
     * criterion value, and columns 4 onward for the X marks.
     */
    private void createModelsTable() {
        manageItemsView = new ManageItemsView(getGoalSeekModel(), "GoalSeek Analyzer");
        manageItemsView.getItemsTable().setIntercellSpacing(new Dimension(0, 0));
        // With more than four columns, auto-resize is turned off so columns keep their widths and
        // the table scrolls horizontally.
        if (manageItemsView.getItemsTable().getColumnCount() > 4) {
            manageItemsView.getItemsTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        manageItemsView.getItemsTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        TableColumnModel colModel = manageItemsView.getItemsTable().getColumnModel();
        colModel.getColumn(0).setCellRenderer(new ColumnNameRenderer());
        ColumnBoldNameRenderer columnBoldNameRenderer = new ColumnBoldNameRenderer();
        colModel.getColumn(1).setCellRenderer(columnBoldNameRenderer);
        colModel.getColumn(2).setCellRenderer(columnBoldNameRenderer);
        ColumnAlignBoldNameRenderer columnAlignBoldNameRenderer = new ColumnAlignBoldNameRenderer();
        colModel.getColumn(3).setCellRenderer(columnAlignBoldNameRenderer);
        int colCnt = manageItemsView.getItemsTable().getColumnCount();
        ColumnMarkIndepVarRenderer columnMarkIndepVarRenderer = new ColumnMarkIndepVarRenderer();
        if (colCnt > 4) {
            for (int i = 4; i < colCnt; i++) {
                colModel.getColumn(i).setCellRenderer(columnMarkIndepVarRenderer);
            }
        }
        // Sorting needs the table and its header, so it comes after the renderers are set; the
        // column 3 header text is then replaced with the criterion name from the model.
        initSortTableModel();
        getItemsTable().getColumnModel().getColumn(3).setHeaderValue(goalSeekEditorTableModel.getCriteriaName());
        // updateUI makes the header pick up the new column 3 title at once.
        getItemsTable().getTableHeader().updateUI();
    }

    /**
     * Installs the sortable-header listener and applies the first sort on column 3, the criterion
     * column.
     */
    private void initSortTableModel() {
        JTableHeader header = getItemsTable().getTableHeader();
        int colToSort = 3;
        // With reordering off, fixed view indexes such as 3, used here and in
        // sortAndRestoreSelection, keep naming the same column.
        header.setReorderingAllowed(false);

        // Replace any previous header listener with a new one.
        if (headerListener != null)
            header.removeMouseListener(headerListener);
        headerListener = new ModelViewSortableHeaderListener(header,
                (SortableTableModel) getItemsTable().getModel(), colToSort, this);
        // The first sort uses the listener's current ascending flag, and column 3 is then recorded
        // as the pressed column to match the sort just applied.
        headerListener.setColumnPressed(-1);
        header.addMouseListener(headerListener);

        modelSelectionListSortDecorator.sort(colToSort, headerListener.isAscending());
        headerListener.setColumnPressed(colToSort);
    }

    /**
     * Sets both goalSeekEditorTableModel and modelSelectionListSortDecorator, which later code
     * reads, such as the caret listener and the renderers. So this must run while the table is
     * created, before registerListeners.
     */
    private TableModel getGoalSeekModel() {
        goalSeekEditorTableModel = new ScenarioEditorTableModel(unitHolder, projectHolder);
        modelSelectionListSortDecorator = new ModelSelectionListSortDecorator(goalSeekEditorTableModel) {
            // Edits arrive at sorted view rows. The override tells the real model the sorted row,
            // then writes through indexes[row], the underlying row behind that view row.
            @Override
            public void setValueAt(Object aValue, int row, int column) {
                ((ModelSelectionListViewTableModel) this.getRealModel()).setSortedIndex(row);
                getRealModel().setValueAt(aValue, indexes[row], column);
            }
        };
        return modelSelectionListSortDecorator;
    }

    private Dimension getTableScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = getItemsTable().getRowHeight() * 65 / 10;
        int width = size.width * 1 / 2;
        return new Dimension(width, height);
    }

    /**
     * OK starts disabled only in create mode, since edit and save-as open with a name already
     * filled in. The help label text carries its mnemonic, which is split off into the button's
     * mnemonic.
     */
    private JPanel createButtonPanel() {
        ok_Btn = new JButton(rb.getString("GoalSeekEditor.onBtn.title.txt"));
        if (isNewMode && !isSaveAsMode) {
            ok_Btn.setEnabled(false);// disabled until a name is entered
        } else {
            ok_Btn.setEnabled(true);
        }
        cancel_Btn = new JButton(rb.getString("GoalSeekEditor.cancelBtn.title.txt"));
        String label = rb.getString("GoalSeekEditor.helpBtn.title.txt");
        help_button = new JButton(Util.getLabelWithoutMnemonic(label));
        help_button.setMnemonic(Util.getDisplayedMnemonic(label));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(ok_Btn);
        buttonPanel.add(Box.createHorizontalStrut(6));
        buttonPanel.add(cancel_Btn);
        buttonPanel.add(Box.createHorizontalStrut(6));
        buttonPanel.add(help_button);
        return buttonPanel;
    }

    /**
     * Must run after initComponents, because every listener attaches to a component built there.
     */
    private void registerListeners() {
        // Reacts to each caret move, including typing. OK is disabled whenever areAllModelIDM is
        // true, and otherwise enabled only for a name that is not blank after trimming. initValues
        // sets the text before this listener exists, so the initial state comes from
        // createButtonPanel.
        nameField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                if (goalSeekEditorTableModel.areAllModelIDM()) {
                    ok_Btn.setEnabled(false);
                } else if (nameField.getText().trim().length() > 0) {
                    ok_Btn.setEnabled(true);
                } else {
                    ok_Btn.setEnabled(false);
                }
            }
        });

        ok_Btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onOKAction(e);
            }
        });

        // Cancel finds the window that holds the OK button and calls windowClosing(null) on its
        // first window listener before disposing it.
        cancel_Btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Btn);
                if (parent != null) {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });

        // A double-click opens the detail view of the selected model, and a forecasting error is
        // reported in an error dialog instead of escaping the event thread.
        getItemsTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseEvent) {
                int clickCount = mouseEvent.getClickCount();

                if (clickCount == 2) {
                    try {
                        viewButtonAction(mouseEvent);
                        getViewComponent().repaint();
                    } catch (ForecastingException e) {
                        e.printStackTrace();
                        GenericOptionPane.showMessageDialog(getViewComponent(), e.getLocalizedMessage(),
                                rb.getString("GoalSeekEditor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        // The busy cursor covers only building the inputs dialog and is cleared before the modal
        // dialog opens, so it does not stay busy while the modal waits; the finally clears it
        // again if construction throws.
        quickview_btn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    BusyStateIndicator.setCursorBusy(true);
                    InputUsedDilaog inputUsedDilaog = new InputUsedDilaog(unitHolder, projectHolder);
                    ModalViewAction modalAction = new ModalViewAction(inputUsedDilaog);
                    BusyStateIndicator.setCursorBusy(false);
                    modalAction.actionPerformed(e);
                } finally {
                    BusyStateIndicator.setCursorBusy(false);
                }

            }

        });
    }

    /**
     * Acts only when exactly one row is selected, reading the model name from column 0 of the
     * table's model at that row. The event source must sit inside a JDialog, which becomes the
     * parent of the view. No dialog opens when the unit has no model selection list or the name
     * has no specification, and the finally always clears the busy cursor.
     */
    private void viewButtonAction(AWTEvent event) throws ForecastingException {
        try {
            int selectedRow = getItemsTable().getSelectedRow();
            int selectedRowCount = getItemsTable().getSelectedRowCount();

            if ((selectedRow != -1) && (selectedRowCount == 1)) {
                BusyStateIndicator.setCursorBusy(true);
                JTable jTable = getItemsTable();
                TableModel tableModel = jTable.getModel();
                String modelName = (String) tableModel.getValueAt(selectedRow, 0);

                JDialog parent = (JDialog) SwingUtil.getWindowAncestor((Component) event.getSource());

                ModelSelectionListHolder modelSelectionListHolder = unitHolder.getModelSelectionListHolder();
                if (modelSelectionListHolder != null) {
                    ModelSpecification modelspec = modelSelectionListHolder.getModelSpecification(modelName);

                    if (modelspec != null) {
                        ViewModelDialog viewModelDialog = new ViewModelDialog(projectHolder, unitHolder, modelspec,
                                true);
                        viewModelDialog.setParent(parent);
                        viewModelDialog.show();
                    }
                }
            }
        } finally {
            BusyStateIndicator.setCursorBusy(false);
        }
    }

    /**
     * An empty name only shows an error and leaves the dialog open. Otherwise the name is checked
     * for a clash, and a confirmed OK closes the dialog before the analysis is created, copied or
     * renamed. Any failure reopens the dialog for correction.
     */
    private void onOKAction(ActionEvent e) {
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ok_Btn);
        String goalSeekName = nameField.getText();
        boolean goalSeekalreadyPresent = false;
        int opt = JOptionPane.OK_OPTION;
        if (goalSeekName != null && goalSeekName.length() > 0) {
            boolean namechangeDuringEdit = false;

            // Create and save-as always check for a clash. Editing checks only when the name
            // differs from the stored one ignoring case, so renaming "Plan" to "PLAN" skips the
            // check.
            if ((isNewMode) || (isSaveAsMode)) {
                namechangeDuringEdit = true;
            } else {
                String name = "";
                if (goalSeekToEdit != null)
                    name = goalSeekToEdit.getName();
                if (!name.equalsIgnoreCase(goalSeekName)) {
                    namechangeDuringEdit = true;
                }
            }

            if (namechangeDuringEdit) {
                // Confirming the overwrite warning keeps goalSeekalreadyPresent true, and the
                // existing analysis of that name is deleted before saving.
                if (isNameExists(goalSeekName)) {
                    goalSeekalreadyPresent = true;
                    Object[] args = { goalSeekName };
                    String msg = MessageFormat.format(rb.getString("GoalSeekEditor.nameexists.msg.fmt.txt"), args);
                    opt = GenericOptionPane.showConfirmDialog(getViewComponent(), msg,
                            rb.getString("GoalSeekEditor.error.title.txt"), JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    goalSeekalreadyPresent = false;
                }
            }

            if (opt == JOptionPane.OK_OPTION) {
                // The dialog closes before the work starts; the catch block below shows it again
                // if anything fails.
                if (parent != null) {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }

                try {
                    BusyStateIndicator.setCursorBusy(true);
                    // Constructing a SASName validates the name and throws SASNameException for an
                    // invalid one, which happens before any existing analysis is deleted.
                    new SASName(goalSeekName);

                    if (goalSeekalreadyPresent) {
                        unitHolder.deleteGoalSeekAnalysis(goalSeekName);
                    }

                    String goalSeekDesc = descArea.getText();
                    int selectedRow = getItemsTable().getSelectedRow();
                    // The current model is the name in column 0 of the selected row, read through
                    // the sorted table model.
                    String modelName = (String) getItemsTable().getModel().getValueAt(selectedRow, 0);

                    GoalSeekHolder gsHolder = null;
                    // Save-as copies the source analysis under the new name and caches the copy;
                    // the source keeps its name and description.
                    if (isSaveAsMode) {
                        gsHolder = goalSeekToEdit;
                        gsHolder.getName();
                        GoalSeekHolder newGoalSeek = gsHolder.saveAs(goalSeekName);
                        newGoalSeek.setDescription(goalSeekDesc);
                        newGoalSeek.setCurrentModelName(modelName);
                        unitHolder.addGoalSeekAnalysistoCache(newGoalSeek);
                    } else if (isNewMode) {
                        gsHolder = unitHolder.createGoalSeekAnalysis(goalSeekName);
                        gsHolder.setCurrentModelName(modelName);
                        gsHolder.setDescription(goalSeekDesc);
                        gsHolder.save();
                    } else {
                        gsHolder = goalSeekToEdit;
                        // The cached entry is removed under its old name. After the rename and
                        // save, the analysis is fetched by the new name and cached again. If the
                        // save fails, the old name and the cached entry are restored.
                        String oldName = gsHolder.getName();
                        unitHolder.removeGoalSeekAnalysisfromCache(gsHolder);
                        boolean saved = false;
                        try {
                            gsHolder.setName(goalSeekName);
                            gsHolder.setDescription(goalSeekDesc);
                            gsHolder.setCurrentModelName(modelName);
                            gsHolder.save();
                            saved = true;
                        } finally {
                            if (!saved) {
                                gsHolder.setName(oldName);
                                unitHolder.addGoalSeekAnalysistoCache(gsHolder);
                            }
                        }
                        GoalSeekHolder newGoalSeek = unitHolder.getGoalSeekAnalysis(goalSeekName);
                        unitHolder.addGoalSeekAnalysistoCache(newGoalSeek);
                    }

                    // Create and save-as fire event code 0, and editing fires code 2, both for the
                    // single saved name.
                    if (isNewMode) {
                        unitHolder.createGoalSeekEvent(new String[] { goalSeekName }, 0).fire();
                    } else {
                        unitHolder.createGoalSeekEvent(new String[] { goalSeekName }, 2).fire();
                    }

                } catch (ForecastingException ex) {
                    // An invalid name gets its own message; other forecasting errors show their
                    // localized text.
                    if (ex instanceof SASNameException) {
                        GenericOptionPane.showMessageDialog(getViewComponent(),
                                rb.getString("GoalSeekEditor.invalid.msg.txt"),
                                rb.getString("GoalSeekEditor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                    } else {

                        GenericOptionPane.showMessageDialog(getViewComponent(), ex.getLocalizedMessage(),
                                rb.getString("GoalSeekEditor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                    }

                    // The disposed dialog is made visible again so the user can correct the input.
                    if (parent != null) {
                        parent.getWindowListeners()[0].windowClosing(null);
                        parent.setVisible(true);
                    }
                } finally {
                    BusyStateIndicator.setCursorBusy(false);
                }
            } else {
                // On cancelling the overwrite warning, the field is reset: editing restores the
                // stored name, save-as proposes a fresh copy name and falls back to the stored
                // name if that fails, and create mode leaves the text as typed.
                if (goalSeekToEdit != null) {
                    String name = goalSeekToEdit.getName();
                    if (name != null && name.length() > 0) {
                        if (isSaveAsMode) {
                            try {
                                name = generateGoalSeekName(name + copySufix);
                            } catch (GoalSeekingAnalysisException e1) {
                                name = goalSeekToEdit.getName();
                            }
                        }
                        nameField.setText(name);
                    }
                }
            }
        } else {
            GenericOptionPane.showMessageDialog(getViewComponent(), rb.getString("GoalSeekEditor.emptyName.msg.txt"),
                    rb.getString("GoalSeekEditor.error.title.txt"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Case-insensitive test against all existing names. If the names cannot be fetched, the trace
     * is printed and the name is treated as unused.
     */
    private boolean isNameExists(String name) {
        boolean flag = false;
        String[] all = new String[0];
        try {
            all = unitHolder.getAllGoalSeekNames();
        } catch (GoalSeekingAnalysisException e) {
            e.printStackTrace();
        }

        if (all != null && all.length > 0) {
            for (int i = 0; i < all.length; i++) {
                if (name.equalsIgnoreCase(all[i])) {
                    flag = true;
                    // Setting i to the array length ends the loop at the first match.
                    i = all.length;
                }
            }
        }

        return flag;
    }

    @Override
    protected void init() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void doDefaultButtonAction(ActionEvent event) {
        onOKAction(event);
    }

    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
    }

    private void setBaselineRowNum(int row) {
        baselineRowNum = row;
    }

    private int getBaselineRowNum() {
        return baselineRowNum;
    }

    /**
     * Delegates to the table model, which decides whether a model name is the baseline.
     */
    private boolean isBaseline(String model) {
        return goalSeekEditorTableModel.isBaseline(model);
    }

    private JTable getItemsTable() {
        return manageItemsView.getItemsTable();
    }

    /**
     * Called after a header click. The cached baseline row is reset so the renderers find it
     * again, and the selection returns to the previously selected model, or to the baseline model
     * when none was selected.
     */
    public void sortAndRestoreSelection() {
        // The selected model's name is taken before sorting, so the selection follows the model
        // and not the row index.
        int row = getItemsTable().getSelectedRow();
        int rowCnt = getItemsTable().getRowCount();
        String modelName = null;

        // Get selected model
        if (row > -1) {
            modelName = (String) getItemsTable().getValueAt(row, 0);
        }

        if (rowCnt > 0) {

            // The baseline row moves with the sort, so it is cleared here and ColumnNameRenderer
            // records it again during the repaint.
            setBaselineRowNum(-1);

            // For column 3 the order is the inverse of the listener's ascending flag, except just
            // after a sort on another column. There it is flipped back and the listener's column 3
            // flag is set to ascending. With ascending true after a sort on column 1, sortOrder
            // goes from false to true, so the first click on column 3 sorts ascending.
            if (headerListener.getSortedColumn() == 3) {
                boolean sortOrder = !headerListener.isAscending();

                if (!isSortedOnMape) {
                    sortOrder = !sortOrder;
                    headerListener.setAscending(3, true);
                }

                modelSelectionListSortDecorator.sort(headerListener.getSortedColumn(), sortOrder);
                isSortedOnMape = true;
            } else {
                modelSelectionListSortDecorator.sort(headerListener.getSortedColumn(), headerListener.isAscending());
                isSortedOnMape = false;
            }

            setRowSelection(modelName != null ? modelName : baselineModel, true);

            getItemsTable().repaint();
        }
    }

    /**
     * Selects the row whose column 0 value equals modelName ignoring case. A model not in the
     * model list selects the first row, and a listed model with no matching row leaves the
     * selection as it was. Calls not made from a sort first re-sort on column 3, ascending.
     */
    private void setRowSelection(String modelName, boolean sorted) {
        sortingDone = sorted;
        boolean isDiagModel = false;

        if (modelSelectionListSortDecorator != null && !sorted)
            modelSelectionListSortDecorator.sort(3, true);

        // Marks a model whose name contains the table model's base name, ignoring case.
        if (modelName != null
                && modelName.toLowerCase().indexOf(goalSeekEditorTableModel.getBaseName().toLowerCase()) > -1) {
            isDiagModel = true;
        }

        JTable table = getItemsTable();
        if (!goalSeekEditorTableModel.isInModelList(modelName)) {
            if (table.getRowCount() > 0)
                table.setRowSelectionInterval(0, 0);
        } else {
            if (table.getRowCount() > 0) {
                int cnt = table.getRowCount();
                boolean found = false;
                // Scans top to bottom and stops at the first match.
                for (int i = 0; i < cnt & !found; i++) {
                    String dispName = null;
                    String name = (String) table.getValueAt(i, 0);
                    if (isDiagModel)
                        dispName = name;
                    if (dispName == null)
                        dispName = name;
                    if (modelName.equalsIgnoreCase(dispName)) {
                        table.setRowSelectionInterval(i, i);
                        found = true;
                    }
                }
            }
        }
    }

    /**
     * Renders model names in column 0. The baseline model is shown bold, and its row is stored in
     * baselineRowNum for the other renderers. When modelHasDiagInName returns a name, that name
     * replaces the stored one in the text.
     */
    class ColumnNameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // A null value returns no component at all.
            if (value == null) {
                return null;
            }

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            if (label != null) {
                label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
            }
            String SASName = (String) value;

            Font f = getFont();

            if (isBaseline(SASName)) {
                label.setFont(f.deriveFont(Font.BOLD));
                // Columns 1 onward compare against this recorded row, so their bolding depends on
                // column 0 of the baseline row having been rendered.
                setBaselineRowNum(row);
            } else {
                label.setFont(f.deriveFont(Font.PLAIN));
            }

            String userName = goalSeekEditorTableModel.modelHasDiagInName(SASName);
            if (userName != null) {
                SASName = userName;
            }

            label.setText(SASName);

            // Selected cells use the table's selection colours. A focused cell gets the focus
            // border wrapped around the 3-pixel left inset, so the text does not shift.
            if (isSelected) {
                if (hasFocus) {
                    Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
                    Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
                    label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
                }
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }

    /**
     * Shows the value's text and bolds it only in the row recorded as the baseline; while
     * baselineRowNum is -1, no row is bold.
     */
    class ColumnBoldNameRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value == null) {
                return null;
            }

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            if (label != null) {
                label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
            }

            Font f = label.getFont();

            if (row != getBaselineRowNum()) {
                label.setFont(f.deriveFont(Font.PLAIN));
            } else {
                label.setFont(f.deriveFont(Font.BOLD));
            }

            label.setText(value.toString());

            if (isSelected) {
                if (hasFocus) {
                    Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
                    Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
                    label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
                }
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }

    /**
     * Formats criterion values right-aligned with a 3-pixel right inset, and bolds the baseline
     * row like its parent.
     */
    class ColumnAlignBoldNameRenderer extends ColumnBoldNameRenderer {
        ColumnAlignBoldNameRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            // For a null value the parent returns null, so all formatting is skipped and null is
            // returned.
            if (label != null) {
                // Values other than the NotFitted and Rejected marker texts are parsed as a Double
                // from their string form. The model's pattern selects a SAS format when
                // StatisticsOfFit maps that pattern to one; otherwise the generic number formatter
                // is used.
                if ((goalSeekEditorTableModel != null)
                        && (!value.toString().equalsIgnoreCase(
                                scenarioRb.getString("ScenarioAnalyzerViewTableModel.NotFitted.value.txt")))
                        && (!value.toString().equalsIgnoreCase(
                                scenarioRb.getString("ScenarioAnalyzerViewTableModel.Rejected.value.txt")))) {
                    Double myDoub = new Double(value.toString());
                    String myFormat = goalSeekEditorTableModel.getFormattedPattern();
                    String myVal;
                    SASFormat sasfmt = (SASFormat) StatisticsOfFit.SASFORMAT_FOR_PATTERN.get(myFormat);
                    if (sasfmt != null) {
                        myVal = sasfmt.format(myDoub);
                    } else {
                        myVal = NumberFormatUtils.getFormattedDouble(myDoub.doubleValue(), myFormat, false)
                                .toString();
                    }

                    label.setText(myVal);
                }
                label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                if (isSelected) {
                    if (hasFocus) {
                        Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
                        Border insideBorder = BorderFactory.createEmptyBorder(0, 0, 0, 3);
                        label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
                    }
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }

            return label;
        }
    }

    /**
     * Marks independent-variable columns: a Boolean true shows X, false shows a blank, and any
     * other value keeps its default text; the baseline row is bold.
     */
    class ColumnMarkIndepVarRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (value == null) {
                return null;
            }

            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
            if (label != null) {
                label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
            }

            Font f = label.getFont();

            if (row != getBaselineRowNum()) {
                label.setFont(f.deriveFont(Font.PLAIN));
            } else {
                label.setFont(f.deriveFont(Font.BOLD));
            }

            if (value instanceof Boolean) {

                boolean isIndepVarUsed = ((Boolean) value).booleanValue();

                if (isIndepVarUsed) {
                    label.setText("X");
                } else {
                    label.setText("");
                }
            }

            if (isSelected) {
                if (hasFocus) {
                    Border outsideBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
                    Border insideBorder = BorderFactory.createEmptyBorder(0, 3, 0, 0);
                    label.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
                }
                label.setForeground(table.getSelectionForeground());
                label.setBackground(table.getSelectionBackground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }
}
