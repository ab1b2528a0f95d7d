package com.ralnoro.analytics.simulation.app.visual;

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
 * This class provides the dialog with which a label (a text entry and an angle) can be
 * obtained from the user.
 */
public class LabelDialog extends SimDialog {
	////////////////////////////////////////////////////////////
	// Constants

	/**
	 * Encapsulate the information about a change to this dialog's settings.
	 */
	public class LabelChangeEvent extends ChangeEvent {
	    /**
	     * Only the text and target-direction types are raised by the fire methods below.
	     */
	    public static final int LABEL_TEXT_CHANGED  = 0;
	    public static final int LABEL_ANGLE_CHANGED = 1;
	    public static final int TARGET_DIR_CHANGED  = 2;
	    
		public LabelChangeEvent(Object src, int type) {
			super(src);
			
			m_type = type;
		}
		
		public int getType() {
			return m_type;
		}
		
		////////////////////////////////////////////////////////////
		// Private data members
		
		int m_type;
	}
	
	////////////////////////////////////////////////////////////
	// Public methods
	
	/**
     * Create the label dialog.
     * 
     * @param owner Parent frame
     * @param title Dialog's title
     * @param modal Is modal?
     */
	public LabelDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		// Create the components.
		m_editor = new JTextField(20);
		// The field raises an action event when the user presses Enter. Only then are m_text and
		// the listener updated; show() reads the field directly instead.
		m_editor.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				m_text = m_editor.getText();
				
				// An empty entry is stored as null, so getLabelText() returns null rather than an
				// empty string.
				if (m_text.length() == 0)
					m_text = null;
				
				setModified(true);
				fireLabelTextChanged();
			}
		});
		
		m_refDirPicker = new AnglePicker();
		m_refDirPicker.addAngleChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				double angle = m_refDirPicker.getAngle();
				// The picker angle becomes a unit vector. For example, π/2 gives about (0, 1) and
				// 0 gives (1, 0).
				m_refDirX = Math.cos(angle);
				m_refDirY = Math.sin(angle);
				setModified(true);
				fireTargetDirChanged();
			}
		});

		// Layout the components.
		JPanel p;
		
		mainPanel.setLayout(new BorderLayout());

		p = new JPanel(new SpringLayout());
		mainPanel.add(p, BorderLayout.NORTH);
		
		p.add(new JLabel("Text:"));
		p.add(m_editor);
		
		p.add(new JLabel("Position:"));
		p.add(m_refDirPicker);
		
		p.add(new JLabel("Visible: "));
		p.add(m_isVisible = new JCheckBox());
		
		// The 3 x 2 grid must match the three label/component pairs added above.
		GUIUtilities.makeCompactGrid(p, 3, 2, 6, 6, 6, 6);
	}
	
	/**
     * Show this dialog with the given text.
     * 
     * @param text Text
     * @return Text entered by the user. Returns supplied text if the user cancels the dialog.
     */
	public String show(String text) {
		if (null != text)
			m_editor.setText(text);
		
		// For a modal dialog this call blocks until the dialog closes, so isOk() below reports the
		// user's choice.
		super.setVisible(true);
		
		// On OK an empty field gives an empty string, not null, and m_text is left unchanged.
		return isOk() ? m_editor.getText() : text;
	}
		
    /**
     * Set whether the label is to be shown.
     * 
     * @param isVisible Label's visibility flag
     */
	public void setLabelVisible(boolean isVisible) {
		m_isVisible.setSelected(isVisible);
	}
	
    /**
     * Return whether the label is to be shown.
     * 
     * @return Indicator showing if the label is to be shown
     */
	public boolean isLabelVisible() {
		return m_isVisible.isSelected();
	}
				
    /**
     * Set a new value of the label text.
     * 
     * @param text Text of the label
     */
	public void setLabelText(String text) {
		m_text = text;
		m_editor.setText(text == null ? "" : text);
	}
	
	/**
     * Get the label text entered by the user.
     * 
     * @return Label text
     */
	public String getLabelText() {
		return m_text;
	}
	
	/**
     * Set the angle of the reference direction to the given value (in radians).
     * 
     * @param angle New reference angle
     */
	public void setReferenceDirAngle(double angle) {
		m_refDirPicker.setAngle(angle);
	}
	
	/**
     * Returns angle of the reference direction (in radians).
     * 
     * @return Angle relative to positive X-axis.
     */
	public double getReferenceDirAngle() {
		return m_refDirPicker.getAngle();
	}
	
	/**
     * Set this label dialog's reference direction's X and Y components.
     * 
     * @param x X component
     * @param y Y component
     */
	public void setReferenceDir(double x, double y) {
		m_refDirX = x;
		m_refDirY = y;
		
		// Y is negated to match findAngle's sign convention. For example, (0, 1) gives
		// findAngle(0, -1) = asin(1) = π/2, which the picker maps back to (0, 1). On NaN the
		// components are still stored, but the picker keeps its old angle.
		double angle = findAngle(x, -y);
		
		if (!Double.isNaN(angle))
			m_refDirPicker.setAngle(angle);
	}
	
	/**
     * Return the X component of the reference direction.
     * 
     * @return Reference direction's X component
     */
	public double getReferenceDirX() {
		return m_refDirX;
	}
	
	/**
     * Return the Y component of the reference direction.
     * 
     * @return Reference direction's Y component
     */
	public double getReferenceDirY() {
		return m_refDirY;
	}
	
	/**
     * Return the angle of the indicated vector.
     * 
     * @param vx X component of the vector
     * @param vy Y component of the vector
     */
	protected double findAngle(double vx, double vy) {
		// Results lie in [-π, π]. With negative X the angle is taken from atan2. Otherwise the
		// vector is normalised first, and a length under 1e-8 (squared under 1e-16) gives NaN.
		double angle = Double.NaN;
		
		if (vx < 0.) {
			angle = Math.atan2(-vy, vx);
		}
		else {
			double lengthSquared = vx * vx + vy * vy;
			
			if (lengthSquared >= 1.e-16)
				angle = Math.asin(-vy / Math.sqrt(lengthSquared));
		}
		
		return angle;
	}	
	
	/**
     * Add observer for the dialog's angle changes.
     * 
     * @param l ChangeListener
     */
    public void addAngleChangeListener(ChangeListener l) {
		// Only one listener is kept; adding another replaces the previous one.
		m_listener = l;
    }
    
    /**
     * Remove the indicated angle change observer.
     * 
     * @param l ChangeListener
     */
    public void removeAngleChangeListener(ChangeListener l) {
		// Clears only when l is the listener currently held.
		if (m_listener == l)
			m_listener = null;
    }
    
    ////////////////////////////////////////////////////////////
	// Protected methods
	
	/**
     * Dispatch the indicated event to the registered observers.
     */
	protected void fireLabelTextChanged() {
		if (null != m_listener)
			m_listener.stateChanged(new LabelChangeEvent(this, LabelChangeEvent.LABEL_TEXT_CHANGED));
	}
	
	protected void fireTargetDirChanged() {
		if (null != m_listener)
			m_listener.stateChanged(new LabelChangeEvent(this, LabelChangeEvent.TARGET_DIR_CHANGED));
	}

    ////////////////////////////////////////////////////////////
	// Private data members
	
	private JTextField m_editor;
	private String m_text;
	private AnglePicker m_refDirPicker;
	/**
	 * The default direction (0, 1) is the vector the picker's cos/sin mapping gives for π/2.
	 */
	private double m_refDirX = 0.;
	private double m_refDirY = 1.;
	private JCheckBox m_isVisible;
				
    /**
     * Observer for the dialog's changes.
     */
    protected ChangeListener m_listener;
}
