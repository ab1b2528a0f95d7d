/*
 * Builds a status bar with a progress bar in the west, a message label in the centre, and the
 * logon user and a server label in the east. The constructor registers a project activation
 * listener that switches the server label between connected and disconnected text and icons. In
 * scaled-down mode the connected text shows the local host name. Otherwise it shows the workspace
 * name with a host part cut from the project's WIP host. Callers report progress through setText,
 * startAnimation and stopAnimation, which all write to the centre label.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class StatusPanelWIP extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static StatusPanelWIP m_panel;
		public static StatusPanelWIP getInstance()
		{
			// Creates the panel on the first call and returns that same instance on later calls.
			if (m_panel == null)
				m_panel = new StatusPanelWIP();

			return m_panel;
		}


	private Icon m_connected = new ImageIcon ( com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon ( "Connect.gif", 16 ) );
	private String m_connectedTxt	=	RB.getString ( "status.connected2.txt" );

	private Icon m_disconnected	= new ImageIcon ( com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon ( "Disconnect.gif", 16 ) );
	private String m_disconnectedTxt = RB.getString ( "status.unconnected.txt" );

	JLabel  m_label;
	IndeterminateProgressBar m_progressBar;
	JLabel m_serverLabel;

	public StatusPanelWIP()
	{
		BevelBorder b1;


		b1 = new BevelBorder(BevelBorder.LOWERED);

		this.setMinimumSize(new Dimension(60,500));
		m_progressBar = new IndeterminateProgressBar();
		// The panel has not been laid out yet, so this reads its size as first constructed, and a
		// quarter of that width sizes the progress bar.
		Dimension d = getSize();
		d.width/=4;
		m_progressBar.setPreferredSize(d);
		m_progressBar.setMinimumSize(d);
		m_progressBar.setBorder(b1);

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(m_progressBar, BorderLayout.CENTER);
		panel.setBorder(b1);

		b1 = new BevelBorder(BevelBorder.LOWERED);

		m_label = new JLabel();
		m_label.setBorder(b1);

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.WEST);
		this.add(m_label, BorderLayout.CENTER);

		panel = new JPanel();
		m_serverLabel = new JLabel();
		panel.setLayout(new BorderLayout());

		// Show the logon user id together with the user name
		String user = null;
        String userid = Main._wipLogonUser;
		user = MessageFormat.format ( RB.getString ( "label.user.nonpublic.fmt.txt" ), userid, Main._wipLogonUserName );
		/* Create a JLabel with the user name display and icon */
		JLabel userLabel = new JLabel ( user,  new ImageIcon ( com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon ( "ContactColor.gif", 16 ) ), SwingConstants.LEFT );
		userLabel.setBorder(b1);
		m_serverLabel.setBorder(b1);
		panel.add(userLabel,BorderLayout.WEST);
		panel.add(m_serverLabel,BorderLayout.EAST);
		this.add(panel,BorderLayout.EAST);

		// Starts in the disconnected state before any project activation event arrives.
		projectDeactivated();
		Main.addProjectActivationListener(new ProjectActivationListener()
		{
			public void projectActivated(MiningProject p)
			{
				try
				{
					String name = p.getProjectPath().getWorkspaceName();
					
					// In scaled-down mode the local machine's host name replaces the workspace
					// name.
					if (Main.WIP_SCALEDOWN )
					{
						try
						{
							InetAddress addr = InetAddress.getLocalHost();
							name = addr.getHostName();
						}
						catch ( Exception ee ) {
							// Show localhost if we can't get the actual host name
							name = RB.getString ( "localhost.name.txt" );
						}
					}
					else
					{
						name = getSASServerNameForStatusLabel(p,name);
					}
					
					StatusPanelWIP.this.m_serverLabel.setText(MessageFormat.format(RB.getString ( "status.connected.fmt.txt" ), name));
				}
				catch(Throwable e)
				{
					ExceptionHandler.handle(e);
					StatusPanelWIP.this.m_serverLabel.setText(StatusPanelWIP.this.m_connectedTxt);
				}
				StatusPanelWIP.this.m_serverLabel.setIcon(StatusPanelWIP.this.m_connected);
			}

			public void projectDeactivated()
			{
				StatusPanelWIP.this.m_serverLabel.setText(StatusPanelWIP.this.m_disconnectedTxt);
				StatusPanelWIP.this.m_serverLabel.setIcon(StatusPanelWIP.this.m_disconnected);
			}
		});
	}
	
	String getSASServerNameForStatusLabel(MiningProject p,String name)
	{
		String originalName = name;
		String wipHost = p.getWIPHost();
				
		try
		{
			int slashIndex = wipHost.lastIndexOf('/');
			int colonIndex = wipHost.lastIndexOf(':');
			
			/* If the URI has no slash or no colon, show it as is */
			if ( slashIndex == -1 || colonIndex == -1 )
			{
				name = name + " (" + wipHost + ")";
			}
			else
			{
				String hostPart = null;
				if ( slashIndex > colonIndex && wipHost.lastIndexOf('/', colonIndex) == -1 )
				{
					hostPart = " (" + wipHost.substring(slashIndex+1) + ")";
				}
				else
				{
					/*this case required for URI"http://localhost:5000"*/
					hostPart = " (" + wipHost.substring(wipHost.lastIndexOf('/', colonIndex)+1,colonIndex ) + ")";
				}
					
				name = name + hostPart;
			}
		}
		catch ( Exception exp)
		{
			// Any exception, such as a null WIP host, returns the name unchanged.
			name = originalName;
		}
		
		return name;
	}

	/**
	 * Pins the height to 20 while keeping the current width.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension(getSize().width,20);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(getSize().width,20);
	}

	/**
	 * Shows only the workspace name, with no host part, and falls back to the plain connected text
	 * if anything fails.
	 */
	public void projectActivated(MiningProject p)
	{
		try
		{
			String name = p.getProjectPath().getWorkspaceName();
			m_serverLabel.setText(MessageFormat.format(RB.getString ( "status.connected.fmt.txt" ), name));
		}
		catch(Throwable e)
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
	   * Shows the message and starts the indeterminate progress bar, and stopAnimation undoes
	   * both.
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
