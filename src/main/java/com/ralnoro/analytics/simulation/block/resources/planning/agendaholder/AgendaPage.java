/*
 * Swing editing page for the ResourceAgenda of an AgendaHolder block: an ID text field above a
 * three-column table of entries (duration, value, value type). init accepts only an AgendaHolder,
 * then builds the components, fills the table from the block's current agenda, and only then
 * attaches listeners, so the initial fill does not mark the page modified. Later edits to the ID
 * or to table cells, and row additions or removals, call setModified, and changing a row's type
 * makes its value cell fit the new type. onApply builds a new ResourceAgenda from every table row
 * and replaces the block's agenda with it.
 */
package com.ralnoro.analytics.simulation.block.resources.planning.agendaholder;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgenda;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.entity.ResourceState;
import com.ralnoro.analytics.simulation.schedule.AgendaEntry;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The block definition UI for describing a planning agenda.
 */
public class AgendaPage extends SimTabbedPage
{
  private static final String ENTRY_TABLE_TITLE_TXT = "entry.table.title.txt"; //$NON-NLS-1$

  private static final String ENTRY_DURATION_COLUMN_LABEL_TXT = "entry.duration.column.label.txt"; //$NON-NLS-1$

  private static final String ENTRY_VALUE_COLUMN_LABEL_TXT = "entry.value.column.label.txt"; //$NON-NLS-1$

  private static final String ENTRY_VALUE_TYPE_COLUMN_LABEL_TXT = "entry.value.type.column.label.txt"; //$NON-NLS-1$

  private static final String AGENDA_ID_LABEL_TXT = "agenda.id.label.txt"; //$NON-NLS-1$

  private static final String ADD_ENTRY_LABEL_TXT = "add.entry.label.txt"; //$NON-NLS-1$

  private static final String ADD_ENTRY_TOOLTIP_TXT = "add.entry.tooltip.txt"; //$NON-NLS-1$

  private static final String REMOVE_ENTRY_LABEL_TXT = "remove.entry.label.txt"; //$NON-NLS-1$

  private static final String REMOVE_ENTRY_TOOLTIP_TXT = "remove.entry.tooltip.txt"; //$NON-NLS-1$

  private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$

  private AgendaHolder _myBlock;

  private JTextField _agendaID;

  private JTable _entryTable;

  private JButton _addEntryBtn;

  private JButton _removeEntryBtn;

  public AgendaPage(ChangeListener l)
  {
    super(l);
  }

  public AgendaPage()
  {
    super();
  }

  /**
   * @see com.ralnoro.analytics.simulation.visual.TabbedPage#init(java.lang.Object)
   */
  public void init(Object block)
  {
    // The order of the three calls matters: createComponents installs the AgendaTableModel that
    // initEntryTable casts to, and listeners come last so that loading the existing entries is not
    // reported as a modification.
    if (block != null && block instanceof AgendaHolder) {
      _myBlock = (AgendaHolder) block;

      createComponents();
      initEntryTable();
      createListeners();
    }
    else {
      // Any other argument, including null, is rejected with a localized message.
      throw new IllegalArgumentException(Block.getResourceString(AgendaHolder.class, INIT_ERROR_MSG));
    }
  }

  public void createComponents()
  {
    setLayout(new BorderLayout(2, 2));

    // Put the id field string in a panel with a label in front of it.
    //
    JPanel idPanel = new JPanel();
    idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
    idPanel.setBorder(new EmptyBorder(4, 4, 4, 4));

    JLabel idLabel = new JLabel(Block.getResourceString(AgendaHolder.class, AGENDA_ID_LABEL_TXT));
    idPanel.add(idLabel);

    _agendaID = new JTextField("agenda");
    idPanel.add(_agendaID);

    add(idPanel, "North");

    add(Box.createHorizontalGlue());

    // The table is created here but gets its AgendaTableModel only further down, after the editor
    // panel has wrapped it.
    _entryTable = new AgendaTable();
    TableEditorPanel panel = new TableEditorPanel(_entryTable, true, false)
    {
      // Gives each newly added row defaults of duration 1.0, value 10.0 and type UNITS. Setting
      // the type fires an UPDATE on the type column, and the listener keeps 10.0 because it is
      // already a Number.
      protected void rowAdded(int row)
      {
        AgendaPage.this.setModified(true);
        AgendaTableModel tm = (AgendaTableModel) _entryTable.getModel();
        tm.setEntryDuration(1.0, row);
        tm.setEntryValue(10.0, row);
        tm.setEntryType(ResourceAgendaEntry.Type.UNITS, row);
      }

      protected void rowRemoved(int row)
      {
        AgendaPage.this.setModified(true);
      }
    };

    _addEntryBtn = panel.getAddRowButton();
    _removeEntryBtn = panel.getRemoveRowButton();

    _addEntryBtn.setText(Block.getResourceString(AgendaHolder.class, ADD_ENTRY_LABEL_TXT));
    _addEntryBtn.setToolTipText(Block.getResourceString(AgendaHolder.class, ADD_ENTRY_TOOLTIP_TXT));
    _removeEntryBtn.setText(Block.getResourceString(AgendaHolder.class, REMOVE_ENTRY_LABEL_TXT));
    _removeEntryBtn
        .setToolTipText(Block.getResourceString(AgendaHolder.class, REMOVE_ENTRY_TOOLTIP_TXT));

    TitledBorder titledBorder = new TitledBorder(Block.getResourceString(AgendaHolder.class,
        ENTRY_TABLE_TITLE_TXT));
    panel.setBorder(titledBorder);
    add(panel, "Center");

    setBorder(new EmptyBorder(2, 2, 2, 2));

    // Columns are added in the order DURATION_COL, VALUE_COL, TYPE_COL (0, 1, 2), which the index
    // constants in AgendaTableModel depend on.
    DefaultTableModel tm = new AgendaTableModel();
    _entryTable.setModel(tm);
    _entryTable.getAccessibleContext().setAccessibleName(titledBorder.getTitle());

    tm.addColumn(Block.getResourceString(AgendaHolder.class, ENTRY_DURATION_COLUMN_LABEL_TXT));
    tm.addColumn(Block.getResourceString(AgendaHolder.class, ENTRY_VALUE_COLUMN_LABEL_TXT));
    tm.addColumn(Block.getResourceString(AgendaHolder.class, ENTRY_VALUE_TYPE_COLUMN_LABEL_TXT));

    JComboBox types = new JComboBox();
    types.addItem(ResourceAgendaEntry.Type.UNITS);
    types.addItem(ResourceAgendaEntry.Type.UNITS_OFFSET);
    types.addItem(ResourceAgendaEntry.Type.STATE);

    // getColumn looks the column up by its header value, so this must be the same resource string
    // that was used for the third addColumn call.
    _entryTable.getColumn(
        Block.getResourceString(AgendaHolder.class, ENTRY_VALUE_TYPE_COLUMN_LABEL_TXT))
        .setCellEditor(new DefaultCellEditor(types));
  }

  public void createListeners()
  {
    _agendaID.getDocument().addDocumentListener(new DocumentListener()
    {
      public void changedUpdate(DocumentEvent e)
      {
        setModified(true);
      }

      public void insertUpdate(DocumentEvent e)
      {
        setModified(true);
      }

      public void removeUpdate(DocumentEvent e)
      {
        setModified(true);
      }
    });

    _entryTable.getModel().addTableModelListener(new OnEntryTableValue());
  }

  /**
   * Typed accessors over the three columns, so callers never deal with raw column indices or cell
   * object types.
   */
  private static class AgendaTableModel extends DefaultTableModel
  {
    private static int DURATION_COL = 0;

    private static int VALUE_COL = 1;

    private static int TYPE_COL = 2;

    /**
     * Reporting Double for the duration and value columns makes JTable pick its numeric default
     * editor and renderer there; the type column falls back to the superclass class.
     */
    public Class getColumnClass(int column)
    {
      if (column == DURATION_COL || column == VALUE_COL) {
        return Double.class;
      }
      else {
        return super.getColumnClass(column);
      }
    }

    public void setEntryType(ResourceAgendaEntry.Type type, int row)
    {
      setValueAt(type, row, TYPE_COL);
    }

    /**
     * The type cell can hold either the enum itself or its name as a String. Because
     * String.toString returns the same object, the identity test tells the two apart: a cell
     * holding "STATE" is converted with valueOf, and an enum value is cast directly.
     */
    public ResourceAgendaEntry.Type getEntryType(int row)
    {
      Object tmp = getValueAt(row, TYPE_COL);

      ResourceAgendaEntry.Type result;
      String tmpStr = tmp.toString();

      // A String value returns itself from toString()
      if (tmpStr == tmp) {
        result = ResourceAgendaEntry.Type.valueOf(tmpStr);
      }
      else {
        result = (ResourceAgendaEntry.Type) tmp;
      }
      return result;
    }

    public void setEntryDuration(double duration, int row)
    {
      setValueAt(duration, row, DURATION_COL);
    }

    /**
     * An empty cell yields NaN rather than failing; any Number, not only Double, is accepted.
     */
    public double getEntryDuration(int row)
    {
      Object tmp = getValueAt(row, DURATION_COL);
      if (tmp == null) {
        return Double.NaN;
      }
      return ((Number) tmp).doubleValue();
    }

    public void setEntryValue(Object value, int row)
    {
      setValueAt(value, row, VALUE_COL);
    }

    public Object getEntryValue(int row)
    {
      return getValueAt(row, VALUE_COL);
    }
  }

  /**
   * Table that picks the value cell's editor and renderer per row, according to the type chosen in
   * that row.
   */
  private class AgendaTable extends JTable
  {
    private TableCellEditor _stateEditor;

    private TableCellEditor _typeEditor;

    public AgendaTable()
    {
      JComboBox types = new JComboBox();
      types.addItem(ResourceAgendaEntry.Type.UNITS);
      types.addItem(ResourceAgendaEntry.Type.UNITS_OFFSET);
      types.addItem(ResourceAgendaEntry.Type.STATE);
      _typeEditor = new DefaultCellEditor(types);

      JComboBox states = new JComboBox();
      states.addItem(ResourceState.FUNCTIONAL_STATE);
      states.addItem(ResourceState.FAILED_STATE);
      states.addItem(ResourceState.MAINTENANCE_STATE);
      states.addItem(ResourceState.OFFLINE_STATE);
      _stateEditor = new DefaultCellEditor(states);
    }

    /**
     * The type column always gets the type combo box. A value cell gets the state combo box only
     * when its row's type is STATE, and otherwise falls back to the normal per-column or per-class
     * editor, which is numeric for Double.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
      TableCellEditor result = null;

      if (column == AgendaTableModel.TYPE_COL) {
        result = _typeEditor;
      }
      else if (column == AgendaTableModel.VALUE_COL) {
        if (ResourceAgendaEntry.Type.STATE.equals(getValueAt(row, AgendaTableModel.TYPE_COL))) {
          result = _stateEditor;
        }
      }

      if (result == null) {
        result = super.getCellEditor(row, column);
      }

      return result;
    }

    /**
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
      // A STATE row holds a ResourceState rather than a number, so it uses the plain Object
      // renderer instead of the Double renderer the column class would select.
      if (column == AgendaTableModel.VALUE_COL) {
        if (ResourceAgendaEntry.Type.STATE.equals(getValueAt(row, AgendaTableModel.TYPE_COL))) {
          return super.getDefaultRenderer(Object.class);
        }
      }

      return super.getCellRenderer(row, column);
    }
  }

  /**
   * Copies the block's existing agenda into the ID field and the table; with no agenda the field
   * keeps its default text "agenda" and the table stays empty.
   */
  private void initEntryTable()
  {
    AgendaTableModel tm = (AgendaTableModel) _entryTable.getModel();
    ResourceAgenda agenda = _myBlock.getAgenda();
    if (agenda == null) {
      return;
    }
    _agendaID.setText(agenda.getID());

    List entries = agenda.getEntries();
    int row = 0;
    for (Iterator itor = entries.iterator(); itor.hasNext();) {
      AgendaEntry e = (AgendaEntry) itor.next();
      // A null row array adds a row of empty cells sized to the column count, which the setters
      // below then fill.
      tm.addRow((Object[]) null);

      tm.setEntryDuration(e.getDuration(), row);
      tm.setEntryValue(e.getValue(), row);
      tm.setEntryType((ResourceAgendaEntry.Type) e.getType(), row);
      row++;
    }

    // Selects the last loaded row, if any, so the remove button has a target.
    if (tm.getRowCount() > 0) {
      _entryTable.getSelectionModel().setSelectionInterval(tm.getRowCount() - 1,
          tm.getRowCount() - 1);
    }

    _entryTable.setColumnSelectionAllowed(false);
  }

  private class OnEntryTableValue implements TableModelListener
  {
    /**
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e)
    {
      // Inserts and deletes are ignored here, because row additions and removals are reported
      // through rowAdded and rowRemoved.
      if (e.getType() != TableModelEvent.UPDATE) {
        return;
      }

      setModified(true);

      AgendaTableModel tm = (AgendaTableModel) _entryTable.getModel();

      // Only the first row of the event is handled. Switching a row holding 10.0 to STATE replaces
      // the value with FUNCTIONAL_STATE, and switching a STATE row back to UNITS replaces it with
      // NaN. Each replacement fires another UPDATE on the value column, which only sets modified
      // again.
      if (e.getColumn() == AgendaTableModel.TYPE_COL) {
        int row = e.getFirstRow();

        Object value = tm.getEntryValue(row);
        Object type = tm.getEntryType(row);

        if (ResourceAgendaEntry.Type.STATE.equals(type)) {
          if (!(value instanceof ResourceState)) {
            tm.setEntryValue(ResourceState.FUNCTIONAL_STATE, row);
          }
        }
        else {
          if (!(value instanceof Number)) {
            tm.setEntryValue(new Double(Double.NaN), row);
          }
        }
      }
    }
  }

  /**
   * super.onApply runs before the new agenda is built. Entries keep the table's row order, and an
   * empty duration cell is stored as NaN.
   */
  public void onApply()
  {
    super.onApply();

    // Build a new agenda from the table and store it in the block
    ResourceAgenda newAgenda = new ResourceAgenda();
    String newID = _agendaID.getText();
    newAgenda.setID(newID);

    List entries = new ArrayList();

    AgendaTableModel tm = (AgendaTableModel) _entryTable.getModel();
    for (int i = 0; i < tm.getRowCount(); i++) {
      // The value is passed through unchanged, so it is a number or a ResourceState depending on
      // the row's type.
      ResourceAgendaEntry e = new ResourceAgendaEntry(tm.getEntryType(i), new Double(tm
          .getEntryDuration(i)), tm.getEntryValue(i));
      entries.add(e);
    }

    newAgenda.setEntries(entries);

    _myBlock.setAgenda(newAgenda);
  }
}
