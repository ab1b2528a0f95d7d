/*
 * Stand-in for the platform scheduler's time event panel (com.ralnoro.scheduler.visuals.swing.TimeEventPanel): a small
 * working replacement on Swing. It edits a time event as a daily recurrence: the start date, and the hour and minute
 * of the run. Only the members that the model-management client calls.
 */
package com.ralnoro.scheduler.visuals.swing;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

import com.ralnoro.scheduler.model.DailyRecurrence;
import com.ralnoro.scheduler.model.TimeEventInfo;

public class TimeEventPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final TimeEventInfo event;
    private final JSpinner startDate = new JSpinner(new SpinnerDateModel());
    private final JSpinner hours = new JSpinner(new SpinnerNumberModel(0, 0, 23, 1));
    private final JSpinner minutes = new JSpinner(new SpinnerNumberModel(0, 0, 59, 1));

    public TimeEventPanel(Frame owner, TimeEventInfo event)
    {
        super(new GridLayout(3, 2, 5, 5));
        this.event = event == null ? new TimeEventInfo() : event;
        startDate.setEditor(new JSpinner.DateEditor(startDate, "yyyy-MM-dd"));
        if (this.event.getRecurrence() instanceof DailyRecurrence && ((DailyRecurrence) this.event.getRecurrence()).getStartDate() != null)
        {
            startDate.setValue(((DailyRecurrence) this.event.getRecurrence()).getStartDate().getTime());
        }
        hours.setValue(Integer.valueOf(firstNumber(this.event.getHours())));
        minutes.setValue(Integer.valueOf(firstNumber(this.event.getMinutes())));
        add(new JLabel("Start date"));
        add(startDate);
        add(new JLabel("Hour"));
        add(hours);
        add(new JLabel("Minute"));
        add(minutes);
    }

    private static int firstNumber(String text)
    {
        try
        {
            return text == null ? 0 : Integer.parseInt(text.split(",")[0].trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** Whether the panel holds a time event: a start date (the spinners keep the hour and minute in range). */
    public boolean validateData()
    {
        return startDate.getValue() instanceof Date;
    }

    /** The time event that the panel holds: a daily run from the start date at the hour and minute chosen. */
    public TimeEventInfo getEvent()
    {
        Calendar start = new GregorianCalendar();
        start.setTime((Date) startDate.getValue());
        DailyRecurrence recurrence = new DailyRecurrence();
        recurrence.setStartDate(start);
        event.setRecurrence(recurrence);
        event.setHours(String.valueOf(hours.getValue()));
        event.setMinutes(String.format("%02d", (Integer) minutes.getValue()));
        return event;
    }
}
