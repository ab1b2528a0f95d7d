/*
 * Shows a model's time elements as a grid of seven weekday columns and lets the user select cells
 * with the mouse or the arrow keys. Cell index i sits at row i / 7 and column i % 7.
 * DayOfWeekModel holds the selection, and the view recolours labels from it after each change.
 * currIndex marks the focused cell, which gets a black border. A plain click or arrow replaces the
 * selection, Shift extends a range from currIndex, and Ctrl+click toggles one cell; selecting any
 * index makes the model mark its whole interval.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.DayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TendayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekInterval;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The view listens for mouse events on every day label, and for focus and key events on the inner
 * days panel.
 */
public class DayOfWeekView extends JPanel implements FocusListener,
                                                     MouseListener,
                                                     KeyListener
{
   /**
    * Supplies the prefix text of the accessible description built in updateAccessibleDescription.
    */
   private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

   private final static Color HEADER_FOREGROUND = Color.WHITE;
   private final static Color HEADER_BACKGROUND = Color.BLUE;
   private final static Color VALID_FOREGROUND = Color.BLACK;
   private final static Color VALID_BACKGROUND = Color.WHITE;
   private final static Color INVALID_FOREGROUND = Color.GRAY;
   private final static Color INVALID_BACKGROUND = Color.WHITE;
   private final static Color SELECTED_FOREGROUND = Color.BLACK;
   private final static Color SELECTED_BACKGROUND = Color.YELLOW;
   private final static Color PANEL_BACKGROUND = Color.WHITE;
   /**
    * Has the same 1-pixel insets as FOCUSED_BORDER, so moving the focus border between cells never
    * shifts the layout.
    */
   private final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
   private final static Border FOCUSED_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);

   private DayOfWeekModel model;

   private JLabel [] headerLabels;
   /**
    * Indexed as dayLabels[index / 7][index % 7] for every model index, so the model's count must
    * be a multiple of seven.
    */
   private JLabel [][] dayLabels;
   /**
    * A value of -1 means no cell has focus; it is set by setCurrentIndex and cleared by
    * deselectAllDays.
    */
   private int currIndex;
   private FocusablePanel daysPanel;
   /**
    * During a Shift+Up/Down range, holds the distance in rows from currIndex to the range's far
    * end; non-shift moves and clicks reset it to 0.
    */
   private int keyShiftValueVertical;
   /**
    * During a Shift+Left/Right range, holds the distance in cells from currIndex to the far end,
    * so the end equals currIndex + keyShiftValueHorizontal.
    */
   private int keyShiftValueHorizontal;

   public DayOfWeekView(DayOfWeekModel model)
   {
      super(new BorderLayout());
      // recreate must run first, since the listener, setCurrentIndex and focusLost below all use
      // daysPanel and dayLabels.
      recreate(model);
      addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
            // Passes focus on to the inner panel, which has the key listener, so arrow keys work
            // as soon as the outer panel is focused.
            daysPanel.requestFocus();
            updateAccessibleDescription();            
         }
         public void focusLost(FocusEvent e) {}
      });
      // Adds the first selectable index, with its interval, to any selection already in the model;
      // when no index is selectable the value is -1 and the call does nothing.
      setCurrentIndex(getFirstSelectableIndex());
      // Removes the border just set, so no cell looks focused until the panel really gains focus;
      // the null event is never read.
      focusLost(null);
   }

   public void recreate(DayOfWeekModel model)
   {
      this.model = model;
      removeAllComponents();
      // Reset before building so that setCurrentIndex never clears a border at an index taken from
      // the old label array.
      currIndex = -1;
      keyShiftValueVertical = 0;
      keyShiftValueHorizontal = 0;
      constructUI();
      // Paints whatever the new model already has selected before the focus border goes on its
      // lowest selected index.
      redrawSelectedDays();
      int [] selected = this.model.getSelectedIndices();
      if (selected.length > 0)
         setCurrentIndex(selected[0]);
      // Needed because components were removed and re-added while the panel may already be
      // visible.
      revalidate();
      repaint();
   }

   private void removeAllComponents()
   {
      removeAll();
   }

   public boolean isEnabled()
   {
      // Reports enabled whatever setEnabled was given.
      return true;
   }

   private void constructUI()
   {
      // The integer division drops any remainder, so 35 elements give 5 rows and 28 give 4.
      int rows = model.getTotalIndiceCount() / 7;
      headerLabels = new JLabel[7];
      dayLabels = new JLabel[rows][7];
      // The returned array is indexed by Calendar weekday constants with slot 0 unused, so header
      // column i shows weekday i + 1, starting at Sunday.
      String [] headerValues = new DateFormatSymbols().getShortWeekdays();
      JPanel headerPanel = new JPanel(new GridLayout(1, 7, 5, 0));
      for (int i = 0; i < 7; i++)
      {
          headerLabels[i] = new JLabel(headerValues[i+1], SwingConstants.CENTER);
          headerLabels[i].setForeground(HEADER_FOREGROUND);
          headerLabels[i].setBackground(HEADER_BACKGROUND);
          headerLabels[i].setOpaque(true);
          headerLabels[i].getAccessibleContext().setAccessibleName("");
          headerPanel.add(headerLabels[i]);
      }
      headerPanel.setBackground(HEADER_BACKGROUND);
      add(headerPanel, BorderLayout.NORTH);      
      // Uses the same 7 columns and horizontal gap of 5 as the header so that the columns line up.
      daysPanel = new FocusablePanel (new GridLayout(model.getTotalIndiceCount() / 7, 7, 5, 0));
      NumberFormat formatter = NumberFormat.getInstance();
      for (int i = 0; i < rows; i++)
      {
         for (int j = 0; j < 7; j++)
         {
            // Shows the model's integer value formatted for the default locale, right-aligned in
            // the cell.
            dayLabels[i][j] = new JLabel(
               formatter.format(model.getIndiceValue(i * 7 + j)), SwingConstants.RIGHT);
            // Cells that are not selectable are greyed but still get the mouse listener;
            // mouseClicked then ignores them.
            if (model.isIndiceSelectable(i * 7 + j))
            {
               dayLabels[i][j].setForeground(VALID_FOREGROUND);
               dayLabels[i][j].setBackground(VALID_BACKGROUND);
            }
            else
            {
               dayLabels[i][j].setForeground(INVALID_FOREGROUND);
               dayLabels[i][j].setBackground(INVALID_BACKGROUND);               
            }
            dayLabels[i][j].setBorder(EMPTY_BORDER);
            dayLabels[i][j].setOpaque(true);
            dayLabels[i][j].addMouseListener(this);
            // Cells start with empty accessible names; updateAccessibleDescription later writes
            // the selection summary into the first cell's name.
            dayLabels[i][j].getAccessibleContext().setAccessibleName("");
            daysPanel.add(dayLabels[i][j]);
         }
      }
      daysPanel.setBackground(PANEL_BACKGROUND);
      daysPanel.getAccessibleContext().setAccessibleDescription("inner panel");
      getAccessibleContext().setAccessibleDescription("outer panel");
      daysPanel.addFocusListener(this);
      daysPanel.addKeyListener(this);
      add(daysPanel, BorderLayout.CENTER);      
      // Pads the grid with blank rows up to six so the panel keeps one height whatever the row
      // count; for example 4 rows add 2 filler rows of 14 labels.
      if (rows < 6)
      {
         JPanel fillerPanel = new JPanel(new GridLayout(6 - rows, 7, 5, 0));
         for (int i = 0; i < 7 * (6 - rows); i++)
         {
            JLabel filler = new JLabel(" ");
            filler.setForeground(INVALID_FOREGROUND);
            filler.setBackground(INVALID_BACKGROUND);
            filler.setBorder(EMPTY_BORDER);
            filler.setOpaque(true);
            fillerPanel.add(filler);
         }
         fillerPanel.setBackground(INVALID_BACKGROUND);
         add(fillerPanel, BorderLayout.SOUTH);
      }
      setBackground(PANEL_BACKGROUND);
      setBorder(EMPTY_BORDER);
   }
   
   public JComponent getViewComponent()
   {
      return this;
   }
   
   /**
    * A linear scan that returns -1 when no index is selectable.
    */
   private int getFirstSelectableIndex()
   {
      int i = 0;
      for (i = 0; i < model.getTotalIndiceCount(); i++)
         if (model.isIndiceSelectable(i))
            break;
      return (i < model.getTotalIndiceCount()) ? i : -1;
   }
   /**
    * Does nothing for unselectable targets, including -1 and out-of-range values, since the model
    * returns false for those. It adds to the current selection rather than replacing it, so
    * callers clear first with deselectAllDays.
    */
   private void setCurrentIndex(int newIndex)
   {
      if (model.isIndiceSelectable(newIndex))
      {
         if (currIndex > -1)
            dayLabels[currIndex / 7][currIndex % 7].setBorder(EMPTY_BORDER);
         setSelected(newIndex);
         dayLabels[newIndex / 7][newIndex % 7].setBorder(FOCUSED_BORDER);
         currIndex = newIndex;
      }
   }
   
   /**
    * The model extends the index to its whole interval, back to the interval start and forward to
    * the next start, and then all selected cells are repainted.
    */
   private void setSelected(int index)
   {
      if (model.isIndiceSelectable(index))
      {
         model.setIndexSelected(index);
         redrawSelectedDays();
      }
   }
   /**
    * Endpoints may come in either order: (10, 3) selects 3 through 10. The model skips invalid
    * indices and widens each one to its interval, so the result can reach past both ends.
    */
   private void setSelected(int startIndex, int endIndex)
   {
      if (startIndex > endIndex)
      {
         int temp = startIndex;
         startIndex = endIndex;
         endIndex = temp;
      }
      for (int i = startIndex; i <= endIndex; i++)
      {
         model.setIndexSelected(i);
      }
      redrawSelectedDays();
   }
   /**
    * Resets colours only for selectable cells, because the model never marks invalid ones
    * selected. The focus border goes too, so currIndex becomes -1.
    */
   private void deselectAllDays()
   {
      model.deselectAllIndices();
      for (int i = 0; i < model.getTotalIndiceCount(); i++)
      {
         deselectDay(i);
      }
      currIndex = -1;      
   }
   private void deselectDay(int index)
   {
      if (model.isIndiceSelectable(index))
      {
         dayLabels[index / 7][index % 7].setBackground(VALID_BACKGROUND);
         dayLabels[index / 7][index % 7].setForeground(VALID_FOREGROUND);
         dayLabels[index / 7][index % 7].setBorder(EMPTY_BORDER);
      }
   }
   /**
    * Only paints selected cells and never clears the others; clearing is done by deselectDay and
    * deselectAllDays.
    */
   private void redrawSelectedDays()
   {
      int [] selected = model.getSelectedIndices();
      for (int i = 0; i < selected.length; i++)
      {
         dayLabels[selected[i] / 7][selected[i] % 7].setBackground(SELECTED_BACKGROUND);
         dayLabels[selected[i] / 7][selected[i] % 7].setForeground(SELECTED_FOREGROUND);
      }
   }
   /**
    * Deselecting removes only this one index from the model, not the rest of its interval.
    * currIndex is left where it was.
    */
   private void toggleDaySelected(int index)
   {
      if (model.isIndiceSelectable(index))
      {
         if (model.isIndiceSelected(index))
         {
            model.deselectIndice(index);
            deselectDay(index);
               // Puts back the focus border that deselectDay has just removed from the clicked
               // cell.
               dayLabels[index / 7][index % 7].setBorder(FOCUSED_BORDER);
         }
         else
         {
            setSelected(index);
         }
      }
   }
   /**
    * Matches the clicked label by identity and returns -1 when it is not one of the day cells.
    */
   private int getIndexForLabel(JLabel label)
   {
      int i = 0;
      for (i = 0; i < model.getTotalIndiceCount(); i++)
         if (dayLabels[i / 7][i % 7] == label)
            break;
      return (i < model.getTotalIndiceCount()) ? i : -1;
   }
   private int getSelectableIndex(int index, boolean horizontal, boolean positiveShift)
   {
      // move index either horizontally or vertically at either the start or end;
      // if the indice isn't selectable, keep stepping until selectable, or off the end
      // in which case return -1
      int add = (horizontal ? 1 : 7) * (positiveShift ? 1 : -1);
      // Example: moving up from 9 steps by -7; if 9 is not selectable it tries 2, and if 2 is not
      // selectable either, -5 ends the loop and -1 is returned.
      while (index >= 0  && index < model.getTotalIndiceCount())
      {
         if (model.isIndiceSelectable(index))
            break;
         index += add;
      }
      return (index >= 0 && index < model.getTotalIndiceCount()) ? index : -1;
   }
   private void updateAccessibleDescription()
   {
      int [] selectedIndexes = model.getSelectedIndices();
      StringBuffer desc = new StringBuffer();
      // The result is the bundle prefix, then each selected index's full weekday name taken from
      // its column, then its formatted value.
      desc.append(rb.getString("DayOfWeekView.accessibleDescription.txt"));
      String [] weekdays = new DateFormatSymbols().getWeekdays();
      NumberFormat formatter = NumberFormat.getInstance();
      for (int i = 0; i < selectedIndexes.length; i++)
      {
         desc.append(" " + weekdays[selectedIndexes[i] % 7 + 1]); // N.B. weekday Values are [1..7]
         desc.append(" " + formatter.format(model.getIndiceValue(selectedIndexes[i])));   
      }
      // clear an unchanged name first so that setting it again is still a change
      String description = desc.toString();
      if (dayLabels[0][0].getAccessibleContext().getAccessibleName().equals(description))
         dayLabels[0][0].getAccessibleContext().setAccessibleName("");
      dayLabels[0][0].getAccessibleContext().setAccessibleName(desc.toString());
   }

   /**
    * Restores the border on the current cell when the inner panel gains focus.
    */
   public void focusGained(FocusEvent e)
   {
      if (currIndex > -1)
         dayLabels[currIndex / 7][currIndex % 7].setBorder(FOCUSED_BORDER);
   }

   /**
    * Hides the current cell's border when focus leaves, so only the focused grid shows it.
    */
   public void focusLost(FocusEvent e)
   {
      if (currIndex > -1)
         dayLabels[currIndex / 7][currIndex % 7].setBorder(EMPTY_BORDER);
   }

   public void mouseClicked(MouseEvent e)
   {
      JLabel source = (JLabel)e.getSource();
      int index = getIndexForLabel(source);
      // Captured here because deselectAllDays below resets currIndex to -1.
      int curr = currIndex;
      if (model.isIndiceSelectable(index))
      {
         // Compares the modifiers for equality, so Shift together with Ctrl falls through to the
         // plain-click branch.
         if (e.getModifiersEx() == MouseEvent.SHIFT_DOWN_MASK)
         {
            deselectAllDays();
            // Selects from the old anchor to the clicked cell and then keeps focus on the anchor:
            // with the anchor at 3, a Shift+click on 10 selects 3 through 10 and focus stays on 3.
            setSelected(curr, index);
            setCurrentIndex(curr);            
         }
         else if (e.getModifiersEx() == MouseEvent.CTRL_DOWN_MASK)
         {
            // Ctrl+click toggles one cell without moving currIndex or clearing the other
            // selections.
            toggleDaySelected(index);
         }
         else
         {
            deselectAllDays();
            setCurrentIndex(index);
         }
      }
      // Resets the shift offsets so the next Shift+arrow extends from the anchor again.
      keyShiftValueVertical = 0;
      keyShiftValueHorizontal = 0;
      updateAccessibleDescription();
   }

   public void mouseEntered(MouseEvent e)
   {
   }

   public void mouseExited(MouseEvent e)
   {
   }

   public void mousePressed(MouseEvent e)
   {
   }

   public void mouseReleased(MouseEvent e)
   {
   }

   /**
    * Works out a target index curr, where -1 means no move. With Shift, curr is the far end of a
    * range anchored at currIndex, and the offset fields remember that end from one press to the
    * next.
    */
   public void keyPressed(KeyEvent e)
   {
      int curr = -1;
      switch (e.getKeyCode())
      {
         case KeyEvent.VK_LEFT:
            // Moving along one axis resets the other axis's offset, so a shift range grows along
            // one axis at a time.
            keyShiftValueVertical = 0;
            if (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
            {
               curr = currIndex + keyShiftValueHorizontal - 1;
               int selectableIndex = getSelectableIndex(curr, true, false);
               if (selectableIndex >= 0)
                  keyShiftValueHorizontal += selectableIndex - curr - 1; 
               curr = selectableIndex;   
            }
            else
            {
               keyShiftValueHorizontal = 0;
               curr = getSelectableIndex(currIndex - 1, true, false);               
            }
            break;
         case KeyEvent.VK_RIGHT:
            keyShiftValueVertical = 0;
            if (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
            {
               curr = currIndex + keyShiftValueHorizontal + 1;
               int selectableIndex = getSelectableIndex(curr, true, true);
               // Example: anchor 3, offset 1, curr = 5; if 5 is not selectable but 6 is, the
               // offset grows by 6 - 5 + 1 = 2 to 3, which is 6 - 3.
               if (selectableIndex >= 0)
                  keyShiftValueHorizontal += selectableIndex - curr + 1;
               curr = selectableIndex;
            }
            else
            {
               keyShiftValueHorizontal = 0;
               curr = getSelectableIndex(currIndex + 1, true, true);
            }
            break;
         case KeyEvent.VK_UP:
            keyShiftValueHorizontal = 0;
            if (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
            {
               curr = currIndex + keyShiftValueVertical * 7 - 7;
               int selectableIndex = getSelectableIndex(curr, false, false);
               if (selectableIndex >= 0)
                  keyShiftValueVertical += (selectableIndex - curr) / 7 - 1;
               curr = selectableIndex;
            }
            else
            {
               keyShiftValueVertical = 0;
               curr = getSelectableIndex(currIndex - 7, false, false);
            }
            break;
         case KeyEvent.VK_DOWN:
            keyShiftValueHorizontal = 0;
            if (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
            {
               curr = currIndex + keyShiftValueVertical * 7 + 7;
               int selectableIndex = getSelectableIndex(curr, false, true);
               if (selectableIndex >= 0)
                  keyShiftValueVertical += (selectableIndex - curr) / 7 + 1;
               curr = selectableIndex;
            }
            else
            {
               keyShiftValueVertical = 0;
               curr = getSelectableIndex(currIndex + 7, false, true);
            }
            break;
         default:
            break;
      }
      // -1 also covers keys that are not arrows and moves with no selectable cell ahead, which
      // leave the selection as it is.
      if (curr > -1)
      {
         if (e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
         {
            // Saved because deselectAllDays clears currIndex. The range runs from this anchor to
            // curr, and focus goes back to the anchor.
            int originalIndex = currIndex;
            deselectAllDays();
            setSelected(originalIndex, curr);
            setCurrentIndex(originalIndex);
         }
         else
         {
            deselectAllDays();
            setCurrentIndex(curr);
         }
      }
      // Runs on every key press, including keys that change nothing.
      updateAccessibleDescription();      
   }
   
   public void keyReleased(KeyEvent e)
   {
   }

   public void keyTyped(KeyEvent e)
   {
   }
   
   /**
    * Always reports itself focusable, so the days panel can hold keyboard focus and its key
    * listener receives the arrow keys.
    */
   private class FocusablePanel extends JPanel
   {
      public FocusablePanel(LayoutManager layout)
      {
         super(layout);
      }
      public boolean isFocusable()
      {
         return true;
      }
   }
      
   /**
    * True only for the outer panel and the inner days panel, not for the header or the day labels.
    */
   public boolean isContainedComponent(Component comp)
   {
      if (comp == this || comp == daysPanel)   
         return true;

      return false;
   }

   /**
    * Demo entry point: it tries the system look and feel, prints every UIDefaults entry whose
    * value is a Color, then shows a view built from getTenday_1_1model.
    */
   public static void main(String[] args)
   {
      try
      {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      UIDefaults uiDefaults = UIManager.getDefaults();
      System.out.println("count " + uiDefaults.size());
        Enumeration enumeration = uiDefaults.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            Object val = uiDefaults.get(key);
            if (val instanceof Color)
            {
               System.out.println("["+key.toString()+"]:["+((null!=val)?val.toString():"(null)")+"]");
            }
        }
      JFrame frame = new JFrame();
      DayOfWeekView view = new DayOfWeekView(getTenday_1_1model());
      frame.setTitle("Tenday May 2007");      
      frame.getContentPane().add(view.getViewComponent());
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.pack();
      frame.show();
   }
   
   /**
    * Each model factory sets a calendar to the first day of a fixed month and builds a model from
    * one interval type's time elements.
    */
   private static DayOfWeekModel getDay_1_1model()
   {
      Calendar cal = GMTCalendar.getInstance();
      int year = 2007;
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, Calendar.MAY);
      cal.set(Calendar.DAY_OF_MONTH, 1);
      
      DayInterval interval = new DayInterval (IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
      
      DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
      return model;
   }
   /**
    * Built the same way as getDay_1_1model, but from a TendayInterval; main displays this one.
    */
   private static DayOfWeekModel getTenday_1_1model()
   {
      Calendar cal = GMTCalendar.getInstance();
      int year = 2007;
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, Calendar.MAY);
      cal.set(Calendar.DAY_OF_MONTH, 1);

      TendayInterval interval = new TendayInterval (IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
      
      DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
      return model;
   } 
   private static DayOfWeekModel getWeek_1_1model()
   {
      Calendar cal = GMTCalendar.getInstance();
      int year = 2007;
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, Calendar.MAY);
      cal.set(Calendar.DAY_OF_MONTH, 1);

      WeekInterval interval = new WeekInterval (IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
      
      DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
      return model;
   } 
   /**
    * Built from a WeekDayInterval, whose extra string argument is passed through as it stands;
    * getWeekday_1_1_25model differs only in that argument.
    */
   private static DayOfWeekModel getWeekday_1_1_17model()
   {
      Calendar cal = GMTCalendar.getInstance();
      int year = 2007;
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, Calendar.MAY);
      cal.set(Calendar.DAY_OF_MONTH, 1);

      WeekDayInterval interval = new WeekDayInterval (IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1, "17");
      
      DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
      return model;
   } 
   private static DayOfWeekModel getWeekday_1_1_25model()
   {
      Calendar cal = GMTCalendar.getInstance();
      int year = 2007;
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, Calendar.MAY);
      cal.set(Calendar.DAY_OF_MONTH, 1);

   WeekDayInterval interval = new WeekDayInterval (IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1, "25");
      
      DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
      return model;
   } 
}
