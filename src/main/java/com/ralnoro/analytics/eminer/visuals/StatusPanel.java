/*
 * Builds a status bar with an indeterminate progress bar on the left, a message label in the
 * centre, and on the right the session user beside a server label showing the connection state.
 * getInstance lazily creates one shared panel. A listener registered with Main updates the server
 * label's text and icon as projects are activated or deactivated. startAnimation and the
 * stopAnimation variants drive the progress bar and the message together.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class StatusPanel extends JPanel
{
	private static StatusPanel m_panel;

	/**
	 * The constructor reads Main.session, so the session must exist before the first call.
	 */
	public static StatusPanel getInstance()
	{

		if (m_panel == null)
		{

			m_panel = new StatusPanel();
		}
		return m_panel;
	}

	/**
	 * These field initialisers run before the constructor body, so projectDeactivated can use them
	 * during construction.
	 */
	private Icon m_connected = new ImageIcon(ImageLoader.getIcon("Connect.gif", 16));
	private String m_connectedTxt = RB.getString("status.connected2.txt");
	private Icon m_disconnected = new ImageIcon(ImageLoader.getIcon("Disconnect.gif", 16));
	private String m_disconnectedTxt = RB.getString("status.unconnected.txt");
	JLabel m_label;
	IndeterminateProgressBar m_progressBar;
	JLabel m_serverLabel;

	public StatusPanel()
	{

		BevelBorder b1 = new BevelBorder(BevelBorder.LOWERED);
		setMinimumSize(new Dimension(60, 500));
		m_progressBar = new IndeterminateProgressBar();
		// On a newly built panel getSize is 0 by 0, so a quarter of its width is 0 here.
		Dimension d = getSize();
		d.width = d.width / 4;
		m_progressBar.setPreferredSize(d);
		m_progressBar.setMinimumSize(d);
		m_progressBar.setBorder(b1);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(m_progressBar, BorderLayout.CENTER);
		panel.setBorder(b1);

		// This second border instance is shared by the message label, the user label and the
		// server label.
		b1 = new BevelBorder(BevelBorder.LOWERED);
		m_label = new JLabel();
		m_label.setBorder(b1);
		setLayout(new BorderLayout());
		add(panel, BorderLayout.WEST);
		add(m_label, BorderLayout.CENTER);

		panel = new JPanel();
		m_serverLabel = new JLabel();
		panel.setLayout(new BorderLayout());
		String user = null;

		String userid = Main.session.getUserid();

		// Public users show only the user id; other users also show the user name from the session
		// info.
		if (Main.session.isPublicUser())
		{

			user = MessageFormat.format(RB.getString("label.user.public.fmt.txt"), new Object[]
			{ userid });
		}
		else
		{

			user = MessageFormat.format(RB.getString("label.user.nonpublic.fmt.txt"), new Object[]
			{ userid, Main.session.getInfo().getUserName()

			});
		}
		JLabel userLabel = new JLabel(user, new ImageIcon(ImageLoader.getIcon("ContactColor.gif", 16)), SwingConstants.LEFT);
		userLabel.setBorder(b1);
		m_serverLabel.setBorder(b1);
		panel.add(userLabel, BorderLayout.WEST);
		panel.add(m_serverLabel, BorderLayout.EAST);
		add(panel, BorderLayout.EAST);
		// Sets the disconnected text and icon as the starting state before any project event
		// arrives.
		projectDeactivated();
		// This listener's methods duplicate the panel's own projectActivated and
		// projectDeactivated, so a change to one pair needs the same change in the other.
		Main.addProjectActivationListener(new ProjectActivationListener()
		{

			public void projectActivated(MiningProject p)
			{
				try
				{
					WorkspaceServer s = p.getServer();
					String name = s.getName();
					m_serverLabel.setText(MessageFormat.format(RB.getString("status.connected.fmt.txt"), new Object[]
					{ name }));
				}
				catch (Throwable e)
				{
					// If the server or its name can't be read, the error is reported and the
					// generic connected text is shown; the connected icon is set either way.
					ExceptionHandler.handle(e);
					m_serverLabel.setText(m_connectedTxt);
				}
				m_serverLabel.setIcon(m_connected);
			}

			public void projectDeactivated()
			{
				m_serverLabel.setText(m_disconnectedTxt);
				m_serverLabel.setIcon(m_disconnected);
			}

		});

	}

	public Dimension getMinimumSize()
	{
		// Only the height is fixed at 20 pixels; the width follows the current size, so the layout
		// decides it.
		return new Dimension(getSize().width, 20);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(getSize().width, 20);
	}

	public void projectActivated(MiningProject p)
	{
		try
		{
			WorkspaceServer s = p.getServer();
			String name = s.getName();
			m_serverLabel.setText(MessageFormat.format(RB.getString("status.connected.fmt.txt"), new Object[]
			{ name }));
		}
		catch (Throwable e)
		{
			ExceptionHandler.handle(e);
			m_serverLabel.setText(m_connectedTxt);
		}
		m_serverLabel.setIcon(m_connected);
	}

	public void projectDeactivated()
	{
		m_serverLabel.setText(m_disconnectedTxt);
		m_serverLabel.setIcon(m_disconnected);
	}

	public void setText(String msg)
	{
		m_label.setText(msg);
	}

	/**
	 * Pairs with stopAnimation: stopping with no message clears the label, while stopping with a
	 * message leaves that message shown.
	 */
	public void startAnimation(String msg)
	{
		m_label.setText(msg);
		m_progressBar.start();
	}

	public void stopAnimation()
	{
		m_progressBar.stop();
		m_label.setText("");
	}

	public void stopAnimation(String msg)
	{
		m_progressBar.stop();
		m_label.setText(msg);
	}
}
