/*
 * Builds a panel for viewing and editing one environment's startup code and shutdown code, and
 * saves both back through the plugin adapter. The constructor builds the widgets in initUI, then
 * fills the two CodeEditor tabs from the adapter. The codeLoaded flag is set only when both reads
 * succeed. OK, and the framework's default action, trim both texts, save them in one adapter call,
 * then close the enclosing window. Cancel closes the window without saving. A notice with an info
 * icon is placed above the banner text only when the adapter reports that auto-executed code is
 * not enabled for the environment.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * This is the Startup Code Details dialog where you can view and edit the startup and shutdown code for the selected environment.
 *
 */

public class StartupShutDownCodeScreen extends AbstractPluginScreen
{
	private  static final Logger logger = Logger.getLogger(StartupShutDownCodeScreen.class);
	
  private JPanel				panel ;
  private JTabbedPane			tabbedPane ;
  private CodeEditor			_startupCodeEditor ;
  private CodeEditor			_shutDownCodeEditor ;
  private PluginAdapter adapter ;
  private JButton				helpButton;
  private JButton				okButton;
  private JButton				cancelButton;
  /**
   * Used only to load the information icon from the classpath when the auto-exec notice is shown.
   */
  private ClassLoader classLoader = getClass().getClassLoader();
  private String envName;
  /**
   * Stays false unless both editors were filled from the adapter; doOkButtonAction checks it so
   * editor text that was never loaded is not written back.
   */
  private boolean codeLoaded;
  
  
  private ScreenProperties uiProp ;

  /**
   * Static and shared by all instances; the dialog application classes load the same base name for
   * their titles.
   */
  private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources") ;
  
  
  public StartupShutDownCodeScreen ( PluginAdapter adapter,ScreenProperties prop, String envName)
  {
    super(adapter) ;
    this.adapter = adapter;
    this.envName = envName;
    uiProp = prop ;
    // initUI must run first: it creates the editors that setText fills below, and it can itself
    // throw the same session exception.
    try
    {
    	initUI();
		_startupCodeEditor.setText(adapter.getEnvStartupCode(envName));
		_shutDownCodeEditor.setText(adapter.getEnvShutdownCode(envName));
		// Set last, so a failure in either read leaves it false.
		codeLoaded = true;

    }
    catch(ForecastingSessionException  e)
	{
    	// The error is reported but not rethrown, so construction still completes; OK then only
    	// closes the window.
    	GenericOptionPane.showErrorDialog ( rb.getString ("StartupShutDownCodeDialog.error.message.txt"),   rb.getString ("Screen.error.title.txt"), e  ) ;
	}
  }



  @SuppressWarnings("serial")
private void initUI() throws ForecastingSessionException
  {
	// Outer layout: header at NORTH, tabbed editors in CENTER, separator and buttons at SOUTH,
	// with 6-pixel gaps.
	panel = new JPanel (new BorderLayout (6, 6)) ;

	okButton = new JButton (rb.getString ("StartupShutDownCodeDialog.ok.txt")) ;
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) { doOkButtonAction(); }
	});

	cancelButton = new JButton (rb.getString ("StartupShutDownCodeDialog.cancel.txt")) ;
	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Discards any edits: it only disposes the window holding the panel, and does nothing
			// if the panel is not yet inside a window.
			Window w = SwingUtil.getWindowAncestor(panel);
			if (w != null) { w.dispose(); }
		}
	});
		
	JPanel headerPanel = new JPanel (new BorderLayout (6, 6)) ;
	
	// lets put our custom disabledIcon messaging first
	if (!adapter.isEnvironmentAutoexecCodeEnabled(envName)) {
		// A read-only, wrapping, unfocusable text area with the label font and the control
		// background acts as a multi-line label; the two banner areas below use the same settings.
		JTextArea autoExecuteEnableLabel = new JTextArea( rb.getString ("StartupShutDownCodeDialog.isEnvironmentAutoexecCodeEnabled.txt")) ;
		autoExecuteEnableLabel.setLineWrap(true) ;
		autoExecuteEnableLabel.setWrapStyleWord(true) ;
		autoExecuteEnableLabel.setEditable(false) ;
		autoExecuteEnableLabel.setFocusable(false) ;
		autoExecuteEnableLabel.setFont ( new JLabel().getFont() ) ;
		autoExecuteEnableLabel.setBackground ( UIManager.getColor("control") ) ;
		
		Icon infoIcon = new ImageIcon(classLoader.getResource("pluginImages/MessageInform_16.gif"));
	    JLabel iconLabel = new JLabel();
	    iconLabel.setIcon(infoIcon);
	    
	    // Vertical glue under the icon keeps it at the top of the wrapped text instead of centered
	    // beside it.
	    Box iconBox = Box.createVerticalBox();
	    iconBox.add(iconLabel);
	    iconBox.add(Box.createVerticalGlue());
	    
	    JPanel autoExecPanel = new JPanel(new BorderLayout(3,6));
	    autoExecPanel.add(iconBox, BorderLayout.WEST);
	    autoExecPanel.add(autoExecuteEnableLabel, BorderLayout.CENTER);
	    autoExecPanel.add(new JSeparator(), BorderLayout.SOUTH);    
	  
	    // The notice takes NORTH, so when present it sits above the two banner texts at CENTER and
	    // SOUTH.
	    headerPanel.add(autoExecPanel, BorderLayout.NORTH) ;
	}
	
	String msg1 = null;
	String msg2 = null;
	
	{
		msg1 = rb.getString ("StartupShutDownCodeDialog.banner.msg1.txt");
		msg2 = rb.getString ("StartupShutDownCodeDialog.banner.msg2.txt");
	}
	
	
	JTextArea heading_label = new JTextArea( msg1 ) ;
	heading_label.setLineWrap(true) ;
	heading_label.setWrapStyleWord(true) ;
	heading_label.setEditable(false) ;
	heading_label.setFocusable(false) ;
	heading_label.setFont ( new JLabel().getFont() ) ;
	heading_label.setBackground ( UIManager.getColor("control") ) ;
	

	headerPanel.add(heading_label, BorderLayout.CENTER);
	
	JTextArea heading_label2 = new JTextArea( msg2 ) ;
	heading_label2.setLineWrap(true) ;
	heading_label2.setWrapStyleWord(true) ;
	heading_label2.setEditable(false) ;
	heading_label2.setFocusable(false) ;
	heading_label2.setFont ( new JLabel().getFont() ) ;
	heading_label2.setBackground ( UIManager.getColor("control") ) ;
	

	headerPanel.add(heading_label2, BorderLayout.SOUTH);
	
	

	// Both editors are built with no owning dialog, left editable, set to prompt about unsaved
	// changes and shown without line numbers; each becomes one tab, startup first.
	_startupCodeEditor = new CodeEditor((JDialog)null) ;
	_startupCodeEditor.setPreferredSize ( ScreenSettings.getDimension(0.35, 0.45)  ) ;
	_startupCodeEditor.SetReadOnly(false) ;
	_startupCodeEditor.enablePromptForUnsavedData(true) ;
	_startupCodeEditor.setLineNumbers(false, false);
	tabbedPane = new JTabbedPane() ;
	tabbedPane.addTab(rb.getString ("StartupShutDownCodeDialog.startupCode.txt") , _startupCodeEditor) ;
	

	_shutDownCodeEditor = new CodeEditor((JDialog)null) ;
	_shutDownCodeEditor.setPreferredSize ( ScreenSettings.getDimension(0.35, 0.45)  ) ;
	_shutDownCodeEditor.SetReadOnly(false) ;
	_shutDownCodeEditor.enablePromptForUnsavedData(true) ;
	_shutDownCodeEditor.setLineNumbers(false, false);
	tabbedPane.addTab(rb.getString ("StartupShutDownCodeDialog.shutDownCode.txt") , _shutDownCodeEditor) ;
	
	panel.add ( tabbedPane , BorderLayout.CENTER );
	panel.add ( headerPanel, BorderLayout.NORTH ) ;
	   
		helpButton = new JButton();
        // One resource string supplies both the button text and its mnemonic, which Util splits
        // apart.
        String item = rb.getString("StartupShutDownCodeDialog.help.txt");
        helpButton.setText(Util.getLabelWithoutMnemonic(item));
        helpButton.setMnemonic(Util.getDisplayedMnemonic(item));
		// With no help broker the Help button stays visible but disabled; with one, both the
		// button and the help key on the panel open the same help ID.
		HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, getHelpID(), null);
			hb.enableHelpKey(panel, getHelpID(), null);
		}
		else {  
			helpButton.setEnabled(false);
		}

		JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		// inner panel for buttonPanel and separator
	    JPanel bottomPanel = new JPanel();
		// The separator gets a 9-pixel bottom inset, which keeps it clear of the button row added
		// next.
		GridBag.addTo(bottomPanel, new JSeparator(),
				       0, 0, 1, 1, 
				       1.0, 0.0, 
				       new Insets(0,0,9,0));
		GridBag.addTo(bottomPanel, buttonPanel, 
				       0, 1, 1, 1, 
				       1.0, 0.0);
		
		panel.add(bottomPanel, BorderLayout.SOUTH);

		final int margin = 9;
		// Empty 9-pixel border on all four sides of the whole screen.
		panel.setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
	  
  }

  /**
   * The help ID that getHelpBroker's button and help key are both bound to.
   */
  private String getHelpID() { return "fsdesk_startupcode";
  }

  
  public Component getViewComponent ()
  {
    return panel ;
  }

  
  
  
  protected void doAction()
  {
	     // The default action behaves exactly like pressing OK, including closing the window.
	     doOkButtonAction();
   
  }



protected void doCustomSetEditable()
  {
  }

  
	/**
	 * Trims both texts and saves them in one call. The window is closed whether or not the save
	 * succeeded; on failure the error dialog is shown first and the edits are not kept.
	 * If the stored code could not be loaded, nothing is saved and the window is only closed.
	 */
	private void doOkButtonAction() {
		if (!codeLoaded) {
			Window w = SwingUtil.getWindowAncestor(panel);
			if (w != null) { w.dispose(); }
			return;
		}
		// Only leading and trailing whitespace is dropped, e.g. "\n  run;\n" is saved as "run;";
		// an editor holding only whitespace saves an empty string.
		String startupCode = _startupCodeEditor.getText().trim();
		String shutdownCode = _shutDownCodeEditor.getText().trim();

		try {
			// Startup and shutdown code are sent together in a single adapter call.
			adapter.setEnvStartShutdownCode(envName, startupCode, shutdownCode);
		} catch (ForecastingSessionException e1) {
			logger.error("Exception caught", e1);
			// Session failures show a fixed message from the bundle, while admin-client failures
			// below show the exception's own message.
			GenericOptionPane.showErrorDialog(rb.getString("Screen.error.message.txt"), rb.getString("Screen.error.title.txt"), e1);
		} catch (AdminClientException e) {
			logger.error("Exception caught", e);
			GenericOptionPane.showErrorDialog(e.getMessage(), rb
					.getString("Screen.error.title.txt"), e);
		}
		// Reached after success and after either handled failure, so the window closes in every
		// case.
		Window w = SwingUtil.getWindowAncestor(panel);
		if (w != null) { w.dispose(); }
	}

}
