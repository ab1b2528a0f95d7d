package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

/**
 * TMBooleanCell is a renderer / editor used for boolean values
 * and displays as a dropdown with Y/Yes and N/No choices.
 *
 * <P>TMColumnDataCell uses a TMBooleanCell for columns whose
 * type is "boolean".</P>
 *
 */
@SuppressWarnings("serial")
public class TMBooleanCell extends TMComboBoxCell
{

  /**
   * Constructor to use the TMBooleanCell as renderer/editor
   *
   * @param t - The table that will use this cell
   * @param cm - A specific column's column meta data
   * @param type - A column's control type.
   */
  public TMBooleanCell(TMTableEditor1 t, TableEditorModel cm,
                       ColumnDescriptor type)
  {
     super(t, cm, type);
     // The stored codes are "Y" and "N", and the labels shown come from the resource bundle.
     m_choices = new Choice[2];

     m_choices[0] = new ChoiceImpl("Y", RB.getString("properties.common.boolean.yes.txt"), true);
     m_choices[1] = new ChoiceImpl("N", RB.getString("properties.common.boolean.no.txt"), true);
  }
}
