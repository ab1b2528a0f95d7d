/*
 * Field editor showing the current values in a read-only bordered list, with Select and Clear
 * buttons stacked to its right. Select opens a SelectListDialog offering the field's possible
 * values not yet chosen, and applies the chosen ones only when the dialog returns OK. Clear
 * empties the list. Both paths call onValueChange after updating the list, so listeners always see
 * the new values. Values pass in and out as copies, so callers and the widget never share a list.
 */
package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.app.commons.NoSelectList;
import com.ralnoro.analytics.mfg.warranty.app.commons.SelectListDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ListFieldEditor
  extends FieldEditor
{
  private Button _selectButton;
  private Button _clearButton;
  private NoSelectList _list;
  
  public ListFieldEditor(Composite parent, int style, InputField field)
  {
    super(parent, style);
    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    setLayout(layout);
    // SWT.BORDER with a vertical scroll bar.
    _list = new NoSelectList(this, 0x800 | 0x200);
    GridData gd = new GridData(4, 4, true, true);
    // Spans both grid rows so the two buttons stack beside it.
    gd.verticalSpan = 2;
    gd.heightHint = 40;
    _list.setLayoutData(gd);
    _selectButton = new Button(this, 8);
    _selectButton.setText(RB.getStringResource("ListFieldEditor.selectButton.txt"));
    _selectButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        ListFieldEditor.this.editList();
      }
    });
    // The Select button sits at the top of its cell; the Clear button below it also grabs the
    // leftover vertical space.
    gd = new GridData(4, 128, false, false);
    _selectButton.setLayoutData(gd);
    _clearButton = new Button(this, 8);
    _clearButton.setText(RB.getStringResource("ListFieldEditor.clearButton.txt"));
    _clearButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        ListFieldEditor.this.clearList();
      }
    });
    gd = new GridData(4, 128, false, true);
    _clearButton.setLayoutData(gd);
    setInputField(field);
  }
  
  private void clearList()
  {
    setCurrentValues(new ArrayList());
    onValueChange();
  }
  
  /**
   * Example: possible values A, B and C with B current gives a dialog offering A and C, with B
   * already chosen; on OK the list handed to the dialog as the selection becomes the new values.
   */
  private void editList()
  {
    // Copied so the removals below do not change the field's own possible values.
    List available = new ArrayList(getInputField().getPossibleValues());
    List selected = getCurrentValues();
    Iterator iter = selected.iterator();
    while (iter.hasNext()) {
      // List.remove(Object) drops the first equal element, so a value listed twice among the
      // possible values stays offered once.
      available.remove(iter.next());
    }
    SelectListDialog listDialog = new SelectListDialog(AppUtil.getActiveShell(), available, selected);
    listDialog.open();
    if (listDialog.returnIsOK())
    {
      setCurrentValues(selected);
      onValueChange();
    }
  }
  
  public void setCurrentValues(List values)
  {
    // Copies the input, so later changes to the caller's list do not reach the widget.
    _list.setValues(new ArrayList(values));
  }
  
  public List getCurrentValues()
  {
    // A fresh list each call, empty when the widget holds no values; editList relies on this when
    // it hands the list to the dialog.
    List rval = new ArrayList();
    List values = _list.getValues();
    if (values != null) {
      rval.addAll(values);
    }
    return rval;
  }
}
