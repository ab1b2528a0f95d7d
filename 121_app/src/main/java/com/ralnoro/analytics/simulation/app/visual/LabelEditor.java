/*
 * Provides an embeddable panel that edits a label's text, visibility and reference direction. It
 * keeps its own modified flag. Typing, pressing Enter, toggling the check box and moving the
 * AnglePicker all set that flag. Text and direction changes also go to a single ChangeListener as
 * LabelChangeEvents. The text field and check box sit in a left column and the picker in a right
 * column. setReferenceDir converts a direction vector to a picker angle with y negated, using its
 * own findAngle.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Accesses positioner values of label
 */
class LabelEditor extends JPanel
{
	/**
	 * Lets one listener tell which value changed by reading the type code; the panel fires only
	 * LABEL_TEXT_CHANGED and TARGET_DIR_CHANGED.
	 */
	public class LabelChangeEvent extends ChangeEvent
	{
		public static final int LABEL_TEXT_CHANGED = 0;
		public static final int LABEL_ANGLE_CHANGED = 1;
		public static final int TARGET_DIR_CHANGED = 2;
		int m_type;
		
		public LabelChangeEvent(Object source, int type)
		{
			super(source);
			m_type = type;
		}
		
		public int getType()
		{
			return m_type;
		}
	}

	/**
	 * Set to true by any edit; only setModified resets it.
	 */
	private boolean _isModified;

	private JTextField m_editor;
	/**
	 * Committed text, null when empty. Typing does not update it, so getLabelText reconciles it
	 * with the field.
	 */
	private String m_text;
	// angle of the reference direction in user coordinates
	// for label position widget
	private AnglePicker m_refDirPicker;
	private double m_refDirX = 0;
	private double m_refDirY = 1;
	private JCheckBox m_isVisible;
	protected ChangeListener m_listener;

	public LabelEditor()
	{
		createComponents(this);
	}

	protected void createComponents(JPanel mainPanel)
	{
		JLabel textLabel = new JLabel(SimulationAppProperties.TEXT_CONTROL_LABEL);

		m_editor = new JTextField();
		m_editor.addActionListener(new AbstractAction()
		{

			public void actionPerformed(ActionEvent e)
			{
				m_text = m_editor.getText();
				// Enter commits the text, storing an empty field as null. The document listener
				// has already fired for each keystroke, so the listener hears about the text once
				// more here.
				if (m_text.length() == 0)
					m_text = null;
				setModified(true);
				fireLabelTextChanged();
			}
				
		});

		// Fires on every insert or removal in the field. JTextField.setText edits the document, so
		// setLabelText also marks the panel modified and notifies the listener.
		DocumentListener dl = new DocumentListener()
		{
			private void updated()
			{
				setModified(true);
				fireLabelTextChanged();
			}
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				updated();
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				updated();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				updated();
			}
		};
		m_editor.getDocument().addDocumentListener(dl);

		m_refDirPicker = new AnglePicker();
		m_refDirPicker.setBorder(new TitledBorder(SimulationAppProperties.POSITION_CONTROL_LABEL));

		// 'a' is the angle measured counterclockwise starting at the horizontal axis.
		// 'b' is the angle measured clockwise, with zero along y-axis; Note that
		// a = pi/2 - b
		m_refDirPicker.addAngleChangeListener(new ChangeListener()
		{
			@Override
    public void stateChanged(ChangeEvent e)
			{
				double angle = m_refDirPicker.getAngle();
				// The picker angle becomes a unit vector; for example, angle 0 gives (1, 0).
				m_refDirX = Math.cos(angle);
				m_refDirY = Math.sin(angle);
				setModified(true);
				fireTargetDirChanged();
			}

		});
		
		JLabel visibleLabel = new JLabel(SimulationAppProperties.VISIBLE_CONTROL_LABEL);
		m_isVisible = new JCheckBox();
		// Toggling visibility only marks the panel modified; no event is fired.
		m_isVisible.addActionListener(new ActionListener()
		{

			@Override
    public void actionPerformed(ActionEvent e)
			{
				setModified(true);
			}});
		
		JPanel panel = new JPanel(new SpringLayout());
		panel.add(textLabel);
		panel.add(m_editor);
		panel.add(visibleLabel);
		panel.add(m_isVisible);
		// Two rows by two columns: text, then visibility.
		GUIUtilities.makeCompactGrid(panel, 2, 2, 6, 6, 6, 6);
		
		// One row with as many columns as there are children gives two equal-width columns, 4
		// pixels apart.
		mainPanel.setLayout(new GridLayout(1, 0, 4, 0));
		
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(new EmptyBorder(2, 0, 0, 0));
		// NORTH keeps the grid at its preferred height at the top instead of stretching it to the
		// picker's height.
		p.add(panel, BorderLayout.NORTH);
		mainPanel.add(p);
		mainPanel.add(m_refDirPicker);
	}

	public boolean isModified()
	{
		return _isModified;
	}

	protected void setModified(boolean isModified)
	{
		_isModified = isModified;
	}

	public void setLabelVisible(boolean isVisible)
	{
		m_isVisible.setSelected(isVisible);
	}
	
	public boolean isLabelVisible()
	{
		return m_isVisible.isSelected();
	}
	
	public void setLabelText(String text)
	{
		m_text = text;
		m_editor.setText(text == null ? "" : text);
	}

	public String getLabelText()
	{
		// control has changed without firing appropriate action from the text field 
		if (m_text == null ? m_editor.getText().length() > 0 : !m_text.equals(m_editor.getText()))
			m_text = m_editor.getText();
		return m_text;
	}

	public void setReferenceDirAngle(double angle)
	{
		m_refDirPicker.setAngle(angle);
	}

	public double getReferenceDirAngle()
	{
		return m_refDirPicker.getAngle();
	}

  public void setReferenceDir(double x, double y)
  {
  	// y should be inverted, since there are different coordinate systems
  	// for angle and dir
  	m_refDirX = x;
  	m_refDirY = y;

  	// For example, (0, 1) calls findAngle(0, -1), which gives asin(1) = pi/2. An unresolvable
  	// vector leaves the picker untouched while the fields still store it.
  	double angle = findAngle(x, -y);
  	if (!Double.isNaN(angle)) 
  	{
  		m_refDirPicker.setAngle(angle);
  	}    
  }
  
  public double getReferenceDirX()
  {
  	return m_refDirX;
  }
  
  public double getReferenceDirY()
  {
  	return m_refDirY;
  }
  
	protected double findAngle(double vx, double vy)
	{
		double angle = Double.NaN;
		// A leftward vector snaps to a vertical angle. For example, (-1, 2) gives -pi/2, (-1, -2)
		// gives pi/2, and (-1, 0) stays NaN.
		if (vx < 0) 
		{
			if (vy > 0) 
			{
				angle = -Math.PI/2.0f;
			} 
			else if (vy < 0) 
			{
				angle = Math.PI/2.0f;
			}
		} 
		else 
		{
			double d2 = vx*vx + vy*vy;
			// A vector shorter than 1e-8 counts as zero and yields NaN.
			if (d2 >= 1.0E-16)
			{
				angle = Math.asin(-vy/Math.sqrt(d2));
			}
		} 
		return angle;
	}

	public void addAngleChangeListener(ChangeListener l)
	{
		// Replaces any listener added earlier.
		m_listener = l;
	}

	public void removeAngleChangeListener(ChangeListener l)
	{
		// Clears the slot only when given the same stored instance.
		if (m_listener == l)
		{
			m_listener = null;
		}
	}

	protected void fireLabelTextChanged()
	{
		if (m_listener != null)
		{
			m_listener.stateChanged(new LabelChangeEvent(this,
				LabelChangeEvent.LABEL_TEXT_CHANGED));
		}
	}

	protected void fireTargetDirChanged()
	{
		if (m_listener != null)
		{
			m_listener.stateChanged(new LabelChangeEvent(this,
				LabelChangeEvent.TARGET_DIR_CHANGED));
		}
	}
}
