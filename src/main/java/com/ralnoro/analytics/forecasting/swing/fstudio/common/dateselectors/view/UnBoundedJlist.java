/*
 * Turns a JList of TimeElement entries into an endless scroll. Each time Swing asks for a scroll
 * increment, the list first grows its model at the end being scrolled toward, using the shared
 * OtherInterval to compute the neighbouring elements. Before each roll the interval is moved onto
 * the list's first or last date, so it carries nothing from one call to the next. The model must
 * be a non-empty DefaultListModel of TimeElement, because both increment methods cast it and read
 * its ends.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.OtherInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.Scrollable;

/**
 * List that grows at its ends while scrolling, using the interval to compute further time elements.
 */
class UnBoundedJlist extends JList implements Scrollable
{

    /**
     * Shared calculator; each increment call overwrites its current date and then rolls it.
     */
    private OtherInterval _otherInterval;

    /**
     * @param otherInterval
     */
    public UnBoundedJlist(OtherInterval otherInterval)
    {
        super();
        this._otherInterval = otherInterval;
    }

    /**
     * @param dataModel
     */
    public UnBoundedJlist(ListModel dataModel, OtherInterval otherInterval)
    {
        super(dataModel);
        this._otherInterval = otherInterval;
    }

    /**
     * @param listData
     */
    public UnBoundedJlist(Object[] listData, OtherInterval otherInterval)
    {
        super(listData);
        this._otherInterval = otherInterval;
    }

    /**
     * @param listData
     */
    public UnBoundedJlist(Vector listData, OtherInterval otherInterval)
    {
        super(listData);
        this._otherInterval = otherInterval;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
     */
    public Dimension getPreferredScrollableViewportSize()
    {
        return super.getPreferredScrollableViewportSize();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
     */
    public boolean getScrollableTracksViewportHeight()
    {
        return super.getScrollableTracksViewportHeight();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
     */
    public boolean getScrollableTracksViewportWidth()
    {
        return super.getScrollableTracksViewportWidth();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        DefaultListModel model = (DefaultListModel) getModel();
        // The distance is taken before the model grows, so the returned increment reflects the
        // rows as they were.
        int increment = super.getScrollableBlockIncrement(visibleRect, orientation, direction);
        if (direction > 0)
        {
            // Anchors the interval on the last date shown and then rolls it forward by five,
            // taking care not to add elements that are already in the list.
            TimeElement tm = (TimeElement) model.getElementAt(model.size() - 1);
            Date curDate = new Date(tm.getValue());
            _otherInterval.setCurrDate(curDate);
            _otherInterval.rollDown(5);
            TimeElement[] telems = _otherInterval.getTimeElements();
            int removed = 0;
            // Finds where the anchor date falls among the rolled elements; removed ends at
            // telems.length when the date is absent.
            while (removed < telems.length)
            {
                if (IntervalPeriodUtil.compare(curDate, new Date(telems[removed].getValue())) == 0) break;
                removed++;
            }
            // If the anchor is absent, every rolled element is new and all are appended. If it
            // sits at index k, only the elements after it are added: with five elements and the
            // anchor at index 0, indices 1 to 4 are appended, and at the last index nothing is.
            if (removed == telems.length)
            {
                for (int i = 0; i < telems.length; i++)
                    model.addElement(telems[i]);
            }
            else
            {
                if (removed < telems.length - 1)
                {
                    for (int i = removed + 1; i < telems.length; i++)
                        model.addElement(telems[i]);
                }
            }
        }
        else
        {
            TimeElement tm = (TimeElement) model.getElementAt(0);
            Date curDate = new Date(tm.getValue());
            _otherInterval.setCurrDate(curDate);
            _otherInterval.rollUp(5);
            TimeElement[] telems = _otherInterval.getTimeElements();
            // Scans backward, so removed ends as the last index matching the first shown date, or
            // -1 if none matches.
            int removed = telems.length - 1;
            while (removed > -1)
            {
                if (IntervalPeriodUtil.compare(curDate, new Date(telems[removed].getValue())) == 0) break;
                removed--;
            }
            int size = model.getSize() - 1;
            if (removed == -1)
            {
                // Inserting at index i keeps the rolled order at the top. For example, an anchor
                // at index 3 puts telems 0, 1 and 2 into rows 0, 1 and 2 ahead of the old first
                // row, and an anchor at index 0 inserts nothing.
                for (int i = 0; i < telems.length; i++)
                    model.add(i, telems[i]);
            }
            else
            {
                if (removed > 0)
                {
                    for (int i = 0; i < removed; i++)
                        model.add(i, telems[i]);
                }
            }
        }
        return increment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
        DefaultListModel model = (DefaultListModel) getModel();
        int increment = super.getScrollableUnitIncrement(visibleRect, orientation, direction);
        if (direction > 0)
        {
            TimeElement tm = (TimeElement) model.getElementAt(model.size() - 1);
            Date curDate = new Date(tm.getValue());
            _otherInterval.setCurrDate(curDate);
            // Rolls by two so that the element after the last date sits at index 1. It is appended
            // only if its date differs, so the same date is never added twice.
            _otherInterval.rollDown(2);
            TimeElement[] telems = _otherInterval.getTimeElements();
            if (IntervalPeriodUtil.compare(curDate, new Date(telems[1].getValue())) != 0)
            {
                model.addElement(telems[1]);
            }
        }
        else
        {
            TimeElement tm = (TimeElement) model.getElementAt(0);
            Date curDate = new Date(tm.getValue());
            _otherInterval.setCurrDate(curDate);
            // Mirror of the forward case: index 0 holds the element before the first date, and it
            // goes in at the top unless it matches that date.
            _otherInterval.rollUp(2);
            TimeElement[] telems = _otherInterval.getTimeElements();
            if (IntervalPeriodUtil.compare(curDate, new Date(telems[0].getValue())) != 0)
            {
                model.add(0, telems[0]);
            }
        }
        return increment;
    }
}
