/*
 * Shows a read-only dialog for an instrument whose valuation is a quadratic approximation. The
 * constructor copies the base value, each variable's center and delta, and the
 * variable-by-variable gamma matrix into two non-editable table models. Those models must exist
 * before createPromptContents runs, because it reads the fields directly. It lays them out as a
 * base-value label, a two-row centers/deltas table and a square gamma table whose row headers
 * repeat the variable names. Both tables share one selection model that never reports a selection,
 * and one renderer that formats each number with the format of the variable named by its column.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.risk.c_shared.models.Instrument;
import com.ralnoro.analytics.risk.c_shared.models.QuadraticApproximation;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASFormats;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.DoubleCellRenderer;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTableRowHeader;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.text.Format;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class QuadraticApproximationPrompt extends PromptBuilder {

    /**
     * Constant term of the approximation, shown in the top label with the default four-decimal
     * format.
     */
    private double _baseValue;
    private RiskItem _item;
    /**
     * Both models use the variable names as columns in the same order, so column i always refers
     * to the same variable in both tables.
     */
    private DefaultTableModel _centerDelta, _gammas;

    public QuadraticApproximationPrompt(View view, RiskItem item, Instrument instrument) {
        super((Frame) getTopLevelWindow(view.getComponent()));
        _item = item;

        try {
            ResourceBundle rb = getRB();
            String rbkey = getRBKEY();
            setPromptButtonTypes(new String[] { "OK" });
            String resource = rb.getString(rbkey + "title");
            MessageFormat format = ResourceManager.getMessageFormat(resource);
            setTitle(format.format(new Object[] { instrument.getID() }));
            // The cast fails with ClassCastException if the instrument's valuation is not a
            // QuadraticApproximation.
            QuadraticApproximation quadValue = (QuadraticApproximation) instrument.getValuation();
            String[] variableNames = quadValue.getVariableNames();
            // A null list becomes an empty array, so both models get zero columns and the tables
            // show only their headers.
            if (variableNames == null) {
                variableNames = new String[0];
            }
            if (variableNames != null) {
                int length = variableNames.length;
                // Fixed at two rows: row 0 holds each variable's center from getRFValue, and row 1
                // holds its delta.
                _centerDelta = new DefaultTableModel(variableNames, 2) {
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return false;
                    }
                };
                for (int i = 0; i < length; i++) {
                    double value = quadValue.getRFValue(variableNames[i]);
                    _centerDelta.setValueAt(new Double(value), 0, i);
                }
                for (int i = 0; i < length; i++) {
                    double value = quadValue.getDelta(variableNames[i]);
                    _centerDelta.setValueAt(new Double(value), 1, i);
                }
                // Square model with one row per variable. Cell (i, j) holds getGamma(name i, name
                // j); with variables A and B, row 1 column 0 holds getGamma(B, A).
                _gammas = new DefaultTableModel(variableNames, length) {
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return false;
                    }
                };
                for (int i = 0; i < length; i++) {
                    for (int j = 0; j < length; j++) {
                        double value = quadValue.getGamma(variableNames[i], variableNames[j]);
                        _gammas.setValueAt(new Double(value), i, j);
                    }
                }
            }
            _baseValue = quadValue.getBaseValue();
            setSize(450, 300);
        } catch (RiskException e) {
            throw new RuntimeException(e);
        }
    }

    public RiskItem getRiskItem() {
        return _item;
    }

    protected Component createPromptContents() {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        // Reports every index as unselected and the selection as empty, so neither table ever
        // paints rows as selected; one instance serves both tables.
        ListSelectionModel lsm = new DefaultListSelectionModel() {
            public boolean isSelectedIndex(int index) {
                return false;
            }

            public boolean isSelectionEmpty() {
                return true;
            }
        };
        String resource = rb.getString(rbkey + "base.label");
        JLabel label = new JLabel(resource);
        GridBag.addTo(panel, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        // Passing null skips the variable lookup and gives the four-decimal default, so a base
        // value of 1234.5 shows as 1234.5000 in an English locale.
        label = new JLabel(getVariableFormat(null).format(new Double(_baseValue)));
        GridBag.addTo(panel, label, 1, 0, 1, 1, 0.0, 0.0, insets);
        TableCellRenderer renderer = getTableCellRenderer(null);
        JTable table = new JTable(_centerDelta);
        table.setSelectionModel(lsm);
        JTableOp.setCellRenderer(table, renderer);
        // The row header carries the row captions, since DefaultTableModel has no row names.
        JTableRowHeader rowHeader = new JTableRowHeader(-1);
        resource = rb.getString(rbkey + "centers.label");
        rowHeader.setRowHeaderValue(resource, 0);
        resource = rb.getString(rbkey + "deltas.label");
        rowHeader.setRowHeaderValue(resource, 1);
        JScrollPane scrollpane = new JScrollPane(table);
        scrollpane.setRowHeaderView(rowHeader);
        // Reordering stays off because the renderer passes the view column index to the model's
        // getColumnName, which names the right variable only while view and model order agree.
        table.getTableHeader().setReorderingAllowed(false);
        // Vertical weights of 0.3 and 0.7 give the gamma table most of the extra height.
        GridBag.addTo(panel, scrollpane, 0, 1, 4, 1, 1.0, 0.3, insets);
        table = new JTable(_gammas);
        table.setSelectionModel(lsm);
        JTableOp.setCellRenderer(table, renderer);
        rowHeader = new JTableRowHeader(-1);
        int count = _gammas.getColumnCount();
        // Each gamma row is captioned with the matching column's variable name, so row i and
        // column i name the same variable.
        for (int i = 0; i < count; i++) {
            rowHeader.setRowHeaderValue(_gammas.getColumnName(i), i);
        }
        table.getTableHeader().setReorderingAllowed(false);
        scrollpane = new JScrollPane(table);
        scrollpane.setRowHeaderView(rowHeader);
        resource = rb.getString(rbkey + "gammas.label");
        // The corner label uses the button margins and the table header's cell border, so it looks
        // like a header cell above the row captions.
        JLabel corner = new JLabel(resource) {
            public Insets getInsets() {
                return UIManager.getInsets("Button.margin");
            }
        };
        corner.setHorizontalAlignment(SwingConstants.CENTER);
        corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        scrollpane.setCorner("UPPER_LEFT_CORNER", corner);
        GridBag.addTo(panel, scrollpane, 0, 2, 4, 1, 1.0, 0.7, insets);
        return panel;
    }

    /**
     * Looks up the named variable in the item's environment and uses its SAS format. Any exception
     * during the lookup, or a null or blank name, leaves format null. The fallback is a plain
     * number format with no grouping, at least one integer digit and exactly four decimals.
     */
    private Format getVariableFormat(String name) {
        Format format = null;
        if (name != null && name.trim().length() > 0) {
            try {
                Variable v = getRiskItem().getEnvironment().getVariables().getVariable(name);
                format = SASFormats.getInstance(v.getFormat());
            } catch (Exception e) {
            }
        }
        if (format == null) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setGroupingUsed(false);
            numberFormat.setMinimumIntegerDigits(1);
            numberFormat.setMinimumFractionDigits(4);
            numberFormat.setMaximumFractionDigits(4);
            format = numberFormat;
        }
        return format;
    }

    /**
     * The renderer argument is handed to NestedTableCellRenderer; both callers here pass null.
     */
    private TableCellRenderer getTableCellRenderer(TableCellRenderer renderer) {
        return new NestedTableCellRenderer(renderer) {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Focus is forced off so no cell ever draws a focus border.
                hasFocus = false;
                DoubleCellRenderer dcr = new DoubleCellRenderer();
                JLabel label = (JLabel) dcr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (value instanceof Number) {
                    label.setHorizontalAlignment(SwingConstants.RIGHT);
                    // The format follows the cell's column. In the gamma table, cell (i, j)
                    // therefore uses variable j's format.
                    String name = table.getModel().getColumnName(column);
                    Format format = getVariableFormat(name);
                    label.setText(format.format(value));
                } else {
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                }
                return label;
            }
        };
    }
}
