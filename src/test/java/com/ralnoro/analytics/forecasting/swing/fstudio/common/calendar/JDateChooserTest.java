/*
 * Drives the modal JDateChooser from Swing timers. The timers wait until the chooser shows, then
 * ctrl-click day labels, send a focus loss or press Ok or Cancel. Meanwhile the test thread waits
 * in select for the dates it returns. Helpers find buttons and labels by exact text.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class JDateChooserTest {

  /**
   * Depth-first search for a button with exactly this text, or null when there is none.
   */
  private static AbstractButton button(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
      if (child instanceof Container) {
        AbstractButton b = button((Container) child, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  /**
   * Depth-first search for a label with exactly this text; for example, "17" finds the grid's day
   * 17.
   */
  private static JLabel label(Container c, String text) {
    for (Component child : c.getComponents()) {
      if (child instanceof JLabel && text.equals(((JLabel) child).getText())) return (JLabel) child;
      if (child instanceof Container) {
        JLabel l = label((Container) child, text);
        if (l != null) return l;
      }
    }
    return null;
  }

  /**
   * Builds a single click with Ctrl held on the day's label and passes it straight to the
   * chooser's mouseClicked method, without going through the event queue.
   */
  private static void ctrlClick(JDateChooser chooser, String day) {
    JLabel l = label(chooser.getContentPane(), day);
    chooser.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, InputEvent.CTRL_DOWN_MASK, 1, 1, 1, false));
  }

  /**
   * The timer fires every 300 ms on the event thread. It stops and presses the button only once
   * the chooser is showing, which happens while select, called next, waits for an answer.
   */
  private static Date[] selectAndPress(JDateChooser chooser, Date date, String buttonText) {
    Timer press = new Timer(300, e -> {
      if (chooser.isShowing()) {
        ((Timer) e.getSource()).stop();
        button(chooser.getContentPane(), buttonText).doClick();
      }
    });
    press.start();
    return chooser.select(date);
  }

  @Test
  void okGivesTheDayTheChooserOpenedOnAndCancelGivesNone() {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    JFrame frame = new JFrame();
    try {
      JDateChooser chooser = new JDateChooser(frame, true);
      // Ok without any change returns only the day the chooser opened on, 17 March 2003.
      Date[] days = selectAndPress(chooser, new GregorianCalendar(2003, Calendar.MARCH, 17).getTime(), "Ok");
      assertEquals(1, days.length);
      Calendar picked = Calendar.getInstance();
      picked.setTime(days[0]);
      assertEquals(2003, picked.get(Calendar.YEAR));
      assertEquals(Calendar.MARCH, picked.get(Calendar.MONTH));
      assertEquals(17, picked.get(Calendar.DAY_OF_MONTH));

      // Cancel on the same chooser returns an empty array, not null.
      assertEquals(0, selectAndPress(chooser, new Date(), "Cancel").length);
    } finally {
      frame.dispose();
    }
  }

  @Test
  void currentDayDeselectedWithCtrlStaysOutAfterTheGridLosesFocus() throws Exception {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    JFrame frame = new JFrame();
    try {
      JDateChooser chooser = new JDateChooser(frame, true);
      // A step counter in an array lets the timer lambda act differently on its first and second
      // firing.
      int[] step = {0};
      Timer press = new Timer(300, e -> {
        if (!chooser.isShowing()) return;
        // The first firing ctrl-clicks 18 and returns. The second ctrl-clicks 17, the day the
        // chooser opened on, sends a focus loss from that label and presses Ok.
        if (step[0]++ == 0) {
          ctrlClick(chooser, "18");
          return;
        }
        ((Timer) e.getSource()).stop();
        ctrlClick(chooser, "17");
        chooser.focusLost(new FocusEvent(label(chooser.getContentPane(), "17"), FocusEvent.FOCUS_LOST));
        button(chooser.getContentPane(), "Ok").doClick();
      });
      press.start();
      Date[] days = chooser.select(new GregorianCalendar(2003, Calendar.MARCH, 17).getTime());
      assertEquals(1, days.length);
      Calendar picked = Calendar.getInstance();
      picked.setTime(days[0]);
      // Only 18 comes back, so the deselection of 17 survived the focus loss.
      assertEquals(18, picked.get(Calendar.DAY_OF_MONTH));
    } finally {
      frame.dispose();
    }
  }
}
