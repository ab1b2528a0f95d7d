/*
 * Read-only field editor that shows one fixed value as bordered label text, right-aligned when the
 * field has a numeric validator and left-aligned otherwise. The value comes from the first
 * possible value and is reported back as the only current value.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelFieldEditor
  extends FieldEditor
{
  private Label _labelField;
  private Object _value;
  
  public LabelFieldEditor(Composite parent, int style, InputField field)
  {
    super(parent, style);
    setLayout(new FillLayout());
    // Style combines SWT.BORDER with SWT.RIGHT or SWT.LEFT.
    _labelField = new Label(this, 0x800 | (isRightAligned(field) ? 131072 : 16384));
    
    setInputField(field);
  }
  
  /**
   * Only the first element is used; an empty list throws IndexOutOfBoundsException.
   */
  public void setPossibleValues(List values)
  {
    _value = values.get(0);
    _labelField.setText(_value.toString());
  }
  
  /**
   * Ignored, because the shown value is fixed by setPossibleValues.
   */
  public void setCurrentValues(List values) {}
  
  private boolean isRightAligned(InputField field)
  {
    return ((Object) field.getValidator()) instanceof NumericInputFieldValidator;
  }
  
  /**
   * Returns a new one-element list, holding null if setPossibleValues has not run.
   */
  public List getCurrentValues()
  {
    List values = new ArrayList();
    values.add(_value);
    return values;
  }
}
