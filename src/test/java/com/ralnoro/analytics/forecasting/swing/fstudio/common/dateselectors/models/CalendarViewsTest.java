/*
 * Exercises the date-selector models and views in GMT: the day grid of a month, the days of a
 * ten-day interval, and the semi-year calendar dialog opened without a parent frame. The two view
 * tests need a display and are skipped in a headless run.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.DayOfWeekModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.DayOfWeekView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.SemiYearCalendarView;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class CalendarViewsTest {

  /**
   * Builds midnight GMT on the first of the given zero-based month; clear() first drops every
   * field, so only year, month and day are set.
   */
  private static Date firstOf(int year, int month) {
    Calendar cal = GMTCalendar.getInstance();
    cal.clear();
    cal.set(year, month, 1);
    return cal.getTime();
  }

  @Test
  void monthGridStartsOnTheSundayBeforeTheFirst() {
    // 1 January 2004 was a Thursday
    int[] days = new DayInterval(IntervalPeriodUtil.getInstance(), firstOf(2004, Calendar.JANUARY), 1, 1).getDayValuesForMonth();
    // The grid starts on a Sunday, four days before the Thursday, so it leads with 28 to 31 of the
    // previous month.
    assertArrayEquals(new int[] {28, 29, 30, 31, 1, 2, 3}, Arrays.copyOf(days, 7));
    // The grid is expected to end on the month's own last day, 31, with no days of February after
    // it.
    assertEquals(31, days[days.length - 1]);
  }

  @Test
  void tendayViewSelectsTheFirstTenDays() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    DayOfWeekModel model = new DayOfWeekModel(
        new TendayInterval(IntervalPeriodUtil.getInstance(), firstOf(2007, Calendar.MAY), 1, 1).getTimeElements());
    // The view is built only for its effect on the model: the selection is read from the model
    // afterwards.
    new DayOfWeekView(model);
    int[] selected = model.getSelectedIndices();
    assertEquals(10, selected.length);
    // Indices map to day values, so a ten-day period starting on 1 May should cover days 1 to 10.
    assertEquals(1, model.getIndiceValue(selected[0]));
    assertEquals(10, model.getIndiceValue(selected[9]));
  }

  @Test
  void calendarDialogWithoutAMainFrameOpens() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    SemiYearCalendarView view = new SemiYearCalendarView("", IntervalPeriodUtil.getInstance(), new Date(), null, 1, 1, true, false);
    // the dialog is modal: it is closed, once it shows, to let show return
    boolean[] shown = {false};
    // The Swing timer fires on the event thread every 200 ms while the modal dialog blocks show;
    // it disposes every showing window and records that one appeared.
    Timer closer = new Timer(200, e -> {
      for (Window w : Window.getWindows()) if (w.isShowing()) { shown[0] = true; w.dispose(); }
    });
    closer.start();
    // The preemptive timeout runs show in another thread and fails after 30 seconds if the dialog
    // never closes.
    assertTimeoutPreemptively(Duration.ofSeconds(30), view::show);
    closer.stop();
    assertTrue(shown[0]);
  }
}
