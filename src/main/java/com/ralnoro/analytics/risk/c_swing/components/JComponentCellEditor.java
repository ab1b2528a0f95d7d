/*
 * Extends DefaultCellEditor so that a cell can be edited with any component, not only a text
 * field, check box or combo box. The JComponent constructor first builds a bordered text field
 * editor, then swaps in the given component and detaches the delegate from the text field. For a
 * label, a delegate that reads and writes the label text replaces the default one. It also
 * receives the label's mouse events and passes each to an empty process hook that subclasses can
 * override.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class JComponentCellEditor extends DefaultCellEditor
{
	public JComponentCellEditor()
	{
		this(new JTextField());
		// editorComponent is the text field just passed to the superclass constructor, so this
		// cast holds.
		JTextField tf = (JTextField)editorComponent;
		tf.setBorder(new LineBorder(Color.BLACK));
	}
	
	public JComponentCellEditor(JTextField textField)
	{
		super(textField);
	}
	
	public JComponentCellEditor(JCheckBox checkBox)
	{
		super(checkBox);
	}
	
	public JComponentCellEditor(JComboBox comboBox)
	{
		super(comboBox);
	}
	
	public JComponentCellEditor(JComponent component)
	{
		this();
		final JTextField tf = (JTextField)editorComponent;
		// editorComponent now refers to the given component, but the delegate built for the text
		// field stays in place until a subclass constructor replaces it.
		editorComponent = component;
		// Detach the default delegate from the replaced text field
		tf.removeActionListener(delegate);
	}
	
	public JComponentCellEditor(final JLabel label)
	{
		this((JComponent)label);
		// The delegate is replaced so that setValue and getCellEditorValue work through the label
		// text; a null value shows as an empty string.
		delegate = new EditorDelegate()
		{
			public void setValue(Object value)
			{
				label.setText((value != null) ? value.toString() : "");
			}
			public Object getCellEditorValue()
			{
				return label.getText();
			}
		};
		// The anonymous delegate extends this class's EditorDelegate, so it can be registered as
		// both mouse and mouse-motion listener on the label.
		label.addMouseListener((EditorDelegate)delegate);
		label.addMouseMotionListener((EditorDelegate)delegate);
	}

	/**
	 * Hooks called by EditorDelegate for the label's mouse events; they do nothing unless
	 * overridden.
	 */
	protected void processMouseClicked(MouseEvent e)
	{
	}
	
	protected void processMouseEntered(MouseEvent e)
	{
	}
	
	protected void processMouseExited(MouseEvent e)
	{
	}
	
	protected void processMousePressed(MouseEvent e)
	{
	}
	
	protected void processMouseReleased(MouseEvent e)
	{
	}
	
	protected void processMouseDragged(MouseEvent e)
	{
	}
	
	protected void processMouseMoved(MouseEvent e)
	{
	}
	
	/**
	 * Passes each mouse and mouse-motion callback to the matching process method of the enclosing
	 * editor.
	 */
	protected class EditorDelegate extends DefaultCellEditor.EditorDelegate implements MouseListener, MouseMotionListener
	{
		protected EditorDelegate()
		{
			super();
		}
		
		public void mouseClicked(MouseEvent e)
		{
			processMouseClicked(e);
		}

		public void mouseEntered(MouseEvent e)
		{
			processMouseEntered(e);
		}

		public void mouseExited(MouseEvent e)
		{
			processMouseExited(e);
		}

		public void mousePressed(MouseEvent e)
		{
			processMousePressed(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			processMouseReleased(e);
		}

		public void mouseDragged(MouseEvent e)
		{
			processMouseDragged(e);
		}

		public void mouseMoved(MouseEvent e)
		{
			processMouseMoved(e);
		}
	}
}
