/*
 * Checks that OtherviewListCellRenderer gives different label text to time elements on 3 and 10
 * March 2020, so the text tells apart dates one week apart within one month.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;

import java.util.Calendar;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class OtherviewListCellRendererTest {

  /**
   * Builds a time element at 10:00 GMT on the given March 2020 day; clear() first drops leftover
   * milliseconds so the instant is exact.
   */
  private static TimeElement at(int day) {
    Calendar cal = GMTCalendar.getInstance();
    cal.clear();
    cal.set(2020, Calendar.MARCH, day, 10, 0, 0);
    return new TimeElement(cal.getTimeInMillis(), true, true);
  }

  @Test
  void datesAWeekApartInOneMonthShowDifferently() {
    OtherviewListCellRenderer renderer = new OtherviewListCellRenderer(null);
    JList list = new JList();
    String first = ((JLabel) renderer.getListCellRendererComponent(list, at(3), 0, false, false)).getText();
    String second = ((JLabel) renderer.getListCellRendererComponent(list, at(10), 1, false, false)).getText();
    // Only the texts' difference is checked, not their format.
    assertNotEquals(first, second);
  }
}
