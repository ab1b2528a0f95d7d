/*
 * Provides a wizard page that collects the metadata server host, port, repository name, user id
 * and password, filling them from the wizard's shared Properties when the page is shown and
 * checking them when it is left. Leaving in direction 2 checks that every field is filled, that
 * the passwords match and that the port is numeric. It then connects through a LoginProcess shown
 * in a WaitWindow and looks up the repository name on that connection. isValidRepositoryName
 * stores the matched repository id in the static _reposId, so getAPSoftwareComponentNames must run
 * after it. The values are written back to the Properties only after all these checks pass.
 */
package com.ralnoro.analytics.eminer.visuals.configwizard;

import com.ralnoro.apps.session.visuals.WaitWindow;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;
import com.ralnoro.text.Message;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

final class ConfigWizardLogin extends BaseWizardPage {
	private static final long serialVersionUID = 1L;
	
	private static final int PAGE_WIDTH = 400;
	private static final int PAGE_HEIGHT = 320;
	/**
	 * Height of the scrollable error-detail box; its width reuses PAGE_WIDTH.
	 */
	private static final int SCROLLPANE_HEIGHT = 150;
	
	private final JCheckBox _rememberPasswordCb = new JCheckBox();
	private final JPasswordField _passwordTf = new JPasswordField();
	private final JPasswordField _confirmPasswordTf = new JPasswordField();
	private final JTextField _hostTf = new JTextField();
	private final JTextField _portTf = new JTextField();
	private final JTextField _userIDTf = new JTextField();
	private final JTextField _repositoryNameTf = new JTextField();

	/**
	 * Static, so shared by every instance of the page; written only by isValidRepositoryName on a
	 * name match and read by getAPSoftwareComponentNames, staying "" until a match occurs.
	 */
	private static String _reposId = "";
	/**
	 * Inserted into the XMLSelect filter that picks which SoftwareComponent objects are listed.
	 */
	private static String APClassIdentifier = "ABC1234567890"; 
	
	ConfigWizardLogin( Wizard wizard ) {
		super( wizard );
		doInit();
	}

    ConfigWizardLogin( Wizard wizard, String name ) {
    	super( wizard, name );
        doInit();
    }

    public String getStatusImage() {
		return "com/ralnoro/analytics/eminer/visuals/configwizard/images/connect.gif";
	}

    private void doInit() {
		initComponents();
	}

	public Dimension getPreferredSize() {
		return new Dimension(PAGE_WIDTH,PAGE_HEIGHT);
	}

	/**
	 * Fields are refilled only when the direction value has bit 1 or bit 4 set; for example 2
	 * returns without touching the fields, while 5 refills them.
	 */
	public void showPage( int direction ) {
		if ((direction & 1) < 1 && (direction & 4) < 1 )
			return;
		String pass = null;
		try {
		    Properties props = ((ConfigurationWizard) wizard).getProperties();
			setValue(props,"omr_host",_hostTf);
			setValue(props,"omr_port",_portTf);
			setValue(props,"omr_repository",_repositoryNameTf);
			setValue(props,"omr_user",_userIDTf);
			
			// A stored password ticks the remember box and fills both password fields; if decoding
			// throws, the still-encoded text is what gets shown.
			pass = (String)props.get("omr_password");
			if( pass != null ) {
			    _rememberPasswordCb.setSelected(true);
			    if( SasPasswordString.isEncoded(pass)) {
					try {
					    pass = SasPasswordString.decode(pass);
					}
					catch (SasPasswordEncodingException t) {}
			    }
			}
			// With no stored password both fields become empty, so leaving the page in direction 2
			// is refused until one is typed.
			pass = pass==null?"":pass;
			_passwordTf.setText(pass);
			_confirmPasswordTf.setText(pass);
		}
		finally {
			pass = null;
		}
	}
	
	/**
	 * Copies a property into a text component after trimming; a missing or blank value gives empty
	 * text rather than null.
	 */
	private void setValue( Properties props, String key, JTextComponent jTextComponent) {
		String value = (String)props.get(key);
		if( value != null ) 
		    value = value.trim();
		jTextComponent.setText( value==null || value.length()==0?"":value );
	}

	/**
	 * Only direction 2 validates and saves; any other direction returns true at once and leaves
	 * the Properties unchanged.
	 */
	public boolean hidePage( int direction ) {
		if (direction == 2) {
		    String host = _hostTf.getText().trim();
		    String port = _portTf.getText().trim();
		    String user = _userIDTf.getText().trim(); 
		    String repositoryName = _repositoryNameTf.getText().trim();
		    // Passwords come from char arrays and are not trimmed, unlike the other fields, so
		    // leading or trailing spaces count in the match and are stored.
		    String password = String.valueOf(_passwordTf.getPassword());
		    String confirmPassword = String.valueOf(_confirmPasswordTf.getPassword());
		    
			if (isFilled(host) && isFilled(port) && isFilled(repositoryName) && isFilled( user ) && isFilled( password ) && isFilled( confirmPassword )) {
				if (!password.equals(confirmPassword)) {
					JOptionPane.showMessageDialog(this, 
						RB.getString("passwordsDoNotMatch.txt"),
						RB.getString("warning.window.title"), 
						JOptionPane.WARNING_MESSAGE,null);
					return false;
				}
				// Only checks that the text parses as an int; the trimmed string, not the parsed
				// number, is what gets stored.
				try {
				    Integer.parseInt(port);
				}
				catch( Throwable t ) {
			    	JOptionPane.showMessageDialog(this, 
			    			RB.getString("configurator.messages.portmustbeint.txt"));
			    	return false;
			    }

				LoginProcess process = new LoginProcess(
					host, port, user, password);
				// The process runs under the wait window; its connection and any exception are
				// read from it once show returns.
				WaitWindow.show(
				    SwingUtilities.getWindowAncestor(wizard),
				    RB.getString( "status.window.title" ),
					RB.getString( "configurator.messages.connectingtoomr.txt" ), process);
				IOMI iomi = process.getConnection();
				// A null connection means the login failed; the message shown is the exception's
				// localized text, or a default resource text when there is none.
				if (iomi == null) {
				    Exception exception = process.getException();
				    String cause = null;
				    if( exception != null )
				    	cause = exception.getLocalizedMessage();
				    if( cause == null )
				    	cause = RB.getString("configurator.messages.cannotconnecttoomr.ex.txt");
			        String lineSeparator = 	System.getProperty("line.separator");
					JTextPane jTextArea = new JTextPane();
					// When the cause contains this marker, a different format resource is used for
					// the message.
					boolean isSASSSecureFailure = cause.indexOf("sam.S215.ex.msg:") > -1;
					String exMsg = ".ex.msg: ";
					// Keeps only the text after the marker and drops the final character; for
					// example "x.ex.msg: bad login]" becomes "bad login".
					int index = cause.indexOf(exMsg);
					if( index > -1 )
						cause = cause.substring(index+exMsg.length(),cause.length()-1);
						
					// The line separator and the cause are passed as format arguments 0 and 1.
					jTextArea.setText( MessageFormat.format( 
						RB.getString(isSASSSecureFailure?"configurator.messages.cannotconnecttoomrSASSecure.ex.fmt.txt":"configurator.messages.cannotconnecttoomr.ex.fmt.txt"), 
							new Object[] { lineSeparator, cause }));
					jTextArea.setEditable( false );
					JScrollPane jScrollPane = new JScrollPane( jTextArea );
					jScrollPane.setPreferredSize(new Dimension(PAGE_WIDTH,SCROLLPANE_HEIGHT));	
					
					JOptionPane.showMessageDialog(this, jScrollPane,
							RB.getString("configurator.cannotconnect.window.title"), JOptionPane.ERROR_MESSAGE ,null);
					// Every failure path after a connection is made destroys the process before
					// returning false.
					process.destroy();
					return false;
				}
				try{
					// Errors raised by the repository lookup are shown as their localized message,
					// and the page is not left.
					if (!isValidRepositoryName( iomi, repositoryName)) {
						JOptionPane.showMessageDialog(this, 
							Message.format(RB.getString("repositoryNameNotDefined.fmt.txt"), 
								new String[] { repositoryName }),
							RB.getString("warning.window.title"), 
							JOptionPane.WARNING_MESSAGE,null);
						process.destroy();
						return false;
					}
				} catch( RemoteException noticethrows ) {
					process.destroy();
					JOptionPane.showMessageDialog(this, noticethrows.getLocalizedMessage());
					return false;
				} catch (MdException noticethrows ) {
					process.destroy();
					JOptionPane.showMessageDialog(this, noticethrows.getLocalizedMessage());
					return false;
				}
				// A null result means the query failed; the wizard's software components are then
				// left as they were.
				List swc = getAPSoftwareComponentNames(iomi);
				if(swc != null ) {
					ConfigurationWizard.setSoftwareComponents(swc);
				}
				// The password is stored exactly as typed, without encoding.
				Map config = ((ConfigurationWizard) wizard).getProperties();
				try {
					config.put("omr_repository", repositoryName);
					config.put("omr_host", host );
					config.put("omr_port", port );
					config.put("omr_user", user);
					config.put("omr_password",password);			
				} catch (Throwable t) {
					JOptionPane.showMessageDialog(this, t.getLocalizedMessage());
					return false;
				} finally {
					// Runs on success and when a put throws, so the process is destroyed on both
					// paths.
					if (process != null) process.destroy();
				}
				return true;
			}
			// Reached when any of the six fields is empty or only whitespace.
			JOptionPane.showMessageDialog(this, RB.getString( "configurator.messages.allfieldsrequired.txt" ));
			return false;
		}
		return true;
	}

	/**
	 * Binds a new factory to the given connection and scans its repositories for an exact,
	 * case-sensitive name match; the first match sets _reposId and stops the scan. The factory is
	 * disposed in finally, and a RemoteException from dispose is swallowed so the lookup result or
	 * its own exception is what the caller gets.
	 */
	private static boolean isValidRepositoryName(IOMI iomi, String repositoryName) throws MdException, RemoteException {
		boolean isValid = false;
		MdFactory mdFactory = null;

		try {
			mdFactory = new MdFactoryImpl();			
			mdFactory.getConnection().setCMRHandle(iomi);
			CMetadata repository = null;
			for( Iterator iter = mdFactory.getOMIUtil().getRepositories().iterator(); iter.hasNext(); ) {
				repository = (CMetadata) iter.next();
				if(repositoryName.equals(repository.getName())) {
					isValid = true;
					_reposId = repository.getId();
					break;
				}
			}		
		} finally {
			if( mdFactory != null ) { 
				try { mdFactory.dispose(); } catch( RemoteException notice ) { mdFactory = null; }
			}
		}
		return isValid;
	}

	/**
	 * Queries SoftwareComponent objects in the repository named by _reposId, filtered by
	 * APClassIdentifier, and returns each object's toString text. Any exception is printed and
	 * turns into a null return, while the factory is still disposed in finally.
	 */
	private static  List getAPSoftwareComponentNames(IOMI iomi) {
		MdFactory mdFactory = null;
		
		try {
			mdFactory = new MdFactoryImpl();
			mdFactory.getConnection().setCMRHandle(iomi);
			
			MdObjectStore mdObjectStore = mdFactory.createObjectStore();
			List swc = mdFactory.getOMIUtil().getMetadataObjectsSubset(mdObjectStore, _reposId ,
					"SoftwareComponent", 392,
					"<XMLSelect search=\"*[@ClassIdentifier='" + APClassIdentifier + "']\"/>");
			
			// A null query result yields an empty list, which callers can tell apart from the null
			// returned on failure.
			List swcList = new ArrayList();
			if(swc != null) {
				for (int i = 0; i < swc.size(); i++) {
					Object o  = swc.get(i);
					String name  = o.toString();
					swcList.add(name);
				}
			}
			return swcList;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (mdFactory != null) { 
				try { mdFactory.dispose(); } catch( RemoteException notice ) { mdFactory = null; }
			}
		}		
	}
	
	/**
	 * Whitespace-only text counts as empty.
	 */
	private boolean isFilled( String s ) {
		return s != null && !s.trim().equals("");
	}

	/**
	 * Stacks the server and login groups in one column; the final empty panel has weighty 1 and
	 * takes all extra height, keeping both groups at the top.
	 */
	private void layoutComponents() {
		setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		
		add( createServerPanel(), gbc );		
		gbc.gridy++;
		gbc.insets = new Insets(5, 5, 0, 5);
		add( createLoginPanel(), gbc );
		gbc.gridy++;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
		add( new JPanel(), gbc );		
	}
	
	/**
	 * Builds a two-column grid with labels at weight 0 and fields at weight 1 that stretch
	 * horizontally; each label is bound to its field for mnemonic focus.
	 */
	private JPanel createServerPanel() {
		JPanel jPanel = new JPanel( new GridBagLayout() );
		jPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("page.server.border.groupbox.title")));		
		GridBagConstraints gbc = new GridBagConstraints();
		Insets insetsLabel = new Insets(5,5,0,0);
		Insets insetsTextField = new Insets(5,5,0,5);
		
		JLabel jLabel = new JLabel();
		Font font = new Font("Dialog", Font.PLAIN, 12);
		jLabel.setFont(font);
		jLabel.setLabelFor(_hostTf);
		_hostTf.setToolTipText( RB.getString("page.server.host.tip") );
		Util.configureMnemonicForLabel( jLabel, RB.getString("labels.common.host.txt") );
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = insetsLabel;
		jPanel.add(jLabel, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = insetsTextField;		
		jPanel.add( _hostTf, gbc);
		
		gbc.gridx = 0;
		gbc.gridy++;		
		jLabel = new JLabel();
		jLabel.setFont(font);
		jLabel.setLabelFor(_portTf);
		_portTf.setToolTipText(RB.getString( "page.server.port.tip" ));
		Util.configureMnemonicForLabel(jLabel, RB.getString("labels.common.port.txt"));
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsLabel;
		jPanel.add( jLabel, gbc);
		// The port field keeps a fixed width of 10 columns and, unlike the other fields, does not
		// stretch.
		_portTf.setColumns(10);
		gbc.gridx++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsTextField;		
		jPanel.add( _portTf, gbc);		
		gbc.gridx = 0;
		gbc.gridy++;
		
		_repositoryNameTf.setToolTipText(RB.getString("repositoryName.tip"));
		jLabel = new JLabel();
		jLabel.setFont(font);
		jLabel.setLabelFor( _repositoryNameTf );
		Util.configureMnemonicForLabel(jLabel, RB.getString("repositoryName.control.label") );
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsLabel;
		jPanel.add( jLabel, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The last row gets a bottom inset so the field does not touch the titled border.
		gbc.insets = new Insets(5, 5, 5, 5);
		jPanel.add(_repositoryNameTf, gbc);
		return jPanel;		
	}
	
	/**
	 * Uses the same label and field grid as createServerPanel for the user id, password and
	 * confirmation rows.
	 */
	private JPanel createLoginPanel() {
		JPanel jPanel = new JPanel( new GridBagLayout() );
		jPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("page.login.border.groupbox.title")));
		GridBagConstraints gbc = new GridBagConstraints();
        Font font = new Font("Dialog", Font.PLAIN, 12);
        
		Insets insetsLabel = new Insets(5,5,0,0);
		Insets insetsTextField = new Insets(5,5,0,5);
		JLabel jLabel; 
		_userIDTf.setToolTipText(RB.getString( "page.login.id.tip" ));
		jLabel = new JLabel();
		jLabel.setFont(font);
		jLabel.setLabelFor(_userIDTf);
		Util.configureMnemonicForLabel(jLabel, RB.getString( "labels.common.userid.txt" ));
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = insetsLabel;
		jPanel.add(jLabel, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = insetsTextField;		
		jPanel.add(_userIDTf, gbc);
		
		_passwordTf.setToolTipText(RB.getString( "page.login.password.tip" ));
		jLabel = new JLabel();
		jLabel.setFont(font);
		jLabel.setLabelFor(_passwordTf);
		Util.configureMnemonicForLabel(jLabel, RB.getString( "labels.common.password.txt" ));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsLabel;
		jPanel.add(jLabel, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = insetsTextField;		
		jPanel.add(_passwordTf, gbc);
		
	    _confirmPasswordTf.setToolTipText(RB.getString("confirmPassword.tip"));
		jLabel = new JLabel();
		jLabel.setFont(font);
		jLabel.setLabelFor(_confirmPasswordTf);
		Util.configureMnemonicForLabel(jLabel, RB.getString("confirmPassword.control.label"));
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = insetsLabel;
		jPanel.add(jLabel, gbc);
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = insetsTextField;		
		jPanel.add(_confirmPasswordTf, gbc);
		return jPanel;		
	}
	
	private void initComponents() {
		layoutComponents();
	}
}
