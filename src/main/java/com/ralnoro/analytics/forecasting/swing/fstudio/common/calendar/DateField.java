/*
 * Read-only text field paired with a toolbar button that opens a shared date chooser dialog. The
 * chosen date is stored and shown in the field through a DateFormat. Because the field cannot be
 * typed in, setDate, reset and the chooser action are the only ways the date changes, and each one
 * redraws the text through update(). All instances share one chooser dialog and, unless a format
 * is given, one default month/day/year format.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.calendar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class DateField extends JComponent {
    private DateFormat  _format;
    private Date        _dateSelection;
    private static final DateFormat _defaultFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static final JDateChooser DATE_CHOOSER = new JDateChooser((JFrame)null, "", false);
    /**
     * Class loader used to find the calendar icon image.
     */
    ClassLoader cl = getClass().getClassLoader();
    private JTextField  _field;
    private JButton     _chooseBtn;

    public DateField() {
        this(null, null, null);
    }

    public DateField(DateFormat format) {
        this(null, format, null);
    }

    public DateField(Date date) {
        this(date, null, null);
    }

    /**
     * A null date gives an empty field, a null format falls back to the shared default, and a null
     * action installs DateChooserAction.
     */
    public DateField(final Date date, DateFormat format, AbstractAction dateChooserAction) {

        if (format != null) {
            _format = format;
        } else {
            _format = _defaultFormat;
        }
        _field = new JTextField();
        _field.setEditable(false); // Only allow dates to enter through the Calendar

        JToolBar calTool = new JToolBar();
        calTool.setFloatable(false);

        if (dateChooserAction == null) {
            dateChooserAction = new DateChooserAction();
        }
        // JToolBar.add builds a button from the action and returns it; the button is kept so its
        // icon, focus listeners, client properties and enabled state can be set later.
        _chooseBtn = calTool.add(dateChooserAction);
        _chooseBtn.setIcon(new ImageIcon(cl.getResource("images/calendar.gif")));

        setLayout(new BorderLayout(5, 5));
        add(_field, BorderLayout.CENTER);
        add(calTool, BorderLayout.EAST);

        // Runs last because update() needs both the field and the format to exist.
        setDate(date);
    }

    public DateFormat getFormat() {
        return _format;
    }

    /**
     * A null format is ignored; a new format redraws the current date at once.
     */
    public void setFormat(DateFormat format) {
        if (format != null) {
            _format = format;
            update();
        }
    }

    /**
     * Listeners are also passed to the button and the field, since those children are what take
     * focus. The null checks let this run before the children exist.
     */
    public void addFocusListener(FocusListener fl) {
        super.addFocusListener(fl);

        if (_chooseBtn != null) {
            _chooseBtn.addFocusListener(fl);
        }
        if (_field != null) {
            _field.addFocusListener(fl);
        }
    }

    /**
     * Client properties go to both children, not to this component.
     */
    public void putProperty(Object key, Object value) {
        _chooseBtn.putClientProperty(key, value);
        _field.putClientProperty(key, value);
    }

    public Date getDate() {
        return _dateSelection;
    }

    /**
     * Only the chooser button is toggled; the field is already not editable, and this component's
     * own enabled flag is left unchanged.
     */
    public void setEnabled(boolean enabled) {
        _chooseBtn.setEnabled(enabled);
    }

    public void reset() {
        _dateSelection = null;
        update();
    }

    public void setDate(Date date) {
        _dateSelection = date;
        update();
    }

    /**
     * With no date selected the field shows an empty string.
     */
    private void update() {
        if (_dateSelection != null) {
            _field.setText(_format.format(_dateSelection));
        } else {
            _field.setText("");
        }
    }

    /**
     * All three sizes come from the text field alone, so the toolbar button is not counted.
     */
    public Dimension getMinimumSize() {
        return _field.getMinimumSize();
    }

    public Dimension getPreferredSize() {
        return _field.getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return _field.getMaximumSize();
    }


    /**
     * Opens the shared chooser, preset to the current date when there is one, and keeps only the
     * first date it returns.
     */
    class DateChooserAction extends AbstractAction {
    	Date selectDate;
        public void actionPerformed(ActionEvent e) {
            // the DATE_CHOOSER is a Singleton; use the same instance, rather than instantiate a new one.
            DATE_CHOOSER.setLocationRelativeTo(DateField.this);
            // An empty array from the chooser means no date was picked, so selectDate becomes null
            // and the current date stays.
            Date[] selectedDateSet = new Date[0];
            if (_dateSelection == null) {
            	selectedDateSet = DATE_CHOOSER.select();
            	if (selectedDateSet.length == 0){
            		selectDate = null;
            	}
            	else{
            		selectDate = selectedDateSet[0];
            	}
            } else {
            	selectedDateSet =  DATE_CHOOSER.select(_dateSelection);
            	if (selectedDateSet.length == 0){
            		selectDate = null;
            	}
            	else{
            		selectDate = selectedDateSet[0];
            	}
            	
            }
            // setDate runs only for a non-null date that differs from the current one. Picking the
            // same date or returning nothing leaves the field as it was.
            if ((selectDate != null) && !selectDate.equals(_dateSelection)) {
                setDate(selectDate);
            }
        }
    }

} // End. DateField
