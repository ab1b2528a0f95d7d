/*
 * Shows a date as text in a read-only field next to a toolbar button whose action, by default a
 * DateChooserAction, opens a date chooser shared by every DateField. The chosen date flows back
 * through setDate, and setDate, reset and both setFormat overloads all end in update, which
 * rewrites the field's text from _dateSelection and _format. The constructor must create _field
 * before its final setDate call, because update writes to it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.calendar;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Formatted date display field with option for user-selection via a calendar
 * button.
 */
public class DateField extends JComponent
{
    private Format _format;
    private Date   _dateSelection;
    private static final DateFormat _defaultFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * One chooser instance is shared by all DateField objects; each action moves it next to the
     * field that opened it.
     */
    private static final JDateChooser DATE_CHOOSER =
        new JDateChooser ((JFrame) null, "", false);
    /**
     * Field initializers run before the constructor body, so cl is ready when the icon resource is
     * loaded.
     */
    ClassLoader cl = getClass().getClassLoader();
    private JTextField _field;
    private JButton    _chooseBtn;

    public DateField()
    {
        this (null, null, null);
    }

    public DateField(DateFormat format)
    {
        this (null, format, null);
    }

    public DateField(Date date)
    {
        this (date, null, null);
    }

    public DateField(
        Date                date,
        DateFormat          format,
        AbstractAction      dateChooserAction)
    {
        if (format != null)
        {
            _format = format;
        }
        else
        {
            // Set default dateformat
            _format = _defaultFormat;
        }

        _field = new JTextField();
        _field.setEditable(false);        // User *cannot* change field

        // Insert date chooser button and listener
        JToolBar calTool = new JToolBar();
        calTool.setFloatable(false);

        // A caller-supplied action replaces the default chooser, so the field's date then changes
        // only if that action calls setDate.
        if (dateChooserAction == null)
        {
            // Use default action
            dateChooserAction = new DateChooserAction();
        }
        _chooseBtn = calTool.add(dateChooserAction);
        _chooseBtn.setIcon(new ImageIcon(cl.getResource("images/Date.gif")));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(_field, BorderLayout.CENTER);
        panel.add(calTool, BorderLayout.EAST);
        add(panel);

        // Called last, after _format and _field are set, since update needs both; a null date
        // leaves the text empty.
        setDate(date);
    }

    public Format getFormat()
    {
        return _format;
    }

    /**
     * Unlike the DateFormat overload, this one refreshes the text even when format is null and the
     * old format is kept.
     */
    public void setFormat(Format format)
    {
        if (format != null)
        {
            _format = format;
        }
        update();
    }

    public void setFormat(DateFormat format)
    {
        if (format != null)
        {
            _format = format;
            update();
        }
    }

    @Override
    public void addFocusListener(FocusListener fl)
    {
        super.addFocusListener(fl);

        // The null checks skip children that the constructor has not created yet.
        if (_chooseBtn != null)
        {
            _chooseBtn.addFocusListener(fl);
        }

        if (_field != null)
        {
            _field.addFocusListener(fl);
        }
    }

    public void putProperty(Object key, Object value)
    {
        _chooseBtn.putClientProperty(key, value);
        _field.putClientProperty(key, value);
    }

    public Date getDate()
    {
        return this._dateSelection;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Only the button changes; the text field is never editable, so it needs no toggling.
        _chooseBtn.setEnabled(enabled);
    }

    public void reset()
    {
        _dateSelection = null;
        update();
    }

    public void setDate(Date date)
    {
        _dateSelection = date;
        update();
    }

    private void update()
    {
        // A null selection, for example after reset, shows an empty string instead of being passed
        // to the format.
        if (_dateSelection != null)
        {
            _field.setText(_format.format(_dateSelection));
        }
        else
        {
            _field.setText("");
        }
    }

    // Sizes follow those of the text field
    @Override
    public Dimension getMinimumSize()
    {
        // Sizes come from the text field alone, so the button's width is not counted.
        return _field.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
        return _field.getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize()
    {
        return _field.getMaximumSize();
    }

    class DateChooserAction extends AbstractAction
    {
        Date  selectDate;

        public void actionPerformed(ActionEvent e)
        {
            DATE_CHOOSER.setLocationRelativeTo(DateField.this); // Center it
            Date dates[] = new Date[0];
            // With a current selection, the chooser is opened on that date; otherwise it opens
            // with no date given.
            if (_dateSelection == null)
            {
                dates = DATE_CHOOSER.select();
                // An empty result array leaves selectDate null, so the current selection is kept.
                if (dates.length == 0)
                {
                    selectDate = null;
                }
                else
                {
                    selectDate = dates[0];
                }
            }
            else
            {
                dates = DATE_CHOOSER.select(_dateSelection);
                if (dates.length == 0)
                {
                    selectDate = null;
                }
                else
                {
                    selectDate = dates[0];
                }
            }

            // Only the first returned date is used; choosing the date already shown skips setDate,
            // so the text is not rewritten.
            if ((selectDate != null) && (!selectDate.equals(_dateSelection)))
            {
                setDate(selectDate);
            }
        }
    }

} // End of class DateField
