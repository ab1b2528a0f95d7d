/*
 * Shows the arguments of a SAS code function as a read-only table with four columns: name, type,
 * I/O type and description, inside a scroll pane. The constructor builds the table first and then
 * loads the function. Its arguments are sorted and written one row per argument into the table
 * model, replacing any earlier rows. Header text and the type and iotype cell values are looked up
 * in this class's resource bundle when drawn, keyed by the lowercased value. They are shown
 * unchanged when no key exists.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.risk.c_shared.models.Function;
import com.ralnoro.analytics.risk.c_shared.models.Function_SASCodeBase;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public
class       SASFunctionEditorArgumentPanel
extends     JPanel
{
    /**
     * The function currently shown, or null; it is only read back by getFunction.
     */
    private
    Function_SASCodeBase         _function;
    /**
     * Its column identifiers are the lowercase names used as header text and, by the cell
     * renderer, as part of each resource key.
     */
    private
    DefaultTableModel     _model;
    private
    JTable                _table;

    public
    SASFunctionEditorArgumentPanel
    (
        Function_SASCodeBase function
    )       {
        // The GUI must exist before setFunction, because loading arguments writes rows into the
        // table model created there.
        createGUI();
        setFunction(function);
    }

    /**
     * Fills the shared constraints object in place for the next add call. Insets are only replaced
     * when space is non-null, so a null keeps whatever insets the object already holds.
     */
    private
    void                  setCons
    (
        GridBagConstraints   cons
    ,   int                  x
    ,   int                  y
    ,   int                  w
    ,   int                  h
    ,   double               wx
    ,   double               wy
    ,   int                  anchor
    ,   int                  fill
    ,   Insets               space
    )       {
        cons.gridx = x; cons.gridy = y;
        cons.gridwidth = w; cons.gridheight = h;
        cons.weightx = wx; cons.weighty = wy;
        cons.anchor = anchor;
        cons.fill = fill;
        if(space != null) {
            cons.insets = space;
        }
    }

    private
    void                  createGUI()
            {
        _model = new DefaultTableModel();
        Vector<String> cols = new Vector(4);
        cols.add("name");
        cols.add("type");
        cols.add("iotype");
        cols.add("description");
        // Identifiers are set before the JTable is built, so it creates four columns from the
        // model; the index-based column lookups below need those columns.
        _model.setColumnIdentifiers(cols);
        _table = new JTable(_model);
        // With auto-resize off, the preferred widths below are kept: 150, 100, 100 and 400, or 750
        // pixels in all. A table wider than the view scrolls horizontally instead of being
        // squeezed.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Disabling the table blocks user interaction, so it only displays rows.
        _table.setEnabled(false);
        // The renderer obtained for column 0 is wrapped in the translating header renderer and
        // installed back through the same helper.
        TableCellRenderer renderer = getTableHeaderCellRenderer(JTableOp.getHeaderRenderer(_table, 0));
        JTableOp.setHeaderRenderer(_table, renderer);
        // One cell renderer instance is shared by the type and iotype columns; name and
        // description keep the table's default rendering.
        renderer = getTableCellRenderer();
        _table.getColumnModel().getColumn(0).setPreferredWidth(150);
        _table.getColumnModel().getColumn(1).setPreferredWidth(100);
        _table.getColumnModel().getColumn(1).setCellRenderer(renderer);
        _table.getColumnModel().getColumn(2).setPreferredWidth(100);
        _table.getColumnModel().getColumn(2).setCellRenderer(renderer);
        _table.getColumnModel().getColumn(3).setPreferredWidth(400);
        // canvas
        Insets insets = new Insets(7,7,7,7);
        setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        // A single cell at grid 1,0 with weight 1.0 in both directions and BOTH fill lets the
        // scroll pane take all the panel's space inside 7-pixel insets.
        setCons(cons ,1,0 ,1,1 ,1.0,1.0 ,GridBagConstraints.CENTER,GridBagConstraints.BOTH ,insets);
        JScrollPane scroller = new JScrollPane(_table);
        add(scroller, cons);
    }

    public
    Function_SASCodeBase         getFunction
    (
    )       {
        return _function;
    }

    public
    void                  setFunction
    (
        Function_SASCodeBase function
    )       {
        // A null function, or one with no arguments, leaves the table empty.
        _function = function;
        if(_function == null) {
            setArguments(null);
        }
        else {
            setArguments(function.getArguments());
        }
    }

    private
    void                  setArguments
    (
        Function.Argument[]  args
    )       {
        // Rows are removed from the last index down, so each removal leaves the lower indices
        // unchanged; with 3 rows it removes 2, then 1, then 0.
        int i = _model.getRowCount();
        while(--i >= 0) {
            _model.removeRow(i);
        }
        if(args == null || args.length == 0) {
            return;
        }
        // Sorts the given array in place by the arguments' natural order, so Function.Argument
        // must be Comparable or this throws ClassCastException; the rows then appear in that
        // order.
        Arrays.sort(args);
        for(int j = 0; j < args.length; j++) {
            // Row values follow the column order set in createGUI: name, type, iotype,
            // description.
            Vector vec = new Vector();
            vec.add(args[j].getName());
            vec.add(args[j].getType());
            vec.add(args[j].getIOType());
            vec.add(args[j].getDescription());
            _model.addRow(vec);
        }
    }

    private
    ResourceBundle        getRB
    (
    )       {
        // The bundle for this class is fetched through the shared resource manager on every call.
        return ResourceManager.getResourceBundle(this.getClass());
    }

    private
    String                getRBKEY() {
        return "SASFunctionEditorArgumentPanel.";
    }

    private
    TableCellRenderer     getTableHeaderCellRenderer
    (
        TableCellRenderer    renderer
    )       {
        // Wraps the given renderer and translates each header value before delegating to it.
        return new NestedTableCellRenderer(renderer) {
            public
            Component             getTableCellRendererComponent
            (
                JTable               table
            ,   Object               value
            ,   boolean              isSelected
            ,   boolean              hasFocus
            ,   int                  row
            ,   int                  column
            )       {
                if(value != null) {
                    ResourceBundle rb = getRB();
                    String rbkey = getRBKEY();
                    String lowerValue = String.valueOf(value).toLowerCase();
                    try {
                        // For example, the header value iotype becomes the key
                        // SASFunctionEditorArgumentPanel.table.iotype.label.
                        value = rb.getString(rbkey + "table." + lowerValue + ".label");
                    }
                    catch(MissingResourceException e) {
                        // keep the untranslated value
                    }
                }
                // The cast assumes the wrapped renderer returns a JLabel; any other component
                // would throw ClassCastException.
                JLabel label = (JLabel)super.getTableCellRendererComponent
                (
                    table
                ,   value
                ,   isSelected
                ,   hasFocus
                ,   row
                ,   column
                );
                label.setHorizontalAlignment(SwingConstants.CENTER);
                // Copying opacity, colors, font and the look-and-feel header border from the table
                // header makes the label look like a standard header cell.
                JTableHeader header = table.getTableHeader();
                label.setOpaque(header.isOpaque());
                label.setForeground(header.getForeground());
                label.setBackground(header.getBackground());
                label.setFont(header.getFont());
                label.setBorder(UIManager.getBorder
                ("TableHeader.cellBorder")
                );
                return label;
            }
        };
    }

    private
    TableCellRenderer     getTableCellRenderer
    (
    )       {
        return new NestedTableCellRenderer() {
            public
            Component             getTableCellRendererComponent
            (
                JTable               table
            ,   Object               value
            ,   boolean              isSelected
            ,   boolean              hasFocus
            ,   int                  row
            ,   int                  column
            )       {
                if(value != null) {
                    ResourceBundle rb = getRB();
                    String rbkey = getRBKEY();
                    String lowerValue = String.valueOf(value).toLowerCase();
                    // The column name supplies the middle of the key, so the same renderer builds
                    // type or iotype keys depending on the column it draws.
                    String typeKey = table.getColumnName(column);
                    try {
                        // For example, the value Numeric in the type column is looked up as
                        // SASFunctionEditorArgumentPanel.type.numeric.txt.
                        value = rb.getString(rbkey + typeKey + "." + lowerValue + ".txt");
                    }
                    catch(MissingResourceException e) {
                        // keep the untranslated value
                    }
                }
                // Null values skip the lookup and are passed on as null.
                return super.getTableCellRendererComponent(
                    table                        ,
                    value                        ,
                    isSelected                   ,
                    hasFocus                     ,
                    row                          ,
                    column
                );
            }
        };
    }
}
