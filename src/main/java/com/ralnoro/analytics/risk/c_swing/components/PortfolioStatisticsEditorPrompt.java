/*
 * Builds and runs a dialog for editing a portfolio-statistics object as a three-column table of
 * statistic, variable and result name, with add, remove and statistic buttons that drive modal
 * selection prompts. The table model is the working copy while the dialog is open: stored requests
 * are loaded into rows when the contents are built, and getPortfolioStatistics writes every row
 * back into the object. The table, its model, its renderers and both event adapters are created
 * lazily by getTableItemEventAdapter, and every other table accessor goes through it. Result names
 * are derived from the variable name plus a statistic-specific suffix, and are re-derived when a
 * row's statistic changes.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTableActionEventAdapter;
import com.ralnoro.analytics.event.JTableItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Statistic;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class PortfolioStatisticsEditorPrompt extends EditorPrompt
{
    /**
     * Maps each statistic to the suffix appended to result names; generateResultName also uses the
     * values, matched case-insensitively, to recognise and strip a suffix already on a result
     * name.
     */
    private static final Map<Statistic, String> _suffixes;
    static
    {
        _suffixes = new HashMap<Statistic, String>();
        _suffixes.put(Statistic.MAX, "_max");
        _suffixes.put(Statistic.MEAN, "_avg");
        _suffixes.put(Statistic.MIN, "_min");
        _suffixes.put(Statistic.N, "_n");
        _suffixes.put(Statistic.STD, "_std");
        _suffixes.put(Statistic.SUM, "_sum");
        _suffixes.put(Statistic.WGT, "_sumw");
        _suffixes.put(Statistic.WGTMEAN, "_wavg");
        _suffixes.put(Statistic.WGTSTD, "_wstd");
        
    }

    /**
     * The object being edited, taken from the risk item or created through the environment; its
     * request list is only brought up to date with the table when getPortfolioStatistics runs.
     */
    private PortfolioStatistics _ps;
    /**
     * Names of the three buttons; their positions index _buttons and are looked up by name in
     * getButton.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("add;remove;statistic");
    private JButton[] _buttons = new JButton[_buttonTypes.size()];
    /**
     * Created once by getTableItemEventAdapter and then reused, so the table and its model exist
     * only once per prompt.
     */
    private JTableItemEventAdapter _tableItemEventAdapter;
    /**
     * Column names in model order; addStatisticRequest builds rows in this same order, so the
     * positions returned here must match it.
     */
    private com.ralnoro.analytics.risk.c_shared.util.Enum _columns = new com.ralnoro.analytics.risk.c_shared.util.Enum("Statistic;VariableName;ResultName");

    public PortfolioStatisticsEditorPrompt(View parent, RiskItem riskItem)
    {
        super(parent, riskItem);
    }

    @Override
    public RiskDimObjectType getRiskObjectType()
    {
        return RiskDimObjectType.RISKD_PORTFOLIO_STATISICS;
    }

    @Override
    protected java.awt.Component createPromptContents()
    {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        RiskItem item = getRiskItem();
        // On first build _ps is still null, so the fallback call creates a fresh object rather
        // than copying table rows.
        _ps = ClassOp.isA(item.getObjectClass(), PortfolioStatistics.class) ? (PortfolioStatistics) item.getObject() : getPortfolioStatistics();

        JPanel panel = new JPanel(new BorderLayout(7, 7));
        ActionAdapter adapter = new ActionAdapter(this);

        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        // Loads the stored requests into the table; a null array leaves the table empty.
        PortfolioStatistics.StatisticRequest[] requests = _ps.getStatisticRequests();
        for (int i = 0; (requests != null) && (i < requests.length); i++)
        {
            addStatisticRequest(requests[i]);
        }

        // The action command is the button name, which the ActionAdapter presumably uses to pick
        // the matching handler.
        for (int i = 0; i < _buttonTypes.size(); i++)
        {
            String type = _buttonTypes.valueOf(i);

            _buttons[i] = new JButton(rb.getString(rbkey + "button." + type));
            _buttons[i].addActionListener(adapter);
            _buttons[i].setActionCommand(type);
        }
        // Remove and statistic act on the selected row, so they stay disabled until
        // processTableCellItemEvent sees a selection.
        getButton("add").setEnabled(true);
        getButton("remove").setEnabled(false);
        getButton("statistic").setEnabled(false);

        JPanel nameLblPanel = new JPanel();
        GridBagLayout grid_bagl;
        grid_bagl = new GridBagLayout();
        nameLblPanel.setLayout(grid_bagl);

        Insets insets = new Insets(7, 7, 7, 7);
        GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()), 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(nameLblPanel, getNamePanel(), 1, 0, 0, 1, 0.1, 0.1, insets);
        
        GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()), 0, 1, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(nameLblPanel, getDescriptionField(), 1, 1, 0, 1, 0.0, 0.0, insets);

        JPanel buttonPanel = createButtonPanel(_buttons, 0, 0);

        panel.add(nameLblPanel, BorderLayout.NORTH);
        panel.add(new JScrollPane(getTable()), BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Returns the edited object after syncing it with the table: with no object yet, one is
     * created from the environment; otherwise all stored requests are removed and one new request
     * is added for each table row, in row order.
     */
    public PortfolioStatistics getPortfolioStatistics()
    {
        if (_ps == null)
        {
            try
            {
                RiskItem item = getRiskItem();
                Environment env = item.getEnvironment();

                _ps = env.createPortfolioStatistics();
            }
            catch (RiskException e)
            {
                // Wraps the checked RiskException so callers such as getRiskObject need not
                // declare it.
                throw new RuntimeException(e);
            }
        }
        else
        {
            // Clears the stored requests first so that rows deleted in the table do not survive,
            // and re-adding rows does not duplicate them.
            PortfolioStatistics.StatisticRequest[] requests = _ps.getStatisticRequests();
            int count = 0;

            if (requests != null)
            {
                count = requests.length;
                for (int i = 0; i < count; i++)
                {
                    if (requests[i] != null)
                    {
                        _ps.removeStatisticRequest(requests[i]);
                    }
                }
            }

            JTable table = getTable();
            // Ends an in-progress edit of a ResultName cell so the typed text reaches the model
            // before rows are read; without it the last edit would be lost.
            if (table.isEditing())
            {
                table.getCellEditor().stopCellEditing();
            }
            count = getDefaultTableModel().getRowCount();

            for (int i = 0; i < count; i++)
            {
                _ps.addStatisticRequest(getStatisticRequest(i));
            }
        }

        return _ps;
    }

    /**
     * Lets the user pick one statistics variable and appends a row for it with MEAN as the default
     * statistic and a generated result name.
     */
    public void doAdd()
    {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        Object[] vars;

        try
        {
            Variables variables = getRiskItem().getEnvironment().getVariables();
            List<String> varNamesDesc = variables.getStatisticsVariableNamesDesc();
            int i, size;

            // Each list entry is turned into a name/description pair; a missing list yields an
            // empty choice list rather than an error.
            if (varNamesDesc != null)
            {
                size = varNamesDesc.size();
                vars = new Object[size];

                for (i = 0; i < size; i++)
                {
                    String[] varLabel = RiskItem.splitNameDesc(varNamesDesc.get(i));

                    // store null value as empty string
                    if (varLabel[1] == null)
                    {
                        varLabel[1] = "";
                    }

                    vars[i] = varLabel;
                }
            }
            else
            {
                vars = new Object[0];
            }
        }
        catch (RiskException e)
        {
            throw new RuntimeException(e);
        }

        String title = rb.getString(rbkey + "instrumentVariable.title");
        String caption = rb.getString(rbkey + "instrumentVariable.caption");

        SelectionPrompt prompt = new SelectionPrompt(getView(), getRiskItem(), caption, vars);

        prompt.setTitle(title);
        prompt.setListCellRenderer(getListCellRenderer(prompt.getListCellRenderer()));
        prompt.setListSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        prompt.setModal(true);
        prompt.setVisible(true);

        // Only return code 0 adds a row; 2 and any other code leave the table unchanged.
        switch (prompt.getReturnCode())
        {
            case 0:
                Object retVal = prompt.getSelectedObject();
                String[] v = (String[]) retVal;
                // The result name starts null so generateResultName derives it from the variable
                // name, e.g. variable "price_x" becomes result "price_avg".
                PortfolioStatistics.StatisticRequest request = new PortfolioStatistics.StatisticRequest(Statistic.MEAN, v[0], v[1], null);

                request.setResultName(generateResultName(request));
                addStatisticRequest(request);
                break;
            case 2:
                return;
        }
    }

    /**
     * Removes the selected row from the table only; the object itself changes when
     * getPortfolioStatistics next syncs it.
     */
    public void doRemove()
    {
        removeStatisticRequest(getSelectedRow());
    }

    /**
     * Offers all statistics for the selected row and applies the choice only when it differs from
     * the row's current statistic.
     */
    public void doStatistic()
    {
        Statistic statistic = getSelectedStatistic();

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        String title = rb.getString(rbkey + "statistic.title");
        SelectionPrompt prompt = new SelectionPrompt(getView(), getRiskItem(), "", statistic, Statistic.getValues());

        prompt.setListSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        prompt.setTitle(title);
        prompt.setModal(true);
        prompt.setVisible(true);

        switch (prompt.getReturnCode())
        {
            case 0:
                Statistic s = (Statistic) prompt.getSelectedObject();

                if (s != statistic)
                {
                    processStatisticChange(statistic, s, getSelectedRow());
                }
                break;
            case 2:
                return;
        }
    }

    /**
     * Reads the selected cell as a Point whose x is the row and y the column.
     */
    private int getSelectedRow()
    {
        Object[] objects = getTableItemEventAdapter().getSelectedObjects();
        Point p = (Point) objects[0]; // valid for SINGLE_SELECTION mode only

        return p.x;
    }

    private int getSelectedColumn()
    {
        Object[] objects = getTableItemEventAdapter().getSelectedObjects();
        Point p = (Point) objects[0]; // valid for SINGLE_SELECTION mode only

        return p.y;
    }

    private Statistic getSelectedStatistic()
    {
        return getStatistic(getSelectedRow());
    }

    /**
     * The getters below read one row of the model by column name; the VariableName cell holds a
     * String array of name then label.
     */
    private Statistic getStatistic(int rowIndex)
    {
        return (Statistic) getDefaultTableModel().getValueAt(rowIndex, _columns.valueOf("Statistic"));
    }

    private String getVariableName(int rowIndex)
    {
        String[] items = (String[]) getDefaultTableModel().getValueAt(rowIndex, _columns.valueOf("VariableName"));

        return items[0];
    }

    private String getVariableLabel(int rowIndex)
    {
        String[] items = (String[]) getDefaultTableModel().getValueAt(rowIndex, _columns.valueOf("VariableName"));

        return items[1];
    }

    private String getResultName(int rowIndex)
    {
        return (String) (getDefaultTableModel().getValueAt(rowIndex, _columns.valueOf("ResultName")));
    }

    private void setStatistic(Statistic statistic, int rowIndex)
    {
        getDefaultTableModel().setValueAt(statistic, rowIndex, _columns.valueOf("Statistic"));
    }

    private void setResultName(String resultName, int rowIndex)
    {
        getDefaultTableModel().setValueAt(resultName, rowIndex, _columns.valueOf("ResultName"));
    }

    /**
     * Rebuilds a request from one table row, the reverse of addStatisticRequest.
     */
    private PortfolioStatistics.StatisticRequest getStatisticRequest(int rowIndex)
    {
        PortfolioStatistics.StatisticRequest request = new PortfolioStatistics.StatisticRequest();

        request.setStatistic(getStatistic(rowIndex));
        request.setVariableName(getVariableName(rowIndex));
        request.setVariableLabel(getVariableLabel(rowIndex));
        request.setResultName(getResultName(rowIndex));

        return request;
    }

    /**
     * The variable name and label are kept together in one cell so the column 1 renderer can
     * format both.
     */
    private void addStatisticRequest(PortfolioStatistics.StatisticRequest request)
    {
        Object[] values = { request.getStatistic(), new String[] { request.getVariableName(), request.getVariableLabel() }, request.getResultName() };
        getDefaultTableModel().addRow(values);
    }

    private void removeStatisticRequest(int rowIndex)
    {
        getDefaultTableModel().removeRow(rowIndex);
    }

    /**
     * Wraps the selection list's renderer so each name/label pair is shown through the resource
     * bundle's variable name format with the name as argument 0 and the label as argument 1.
     */
    private ListCellRenderer getListCellRenderer(ListCellRenderer renderer)
    {
        return new NestedListCellRenderer(renderer)
        {
            // One argument array and format per renderer instance, reused for every cell painted.
            private Object[] _args = new Object[2];
            private MessageFormat _format = new MessageFormat(getRB().getString(getRBKEY() + "statisticRequest.variableNameFormat"));

            public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                String[] v = (String[]) value;

                _args[0] = v[0];
                _args[1] = v[1];
                label.setText(_format.format(_args));

                return label;
            }
        };
    }

    /**
     * Same formatting as the list renderer, applied only to column 1, the variable cell; other
     * cells keep the wrapped renderer's text.
     */
    private TableCellRenderer getTableCellRenderer(TableCellRenderer renderer)
    {
        return new NestedTableCellRenderer(renderer)
        {
            private Object[] _args = new Object[2];
            private MessageFormat _format = new MessageFormat(getRB().getString(getRBKEY() + "statisticRequest.variableNameFormat"));

            public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                if (column == 1)
                {
                    String[] v = (String[]) value;

                    _args[0] = v[0];
                    _args[1] = v[1];
                    label.setText(_format.format(_args));
                }

                return label;
            }
        };
    }

    /**
     * Enables remove and statistic whenever the table adapter reports any selection, and disables
     * them when it reports none.
     */
    private void processTableCellItemEvent(java.awt.event.ItemEvent e)
    {
        ItemEventAdapter source = (ItemEventAdapter) e.getSource();
        Object[] selected = source.getSelectedObjects();

        getButton("remove").setEnabled(selected != null);
        getButton("statistic").setEnabled(selected != null);
    }

    /**
     * An action on a cell in the Statistic column opens the statistic dialog for that row; actions
     * on other columns are ignored.
     */
    private void processTableCellActionEvent(java.awt.event.ActionEvent e)
    {
        int column = getSelectedColumn();

        if ("Statistic".equals(_columns.valueOf(column)))
        {
            doStatistic();
        }
    }

    /**
     * Stores the new statistic and re-derives the result name from the row's current result name,
     * so a name the user typed keeps its stem, e.g. "risk_avg" changed to MAX becomes "risk_max".
     */
    private void processStatisticChange(Statistic oldStatistic, Statistic newStatistic, int rowIndex)
    {
        setStatistic(newStatistic, rowIndex);

        String resultName = getResultName(rowIndex);
        String newResultName = generateResultName(newStatistic, getVariableName(rowIndex), getResultName(rowIndex));

        // Comparison ignores case, so an existing "risk_MAX" is kept as typed when the generated
        // name is "risk_max".
        if ((resultName == null) || !resultName.equalsIgnoreCase(newResultName))
        {
            setResultName(newResultName, rowIndex);
        }
    }

    /**
     * The table is the adapter's event source, so calling this first triggers the lazy creation of
     * the table and model.
     */
    private JTable getTable()
    {
        return (JTable) getTableItemEventAdapter().getEventSource();
    }

    private DefaultTableModel getDefaultTableModel()
    {
        return (DefaultTableModel) getTable().getModel();
    }

    /**
     * Builds the table on first use: localised column headers, a model where only ResultName cells
     * are editable, single-cell selection, the variable renderer on column 1, and listeners for
     * cell actions and selection changes.
     */
    private JTableItemEventAdapter getTableItemEventAdapter()
    {
        if (_tableItemEventAdapter != null)
        {
            return _tableItemEventAdapter;
        }

        String[] columnNames = new String[_columns.size()];
        for (int i = 0; i < columnNames.length; i++)
        {
            String s = _columns.valueOf(i);
            String key = Character.toLowerCase(s.charAt(0)) + s.substring(1);

            // "ResultName" becomes "resultName"
            columnNames[i] = getRB().getString(getRBKEY() + "statisticRequest." + key);
        }

        DefaultTableModel model = new DefaultTableModel(columnNames, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return "ResultName".equals(_columns.valueOf(column));
            };
        };
        JTable table = new JTable(model);
        TableColumn column;

        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column 1 is the VariableName column in _columns, whose cells hold name/label arrays that
        // the default renderer would not format.
        column = table.getColumnModel().getColumn(1);
        column.setCellRenderer(getTableCellRenderer(table.getCellRenderer(0, 1)));
        new JTableActionEventAdapter(table).addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    processTableCellActionEvent(e);
                }
            });

        _tableItemEventAdapter = new JTableItemEventAdapter(table);
        _tableItemEventAdapter.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    processTableCellItemEvent(e);
                }
            });

        return _tableItemEventAdapter;
    }

    /**
     * Looks up the button's index by its name in _buttonTypes.
     */
    private AbstractButton getButton(String type)
    {
        return _buttons[_buttonTypes.valueOf(type)];
    }

    private static String generateResultName(PortfolioStatistics.StatisticRequest request)
    {
        return generateResultName(request.getStatistic(), request.getVariableName(), request.getResultName());
    }

    /**
     * Builds a result name as stem plus the statistic's suffix; with a null variable name or
     * statistic the result name is returned unchanged. Example: MEAN, variable "price_x", result
     * null gives "price_avg"; MAX with result "price_avg" strips the known suffix and gives
     * "price_max"; MAX with result "own_tag" keeps it whole and gives "own_tag_max".
     */
    private static String generateResultName(Statistic statistic, String variableName, String resultName)
    {
        if (variableName == null)
        {
            return resultName;
        }
        else if (statistic == null)
        {
            return resultName;
        }

        // remove any suffix for the variableName
        int offset = variableName.lastIndexOf("_");
        // Everything from the last underscore on is dropped, known suffix or not; a name without
        // an underscore is kept whole.
        variableName = ((offset > -1) ? variableName.substring(0, offset) : variableName);

        // remove any known suffix for the resultName
        suffixCheck: if (resultName != null)
        {
            offset = resultName.lastIndexOf("_");

            String suffix = ((offset > -1) ? resultName.substring(offset) : null);

            if (suffix != null)
            {
                for (Iterator iterator = _suffixes.values().iterator(); iterator.hasNext();)
                {
                    String candidate = (String) iterator.next();

                    if (candidate.equalsIgnoreCase(suffix))
                    {
                        resultName = resultName.substring(0, offset);
                        break suffixCheck;
                    }
                }
            }
        }
        else
        {
            // With no result name yet, the stem comes from the stripped variable name.
            resultName = variableName;
        }

        String suffix = _suffixes.get(statistic);

        resultName = resultName + suffix;

        return resultName;
    }

    /**
     * Returning the synced object ensures table edits are applied before the object is handed
     * back.
     */
    @Override
    protected RiskObject getRiskObject()
    {
        return getPortfolioStatistics();
    }

    /**
     * Always allows saving when the prompt closes.
     */
    @Override
    public boolean saveBeforeClose()
    {
        return true;
    }
}
