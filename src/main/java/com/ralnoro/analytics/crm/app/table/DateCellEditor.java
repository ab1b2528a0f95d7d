package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.utils.DatePicker;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JTable;

/**
 * Defines a simple button-based editor used to present a calendar for date
 * selection.
 */
public class DateCellEditor extends ButtonCellEditor {
   /**
    * Default constructor.
    */
   public DateCellEditor() {
      // The button shows the Date.gif icon and is sized to it.
      super(AppHelper.getIcon("res/Date.gif"));
   }

   /**
    * Launches the calendar and sets the cell's date value.
    */
   public void actionPerformed(ActionEvent e) {
      Frame mainFrame = SwingUtil.getMainFrame(getEditor());
      Point p = getButtonLocationOnScreen();
      // The value may be the original Date or edited text. If it cannot be parsed, the calendar
      // receives null.
      Date curDate = convertValueToDate(getCellEditorValue());
      Date selDate = DatePicker.showCalendar(mainFrame, p.x, p.y, curDate);
               
      if (selDate != null) {
         // The chosen date is stored as formatted text, so the table receives a String, not a
         // Date.
         setCellEditorValue(convertValueToString(selDate));
         stopCellEditing();
      } else {
         // A null result from the calendar cancels the edit, leaving the cell's previous value.
         cancelCellEditing();
      }
   }
   
   /**
    * The field is editable, so dates can also be typed.
    */
   protected boolean isEditable(JTable table, Object value, boolean isSelected, int row, int column) {
      return true;
   }

   /**
    * Converts the value to a Date, or returns null if it cannot be converted.
    */
   protected Date convertValueToDate(Object value) {
      Date rval = null;

      // Text that fails to parse yields null.
      if (value instanceof String) {
         try {
            rval = TextFormatter.parseDate((String)value);
         } catch (ParseException pe) {
         }
      } else if (value instanceof Date) {
         rval = (Date)value;
      }
      
      return rval;
   }
}
