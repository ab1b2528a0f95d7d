/*
 * As a PaintListener it also receives SWT paint events, while the three draw methods repaint a
 * single day control for its plain, hover and hover-exit states.
 */
package com.ralnoro.solutions.rcp.commons.ui.jface.datepicker;

import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Control;

/**
 * Draws the date controls of the date picker calendar.
 */
public interface IDatePickerRenderingPolicy extends PaintListener  {

    public void drawDate(Control control, boolean selected, boolean pointed, boolean isBackgroundColored);
    public void drawMouseOver(Control control, boolean isToday, boolean isBackgroundColored);
    public void drawMouseExit(Control control, boolean isToday, boolean isBackgroundColored);
    public void dispose();
}
