package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * NoSelectList is a list component similar to org.eclipse.swt.widgets.List except
 * that is has no selectable elements (the orderd string values displayed are not
 * selectable).  Each value in the list is formatted using the same formatting utility
 * used elsewhere.
 */
public class NoSelectList extends ScrolledComposite {
  /** The list of values to be displayed in this list. */
  private List _values = new ArrayList();
  /** The composite which contains the row labels. */
  private Composite _labelPanel;

  public NoSelectList(Composite parent, int style) {
    super(parent, style);
    init();
  }  

  /**
   * Gets the list of values displayed in this.
   */
  public List getValues() {
    // Returns the list held by this component, not a copy.
    return _values;
  }
  
  /**
   * Sets the values to be displayed in this.
   */
  public void setValues(List values) {
    // The list is kept by reference. Later changes to it are not shown until setValues is called
    // again. A null list fails in createLabels.
    _values = values;
    createLabels();
  }
  
  /**
   * Initializes the UI for this.
   */
  private void init() {
    setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    // Each arrow step on the scroll bar moves the view 10 pixels.
    getVerticalBar().setIncrement(10);
    _labelPanel = new Composite(this, SWT.NONE);
    GridLayout layout = new GridLayout(1, true); // 1 column, equal width
    layout.marginHeight = 0;
    layout.marginWidth = 2;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    _labelPanel.setLayout(layout);
    _labelPanel.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    // The label panel is the scrolled content, so its size decides when scroll bars appear.
    setContent(_labelPanel);
  }
  
  /**
   * Creates a label for each value in this.
   */
  private void createLabels() {
    // Old labels are disposed first so that repeated calls do not stack rows.
    disposeAllLabels();
    for (Iterator iter = _values.iterator(); iter.hasNext();) {
      Object value = iter.next();
      
      Label label = new Label(_labelPanel, SWT.NONE);
      label.setText(TextFormatter.formatObject(value));
      label.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
      GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      label.setLayoutData(gd);
    }
    if (!_values.isEmpty()) {
      // ScrolledComposite does not size its content itself, so the panel is sized to its preferred
      // size here.
      _labelPanel.setSize(_labelPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));      
    } else {
      // With no values the panel shrinks to nothing, so no scroll bars are left over.
      _labelPanel.setSize(new Point(0, 0));
    }
    _labelPanel.layout();
  }
  
  /**
   * Disposes each of the labels in the row display panel.
   */
  private void disposeAllLabels() {
    Control[] children = _labelPanel.getChildren();
    for (int i = 0 ; i < children.length; i++) {
      children[i].dispose();
    }
  }
}
