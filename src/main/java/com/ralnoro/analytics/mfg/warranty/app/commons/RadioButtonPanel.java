package com.ralnoro.analytics.mfg.warranty.app.commons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * RadioButtonPanel displays a set of radio buttons with given labels.
 */
public class RadioButtonPanel extends ScrolledComposite implements SelectionListener {
  /** The panel containing the buttons. */
  private Composite _rbPanel;
  /** The list of button widgets. */
  private List _rbList = new ArrayList();
  /** An instance of ILabelProvider for rendering the button labels. */
  private ILabelProvider _labelProvider = new LabelProvider();
  /** List of SelectionListener objects. */
  private List _listeners = new ArrayList();
  /** True for vertical layout of the buttons, false for horizontal layout. */
  private boolean _verticalLayout = true;
  
  public RadioButtonPanel(Composite parent, int style) {
    super(parent, style);
    init();
  }

  /**
   * Sets the label provider used to render the button labels.  (The default
   * label provider uses Object.toString() to obtain the button labels.)
   * @param provider The ILabelProvider.
   */
  public void setLabelProvider(ILabelProvider provider) {
    _labelProvider = provider;
  }
  
  /**
   * Sets the layout orientation (vertical or horizontal) of the
   * buttons in this.  If false, horizontal layout is used.  Defaults to
   * vertical (true).
   *
   */
  public void setVerticalLayout(boolean verticalLayout) {
    // Changing the layout after buttons exist takes effect on the next layout of the panel.
    _verticalLayout = verticalLayout;
    // The layout already exists, so update its orientation.
    ((RowLayout)_rbPanel.getLayout()).type = (_verticalLayout) ? SWT.VERTICAL : SWT.HORIZONTAL;
  }
  
  /**
   * Gets the value of the selected button.
   * 
   * @return The selected value, or null if no value is selected.
   */
  public Object getSelectedValue() {
    Object rval = null;
    for (Iterator iter = _rbList.iterator(); iter.hasNext();) {
      Button rb = (Button)iter.next();
      // The first selected button in creation order wins.
      if (rb.getSelection()) {
        rval = rb.getData();
        break;
      }
    }
    return rval;
  }
  
  /**
   * Sets the selected value.
   *
   */
  public void setSelectedValue(Object value) {
    for (Iterator iter = _rbList.iterator(); iter.hasNext();) {
      Button rb = (Button)iter.next();
      // Every button without a matching value is cleared. If nothing matches, none stays selected.
      // Each button's data must be non-null, because equals is called on it.
      rb.setSelection(rb.getData().equals(value));
    }
  }
  
  /**
   * Populates the list of buttons.  A radio button is created for each of
   * the values in the given list and corresponds to the given value.
   *
   * @param values The list of values to be displayed.
   */
  public void setValues(List values) {
    // Drop any existing buttons.
    Button rb;
    // Listeners are removed before disposal so that disposing a button cannot forward events from
    // it.
    for (Iterator iter = _rbList.iterator(); iter.hasNext();) {
      rb = (Button)iter.next();
      rb.removeSelectionListener(this);
      rb.dispose();
    }
    _rbList.clear();
    // Create a new button for each value.
    Object value;
    for (Iterator iter = values.iterator(); iter.hasNext();) {
      value = iter.next();
      rb = new Button(_rbPanel, SWT.RADIO);
      // Labels come from the label provider that is current now. Setting a provider later does not
      // relabel existing buttons.
      rb.setText(_labelProvider.getText(value));
      rb.setData(value);
      // Force the first button in the set to be selected.
      rb.setSelection(_rbList.isEmpty());
      rb.addSelectionListener(this);
      _rbList.add(rb);
    }
    // Resize for the content.
    _rbPanel.layout();
    // The panel is sized explicitly, because ScrolledComposite does not size its content.
    _rbPanel.setSize(_rbPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT));
  }
  
  public void addSelectionListener(SelectionListener l) {
    _listeners.add(l);
  }
  
  public void removeSelectionListener(SelectionListener l) {
    _listeners.remove(l);
  }
  
  // start SelectionListener implementation
  public void widgetDefaultSelected(SelectionEvent e) {
  }

  public void widgetSelected(SelectionEvent e) {
    // Events come from the individual buttons and are passed on unchanged, so the event source is
    // a button, not this panel.
    forwardSelectionEvent(e);
  }
  // end SelectionListener implementation
  
  
  private void init() {
    setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    // INHERIT_FORCE gives the buttons the list background as well.
    setBackgroundMode(SWT.INHERIT_FORCE);
    
    _rbPanel = new Composite(this, SWT.NONE);
    // _verticalLayout is still true here, so the panel always starts vertical.
    int type = (_verticalLayout) ? SWT.VERTICAL : SWT.HORIZONTAL;
    RowLayout layout = new RowLayout(type);
    layout.marginTop = 5;
    layout.marginBottom = 5;
    layout.marginLeft = 5;
    layout.marginRight = 5;
    layout.spacing = 5;
    _rbPanel.setLayout(layout);
    
    setContent(_rbPanel);
  }

  private void forwardSelectionEvent(SelectionEvent evt) {
    // Listeners are notified in reverse order of registration. Walking backwards also means one
    // removing itself during the call does not cause another to be skipped.
    for (int i = _listeners.size() - 1; i >= 0; i--) {
      ((SelectionListener)_listeners.get(i)).widgetSelected(evt);
    }
  }
}
