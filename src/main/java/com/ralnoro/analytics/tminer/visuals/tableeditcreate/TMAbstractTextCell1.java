/*
 * Base for text-field cells: the constructor makes a right-aligned CellTextField the editor
 * component and reads the column type. When the descriptor's control is a RangeControl, it also
 * takes that control's min and max. Only editable columns get action and focus listeners, so
 * pressing Enter or losing focus ends editing through stopCellEditing. dispose clears the
 * references and unhooks both listeners.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.SwingConstants;

public abstract class TMAbstractTextCell1 extends TMColumnDataCell 
{
	protected CellTextField tf;
	/**
	 * Stays NaN, as does m_min, when the column has no RangeControl.
	 */
	protected double m_max = Double.NaN;
	protected double m_min = Double.NaN;
	protected String m_type;

	public TMAbstractTextCell1(TMTableEditor1 t, TableEditorModel cm,
			ColumnDescriptor type) 
	{
		super(t, cm, type);

		tf = new CellTextField();
		
		m_type = c_type.getType();
		
		Control control = c_type.getControl();
		if ((control != null) && (control instanceof RangeControl)) 
		{
			RangeControl rc = (RangeControl) control;
			m_min = rc.getMin();
			m_max = rc.getMax();
		}

		editorComponent = tf;
		tf.setHorizontalAlignment(SwingConstants.RIGHT);

		if (c_type.isEditable()) 
		{

			tf.addActionListener(this);
			tf.addFocusListener(this);
		}
	}

	/**
	 * Accepts every value; subclasses can override it to narrow the check, for example against
	 * m_min and m_max.
	 */
	protected boolean isValid(double value) 
	{
		return true;
	}

	@Override
	public void focusLost(FocusEvent arg0) 
	{
		tf.finishEditing();
		stopCellEditing();
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		stopCellEditing();
	}

	@Override
	public void dispose() 
	{
		super.dispose();

		c_table = null;
		c_columnMeta = null;
		c_type = null;
		m_type = null;
		tf.removeActionListener(this);
		tf.removeFocusListener(this);
		tf = null;
	}
}
