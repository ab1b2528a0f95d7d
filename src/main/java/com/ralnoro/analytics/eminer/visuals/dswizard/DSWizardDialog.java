package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Dialog which displays the Data Source Wizard
 */
public class DSWizardDialog extends javax.swing.JDialog implements PropertyChangeListener, WindowListener {
    /**
     * Created in initComponents, which both constructors call.
     */
    protected DSWizard wizard;

    /**
     * Local copy; setDragAndDrop also passes the value on to the wizard.
     */
    private boolean isDragAndDrop = false;

    /** Creates new DSWizard as a Dialog parent */
    public DSWizardDialog(java.awt.Dialog oparent, MiningProject project, String table) {
        super(oparent);
        initComponents(project, table);
    }

    /** Creates new DSWizard with a Frame parent */
    public DSWizardDialog(java.awt.Frame oparent, MiningProject project, String table) {
        super(oparent);
        initComponents(project, table);
    }

    /**
     * Called from the constructors, so an override runs before any subclass field initialisers.
     */
    protected void initComponents(MiningProject project, String table) {
        // Instantiate the Wizard and register listener
        this.wizard = new DSWizard(project, table);
        this.setTitle(this.wizard.getTitle());
        this.wizard.addPropertyChangeListener(this);

        // Set up window options
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Swing does not close the dialog itself; windowClosing removes this listener before
        // calling the wizard, so only the first close request reaches the wizard.
        addWindowListener(this);
        getContentPane().add(this.wizard, BorderLayout.CENTER);
        // 800 by 420 pixels, set before centring so the centring uses the final size.
        setSize(800, 420);

        // Center the Frame on the screen
        VisualUtilities.center(this);
    }

    // ****************************************************************************************
    // API Code
    // ****************************************************************************************
    /* Treat properties generated from the DSWizard */
    public void propertyChange(PropertyChangeEvent evt) {
        // The "finish" event is re-fired with this dialog as source and no values, so outer
        // listeners need not know the wizard.
        Object source = evt.getSource();
        String propName = evt.getPropertyName();

        // propName = title --> Wizard changed title
        if ((evt.getSource() == this.wizard) && (propName.equals("title"))) {
            // Change the Dialog's title to match the Wizard's
            this.setTitle((String) evt.getNewValue());

        // propName = finish --> Wizard finish button was hit
        } else if ((evt.getSource() == this.wizard) && (propName.equals("finish"))) {
            // No old or new value to provide
            firePropertyChanged(new PropertyChangeEvent(this, "finish", null, null));
        }
    }

    // Allow our outer containers to monitor our behavior by firing property
    // changes when certain actions happen
    public void firePropertyChanged(PropertyChangeEvent evt) {
        PropertyChangeListener[] listeners = this.getPropertyChangeListeners();
        if ((listeners != null) || (listeners.length > 0)) {
            // Every listener gets the same event object, on the calling thread, in array order.
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].propertyChange(evt);
            }
        }
    }

    // ****************************************************************************************
    // Frame API Methods
    // ****************************************************************************************
    /** WindowListener API methods.  Most are not used ***/
    public void windowClosing(WindowEvent e) {
        // Remove ourselves as the WindowListener
        this.removeWindowListener(this);

        // Remove ourselves as a PropertyChangeListner to the Wizard
        this.wizard.removePropertyChangeListener(this);

        // Let the wizard perform its window closing action
        this.wizard.doWindowClosingAction();
    }

    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}

    public boolean isDragAndDrop() {
        return this.isDragAndDrop;
    }

    public void setDragAndDrop(boolean isDragAndDrop) {
        this.isDragAndDrop = isDragAndDrop;
        // The wizard's pages read the flag from the wizard; this dialog's copy is only returned by
        // isDragAndDrop.
        this.wizard.setDragAndDrop(isDragAndDrop);
    }

    public MiningDataSource getDataSource() {
        return wizard.getDataSource();
    }
    
    public MiningNode getMiningNode() {
        return wizard.getMiningNode();
    }
    
	public String getTableName() {
		return wizard.getTableName();
	}
}
