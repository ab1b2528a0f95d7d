/*
 * Dialog that collects a user id, password and authentication domain for a SAS login. The
 * constructors choose the parent window and can append a workspace name to the title.
 * layoutWidgets builds the three labelled fields, and doDataExchange copies their values into
 * fields that the getters expose after the dialog closes. A status of -1 from getStatus marks
 * cancellation, and term wakes a thread waiting on this dialog's monitor.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends EMDialog
{
	private JPasswordField	passwdTxt;
	private char[]			password;
	private String			userid;
	private JTextField		useridTxt;
	private String			authDomain;
	private JTextField		authDomainTxt;

	// Force focus on first editable field
	class GrabFocusWindowAdapter extends WindowAdapter
	{
		private JComponent	component;

		public GrabFocusWindowAdapter(JComponent component)
		{
			this.component = component;
		}

		public void windowOpened(WindowEvent event)
		{
			// Focus is requested only when the target exists and is enabled, so a disabled field
			// is never focused on open.
			if ((null != component) && component.isEnabled())
			{
				component.requestFocus();
			}
			return;
		}
	};

	/**
	 * Runs the dialog on its own, prints the outcome to standard output, then exits the JVM.
	 */
	public static void main(String[] args)
	{
		LoginDialog dlg = new LoginDialog();
		EMDialog.showDialog(dlg);
		// -1 means the dialog was cancelled
		if (dlg.getStatus() == -1)
		{
			System.out.println("cancelled!");
		}
		else
		{
			System.out.println("userid:" + dlg.getUserid() + ", password:"
					+ new String(dlg.getPassword()));
		}
		System.exit(0);
	}

	public LoginDialog()
	{
		super();
		setSize(400, 200);
	}

	private String workspaceName;

	public LoginDialog(String wsName)
	{
		super();
		setSize(400, 200);
		workspaceName = wsName;
		// A null or blank name leaves the title unchanged. Otherwise the name is appended after "
		// - ", so a title "T" with name "Dev" becomes "T - Dev".
		if ((null == wsName) || (wsName.trim().length() <= 0))
		{
			return;
		}
		else
		{
			String title = getTitle();
			title = title + " - " + wsName;
			setTitle(title);
		}
	}

	public LoginDialog(JDialog parent)
	{
		super(parent);
		setSize(400, 200);
	}

	public LoginDialog(JDialog parent, String wsName)
	{
		super(parent);
		setSize(400, 200);
		workspaceName = wsName;
		if ((null == wsName) || (wsName.trim().length() <= 0))
		{
			return;
		}
		else
		{
			String title = getTitle();
			title = title + " - " + wsName;
			setTitle(title);
		}
	}

	public LoginDialog(JFrame parent)
	{
		super(parent);
		setSize(400, 200);
	}

	public LoginDialog(JFrame parent, String wsName)
	{
		super(parent);
		setSize(400, 200);
		workspaceName = wsName;
		if ((null == wsName) || (wsName.trim().length() <= 0))
		{
			return;
		}
		else
		{
			String title = getTitle();
			title = title + " - " + wsName;
			setTitle(title);
		}
	}

	/**
	 * With saveToModel true it copies the trimmed user id and domain and the untrimmed password
	 * characters. With false it clears all three to null. It returns true in both cases.
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		if (saveToModel)
		{
			userid = useridTxt.getText().trim();
			password = passwdTxt.getPassword();
			authDomain = authDomainTxt.getText().trim();
		}
		else
		{
			userid = null;
			password = null;
			authDomain = null;
		}

		return true;
	}

	/**
	 * Returns the array captured by doDataExchange, or null if values were never saved or were
	 * cleared.
	 */
	public char[] getPassword()
	{
		return password;
	}

	public String getUserid()
	{
		return userid;
	}

	public String getAuthDomain()
	{
		return authDomain;
	}

	/**
	 * Lays out a three-row grid with labels in column 0 and fields spanning columns 1 and 2 at
	 * weightx 1.0, so the fields take any extra width. setLabelFor ties each label to its field.
	 */
	public void layoutWidgets()
	{
		super.layoutWidgets();
		setTitle(RB.getString("titles.login.sas.txt"));
		mainPanel.setLayout(new GridBagLayout());
		useridTxt = new JTextField();
		GridBagConstraints gridBagConstraints = null;

		{
			JLabel jLabel3 = new JLabel();
			jLabel3.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle").getString("labels.common.userid.txt"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 10, 10, 5);
			mainPanel.add(jLabel3, gridBagConstraints);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 5);
			mainPanel.add(useridTxt, gridBagConstraints);
			jLabel3.setLabelFor(useridTxt);
			useridTxt.setColumns(10);
		}
		{
			JLabel jLabel4 = new JLabel();
			jLabel4.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle").getString("labels.common.password.txt"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 10, 5, 5);
			mainPanel.add(jLabel4, gridBagConstraints);
			passwdTxt = new JPasswordField();
			passwdTxt.setEchoChar('*');
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 5);
			mainPanel.add(passwdTxt, gridBagConstraints);
			jLabel4.setLabelFor(passwdTxt);
		}
		{
			JLabel jLabel5 = new JLabel();
			jLabel5.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/PropertyBundle").getString("labels.common.domain.txt"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 10, 10, 5);
			mainPanel.add(jLabel5, gridBagConstraints);
			authDomainTxt = new JTextField();
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 5);
			mainPanel.add(authDomainTxt, gridBagConstraints);
			jLabel5.setLabelFor(authDomainTxt);
			authDomainTxt.setColumns(10);
			// The domain field is prefilled with a default read from the project wizard's resource
			// bundle, not from this package's bundle.
			authDomainTxt.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/projectwizard/PropertyBundle").getString("label.user.auth.domain.default"));
		}
		useridTxt.setRequestFocusEnabled(true);
		// The listener moves focus to the user id field once the window opens.
		addWindowListener(new GrabFocusWindowAdapter(useridTxt));

		VisualUtilities.center(this);
	}

	@Override
	public void postinit()
	{
		toFront();
	}

	public void term()
	{
		// The base term runs first, then notify wakes one thread waiting on this dialog's monitor.
		// notify needs that lock held, hence the synchronized block, or it throws
		// IllegalMonitorStateException.
		super.term();
		synchronized (this)
		{
			this.notify();
		}
	}
}
