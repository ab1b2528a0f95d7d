/*
 * Stand-in for the platform's calendar dialog (com.ralnoro.swing.visuals.CalendarDialog): a modal dialog whose panel
 * picks a date (a date spinner here) and tells whether OK closed it.
 */
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class CalendarDialog extends JDialog
{
    private final CalendarPanel panel = new CalendarPanel();

    public CalendarDialog(Frame owner, String title) {
        super(owner, title, true);
        getContentPane().add(panel);
        pack();
    }

    public CalendarPanel getPanel() {
        return panel;
    }

    /** The date picker of the dialog. */
    public class CalendarPanel extends JPanel
    {
        private final SpinnerDateModel model = new SpinnerDateModel();
        private boolean ok;
        private int weekStartingDay = Calendar.SUNDAY;

        CalendarPanel() {
            super(new BorderLayout());
            JSpinner spinner = new JSpinner(model);
            spinner.setEditor(new JSpinner.DateEditor(spinner, "yyyy-MM-dd"));
            add(spinner, BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton okButton = new JButton("OK");
            JButton cancel = new JButton("Cancel");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ok = true;
                    dispose();
                }
            });
            cancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            buttons.add(okButton);
            buttons.add(cancel);
            add(buttons, BorderLayout.SOUTH);
        }

        public void setCurrentDate(Calendar date) {
            model.setValue(date.getTime());
        }

        public void setSelectedDate(Calendar date) {
            model.setValue(date.getTime());
        }

        public Calendar getSelectedDate() {
            Calendar c = new GregorianCalendar();
            c.setTime((Date) model.getValue());
            return c;
        }

        public void setWeekStartingDay(int day) {
            weekStartingDay = day;
        }

        public void redraw() {
            repaint();
        }

        public boolean okClicked() {
            return ok;
        }
    }
}
