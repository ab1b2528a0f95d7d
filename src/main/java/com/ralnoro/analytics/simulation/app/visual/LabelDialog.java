package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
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
 * A dialog allowing user to change reference direction of a block's label. User may also
 * control label visibility and text.
 * Text and reference direction changes are reported to the registered change listener.
 */
public class LabelDialog extends SimDialog
{
	private JTextField m_editor;
	private String m_text;
	private AnglePicker m_refDirPicker;
	// store change from angle picker
	private double m_refDirX = 0.0;
	/**
	 * Defaults to the unit vector (0, 1), which is what cos/sin give for an angle of pi/2.
	 */
	private double m_refDirY = 1.0;

	// whether or not label is visible
	private JCheckBox m_isVisible;

	// listener notified of label text and reference direction changes
	protected ChangeListener m_listener;

	/*
	 * a change to a label
	 */
	public class LabelChangeEvent extends ChangeEvent
	{
		/**
		 * label's text changed
		 */
		public static final int LABEL_TEXT_CHANGED = 0;
		/**
		 * label's angle changed
		 */
		public static final int LABEL_ANGLE_CHANGED = 1;
		/**
		 * reference direction changed
		 */
		public static final int TARGET_DIR_CHANGED = 2;
		/**
		 * installed event type
		 */
		int m_type;

		/**
		 * constructor method
		 * @param source source of event
		 * @param type of event
		 */
		public LabelChangeEvent(Object source, int type)
		{
			super(source);
			m_type = type;
		}

		/**
		 * return type for this change
		 * @return int
		 */
		public int getType()
		{
			return m_type;
		}
	}

	/**
	 * LabelDialog constructor method
	 * @param owner component for modality
	 * @param title dialog's title
	 * @param modal whether or not modal
	 */
	public LabelDialog(Frame owner, String title, boolean modal)
	{

		super(owner, title, modal);
	}

	/**
	 * Install editing components
	 */
	protected void installMainPanel(JPanel mainPanel)
	{
		m_editor = new JTextField(20);
		m_editor.addActionListener(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_text = m_editor.getText();
				// An empty field is stored as null, so getLabelText reports no text rather than an
				// empty string.
				if (m_text.length() == 0)
					m_text = null;

				setModified(true);
				fireLabelTextChanged();
			}
		});
		m_refDirPicker = new AnglePicker();
		m_refDirPicker.addAngleChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// calculate target dir
				double angle = m_refDirPicker.getAngle();
				// Turns the picker's angle into a unit vector. For example, angle 0 gives (1, 0)
				// and pi/2 gives (0, 1).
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
		// The grid is 3 rows by 2 columns, one row per label/control pair added above. Adding a
		// pair means changing the row count.
		GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);
	}

	/**
	 * Method shows this attribute dialog.
	 */
	public String show(String text)
	{
		// A null text leaves whatever the editor already holds.
		if (text != null)
			m_editor.setText(text);

		super.setVisible(true);

		// Cancel returns the text passed in, which may be null. OK returns the field's text, which
		// is empty if cleared.
		return isOk() ? m_editor.getText() : text;
	}

	/**
	 * Set if label will be visible after the dialog closes
	 * @param isVisible whether or not label will be visible
	 */
	public void setLabelVisible(boolean isVisible)
	{
		m_isVisible.setSelected(isVisible);
	}

	/**
	 * Retrieve whether or not label will be visible
	 * @return boolean
	 */
	public boolean isLabelVisible()
	{
		return m_isVisible.isSelected();
	}

	/**
	 * Set label text
	 * @param text new label text
	 */
	public void setLabelText(String text)
	{
		m_text = text;
		m_editor.setText(text == null ? "" : text);
	}

	/**
	 * Get label text
	 * @return String
	 */
	public String getLabelText()
	{
		return m_text;
	}

	/**
	 * Set label angle
	 * @param angle new angle
	 */
	public void setReferenceDirAngle(double angle)
	{
		m_refDirPicker.setAngle(angle);
	}

	/**
	 * Get label angle
	 * @return double
	 */
	public double getReferenceDirAngle()
	{
		return m_refDirPicker.getAngle();
	}

	/**
	 * Accepts x and y component of reference direction
	 * @param x x component
	 * @param y y component
	 */
	public void setReferenceDir(double x, double y)
	{
		m_refDirX = x;
		m_refDirY = y;
		// notice: y component sign requires change
		double angle = findAngle(x, -y);

		// NaN means no angle could be derived from a near-zero vector. The picker then keeps its
		// old angle, but the stored components have already changed.
		if (!Double.isNaN(angle))
			m_refDirPicker.setAngle(angle);
	}

	/**
	 * Return reference direction x component
	 * @return double
	 */
	public double getReferenceDirX()
	{
		return m_refDirX;
	}

	/**
	 * Return reference direction y component
	 * @return double
	 */
	public double getReferenceDirY()
	{
		return m_refDirY;
	}

	/**
	 * Find angle in response to target direction changed
	 * @param vx unit vector x
	 * @param vy unit vector y
	 * @return double
	 */
	protected double findAngle(double vx, double vy)
	{
		double angle = Double.NaN;

		// For negative vx the angle comes from atan2, in [-pi, pi].
		if (vx < 0.0)
		{
			angle = Math.atan2(-vy, vx);
		}
		else
		{
			double d2 = vx * vx + vy * vy;

			// A squared length below 1e-16 (length below 1e-8) yields NaN instead of dividing by a
			// near-zero length. Otherwise the result lies in [-pi/2, pi/2]. For example, (1, -1)
			// gives asin(1/sqrt 2) = pi/4.
			if (d2 >= 1.0E-16)
				angle = Math.asin(-vy / Math.sqrt(d2));
		}

		return angle;
	}

	/**
	 * Add a change listener. Listener will listen to label text
	 * changes and reference direction changes.
	 * @param l listener to set
	 */
	public void addAngleChangeListener(ChangeListener l)
	{
		// Only one listener is held, so adding another replaces the first.
		m_listener = l;
	}

	/**
	 * Remove a change listener
	 * @param l listener to set
	 */
	public void removeAngleChangeListener(ChangeListener l)
	{
		// Clears the listener only if l is the one currently held.
		if (m_listener == l)
			m_listener = null;
	}

	/*
	 * Notify listener if label text changed
	 */
	protected void fireLabelTextChanged()
	{
		if (m_listener != null)
			m_listener.stateChanged(new LabelChangeEvent(this,
                               LabelChangeEvent.LABEL_TEXT_CHANGED));
	}

	/*
	 * Notify listener if reference direction changed
	 */
	protected void fireTargetDirChanged()
	{
		if (m_listener != null)
			m_listener.stateChanged(new LabelChangeEvent(this,
                               LabelChangeEvent.TARGET_DIR_CHANGED));
	}
}
