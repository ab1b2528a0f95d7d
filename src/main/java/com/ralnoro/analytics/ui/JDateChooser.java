/*
 * Provides a date-entry component made of a text field with a button, which opens a modal dialog
 * holding a month chooser, a day grid and a today button. The text field holds the editable text
 * and _selectedDate holds the last accepted date. setSelectedDate is the single path that accepts
 * a date: it compares old and new by their formatted text, fires DESELECTED then SELECTED item
 * events, rewrites the field and hides the dialog. Picking a day, pressing today or confirming the
 * typed text all lead there. A container listener spreads one focus listener over every
 * descendant, so focus is tracked for the chooser as a whole, and an aggregate focus loss runs the
 * optional input verifier.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.cmp.util.CalendarOp;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * <p>Title: JDateChooser</p>
 * <p>Description: Date chooser component.</p>
 *
 */
public class JDateChooser extends JComponent implements ItemSelectable {

    /**
     * Chain built by AWTEventMulticaster; null while no listener is registered.
     */
    private ItemListener _itemListener;

    /**
     * Created on first getCalendar call; setCalendar(null) clears it so the next access creates a
     * fresh default.
     */
    private Calendar _calendar;

    private JMonth _jMonth;
    private JMonthChooser _jMonthChooser;
    private JButton _todayButton;

    /**
     * Null means the next getDateFormat call installs the locale's SHORT date format.
     */
    private DateFormat _dateFormat;

    private JTextFieldButton _jTextFieldButton;

    private JComponent _calendarComponent;
    private Verifier _verifier;

    /**
     * Built on first access and cached; stays null while the chooser has no window ancestor, and
     * removeNotify disposes and clears it.
     */
    private Component _popup;

    /**
     * Show and hide requests set these, and the dialog's componentShown clears both, so they
     * reveal a pending visibility change; nothing clears the invisible flag after hiding until the
     * next show.
     */
    private boolean _popupWillBecomeVisible;
    private boolean _popupWillBecomeInvisible;

    private FocusListener _focusListener;

    /**
     * True while focus is on any descendant of the chooser, as tracked by FocusHandler through
     * setFocused.
     */
    private boolean _focused;

    /**
     * Changes only when setSelectedDate sees a different formatted text, so it can lag behind text
     * typed into the field.
     */
    private Date _selectedDate;

    /**
     * Wraps the verifier a caller supplies and lets blank text through without consulting it.
     */
    protected class Verifier extends InputVerifier {

        private InputVerifier _verifier;

        /**
         * Passes when no inner verifier is set or the trimmed text is empty; for example text "
         * " yields null from getDateText and verify returns true.
         */
        public boolean verify(final JComponent input) {
            InputVerifier v = getInputVerifier();
            String t = getDateText();
            return v != null && t != null ? v.verify(input) : true;
        }

        public boolean shouldYieldFocus(final JComponent input) {
            InputVerifier v = getInputVerifier();
            String t = getDateText();
            return v != null && t != null ? v.shouldYieldFocus(input) : true;
        }

        public void setInputVerifier(final InputVerifier verifier) {
            this._verifier = verifier;
        }

        public InputVerifier getInputVerifier() {
            return this._verifier;
        }

        /**
         * Reduces null, empty and whitespace-only field text to null, so callers test a single
         * case.
         */
        protected String getDateText() {
            String t = JDateChooser.this.getSelectedText();
            t = t == null ? null : t.trim();
            return t != null && t.length() != 0 ? t : null;
        }

    }

    /**
     * Pairs a date with the chooser's format so dates compare and print as the text the field
     * would show.
     */
    protected class DateHolder {

        private Date _date;

        public DateHolder() {
            this.setDate((Date) null);
        }

        public DateHolder(final String date) {
            this.setDate(date);
        }

        public DateHolder(final Date date) {
            this.setDate(date);
        }

        /**
         * Text that fails to parse leaves the held date null instead of propagating the exception.
         */
        public void setDate(final String date) {
            try {
                this._date = JDateChooser.this.getDateFormat().parse(date);
            } catch (final ParseException e) {
                this._date = null;
            }
        }

        public void setDate(final Date date) {
            this._date = date;
        }

        public Date getDate() {
            return this._date;
        }

        /**
         * Equal when the formatted texts match, so with a day-only format two dates on the same
         * day but at different times are equal; null formats to "" and so equals only another
         * null.
         */
        public boolean equals(final Object o) {
            if (!(o instanceof DateHolder)) {
                return false;
            }
            return this.toString().equals(o.toString());
        }

        public String toString() {
            return JDateChooser.this.formatDate(this._date);
        }

    }

    /**
     * Adapts an ActionListener so its callback runs later on the Swing event thread, by default
     * through invokeLater.
     */
    protected static class SwingActionListener implements ActionListener, Runnable {

        public static final int INVOKE_LATER = 0;
        public static final int INVOKE_AND_WAIT = 1;

        private ActionListener _l;
        private int _policy;
        private ActionEvent _e;

        public static ActionListener newInstance(final ActionListener l) {
            return newInstance(l, INVOKE_LATER);
        }

        public static ActionListener newInstance(final ActionListener l, final int policy) {
            final SwingActionListener sl = new SwingActionListener();
            sl._l = l;
            sl._policy = policy;
            return sl;
        }

        /**
         * The event is stored in a field for run to read; exceptions from invokeAndWait are
         * swallowed, so a failed or interrupted wait ends silently.
         */
        public void actionPerformed(final ActionEvent e) {
            if (this._l != null) {
                this._e = e;
                switch (this._policy) {
                    case INVOKE_AND_WAIT:
                        try {
                            SwingUtilities.invokeAndWait(this);
                        } catch (final Exception ex) { // do nothing
                        }
                        break;
                    default:
                        SwingUtilities.invokeLater(this);
                }
            }
        }

        /**
         * Executed on the event thread; forwards the event saved by actionPerformed.
         */
        public void run() {
            if (this._l != null) {
                this._l.actionPerformed(this._e);
            }
        }

    }

    /**
     * Focus changes are ignored while the popup is visible, since the modal dialog takes focus
     * away without the user leaving the chooser. Focus moving to any component inside this
     * JDateChooser still counts as focused.
     */
    protected class FocusHandler implements FocusListener {

        public void focusGained(final FocusEvent e) {
            // isPopupVisible builds the dialog on first use when a window exists, so the first
            // focus event can create the popup.
            if (!JDateChooser.this.isPopupVisible()) {
                final Component c = e.getComponent();
                JDateChooser.this.setFocused(c != null, e.getOppositeComponent());
            }
        }

        public void focusLost(final FocusEvent e) {
            if (!JDateChooser.this.isPopupVisible()) {
                final Component c = e.getOppositeComponent();
                // A null opposite component, as when focus moves to another window, counts as
                // losing focus.
                JDateChooser.this.setFocused(c != null && SwingUtilities.isDescendingFrom(c, JDateChooser.this), c);
            }
        }

    }

    /**
     * Keeps the shared focus listener installed on every component in the chooser's tree,
     * including ones added later to nested containers.
     */
    protected class ContainerHandler implements ContainerListener {

        public void componentAdded(final ContainerEvent e) {
            final Component c = e.getChild();
            this.install(c);
        }

        public void componentRemoved(final ContainerEvent e) {
            final Component c = e.getChild();
            this.deinstall(c);
        }

        /**
         * Recurses into containers and also listens to each of them, so children added to a nested
         * panel after install still receive the focus listener.
         */
        protected void install(final Component component) {
            component.addFocusListener(JDateChooser.this.getFocusListener());
            if (component instanceof Container) {
                final Container container = (Container) component;
                container.addContainerListener(this);
                for (int i = 0, count = container.getComponentCount(); i < count; i++) {
                    this.install(container.getComponent(i));
                }
            }
        }

        /**
         * Mirrors install on the removed subtree so detached components stop reporting focus to
         * the chooser.
         */
        protected void deinstall(final Component component) {
            component.removeFocusListener(JDateChooser.this.getFocusListener());
            if (component instanceof Container) {
                final Container container = (Container) component;
                container.removeContainerListener(this);
                for (int i = 0, count = container.getComponentCount(); i < count; i++) {
                    this.deinstall(container.getComponent(i));
                }
            }
        }

    }

    public JDateChooser() {
        this((Calendar) null, (Date) null, (DateFormat) null);
    }

    public JDateChooser(final Calendar calendar) {
        this(calendar, (Date) null, (DateFormat) null);
    }

    public JDateChooser(final Calendar calendar, final DateFormat dateFormat) {
        this(calendar, (Date) null, dateFormat);
    }

    public JDateChooser(final Date selectedDate) {
        this((Calendar) null, selectedDate, (DateFormat) null);
    }

    public JDateChooser(final Date selectedDate, final DateFormat dateFormat) {
        this((Calendar) null, selectedDate, dateFormat);
    }

    /**
     * Passing null for calendar, date or format leaves the matching default in effect.
     */
    public JDateChooser(final Calendar calendar, final Date selectedDate, final DateFormat dateFormat) {
        super();
        this.setUI(null);
        this.setLayout(new BorderLayout());
        // Registered before the text-field button is added, so the addition below already triggers
        // install and the button receives the focus listener.
        this.addContainerListener(new ContainerHandler());
        this.add(this.getJTextFieldButton(), BorderLayout.CENTER);
        // Runs before setSelectedDate because the selected date is shown through this format; with
        // a null argument it still sets the field's column count to the length of today's date in
        // the default format.
        this.setDateFormat(dateFormat);
        this.setCalendar(calendar);
        this.setSelectedDate(selectedDate);
    }

    /**
     * Propagates only to direct children; the popup's contents are not in this component tree and
     * keep their own state.
     */
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0, n = this.getComponentCount(); i < n; i++) {
            this.getComponent(i).setEnabled(enabled);
        }
    }

    /**
     * The wrapper is created and registered with Swing once; later calls only swap the inner
     * verifier, and passing null makes every check pass.
     */
    public void setInputVerifier(final InputVerifier inputVerifier) {
        if (this._verifier == null) {
            this._verifier = new Verifier();
            super.setInputVerifier(this._verifier);
        }
        this._verifier.setInputVerifier(inputVerifier);
    }

    /**
     * Returns the caller's inner verifier, not the wrapper registered with Swing.
     */
    public InputVerifier getInputVerifier() {
        return this._verifier != null ? this._verifier.getInputVerifier() : null;
    }

    public void addItemListener(final ItemListener itemListener) {
        this._itemListener = AWTEventMulticaster.add(this._itemListener, itemListener);
    }

    public void removeItemListener(final ItemListener itemListener) {
        this._itemListener = AWTEventMulticaster.remove(this._itemListener, itemListener);
    }

    /**
     * Reads the field text rather than _selectedDate; text that does not parse yields null instead
     * of an empty array.
     */
    public Object[] getSelectedObjects() {
        Date date;
        try {
            date = this.getSelectedDate();
        } catch (final ParseException e) {
            date = null;
        }
        return date != null ? new Object[]{date} : null;
    }

    public void setSelectedDate(final Date selectedDate) {
        final DateHolder dh1 = new DateHolder(this._selectedDate);
        final DateHolder dh2 = new DateHolder(selectedDate);
        // Comparing formatted text means a date on the same displayed day as the current one fires
        // no events and does not replace _selectedDate.
        if (!dh1.equals(dh2)) {
            this._selectedDate = selectedDate;
            final Date d1 = dh1 != null ? dh1.getDate() : null;
            final Date d2 = dh2 != null ? dh2.getDate() : null;
            // The old date is sent as deselected before the new one is selected; either item may
            // be null, for example when selecting the first date.
            this.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, d1, ItemEvent.DESELECTED));
            this.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, d2, ItemEvent.SELECTED));
        }
        // Done even when nothing changed, so the field always returns to the canonical text of the
        // requested date, and selecting from the dialog closes it.
        this.getJTextField().setText(dh2.toString());
        this.hidePopup();
    }

    /**
     * Parses the live field text, so empty or unparseable text raises ParseException even when
     * _selectedDate holds a date.
     */
    public Date getSelectedDate() throws ParseException {
        final String text = this.getSelectedText();
        return this.getDateFormat().parse(text);
    }

    public String getSelectedText() {
        return this.getJTextField().getText();
    }

    public Calendar getCalendar() {
        if (this._calendar == null) {
            this._calendar = Calendar.getInstance();
        }
        return this._calendar;
    }

    public DateFormat getDateFormat() {
        if (this._dateFormat == null) {
            this._dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }
        return this._dateFormat;
    }

    public void setDateFormat(final DateFormat dateFormat) {
        // The first call always proceeds because no format is stored yet.
        if (this._dateFormat == null || !this._dateFormat.equals(dateFormat)) {
            String text = null;
            Date date = null;
            // The text is parsed under the old format before the switch; text that does not parse
            // is kept verbatim.
            try {
                date = this.getSelectedDate();
            } catch (final ParseException e) {
                text = this.getSelectedText();
            }
            this._dateFormat = dateFormat;
            // A null argument is replaced by the default format here through the lazy getter.
            text = date != null ? this.getDateFormat().format(date) : text;
            // Width follows the new text when a date was reformatted, otherwise the length of
            // today's date in the new format.
            final int columns = date != null
                ? text.length() :
                this.getDateFormat().format(new Date()).length();
            final JTextField field = this.getJTextField();
            field.setColumns(columns);
            field.setText(text);
        }
    }

    public void setDayOfMonthRenderer(final TableCellRenderer dayOfMonthRenderer) {
        this.getJMonth().setDayOfMonthRenderer(dayOfMonthRenderer);
    }

    public TableCellRenderer getDayOfMonthRenderer() {
        return this.getJMonth().getDayOfMonthRenderer();
    }

    public void setDayOfWeekRenderer(final TableCellRenderer dayOfWeekRenderer) {
        this.getJMonth().setDayOfWeekRenderer(dayOfWeekRenderer);
    }

    public TableCellRenderer getDayOfWeekRenderer() {
        return this.getJMonth().getDayOfWeekRenderer();
    }

    public void setMonthChooserDateFormat(final DateFormat dateFormat) {
        this.getJMonthChooser().setDateFormat(dateFormat);
    }

    public DateFormat getMonthChooserDateFormat() {
        return this.getJMonthChooser().getDateFormat();
    }

    public String getTodayButtonText() {
        return this.getTodayButton().getText();
    }

    public void setTodayButtonText(final String string) {
        this.getTodayButton().setText(string);
    }

    /**
     * Asking creates the dialog when a window exists; with no window the answer is false.
     */
    public boolean isPopupVisible() {
        final Component popup = this.getPopup();
        return popup != null && popup.isVisible();
    }

    /**
     * Sets the flags before hiding; since the dialog is modal, hiding it also lets the pending
     * show call in showPopup return.
     */
    public void hidePopup() {
        if (this.isPopupVisible()) {
            this._popupWillBecomeInvisible = true;
            this._popupWillBecomeVisible = false;
            this.getPopup().setVisible(false);
        }
    }

    protected Component getPopup() {
        if (this._popup != null) {
            return this._popup;
        }
        this._popup = this.createPopup();
        return this._popup;
    }

    /**
     * Requires a window ancestor; the owner is cast to Frame or, for any other window type, to
     * Dialog.
     */
    protected Component createPopup() {
        final Window window = SwingUtilities.windowForComponent(this);
        if (window != null) {
            final JDialog dialog = window instanceof Frame
                ? new JDialog((Frame) window) :
                new JDialog((Dialog) window);
            // Modal, so setVisible(true) in showPopup blocks until the dialog is hidden.
            dialog.setModal(true);
            dialog.getContentPane().add(this.getCalendarComponent());
            dialog.addComponentListener(
                new ComponentAdapter() {

                    // Clears both pending flags once the dialog is actually on screen.
                    public void componentShown(final ComponentEvent e) {
                        JDateChooser.this._popupWillBecomeVisible = false;
                        JDateChooser.this._popupWillBecomeInvisible = false;
                    }

                    public void componentHidden(final ComponentEvent e) {
                    }

                }
            );
            dialog.pack();
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Assumes getPopup returned a component, which needs the chooser to sit inside a window.
     */
    public void showPopup() {
        if (!this.isPopupVisible()) {
            this._popupWillBecomeVisible = true;
            this._popupWillBecomeInvisible = false;
            final Component p = this.getPopup();
            // A parseable field text preselects that day in the grid; otherwise the grid selection
            // is cleared and the title becomes empty.
            Date date = null;
            try {
                date = this.getSelectedDate();
                this.getJMonth().setSelectedDate(date);
            } catch (final ParseException e) {
                this.getJMonth().clearSelection();
            }
            final DateHolder dh = new DateHolder(date);
            // The cast is guarded so a createPopup override that returns something other than a
            // JDialog still opens without a title.
            try {
                ((JDialog) p).setTitle(dh.toString());
                ((JDialog) p).pack();
            } catch (final ClassCastException e) { // do nothing
            }
            // The grid and the month chooser get the current calendar on each opening, because
            // setCalendar only updates the month chooser.
            final Calendar calendar = this.getCalendar();
            this.getJMonth().setCalendar(calendar);
            this.getJMonthChooser().setCalendar(calendar);
            final JTextFieldButton b = this.getJTextFieldButton();
            final Point pt = b.getLocationOnScreen();
            final Dimension d = b.getSize();
            // Places the popup under the field; a button at screen point (100, 200) with height 24
            // puts its corner at (100, 224).
            p.setLocation(pt.x, pt.y + d.height);
            p.setVisible(true);
        }
    }

    /**
     * The dialog is bound to the former window, so it is disposed and cleared; the next getPopup
     * builds a new one against the new ancestor.
     */
    public void removeNotify() {
        super.removeNotify();
        if (this._popup instanceof Window) {
            ((Window) this._popup).dispose();
            this._popup = null;
        }
    }

    /**
     * True from a show request until the dialog reports it is shown.
     */
    protected boolean popupWillBecomeVisible() {
        return this._popupWillBecomeVisible;
    }

    protected boolean popupWillBecomeInvisible() {
        return this._popupWillBecomeInvisible;
    }

    protected JButton getTodayButton() {
        if (this._todayButton != null) {
            return this._todayButton;
        }
        this._todayButton = new JButton();
        final ActionListener l = new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // Takes the date CalendarOp.today computes from the chooser's calendar and accepts
                // it like any other selection, which also closes the dialog.
                final Date today = CalendarOp.today(JDateChooser.this.getCalendar()).getTime();
                JDateChooser.this.setSelectedDate(today);
            }

        };
        // Wrapped so the selection runs on a later turn of the event queue, not inside the
        // button's own click dispatch.
        this._todayButton.addActionListener(SwingActionListener.newInstance(l));
        return this._todayButton;
    }

    /**
     * Only the month chooser is updated here; the grid picks up the calendar when the popup next
     * opens.
     */
    protected void setCalendar(final Calendar calendar) {
        final Calendar c = this.getCalendar();
        if (!c.equals(calendar)) {
            this._calendar = calendar;
            final JMonthChooser jMonthChooser = this.getJMonthChooser();
            jMonthChooser.setCalendar(calendar);
        }
    }

    protected void fireItemStateChanged(final ItemEvent event) {
        if (this._itemListener != null) {
            this._itemListener.itemStateChanged(event);
        }
    }

    protected JMonth getJMonth() {
        if (this._jMonth == null) {
            // Built from the current calendar, so any later getCalendar call returns the same
            // shared instance unless setCalendar replaces it.
            this._jMonth = new JMonth(this.getCalendar(), 6);
            this._jMonth.addItemListener(
                new ItemListener() {

                    // Every item event from the grid, whatever its state change, becomes the
                    // selected date.
                    public void itemStateChanged(final ItemEvent event) {
                        JDateChooser.this.setSelectedDate((Date) event.getItem());
                    }

                }
            );
        }
        return this._jMonth;
    }

    protected JMonthChooser getJMonthChooser() {
        if (this._jMonthChooser == null) {
            this._jMonthChooser = new JMonthChooser(this.getCalendar());
            // Calling getJMonth here creates the grid first when it does not yet exist.
            this._jMonthChooser.setFont(this.getJMonth().getFont());
            this._jMonthChooser.addItemListener(
                new ItemListener() {

                    public void itemStateChanged(final ItemEvent e) {
                        // Only SELECTED events carry the newly shown month to the grid; DESELECTED
                        // events are ignored.
                        if (ItemEvent.SELECTED == e.getStateChange()) {
                            JDateChooser.this.getJMonth().setCalendar((Calendar) e.getItem());
                        }
                    }

                }
            );
        }
        return this._jMonthChooser;
    }

    protected String formatDate(final Date date) {
        return date == null ? "" : this.getDateFormat().format(date);
    }

    protected JTextFieldButton getJTextFieldButton() {
        if (this._jTextFieldButton != null) {
            return this._jTextFieldButton;
        }
        this._jTextFieldButton = this.createJTextFieldButton();
        return this._jTextFieldButton;
    }

    /**
     * The button opens the popup, and the text action accepts the typed text.
     */
    protected JTextFieldButton createJTextFieldButton() {
        final JTextFieldButton f = new JTextFieldButton(32);
        f.addButtonActionListener(
            new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    JDateChooser.this.showPopup();
                }

            }
        );
        f.addTextActionListener(
            new ActionListener() {

                public void actionPerformed(final ActionEvent e) {
                    // Parseable text is accepted and rewritten in the canonical format, for
                    // example a short date typed with extra spaces.
                    final String text = JDateChooser.this.getSelectedText();
                    try {
                        final Date date = JDateChooser.this.getDateFormat().parse(text);
                        JDateChooser.this.setSelectedDate(date);
                    } catch (final ParseException ex) {
                        // Unparseable text clears the selection, firing events if a date was set,
                        // then restores the typed text so it can be corrected.
                        JDateChooser.this.setSelectedDate(null);
                        JDateChooser.this.getJTextField().setText(text);
                    }
                }

            }
        );
        return f;
    }

    public JTextField getJTextField() {
        return this.getJTextFieldButton().getTextField();
    }

    /**
     * Returns a new adapter on each call, all backed by the same text field.
     */
    public ComboBoxEditor getComboBoxEditor() {
        return new ComboBoxEditor() {

            public Component getEditorComponent() {
                return JDateChooser.this.getJTextField();
            }

            // Uses String.valueOf, so a Date item appears in Date.toString form, not in the
            // chooser's format; getItem returns the raw text.
            public void setItem(final Object anObject) {
                final String text = anObject != null
                    ? String.valueOf(anObject) :
                    "";
                JDateChooser.this.getJTextField().setText(text);
            }

            public Object getItem() {
                return JDateChooser.this.getJTextField().getText();
            }

            public void selectAll() {
                final JTextField f = JDateChooser.this.getJTextField();
                String text = f.getText();
                text = text == null ? "" : text;
                f.setSelectionStart(0);
                f.setSelectionEnd(text.length());
            }

            public void addActionListener(final ActionListener l) {
                JDateChooser.this.getJTextField().addActionListener(l);
            }

            public void removeActionListener(final ActionListener l) {
                JDateChooser.this.getJTextField().removeActionListener(l);
            }

        };
    }

    /**
     * Built once and reused when removeNotify forces a new dialog; the month chooser is on top,
     * the grid in the center and the today button centered below.
     */
    protected JComponent getCalendarComponent() {
        if (this._calendarComponent == null) {
            this._calendarComponent = new JPanel(new BorderLayout());
            this._calendarComponent.add(this.getJMonthChooser(), BorderLayout.NORTH);
            this._calendarComponent.add(this.getJMonth(), BorderLayout.CENTER);
            final JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            jPanel.add(this.getTodayButton());
            this._calendarComponent.add(jPanel, BorderLayout.SOUTH);
        }
        return this._calendarComponent;
    }

    protected FocusListener getFocusListener() {
        if (this._focusListener != null) {
            return this._focusListener;
        }
        this._focusListener = new FocusHandler();
        return this._focusListener;
    }

    /**
     * Acts only on a real change, so moves between the chooser's own parts send nothing; the
     * synthesized event has this chooser as source and is not temporary.
     */
    protected void setFocused(final boolean focused, final Component opposite) {
        if (this._focused != focused) {
            this._focused = focused;
            final FocusEvent event = new FocusEvent(
                this,
                this._focused ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST,
                false,
                opposite
            );
            if (this._focused) {
                this.processFocusGained(event);
            } else {
                this.processFocusLost(event);
            }
        }
    }

    protected boolean isFocused() {
        return this._focused;
    }

    /**
     * No action on aggregate focus gain.
     */
    protected void processFocusGained(final FocusEvent e) {
    }

    /**
     * Runs only when a verifier is set and rejects the text; if the verifier agrees to yield,
     * focus goes on to the opposite component, otherwise it returns to the text field.
     */
    protected void processFocusLost(final FocusEvent e) {
        final InputVerifier verifier = this._verifier;
        if (verifier != null && !verifier.verify(this)) {
            if (verifier.shouldYieldFocus(this)) {
                final Component c = e.getOppositeComponent();
                if (c != null) {
                    c.requestFocus();
                }
            } else {
                this.getJTextField().requestFocus();
            }
        }
    }

}
