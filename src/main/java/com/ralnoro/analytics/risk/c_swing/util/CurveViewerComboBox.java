/*
 * Combo box that keeps a select-prompt text for callers and wraps the default renderer in a
 * CurveViewerComboBoxRenderer, built on the first getRenderer call and returned on every later
 * call.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class CurveViewerComboBox extends JComboBox
{
  private String           _selectText;
  private ListCellRenderer _renderer;
  
  public CurveViewerComboBox(String selectWhat, ComboBoxModel model)
  {
    super(model);
    _selectText = selectWhat;
  }
  
  public String getSelectText()
  {
    return _selectText;
  }
  
  public ListCellRenderer getRenderer()
  {
    if( _renderer != null )
    {
      return _renderer;
    }
    
    _renderer = new CurveViewerComboBoxRenderer(super.getRenderer());
    return _renderer;
  }

}
