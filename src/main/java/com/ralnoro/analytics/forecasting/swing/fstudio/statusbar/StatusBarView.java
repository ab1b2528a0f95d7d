/*
 * Builds and drives a status bar: getViewComponent lays out a status label, user and server
 * labels, an error-in-log button and, in development mode, a memory label refreshed by a
 * background thread. processEvent reacts to session, project and environment events. When a
 * session opens, it stores the session holder, fills the user and server labels, and registers a
 * listener whose project status changes flow through updateStatus into setStatusText.
 * setStatusText keeps a stack of earlier icon and message pairs so that a message without an icon
 * brings back the last pair. A type 5 status of 3 instead enables the error button, which disables
 * itself and opens the session log when pressed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.statusbar;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ProjectStatus;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EnvironmentChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.SessionLogAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An implementation of an abstract view
 */
class StatusBarView extends AbstractView implements ReceiverView {
	/**
	 * These constants index statusIcons directly; 0 means no icon, and its slot is never filled.
	 */
	public static final int STATUS_ICON_NONE = 0;
	public static final int STATUS_ICON_SAS_CODE = 1;
	public static final int STATUS_ICON_OPEN = 2;
	public static final int STATUS_ICON_SAVE = 3;
	/**
	 * Static cache shared by all instances, filled lazily by setStatusText the first time each
	 * icon is asked for.
	 */
	private static Icon statusIcons[] = new Icon[4];
	/**
	 * Each entry is an Object[] of {Icon, String} saved by setStatusText and restored in last-in,
	 * first-out order.
	 */
	private Stack statusStack = new Stack();
        
        // variable for toggling state memory display
        boolean _isDevelopmentMode = false;

	// The panel for the status line
	private JPanel _statusPanel = new JPanel();

	private JLabel _statusLabel = new JLabel();
	private JLabel _memoryLabel = new JLabel();
	private JButton _errorInLogButton = new JButton();

	// Extra Status items
	private JLabel userLabel = new JLabel();
	private JLabel serverLabel = new JLabel();
   
    private static ResourceBundle rb = 
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.statusbar.resources");
	
	// The holder of the current forecasting session
	ForecastingSessionHolder _sessionHolder = null;

    /**
     * Constructor StatusBarView
     * 
     * @param isDevelopmentMode Flag to turn on memory statistics used in the development process 
     */
    public StatusBarView(boolean isDevelopmentMode) {
    	super();
        _isDevelopmentMode = isDevelopmentMode;
    }
    
    
	// do nothing.  editable is not used by StatusBarView
	protected void doCustomSetEditable() {
	}

	/**
	 * method getViewComponent
	 * 
	 * @return 
	 * 
	 *  
	 */
	public Component getViewComponent() {
		// The status label fills the center; the east side holds the error button to the left of a
		// one-row grid of labels.
		_statusPanel.setLayout(new BorderLayout());
		_statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		_statusLabel.setIconTextGap(5);

		_statusPanel.add(_statusLabel, BorderLayout.CENTER);

		// Layout user/server status and error buttons
        JPanel panel = new JPanel();
        // Two grid columns for user and server, plus one for the memory label in development mode.
        int cols = 2;
        if(_isDevelopmentMode) { // if development, show memory usage
           cols = 3;
        }
        panel.setLayout(new GridLayout(1, cols));

		// format userLabel
		userLabel.setName(FSUIKeys.LOGIN_NAME_LABEL);
		userLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/GISMember.gif")));
		userLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		userLabel.setToolTipText(rb.getString("StatusBarView.user.status.tooltip.txt"));

		// format serverLabel
		serverLabel.setName(FSUIKeys.SERVER_NAME_LABEL);
		serverLabel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/ServerSMC2.gif")));

		serverLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		serverLabel.setToolTipText(rb.getString("StatusBarView.server.status.tooltip.txt"));

        
		_memoryLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		// Fills the labels only if a session holder already exists; otherwise they stay empty
		// until a session-open event arrives.
		updateUserAndServerLabels();
        
        if (_isDevelopmentMode)// if development, show memory usage
        {
			panel.add(_memoryLabel);
        }

		panel.add(userLabel);
		panel.add(serverLabel);
        
		_errorInLogButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("images/ErrorLog.gif")));
		_errorInLogButton.setDisabledIcon(new ImageIcon(getClass().getClassLoader().getResource("images/blank.gif")));
		_errorInLogButton.setContentAreaFilled(false);
		_errorInLogButton.setBorder(BorderFactory.createLoweredBevelBorder());
		// Pressing the button disables it first, then opens the log through a SessionLogAction
		// built on the current session holder.
		_errorInLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                clearLogError();
                // Show the log               
                SessionLogAction action = new SessionLogAction(_sessionHolder);
				action.actionPerformed(e);        
            }});
        // The button starts disabled, and its blank disabled icon keeps it looking empty until
        // showLogError enables it.
        _errorInLogButton.setEnabled(false);

		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());
		panel2.add(_errorInLogButton, BorderLayout.WEST);
		panel2.add(panel, BorderLayout.CENTER);
		_statusPanel.add(panel2, BorderLayout.EAST);

		if (_isDevelopmentMode)// if development, show memory usage
        {
			// The memory thread starts only in development mode, after the memory label is in
			// place.
			createMemoryStatusThread();
		}

		return _statusPanel;
	}
   
	/**
	 * method setStatusText
	 * 
	 * @param message
	 *            
	 * 
	 *  
	 */
	void setStatusText(String message) {
		setStatusText(message, STATUS_ICON_NONE);
	}
   
	/**
	 * method setStatusText
	 * 
	 * @param message
	 *            
	 * @param icon
	 *           
	 */
	void setStatusText(String message, int icon) {
		if (message == null) {
			message = "";
		}
		// icon must be from 0 to 3, because it indexes statusIcons with no range check.
		Icon image = statusIcons[icon];
		if (icon > STATUS_ICON_NONE && image == null) {
			if (icon == STATUS_ICON_SAS_CODE) {
				image =
					new ImageIcon(getClass().getClassLoader().getResource("images/SASProgramFile.gif"));
			} else if (icon == STATUS_ICON_OPEN) {
				image =
					new ImageIcon(
						getClass().getClassLoader().getResource(
							"images/toolbarButtonGraphics/general/Open16.gif"));
			} else if (icon == STATUS_ICON_SAVE) {
				image =
					new ImageIcon(
						getClass().getClassLoader().getResource(
							"images/toolbarButtonGraphics/general/Save16.gif"));
			}
			statusIcons[icon] = image;
		}
		Icon currentImage = _statusLabel.getIcon();
		// If the label already shows an icon and the new one differs, the old icon and text are
		// pushed; showing an Open message and then a SAS code message pushes the Open pair. A
		// message without an icon instead pops and shows the last pair, dropping the given text;
		// with an empty stack, the given text is shown with no icon.
		if (currentImage != null && image != null) {
			if (currentImage != image) {
				Object o[] = { currentImage, _statusLabel.getText()};
				statusStack.push(o);
			}
		} else if (image == null && statusStack.size() > 0) {
			Object o[] = (Object[]) statusStack.pop();
			image = (Icon) o[0];
			message = (String) o[1];
		}
		_statusLabel.setText(message);
		_statusLabel.setIcon(image);
	}
   
	/**
	 * Drops all saved messages and blanks the label, so no earlier status can reappear.
	 */
	private void clearStack() {
		if (statusStack != null) {
			statusStack.clear();
			_statusLabel.setText("");
			_statusLabel.setIcon(null);
		}
	}
    
	void updateMemoryStatus() {
		// Shows free and total heap in kilobytes and the free share; 52428800 free of 104857600
		// gives " 51200K / 102400K  50%", computed in integer arithmetic.
		StringBuffer sb = new StringBuffer();

		Runtime r = Runtime.getRuntime();
		long free = r.freeMemory();
		long total = r.totalMemory();

		sb.append(" ");
		sb.append(getKilos(free));
		sb.append(" / ");
		sb.append(getKilos(total));

		sb.append("  ");
		sb.append(free * 100 / total).append("%");

		final String text = sb.toString();
		// Called from the background thread, so the label update is handed to the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_memoryLabel.setText(text);
			}
		});
	}
    
	void setErrorInLogEnabled(boolean enabled) {
		_errorInLogButton.setEnabled(enabled);
		// The tooltip is shown only while the button is enabled.
		if (enabled) {
        _errorInLogButton.setToolTipText(
				rb.getString("StatusBarView.log.error.tooltip.txt"));
		} else {
			_errorInLogButton.setToolTipText(null);
		}
	}

	/**
	 * Integer division truncates, so 1536 bytes reads "1K".
	 */
	protected String getKilos(long n) {
		StringBuffer sb = new StringBuffer();

		sb.append(n / 1024).append("K");

		return sb.toString();
	}

	protected void updateStatus(ProjectStatus ps) {
		int icon = STATUS_ICON_NONE;
		String msg = null;
		String rbKey = null;

		String additional = ps.getAdditionalInfo();
		if (additional == null) {
			additional = "";
		}

		// Message arguments: {0} project name, {1} additional info, {2} first count, {3} second
		// count.
		Object o[] =
			{
				ps.getProjectName(),
				additional,
				Integer.toString(ps.getCount1()),
				Integer.toString(ps.getCount2()) };
		// project status types: 1 open, 2 forecast, 3 archive, 4 analyzer, 5 SAS
		switch (ps.getType()) {
			case 1 :
				rbKey = "Status.Open";
				icon = STATUS_ICON_OPEN;
				break;
			case 2 :
				rbKey = "Status.Forecast";
				icon = STATUS_ICON_SAS_CODE;
				break;
			case 3 :
				rbKey = "Status.Archive";
				icon = STATUS_ICON_SAVE;
				break;
			case 4 :
				rbKey = "Status.Analyzer";
				icon = STATUS_ICON_SAS_CODE;
				break;
			case 5 :
				rbKey = "Status.SAS";
				// A type 5 status other than 1 to 3 keeps no icon but still builds its message
				// key.
				if (ps.getStatus() == 1) {
					icon = STATUS_ICON_SAS_CODE;
				} else if (ps.getStatus() == 2) {
					icon = STATUS_ICON_SAS_CODE;
				} else if (ps.getStatus() == 3) {
					// status 3 signals an error in the log
					showLogError();
					// Returns before any message is built, so the status text is left unchanged.
					return;
				}
				break;
		}
		if (rbKey != null) {
			StringBuffer sb = new StringBuffer();
			// The key joins prefix, status and suffix; type 1 with status 2 reads
			// "Status.Open.2.txt". An unknown type leaves msg null, so setStatusText pops the
			// stack or blanks the text.
			sb.append(rbKey).append(".").append(ps.getStatus()).append(".txt");
			// A key missing from the bundle makes getString throw MissingResourceException.
			String s = rb.getString(sb.toString());
			msg = MessageFormat.format(s, o);
		}
		setStatusText(msg, icon);
	}

	void clearLogError() {
		setErrorInLogEnabled(false);
	}

	void showLogError() {
		setErrorInLogEnabled(true);
	}
	
	/**
	 * handles DomainEvent passed to this view.
	 * 
	 * @param event  A DomainEvent sent from the notification center.
	 */
	public void processEvent(DomainEvent event) {
		// session opened
		if ((event.getID() == 11) 
			&& (event.getTag() == 0)) {
			// A new listener is registered on the holder each time a session-open event arrives.
			ForecastingSession session = (ForecastingSession) event.getDomainObject();
			try {
				_sessionHolder = DomainHolderMap.getSessionHolder(session);
				updateUserAndServerLabels();           
				_sessionHolder.addProjectStatusChangeListener(createProjectStatusChangeListener());
			} catch (ForecastingException ex) {
			}
		} else if (event.getID() == 0) {
				// project closed
				if (event.getTag() == 1) {
					// On project close, both the error button and the status history are cleared.
					clearLogError();
					clearStack();
				}
			}
        // environment changed
        else if ((event.getID() == 16)
                 && (event.getTag() == 0)) {
                   // Environment changes only refresh the user and server labels.
                   updateUserAndServerLabels();
        }
	}
	
	/**
	 * Returns the array of object types of DomainEvent this view is
	 * eligible to receive.
	 * 
	 * @return  array of objects of classes of DomainEvent that this view can receive.
	 */
	public Class[] getReceivableEvents() {
		// Lists the event classes this view receives, which processEvent then tells apart by id
		// and tag.
		return new Class[]{EnvironmentChangeEvent.class, ProjectEvent.class, SessionEvent.class};
	}
   
	// Create the status change listener that gets called when the status of the
	// soon to be current project changes.
	protected ChangeListener createProjectStatusChangeListener() {
		return new ChangeListener() {
			public void stateChanged(ChangeEvent e)
			{
				// Events whose source is not a ProjectStatus are ignored.
				if (e != null && e.getSource() instanceof ProjectStatus) {
					updateStatus((ProjectStatus)e.getSource());
				}
			}
		};
	}
   
	// Updates the user and server labels from the current session holder.
	void updateUserAndServerLabels() {
		// Does nothing until a session holder is set; the two try blocks let the server name
		// update even if reading the user details fails.
		if (_sessionHolder != null) {
			try {
				String userid = _sessionHolder.getUserId();
				String metadataId = _sessionHolder.getUserMetadataId();
				String envName = _sessionHolder.getCurrentEnvironmentName();
				Object args[] = {envName, userid, metadataId};
				// Format arguments: {0} environment name, {1} user id, {2} metadata id.
				String msg = MessageFormat.format(rb.getString("StatusBarView.userlabel.msg.fmt.txt"), args);
				userLabel.setText(msg);
				userLabel.setIconTextGap(5);
			} catch (Exception ex) {
			}
			try {
				String s = _sessionHolder.getMidTierServerName();
				serverLabel.setText(s);
				serverLabel.setIconTextGap(5);
			} catch (Exception ex) {
			}
		}
	}

	protected void createMemoryStatusThread() {
		// Refreshes the memory label every 5 seconds for as long as the thread runs; the loop ends
		// only if something is thrown, such as an interrupt during sleep.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						updateMemoryStatus();
						Thread.sleep(5000);
					}
				} catch (Throwable t) {
				}
			}
		});
		// As a daemon, the thread does not keep the JVM alive once other threads end.
		t.setDaemon(true);
		t.start();
	}
}
