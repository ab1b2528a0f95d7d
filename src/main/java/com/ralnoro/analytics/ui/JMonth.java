/*
 * Displays one month as a grid of days in a JTable backed by CalendarTableModel, with weekday
 * names in the table header. The displayed calendar is set through setCalendar, which stores a
 * clone, passes it to the model and fires a property change. Selection goes through a
 * JTableItemEventAdapter: a cell selection raises an item event, its listener looks up the cell's
 * Date and calls setSelectedDate, and setSelectedDate fires an ItemEvent to the registered
 * listeners. The table, adapter and renderers are created lazily and depend on one another, so
 * getJTable installs the renderers and creates the adapter the first time it runs.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.util.CalendarOp;
import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTableItemEventAdapter;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class JMonth extends JComponent implements ItemSelectable
{
    public static final String NEW_CALENDAR_PROPERTY = "New Calendar Property";

    private Calendar _calendar;
    private JTable _jTable;
    private Date _selectedDate;
    private PropertyChangeSupport _propertyChangeSupport;
    private ItemListener _itemListener;
    private JTableItemEventAdapter _adapter;
    private TableCellRenderer _dayOfMonthRenderer;
    private TableCellRenderer _dayOfWeekRenderer;

    public JMonth()
    {
        this(null);
    }

    public JMonth(Calendar calendar)
    {
        this(calendar, CalendarTableModel.DEFAULT_WEEKS);
    }

    /**
     * getJTable must run before setCalendar and setMaxWeeks, because both cast or replace the
     * table's model.
     */
    public JMonth(Calendar calendar, int maxWeeks)
    {
        setUI(null);
        setLayout(new BorderLayout());
        JTable jtable = getJTable();

        setBorder(UIManager.getBorder("TextField.border"));
        setCalendar(calendar);
        setMaxWeeks(maxWeeks);

        add(BorderLayout.NORTH, jtable.getTableHeader());
        add(BorderLayout.CENTER, jtable);
    }
    
    /**
     * Lazily creates a calendar for the current time when none is held, including after
     * setCalendar(null).
     */
    public Calendar getCalendar() 
    {
        if (_calendar == null)
            _calendar = Calendar.getInstance();
        return _calendar;
    }
    
    public void setCalendar(Calendar calendar) 
    {
        // c is never null because getCalendar creates one on demand. Nothing changes unless
        // CalendarOp.equals reports a difference for the given field argument.
        Calendar c = getCalendar();
        
        if (!CalendarOp.equals(c, calendar, 34818)) 
        {
            // The clone keeps later changes to the caller's calendar out of this component and its
            // model. A null argument stores null and passes null to the model.
            _calendar = calendar != null ? (Calendar)calendar.clone() : null;

            // Get the model
            JTable jTable = getJTable();
            ((CalendarTableModel)jTable.getModel()).setCalendar(_calendar);
            
            // Fire
            firePropertyChange(NEW_CALENDAR_PROPERTY, c, _calendar);
        }
    }

    /**
     * Replaces any model that is not a CalendarTableModel with a new one built from the current
     * calendar, so callers can always cast safely.
     */
    public CalendarTableModel getCalendarTableModel() 
    {
        JTable jTable = getJTable();
        TableModel model = jTable.getModel();
        
        if (!(model instanceof CalendarTableModel))
        {
            model = new CalendarTableModel(getCalendar());
            jTable.setModel(model);
        }

        return (CalendarTableModel) model;
    }

    public int getMaxWeeks()
    {
        return getCalendarTableModel().getMaxWeeks();
    }

    /**
     * The viewport size is recomputed because the number of week rows changes the table's
     * preferred height.
     */
    public void setMaxWeeks(int maxWeeks)
    {
        getCalendarTableModel().setMaxWeeks(maxWeeks);
        JTable jTable = getJTable();
        jTable.setPreferredScrollableViewportSize(jTable.getPreferredSize());
    }

    public void clearSelection()
    {
        getJTable().clearSelection();
    }

    /**
     * The adapter reports selections as Points holding a row (x) and a column (y). Returns null
     * when nothing is selected.
     */
    public Date getSelectedDate()
    {
        Object[] o = getJTableItemEventAdapter().getSelectedObjects();
        Point p = (o == null || o.length == 0) ? null : (Point) o[0];
        return (p == null) ? null : (Date) getJTable().getValueAt(p.x, p.y);
    }

    public void setSelectedDate(Date selectedDate)
    {
        boolean updated = false;
        Calendar c = getCalendar();
        // Dates are compared as the day calendars CalendarOp.date builds, so two Date values on
        // the same day count as equal.
        Calendar day1 = _selectedDate == null ? null : CalendarOp.date(c, _selectedDate);
        Calendar day2 = selectedDate == null ? null : CalendarOp.date(c, selectedDate);
        
        // updated is true only when the reference differs and the day differs, and only then is an
        // ItemEvent fired.
        if (_selectedDate != selectedDate && !CalendarOp.equals(day1, day2))
        {
            _selectedDate = selectedDate;
            updated = true;
        }

        JTableItemEventAdapter adapter = getJTableItemEventAdapter();
        JTable jTable = getJTable();

        if (_selectedDate != null)
        {
            int ccount = jTable.getColumnCount();
            int rcount = jTable.getRowCount();
            
            day1 = _selectedDate == null ? null : CalendarOp.date(c, _selectedDate);
            
            // Scans the cells row by row for the first one whose day matches and selects it
            // through the adapter. Setting i and j to their limits ends both loops.
            for (int i = 0; i < rcount; i++)
            {
                for (int j = 0; j < ccount; j++)
                {
                    day2 = CalendarOp.date(c, (Date) jTable.getValueAt(i, j));
                    
                    if (CalendarOp.equals(day1, day2))
                    {
                        adapter.setSelected(new Point(i, j), true);
                        i = rcount;
                        j = ccount;
                    }
                }
            }
        }
        else
            jTable.clearSelection();

        if (updated)
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, _selectedDate, ItemEvent.SELECTED));
    }

    public void addItemListener(ItemListener itemListener)
    {
        _itemListener = AWTEventMulticaster.add(_itemListener, itemListener);
    }

    public void removeItemListener(ItemListener itemListener)
    {
        _itemListener = AWTEventMulticaster.remove(_itemListener, itemListener);
    }

    public Object[] getSelectedObjects()
    {
        return new Object[]
        { getSelectedDate()
        };
    }

    protected void fireItemStateChanged(ItemEvent event)
    {
        if (_itemListener != null) _itemListener.itemStateChanged(event);
    }

    /**
     * Uses this class's own PropertyChangeSupport, which exists only after a listener has been
     * added, so nothing is fired before that.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if (_propertyChangeSupport != null)
            _propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (_propertyChangeSupport == null) _propertyChangeSupport = new PropertyChangeSupport(this);
        _propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (_propertyChangeSupport != null) _propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Builds the table on first call: single-cell selection, the lazily created renderers, fixed
     * column order and widths, and columns sized to fit.
     */
    protected JTable getJTable()
    {
        if (_jTable == null)
        {
            _jTable = new JTable(new CalendarTableModel());
            _jTable.setCellSelectionEnabled(true);
            _jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _jTable = JTableOp.setRenderers(_jTable, getDayOfMonthRenderer(), getDayOfWeekRenderer());
            _jTable.setPreferredScrollableViewportSize(_jTable.getPreferredSize());
            JTableOp.setReorderingAllowed(_jTable, false);
            JTableOp.setResizingAllowed(_jTable, false);
            // Creates the adapter while the table is being built. Its call back into getJTable
            // returns the already-assigned table, so it does not recurse.
            getJTableItemEventAdapter();
            JTableOp.sizeColumnWidthToFit(_jTable);
        }

        return _jTable;
    }

    protected JTableItemEventAdapter getJTableItemEventAdapter()
    {
        if (_adapter == null)
        {
            _adapter = new JTableItemEventAdapter(getJTable());
            _adapter.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    // Only selections are handled. The item is an Object[] whose first element is
                    // the selected cell's Point, which is used to read the cell's Date.
                    if (ItemEvent.SELECTED == e.getStateChange())
                    {
                        ItemEventAdapter a = (ItemEventAdapter) e.getSource();
                        JTable t = (JTable) a.getEventSource();
                        Object[] i = (Object[]) e.getItem();
                        Point p = (Point) i[0];
                        Date d = (Date) t.getValueAt(p.x, p.y);
                        setSelectedDate(d);
                    }
                }
            });
        }
        return _adapter;
    }

    /**
     * Only stores the renderer. getJTable reads it when it first builds the table.
     */
    public void setDayOfMonthRenderer(TableCellRenderer dayOfMonthRenderer)
    {
        if (_dayOfMonthRenderer == null || _dayOfMonthRenderer != dayOfMonthRenderer)
            _dayOfMonthRenderer = dayOfMonthRenderer;
    }

    public TableCellRenderer getDayOfMonthRenderer()
    {
        if (_dayOfMonthRenderer == null) _dayOfMonthRenderer = createDayOfMonthRenderer();

        return _dayOfMonthRenderer;
    }

    public TableCellRenderer createDayOfMonthRenderer()
    {
        TableCellRenderer dayOfMonthRenderer = new DefaultTableCellRenderer()
        {
            DateFormat _format = new SimpleDateFormat("d");

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // The focus flag is replaced by whether the cell's date is today, so today's cell
                // is drawn with the focus look.
                hasFocus = CalendarOp.equals((Date) value, CalendarOp.today(), 34818);
                // The "d" pattern shows the day number, so March 7 becomes "7".
                value = _format.format(value);
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                CalendarTableModel ctm = getCalendarTableModel();
                // Days outside the model's current month are shown disabled.
                label.setEnabled(ctm.isInCurrentMonth(row, column));

                return label;
            }

            public Dimension getPreferredSize()
            {
                Dimension dim = super.getPreferredSize();

                return dim;
            }
        };

        return dayOfMonthRenderer;
    }

    public void setDayOfWeekRenderer(TableCellRenderer dayOfWeekRenderer)
    {
        if (_dayOfWeekRenderer == null || _dayOfWeekRenderer != dayOfWeekRenderer)
            _dayOfWeekRenderer = dayOfWeekRenderer;
    }

    public TableCellRenderer getDayOfWeekRenderer()
    {
        if (_dayOfWeekRenderer == null) _dayOfWeekRenderer = createDayOfWeekRenderer();

        return _dayOfWeekRenderer;
    }

    public TableCellRenderer createDayOfWeekRenderer()
    {
        TableCellRenderer dayOfWeekRenderer = new DefaultTableCellRenderer()
        {
            DateFormat _format = new SimpleDateFormat("E");

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                // Column 0 maps to DAY_OF_WEEK 1 (Sunday) and column 6 to 7 (Saturday), and the
                // "E" pattern turns that into a short weekday name.
                Calendar c = CalendarOp.clone(getCalendarTableModel().getCalendar());
                c.set(Calendar.DAY_OF_WEEK, column + 1);
                value = _format.format(c.getTime());
                JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                label.setHorizontalAlignment(SwingConstants.CENTER);

                JTableHeader header = null;
                if (table != null && (header = table.getTableHeader()) != null)
                {
                    // Copies the header's colors and font so the weekday cells match the table
                    // header.
                    label.setForeground(header.getForeground());
                    label.setBackground(header.getBackground());
                    label.setFont(header.getFont());
                }

                Border border = UIManager.getBorder("TableHeader.cellBorder");
                // Adds four pixels of padding on the left and right inside the header cell border.
                border = BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 4, 0, 4));
                label.setBorder(border);

                return label;
            }

            public Dimension getPreferredSize()
            {
                Dimension dim = super.getPreferredSize();

                return dim;
            }
        };

        return dayOfWeekRenderer;
    }
}
