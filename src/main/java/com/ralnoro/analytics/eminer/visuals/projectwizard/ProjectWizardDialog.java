/*
 * Hosts a ProjectWizard in a modal dialog and passes its results on. The wizard's "title" changes
 * become the dialog title. The wizard's STR_FINISH event is fired again from the dialog with null
 * values, so listeners read the project through getProject() and the outcome through getStatus().
 * Closing the window is handed to the wizard rather than done directly.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

public class ProjectWizardDialog extends JDialog implements PropertyChangeListener, WindowListener
{
	protected ProjectWizard wizard;
	private boolean isDragAndDrop = false;

	public ProjectWizardDialog(Dialog parent)
	{
		super(parent, true);
		initComponents(null);
	}

	public ProjectWizardDialog(Frame parent)
	{
		super(parent, true);
		initComponents(null);
	}

	public ProjectWizardDialog(Frame parent, WorkspaceServer[] servers)
	{
		super(parent, true);
		initComponents(servers);
	}

	protected void initComponents(WorkspaceServer[] servers)
	{
		// Null servers selects the no-argument wizard, whose server list stays empty until its
		// getWorkspaceServers() runs.
		if(servers == null)
		{
			wizard = new ProjectWizard();
		}
		else
		{
			wizard = new ProjectWizard(servers);
		}
		setTitle(wizard.getTitle());

		wizard.addPropertyChangeListener(this);

		// The close button does nothing by itself; windowClosing() passes it on to the wizard.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(this);

		getContentPane().add(wizard, BorderLayout.CENTER);

		// The size is set before centering so the centering uses the final dimensions.
		setSize(575, 275);

		VisualUtilities.center(this);
	}

	public int getStatus()
	{
		return wizard.getStatus();
	}

	public MiningProject getProject()
	{
		return wizard.getProject();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		Object source = evt.getSource();
		String propName = evt.getPropertyName();

		// Only events from the wrapped wizard are relayed.
		if (evt.getSource() == wizard && propName.equals("title"))
		{
			setTitle((String) evt.getNewValue());
		}
		else if(evt.getSource() == wizard && propName.equals(ProjectWizard.STR_FINISH))
		{
			// The wizard's project is not passed on; listeners fetch it with getProject().
			firePropertyChanged(new PropertyChangeEvent(this, ProjectWizard.STR_FINISH, null, null));
		}

	}

	public void firePropertyChanged(PropertyChangeEvent evt)
	{
		// Calls each registered listener directly and in turn, on the calling thread.
		PropertyChangeListener[] listeners = getPropertyChangeListeners();

		if(listeners != null || listeners.length > 0)
		{
			for (int i = 0; i < listeners.length; i++)
			{
				listeners[i].propertyChange(evt);
			}
		}
	}

	public void windowActivated(WindowEvent e)
	{

	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowClosing(WindowEvent e)
	{
		wizard.doWindowClosingAction();
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowOpened(WindowEvent e)
	{
	}
}
