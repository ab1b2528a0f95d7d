package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class JDateChooserTest {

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
      Date[] days = selectAndPress(chooser, new GregorianCalendar(2003, Calendar.MARCH, 17).getTime(), "Ok");
      assertEquals(1, days.length);
      Calendar picked = Calendar.getInstance();
      picked.setTime(days[0]);
      assertEquals(2003, picked.get(Calendar.YEAR));
      assertEquals(Calendar.MARCH, picked.get(Calendar.MONTH));
      assertEquals(17, picked.get(Calendar.DAY_OF_MONTH));

      assertEquals(0, selectAndPress(chooser, new Date(), "Cancel").length);
    } finally {
      frame.dispose();
    }
  }
}
