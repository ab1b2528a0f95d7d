package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** * A dialog to choose a day. This dialog operates in modal mode and
 * returns an Array of Date for the days which are selected.<br>
 * <b>Features</b>:
 * <UL>
 * <LI>Pure Swing</LI>
 * <LI>Able to work in single or multiple selection mode (with setMultiSelectionAllowed(boolean) method)</LI>
 * <LI>The ability to constrain the year range (<code>startDate</code> & <code>endDate</code>)</LI>
 * </UL>
 * For single item mode simple click on the desired day is enough.
 * For multiple item mode you can select:<br>
 * <UL>
 * <LI>A first day (click)</LI>
 * <LI>A range days (shift + click)</LI>
 * <LI>Individual days (ctrl + click)</LI>
 * </UL>
 * The arrow keys can be used to change the selected date.
 *
 * @see            com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.CalendarChoosable
 *
 */
public class JDateChooser extends JDialog implements CalendarChoosable, ItemListener, MouseListener, FocusListener, KeyListener, ActionListener, ChangeListener
{
   // ***** Constants	
   /** * The week day initials used as column headers. */
   private final static String[] DAYS = DateFormatSymbolsHelper.getWeekdayInitials();
   private final static Color WEEK_DAYS_FOREGROUND = Color.black;
   private final static Color DAYS_FOREGROUND = Color.blue;
   private final static Color SELECTED_DAY_FOREGROUND = Color.white;
   private final static Color SELECTED_DAY_BACKGROUND = Color.blue;
   private final static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
   private final static Border FOCUSED_BORDER = BorderFactory.createLineBorder(Color.yellow, 1);
   private final static int FIRST_YEAR = 1900;
   private final static int LAST_YEAR = 2100;
   
         // ***** Attributes	
   private Calendar calendar;

   /** * Main Components.
     */
   private JLabel[][] days;

   private FocusablePanel daysGrid;

   private JComboBox month;

   private JSpinner monthSpinner;

   private JComboBox year;

   private JSpinner yearSpinner;

   private JButton ok;

   private JButton cancel;

   /** * The first weekday in this month. */
   private int offset;

   /** * The last day in this month. */
   private int lastDay;

   /** * The currently selected day. */
   private JLabel currentlySelectedDay;

   /** *The most recently start Date Limit displayed in the Calendar. */
	protected Date startDate;
	
   /** *The most recently end Date Limit displayed in the Calendar. */
	protected Date endDate;
	
   /** *The list of selected days. */
	private ArrayList selectedDays = new ArrayList();	
	private boolean isMultiSelectionAllowed = true;

   /** * A flag indicating if the dialog was closed by a click on the OK
     * button or without doing a selection. */
   private boolean okClicked;

    private SpinnerDateModel yearModel;

    private CyclingMonthSpinnerModel monthModel;
	
   private static ResourceBundle rb;

   // ***** Private Methods

   /**
    * A Panel which indicates by a 'get' method that it is focusable,
    * so that the KeyListener receives key events.
    */
   private static class FocusablePanel extends JPanel
   {
     /**
      * Constructs an instance with the given LayoutManager.
      * @param layout (LayoutManager) The LayoutManager to set to this component.<P>	
     */
     public FocusablePanel(LayoutManager layout)
     {
         super(layout);
     }

      /**
       * To make KeyEvent available on a JPanel, we have to overide this method. <P>
       * @return <CODE>true</CODE> (boolean).
	  */		
      @Override
      public boolean isFocusable()
      {
         // A plain JPanel does not take focus by default, and key events go only to the focus
         // owner.
         return true;
      }
   }    
    
   /** * Constructs the chooser by adding all items. */
   private void construct()
   {
      // The bundle is static, so it is loaded by the first chooser built and shared by every later
      // one.
      if (rb == null)
          rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.resources");

      calendar = Calendar.getInstance();
      yearSpinner = new JSpinner();
      calendar.get(Calendar.YEAR);
        
      // The bounds start as null (unbounded). select() installs startDate and endDate each time
      // the dialog opens.
      yearModel = new SpinnerDateModel(new Date(), null, null, Calendar.YEAR);
      yearSpinner.setModel(yearModel);
      JSpinner.DateEditor de = new JSpinner.DateEditor(yearSpinner, "yyyy");
      yearSpinner.setEditor(de);
      yearSpinner.addChangeListener(this);
        
      monthSpinner = new JSpinner();
      monthModel  = new CyclingMonthSpinnerModel();
      monthSpinner.setModel(monthModel);
      monthSpinner.addChangeListener(this);
        
      monthModel.setLinkedModel(yearModel);

      // Create an array of the names of the weekdays as day headers.
      days = new JLabel[7][7];

      for (int index = 0; index < 7; index++)
      {
         days[0][index] = new JLabel(DAYS[index], SwingConstants.RIGHT);
         days[0][index].setForeground(WEEK_DAYS_FOREGROUND);
      }

      // Add spacer and day numbers.
      for (int index = 1; index < 7; index++)
      {
         for (int jindex = 0; jindex < 7; jindex++)
         {
            days[index][jindex] = new JLabel(" ", SwingConstants.RIGHT);
            days[index][jindex].setForeground(DAYS_FOREGROUND);
            days[index][jindex].setBackground(SELECTED_DAY_BACKGROUND);
            days[index][jindex].setBorder(EMPTY_BORDER);
            days[index][jindex].addMouseListener(this);
         }
      }

      ok = new JButton(rb.getString("JDateChooser.ok.txt"));

      ok.addActionListener(this);
      cancel = new JButton(rb.getString("JDateChooser.cancel.txt"));

      cancel.addActionListener(this);
      // create days grid and add a focus listener
      daysGrid = new FocusablePanel(new GridLayout(7, 7, 5, 0));
      addFocusListener();
      daysGrid.addKeyListener(this);

      for (int index = 0; index < 7; index++)
      {
         for (int jindex = 0; jindex < 7; jindex++)
         {
            // Labels are added row by row, so the GridLayout cell order matches days[row][column].
            daysGrid.add(days[index][jindex]);
         }
      }
      daysGrid.setBackground(Color.white);
      daysGrid.setBorder(BorderFactory.createLoweredBevelBorder());
      JPanel daysPanel = new JPanel();
      daysPanel.add(daysGrid);

      JPanel buttons = new JPanel(new ButtonLayout());
      buttons.add(ok);
      buttons.add(cancel);
	  // This is called from the constructor, so an override runs before a subclass's own field
	  // initialisers.
	  setLayout(monthSpinner, yearSpinner, daysPanel, buttons);
   }


   /**
    * add focuslistener to the grid */  
   protected void addFocusListener()
   {
       daysGrid.addFocusListener(this);
   }

   /**
    * Sets the layout.<P>
	* @param monthSpinner The month spinner.
	* @param yearSpinner  The year spinner.
	* @param daysPanel    The wrapper member that contains the calendar.
	* @param buttons		 The buttons.
    */    
   protected void setLayout(JSpinner monthSpinner, JSpinner yearSpinner, JPanel daysPanel, JPanel buttons)
   {
   	  JPanel monthYear = new JPanel(new BorderLayout(20, 20));

     monthYear.add(monthSpinner, BorderLayout.CENTER);
     monthYear.add(yearSpinner, BorderLayout.EAST);

     Container dialog = getContentPane();
	 GridBag.addTo(dialog, monthSpinner, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10));
	 GridBag.addTo(dialog, yearSpinner,  1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10));

	 GridBag.addTo(dialog, daysPanel,    0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10));
	 GridBag.addTo(dialog, buttons,      0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 0, 10));
	 // pack() sizes the dialog to the finished layout before resizing is turned off.
	 pack();
	 setResizable(false);
  }
  
   /** * Gets the number of the selected day (-1 for nothing selected). */
   private int getSelectedDay()
   {
      return getSelectedDay(currentlySelectedDay);
   }

   /** * Helper method for JLabel (only return a day if it is not empty).
     * @param currentDay The day we want to check if it contains only a number.
     */
   private int getSelectedDay(JLabel currentDay)
   {
      int givenDay = -1;

      try
      {
         if (currentDay != null)
         {
         	 // Blank cells hold " ", which fails to parse, so padding cells and a missing day both
         	 // give -1.
         	 givenDay = Integer.parseInt(currentDay.getText());
         }
      }
      catch (NumberFormatException nfe){}

      return(givenDay);
   }

   /** * Sets the day newDay as the currently selected day, replacing the
     * previous current selection.
     * @param newDay The new Day which will be selected.
     */
   private void setSelected(JLabel newDay)
   {
   	  //Clear previous selection.
      if (currentlySelectedDay != null)
      {
         deselectDay(currentlySelectedDay);
         // Only the current day is taken out of the selection. Days added by ctrl-click or by a
         // range stay selected, so arrow-key moves leave them in place.
         if (selectedDays.contains(currentlySelectedDay))
         {
             selectedDays.remove(currentlySelectedDay);
         }
      }
      // set new selection
      currentlySelectedDay = newDay;
      selectDay(currentlySelectedDay);
   }

   /**
    * deselect a day
    * @param day (JLabel pointing to the day to be deselected).
    */   
   private void deselectDay(JLabel day)
   {
   	  day.setForeground(DAYS_FOREGROUND);
   	  day.setOpaque(false);
   	  day.setBorder(EMPTY_BORDER);
   }

   /**
    * select a day
    * @param day (JLabel pointing to the day to be selected).
    */
   private void selectDay(JLabel day)
   {
      day.setForeground(SELECTED_DAY_FOREGROUND);
      day.setOpaque(true);
      if (daysGrid.hasFocus())
      {
         day.setBorder(FOCUSED_BORDER);
      }
      selectedDays.add(day);
   }

   /** * Deselects all days in current month. */
   protected void deselectDays()
   {
       JLabel selectedDay = null;
       for (int index = 0; index < selectedDays.size(); index++)
       {
         selectedDay = (JLabel) selectedDays.get(index);
         deselectDay(selectedDay);
       }
       // currentlySelectedDay survives this clear. It stays the anchor for shift-click ranges and
       // the day that update() tries to reselect.
       selectedDays.clear();
   }

   private void toggleSelectedDay(JLabel day)
   {
      // Selection state is read from the label's foreground. It relies on selectDay and
      // deselectDay being the only places that set these colours.
      if (day.getForeground() == SELECTED_DAY_FOREGROUND)
      {
         deselectDay(day);
         if (selectedDays.contains(day))
         {
            selectedDays.remove(day);
         }
      }
      else // set selection
      {
         selectDay(day);
      }
   }
   
   /** * Adds the day newDay of the displayed month to the selection.
     * @param newDay The (int) day to be selected
	 */
   private void setSelectedDay(int newDay)
   {
      // Row 0 holds the weekday headers, so day numbers start at row 1. With offset 3 (the 1st
      // falls in column 3), day 10 is at position 10 + 3 - 1 = 12, which is row 12 / 7 + 1 = 2,
      // column 12 % 7 = 5.
      JLabel day = days[(newDay + offset - 1) / 7 + 1][(newDay + offset - 1) % 7];

      selectDay(day);
   }

   /**
    * sets the selected days in current month.
    * @param day JLabel referencing the previously selected day,
    * one end of the range.
    * @param newDay JLabel referencing the newly clicked day,
    * the other end of the range.
    */       
   private void setSelectedDays(JLabel day, JLabel newDay)
   {
      if (day != null)
      {
       	  int existingDay = Integer.parseInt(day.getText());
       	  int currentlySelectedDay =  Integer.parseInt(newDay.getText());
       	  int startDay = currentlySelectedDay;
       	  int endDay = existingDay;
       	  if ( existingDay < currentlySelectedDay) 
       	  {
       	      startDay = existingDay;
       	      endDay = currentlySelectedDay;
       	  }
       	  for (int index = startDay; index <= endDay; index++)
       	  {
       	  	  setSelectedDay(index);
       	  }
      }
   }   

   /** * Sets the day newDay of the displayed month as the currently
     * selected day.
     * @param newDay The (int) new day to be selected in the calendar.
     */
   private void setSelected(int newDay)
   {
      setSelected(days[(newDay + offset - 1) / 7 + 1][(newDay + offset - 1) % 7]);
    }
   
   /** *  Recalculates the day numbers for the selected month and year. Keeps old selection if possible. */   
   private void update()
   {
      // get currently selected day
      int iday = getSelectedDay();

      // reset all displayed days
      for (int index = 0; index < 7; index++)
      {
         // Only rows 1, 5 and 6 are blanked. Any month has at least 28 days, so rows 2 to 4 (grid
         // positions 7 to 27) are always overwritten by the fill loop below.
         days[1][index].setText(" ");
         days[5][index].setText(" ");
         days[6][index].setText(" ");
      }

      // recalculate day properties for new month
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      // The day of month was set to 1 just above. Without that, moving from the 31st into a 30-day
      // month would roll the lenient calendar into the following month.
      calendar.set(Calendar.MONTH, monthModel.getCurrentIndex());
      
      Calendar yearCal = Calendar.getInstance();
      yearCal.setTime(yearModel.getDate());
      calendar.set(Calendar.YEAR, yearCal.get(Calendar.YEAR));
      // Calendar.SUNDAY is 1, so offset 0 puts the 1st in column 0. The DAYS headers must start
      // with the Sunday initial to line up with the numbers.
      offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
      lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

      // fill in the days
      for (int index = 0; index < lastDay; index++)
      {
         days[(index + offset) / 7 + 1][(index + offset) % 7].setText(String.valueOf(index + 1));
      }

      // set selection if possible
      if (iday != -1)
      {
         // This keeps the old day number across a month change but clamps it to the new month. For
         // example, the 31st becomes the 30th in a 30-day month, or the 28th or 29th in February.
         if (iday > lastDay)
         {
            iday = lastDay;
         }

         setSelected(iday);
      }
   }

   // ***** Implementation of the various interfaces
   /**
    * Implementation of {@link java.awt.event.ActionListener.actionPerformed(java.awt.event.ActionEvent) ActionListener.actionPerformed(java.awt.event.ActionEvent)}. <P>
    * Closes the dialog and sets okClicked to true if the ok button was the source of the event.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Only the OK button sets the flag. Cancel and any other source just close the dialog.
      if (e.getSource() == ok) // ok was clicked
      {
          okClicked = true;
      }
      hide();
   }

   /**
    * Implementation of {@link java.awt.event.FocusListener.focusGained(java.awt.event.FocusEvent) FocusListener.focusGained(java.awt.event.FocusEvent)}.<P>
    * Is invoked when the DaysGrid gets focus.
    */
   public void focusGained(FocusEvent e)
   {
      // Reselecting redraws the focus border. selectDay draws the yellow border only while the
      // grid has focus, and deselectDay clears it.
      setSelected(currentlySelectedDay);
   }

   /**
    * Implementation of {@link java.awt.event.FocusListener.focusLost(java.awt.event.FocusEvent) FocusListener.focusLost(java.awt.event.FocusEvent)}.<P>
    * Is invoked when the DaysGrid lost focus.
    */
   public void focusLost(FocusEvent e)
   {
         if (selectedDays.contains(currentlySelectedDay))
         {
            setSelected(currentlySelectedDay);
         }
   }

   /**
    * Implementation of {@link java.awt.event.ItemListener.itemStateChanged(java.awt.event.ItemEvent) ItemListener.itemStateChanged(java.awt.event.ItemEvent)}.<P>
    * Updates the displayed days.
    */
   public void itemStateChanged(ItemEvent e)
   {
      // update fields
      update();
   }

   /**
       * @see        javax.swing.event.ChangeListener.stateChanged(javax.swing.event.ChangeEvent)
    */
   public void stateChanged(ChangeEvent changeEvent) {
       // Any month or year change drops the whole selection. update() then reselects only the
       // previous current day number, clamped to the new month.
       deselectDays();//remove the selected days when the month or year is modified
       update();
   }       
   
   /**
    * Implementation of {@link java.awt.event.KeyListener.keyPressed(java.awt.event.KeyEvent) KeyListener.keyPressed(java.awt.event.KeyEvent)}.<P>
    * Used to support the following keys:<UL>
    *  <LI>Key Right - Selects the next day.</LI>
    *  <LI>Key Left  - Selects the previous day.</LI>
    *  <LI>Key Up    - Selects the same day of the previous week.</LI>
    *  <LI>Key Down  - Selects the same day of the next week.</LI>
    * </UL>
    */
   public void keyPressed(KeyEvent e)
   {
      int iday = getSelectedDay();

      switch (e.getKeyCode())
      {
         case KeyEvent.VK_LEFT:
          {
             if (iday > 1)
             {
                setSelected(iday - 1);
             }

             break;
          }

         case KeyEvent.VK_RIGHT:
          {
             if (iday < lastDay)
             {
                setSelected(iday + 1);
             }

             break;
          }

         case KeyEvent.VK_UP:
          {
             // Up and down moves are taken only if the target stays inside the displayed month.
             // Left and right stop at the 1st and at lastDay.
             if (iday > 7)
             {
                setSelected(iday - 7);
             }

             break;
          }

         case KeyEvent.VK_DOWN:
          {
             if (iday <= lastDay - 7)
             {
                setSelected(iday + 7);
             }

             break;
          }
      }
   }


    /**
     * returns true if more than one day can be selected by the user
     * @return true if more than one day can be selected by the user, false otherwise
     */
   protected boolean isMultiSelectionAllowed()
   {
   		return isMultiSelectionAllowed;
   }

   /**
    * allows more than one days to be selected
    */
   public void setMultiSelectionAllowed(boolean isAllowed)
   {
   		isMultiSelectionAllowed = isAllowed;
   }

   /**
    * Implementation of {@link java.awt.event.KeyListener.keyTyped(java.awt.event.KeyEvent) KeyListener.keyTyped(java.awt.event.KeyEvent)}.<P>
    * Not used in this implementation.
    */
   public void keyTyped(KeyEvent e)
   {
   }

   /**
    * Implementation of {@link java.awt.event.KeyListener.keyReleased(java.awt.event.KeyEvent) KeyListener.keyReleased(java.awt.event.KeyEvent)}.<P>
    * Not used in this implementation. 
	*/   
   public void keyReleased(KeyEvent e)
   {
   }

   /**
    * Implementation of {@link java.awt.event.MouseListener.mousePressed(java.awt.event.MouseEvent) MouseListener.mousePressed(java.awt.event.MouseEvent)}.<P>
    * Not used in this implementation.
    */
   public void mousePressed(MouseEvent e)
   {
   }

   /**
    * Implementation of {@link java.awt.event.MouseListener.mouseReleased(java.awt.event.MouseEvent) MouseListener.mouseReleased(java.awt.event.MouseEvent)}.<P>
    * Not used in this implementation.
    */
   public void mouseReleased(MouseEvent e)
   {
   }

   /**
    * Handles a mouseClicked event on one of the JLabels holding the
    * numbers of the days. It will update the selected day properly. * Implementation of MouseListener,
    */
   public void mouseClicked(MouseEvent e)
   {
      JLabel newDay = (JLabel) e.getSource();
      // " " is the placeholder text given to padding cells in construct() and update(), so clicks
      // outside the month are ignored.
      if (!newDay.getText().equals(" ")) // don't allow an empty day to be selected
      {
         // getModifiersEx() is matched exactly. 64 equals InputEvent.SHIFT_DOWN_MASK and 128
         // equals InputEvent.CTRL_DOWN_MASK, so shift or ctrl held together with any other
         // modifier falls through to a plain single selection.
         if ((e.getModifiersEx() == 64) && isMultiSelectionAllowed()) // select range
         {
             deselectDays(); // clear previous selection
             // currentlySelectedDay is the range anchor and is not moved by a range click, so
             // repeated shift-clicks all extend from the same day. With no anchor, nothing is
             // selected.
             setSelectedDays(currentlySelectedDay,newDay);
         }
         else if ((e.getModifiersEx() == 128) && isMultiSelectionAllowed()) // toggle
         {
             toggleSelectedDay(newDay);
         }
         else // usual selection
         {
             deselectDays(); // clear previous selection
             setSelected(newDay);
         }
      }
      // Focus is requested even after a click on a blank cell, so the arrow keys keep acting on
      // the grid.
      daysGrid.requestFocus();
   }

   /**
    * Implementation of MouseListener. Not used in this implementation.
    */
   public void mouseEntered(MouseEvent e)
   {
   }

   /* ---------------------------------------------------------------------
    * Implementation of MouseListener
    * ------------------------------------------------------------------ */
   public void mouseExited(MouseEvent e)
   {
   }

   /**
    * Creates a new JDateChooser for choosing a day(s).<br>
    * The parent dialog and the dialog title must be specified (although the
    * latter may be null/empty).
    * @param parent The parent dialog of this dialog.
    * @param title The title of this dialog.
	* @param isMultiSelectionAllowed Allows multiple selection of dates.
    */
   public JDateChooser(Dialog parent, String title, boolean isMultiSelectionAllowed)
   {
      super(parent, title, true);
      setMultiSelectionAllowed(isMultiSelectionAllowed);
      construct();
   }
   
   /**
    * Creates a new JDateChooser for choosing a day(s).<br>
    * The parent dialog must be specified (no title is needed).
    * @param parent The parent dialog of this dialog.
	* @param isMultiSelectionAllowed Allows multiple selection of dates.
    */   
   public JDateChooser(Dialog parent, boolean isMultiSelectionAllowed)
   {
      super(parent, true);
      setMultiSelectionAllowed(isMultiSelectionAllowed);
      construct();
   }
    

   /**
    * Creates a new JDateChooser for choosing a day(s).<br>
    * The parent frame and the dialog title must be specified (although the
    * latter may be null/empty).
    * @param parent The parent frame of this dialog.
    * @param title The title of this dialog.
	* @param isMultiSelectionAllowed Allows multiple selection of dates.
    */
   public JDateChooser(Frame parent, String title, boolean isMultiSelectionAllowed)
   {
      super(parent, title, true);
      setMultiSelectionAllowed(isMultiSelectionAllowed);
      construct();
   }
   
   /**
    * Creates a new JDateChooser for choosing a day(s).<br>
    * The parent frame must be specified.
    * @param parent The parent frame of this dialog.
	* @param isMultiSelectionAllowed Allows multiple selection of dates.
    */   
   public JDateChooser(Frame parent, boolean isMultiSelectionAllowed)
   {
      super(parent, true);
      setMultiSelectionAllowed(isMultiSelectionAllowed);
      construct();
   }
   
   
   /**
    * Opens the dialog, initialise with the given date (month and year of that date, and the date itself). <br>
    * The method returns after the dialog closed with <code>hide()</code>
    * and returns the selected date(s) if OK was clicked, an empty array otherwise.
    * @param date The initial date.
    * @return (Date[]) The Array of selected Date.
    */


   public Date[] select(Date date)
   {
   	  // get still some calendar props
      calendar.setTime(date);
      int _day = calendar.get(Calendar.DAY_OF_MONTH);
      int _month = calendar.get(Calendar.MONTH);
      int _year = calendar.get(Calendar.YEAR);
      Calendar inputYear = Calendar.getInstance();
      // Only the year of this Calendar is used, because the spinner steps by year and update()
      // reads only the year.
      inputYear.set(Calendar.YEAR, _year);
      
      yearModel.setStart(startDate);
      yearModel.setEnd(endDate);
      // Each setValue may fire stateChanged, which clears the selection and redraws. The explicit
      // update() and setSelected(_day) below set the final state.
      yearModel.setValue(inputYear.getTime());
      
      monthModel.setValue(monthModel.getValueAt(_month));

      // update calendar and show it
      update();
      setSelected(_day);

      // show() blocks on this modal dialog until actionPerformed calls hide(), so the flag must be
      // reset before showing.
      okClicked = false;
      show();

      Date[] selectedDates;
		
      // Cancel or closing the window gives an empty array, never null.
      if (!okClicked)
      {
         selectedDates = new Date[0];
      }
      else
      {
         selectedDates = getSelectedDays();
      }
      return(selectedDates);
   }
	
	/**
	 * Sets the endDate bound of this calendar dialog.<p>
	 * @param date (Date).
	 */
	public void setEndDate(Date date)
	{
		this.endDate = date;
	}
	
	/**
	 * Sets the startDate bound of this calendar dialog.<p>
	 * @param date (Date).
	 */
	public void setStartDate(Date date)
	{
		this.startDate = date;
	}
   
   /** * Returns the set of selected days as an array.
     * @return (Date[]) The Array of selected Date.
     */
   public Date[] getSelectedDays()
   {
        Object[] days = getSelectedList().toArray();
        Date[] selectedDays = new Date[days.length];
        for (int index=0; index<days.length; index++)
        {
          selectedDays[index] = (Date) days[index];
        }
   	    return(selectedDays);
   }
  
   /**
    * Returns the list of all selected days as Dates.<P>
    * @return (List) A List of the selected days as Date objects.
    */  
   protected List getSelectedList()
   {
       List list = new ArrayList();
       // By default returns a Date.
       Calendar calendar = Calendar.getInstance();
       for (int index = 0; index<selectedDays.size(); index++)
       {
	     // One Calendar taken at call time is reused, so every returned Date carries the current
	     // time of day. The list follows selection order, not date order.
	     calendar.set(Calendar.DAY_OF_MONTH, getSelectedDay((JLabel) selectedDays.get(index)));
         calendar.set(Calendar.MONTH, monthModel.getCurrentIndex());
         Calendar yearCal = Calendar.getInstance();
         yearCal.setTime(yearModel.getDate());
         calendar.set(Calendar.YEAR, yearCal.get(Calendar.YEAR));
         list.add(calendar.getTime());
      }
      return(list);
    }  
  
  /**
   * Returns the boolean value indicating that multiple days have beed selected.<P>
   * @return (boolean)
   */
  protected boolean isMultipleDaysSelected()
  {
     boolean isSelected = false;
     // More than one selected day counts only while multi-selection is allowed.
     if (isMultiSelectionAllowed() && (selectedDays.size() > 1))  
     {
     	isSelected = true;
     }
     return (isSelected);
  }
  
  protected boolean isDaySelected()
  {
     return (selectedDays.size() != 0);
  }  
   
   /** * {@inheritDoc}.
    * @see CalendarChoosable#select()
    * @return (Date[])
    */
    public Date[] select()
    {
    	return (select(new Date()));
    }	
   // ***** Main method

   /** * The main method. It creates a JDateChooser and opens it
     * with the current date. * @param args Arguments from the command line.
     */
   public static void main(String[] args)
   {
   	  JFrame frame = new JFrame("Month Chooser");
      JDateChooser dialog = new JDateChooser(frame, true);
      dialog.select();
   }
}
