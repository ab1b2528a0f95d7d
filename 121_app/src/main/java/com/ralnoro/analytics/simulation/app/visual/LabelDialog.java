/*
 * Provides a dialog for editing one label's text, its visibility and a reference direction. The
 * direction is edited with an AnglePicker. The text field and the picker both write their values
 * into fields, mark the dialog modified and report the change to a single ChangeListener as a
 * LabelChangeEvent carrying a type code. setReferenceDir goes the other way: it stores a direction
 * vector and turns it into a picker angle through findAngle, with y negated. All controls are
 * created in installMainPanel, so the accessors need it to have run first.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Accesses positioner values of label
 */
public class LabelDialog extends SimDialog 
{
	/**
	 * Lets one listener tell which value changed by reading the type code; this class fires only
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

	private JTextField m_editor;
	/**
	 * Committed label text, or null when the committed text is empty. It changes only on Enter or
	 * setLabelText, so it can lag behind what is typed in the field.
	 */
	private String m_text;
	// angle of the reference direction in user coordinates
	// for label position widget
	private AnglePicker m_refDirPicker;
	/**
	 * The default direction (0, 1) holds until the picker moves or setReferenceDir is called.
	 */
	private double m_refDirX = 0;
	private double m_refDirY = 1;
	private JCheckBox m_isVisible;
	/**
	 * A single listener slot, not a list.
	 */
	protected ChangeListener m_listener;

	public LabelDialog(Frame owner, String title, boolean modal) 
	{
		super(owner, title, modal);
	}

	@Override
	protected void installMainPanel(final JPanel mainPanel) 
	{
		m_editor = new JTextField(20);

		m_editor.addActionListener(new AbstractAction()
		{

			public void actionPerformed(ActionEvent e)
			{
				m_text = m_editor.getText();
				// An empty field is stored as null, so getLabelText never returns an empty string
				// after Enter.
				if (m_text.length() == 0)
					m_text = null;
				setModified(true);
				fireLabelTextChanged();
			}
				
		});

		m_refDirPicker = new AnglePicker();
		// 'a' is the angle measured counterclockwise starting at the horizontal axis.
		// 'b' is the angle measured clockwise, with zero along y-axis; Note that
		// a = pi/2 - b
		m_refDirPicker.addAngleChangeListener(new ChangeListener()
		{
			@Override
    public void stateChanged(ChangeEvent e)
			{
				double angle = m_refDirPicker.getAngle();
				// The picker angle becomes a unit vector; for example, angle 0 gives (1, 0) and
				// angle pi/2 gives roughly (0, 1).
				m_refDirX = Math.cos(angle);
				m_refDirY = Math.sin(angle);
				setModified(true);
				fireTargetDirChanged();
			}

		});
		
		mainPanel.setLayout(new BorderLayout());

		JPanel p = new JPanel(new SpringLayout());
		mainPanel.add(p, BorderLayout.NORTH);

		p.add(new JLabel(SimulationAppProperties.TEXT_CONTROL_LABEL));
		p.add(m_editor);
		p.add(new JLabel(SimulationAppProperties.POSITION_CONTROL_LABEL));
		p.add(m_refDirPicker);
		p.add(new JLabel(SimulationAppProperties.VISIBLE_CONTROL_LABEL));
		p.add(m_isVisible = new JCheckBox());
		// Three rows by two columns, matching the three label and control pairs added above.
		GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);
	}

	public String show(String text) 
	{
		if (text != null)
			m_editor.setText(text);
		// For a modal dialog this blocks until the dialog closes.
		super.setVisible(true);

		// On OK this returns the field's current text even if Enter was never pressed; otherwise
		// it returns the argument unchanged, which may be null.
		return isOk() ? m_editor.getText() : text;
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
		// Neither marks the dialog modified nor notifies the listener.
		m_text = text;
		m_editor.setText(text == null ? "" : text);
	}

	public String getLabelText()
	{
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

  	// For example, (0, 1) calls findAngle(0, -1): d2 = 1 and asin(1) = pi/2. A zero vector gives
  	// NaN, so the picker keeps its old angle while the fields still store (0, 0).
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
  
	/**
	 * Returns NaN when no angle can be found. With vx >= 0 the result is asin(-vy / length), in
	 * [-pi/2, pi/2]; (1, 0) gives 0. With vx < 0 the result is atan2(-vy, vx), in [-pi, pi].
	 */
	protected double findAngle(double vx, double vy)
	{
		double angle = Double.NaN;
		if (vx < 0) 
		{
			// For example, (-1, 1) gives atan2(-1, -1) = -3pi/4.
			angle = Math.atan2(-vy, vx);
		} 
		else 
		{
			double d2 = vx*vx + vy*vy;
			// A vector shorter than 1e-8 counts as zero and leaves the result NaN.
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
		// Clears the slot only when given the same instance that is stored.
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
