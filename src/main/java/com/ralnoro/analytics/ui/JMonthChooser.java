/*
 * A month picker: a centered label shows the month and year of a Calendar that the chooser holds,
 * between previous and next arrow buttons. Both buttons share one action listener, which moves
 * that Calendar by one month and then calls setCurrentMonth to reformat the label. setCurrentMonth
 * and setCurrentYear change the Calendar in place, and they fire an ItemEvent only when the
 * formatted label text changes. setCalendar replaces the Calendar and fires NEW_CALENDAR_PROPERTY
 * to listeners that were added through addPropertyChangeListener.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.util.CalendarOp;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JMonthChooser
    extends JComponent
    implements ItemSelectable {
  /**
   * Property change fired when new calendar is set.
   */
  public static final String NEW_CALENDAR_PROPERTY = "New Calendar Property";
  /**
   * Cached DateFormat info.
   */
  private DateFormat _format;
  /**
   * Holds null, a single listener, or an AWTEventMulticaster chain, as built by addItemListener
   * and removeItemListener.
   */
  private ItemListener _itemListener;
  private JLabel _label;
  /**
   * The previous and next buttons.
   */
  private JButton _previous,
      _next;
  /**
   * The calendar.
   */
  private Calendar _calendar;
  /**
   * Property supprot for notifications.
   */
  private PropertyChangeSupport _propertyChangeSupport;
  /**
   * Created lazily and attached to both arrow buttons; the handler tells them apart by the event
   * source.
   */
  private ActionListener _actionListener;

  public JMonthChooser() {
    // Passing null makes setCalendar use CalendarOp.now().
    this(null);
  }

  public JMonthChooser(Calendar calendar) {
    // With no UI delegate, the look comes from the child components and the etched border.
    setUI(null);
    setLayout(new BorderLayout());
    add(getMonthLabel(), "Center");
    add(getPreviousButton(), "West");
    add(getNextButton(), "East");
    // The two calls below run even if setCalendar changed nothing (for example, when its argument
    // equals the lazily created calendar). They make sure the label text gets set at construction.
    setCalendar(calendar);
    setCurrentMonth(getCurrentMonth());
    setCurrentYear(getCurrentYear());
    setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   * Sets the DateFormat to be used for the tile.
   */
  public void setDateFormat(DateFormat format) {
    // The label is not reformatted here, so a new format appears only at the next setCurrentMonth
    // or setCurrentYear. A null format makes getDateFormat fall back to createDateFormat.
    if (_format == null || !_format.equals(format)) {
      _format = format;
    }
  }

  /**
   * Gets the formatter.
   */
  public DateFormat getDateFormat() {
    if (_format == null) {
      _format = createDateFormat();
    }
    return _format;
  }

  /**
   * Factory method for creating the DateFormat.
   */
  public DateFormat createDateFormat() {
    // Full month name followed by the four-digit year, in the default locale.
    return new SimpleDateFormat("MMMM yyyy");
  }

  protected JLabel getMonthLabel() {
    if (_label == null) {
      _label = new JLabel("", JLabel.CENTER) {
        public Font getFont() {
          // The label uses the chooser's font when one is set, and its own font otherwise.
          Font f = (JMonthChooser.this != null) ?
              JMonthChooser.this.getFont() : null;
          return (f == null) ? super.getFont() : f;
        }

        public Dimension getPreferredSize() {
          Dimension dim = super.getPreferredSize();
          // Measures on a separate calendar from CalendarOp.clone, so sizing does not move the
          // displayed month.
          Calendar c = (Calendar) getCalendar().clone();
          FontMetrics fm = getFontMetrics(getFont());
          // g can be null when the label is not displayable, which is why dispose is guarded
          // below.
          Graphics g = getGraphics();
          int width = dim.width;
          DateFormat df = getDateFormat();
          // Uses the widest formatted month text, so the label's width does not jump while the
          // user steps through months.
          for (int i = 0; i < 12; i++) {
            c.set(Calendar.MONTH, i + 1);
            String text = df.format(c.getTime());
            width = Math.max(width,
                             (int) fm.getStringBounds(text, g).getWidth());
          }
          if (g != null) {
            g.dispose();
          }
          Insets insets = getInsets();
          dim.width = width;
          dim.width += (insets.left + insets.right);
          dim.height += (insets.top + insets.bottom);
          return dim;
        }
      };
      // Adds 5 pixels of padding on the left and right so the text does not touch the arrows.
      _label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
    }
    return _label;
  }

  protected JButton getNextButton() {
    if (_next == null) {
      _next = new JButton(new ArrowIcon(SwingConstants.EAST)) {
        public Font getFont() {
          Font f = (JMonthChooser.this != null) ?
              JMonthChooser.this.getFont() : null;
          return (f == null) ? super.getFont() : f;
        }
      };
      // Bare arrow: no focus ring, no border and no margin.
      _next.setFocusPainted(false);
      _next.setBorderPainted(false);
      _next.setMargin(new Insets(0, 0, 0, 0));
      _next.addActionListener(getActionListener());
    }
    return _next;
  }

  protected JButton getPreviousButton() {
    if (_previous == null) {
      _previous = new JButton(new ArrowIcon(SwingConstants.WEST)) {
        public Font getFont() {
          Font f = (JMonthChooser.this != null) ?
              JMonthChooser.this.getFont() : null;
          return (f == null) ? super.getFont() : f;
        }
      };
      _previous.setFocusPainted(false);
      _previous.setBorderPainted(false);
      _previous.setMargin(new Insets(0, 0, 0, 0));
      _previous.addActionListener(getActionListener());
    }
    return _previous;
  }

  /**
   * One listener serves both buttons; the event source picks +1 or -1. It relies on Calendar.add
   * rolling the year, so that January minus 1 becomes December of the previous year.
   */
  protected ActionListener getActionListener() {
    if (_actionListener == null) {
      _actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          getCalendar().add(Calendar.MONTH,
                            (e.getSource() == getNextButton()) ? 1 : -1);
          // Applies the month the calendar already has, only to reformat the label and fire the
          // item event. Because the format includes the year, stepping from December to January
          // changes the text and still fires.
          setCurrentMonth(getCurrentMonth());
        }
      };
    }
    return _actionListener;
  }

  /**
   * Overrides JComponent's version, so JComponent's own notifications (such as from setBorder)
   * also come here. They are dropped until a listener has been added.
   */
  protected void firePropertyChange(String propertyName, Object oldValue,
                                    Object newValue) {
    if (_propertyChangeSupport != null) {
      _propertyChangeSupport.firePropertyChange(propertyName, oldValue,
                                                newValue);
    }
  }

  protected void fireItemStateChanged(ItemEvent e) {
    if (_itemListener != null) {
      _itemListener.itemStateChanged(e);
    }
  }

  /**
   * Sets the Calendar.  Calendar data will be cloned from the newly set
   * Calendar object.
   * @param calendar null is compared as now.
   */
  public void setCalendar(Calendar calendar) {
    // getCalendar creates a calendar when none is set, so oldCalendar is never null.
    Calendar oldCalendar = getCalendar();
    Calendar newCalendar = (calendar == null) ? CalendarOp.now() : calendar;
    // Compares the two calendars with CalendarOp.equals under the 34816 argument. The stored
    // calendar is replaced, and listeners are told, only when they differ.
    if (!CalendarOp.equals(oldCalendar, newCalendar, 34816)) {
      _calendar = CalendarOp.clone(newCalendar);
      setCurrentMonth(_calendar.get(Calendar.MONTH));
      setCurrentYear(_calendar.get(Calendar.YEAR));
      // Fired after the label update, so property listeners see the new text already shown.
      firePropertyChange(NEW_CALENDAR_PROPERTY, oldCalendar, _calendar);
    }
  }

  /**
   * Only the month and year move into the live calendar; its day and time of day stay as they
   * were.
   */
  public void setCurrentDate(Date date) {
    Calendar current = getCalendar();
    Calendar copy = CalendarOp.clone(current);
    copy.setTime(date);
    setCurrentMonth(copy.get(Calendar.MONTH));
    setCurrentYear(copy.get(Calendar.YEAR));
  }

  /**
   * Sets the month on the live calendar rather than on a copy. The ItemEvent's item is that same
   * live calendar object, and the event is skipped when the formatted text does not change.
   */
  public void setCurrentMonth(int value) {
    JLabel label = getMonthLabel();
    String oldValue = label.getText();
    Calendar calendar = getCalendar();
    calendar.set(Calendar.MONTH, value);
    DateFormat df = getDateFormat();
    String newValue = df.format(calendar.getTime());
    if (!newValue.equals(oldValue)) {
      _label.setText(newValue);
      fireItemStateChanged(new ItemEvent(this,
                                         ItemEvent.ITEM_STATE_CHANGED,
                                         calendar,
                                         ItemEvent.SELECTED));
    }
  }

  /**
   * Same flow as setCurrentMonth, but for the year.
   */
  public void setCurrentYear(int value) {
    JLabel label = getMonthLabel();
    String oldValue = label.getText();
    Calendar calendar = getCalendar();
    calendar.set(Calendar.YEAR, value);
    DateFormat df = getDateFormat();
    String newValue = df.format(calendar.getTime());
    if (!newValue.equals(oldValue)) {
      _label.setText(newValue);
      fireItemStateChanged(new ItemEvent(this,
                                         ItemEvent.ITEM_STATE_CHANGED,
                                         calendar,
                                         ItemEvent.SELECTED));
    }
  }

  public Calendar getCalendar() {
    if (_calendar == null) {
      _calendar = CalendarOp.now();
    }
    return _calendar;
  }

  /**
   * Reads back after a lenient set, so the month wraps. For December, 11 + 1 = 12 normalizes to 0
   * (January).
   */
  public int getNextMonth() {
    Calendar calendar = CalendarOp.clone(getCalendar());
    int n = calendar.get(Calendar.MONTH);
    calendar.set(Calendar.MONTH, n + 1);
    n = calendar.get(Calendar.MONTH);
    return n;
  }

  /**
   * For January, 0 - 1 = -1 reads back as 11 (December) after normalization.
   */
  public int getPreviousMonth() {
    Calendar calendar = CalendarOp.clone(getCalendar());
    int n = calendar.get(Calendar.MONTH);
    calendar.set(Calendar.MONTH, n - 1);
    n = calendar.get(Calendar.MONTH);
    return n;
  }

  public int getCurrentMonth() {
    Calendar calendar = getCalendar();
    int n = calendar.get(Calendar.MONTH);
    return n;
  }

  public int getCurrentYear() {
    Calendar calendar = getCalendar();
    int n = calendar.get(Calendar.YEAR);
    return n;
  }

  /**
   * Returns no selection array; the chosen month is reported through the ItemEvent's item instead.
   */
  public Object[] getSelectedObjects() {
    return null;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Created on first registration, so firePropertyChange does nothing until then.
    if (_propertyChangeSupport == null) {
      _propertyChangeSupport = new PropertyChangeSupport(this);
    }
    _propertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    if (_propertyChangeSupport != null) {
      _propertyChangeSupport.removePropertyChangeListener(listener);
    }
  }

  public void addItemListener(ItemListener itemListener) {
    // AWTEventMulticaster accepts null on either side, so the first add needs no special case.
    _itemListener = AWTEventMulticaster.add(_itemListener, itemListener);
  }

  public void removeItemListener(ItemListener itemListener) {
    _itemListener = AWTEventMulticaster.remove(_itemListener, itemListener);
  }
}
