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

public class LabelDialog extends SimDialog
{
    // UI components
    private JTextField m_editor;
    private String m_text;
    
    private AnglePicker m_refDirPicker;
    /**
     * The stored reference direction defaults to the unit vector (0, 1). The picker listener
     * yields this same vector for an angle of PI/2.
     */
    private double m_refDirX = 0.;
    private double m_refDirY = 1.;

    private JCheckBox m_isVisible;
    
    /**
     * A subclass of ChangeEvent, indicating the type of the change
     * and the associated data.
     */
    public class LabelChangeEvent extends ChangeEvent
    {
        public final static int LABEL_TEXT_CHANGED = 0;	// text changed
        public final static int LABEL_ANGLE_CHANGED = 1;	// angle changed
        public final static int TARGET_DIR_CHANGED = 2;	// reference direction changed
        int m_type;
        
        /**
         * Creates a LabelChangeEvent object from whom the change originates.
         */
        public LabelChangeEvent( Object source, int type )
        {
            super( source );
            m_type = type;
        }
        
        public int getType()
        {
            return m_type;
        }
    }

    // the listeners
    protected ChangeListener m_listener;
    
	public LabelDialog( Frame owner, String title, boolean modal )
	{
		super( owner, title, modal );
	}
	
    protected void installMainPanel( JPanel mainPanel )
    {
        // the text editor
        m_editor = new JTextField( 20 );
        m_editor.addActionListener( new AbstractAction() {
        	public void actionPerformed( ActionEvent e )
        	{
        		// An empty editor is stored as null, so getLabelText returns null rather than an
        		// empty string. setLabelText maps null back to an empty field.
        		m_text = m_editor.getText();
        		if( m_text.length() == 0 )
        			m_text = null;
        		setModified( true );
        		fireLabelTextChanged();
        	}
        });

        // the reference direction picker
        m_refDirPicker = new AnglePicker();
        m_refDirPicker.addAngleChangeListener( new ChangeListener() {

			@Override
			public void stateChanged( ChangeEvent e )
			{
				// The picker angle becomes a unit vector: 0 gives (1, 0) and PI/2 gives (0, 1).
				// This replaces any unnormalized vector that setReferenceDir stored.
				double angle = m_refDirPicker.getAngle();
				m_refDirX = Math.cos( angle );
				m_refDirY = Math.sin( angle );
		        setModified( true );
		        fireTargetDirChanged();
			}
        	
        });
        
        // lay out the dialog
        mainPanel.setLayout( new BorderLayout() );
        // Label and control pairs are laid out by makeCompactGrid below as 3 rows by 2 columns.
        // Adding a pair means changing the row count there.
        JPanel panel = new JPanel( new SpringLayout() );
        mainPanel.add( panel, BorderLayout.NORTH );
        
        // insert the editor with label
        panel.add( new JLabel(SimulationAppProperties.TEXT_CONTROL_LABEL) );	// "Text"
        panel.add( m_editor );
        
        // insert the angle picker with label
        panel.add( new JLabel(SimulationAppProperties.POSITION_CONTROL_LABEL) );	// "Position"
        panel.add( m_refDirPicker );
        
        // insert the visibility flag
        panel.add( new JLabel(SimulationAppProperties.VISIBLE_CONTROL_LABEL) );	// "Visible"
        // The check box is created only here, so setLabelVisible and isLabelVisible need
        // installMainPanel to have run first.
        panel.add( m_isVisible = new JCheckBox() );
        
        // layout
        GUIUtilities.makeCompactGrid( panel, 3, 2, 6, 6, 6, 6 );
    }
    
    // display the dialog
    public String show( String text )
    {
        // A null text leaves the editor's current content. On OK the editor text is returned even
        // if Enter was never pressed, so it can differ from getLabelText. Otherwise the argument
        // comes back unchanged, which may be null.
        if( text != null )
            m_editor.setText( text );
        super.setVisible( true );
        return isOk() ? m_editor.getText() : text;
    }
    
    /**
     * Set the visible status of the label.
     * @param state
     */
    public void setLabelVisible( boolean state )
    {
    	m_isVisible.setSelected( state );
    }
    
    /**
     * Return true if the associated label is visible.
     * @return the visibility state
     */
    public boolean isLabelVisible( )
    {
    	return m_isVisible.isSelected();
    }
    
    /**
     * Set the text for the label.
     * @param text the label text to set
     */
    public void setLabelText( String text )
    {
        m_text = text;
        m_editor.setText( (text != null) ? text : "" );
    }
    
    /**
     * Return the text of the label.
     * @return the label text
     */
    public String getLabelText()
    {
        return m_text;
    }
    
    /**
     * Set the angle for the reference direction, the angle is in radian.
     * @param angle the reference direction of the label in radian.
     */
    public void setReferenceDirAngle( double angle )
    {
        m_refDirPicker.setAngle( angle );
    }
    
    /**
     * Return the angle of the reference direction in radian.
     * @return the reference direction angle
     */
    public double getReferenceDirAngle()
    {
        return m_refDirPicker.getAngle();
    }
    
    /**
     * Set the reference direction by x and y of the vector.
     * @param vx X component of the vector for the reference direction
     * @param vy Y component of the vector for the reference direction
     */
    public void setReferenceDir( double vx, double vy )
    {
    	// The vector is stored as given, not normalized. Its y is negated here and negated again
    	// inside findAngle, so for vx >= 0 the picker gets asin(vy/|v|): (3, 4) gives about 0.927.
    	// When findAngle yields NaN, the picker keeps its previous angle.
    	m_refDirX = vx;
    	m_refDirY = vy;
    	double angle = findAngle( vx, -vy );
    	if( !Double.isNaN( angle ) )
    		m_refDirPicker.setAngle( angle );
    }

    /**
     * Get the x component of the reference angle.
     * @return X component of the reference angle.
     */
    public double getReferenceDirX( )
    {
    	return m_refDirX;
    }
    
    /**
     * Get the y component of the reference angle.
     * @return Y component of the reference angle.
     */
    public double getReferenceDirY( )
    {
    	return m_refDirY;
    }
    
    /**
     * Find the angle of a vector. The angle will be in the
     * range of [-PI, PI]. Double.NaN will be return if the
     * computation has failed.
     * @param vx x component of the vector
     * @param vy y component of the vector
     * @return angle in radian [-PI, PI]
     */
    protected double findAngle( double vx, double vy )
    {
    	// Vectors with negative x take their angle from atan2. Otherwise the length must be at
    	// least 1e-8 (squared, 1e-16); shorter vectors, including zero, give NaN.
    	double angle = Double.NaN;
    	if( vx < 0. )
    	{
    		angle = Math.atan2( -vy, vx );
    	}
		else
		{
			double d2 = vx * vx + vy * vy;
			if( d2 >= 1.e-16 )
				angle = Math.asin( -vy / Math.sqrt( d2 ) );
		}
    	return angle;
    }
    
    /**
     * Add a angle change listener for listening to angle changed events.
     * Due to the one-to-one relationship of the Jentity and its
     * property dialog, we have one listener as part of the dialog. 
     * @param l the change listener to be notified
     */
    public void addAngleChangeListener( ChangeListener l )
    {
        // Only one listener is held, and a second call replaces the first.
        m_listener = l;
    }
    
    /**
     * Remove an angle change listener if it was registered.
     * @param l the change listener to be removed
     */
    public void removeAngleChangeListener( ChangeListener l )
    {
        // The listener is cleared only when l is the instance currently held.
        if ( m_listener == l )
            m_listener = null;
    }
    
    /**
     * Notify the listener that the label text has been changed.
     */
    protected void fireLabelTextChanged()
    {
        if ( m_listener != null )
            m_listener.stateChanged( new LabelChangeEvent( this,
                    LabelChangeEvent.LABEL_TEXT_CHANGED ) );
    }
    
    /**
     * Notify the listener that the angle of reference direction has
     * been changed.
     */
    protected void fireTargetDirChanged()
    {
        if ( m_listener != null )
            m_listener.stateChanged( new LabelChangeEvent( this,
                    LabelChangeEvent.TARGET_DIR_CHANGED ) );
    }
}
