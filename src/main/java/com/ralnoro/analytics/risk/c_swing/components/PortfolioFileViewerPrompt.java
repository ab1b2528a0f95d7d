/*
 * Shows a portfolio file's instruments in a dialog. The instrument table is read from a result set
 * in the file's environment, and the selected instrument's variables are listed below it as
 * name/value rows. A table selection goes through processInstrumentSelection,
 * setSelectedInstrumentIndex and updateInstrumentDetails to getSelectedInstrument. That calls
 * getInstrument, which builds an Instrument from the row and caches it by upper-case InstID.
 * Formatted variable texts are cached separately under "name:id" keys. Filtering runs applyFilters
 * on a worker thread, then rebuilds the table model on the event thread, clears the instrument
 * cache and reselects the InstID saved in _reselectInstId.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.jdbc.JDBCTableModel;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Instrument;
import com.ralnoro.analytics.risk.c_shared.models.Instrument.InstrumentVariableValueFormat;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.ValuationRecord;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_shared.util.SASFormats;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>Title: PortfolioFileViewerPrompt</p>
 * <p>Description: The prompt for a viewing Portfolio Files.</p>
 * 
 */
public class PortfolioFileViewerPrompt extends PromptBuilder {

    /**
     * The Instrument Variable Value component
     */
    protected class JVariableComponent extends JComponent {
        /**
         * The variable this row shows; it is replaced by setVariable, which the constructor also
         * calls as its last step.
         */
        private InstrumentVariableValueFormat _varDetails;
        private JLabel _name;
        private JLabel _value;
        /**
         * Fixed at construction; when true the row shows the variable's description, falling back
         * to its name when the description is null or blank.
         */
        private boolean _showDetailLabels;
        private Instrument _instrument;

        /**
         * Places the name and value labels side by side in a one-row grid with 7-pixel gaps. The
         * label texts set first are overwritten by setVariable at the end, which shows the
         * prompt's cached or freshly formatted value instead of the raw value.
         */
        public JVariableComponent(InstrumentVariableValueFormat varDetails,
                Instrument instrument, boolean showLabels) {
            super();
            setUI(null);
            setLayout(new GridLayout(1, 2, 7, 7));
            _varDetails = varDetails;
            _showDetailLabels = showLabels;

            if (showLabels) {
                _name = new JLabel(varDetails.getDescription());
            } else {
                _name = new JLabel(varDetails.getName());
            }
            _name.setHorizontalAlignment(SwingConstants.LEFT);

            String valueStr = "";
            Object value = varDetails.getValue();

            if (value != null) // if value not null
            {
                VariableDataType type = varDetails.getDataType();

                // DATE and DATETIME values are cast to Double here, so a value of any other class
                // for these types throws ClassCastException.
                if (type == VariableDataType.DATE) {
                    Date date = SASDate.fromSASDate(((Double) varDetails
                            .getValue()).doubleValue());

                    valueStr = date.toString();
                } else if (type == VariableDataType.DATETIME) {
                    Date date = SASDate.fromSASDateTime(((Double) varDetails
                            .getValue()).doubleValue());

                    valueStr = date.toString();
                } else {
                    // Concatenating with "" turns any other non-null value into its toString text.
                    valueStr = varDetails.getValue() + "";
                }
            }
            _value = new JLabel(valueStr);
            _value.setBorder(BorderFactory.createEtchedBorder());
            _value.setHorizontalAlignment(SwingConstants.RIGHT);
            add(_name);
            add(_value);
            // Must be assigned before setVariable below, because getFormattedVariableValue reads
            // this instrument's ID to build the cache key.
            _instrument = instrument;
            setVariable(varDetails);
        }

        /**
         * Revalidates the parent so the vertical detail list lays out again after a label text
         * changes; before the row is added there is no parent and nothing happens.
         */
        protected void componentChanged() {
            JComponent parent = (JComponent) getParent();
            if (parent != null) {
                parent.revalidate();
            }
        }

        protected Object getVariableName() {
            return _varDetails.getName();
        }

        protected Object getVariableValue() {
            // The value is kept as a client property on the value label so later sets can compare
            // against it; it is null until setVariableValue first runs.
            return _value.getClientProperty("VALUE");
        }

        public boolean isShowLabels() {
            return _showDetailLabels;
        }

        protected void setInstrument(Instrument instrument) {
            // Only the reference is replaced; the shown value is not reformatted, so setVariable
            // must follow for the new instrument to appear.
            if (_instrument == null || !_instrument.equals(instrument)) {
                _instrument = instrument;
            }
        }

        protected void setVariable(InstrumentVariableValueFormat variable) {
            _varDetails = variable;

            String value = getFormattedVariableValue(_instrument, _varDetails);
            String name = "";

            if (isShowLabels()) {
                name = variable.getDescription();
                name = (name == null) ? "" : name.trim();
            }
            // Example: with labels off the name stays "" and the variable name is used; with
            // labels on and a description of "  ", trimming gives "" and the variable name is also
            // used.
            name = (name.length() == 0) ? variable.getName() : name;

            setVariableName(name);
            setVariableValue(value);
        }

        private void setVariableName(Object value) {
            String text = _name.getText();

            // Updates and revalidates only when the text differs, so repeated sets with the same
            // name cause no layout pass; a null value is shown as an empty label.
            if (text == null || !text.equals(value)) {
                value = (value == null) ? "" : value;
                _name.setText(String.valueOf(value));
                componentChanged();
            }
        }

        private void setVariableValue(Object value) {
            Object o = getVariableValue();

            // The first call always updates, because the stored property starts null; after that,
            // an equal value leaves the label untouched.
            if (o == null || !o.equals(value)) {
                value = (value == null) ? "" : value;
                _value.putClientProperty("VALUE", value);
                _value.setText(String.valueOf(value));
                componentChanged();
            }
        }
    } // end of JVariableComponent class

    /**
     * Shared by every GridBag.addTo call in createPromptContents, which lowers and restores top
     * and bottom between adds, so the order of those adds decides each component's spacing.
     */
    private Insets _insets = new Insets(7, 7, 7, 7);
    private View _view;
    private RiskItem _item;
    private PortfolioFile _pf;
    /**
     * getButton and getCheckBox use valueOf(id) on these as array slots, so any id passed to them
     * must be listed in the matching string, and the list sizes fix the array lengths below.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("filter;quadValue;cashFlows");
    private com.ralnoro.analytics.risk.c_shared.util.Enum _checkboxTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum(
            "table.useLabels;alwaysShow;detail.useLabels");
    /**
     * Filled lazily; each slot is created once and reused, so repeated lookups return the same
     * component with its listeners.
     */
    private AbstractButton[] _buttons = new AbstractButton[_buttonTypes.size()];
    private JToggleButton[] _checkboxes = new JToggleButton[_checkboxTypes
            .size()];
    private JButton _displayDetails;
    private JLabel _instID;
    private JLabel _instrumentsLabel;
    /**
     * Filters last applied successfully; null means unfiltered. Assigned only on the event thread
     * after applyFilters has succeeded.
     */
    private String[] _filterNames;
    private JPanel _instrumentDetail;
    private JScrollPane _spInstrumentDetail;

    /**
     * Column positions in the table model, matching the order of MAIN_INSTRUMENT_COL_NAMES; the
     * valuation-format column gets no header text and is shrunk by hideColumn.
     */
    static final int INSTRUMENT_TYPE_COL = 0;
    static final int INSTRUMENT_ID_COL = 1;
    static final int INSTRUMENT_DS_COL = 2;
    static final int INSTRUMENT_CURRENCY = 3;
    static final int INSTRUMENT_HOLDING = 4;
    static final int INSTRUMENT_VAL_FORMAT = 5;
    static final int INSTRUMENT_SHORT_POS = 6;
    /**
     * Variable names parallel to the columns, used as header text when table labels are off and as
     * keys when getInstrument copies row values onto an Instrument.
     */
    private static String[] MAIN_INSTRUMENT_COL_KEY = { "InstType",
            "InstID", "InstSource", "Currency", "Holding",
            "ValuationFormat", "ShortPosition" };
    /**
     * Columns requested from the result set, in the order the index constants assume.
     */
    private static String[] MAIN_INSTRUMENT_COL_NAMES = { "INSTTYPE", "INSTID",
            "SOURCE", "CURRENCY", "HOLDING", "FORMAT", "SHORTPOS" };
    /**
     * Header descriptions, built on the first configureMainTableColumns call from the
     * environment's variables; the valuation-format slot holds a literal name because that column
     * is hidden.
     */
    private String[] MAIN_INSTRUMENT_COL_DESC = null;
    private JTable _instrMainTable;
    private JDBCTableModel _instrMainTableModel;
    private JTableItemEventAdapter _instrMainTableSelectListener;
    /**
     * Instruments built from table rows, keyed by trimmed upper-case InstID; updateTableValues
     * clears it when the model is replaced. Rows whose IDs differ only in case share one entry.
     */
    private Map<String, Instrument> _instrumentValues = new TreeMap();
    /**
     * Model row of the instrument whose details are shown, or -1 when none; reset when the model
     * is replaced or the row no longer yields an instrument.
     */
    private int _selectedInstrumentIndex = -1;
    /**
     * InstID to select again once the filtered table model is in place.
     */
    private String _reselectInstId;
    /**
     * Formatted texts keyed by "variableName:instrumentId", created with
     * String.CASE_INSENSITIVE_ORDER; unlike _instrumentValues it is not cleared when filters
     * change.
     */
    private Map _formattedValues = new CaseInsensitiveMap(
            String.CASE_INSENSITIVE_ORDER);

    /**
     * Sizes the dialog to three quarters of the view component. Example: a 1200x600 view gives
     * 900x450; a 400x200 view gives 300x150, which the floors raise to 500x200. _pf is null when
     * the item's object class is not a PortfolioFile.
     */
    public PortfolioFileViewerPrompt(View view, RiskItem item) {
        // The top-level window of the view is cast to Frame for the dialog owner, so it must be a
        // Frame.
        super((Frame) getTopLevelWindow(view.getComponent()));
        Dimension size = view.getComponent().getSize();
        _view = view;
        _item = item;
        _pf = (ClassOp.isA(item.getObjectClass(), PortfolioFile.class)) ? (PortfolioFile) item
                .getObject()
                : null;

        // Set the dialog size to 75 % the size of the window
        size.width = 3 * size.width / 4;
        size.height = 3 * size.height / 4;

        // Set minimum size
        size.width = Math.max(500, size.width);
        size.height = Math.max(200, size.height);
        setSize(size.width, size.height);
        // Only OK and Help are offered as prompt buttons.
        setPromptButtonTypes(new String[] { "OK", "Help" });
        // A single space keeps the label at one text line's height while no instrument ID is
        // shown.
        _instID = new JLabel(" ");
    }

    /**
     * Configures the main table columns.
     */
    protected void configureMainTableColumns() {
        // The descriptions are built once; later calls only switch header text between
        // descriptions and variable names.
        if (MAIN_INSTRUMENT_COL_DESC == null) {
            MAIN_INSTRUMENT_COL_DESC = new String[MAIN_INSTRUMENT_COL_KEY.length];

            try {
                // A RiskException while reading descriptions is rethrown unchecked, so it
                // propagates out of the action handlers that call this method.
                Variables vars = getRiskItem().getEnvironment().getVariables();

                MAIN_INSTRUMENT_COL_DESC = new String[] {
                        vars.getVariable("InstType").getDescription(),
                        vars.getVariable("InstID").getDescription(),
                        vars.getVariable("InstSource").getDescription(),
                        vars.getVariable("Currency").getDescription(),
                        vars.getVariable("Holding").getDescription(),
                        "ValuationFormat",
                        vars.getVariable("ShortPosition").getDescription() };
            } catch (RiskException re) {
                throw new RuntimeException(re);
            }
        }
        boolean showLabels = getTableUselabels();
        TableColumnModel columnModel = _instrMainTable.getTableHeader()
                .getColumnModel();
        TableColumn tc = columnModel.getColumn(INSTRUMENT_TYPE_COL);

        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_TYPE_COL]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_TYPE_COL]);
        tc = columnModel.getColumn(INSTRUMENT_ID_COL);
        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_ID_COL]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_ID_COL]);
        tc = columnModel.getColumn(INSTRUMENT_DS_COL);
        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_DS_COL]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_DS_COL]);
        tc = columnModel.getColumn(INSTRUMENT_CURRENCY);
        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_CURRENCY]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_CURRENCY]);
        tc = columnModel.getColumn(INSTRUMENT_HOLDING);
        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_HOLDING]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_HOLDING]);
        tc = columnModel.getColumn(INSTRUMENT_SHORT_POS);
        tc.setHeaderValue(showLabels ? MAIN_INSTRUMENT_COL_DESC[INSTRUMENT_SHORT_POS]
                : MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_SHORT_POS]);

        // Each header text is measured with a throwaway text field and the column gets that width
        // plus 10 pixels as both preferred and minimum width; for example, a measured 40 pixels
        // gives a 50-pixel column.
        JTextField tf = new JTextField();

        for (int i = 0; i < _instrMainTable.getColumnCount(); i++) {
            tf.setText(_instrMainTable.getColumnModel().getColumn(i)
                    .getHeaderValue().toString());
            _instrMainTable.getColumnModel().getColumn(i)
                    .setPreferredWidth(tf.getPreferredSize().width + 10);
            _instrMainTable.getColumnModel().getColumn(i)
                    .setMinWidth(tf.getPreferredSize().width + 10);
        }
        // This must follow the width loop, which also widened the valuation-format column; hiding
        // it afterwards leaves it 1 pixel wide.
        hideColumn(INSTRUMENT_VAL_FORMAT, columnModel);

        // Repaints the header so the header values changed above are drawn.
        _instrMainTable.getTableHeader().repaint();
    }

    /**
     * Creates the JDBCTableModel populated with the instruments in the
     * associated portfolio file.
     */
    protected JDBCTableModel createJDBCTableModel() {
        // Reads the portfolio file's filtered dataset through its environment and returns a model
        // over it, or throws; a missing dataset is logged to standard error and reported with the
        // localized failure text.
        JDBCTableModel jdbcTableModel = null;

        // Create the JDBCTable data
        String datasource = getPortfolioFile().getDatasetNameFilterIndex();
        try {
            if (datasource != null
                    && getPortfolioFile().getEnvironment().resultSetExists(
                            datasource)) {
                ResultSet rs = getPortfolioFile().getEnvironment()
                        .getUnformattedResultSet(datasource,
                                MAIN_INSTRUMENT_COL_NAMES, "");
                // The result set is wrapped in TrimmedResultSetProxy before JDBCTableModel reads
                // it.
                rs = TrimmedResultSetProxy.newInstance(rs);
                jdbcTableModel = new JDBCTableModel(rs);
            } else {
                System.err.println("Could not find datasource " + datasource);
                throw new RiskException(
                        getRB()
                                .getString(
                                        "PortfolioFileEditorPrompt.failure.resultsDoNotExist.txt"));
            }
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
        return jdbcTableModel;
    }

    /**
     * Gets the compnent that will be rendered by the PromptBuilder
     * 
     * @return the compnent that will be rendered by the PromptBuilder
     */
    protected Component createPromptContents() {
        // Builds a GridBag panel with these rows: row 0 holds the table-labels checkbox and Filter
        // button; row 1 the instruments label; row 2 the table, spanning 5 columns; row 3 the
        // details button and its toggles; row 4 the instrument ID label; row 5 the detail list.
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        RiskItem item = getRiskItem();
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        MessageFormat format = ResourceManager.getMessageFormat(rb
                .getString(rbkey + "title"));
        // The localized title pattern receives the item's string as argument {0}.
        setTitle(format.format(new Object[] { item.toString() }));

        int row = 0; // row in the panel
        int gap = _insets.left;

        // This weighted empty label in column 0 takes the spare width, so the button grid in
        // column 1 sits to its right.
        GridBag.addTo(panel, new JLabel(), 0, row, 1, 1, 1.0, 0.0, _insets);

        ButtonGridPanel bgp = new ButtonGridPanel(10, 2);
        ActionAdapter actionAdapter = new ActionAdapter(this);
        String[] commands = { "table.useLabels", "filter" };
        AbstractButton button;
        int i;
        for (i = 0; i < commands.length; i++) {
            // Index 0 is a checkbox and index 1 a plain button; each action command equals its id,
            // and one ActionAdapter on this prompt listens to all of them.
            button = ((i == 0) ? getCheckBox(commands[i])
                    : getButton(commands[i]));
            button.setActionCommand(commands[i]);
            button.addActionListener(actionAdapter);
            bgp.add(button);
        }
        GridBag.addTo(panel, bgp, 1, row++, 1, 1, 0.0, 0.0, _insets);

        _instrumentsLabel = new JLabel(rb
                .getString(rbkey + "instruments.label"));
        // With gap 7 the insets go from 7/7 to 0/0 for the label and table; the top is then
        // restored to 7 for the button row and dropped to 0 again for the ID label and details.
        _insets.top -= gap;
        _insets.bottom -= gap;
        GridBag.addTo(panel, _instrumentsLabel, 0, row++, 1, 1, _insets);

        // The model must exist before the JTable, and configureMainTableColumns needs the table,
        // so these three steps keep this order.
        _instrMainTableModel = createJDBCTableModel();
        _instrMainTable = new JTable(_instrMainTableModel);
        _instrMainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _instrMainTableSelectListener = new JTableItemEventAdapter(
                _instrMainTable);
        // Item events from the table adapter are forwarded to processInstrumentSelection, which
        // drives the detail list and button enablement.
        _instrMainTableSelectListener.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                processInstrumentSelection(e);
            }
        });
        configureMainTableColumns();
        GridBag.addTo(panel, new JScrollPane(_instrMainTable), 0, row++, 5, 1,
                0.5, 0.5, 23, 1, _insets);
        _insets.top += gap;
        bgp = new ButtonGridPanel(10, 2);
        _displayDetails = new JButton(rb.getString(rbkey + "displayDetails"));

        _displayDetails.setActionCommand("displayDetails");
        _displayDetails.addActionListener(actionAdapter);
        bgp.add(_displayDetails);
        commands = new String[] { "alwaysShow", "detail.useLabels", "quadValue",
                "cashFlows" };
        for (i = 0; i < commands.length; i++) {
            // The first two commands get checkboxes, the last two plain buttons.
            button = (i <= 1) ? getCheckBox(commands[i])
                    : getButton(commands[i]);
            button.setActionCommand(commands[i]);
            button.addActionListener(actionAdapter);
            bgp.add(button);
        }
        GridBag.addTo(panel, bgp, 0, row++, 2, 1, 1.0, 0.0, _insets);
        _insets.top -= gap;
        GridBag.addTo(panel, _instID, 0, row++, 1, 1, 1.0, 0.0, _insets);
        _spInstrumentDetail = new JScrollPane(
                getInstrumentDetailContainer());
        GridBag.addTo(panel, _spInstrumentDetail, 0, row++, 5, 1, 0.5, 0.5,
                _insets);
        // Selecting row 0 once all components exist fires the selection path that fills the
        // details; on an empty table JTable throws IllegalArgumentException here.
        _instrMainTable.setRowSelectionInterval(0, 0);

        return panel;
    }

    /**
     * Blocks in a modal dialog for the selected instrument; processInstrumentSelection enables
     * this button only when the row's valuation format equals ValuationRecord.CASHFLOWS.
     */
    public void doCashFlows() {
        CashFlowsPrompt prompt = new CashFlowsPrompt(getView(), getRiskItem(),
                getSelectedInstrument());
        prompt.setModal(true);
        prompt.setVisible(true);
    }

    public void doDetailUseLabels(ActionEvent e) {
        updateInstrumentDetails();
    }

    public void doAlwaysShow(ActionEvent e) {
        // The details button is disabled while always-show is on, since every selection then
        // rebuilds the details.
        _displayDetails.setEnabled(!getAlwaysShow());
        updateInstrumentDetails();
    }

    public void doDisplayDetails(ActionEvent e) {
        // Shows details once for the current selection; the next refresh without the flag clears
        // them unless always-show is on.
        updateInstrumentDetails(true);
    }

    public void doFilter() {
        RiskItem item = getRiskItem();
        Environment env = item.getEnvironment();
        Instrument instrument = getSelectedInstrument();

        try {
            // The InstID is read before the filter dialog opens, because applying filters replaces
            // the table and its rows.
            String instID = (instrument != null) ? (String) instrument
                    .getVariableValue("InstID") : null;
            String[] availableFilters = env.getPortfolioFilterNames();
            ListSelectorPrompt prompt = new ListSelectorPrompt(getView(),
                    getRiskItem(), getFilterNames(), availableFilters);
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            String resource = rb.getString(rbkey + "select.filters.title");

            prompt.setTitle(resource);

            resource = rb.getString(rbkey + "select.filters.caption.available");
            prompt.setAvailableHeaderText(resource);

            resource = rb.getString(rbkey + "select.filters.caption.selected");
            prompt.setSelectedHeaderText(resource);
            prompt.setModal(true);
            prompt.setVisible(true);

            // Only return code 0 applies a change; any other code leaves the filters and table as
            // they are.
            switch (prompt.getReturnCode()) {
            case 0:
                Object[] o = prompt.getSelectedObjects();

                // Stored before setFilterNames, because the deferred selection in
                // updateTableValues reads it once the new model is in place. An empty selection
                // passes null, which clears the filters.
                _reselectInstId = instID;

                if (o != null && o.length > 0) {
                    String[] filterNames = ArrayOp.toArray(o,
                            new String[o.length]);
                    setFilterNames(filterNames);
                } else {
                    setFilterNames(null);
                }
                break;
            }
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    public void doQuadValue() {
        QuadraticApproximationPrompt prompt = new QuadraticApproximationPrompt(
                getView(), getRiskItem(), getSelectedInstrument());
        prompt.setModal(true);
        prompt.setVisible(true);
    }

    public void doTableUseLabels(ActionEvent e) {
        configureMainTableColumns();
    }

    /**
     * Formats the passed in value of the named variable.
     */
    protected String formatVariableValue(Instrument instrument,
            InstrumentVariableValueFormat variable) {
        // Example: variable "Holding" on instrument "BOND1" uses key "Holding:BOND1". With a
        // format string the trimmed result is cached; if formatting throws, the raw value is
        // returned uncached. Without a format the trimmed text, or "" for null, is returned
        // uncached.
        try {
            String id = instrument.getID();
            String name = variable.getName();
            String formatString = variable.getFormat();
            String key = name + ":" + id;
            Object value = variable.getValue();

            if (formatString != null) {
                SASFormats format = SASFormats.getInstance(formatString);
                try {
                    value = format.format(value).trim();
                    putFormattedValue(key, value);
                } catch (Exception e) {
                    // just format the value as a string
                }
            } else {
                value = (value != null) ? String.valueOf(value).trim() : "";
            }
            // For InstType whose alias is neither INSTRUMENT nor NONE, the value is wrapped by the
            // localized alias pattern with the value as {0} and the alias as {1}, and that text
            // replaces any cached one.
            if ("InstType".equals(name)) {
                InstrumentTypeAlias alias = InstrumentTypeAlias
                        .lookup(instrument.getType().getAlias());

                if (!alias.equals(InstrumentTypeAlias.INSTRUMENT)
                        && !alias.equals(InstrumentTypeAlias.NONE)) {
                    MessageFormat format = new MessageFormat(getRB().getString(
                            getRBKEY() + "type.alias.format"));
                    value = format.format(new Object[] { value, alias });
                    putFormattedValue(key, value);
                }
            }
            // A RiskException message is returned as the display text, so a failure shows in the
            // value label instead of propagating.
            return (value != null) ? String.valueOf(value) : "";
        } catch (RiskException e) {
            return e.getMessage();
        }
    }

    /**
     * Returns the button.
     */
    private AbstractButton getButton(String id) {
        // The button is created on first request with its localized text; the id must be one of
        // the _buttonTypes names.
        int index = _buttonTypes.valueOf(id);

        if (_buttons[index] == null) {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();

            _buttons[index] = new JButton(rb.getString(rbkey + id));
        }
        return _buttons[index];
    }

    /**
     * Returns the toggle button.
     */
    private JToggleButton getCheckBox(String id) {
        int index = _checkboxTypes.valueOf(id);

        if (_checkboxes[index] == null) {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();

            _checkboxes[index] = new JCheckBox(rb.getString(rbkey + id));
            // alwaysShow starts unchecked while both label toggles start checked, so headers and
            // details first show descriptions.
            if (id.equals("alwaysShow")) {
                _checkboxes[index].setSelected(false);
            } else {
                _checkboxes[index].setSelected(true);
            }
        }
        return _checkboxes[index];
    }

    private boolean getAlwaysShow() {
        return getCheckBox("alwaysShow").isSelected();
    }

    private boolean getDetailsUselabels() {
        return getCheckBox("detail.useLabels").isSelected();
    }

    private String[] getFilterNames() {
        return _filterNames;
    }

    /**
     * Gets the formatted value for the specified key.
     */
    protected String getFormattedValue(String key) {
        // Returns null when nothing is cached; every value stored comes from a String-producing
        // format call, so the cast holds.
        String value = (String) _formattedValues.get(key);

        return value;
    }

    /**
     * Gets the formatted value of the named variable.
     */
    protected String getFormattedVariableValue(Instrument instrument,
            InstrumentVariableValueFormat variable) {
        // Checks the cache first and formats only on a miss, using the same "name:id" key as
        // formatVariableValue.
        try {
            String id = instrument.getID();
            String name = variable.getName();
            String key = name + ":" + id;

            Object value = getFormattedValue(key);

            if (value == null) {
                value = formatVariableValue(instrument, variable);
            }
            return (String) value;
        } catch (RiskException e) {
            return e.getMessage();
        }
    }

    /**
     * Returns null for row -1 or a blank InstID or type. Example: a row with " bond1 " and "bnd "
     * gives cache key "BOND1" and type "BND". On a miss the portfolio file supplies the instrument
     * by ID, type and valuation format, and the row's display columns are copied onto it.
     */
    protected Instrument getInstrument(int row) {
        if (row > -1) {
            String mixedCaseInstrumentName = (String) _instrMainTableModel
                    .getValueAt(row, INSTRUMENT_ID_COL);
            String instrumentType = (String) _instrMainTableModel.getValueAt(
                    row, INSTRUMENT_TYPE_COL);
            Number valuationFormat = (Number) _instrMainTableModel.getValueAt(
                    row, INSTRUMENT_VAL_FORMAT);

            mixedCaseInstrumentName = mixedCaseInstrumentName == null ? ""
                    : mixedCaseInstrumentName.trim();
            instrumentType = instrumentType == null ? "" : instrumentType
                    .toUpperCase().trim();

            if (mixedCaseInstrumentName.length() == 0) {
                return null;
            }
            if (instrumentType.length() == 0) {
                return null;
            }

            Instrument inst = null;
            String key = mixedCaseInstrumentName.toUpperCase();

            if (_instrumentValues != null
                    && mixedCaseInstrumentName.length() > 0) {
                inst = _instrumentValues.get(key);
            }
            if (inst == null) {
                try {
                    // A null valuation-format cell is passed as 0.
                    int valueFormat = valuationFormat != null ? valuationFormat
                            .intValue() : 0;
                    if (mixedCaseInstrumentName != null
                            && instrumentType != null) {
                        inst = getPortfolioFile().getInstrument(
                                mixedCaseInstrumentName, instrumentType,
                                Integer.valueOf(valueFormat));
                    } else {
                        return null;
                    }
                } catch (RiskException re) {
                    throw new RuntimeException(re);
                }
                if (inst == null) {
                    return null;
                }
                // The type is stored trimmed and upper-cased; the other columns are stored as the
                // model returns them, so the InstID may keep surrounding spaces.
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_TYPE_COL],
                        instrumentType);
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_ID_COL],
                        _instrMainTableModel
                                .getValueAt(row, INSTRUMENT_ID_COL));
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_DS_COL],
                        _instrMainTableModel.getValueAt(row, INSTRUMENT_DS_COL));
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_CURRENCY],
                        _instrMainTableModel.getValueAt(row,
                                INSTRUMENT_CURRENCY));
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_HOLDING],
                        _instrMainTableModel.getValueAt(row, INSTRUMENT_HOLDING));
                inst.addValue(MAIN_INSTRUMENT_COL_KEY[INSTRUMENT_SHORT_POS],
                        _instrMainTableModel.getValueAt(row,
                                INSTRUMENT_SHORT_POS));
                _instrumentValues.put(key, inst);
                return inst;
            } else {
                return inst;
            }
        }
        return null;
    }

    /**
     * One detail panel is created lazily and reused; it stacks rows vertically at full width with
     * five preferred rows.
     */
    private JPanel getInstrumentDetailContainer() {
        if (_instrumentDetail != null) {
            return _instrumentDetail;
        }
        VerticalFlowLayout layout = new VerticalFlowLayout(0);
        layout.setFillWidth(true);
        layout.setPrefferedRows(5);
        _instrumentDetail = new JPanel(layout);
        _instrumentDetail.setBorder(BorderFactory.createEtchedBorder());

        return _instrumentDetail;
    }

    protected JDBCTableModel getMainTableModel() {
        return _instrMainTableModel;
    }

    private PortfolioFile getPortfolioFile() {
        return _pf;
    }

    public RiskItem getRiskItem() {
        return _item;
    }

    /**
     * When the selected row no longer yields an instrument, the index is reset and the details
     * refreshed; that refresh calls back here with index -1, so the recursion stops there.
     */
    private Instrument getSelectedInstrument() {
        int index = getSelectedInstrumentIndex();
        Instrument instrument = null;

        if (index > -1) {
            instrument = getInstrument(index);
            /*
             * reset the selected index when the selected row no longer
             * yields an instrument
             */
            if (instrument == null) {
                _selectedInstrumentIndex = -1;
                updateInstrumentDetails();
            }
        }
        return instrument;
    }

    private int getSelectedInstrumentIndex() {
        return _selectedInstrumentIndex;
    }

    /**
     * Returns the existing table when set; otherwise it creates one whose minimum and preferred
     * widths follow the space of its first ancestor that is not a JScrollPane.
     */
    private JTable getTable() {
        if (_instrMainTable != null) {
            return _instrMainTable;
        }
        JTable table = new JTable() {
            // The initial auto-resize mode is kept so it can be restored when the table fits
            // again.
            private int _autoResizeMode = getAutoResizeMode();

            public Dimension getMinimumSize() {
                Dimension size = super.getMinimumSize();
                Container parent;

                for (parent = super.getParent(); parent != null
                        && parent instanceof JScrollPane; parent = parent
                        .getParent()) {
                    ;
                }

                parent = (parent == null) ? getParent() : parent;
                size.width = Math.max(size.width, parent.getSize().width);

                return size;
            }

            public Dimension getPreferredSize() {
                // get the desired width from the table
                Dimension size = super.getPreferredSize();
                Container parent;

                // get the available size
                for (parent = super.getParent(); parent != null
                        && parent instanceof JScrollPane; parent = parent
                        .getParent()) {
                    ;
                }
                parent = (parent == null) ? super.getParent() : parent;

                Dimension dim = parent.getSize();

                // set the table resize mode depending on whether the horizontal
                // scrollbar is needed
                if (size.width > dim.width) {
                    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                } else {
                    size.width = dim.width;
                    setAutoResizeMode(_autoResizeMode);
                }
                return size;
            }
        };

        _instrMainTable = table;
        return table;
    }

    private boolean getTableUselabels() {
        return getCheckBox("table.useLabels").isSelected();
    }

    private View getView() {
        return _view;
    }

    /**
     * The column stays in the model and the column model, so the index constants still address the
     * same columns; only its renderers are made invisible and its width squeezed to 1 pixel.
     */
    protected void hideColumn(int columnIdx, TableColumnModel columnModel) {
        if (columnModel == null) {
            return;
        }
        TableColumn tc = columnModel.getColumn(columnIdx);

        // return if table column is NULL
        if (tc == null) {
            return;
        }

        // hide the cell by setting an empty renderer
        DefaultTableCellRenderer dt = new DefaultTableCellRenderer();

        tc.setCellRenderer(dt);
        dt.setVisible(false);

        // hide the header cell by setting an empty renderer
        DefaultTableCellRenderer dt2 = new DefaultTableCellRenderer();

        tc.setHeaderRenderer(dt2);
        dt2.setVisible(false);

        tc.setMaxWidth(1);
        tc.setMinWidth(1);
        tc.setPreferredWidth(1);
    }

    /**
     * Invoked when the user changes the selected instrument.
     */
    public void processInstrumentSelection(ItemEvent event) {
        int selection = _instrMainTable.getSelectedRow();

        // Only SELECTED events change the tracked row; any event with a row selected still updates
        // the two buttons.
        if (ItemEvent.SELECTED == event.getStateChange()) {
            setSelectedInstrumentIndex(selection);
        }
        if (selection != -1) {
            Number valRec = (Number) getMainTableModel().getValueAt(selection,
                    INSTRUMENT_VAL_FORMAT);

            // The row's valuation format is compared by equals: CASHFLOWS enables cash flows and
            // QUADRATIC enables quadratic value. With no row selected both buttons keep their last
            // state.
            getButton("cashFlows").setEnabled(
                    ValuationRecord.CASHFLOWS.equals(valRec));
            getButton("quadValue").setEnabled(
                    ValuationRecord.QUADRATIC.equals(valRec));
        }
    }

    /**
     * Puts the formatted value into the map for the specified key.
     */
    protected void putFormattedValue(Object key, Object value) {
        _formattedValues.put(key, value);
    }

    /**
     * Applies the filters to the portfolio file in the background and
     * refreshes the instruments table.
     */
    private void setFilterNames(final String[] filterNames) {
        // clean up the old table model
        _instrMainTableModel.close();
        // The old model has just been closed and the prompt marked busy; the worker then applies
        // the filters and records each name on the portfolio file, with null filters recording
        // none.
        UIUtilities.setBusy(getContents(), true,
                "Applying filters to Portfolio File.");
        Thread t = new Thread() {
            Exception _exception;

            public void run() {
                try {
                    getPortfolioFile().applyFilters(filterNames);
                    // record the applied filter names on the portfolio file
                    int size = (filterNames != null) ? filterNames.length : 0;
                    for (int i = 0; i < size; i++) {
                        getPortfolioFile()
                                .addPortfolioFilterName(filterNames[i]);
                    }
                } catch (Exception e) {
                    _exception = e;
                }
                // The table and labels are touched only on the event thread. On success the names,
                // label and table are updated; on failure the table is still rebuilt, because the
                // old model is closed, and the old names and label stay.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            if (_exception == null) {
                                try {
                                    _filterNames = filterNames;
                                    updateInstrumentsLabel();
                                    updateTableValues();
                                } catch (Exception e) {
                                    _exception = e;
                                }
                            } else {
                                try {
                                    // the old model is closed, so the table gets a fresh one
                                    updateTableValues();
                                } catch (Exception e) {
                                    // the original failure is reported below
                                }
                            }
                        } finally {
                            // The busy state is cleared in finally before any error dialog, so a
                            // failure in the rebuild does not leave the prompt busy.
                            UIUtilities.setBusy(getContents(), false);
                            if (_exception != null) {
                                UnhandledExceptionPrompt
                                        .handleUnhandledException(
                                                _instrumentDetail, _exception);
                            }
                        }
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Sets the index of the user selected instrument.
     */
    private void setSelectedInstrumentIndex(int index) {
        // A -1 row is ignored, so clearing the table selection keeps the last instrument and its
        // details.
        if (index == -1) {
            return;
        }
        _selectedInstrumentIndex = index;
        updateInstrumentDetails();
    }

    /**
     * Sets the table selection to the specified instrument.
     */
    private void setSelectedInstrument(String instId) {
        if (instId == null) {
            return;
        }
        // The first row whose trimmed InstID equals this ID, ignoring case, is selected. No match
        // leaves the selection alone.
        instId = (instId == null) ? "" : instId.trim().toUpperCase();
        if (instId.length() == 0) {
            return;
        }
        int size = _instrMainTableModel.getRowCount();

        for (int i = 0; i < size; i++) {
            String name = (String) _instrMainTableModel.getValueAt(i,
                    INSTRUMENT_ID_COL);

            if (name.trim().equalsIgnoreCase(instId)) {
                // This sets the tracked index and refreshes the details; it does not move the
                // table's own row selection.
                setSelectedInstrumentIndex(i);
                break;
            }
        }
    }

    /**
     * Updates the instrument detail component.
     */
    private void updateInstrumentDetails() {
        updateInstrumentDetails(false);
    }

    /**
     * Updates the instrument detail component.
     */
    private void updateInstrumentDetails(boolean displayDetails) {
        // Each call empties the panel and the ID label; rows are rebuilt only when displayDetails
        // or always-show is set, sorted by variable name.
        JPanel panel = getInstrumentDetailContainer();

        panel.removeAll();
        panel.setSize(0, 0);
        _instID.setText(" ");
        if (displayDetails || getAlwaysShow()) {
            Instrument instrument = getSelectedInstrument();
            AbstractButton b = getCheckBox("detail.useLabels");

            if (instrument != null) {
                try {
                    // Its result is unused; a RiskException from it aborts before the ID label is
                    // set.
                    instrument.getType();
                    _instID.setText(instrument.getID() + ":");
                } catch (RiskException e) {
                    throw new RuntimeException(e);
                }
                try {
                    Map<String, InstrumentVariableValueFormat> values = instrument
                            .getAllVariableDetails();
                    Set varNames = values.keySet();
                    String[] names = new String[varNames.size()];

                    names = values.keySet().toArray(names);
                    Arrays.sort(names);

                    // The scroll pane, ID label and detail-labels checkbox are hidden first and
                    // shown again inside the loop, so they stay hidden when the instrument has no
                    // variables.
                    _spInstrumentDetail.setVisible(false);
                    _instID.setVisible(false);
                    b.setVisible(false);

                    for (int i = 0; names != null && i < names.length; i++) {
                        _spInstrumentDetail.setVisible(true);
                        _instID.setVisible(true);
                        b.setVisible(true);
                        InstrumentVariableValueFormat a = values
                                .get(names[i]);
                        JVariableComponent c = new JVariableComponent(a,
                                instrument, getDetailsUselabels());

                        panel.add(c);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // The panel's parent is revalidated so the detail scroll pane lays out the new rows;
        // before the panel is added it has no parent.
        JComponent parent = (JComponent) panel.getParent();

        if (parent != null) {
            parent.revalidate();
        }
    }

    /**
     * Updates the label over the instruments table.
     */
    private void updateInstrumentsLabel() {
        String[] filters = getFilterNames();
        int numFilters = (filters == null) ? 0 : filters.length;
        // Example: filters {"A","B"} give "[A, B]", and replacing brackets and commas gives " A  B
        // " for the pattern. With no filters the plain instruments label is used instead.
        String ifFiltered = MessageFormat.format(getRB().getString(
                getRBKEY() + "instruments.filtered.label.fmt.txt"),
                Arrays.toString(filters).replace('[', ' ').replace(']', ' ')
                        .replace(',', ' '));
        String msg = (numFilters == 0) ? getRB().getString(
                getRBKEY() + "instruments.label") : ifFiltered;

        _instrumentsLabel.setText(msg);
    }

    /**
     * Updates the table after a filter is applied.
     */
    private void updateTableValues() {
        // A new model is built and the instrument cache cleared, because rows may map to other
        // instruments after filtering.
        _instrMainTableModel = createJDBCTableModel();
        if (_instrumentValues != null) {
            _instrumentValues.clear();
        }
        // setModel rebuilds the columns from the new model, which drops the header texts and the
        // hidden column settings, so configureMainTableColumns must run again.
        _instrMainTable.setModel(_instrMainTableModel);
        configureMainTableColumns();
        // The index and details are reset until the deferred selection below picks a row.
        _selectedInstrumentIndex = -1;
        updateInstrumentDetails();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Deferred until the model change is processed: row 0 is selected and the
                    // details refreshed, then the saved InstID is reselected if found. Failures,
                    // such as on an empty table, are ignored.
                    _instrMainTable.getSelectionModel().setSelectionInterval(0,
                            0);
                    updateInstrumentDetails();
                    setSelectedInstrument(_reselectInstId);
                } catch (Exception e) {
                    // ignore failures while selecting the first row
                }
            }
        });
    }
}
