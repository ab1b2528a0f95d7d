/*
 * Builds a selectable holiday list with a label, a scroll pane and a right-arrow shuttle button
 * that moves the chosen holidays into a SelectedDatesView's list. The constructor first builds a
 * sorted vector of custom holidays, defaults or both, then wraps it in a JList, creates the
 * components, selects row 0 and wires listeners. setSelectedDateView and setOKBtn must be called
 * before the button is pressed, because its listener uses both. Moving a holiday removes it from
 * this list. addToHolidayList puts one back in sorted order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.impl.events.Holiday;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.HolidayElements;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HolidayListView {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");

    /**
     * These two arrays are paired by index, as the helper defines them.
     */
    private static String[] holidayKeyWords = HolidayListHelper.getHolidayKeywords();

    private static String[] holidayDisplayNames = HolidayListHelper.getHolidayDisplayNames();

    private JList _holidayList;

    private JPanel _holidayPanel;

    private JLabel _holidayLabel;

    private JScrollPane _holidayScroll;

    private ClassLoader cl;

    private ShuttleButton _holidayShuttleButn;

    private JButton abc;

    private SelectedDatesView _selectedDatesView = null;

    /**
     * This vector backs the JList through setListData. Every change to it is followed by a sort
     * and a reset of the list data.
     */
    private Vector holidayeElemsVector;

    /**
     * The JList must exist before createHolidayComponents, because the label and scroll pane both
     * refer to it. The listeners are registered last, so the selection of row 0 does not go
     * through the listener. That is why the button is enabled by hand.
     */
    public HolidayListView(IntervalPeriodCalculator calculator) {
        cl = getClass().getClassLoader();
        Vector holidayElems = createHolidayList(calculator);
        _holidayList = new JList(holidayElems);

        createHolidayComponents();

        _holidayList.setSelectedIndex(0);
        getHolidayShuttleBtn().setEnabled(true);
        registerHolidayComponents();
    }

    /**
     * Chooses between three cases. Suppose the calculator has 3 custom holidays: with useDefaults
     * true the list holds 3 + 22 = 25 items, and with useDefaults false it holds 3. A null
     * calculator, an exception, or an empty custom list gives only the 22 defaults, so the result
     * is never empty.
     */
    private Vector createHolidayList(IntervalPeriodCalculator calculator) {
        
        this.holidayeElemsVector = new Vector();
        List<Holiday> customHolidays = null;
        boolean useDefaults = true;
        if (calculator != null) {
            try {
                customHolidays = calculator.getCustomHolidaysList();
                useDefaults = calculator.useDefaults();
            } catch (ForecastingException e) {
                e.printStackTrace();
                // Either call failing sends the code to the defaults-only branch, whatever
                // useDefaults was left as.
                customHolidays = null;
            } 
        }

        if (customHolidays != null && customHolidays.size() > 0) {

            int holidaysNum = customHolidays.size();

            for (int i = 0; i < holidaysNum; i++) {
                Holiday custHoliday = customHolidays.get(i);
                holidayeElemsVector.add(new HolidayElements(custHoliday
                    .getLabel(), custHoliday.getName()));
            }
            if (useDefaults) {
                holidaysNum = holidayKeyWords.length;
                for (int i = 0; i < holidaysNum; i++) {
                    holidayeElemsVector.add(new HolidayElements(
                        holidayDisplayNames[i],
                        holidayKeyWords[i]));
                }
            }
        } else {
            int holidaysNum = holidayKeyWords.length;
            for (int i = 0; i < holidaysNum; i++) {
                holidayeElemsVector.add(new HolidayElements(
                    holidayDisplayNames[i],
                    holidayKeyWords[i]));
            }
        }
        
        // Sorting uses the natural ordering of HolidayElements, so custom and default holidays end
        // up interleaved.
        if (holidayeElemsVector.size() > 1) {
            Collections.sort(holidayeElemsVector);
        }

        return holidayeElemsVector;
    }

    /**
     * Removal matches by equals. If the element is absent, the list is still re-sorted and
     * reloaded. Row 0 is reselected only if any rows remain, so an emptied list leaves the shuttle
     * button disabled.
     */
    public void removeFromHolidayList(HolidayElements elem) {
        this.holidayeElemsVector.remove(elem);
        Collections.sort(holidayeElemsVector);
        _holidayList.setListData(holidayeElemsVector);
        if (_holidayList.getModel().getSize() > 0) {
            _holidayList.setSelectedIndex(0);
        }
    }

    /**
     * Row 0 always exists here because an element was just added. The Vector does not reject
     * duplicates.
     */
    public void addToHolidayList(HolidayElements elem) {
        this.holidayeElemsVector.add(elem);
        Collections.sort(holidayeElemsVector);
        _holidayList.setListData(holidayeElemsVector);
        _holidayList.setSelectedIndex(0);
    }

    public JScrollPane getHolidayScroll() {
        return _holidayScroll;
    }

    public JList getHolidayList() {
        return _holidayList;
    }

    public JButton getHolidayShuttleBtn() {
        return _holidayShuttleButn;
    }

    public JLabel getHolidayLabel() {
        return _holidayLabel;
    }

    /**
     * The OK button is enabled after a shuttle move leaves the selected list non-empty.
     */
    void setOKBtn(JButton okBtn) {
        this.abc = okBtn;
    }

    private void createHolidayComponents() {

        String text = rb.getString("HolidayListView.title.txt");
        _holidayLabel = new JLabel(Util.getLabelWithoutMnemonic(text));
        _holidayLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(text));
        _holidayLabel.setLabelFor(_holidayList);

        _holidayScroll = new JScrollPane(_holidayList);

        _holidayShuttleButn =
            new ShuttleButton(new ImageIcon(cl.getResource("images/arrowicons/right.gif")));
        _holidayShuttleButn.setToolTipText(rb
            .getString("HolidayListView.selHolidayBtn.tooltip.txt"));
    }

    private void registerHolidayComponents() {
        // getSelectedValues returns an array captured before the loop. Each removeFromHolidayList
        // re-sorts and reselects this list without changing the items being moved.
        _holidayShuttleButn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object[] a = _holidayList.getSelectedValues();

                if (HolidayListView.this._selectedDatesView.getSelectedList() != null) {
                    CustomSortedListModel model =
                        HolidayListView.this._selectedDatesView
                            .getSelectedListModel();

                    for (int i = 0; i < a.length; i++) {

                        HolidayElements h = (HolidayElements) a[i];

                        model.addElement(h);
                        removeFromHolidayList(h);
                    }
                    // After items are moved, the first row of the destination list is selected and
                    // OK becomes enabled.
                    if (model.getSize() >= 1) {
                        HolidayListView.this._selectedDatesView
                            .getSelectedList()
                            .setSelectedIndex(
                                0);
                        HolidayListView.this.abc.setEnabled(true);
                    }

                    HolidayListView.this._selectedDatesView
                        .getSelViewDeleteShuttleBtn()
                        .setEnabled(true);

                }
            }
        });

        _holidayList
            .getSelectionModel()
            .addListSelectionListener(new ListSelectionListener() {
                // Keeps the shuttle button enabled exactly while this list has a selection.
                public void valueChanged(ListSelectionEvent e) {
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    _holidayShuttleButn.setEnabled(!lsm.isSelectionEmpty());
                }
            });
    }

    /**
     * Starts disabled and reports a fixed 25x25 preferred size, whatever the icon's size.
     */
    private class ShuttleButton extends JButton {
        public ShuttleButton(Icon icon) {
            super(icon);
            setEnabled(false);
        }

        public Dimension getPreferredSize() {
            return new Dimension(25, 25);
        }
    }

    /**
     * This must be set before the shuttle button is first pressed, because the action listener
     * dereferences it.
     */
    public void setSelectedDateView(SelectedDatesView selectedDatesView) {
        _selectedDatesView = selectedDatesView;

    }

}
