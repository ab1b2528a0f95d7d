package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StatusBar 
	implements View 
{
	private Component _component;
	private JToolBar _toolbar;
	private JLabel _status;
	private JLabel _host;
	private JProgressBar _progress;
	private CommandListener _commandListener = new CommandListener(1) {
		protected void commandStarted(Command command, PropertyChangeEvent pce) {
			processCommandStarted(command);
		}

		protected void commandFinished(Command command, PropertyChangeEvent pce) {
			processCommandFinished(command);
		}
	};
	
	private List _commands = new ArrayList(); // a list of executing commands 
	
	/**
	 * Construct the status bar
	 */
	public StatusBar() {}
	
	/**
	 * Get the component that holds the status bar.
	 */
	public final Component getComponent() {
		// The component is built once, and later calls return the same one.
		if (_component != null) return _component;
		_component = createComponent();
		return _component;
	}
	
	protected void hookupStatusBar() {
		try {
		    // If the file system lookup throws, the command listener is never registered and no
		    // progress is shown.
		    String text = String.valueOf(MainView.getView().getSession().getFileSystem());
			getHostLabel().setText(text);
			CommandDispatcher.addPropertyChangeListener(_commandListener);
		} catch (IOException ioe) {
		    // nothing
		}
	}
	
	/**
	 * Build the status bar component.
	 */
	protected Component createComponent() {
		JPanel panel = new JPanel(new BorderLayout(5, 0)); 
		panel.add(getToolbar(), BorderLayout.WEST);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel status = new JPanel(new FlowLayout(FlowLayout.LEADING));
		status.add(getStatusLabel());
		panel.add(status, BorderLayout.CENTER);
		p.add(getProgressBar());
		p.add(getHostLabel());
		panel.add(p, BorderLayout.EAST);
		
		// hook into model changes to determine connected host
		Session session = MainView.getView().getSession();
		try {
			if (session.isConnected()) hookupStatusBar();
		} catch (RiskException re) {
			// must not be connected, don't care
		}
		// When not yet connected, the bar hooks up on the first connected=true event and then
		// removes this listener.
		session.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("connected".equals(evt.getPropertyName())) {
					Boolean b = (Boolean)evt.getNewValue();
					if (b.booleanValue()) {
						hookupStatusBar();
						Session s = (Session)evt.getSource();
						s.removePropertyChangeListener(this);
					}
				}
			}
		});
		return panel;
	}

	/**
	 * Get the main view.
	 */
	public View getView() {
		return MainView.getView();
	}
	
	/**
	 * Return the action loader.
	 */
	public ActionLoader getActionLoader() {
		return getView().getActionLoader();
	}
	
	/**
	 * Gets the tool bar
	 */
	protected JToolBar getToolbar() {
		if (_toolbar != null) return _toolbar;
		_toolbar = getActionLoader().loadJToolBar("tbstatusbar", this);
		_toolbar.setFloatable(false);
		return _toolbar;
	}
	
	/*
	 * Holds the status text. Just use a label, not like a text field.  
	 */
	protected JLabel getStatusLabel() {
		if (_status != null) return _status;
		_status = new JLabel();
		return _status;
	}
	/*
	 * Connected host
	 */
	protected JLabel getHostLabel() {
		if (_host != null) return _host;
		_host = new JLabel();
		_host.setIcon(ImageCache.getIcon("Server"));
		return _host;
	}
	/*
	 * Shows progress of executing commands. A simple indeterminate progress
	 * bar is not sufficient; must handle multiple commands running.
	 */
	protected JProgressBar getProgressBar() {
		if (_progress != null) return _progress;
		_progress = new JProgressBar();
		return _progress;
	}

	/**
	 * Process a command started event
	 */
	protected void processCommandStarted(Command command) {
		synchronized(_commands) { 	
			JProgressBar progress = getProgressBar(); 
			if (_commands.isEmpty()) {
				progress.setValue(0);	// reset before starting
			}
			if (command != null) {
				_commands.add(command);
			}
			// Progress uses two steps per running command: a start adds one and a finish adds one
			// more. One command gives maximum 2 and value 1, then 2 when done. A second start
			// raises the maximum to 4 and the value to 2.
			progress.setMaximum(2 * _commands.size());
			if (command != null) {
				progress.setValue(_commands.size());
			}
		}	
	}
	
	/**
	 * Process a command finished event
	 */
	protected void processCommandFinished(Command command) {
		synchronized(_commands) {
			JProgressBar progress = getProgressBar();
			if (command != null) {
				_commands.remove(command); 
				// The value advances for any non-null command, even one that is not in the list.
				progress.setValue(progress.getValue()+1);
			}
		}
		
		if (_commands.isEmpty()) {
			// wait briefly off the event thread, then reset the progress bar on it
			Runnable r = new Runnable() {
				// The same runnable runs twice: first on the worker thread to wait, then on the
				// event thread to reset.
				boolean _sleep = true;
				public void run() {
					if (_sleep) {
						_sleep = false;
						sleep(500);
						EventQueue.invokeLater(this);
					}
					else {
						// With the list empty this sets value and maximum to 0. If a command
						// started during the wait, the list is not empty and nothing is reset.
						processCommandStarted(null);
					}
				}
				protected void sleep(long millis) {
					try {
						Thread.sleep(millis);
					} catch (InterruptedException ie) {}
				}
			};
			Thread t = new Thread(r);
			// The thread is a daemon, so a pending reset does not keep the JVM running.
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * Get the status text.
	 */
	public String getStatusText() {
		return getStatusLabel().getText();
	}
	/**
	 * Set the status text.
	 */
	public void setStatusText(String text) {
		getStatusLabel().setText(text);
		// value has changed (not necessarily widget contents)
		updateState();
	}
	/**
	 * Get the model that owns the status bar.
	 */
	public Session getSession() {
		return MainView.getView().getSession();
	}
	/**
	 * Updates the state of all interested gui members
	 */
	public void updateState() {
		ToolBarUpdateManager.update(_toolbar);
	}
}
