package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JDialog;

/**
 * A LibraryWizardDialog extends a JDialog and hosts the library wizard
 * for creating, Modifying and Deleting a Metadata Repository Library.
 */
public class LibraryWizardDialog extends JDialog 
									 implements PropertyChangeListener, WindowListener {

	protected LibraryWizard wizard;
	
	final String CREATE_TABLE_SQL_LIBNAME = 
		"CREATE TABLE {0} ( _OBSID_ NUM(8), Name CHAR({1}), Engine CHAR({2}), Path CHAR({3}), Options CHAR({4}))";
	
	MiningProject _project;
	Object _error = null;
	
	/**
	 * Constructor for Frame 
	 * 
	 * @param frame
	 * @param project
	 */
	public LibraryWizardDialog(Frame frame, MiningProject project, boolean isCreateNewLibraryOnly)
	throws Throwable {
		super(frame);
		initComponent(project, isCreateNewLibraryOnly);
	}
	
	/**
	 * Constructor for Dialog
	 * 
	 * @param dialog
	 * @param project
	 */
	public LibraryWizardDialog(Dialog dialog, MiningProject project, boolean isCreateNewLibraryOnly)
	throws Throwable {
		super(dialog);
		initComponent(project, isCreateNewLibraryOnly);
	}	

	/**
	 * Construct the dialog and its subcomponents.
	 */
	protected void initComponent(MiningProject project, boolean isCreateNewLibraryOnly) throws Throwable {
		LibnameTableModel libnameTableModel = null;
		
		_project = project;
		
		try{
			if(!VisualUtilities.existsTable("EMMETA.LIBNAMES"))
				createLibnamesDataset();
			
			libnameTableModel = new LibnameTableModel(LibraryUtility.readMetalibs(project));
			
		}catch(Throwable t){			
			throw new Exception(RB.getString("message.emmeta.libnames.dataset.reading.txt"));
		}
		
		wizard = new LibraryWizard(_project, isCreateNewLibraryOnly, libnameTableModel);
		this.setTitle(wizard.getTitle());
		wizard.addPropertyChangeListener(this);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		this.addWindowListener(this);
		
		getContentPane().add(wizard, BorderLayout.CENTER);

		setSize(725, 420);
		
		// Position the wizard in the center of the application.
		VisualUtilities.center(this);
		
	}
	
	protected void createLibnamesDataset() throws Throwable{
		String createTableQuery = MessageFormat.format(CREATE_TABLE_SQL_LIBNAME, 
				"EMMETA.LIBNAMES", "8","32","256","96");
		
		String query = MessageFormat.format("proc sql; {0};run;quit;", createTableQuery); 

        LibraryUtility.submitQuery(_project.getSASWorkspace(), query);
	}

	/**
	 * This is the event handler for the wizard properties.
	 * The wizard has one enabled property: title.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// get source and propertyName
		Object source = evt.getSource();
		String propName = evt.getPropertyName();

		if (evt.getSource() == wizard && propName.equals("title")) {
			setTitle((String)evt.getNewValue());
		}
	}	

	/**
	 * Invoked when the user attempts to close the dialog.
	 */
	public void windowClosing(WindowEvent e) {
		wizard.doWindowClosingAction();
	}

	// Don't need to override the methods below, but implement them to
	// satisfy the WindowListener contract.
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}

	
}
