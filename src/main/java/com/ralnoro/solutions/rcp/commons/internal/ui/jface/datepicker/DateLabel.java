package com.ralnoro.solutions.rcp.commons.internal.ui.jface.datepicker;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A single date label.
 */
public class DateLabel extends Composite {
    /** The date this label represents. */
    Calendar   date;
    
    /** The label. */
    Label      mLabel;
    
    /** Is the label selected? */
    boolean    selected;
    
    /** Is the label selectable? */
    boolean    selectable;
    
    /** Is the label representing today? */
    boolean    today;
    
    /** Is the mouse cursor pointing over the label? */
    boolean    mouseOver;

    /** A reference back to the model. */
    private DatePickerModel mModel;

    /**
     * Creates a new <code>DateLabel</code> instance.
     * 
     * @param model
     *            The date picker model.
     * @param parent
     *            The parent composite.
     * @param style
     *            The label style.
     */
    public DateLabel(DatePickerModel model, Composite parent, int style) {
        super(parent, style);
        mModel = model;
        GridLayout wrapperLayout = new GridLayout();
        // The 1-pixel margin lets the composite's background show as a frame around the label.
        wrapperLayout.marginHeight = 1;
        wrapperLayout.marginWidth = 1;
        setLayout(wrapperLayout);
        // Compute the width hint.
        GridData gd = new GridData();
        // The GC is needed only to measure text and is disposed right after.
        GC gc = new GC(this);
        // Measured once with the font current at construction, plus 4 pixels of padding.
        gd.widthHint = gc.stringExtent("28").x + 4; // ensure both "10" and "31" can be displayed. //$NON-NLS-1$
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.CENTER;
        gc.dispose();
        setLayoutData(gd);
        mLabel = new Label(this, SWT.NONE);
        GridData data = new GridData(GridData.FILL_BOTH);
        data.horizontalAlignment = SWT.END;
        mLabel.setLayoutData(data);
        // Comes after mLabel is created because the overridden setBackground also colors mLabel.
        setBackground(getDisplay().getSystemColor(SWT.COLOR_CYAN));
    }
    
    DatePickerModel getModel() {
        return mModel;
    }
    
    /**
     * Sets the text for this <code>DateLabel</code> widget. The label displays a single line
     * of text.
     * 
     * @param newText the new text for this control
     */
    public void setText(String newText) {
        mLabel.setText(newText);
    }
    
    /**
     * Sets the background for both the composite holding the date and the label displaying the date.
     * 
     * @see org.eclipse.swt.widgets.Control#setBackground(org.eclipse.swt.graphics.Color)
     */
    public void setBackground(Color color) {
        // Keeps the margin and the label the same color, so the whole cell reads as one block.
        super.setBackground(color);
        mLabel.setBackground(color);
    }
    
    /**
     * Sets the foreground for both the composite holding the date and the label displaying the date.
     * 
     * @see org.eclipse.swt.widgets.Control#setForeground(org.eclipse.swt.graphics.Color)
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        mLabel.setForeground(color);
    }
    
    /**
     * Adds a mouse listeners to both the label and the composite containing the label.
     * 
     * @see org.eclipse.swt.widgets.Control#addMouseListener(org.eclipse.swt.events.MouseListener)
     */
    public void addMouseListener(MouseListener listener) {
        // Registered on both, so clicks on the margin and on the text reach the same listener.
        super.addMouseListener(listener);
        mLabel.addMouseListener(listener);
    }
}
