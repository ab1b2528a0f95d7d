/*
 * Shows a dialog with two tables, one for numeric and one for character variables, where the user
 * edits a default value for each variable of a risk item's environment. The constructor copies the
 * supplied defaults. The tables and their backing maps are built lazily, on the first call to
 * getTable or getDefaults. createDefaults sorts every name from getAllVariableNames into one of
 * the two maps by the variable's data type. On OK, doOK reads each table model back as a map,
 * converts numeric entries to Double and trims character entries, removes blank or unparsable
 * entries from the defaults, then defers to the base prompt.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.risk.c_shared.models.MapTableModel;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.NestedTableCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.DecimalTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class InstrumentTypeEditorDefaultsPrompt extends PromptBuilder
{
  private RiskItem _item;
  private RiskObject _object;
  /**
   * Case-insensitive copy of the defaults passed in. It seeds the table values, doOK rewrites it,
   * and the public getDefaults() returns it as the dialog's result.
   */
  private Map _defaults;
  private String[] _variableNames;
  private String[] _inheritedVariableNames;
  /**
   * Sorted union of variable names, computed once by getAllVariableNames and null until then.
   */
  private String[] _allVariableNames;
  /**
   * The position of each id in this list is the index used into _table and _maps, so both arrays
   * get one slot per table type.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _tableTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("numeric,character");
  private JTable[] _table = new JTable[_tableTypes.size()];
  /**
   * Backing maps for the two table models, created together by createDefaults on first demand.
   */
  private Map[] _maps = new Map[_tableTypes.size()];

/**
 * @param view the parent view
 */
  public InstrumentTypeEditorDefaultsPrompt(View view, RiskItem item, String[] variableNames, String[] inheritedVariableNames, Map defaults)
  {
    super((Frame)getTopLevelWindow(view.getComponent()));
    setSize(450, 450);
    _item = item;
    _variableNames = variableNames;
    _inheritedVariableNames = inheritedVariableNames;
    // Keys compare case-insensitively with locale awareness, so a default stored under "Rate" is
    // found for "rate". A null argument just leaves the map empty.
    _defaults = new CaseInsensitiveMap(StringOp.getLocaleAwareCaseInsensitiveComparator());
    if (defaults != null) { _defaults.putAll(defaults); }
  }
/**
 * Gets risk item associated with this prompt.
 * @return the risk item associated with this prompt.
 */
  public RiskItem getRiskItem()
  {
    return _item;
  }
/**
 * Gets the risk object associated with this prompt.
 * @return the risk object associated with this prompt.
 */
  public RiskObject getRiskObject()
  {
    return _object;
  }
/**
 * Builds the prompt's visible contents.
 * @return the prompt's visible contents.
 */
  protected Component createPromptContents()
  {
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    SplitLayout layout = new SplitLayout(0);
    layout.setVgap(7);
    JPanel panel = new JPanel(layout);
    panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(7,7,7,7));

    // getTable caches each table, so the instance shown here is the same one doOK reads back
    // later.
    JTable table = getTable("numeric");

    JPanel p = new JPanel(new BorderLayout(7,7));
    p.add(new JLabel(rb.getString(rbkey+"numeric")), BorderLayout.NORTH);
    p.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(p, "TOP");

    table = getTable("character");

    p = new JPanel(new BorderLayout(7,7));
    p.add(new JLabel(rb.getString(rbkey+"character")), BorderLayout.NORTH);
    p.add(new JScrollPane(table), BorderLayout.CENTER);
    panel.add(p, "BOTTOM");
    return panel;
  }

  protected Variables getVariables()
  {
    try
    {
      return getRiskItem().getEnvironment().getVariables();
    }
    catch(RiskException e)
    {
      // RiskException is checked, so it is rethrown unchecked to keep the method signature free of
      // it.
      throw new RuntimeException(e);
    }
  }

  protected String[] getInheritedVariableNames()
  {
    return _inheritedVariableNames;
  }

  protected String[] getAllVariableNames()
  {
    // Once cached, later changes to the defaults or the name list are not reflected.
    if (_allVariableNames != null) { return _allVariableNames; };
    List list = new ArrayList();
    if (_defaults != null) { list.addAll(_defaults.keySet()); }
    if (_variableNames != null)
    {
      for(int i=0; i<_variableNames.length; i++)
      {
        // Default keys come first, then each given name not already present, and the result is
        // sorted. For example, defaults {b} and names [a, b] give [a, b].
        if (!list.contains(_variableNames[i])) { list.add(_variableNames[i]); }
      }
    }
    Collections.sort(list);
    int size = list.size();
    _allVariableNames = (String[])list.toArray(new String[size]);
    return _allVariableNames;
  }

  protected void createDefaults()
  {
    // Both maps must still be null, so createDefaults may run only once. getDefaults calls it only
    // when the requested map is missing.
    if (_maps[0] != null) { throw new IllegalArgumentException(); }
    if (_maps[1] != null) { throw new IllegalArgumentException(); }

    // The LinkedHashMap backing keeps insertion order, so rows appear in the sorted order of
    // getAllVariableNames.
    _maps[_tableTypes.valueOf("character")] = new CaseInsensitiveMap(StringOp.getLocaleAwareCaseInsensitiveComparator(), new LinkedHashMap());
    _maps[_tableTypes.valueOf("numeric")] = new CaseInsensitiveMap(StringOp.getLocaleAwareCaseInsensitiveComparator(), new LinkedHashMap());

    try
    {
      Variables variables = getRiskItem().getEnvironment().getVariables();
      String[] names = getAllVariableNames();

      for(int i=0; names!=null && i<names.length; i++)
      {
        Variable v = variables.getVariable(names[i]);
        VariableDataType type = VariableDataType.lookup(v.getDataType());
        Map map = VariableDataType.isNumeric(type) ? _maps[_tableTypes.valueOf("numeric")] : _maps[_tableTypes.valueOf("character")];
        // Names with no default still get an entry with a null value, so they show as a row with
        // an empty value cell.
        map.put(names[i], _defaults.get(names[i]));
      }
    }
    catch(RiskException e)
    {
      throw new RuntimeException(e);
    }
  }

  protected Map getDefaults(String id)
  {
    int index = _tableTypes.valueOf(id);
    if (_maps[index] != null) { return _maps[index]; }
    createDefaults();
    return _maps[index];
  }

  protected boolean isInheritedVariable(String variableName)
  {
    return ArrayOp.contains(getInheritedVariableNames(), variableName, true);
  }

  protected JTable getTable(final String id)
  {
    int index = _tableTypes.valueOf(id);
    if (_table[index] != null) { return _table[index]; }
    MapTableModel model = new MapTableModel(getDefaults(id))
    {
      public boolean isCellEditable(int row, int column)
      {
        // Only the value column is editable, and only for rows whose name, read from column 0, is
        // not an inherited variable.
        return column>0 && !isInheritedVariable(String.valueOf(getValueAt(row, 0)));
      }
    };
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    model.setColumnName(rb.getString(rbkey+"column.0"), 0);
    model.setColumnName(rb.getString(rbkey+"column.1"), 1);
    _table[index] = new JTable(model);
    TableColumnModel tcm = _table[index].getColumnModel();
    TableCellRenderer renderer = new NestedTableCellRenderer()
    {
      String _pattern = "{0} ("+getRB().getString(getRBKEY()+"label.inherited.txt")+")";
      MessageFormat _format = new MessageFormat(_pattern);
      String[] _args = new String[1];

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        // Selection and focus are forced off so cells never paint highlighted.
        isSelected = false;
        hasFocus = false;
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        return c;
      }
    };
    TableColumn key = tcm.getColumn(0);
    key.setCellRenderer(renderer);

    TableColumn value = tcm.getColumn(1);
    renderer = new NestedTableCellRenderer()
    {
      private JTextField _field = new JTextField();
      private NumberFormat _format = NumberFormat.getNumberInstance();

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
        isSelected = false;
        hasFocus = false;
        JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = label.getText();
        _field.setEditable(false);
        // Identity check against the cached numeric table. Only numeric values are reparsed and
        // shown right-aligned without grouping, so "1234.5" displays as 1234.5. Text that fails to
        // parse, including the empty text of a null value, shows blank and left-aligned.
        if (table == getTable("numeric"))
        {
          try
          {
            _format.setGroupingUsed(false);
            double d = Double.parseDouble(text);
            text = _format.format(d);
            _field.setHorizontalAlignment(SwingConstants.RIGHT);
          }
          catch(Exception e)
          {
            text = "";
            _field.setHorizontalAlignment(SwingConstants.LEFT);
          }
        }
        _field.setText(text);
        return _field;
      } 
    };
    value.setCellRenderer(renderer);

    DefaultCellEditor editor;
    JTextField field = new JTextField();
    // Character values use a plain text field. Numeric values use the restricted editor from
    // createNumberEditor, which is cast back to DefaultCellEditor.
    if ("character".equals(id))
    {
      editor = new DefaultCellEditor(field);
    }
    else
    {
      editor = (DefaultCellEditor)createNumberEditor();
    }
    // Editing starts on a single click rather than the default double click.
    editor.setClickCountToStart(1);
    value.setCellEditor(editor);

    _table[index].setShowGrid(false);
    // Rows are sized from a text field's preferred height plus padding, so the field-based
    // renderer fits.
    _table[index].setRowHeight(field.getPreferredSize().height+7);
    _table[index].setRowMargin(7);

    return _table[index];
  }

  protected TableCellEditor createNumberEditor()
  {
    JTextField field = new JTextField();
    field.setHorizontalAlignment(SwingConstants.RIGHT);
    // The adapter passes each text change to the DecimalTextLimiter, which can veto it and keep
    // the field to decimal input.
    VetoableTextAdapter adapter = new VetoableTextAdapter(field);
    NumericTextLimiter limiter = new DecimalTextLimiter();
    adapter.addVetoableChangeListener(limiter);
    TableCellEditor editor = new DefaultCellEditor(field)
    {
      private static final long serialVersionUID = 1L;
      NumberFormat _format = NumberFormat.getInstance();

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
      {
        _format.setGroupingUsed(false);
        // With no grouping and an unbounded fraction digit count, a stored 0.1234 is shown for
        // editing in full instead of being rounded to 0.123 by the default three-digit limit.
        _format.setMaximumFractionDigits(Integer.MAX_VALUE);
        value = value instanceof Number ? _format.format(value) : value;
        Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Calling die on the undo manager at the start, stop and cancel of each edit keeps undo
        // history from carrying over from one cell to the next.
        adapter.getUndoManager().die();
        return c;
      }
    };
    editor.addCellEditorListener(new CellEditorListener()
    {
      public void editingStopped(ChangeEvent e)
      {
        adapter.getUndoManager().die();
      }
      public void editingCanceled(ChangeEvent e){adapter.getUndoManager().die();}
    });
 
    return editor;
  }

  public Map getDefaults()
  {
    return _defaults;
  }

  public void doOK()
  {
    for(int i=0; i<_tableTypes.size(); i++)
    {
      String id = _tableTypes.valueOf(i);
      JTable table = getTable(id);
      // The model is a MapTableModel, which is also used as a Map whose entries are the edited
      // name/value pairs.
      Map map = (Map)table.getModel();
      Iterator iterator = map.keySet().iterator();
      while(iterator.hasNext())
      {
        Object key = iterator.next();
        Object value = map.get(key);
        if ("numeric".equals(id))
        {
          Number number = null;
          if (value != null)
          {
            number = value instanceof Number ? (Number)value : null;
            try
            {
              // The value is reparsed from its trimmed text even when it is already a Number. So "
              // 12 " and Integer 5 become Double 12.0 and 5.0, while "abc" fails, leaves null, and
              // removes the key.
              number = new Double(String.valueOf(value).trim());
            }
            catch(Exception e)
            {
              number = null;
            }
          }
          if (number != null) { _defaults.put(key, number); } else { _defaults.remove(key); }
        }
        else
        {
          String s = value instanceof String ? ((String)value).trim() : null;
          // Non-string values, empty strings and whitespace-only strings remove the default, and
          // any other value is stored trimmed.
          if (s == null || s.length() <= 0) { _defaults.remove(key); } else { _defaults.put(key, s); }
        }
      }
    }
    // The base OK handling runs only after the defaults map has been updated.
    super.doOK();
  }
}
