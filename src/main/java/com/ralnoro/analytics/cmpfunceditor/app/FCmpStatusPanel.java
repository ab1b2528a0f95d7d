/*
 * Status strip shown at the bottom of the application window. It has a stretching status-bar cell
 * and two fixed cells: one shows the user name and one shows the server and port, each with a
 * state icon. Each public setter can be called from any thread: on the event dispatch thread it
 * applies the change at once, and otherwise it queues the change with invokeLater. Icons are
 * loaded from resources the first time they are needed and then shared by all instances.
 */
package com.ralnoro.analytics.cmpfunceditor.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.StatusBar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class FCmpStatusPanel extends JPanel
{
	static
	{
		ResourceManager.loadBundle(FCmpAppKeys.class);
	}
	/**
	 * Static and loaded lazily, so each image is fetched once and shared by every panel.
	 */
	private static ImageIcon _connectedUserImage        = null;
	private static ImageIcon _connectedMachineImage     = null;
	private static ImageIcon _disconnectedMachineImage  = null;
	
    private JLabel _connectionLabel;
    private JPanel _connectionPanel;
    private JPanel _statusPanel;
    private JLabel _userLabel;
    private JPanel _userPanel;

	/**
	 * Added to the centre of _statusPanel by the constructor, after initComponents has created
	 * that panel.
	 */
	private StatusBar _statusBar = new StatusBar();

    public FCmpStatusPanel()
    {
        initComponents();
        _statusPanel.add( _statusBar, BorderLayout.CENTER );
    }
    
    public StatusBar getStatusBar()
    {
    	return _statusBar;
    }
	

	/**
	 * Swing components must be touched on the event dispatch thread; calls from other threads are
	 * queued rather than run in place.
	 */
	public void setStatusMessage(final String string)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			internalSetStatus(string);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					internalSetStatus(string);
				}
			});
		}
	}
	
	
	public void setUserName(final String user, final boolean connected)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			internalSetUserInfo(user, connected);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					internalSetUserInfo(user, connected);
				}
			});
		}
	}
	
	
	public void setMachineInfo(final String machineName, final String port, final boolean connected)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			internalSetMachineInfo(machineName, port, connected);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					internalSetMachineInfo(machineName, port, connected);
				}
			});
		}
	}

	/**
	 * Removes the connection cell from this panel's grid; the label keeps its object and can still
	 * be updated.
	 */
	public void removeMachineDisplay()
	{
		remove(_connectionPanel);
	}

	public void removeUserDisplay()
	{
		remove(_userPanel);
	}

	protected void internalSetStatus(final String msg)
	{

	}
	
	
	/**
	 * Text is the machine name, plus " : " and the port only when the name is non-blank. For
	 * example, "host" and "8561" give "host : 8561"; a blank name gives "" even when a port is
	 * set.
	 */
	protected void internalSetMachineInfo(final String machine, final String port, final boolean connected)
	{
		ImageIcon image = null;
		if (connected) {
			if (_connectedMachineImage == null) {
				_connectedMachineImage = ResourceManager.getImage("FCmp.connectedServer.image");
			}
			image = _connectedMachineImage;
		}
		else {
			if (_disconnectedMachineImage == null) {
				_disconnectedMachineImage = ResourceManager.getImage("FCmp.disconnectedServer.image");
			}
			image = _disconnectedMachineImage;
		}

		StringBuffer text = new StringBuffer();

		if (machine != null && machine.trim().length() != 0) {
			text.append(machine);
		}

		if (text.length() != 0 && port != null && port.trim().length() != 0) {
			text.append(" : ");
			text.append(port);
		}

		_connectionLabel.setIcon(image);
		_connectionLabel.setText(text.toString());
	}
	
	
	/**
	 * When not connected, the label gets a null icon, so it shows only the text.
	 */
	protected void internalSetUserInfo(final String msg, final boolean connected)
	{
		ImageIcon image = null;
		if (connected) {
			if (_connectedUserImage == null)
				_connectedUserImage = ResourceManager.getImage("FCmp.userConnected.image");
			image = _connectedUserImage;
		}

		_userLabel.setText(msg);
		_userLabel.setIcon(image);
	}

    /**
     * The status cell spans grid columns 0 to 3 with weight 0.1, so it takes the extra width. The
     * user cell at column 4 and the connection cell at column 5 have no weight, so they keep their
     * preferred width of 150.
     */
    protected void initComponents() {
        _statusPanel = new JPanel();
        _userPanel = new JPanel();
        _userLabel = new JLabel();
        _connectionPanel = new JPanel();
        _connectionLabel = new JLabel();

        setLayout(new GridBagLayout());

        setMinimumSize(new Dimension(68, 24));
        _statusPanel.setLayout(new BorderLayout());

        _statusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(_statusPanel, gridBagConstraints);

        _userPanel.setLayout(new BorderLayout());

        _userPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _userLabel.setMinimumSize(new Dimension(50, 0));
        _userLabel.setPreferredSize(new Dimension(150, 0));
        _userPanel.add(_userLabel, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(_userPanel, gridBagConstraints);

        _connectionPanel.setLayout(new BorderLayout());

        _connectionPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        _connectionLabel.setPreferredSize(new Dimension(150, 14));
        _connectionPanel.add(_connectionLabel, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(3, 0, 3, 0);
        add(_connectionPanel, gridBagConstraints);

    }
}
