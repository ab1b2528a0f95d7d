package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Frame which displays the Data Source Wizard
 */
public class DSWizardFrame extends javax.swing.JFrame implements PropertyChangeListener, WindowListener {
    /**
     * Created in the constructor; it fills the whole content pane.
     */
    protected DSWizard wizard;

    //****************************************************************************************
    // Constructor
    //****************************************************************************************
/**
 * public DSWizardFrame(MiningProject, String) : construct the frame to be used with EMINER.
 * 
 * Input:
 *  - project: EMINER MiningProject passed to the wizard.
 *  - table: table name passed to the wizard.
 */
    public DSWizardFrame(MiningProject project, String table) {
        // Variable Declarations
        java.awt.Image frameIcon;

        // Instantiate the Wizard and register listener
        this.wizard = new DSWizard(project, table);
        // The title is kept in step with the wizard through propertyChange on "title".
        this.setTitle(wizard.getTitle());
        this.wizard.addPropertyChangeListener(this);

        // Set up window options
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        // Use the application icon for our own Frame
        frameIcon = ImageLoader.getIcon("EnterpriseMinerApp.gif", 16);
        // The 16-pixel application icon.
        this.setIconImage(frameIcon);

        // Listen for window events on our Frame
        this.addWindowListener(this);

        // Pour ourselves inside the Frame
        this.getContentPane().add(this.wizard, java.awt.BorderLayout.CENTER);
        // Same 800 by 420 size as the dialog; set before centring so the centring uses the final
        // size.
        this.setSize(800,420);
        
        // Center the Frame on the screen
        VisualUtilities.center(this);
    }


    //****************************************************************************************
    // API Code
    //****************************************************************************************
    /* Treat properties generated from the DSWizard */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only title changes are handled; "finish" and other wizard events are ignored by the
        // frame.
        Object source = evt.getSource();
        String propName = evt.getPropertyName();
                
        // propName = title --> Wizard changed title
        if ((evt.getSource() == this.wizard) && (propName.equals("title"))) {
            // Change the Frame's title to match the Wizard's
            this.setTitle((String)evt.getNewValue());
        }
    }


    //****************************************************************************************
    // Frame API Methods
    //****************************************************************************************
    /** WindowListener API methods.  Most are not used ***/
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * The frame stays registered, so every close request reaches the wizard; with
     * DO_NOTHING_ON_CLOSE the frame closes only if the wizard closes it.
     */
    public void windowClosing(WindowEvent e) {
        // Let the wizard perform its window closing action
        this.wizard.doWindowClosingAction();
    }

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
}
