/*
 * Builds and drives a Swing panel for defining or editing a combination forecasting model whose
 * settings live in a CombinationCardModel. The constructor lays out the widgets, copies the
 * model's values into them, wires listeners, applies the stored combination method and sets up
 * header-click sorting of the table of candidate models. These steps must run in that order
 * because each later step reads controls or listeners set up by an earlier one. While the panel is
 * open, the method combo, the check boxes and the table editors keep control enablement and the
 * optional weight column in step with each other. On OK, setModelSpecInfo validates the controls
 * and writes them back into the model, which then validates and saves itself behind a busy
 * indicator; Cancel, Escape and close mark the context cancelled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelUsageDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationModelMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Widgets are kept as fields so the listeners and setModelSpecInfo can read them after
 * construction. Sortable lets the header listener call back into sortAndRestoreSelection, and
 * DefaultButtonExecutor lets a synthetic Enter event reach the OK logic.
 */
public class CombinationModelCard implements Sortable, SwingUtil.DefaultButtonExecutor {

    private JLabel lblName;
    private JTextField name;
    /**
     * The name the model had when the card opened. The usage dialog is opened for this name, so it
     * still looks up the stored model even after the user has typed a new name into the field.
     */
    private String origSasName;
    private JTextArea description;
    private JLabel lblDescription;
    private JScrollPane descriptionSp;

    // Upper panel..in edit mode
    private HtmlButton hereBtn;

    // Right corner
    private JLabel combineMethodLbl;
    /**
     * Filled in initProcCombineOptionControls; its listener, registered in registerListeners,
     * reshapes the missing-value combo, the weight column and the statistics controls whenever a
     * method is chosen.
     */
    private JComboBox combineMethodCombo;
    /**
     * Created as a DefaultComboBoxModel so it can be cast and filled with addElement.
     */
    private ComboBoxModel combineMethodComboModel;

    // Right corner
    private JLabel statisticsLbl;
    private JComboBox statisticsCombo;
    /**
     * Its selection is written to the model only when the method is RANKWGT or the encompassing
     * test is on; otherwise the criterion is cleared on save.
     */
    private ComboBoxModel statisticsComboModel;

    private JLabel missingvalueModeLbl;
    private JComboBox missingvalueModeCombo;
    /**
     * Contents change with the method: RESCALE is removed for OLS and NRLS and the full list is
     * rebuilt for every other method.
     */
    private ComboBoxModel missingvaluesComboModel;

    private JLabel stdErrLbl;
    private JComboBox stdErrCombo;
    private ComboBoxModel stdErrComboModel;

    // Encompassing stuff..
    private JCheckBox encompassingTestChkBx;
    private JComboBox encompassingTestCombo;
    private ComboBoxModel encompassingComboModel;
    /**
     * Enabled only while the encompassing check box is ticked; its value is saved only in that
     * case.
     */
    private JSpinner encompassingAlphaSpinner;
    /**
     * Ranges from 0 to 1 in steps of 0.01 and starts at 0.05, the same value used when the model
     * has no alpha.
     */
    private SpinnerNumberModel encompassingSpinnerModel;

    // HORMISSPERCENT
    private JCheckBox percentMissingForecastHorizChkBx;
    private JSpinner percentMissingForecastHorizSpnr;
    /**
     * Ranges from 1 to 100 in steps of 1; initProcCombineOptionControls replaces the starting
     * value with the model's threshold.
     */
    private SpinnerNumberModel percentMissingForecastHorizSpnrModel;

    // MISSPERCENT
    private JCheckBox percentMissingForecastEstChkBx;
    private JSpinner percentMissingForecastEstSpnr;
    /**
     * Same 1 to 100 range as the horizon spinner model, and filled from the model the same way.
     */
    private SpinnerNumberModel percentMissingForecastEstSpnrModel;

    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private JButton viewCodeButton;
    private JButton rankwtButton;

    // Combination table
    private FSTable combinationTable;
    /**
     * Wrapped in a CombinationModelMergeSortDecorator, so the JTable's own model is the decorator;
     * code that casts getJTable().getModel() gets the decorator, not this object.
     */
    private CombinationCardTableModel combinationTableModel;
    /**
     * A single instance is shared by the FSTable and the header listener, so the sort arrows drawn
     * in the header match the listener's sort state.
     */
    private SortButtonRenderer sortButtonRenderer = new SortButtonRenderer();
    /**
     * Created in initSortTableModels; sortAndRestoreSelection reads its current column and
     * direction.
     */
    private SortableHeaderListener headerListener;

    // The combination model
    private CombinationCardModel model;

    /**
     * If the upper-cased name contains this text, the reserved-system-name check is skipped. For
     * example, a name typed as "model_copy" becomes "MODEL_COPY" and passes.
     */
    private static final String copyString = "COPY";

    /**
     * The outermost panel; it serves as the model's parent window, the key-listener target and the
     * parent of every message dialog.
     */
    private JPanel mainContentPane;

    /**
     * The last method the combo listener fully handled. It starts empty so the first real method
     * never matches it, and the column and button setup always runs at least once.
     */
    private String origMethod = "";

    /**
     * Supplies every label, message and error title shown by this card.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources");

    /**
     * Used only to load the warning icon in layoutMsgPanel.
     */
    private ClassLoader cl = this.getClass().getClassLoader();

    /**
     * Set on the OK button and on the synthetic Enter event; executeDefaultButtonAction acts only
     * on events that carry it.
     */
    private static final String OKActionCmd = "OKBUTTON";

    // Extra column, visible only when the user wants to specify weights
    private TableColumn weightcolumn;

    /**
     * Rank weights captured by resetRankedWeight when an existing RANKWGT model is opened.
     * Switching back to RANKWGT restores them into the model's local weights. The field stays null
     * unless resetRankedWeight ran.
     */
    private double[] origRankWeight;

    /**
     * Order matters: the help ID is set before initComponents reads it, values are loaded before
     * listeners exist so filling the combos fires nothing, and setCombinationmethod runs after the
     * listeners so its selection goes through the method listener.
     */
    public CombinationModelCard(CombinationCardModel model) {
        this.model = model;
        this.model.setHelpId("fsapp_combinemodels");
        initComponents();
        initValues();
        registerListeners();
        // Selecting the method here triggers the combo listener, which adjusts missing-value
        // options, weight-column editability and visibility, and statistics enablement for the
        // stored method.
        setCombinationmethod();
        // Sorting is set up last, once the table has its renderers, editors and data.
        initSortTableModels();

        // The content panel stands in as the parent window that the model uses.
        model.setParentWindow(getCombinationModelView());

        // Handles Escape as Cancel and Enter as OK anywhere in the panel; see OKEscapeKeyListener.
        SwingUtil.addKeyListener(getCombinationModelView(), new OKEscapeKeyListener(getCombinationModelView()));
    }

    private void initComponents() {
        // Note, the name and label stuff. The code had to stripped out the & from
        // the text and pick up the character after the & , to use it a s mneomonic ,
        // to be set on the label. If the & is available at multiple places,
        // the first & is used to pick the acclerator/mneumonic.

        // The name and its label. Name is the actual model name to be used.
        String sasNamelabelTxt = rb.getString("CombinationModelDialog.name.txt");
        lblName = new JLabel(Util.getLabelWithoutMnemonic(sasNamelabelTxt));
        lblName.setDisplayedMnemonic(Util.getDisplayedMnemonic(sasNamelabelTxt));
        name = new JTextField();
        name.setColumns(32);
        lblName.setLabelFor(name);

        // Description....
        String desclabelTxt = rb.getString("CombinationModelDialog.description.txt");
        lblDescription = new JLabel(Util.getLabelWithoutMnemonic(desclabelTxt));
        lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(desclabelTxt));
        description = new JTextArea();
        description.setRows(3);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        lblDescription.setLabelFor(description);
        this.descriptionSp = new JScrollPane(description);

        combinationTableModel = new CombinationCardTableModel(model);
        // The sort decorator sits between the JTable and the card table model, so header sorting
        // reorders rows without reordering the underlying model. The five fractions sum to 1.0,
        // one per column of the five-column table.
        combinationTable = new FSTable(new CombinationModelMergeSortDecorator(combinationTableModel), null,
                sortButtonRenderer, getTableScrollSize(), "There are no model to be combined",
                new double[] { 0.08, 0.5, 0.12, 0.1, 0.2 });

        // Combinemethod...
        String combineMethodtxt = rb.getString("CombinationModelDialog.combineMethod.txt");
        combineMethodLbl = new JLabel(Util.getLabelWithoutMnemonic(combineMethodtxt));
        combineMethodLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(combineMethodtxt));
        combineMethodComboModel = new DefaultComboBoxModel();
        combineMethodCombo = new JComboBox(combineMethodComboModel);
        combineMethodLbl.setLabelFor(combineMethodCombo);

        // Rankweights button.
        String rankwtLbl = rb.getString("CombinationModelDialog.rankwgtButton.txt");
        rankwtButton = new JButton();
        rankwtButton.setText(Util.getLabelWithoutMnemonic(rankwtLbl));
        rankwtButton.setMnemonic(Util.getDisplayedMnemonic(rankwtLbl));

        // Statistics..
        String statiscticstxt = rb.getString("CombinationModelDialog.statistics.txt");
        statisticsLbl = new JLabel(Util.getLabelWithoutMnemonic(statiscticstxt));
        statisticsLbl.setDisplayedMnemonic(Util.getDisplayedMnemonic(statiscticstxt));
        statisticsComboModel = new DefaultComboBoxModel();
        statisticsCombo = new JComboBox(statisticsComboModel);
        statisticsLbl.setLabelFor(statisticsCombo);

        // Missing values...
        missingvalueModeLbl = new JLabel(rb.getString("CombinationModelDialog.missmodel.txt"));
        missingvaluesComboModel = new DefaultComboBoxModel();
        missingvalueModeCombo = new JComboBox(missingvaluesComboModel);
        missingvalueModeLbl.setLabelFor(missingvalueModeCombo);

        // Std error
        stdErrLbl = new JLabel(rb.getString("CombinationModelDialog.stderr.txt"));
        stdErrComboModel = new DefaultComboBoxModel();
        stdErrCombo = new JComboBox(stdErrComboModel);
        stdErrLbl.setLabelFor(stdErrCombo);

        // Encompassing stuff..
        encompassingTestChkBx = new JCheckBox(rb.getString("CombinationModelDialog.encompasstest.txt"));
        encompassingTestChkBx.setMargin(new Insets(0, 0, 0, 0));
        encompassingTestChkBx.setBorder(null);
        // The same 0 to 1 range and 0.05 default appear again when values are loaded from the
        // model.
        encompassingSpinnerModel = new SpinnerNumberModel(0.05d, 0d, 1d, 0.01d);
        encompassingComboModel = new DefaultComboBoxModel();
        encompassingTestCombo = new JComboBox(encompassingComboModel);
        encompassingAlphaSpinner = new JSpinner(encompassingSpinnerModel);
        // The editor's preferred size scales with the screen; see getSpinnerSize.
        encompassingAlphaSpinner.getEditor().setPreferredSize(getSpinnerSize());

        // HORMISS percent..
        this.percentMissingForecastHorizChkBx = new JCheckBox(rb.getString("CombinationModelDialog.hormisspct.txt"));
        percentMissingForecastHorizChkBx.setMargin(new Insets(0, 0, 0, 0));
        percentMissingForecastHorizChkBx.setBorder(null);
        // Threshold percentages are kept in 1 to 100. A stored value of 0 or less is shown as 100
        // when the model is loaded.
        this.percentMissingForecastHorizSpnrModel = new SpinnerNumberModel(1, 1, 100, 1);
        percentMissingForecastHorizSpnr = new JSpinner(percentMissingForecastHorizSpnrModel);

        // MISSPERCENT.
        this.percentMissingForecastEstChkBx = new JCheckBox(rb.getString("CombinationModelDialog.misspct.txt"));
        percentMissingForecastEstChkBx.setMargin(new Insets(0, 0, 0, 0));
        percentMissingForecastEstChkBx.setBorder(null);
        this.percentMissingForecastEstSpnrModel = new SpinnerNumberModel(1, 1, 100, 1);
        percentMissingForecastEstSpnr = new JSpinner(percentMissingForecastEstSpnrModel);

        // The OK and Cancel button
        this.okButton = new JButton(rb.getString("CombinationModelDialog.okButton.txt"));
        // Lets executeDefaultButtonAction tell OK events apart from other action events.
        this.okButton.setActionCommand(OKActionCmd);
        cancelButton = new JButton(rb.getString("CombinationModelDialog.cancelButton.txt"));

        // Here btn..
        this.hereBtn = new HtmlButton(rb.getString("CombinationModelDialog.uppermsg.htmlBtn.txt"));

        // Help
        String labelHelp = rb.getString("CombinationModelDialog.helpButton.txt");
        helpButton = new JButton();
        helpButton.setText(Util.getLabelWithoutMnemonic(labelHelp));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(labelHelp));

        // View code...
        String viecodeTxt = rb.getString("CombinationModelDialog.viewcodeButton.txt");
        this.viewCodeButton = new JButton();
        viewCodeButton.setText(Util.getLabelWithoutMnemonic(viecodeTxt));
        viewCodeButton.setMnemonic(Util.getDisplayedMnemonic(viecodeTxt));

        // Layout comes last because it places every component created above.
        layoutComponents();

    }

    /**
     * The table viewport is sized from the screen: its width is 40% of the screen width and its
     * height is 30% of that width. For a 1920-pixel-wide screen that gives 768 by 230, since 768 *
     * 3 / 10 truncates 230.4 to 230.
     */
    private Dimension getTableScrollSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int width = size.width * 4 / 10;
        int height = width * 3 / 10;
        return new Dimension(width, height);
    }

    /**
     * The center panel is a grid: a warning message and separator on rows 0 and 1 in edit mode,
     * name and description on row 2, the table on row 3, method options on row 4, a separator on
     * row 5 and the missing-percent checks on row 6. Buttons go in a separate bottom panel.
     */
    private void layoutComponents() {

        JPanel centerPanel = new JPanel();

        // In new mode rows 0 and 1 get no components, so the grid starts with the name row.
        if (!this.model.getModelContext().isNewMode()) {
            JPanel msgPanel = new JPanel();
            layoutMsgPanel(msgPanel);
            GridBag.addTo(centerPanel, msgPanel, 0, 0, 2, 1, 0d, 1d, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
            GridBag.addTo(centerPanel, new JSeparator(), 0, 1, 2, 1, 1d, 0d, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(9, 0, 9, 0));
        }

        // The name and description...
        JPanel dummy = new JPanel();
        // A fresh JPanel carries the look-and-feel's default panel font; copying it onto the text
        // field and text area makes their text match the labels around them.
        name.setFont(dummy.getFont());
        description.setFont(dummy.getFont());
        JPanel nameDescPanel = new JPanel();
        GridBag.addTo(nameDescPanel, lblName, 0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 6, 6));
        GridBag.addTo(nameDescPanel, name, 1, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 6, 0));
        GridBag.addTo(nameDescPanel, lblDescription, 0, 2, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 6, 6));
        GridBag.addTo(nameDescPanel, descriptionSp, 1, 2, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));
        GridBag.addTo(centerPanel, nameDescPanel, 0, 2, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0));

        // The center combination table...
        GridBag.addTo(centerPanel, combinationTable.getViewComponent(), 0, 3, 2, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));

        // The right corner stuff..combineMethod, stats, missvals etc.
        JPanel rightsidePanel = new JPanel();
        GridBag.addTo(rightsidePanel, this.combineMethodLbl, 0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.combineMethodCombo, 1, 0, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.rankwtButton, 2, 0, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 6, 0, 0));

        // Encompassing stuff..
        GridBag.addTo(rightsidePanel, this.encompassingTestChkBx, 0, 1, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.encompassingTestCombo, 1, 1, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.encompassingAlphaSpinner, 2, 1, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 0));

        // Stats
        GridBag.addTo(rightsidePanel, this.statisticsLbl, 0, 2, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.statisticsCombo, 1, 2, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));

        // Missval and Stderr
        GridBag.addTo(rightsidePanel, this.missingvalueModeLbl, 0, 3, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.missingvalueModeCombo, 1, 3, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));

        GridBag.addTo(rightsidePanel, this.stdErrLbl, 0, 4, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        GridBag.addTo(rightsidePanel, this.stdErrCombo, 1, 4, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0));

        // The option panel takes column 0 at its preferred size; the empty label added to column 1
        // beside it fills the remaining width.
        GridBag.addTo(centerPanel, rightsidePanel, 0, 4, 1, 1, 0d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0));

        // Just for balancing
        GridBag.addTo(centerPanel, new JLabel(), 1, 4, 1, 1, 0d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0));

        // The encam.. and percentage stuff...
        GridBag.addTo(centerPanel, new JSeparator(), 0, 5, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));

        // HORmissper and misspercent...
        JPanel innerLeftPanel = new JPanel();
        GridBag.addTo(innerLeftPanel, this.percentMissingForecastHorizChkBx, 0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        GridBag.addTo(innerLeftPanel, this.percentMissingForecastHorizSpnr, 1, 0, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 6, 0, 0));

        GridBag.addTo(innerLeftPanel, this.percentMissingForecastEstChkBx, 0, 1, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 0, 0, 0));
        GridBag.addTo(innerLeftPanel, this.percentMissingForecastEstSpnr, 1, 1, 1, 1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(6, 6, 0, 0));
        // The missing-percent panel spans both columns of row 6.
        GridBag.addTo(centerPanel, innerLeftPanel, 0, 6, 2, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL);

        // The OK and CANCEL buttons.
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 9));
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);
        buttonPanel.add(this.helpButton);

        JPanel bottomPanel = new JPanel();
        GridBag.addTo(bottomPanel, this.viewCodeButton, 0, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                new Insets(9, 0, 0, 0));
        GridBag.addTo(bottomPanel, new JSeparator(), 0, 1, 1, 1, 1d, 0d, new Insets(9, 0, 0, 0));
        GridBag.addTo(bottomPanel, buttonPanel, 0, 2, 1, 1, 1d, 0d, new Insets(0, 0, 0, 0));

        // The center panel goes in NORTH, which keeps its preferred height; the bottom panel goes
        // in CENTER and takes whatever height remains.
        mainContentPane = new JPanel(new BorderLayout());
        mainContentPane.add(centerPanel, BorderLayout.NORTH);
        mainContentPane.add(bottomPanel, BorderLayout.CENTER);
        mainContentPane.setOpaque(true);
        mainContentPane.setBorder(BorderFactory.createEmptyBorder(9, 9, 0, 9));
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // With no help broker the Help button is disabled. Otherwise both the button and the help
        // key on the content pane open the topic from getHelpID, which the constructor set before
        // layout ran.
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, getHelpID(), null);
            hb.enableHelpKey(mainContentPane, getHelpID(), null);
        } else {
            helpButton.setEnabled(false);
        }

    }

    /**
     * Each side is 1/55 of the screen's matching dimension, computed with integer division. A 1920
     * by 1080 screen gives 34 by 19.
     */
    private Dimension getSpinnerSize() {
        Dimension size = ScreenSettings.getScreenSize();
        int height = size.height * 1 / 55;
        int width = size.width * 1 / 55;
        return new Dimension(width, height);
    }

    /**
     * Names come first, then the table renderers and editors, then the option controls; the last
     * step reads the table's use column to enable OK.
     */
    private void initValues() {
        initNames();
        initCombinationTable();
        initProcCombineOptionControls();
    }

    private void initNames() {
        origSasName = model.getSASName();
        name.setText(origSasName);
        // The description area is filled from the model's user name, and setModelSpecInfo writes
        // it back through setUserName.
        description.setText(model.getUserName());
    }

    private void initCombinationTable() {
        // Column 0 holds the use flags, shown and edited as centred check boxes. Column 3 shows a
        // selection statistic, and column 4 holds user weights.
        combinationTable.getJTable().getColumnModel().getColumn(0).setCellRenderer(new CheckBoxRenderer());
        combinationTable.getJTable().getColumnModel().getColumn(0).setCellEditor(new CheckBoxEditor(new JCheckBox()));
        combinationTable.getJTable().getColumnModel().getColumn(4).setCellEditor(new ModelWeightsTextEditor(new JTextField()));
        combinationTable.getJTable().getColumnModel().getColumn(3).setCellRenderer(new SOFColumnRenderer());

        // Column 3's header shows the model's selection criterion instead of a fixed title.
        combinationTable.getJTable().getColumnModel().getColumn(3).setHeaderValue(model.getSelectionCriteria());

        // Refreshes the table so the new renderers and header text take effect.
        combinationTable.getJTable().updateUI();

        // Captured after setup so the same configured column, with its editor, is reused whenever
        // USERDEF adds it back.
        weightcolumn = combinationTable.getJTable().getColumnModel().getColumn(4);
    }

    /**
     * For each option list, the first element is saved as the default before the array is sorted,
     * because Arrays.sort reorders it in place. The combo therefore lists options alphabetically
     * while the default stays the model's first entry. For example, {"B","A"} shows as A, B with
     * default B.
     */
    private void initProcCombineOptionControls() {

        // Get alll the possiblity and set the models for all the combo.
        String[] methods = CombinationCardModel.getAllCombinationMethodNames();
        String defaultmethod = methods[0];
        Arrays.sort(methods);
        for (int i = 0; i < methods.length; i++) {
            ((DefaultComboBoxModel) this.combineMethodComboModel).addElement(methods[i]);
        }

        String[] stats = CombinationCardModel.getAllCombinationCriterias();
        String defaultStat = stats[0];
        Arrays.sort(stats);
        for (int i = 0; i < stats.length; i++) {
            ((DefaultComboBoxModel) this.statisticsComboModel).addElement(stats[i]);
        }

        String[] missingvaloptions = CombinationCardModel.getAllMissModeOptions();
        String defaultMissingVal = missingvaloptions[0];
        Arrays.sort(missingvaloptions);
        for (int i = 0; i < missingvaloptions.length; i++) {
            ((DefaultComboBoxModel) this.missingvaluesComboModel).addElement(missingvaloptions[i]);
        }

        String[] stderroptions = CombinationCardModel.getAllStdErrOptions();
        String defaultStdErr = stderroptions[0];
        Arrays.sort(stderroptions);
        for (int i = 0; i < stderroptions.length; i++) {
            ((DefaultComboBoxModel) this.stdErrComboModel).addElement(stderroptions[i]);
        }

        String[] encompassOptions = CombinationCardModel.getAllEncompassTestTypes();
        String defaultEncompassOpt = encompassOptions[0];
        Arrays.sort(encompassOptions);
        for (int i = 0; i < encompassOptions.length; i++) {
            ((DefaultComboBoxModel) this.encompassingComboModel).addElement(encompassOptions[i]);
        }

        // Set the model's attributes in the GUI.
        // init all the combo's.

        // The Statistics...
        String criteria = model.getCriterion();
        // A null or empty stored criterion falls back to the first unsorted statistic; the same
        // fallback is used for missing mode, standard error and encompass type below.
        if (criteria == null || criteria.length() <= 0) {
            criteria = defaultStat;
        }
        this.statisticsCombo.setSelectedItem(criteria);

        // MISSING VALUES
        String missmode = model.getMissingMode();
        if (missmode == null || missmode.length() <= 0) {
            missmode = defaultMissingVal;
        }
        this.missingvalueModeCombo.setSelectedItem(missmode);

        // Std error
        String stderr = model.getStderrMode();
        if (stderr == null || stderr.length() <= 0) {
            stderr = defaultStdErr;
        }
        this.stdErrCombo.setSelectedItem(stderr);

        // ENCOMPASS
        boolean doencompasstest = model.getDoEncompassTest();
        this.encompassingTestChkBx.setSelected(doencompasstest);

        String encompass = model.getEncompassTest();
        if (encompass == null || model.getEncompassTest().length() <= 0) {
            encompass = defaultEncompassOpt;
        }
        this.encompassingTestCombo.setSelectedItem(encompass);

        double encompassAlpha = model.getEncompassAlpha();
        // The stored alpha is shown only while the test is on and the alpha is a number; NaN, or a
        // test that is off, shows 0.05.
        if (doencompasstest) {
            if (Double.isNaN(encompassAlpha)) {
                this.encompassingAlphaSpinner.setValue(new Double(0.05));
            } else {
                this.encompassingAlphaSpinner.setValue(new Double(encompassAlpha));
            }
        } else {
            this.encompassingAlphaSpinner.setValue(new Double(0.05));
        }
        encompassingTestCombo.setEnabled(doencompasstest);
        encompassingAlphaSpinner.setEnabled(doencompasstest);

        // HOR MISPER percent..
        boolean dohormisspercTest = model.getDoHORMISSPERCENTTest();
        this.percentMissingForecastHorizChkBx.setSelected(dohormisspercTest);
        int hormpct = model.getHORMISSPERCENTThreshold();
        // A stored threshold of 0 or less means none was set, and it is shown as 100, the top of
        // the spinner range.
        if (hormpct <= 0) {
            hormpct = 100;
        }
        this.percentMissingForecastHorizSpnr.setValue(hormpct);
        this.percentMissingForecastHorizSpnr.setEnabled(dohormisspercTest);

        // MISSPERCENT
        boolean domisspercTest = model.getDoMISSPERCENTTest();
        this.percentMissingForecastEstChkBx.setSelected(domisspercTest);

        int misspct = model.getMISSPERCENTThreshold();
        if (misspct <= 0) {
            misspct = 100;
        }
        this.percentMissingForecastEstSpnr.setValue(misspct);
        this.percentMissingForecastEstSpnr.setEnabled(domisspercTest);

        // Enables OK only if at least two table rows are marked for use.
        enableDisablecombineCombo();
    }

    /**
     * Selects the stored method, or the first unsorted method name when none is stored. In edit
     * mode it then undoes side effects of the combo listener that the selection just fired.
     */
    private void setCombinationmethod() {
        String[] methods = CombinationCardModel.getAllCombinationMethodNames();
        String defaultMethod = methods[0];
        Arrays.sort(methods);
        String method = model.getCurrentCombinationMethod();
        if (method == null || method.length() <= 0) {
            method = defaultMethod;
        }
        combineMethodCombo.setSelectedItem(method);

        // For methods other than OLS and NRLS, the combo listener rebuilt the missing-value list
        // and selected its default, so the stored missing mode is selected again here. For OLS and
        // NRLS the listener only removed RESCALE, and the earlier selection remains.
        if (!this.model.isNewMode()) {
            String val = (String) this.combineMethodCombo.getSelectedItem();
            String storedMissMode = model.getMissingMode();
            if (!val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.OLS.toString()) && !val
                    .equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.NRLS.toString())
                    && storedMissMode != null && storedMissMode.length() > 0) {
                this.missingvalueModeCombo.setSelectedItem(storedMissMode);
            }

            // Opening an existing RANKWGT model captures its rank weights for later restore.
            if (val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())) {
                this.resetRankedWeight();
            }
        }
    }

    /**
     * Loads the model's rank weights into both origRankWeight and the model's local weights. If
     * getRankedWeights throws, a zero-filled array with one entry per used model is used instead;
     * with 3 rows checked that is {0, 0, 0}.
     */
    private void resetRankedWeight() {
        double[] rankedWeights = null;
        try {
            rankedWeights = this.model.getRankedWeights();
        } catch (Exception e) {
            // Should be no problem..generate one.
            int usedcnt = this.combinationTableModel.getNumberOfModelUsed();
            rankedWeights = new double[usedcnt];
            for (int i = 0; i < rankedWeights.length; i++) {
                // just init to 0, to be sure that its initialised.
                rankedWeights[i] = 0;
            }
        }
        origRankWeight = rankedWeights;
        this.model.setLocalRankWeights(rankedWeights);
    }

    /**
     * Reads through the JTable's model, the sort decorator, so the count is the same whatever the
     * row order. The loop stops as soon as a second used row is found: with rows used, unused,
     * used, selCount reaches 2 on the third row and OK is enabled.
     */
    private void enableDisablecombineCombo() {

        // At least two models must be used.....
        AbstractTableModel combTablemodel = (AbstractTableModel) combinationTable.getJTable().getModel();

        int cnt = combTablemodel.getRowCount(); // # of models
        int selCount = 0;

        boolean morethanOneModelSelected = false;
        for (int i = 0; i < cnt; i++) {
            boolean used = (Boolean) combTablemodel.getValueAt(i, CombinationCardTableModel.USE_COLUMN);
            if (used == true && ++selCount > 1) {
                morethanOneModelSelected = true;
                break;
            }
        }

        okButton.setEnabled(morethanOneModelSelected);

        okButton.setEnabled(morethanOneModelSelected);
    }

    /**
     * Registers listeners for the buttons, the method combo, the option check boxes and the
     * rank-weight button.
     */
    private void registerListeners() {
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOkAction(e);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCloseAction(e);
            }
        });

        hereBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ModalViewAction action = getModelsUsageAction();
                action.actionPerformed(e);
            }
        });

        // Writes the current controls into the model with viewCode set, which skips the
        // reserved-name and duplicate-name checks and the MSL removal. The code viewer then shows
        // code for the unsaved edits. Any validation failure is shown as an error dialog instead.
        viewCodeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    viewCodeButton.grabFocus();
                    setModelSpecInfo(true);
                    CodeViewerApplication codeViewer = new CodeViewerApplication(model.getSASCode());
                    ModalViewAction codeAction = new ModalViewAction(codeViewer);
                    codeAction.actionPerformed(e);
                } catch (Exception e1) {
                    GenericOptionPane.showMessageDialog(getCombinationModelView(), e1.getLocalizedMessage(),
                            rb.getString("CombinationModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
                }

            }
        });

        // When the user changes the method....
        combineMethodCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String val = (String) combineMethodCombo.getSelectedItem();
                // The model's current method follows the combo immediately, before OK is pressed.
                model.setCurrentcombinationMethod(val);

                // Reset the missmode... as Rescale is invalid for OLS..
                if (val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.OLS.toString())
                        || val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.NRLS.toString())) {
                    String rescale = CombinationCardModel.COMBINATION_MISSMODE_OPTIONS.RESCALE.toString();
                    // Removing RESCALE when it is already absent changes nothing, so switching
                    // from OLS to NRLS is harmless.
                    missingvalueModeCombo.removeItem(rescale);
                } else {
                    // Re-add Resclale as its valid for all except OLS and NRLS
                    missingvalueModeCombo.removeAllItems();
                    String[] missingvaloptions = CombinationCardModel.getAllMissModeOptions();
                    String defaultMissingVal = missingvaloptions[0];
                    Arrays.sort(missingvaloptions);
                    for (int i = 0; i < missingvaloptions.length; i++) {
                        ((DefaultComboBoxModel) missingvaluesComboModel).addElement(missingvaloptions[i]);
                    }
                    missingvalueModeCombo.setSelectedItem(defaultMissingVal);
                }

                // Editability is set before the early return below, so it is applied even when the
                // same method is chosen again.
                if (val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) {
                    // For Userdefined method allow the user to edit the weight columns...
                    ((CombinationModelMergeSortDecorator) combinationTable.getJTable().getModel())
                            .makeWeightColumReadonly(false);
                }

                else {
                    // Make those columns read-only.
                    ((CombinationModelMergeSortDecorator) combinationTable.getJTable().getModel())
                            .makeWeightColumReadonly(true);
                }

                combinationTable.getJTable().repaint();

                // If same jsut return.....
                if (origMethod.equalsIgnoreCase(val)) {
                    return;
                }

                if (val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) {
                    // Add a USER DEFINED WEIGHT column.
                    int cnt = combinationTable.getJTable().getColumnModel().getColumnCount();
                    // The table has five columns with the weight column shown and four without it;
                    // the count check keeps the column from being added twice.
                    if (cnt < 5) {
                        combinationTable.getJTable().addColumn(weightcolumn);
                    }
                    rankwtButton.setEnabled(false);
                } else {

                    // Remove the last column
                    int cnt = combinationTable.getJTable().getColumnModel().getColumnCount();
                    // Removes the weight column only while it is present.
                    if (cnt > 4) {
                        combinationTable.getJTable().removeColumn(weightcolumn);
                    }

                    if (val.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())) {
                        rankwtButton.setEnabled(true);

                        // reset the rank weights on the model.
                        model.setLocalRankWeights(origRankWeight);
                        // RANKWGT always needs a criterion, so statistics are enabled for it. For
                        // other methods they are disabled, unless the encompassing test is ticked,
                        // which keeps them in use.
                        if (!encompassingTestChkBx.isSelected()) {
                            statisticsCombo.setEnabled(true);
                            statisticsLbl.setEnabled(true);
                        }
                    } else {
                        rankwtButton.setEnabled(false);
                        if (!encompassingTestChkBx.isSelected()) {
                            statisticsCombo.setEnabled(false);
                            statisticsLbl.setEnabled(false);
                        }

                    }
                }
                // Recorded only after a full change, so the early return above compares against
                // the last method whose columns were set up.
                origMethod = val;
            }
        });

        statisticsCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            }
        });
        missingvalueModeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            }
        });

        this.encompassingTestChkBx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The test type and alpha follow the check box.
                boolean dotest = encompassingTestChkBx.isSelected();
                encompassingTestCombo.setEnabled(dotest);
                encompassingAlphaSpinner.setEnabled(dotest);

                // Note, disable/enable criteria combo only if not selected. if this is not doing
                // encompassing test and if method is not rankwgt...disable it.
                String method = (String) combineMethodCombo.getSelectedItem();
                // Under RANKWGT the statistics controls stay enabled whatever the check box says,
                // matching setModelSpecInfo, which saves a criterion for RANKWGT or when the test
                // is on.
                if (!method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())) {
                    statisticsCombo.setEnabled(encompassingTestChkBx.isSelected());
                    statisticsLbl.setEnabled(encompassingTestChkBx.isSelected());
                }
            }
        });

        // Each missing-percent spinner is enabled only while its check box is ticked; its value is
        // saved only in that state.
        this.percentMissingForecastHorizChkBx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean doTest = percentMissingForecastHorizChkBx.isSelected();
                percentMissingForecastHorizSpnr.setEnabled(doTest);
            }
        });
        this.percentMissingForecastEstChkBx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                percentMissingForecastEstSpnr.setEnabled(percentMissingForecastEstChkBx.isSelected());
            }
        });

        rankwtButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog receives the number of rows currently marked for use, which is also
                // the count that setModelSpecInfo later requires the rank weights to match.
                int modelsUsed = combinationTableModel.getNumberOfModelUsed();
                RankWeightDialog rankDialog = new RankWeightDialog(model, modelsUsed);
                // The window holding the button is cast to Dialog, so this card must be shown
                // inside a Dialog for the cast to succeed.
                Dialog parent = (Dialog) SwingUtil.getWindowAncestor((Component) e.getSource());
                rankDialog.setParent(parent);
                rankDialog.show();
            }
        });
    }

    /**
     * Attaches the header listener to the sort decorator and sorts by column 1 at start, in the
     * listener's ascending setting. setColumnPressed marks column 1 so the header renderer draws
     * its arrow there.
     */
    private void initSortTableModels() {

        JTableHeader header = combinationTable.getJTable().getTableHeader();
        headerListener = new SortableHeaderListener(header, (SortableTableModel) combinationTable.getJTable().getModel(), 0,
                this, sortButtonRenderer);
        header.addMouseListener(headerListener);
        TableMergeSortDecorator sortTable = (TableMergeSortDecorator) combinationTable.getJTable().getModel();
        sortTable.sort(1, headerListener.isAscending());
        headerListener.setColumnPressed(1);
    }

    /**
     * Called back when the sort changes; it re-sorts by the listener's current column and
     * direction and repaints the table.
     */
    public void sortAndRestoreSelection() {
        TableMergeSortDecorator sortTable = (TableMergeSortDecorator) combinationTable.getJTable().getModel();
        sortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
        combinationTable.getJTable().repaint();
    }

    /**
     * Builds a modal action that shows the usage dialog for the name the model had when the card
     * opened.
     */
    private ModalViewAction getModelsUsageAction() {
        String modelName = this.origSasName;
        ModelUsageDialog otherModelUsageDialog = new ModelUsageDialog(modelName, this.model.getModelContext());
        ModalViewAction modalAction = new ModalViewAction(otherModelUsageDialog);
        return modalAction;
    }

    /**
     * Taking focus first moves focus off any open table editor. If any rows are generated models,
     * the user must confirm with OK; Cancel, or closing the confirm box, leaves the card open with
     * nothing saved.
     */
    private void onOkAction(ActionEvent e) {
        this.okButton.grabFocus();

        // If the models present in the combination table is a copy of the actual one,
        // ask the user to explicitly Create a copy..
        if (this.combinationTableModel.isGeneratedmodelsUsed()) {
            int c = GenericOptionPane.showConfirmDialog(mainContentPane,
                    rb.getString("CombinationModelDialog.copybeforeediting.msg.txt"),
                    rb.getString("CombinationCardModel.errorTitle.txt"), JOptionPane.OK_CANCEL_OPTION);
            if (c != JOptionPane.OK_OPTION) {
                return;
            }
        }
        this.setModelSelectionList(e);
    }

    /**
     * Any exception from setModelSpecInfo, validateSpec or saving is caught below, and the dialog
     * is shown again so the user can correct the input. If validateSpec returns false, nothing is
     * hidden and the card simply stays open.
     */
    private void setModelSelectionList(ActionEvent e) {

        try {
            Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
            getCombinationModelView().setCursor(waitCursor);

            setModelSpecInfo(false);
            boolean validated = model.validateSpec();
            if (validated) {

                // The dialog is hidden before saving so that only the busy indicator is visible
                // while saveToContext runs.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                dialog.setVisible(false);
                ModelContext modelContext = model.getModelContext();
                // The busy message depends on the context type and on new versus edit mode. A
                // context type not matched here shows no busy indicator, but saving still goes
                // ahead.
                if (modelContext.getContextType() == 20002) {
                    if (modelContext.isNewMode()) {
                        BusyStateIndicator.setBusy(true, rb.getString("CombinationModelDialog.busyStateIndicator.msg1.txt"),
                                rb.getString("CombinationModelDialog.busyStateIndicator.title.txt"));
                    } else {
                        BusyStateIndicator.setBusy(true, rb.getString("CombinationModelDialog.busyStateIndicator.msg1.txt"),
                                rb.getString("CombinationModelDialog.busyStateIndicator.title.txt"));
                    }
                } else if (modelContext.getContextType() == 30003) {
                    if (modelContext.isNewMode()) {
                        BusyStateIndicator.setBusy(true, rb.getString("CombinationModelDialog.addmodel.repo.msg.txt"),
                                rb.getString("CombinationModelDialog.busyStateIndicator.title.txt"));
                    } else {
                        BusyStateIndicator.setBusy(true, rb.getString("CombinationModelDialog.editmodel.repo.msg.txt"),
                                rb.getString("CombinationModelDialog.busyStateIndicator.title.txt"));
                    }
                } else if (modelContext.getContextType() == 10001) {
                    // add the combination model to all series.
                    Object[] args = { model.getModelSpecSasName() };
                    String message = MessageFormat.format(
                            rb.getString("CombinationModelDialog.addmodel.toallseries.msg.fmt.txt"), args);
                    BusyStateIndicator.setBusy(true, message,
                            rb.getString("CombinationModelDialog.busyStateIndicator.title.txt"));
                }

                // A failed save reopens the same dialog with its inputs intact instead of closing
                // it.
                if (!model.saveToContext()) {
                    // Saving failed, show the dialog again.
                    BusyStateIndicator.setBusy(false);
                    getCombinationModelView().setCursor(Cursor.getDefaultCursor());
                    dialog.setVisible(true);
                } else {
                    getCombinationModelView().setCursor(Cursor.getDefaultCursor());
                    BusyStateIndicator.setBusy(false);
                }
            }
        } catch (Throwable exp) {
            getCombinationModelView().setCursor(Cursor.getDefaultCursor());
            BusyStateIndicator.setBusy(false);

            // The root cause chooses the dialog. An Error other than OutOfMemoryError shows a
            // simple message. Otherwise ApplicationErrorHandler.handleException runs: when it
            // returns false a simple message is shown, and when it returns true a detailed error
            // dialog receives the throwable.
            Throwable expRoot = ApplicationErrorHandler.getRootCause(exp);
            if (expRoot instanceof Error && !(expRoot instanceof OutOfMemoryError)) {
                GenericOptionPane.showMessageDialog(getCombinationModelView(), exp.getLocalizedMessage(),
                        rb.getString("CombinationModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
            } else if (!ApplicationErrorHandler.handleException(exp)) {
                GenericOptionPane.showMessageDialog(getCombinationModelView(), exp.getLocalizedMessage(),
                        rb.getString("CombinationModelDialog.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
            } else {
                GenericOptionPane.showErrorDialog(rb.getString("CombinationModelDialog.errorDialog.message.txt"),
                        rb.getString("CombinationModelDialog.errorDialog.title.txt"), exp);
            }
            // Every failure path shows the dialog again, including failures after it was hidden
            // for saving.
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());

            dialog.setVisible(true);
            return;
        }

        finally {
            // Runs on every path, so the wait cursor never stays on the panel.
            getCombinationModelView().setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Validates the controls and copies them into the model in a fixed order: name, description,
     * method, pending weight edit, options, weight checks, then the model list. Any failure throws
     * an Exception with a localized message, which the caller shows. With viewCode set, the
     * reserved-name and duplicate-name checks and the MSL removal are skipped.
     */
    private void setModelSpecInfo(boolean viewCode) throws Exception {
        // The name is upper-cased before every check, so the COPY test and the reserved-name test
        // do not depend on case.
        String sasName = name.getText().toUpperCase();
        if (sasName == null || sasName.trim().length() == 0) {
            throw new Exception(rb.getString("CombinationModelDialog.nonsasModelname.msg.txt"));
        }
        // Names reserved for system models are rejected, unless only viewing code
        // or the name marks a copy.
        try {

            // ReservedNameException extends SASNameException, so the catch below also receives it
            // and passes on its specific message.
            if (!viewCode && sasName.trim().indexOf(copyString) == -1
                    && VariableAndModelNameValidator.isNameReservedForSystemModels(sasName.trim())) {
                throw new ReservedNameException(
                        rb.getString("CombinationModelDialog.invalidModelName.txt") + sasName.trim(), 32768,
                        new String[] { sasName.trim() });
            }
            // A SASNameException raised while setting the name is turned into the generic
            // invalid-name message below.
            model.setSASName(sasName.trim());
            if (!viewCode) {
                // A duplicate name is an error only when creating a model; an edited model keeps
                // its own name.
                if (model.isNewMode()) {
                    if (this.model.isModelNameAlreadyPresent()) {
                        throw new Exception(rb.getString("CombinationModelDialog.modelwithnameExists.msg.txt"));
                    }
                }
            }
        } catch (SASNameException e) {
            // Focus returns to the name field so the user can correct it right after the message
            // appears.
            name.requestFocus();
            if (e instanceof ReservedNameException) {
                throw new Exception(e.getLocalizedMessage());
            }
            throw new Exception(rb.getString("CombinationModelDialog.nonsasModelname.msg.txt"));
        }

        // Set the description
        String userName = description.getText();
        if (userName != null) {
            this.model.setUserName(userName.trim());
        }

        String methodname = (String) this.combineMethodCombo.getSelectedItem();
        this.model.setCurrentcombinationMethod(methodname);

        // For user defined weights, finish any pending edit and validate the weights.
        int cnt = combinationTable.getJTable().getSelectedRowCount();
        if (cnt > 0) {
            if (methodname.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) {
                // Stop the editing...
                ModelWeightsTextEditor editor = (ModelWeightsTextEditor) combinationTable.getJTable().getColumnModel()
                        .getColumn(4).getCellEditor();
                editor.stopCellEditingCalledFromOutside();
                combinationTableModel.checkifAllweightsBetweenZeroAndOneandAddtoOne();
            }
        }

        this.model.setMissingMode((String) missingvalueModeCombo.getSelectedItem());
        this.model.setStderrMode((String) stdErrCombo.getSelectedItem());
        // When the test is off only the flag is cleared; the test type and alpha previously stored
        // in the model are left unchanged.
        if (this.encompassingTestChkBx.isSelected()) {
            this.model.setDoEncompassTest(true);
            this.model.setEncompassTest((String) this.encompassingTestCombo.getSelectedItem());
            this.model.setEncompassAlpha((Double) this.encompassingAlphaSpinner.getValue());
        } else {
            this.model.setDoEncompassTest(false);
        }
        // The criterion is needed only by RANKWGT or the encompassing test, and is cleared to null
        // otherwise.
        if (methodname.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())
                || this.encompassingTestChkBx.isSelected()) {
            this.model.setCriterion((String) this.statisticsCombo.getSelectedItem());
        } else {
            this.model.setCriterion(null);
        }

        // A threshold is written only when its check is ticked; unticking clears only the flag.
        if (this.percentMissingForecastHorizChkBx.isSelected()) {
            this.model.setDoHORMISSPERCENTTest(true);
            this.model.setHORMISSPERCENTThreshold((Integer) this.percentMissingForecastHorizSpnr.getValue());
        } else {
            this.model.setDoHORMISSPERCENTTest(false);
        }

        if (this.percentMissingForecastEstChkBx.isSelected()) {
            this.model.setDoMISSPERCENTTest(true);
            this.model.setMISSPERCENTThreshold((Integer) this.percentMissingForecastEstSpnr.getValue());
        } else {
            this.model.setDoMISSPERCENTTest(false);
        }

        // User defined weights should be between 0 and 1 and add up to 1.
        // If this is rankwgt, then there should be one rankweight
        // element for each model selected.
        int numberOfmodelsUsed = this.combinationTableModel.getNumberOfModelUsed();
        double[] rankedWeights = null;

        // Rejects a combination with no used models. The View Code path reaches here without OK's
        // two-model enablement check.
        if (numberOfmodelsUsed <= 0) {
            throw new Exception(rb.getString("CombinationModelCard.combination.morethanonemodel.txt"));
        }
        String combmethod = (String) this.combineMethodCombo.getSelectedItem();
        // USERDEF weights must each lie in [0, 1] and sum to 1 within 1e-9; a NaN weight counts as
        // 0. For example, 0.3, 0.3 and 0.4 pass even if the sum is 0.9999999999999999, while 0.5
        // and 0.4 sum to 0.9 and fail.
        if (combmethod.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) {
            ArrayList<Object[]> usedmodels = combinationTableModel.getUsedModelsAndWeights(true);
            if (usedmodels != null && usedmodels.size() > 0) {
                double totalweights = 0d;
                for (int i = 0; i < usedmodels.size(); i++) {
                    Object[] val = usedmodels.get(i);
                    double weight = ((Double) val[1]).doubleValue();
                    if (Double.isNaN(weight)) {
                        weight = 0d;
                    }
                    if (weight < 0 || weight > 1) {
                        throw new Exception(rb.getString("CombinationModelCard.weights.betweenzeroandone.txt"));
                    }
                    totalweights += weight;
                }
                // allow for floating point rounding in the sum
                if (Math.abs(totalweights - 1d) > 1e-9) {
                    throw new Exception(rb.getString("CombinationModelCard.weights.sun.equaltoone.txt"));
                }
            }
        }

        else if (combmethod.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())) {
            int usedcnt = this.combinationTableModel.getNumberOfModelUsed();
            rankedWeights = this.model.getLocalRankWeights();
            int weightcnt = 0;
            if (rankedWeights != null) {
                weightcnt = rankedWeights.length;
            }
            if (usedcnt != weightcnt) {
                throw new Exception(rb.getString("CombinationModelCard.weights.notenoughRankweights.txt"));
            }
        }

        // Every model now in the combination is removed and the used rows are added back, so the
        // model's list matches the table's checked rows. The MSL removal happens only on a real
        // save of a model that already exists.
        String[] modelsInCombination = this.model.getModelNamesinCombination();
        if (modelsInCombination != null && modelsInCombination.length > 0) {
            for (int i = 0; i < modelsInCombination.length; i++) {
                this.model.removeModel(modelsInCombination[i]);
            }

            if (!viewCode) {
                // This need to be removed only "if" the model currently being edited has
                // been
                // already saved in the project Repo.It won't be present then.
                if (!this.model.getModelContext().isNewMode()) {
                    this.model.removeModelFromMSL(sasName);
                }
            }
        }
        // The viewCode flag is passed through, so the code view and a save may ask the table model
        // for used models differently.
        ArrayList<Object[]> usedmodels = combinationTableModel.getUsedModelsAndWeights(viewCode);

        for (int i = 0; i < usedmodels.size(); i++) {
            Object[] val = usedmodels.get(i);
            String modelName = (String) val[0];
            double weight = ((Double) val[1]).doubleValue();
            this.model.addModel(modelName);
            String method = (String) this.combineMethodCombo.getSelectedItem();
            // Per-model weights are stored only for USERDEF; other methods just record membership.
            if (method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) {
                this.model.setWeightForModel(modelName, weight);
            }
        }

        String method = (String) this.combineMethodCombo.getSelectedItem();
        // rankedWeights is set only by the RANKWGT check above, so it is null, and skipped, for
        // every other method.
        if (method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())) {
            if (rankedWeights != null) {
                this.model.setRankedWeights(rankedWeights);
            }
        }

    }

    /**
     * Marks the context cancelled and disposes the dialog. A wait cursor shows meanwhile, and
     * finally resets it even if the dialog cast or dispose throws.
     */
    private void onCloseAction(ActionEvent e) {
        Cursor waitCursor;
        Component comp;
        Window parent = null;

        try {
            comp = (Component) e.getSource();
            waitCursor = new Cursor(Cursor.WAIT_CURSOR);
            parent = SwingUtilities.getWindowAncestor(comp);
            if (parent != null) {
                parent.setCursor(waitCursor);
            }

            model.setContextCancelled();
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(comp);
            dialog.dispose();
        } finally {
            if (parent != null) {
                parent.setCursor(Cursor.getDefaultCursor());
            }
        }

    }

    /**
     * Builds the edit-mode notice: a warning icon loaded through the class loader, then three
     * read-only transparent text areas in the label's font. The third area sits on a row beside
     * hereBtn. The icon and text columns split the width 0.1 to 0.9.
     */
    private void layoutMsgPanel(JPanel mPanel) {
        Icon warningIcon1 = new ImageIcon(cl.getResource("images/MessageWarning_16.gif"));
        JLabel warningLabel1 = new JLabel();
        warningLabel1.setVerticalAlignment(SwingConstants.TOP);
        warningLabel1.setIcon(warningIcon1);

        JTextArea area1 = new JTextArea();
        area1.setEditable(false);
        area1.setOpaque(false);
        area1.setFont(warningLabel1.getFont());
        area1.setText(rb.getString("CombinationModelDialog.uppermsg.htm1.txt"));

        JTextArea area2 = new JTextArea();
        area2.setEditable(false);
        area2.setOpaque(false);
        area2.setFont(warningLabel1.getFont());
        area2.setText(rb.getString("CombinationModelDialog.uppermsg.htm2.txt"));

        JTextArea area3 = new JTextArea();
        area3.setEditable(false);
        area3.setOpaque(false);
        area3.setFont(warningLabel1.getFont());
        area3.setText(rb.getString("CombinationModelDialog.uppermsg.htm3.txt"));

        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
        innerPanel.add(area1);
        innerPanel.add(area2);
        JPanel anotherinnerPanel = new JPanel();
        GridBag.addTo(anotherinnerPanel, area3, 0, 0, 1, 1, 0d, 1d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(anotherinnerPanel, hereBtn, 1, 0, 1, 1, 2d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        innerPanel.add(anotherinnerPanel);

        GridBag.addTo(mPanel, warningLabel1, 0, 0, 1, 1, 0.1d, 1d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        GridBag.addTo(mPanel, innerPanel, 1, 0, 1, 1, 0.9d, 1d, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

    }

    /**
     * Returns the ID set in the constructor, which layout uses to bind help to the button and the
     * content pane.
     */
    private String getHelpID() {
        return model.getHelpId();
    }

    /**
     * Only marks the context cancelled; unlike onCloseAction, it does not touch any window.
     */
    public void close() {
        this.model.setContextCancelled();
    }

    public JPanel getCombinationModelView() {
        return mainContentPane;
    }

    /**
     * 
     * Implements the SwingUtil.DefaultButtonExecutor interface. This method is
     * responsible for executing the default ok button's action when the default ok
     * button is selected.
     * 
     */
    public void executeDefaultButtonAction(ActionEvent ae) {
        String actionCmd = ae.getActionCommand();
        // Runs only for the OK command and only while OK is enabled, so Enter does nothing until
        // at least two models are marked for use.
        if (actionCmd != null && actionCmd.equalsIgnoreCase(CombinationModelCard.OKActionCmd) && okButton.isEnabled()) {
            onOkAction(ae);
        }
    }

    /**
     * keyTyped delivers characters, and VK_ESCAPE and VK_ENTER equal the escape and line-feed
     * characters. Escape and Enter are therefore matched here and turned into Cancel and OK events
     * whose source is the dialog's root pane.
     */
    private class OKEscapeKeyListener extends KeyAdapter {
        private Container container;

        public OKEscapeKeyListener(Container container) {
            this.container = container;
        }

        public void keyTyped(KeyEvent e) {
            char inChar = e.getKeyChar();
            if (inChar == KeyEvent.VK_ESCAPE) {
                // Cancel the dialog and clean up
                JDialog escapeDialog = (JDialog) SwingUtil.getWindowAncestor(container);
                // The root pane is a component inside the dialog, so onCloseAction can find and
                // dispose the dialog from the event source.
                ActionEvent event = new ActionEvent(escapeDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, null);
                onCloseAction(event);
            }
            if (inChar == KeyEvent.VK_ENTER) {
                JDialog enterDialog = (JDialog) SwingUtil.getWindowAncestor(container);
                // The event carries OKActionCmd so executeDefaultButtonAction accepts it;
                // onOkAction later finds the dialog from the root-pane source.
                ActionEvent event = new ActionEvent(enterDialog.getRootPane(), ActionEvent.ACTION_PERFORMED, OKActionCmd);
                executeDefaultButtonAction(event);
            }
        }
    }

    // Inner class for reserved name exception for systemModels.
    class ReservedNameException extends SASNameException {

        public ReservedNameException(String msg, int messageKey, String[] messageArgs) {
            super(msg, messageKey, messageArgs);
        }

    }

    // Renders the Checkbox...
    private class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
        CheckBoxRenderer() {
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, combinationTable.getJTable().getGridColor()));
            this.setBorderPainted(true);
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }
            setSelected((value != null && ((Boolean) value).booleanValue()));
            return this;
        }
    }

    // Editor
    private class CheckBoxEditor extends DefaultCellEditor {
        public CheckBoxEditor(JCheckBox checkBox) {
            super(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JCheckBox checkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);

            checkBox.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, combinationTable.getJTable().getGridColor()));
            checkBox.setBorderPainted(true);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            return checkBox;
        }

        /**
         * After committing a use-flag change, OK enablement is recomputed, so ticking the second
         * model enables OK immediately.
         */
        public boolean stopCellEditing() {
            boolean flag = super.stopCellEditing();
            combinationTable.getJTable().repaint();
            enableDisablecombineCombo();
            return flag;
        }
    }

    // Working on the assumption that the weights should be between 0 and 1.
    // If the user enters an incorrect value then set 0 and obviously the weights will not 
    // be equal to 1 and its dealt by the Ok button validation mechanism.
    private class ModelWeightsTextEditor extends DefaultCellEditor {
        private boolean isEditinginProgress; 
        
        public ModelWeightsTextEditor(JTextField textField) {
            super(textField);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            isEditinginProgress = true;
            JTextField jtextField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            jtextField.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, combinationTable.getJTable().getGridColor()));
            return jtextField;
        }

        /**
         * Non-numeric text triggers an error message and is replaced by "0.0" before the commit,
         * so editing always ends. "abc" becomes 0.0, while "1e-1" parses as 0.1. "NaN" also
         * parses, and the USERDEF check later treats it as 0.
         */
        public boolean stopCellEditing() {
            // parse the value...and check that it is a number
            Object value = getCellEditorValue();

            try {
                double triedVal = Double.parseDouble(value.toString());
            } catch (NumberFormatException nfEx) {
                JOptionPane.showMessageDialog(getCombinationModelView(), rb.getString("CombinationModelCard.onlydecimal.allowed.txt"),
                        rb.getString("CombinationModelAction.errorTitle.txt"), JOptionPane.ERROR_MESSAGE);

                ((JTextField) getComponent()).setText("0.0");
            }

            boolean flag = super.stopCellEditing();
            isEditinginProgress = false;
            return flag;
        }
        
        // Invoked from outside the table, when this is in the middle of editing.
        public void stopCellEditingCalledFromOutside() throws Exception {
            if (!isEditinginProgress) {
                return;
            }
            // parse the value...and check that it is a number
            Object value = getCellEditorValue();

            try {
                double triedVal = Double.parseDouble(value.toString());
                super.stopCellEditing();
            } catch (NumberFormatException nfEx) {

                ((JTextField) getComponent()).setText("0.0");
                super.stopCellEditing();
                throw new Exception(rb.getString("CombinationModelCard.onlydecimal.allowed.txt"));
            }
        }
    }

    /**
     * Shows the statistic column as text. The model's sentinel values are compared exactly and
     * shown as "not fitted", "rejected" or a missing-value mark, and every other number uses the
     * model's formatting.
     */
    private class SOFColumnRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }
            double val = ((Double) value).doubleValue();
            if (val == CombinationCardModel.MODEL_NOT_FITTED) {
                label.setText(rb.getString("CombinationModelCard.notfitted.txt"));
            } else if (val == CombinationCardModel.MODEL_REJECTED) {
                label.setText(rb.getString("CombinationModelCard.rejected.txt"));
            } else if (val == CombinationCardModel.MODEL_NO_VALUE) {
                label.setText(getFormattedValueForNan());
            } else {
                label.setText(model.getFormattedValue(val));
            }
            return label;
        }

        /**
         * Formats NaN with the model's number format when one is set, and otherwise shows ".".
         */
        private String getFormattedValueForNan() {
            SASFormat sasfmt = model.getNumberFormat();
            String myVal;
            if (sasfmt != null) {
                myVal = sasfmt.format(new Double(Double.NaN));
            } else {
                myVal = ".";
            }
            return myVal;
        }
    }
}
