/*
 * Builds a read-only information screen with an HTML text pane inside a scroll pane, a Close
 * button and, only when the title is the configuration-details title, a button that copies the
 * whole text to the clipboard. The constructor assembles every widget at once through
 * initContents, so getViewComponent returns a finished panel right away. Callers fill the pane
 * with setInformation, for example with the HTML table that createConfigurationInfo builds from
 * build data and JVM system properties. Close and the default button action both dispose the
 * JDialog that holds the screen, so the screen is expected to sit inside a JDialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.framework.commons.util.BuildInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTMLEditorKit;

public class UserInformationScreen extends AbstractPluginScreen implements ClipboardOwner {
	/**
	 * Compared with a resource-bundle string to decide whether the copy button is shown; it must
	 * not be null, because initContents calls equals on it.
	 */
	private String title;  
	private JScrollPane scroll;
	private JTextPane infoArea;
	private JButton closeButton;
	private JButton copyToClipBrdButton;
	private Window parent;
	private PluginAdapter adapter;	
	private JPanel mainPanel;
	private BuildInfo buildInfo;
	/**
	 * Loaded once for the class, and every label and heading on the screen comes from it, so a
	 * missing key throws MissingResourceException while the screen is being built.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

	public UserInformationScreen(String title, PluginAdapter adapter, BuildInfo buildinfo) {
		super(adapter);
		this.title = title;
		this.adapter = adapter;
		this.buildInfo = buildinfo;
		this.mainPanel = new JPanel(new BorderLayout());
		// The whole widget tree is built here in the constructor, so the screen is complete before
		// anything asks for its view component.
		this.mainPanel.add(initContents(),BorderLayout.CENTER);
	}
	
	/**
	 * Order matters here: the text pane and both buttons must exist before registerListeners runs,
	 * because it attaches handlers to the button fields and would fail on null.
	 */
	private JComponent initContents() {
		JPanel content = new JPanel();
	    content.setLayout(new GridBagLayout());

	    GridBagConstraints gbc = new GridBagConstraints();
        createTextAreaControl();
        
        JPanel buttonPanel = new JPanel();
        createButtonControls(buttonPanel);
        
        JPanel clipBrdButtonPanel = new JPanel();
        copyToClipBrdPanel(clipBrdButtonPanel);
        registerListeners();
        
        GridBag.addTo(content, this.scroll, 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10));
        // Only the configuration-details screen gets the copy button panel; every other title gets
        // just a separator between the text and the Close button.
        if (!this.title.equals(rb.getString("HelpAboutView.configurationDetails.title.txt"))) {
	        GridBag.addTo(content, new JSeparator(), 0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 10));
		}else{
			 GridBag.addTo(content, clipBrdButtonPanel, 0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 10));
		     GridBag.addTo(content, new JSeparator(), 0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 10));
		}
	       GridBag.addTo(content, buttonPanel, 0, 4, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 10));
	       return content;
	}
	
	private void createTextAreaControl(){
	 	this.infoArea = new JTextPane();	 
    	this.infoArea.setEditable(false);
    	// With an HTMLEditorKit, setText parses the given string as HTML, so markup such as the
    	// table from createConfigurationInfo is rendered instead of shown as tags.
    	this.infoArea.setEditorKit(new HTMLEditorKit());
    	this.infoArea.setBackground (Color.LIGHT_GRAY);
    	this.infoArea.setCaretPosition(0);
    	scroll = new JScrollPane();
    	scroll.getViewport().add(this.infoArea);
        // The preferred size follows the screen size. On a 1920 by 1080 screen, integer arithmetic
        // gives 1920*45/100 = 864 wide and 1080*2/5 = 432 high.
        Dimension screenSize = ScreenSettings.getScreenSize();
        int width  = screenSize.width  * 45 / 100;
        int height = screenSize.height * 2 / 5;
    	scroll.setPreferredSize(new Dimension(width, height));
    	// Both scroll bars are shown at all times, even when the content fits.
    	scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    	scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	}
	
	/**
	 * Replaces the whole content of the pane, and the HTML kit reads the string as HTML.
	 */
	public void setInformation(String displayText){
		this.infoArea.setText(displayText);
	}
	
	private void createButtonControls(JPanel buttonPanel){
		ButtonLayout buttonLayout = new ButtonLayout();
	    buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
	    buttonLayout.setAnchor(SwingConstants.EAST);
	    buttonLayout.setHgap(10);
	    buttonPanel.setLayout(buttonLayout);
		// The bundle label is passed to the two helper calls below, one giving the shown text and
		// the other the mnemonic key.
		String labelClose = rb.getString("UserInformationDialog.closeProjectButton.label.txt");	    
	    closeButton = new JButton();
	    closeButton.setText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(labelClose));
        closeButton.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(labelClose));
        // Each time the button is added to a displayed component tree it takes keyboard focus, so
        // the screen can be closed from the keyboard without clicking.
        closeButton.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(javax.swing.event.AncestorEvent event) {
            	closeButton.grabFocus();
	        }
	
	        public void ancestorMoved(javax.swing.event.AncestorEvent event) {
	        }
	
	        public void ancestorRemoved(javax.swing.event.AncestorEvent event) {
	        }
	    });
	    buttonPanel.add(closeButton);
	}
	
	/**
	 * Builds the panel for the copy button with the same right-anchored horizontal layout as the
	 * Close panel but without a horizontal gap.
	 */
	private void copyToClipBrdPanel(JPanel buttonPanel){
		ButtonLayout buttonLayout = new ButtonLayout();
	    buttonLayout.setOrientation(SwingConstants.HORIZONTAL);
	    buttonLayout.setAnchor(SwingConstants.EAST);
	    buttonPanel.setLayout(buttonLayout);
		String labelcopyToClipBrd = rb.getString("UserInformationDialog.copyToClipBrdButton.label.txt");	    
	    copyToClipBrdButton = new JButton();
	    copyToClipBrdButton.setText(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(labelcopyToClipBrd));
	    copyToClipBrdButton.setMnemonic(com.ralnoro.swing.visuals.util.Util.getDisplayedMnemonic(labelcopyToClipBrd));
	    buttonPanel.add(copyToClipBrdButton);
	}
	
	private void registerListeners() {
	    this.closeButton.addActionListener(new ActionListener() {
		        public void actionPerformed(ActionEvent ae) {
				doCloseButtonAction(ae);
		        }
		    });

	    this.copyToClipBrdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	copyToClipBoard();
			}
        });
	   
	}

	/**
	 * Finds the window that holds the button that fired the event and disposes it; the cast throws
	 * ClassCastException if that window is not a JDialog.
	 */
	private void doCloseButtonAction(ActionEvent ae) {
		JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor((Component)ae.getSource());
		dialog.dispose();
	}
	
	//Select all the text and copy it to the clipboard.
	private void copyToClipBoard(){
		// Looks up the pane's built-in select-all and copy actions by name and runs them in that
		// order, so the whole text ends up on the clipboard and stays selected afterwards. If
		// either action is not found, nothing is copied.
		Action action[] = this.infoArea.getActions();
		Action selectall = null, copytoclipboard = null;
		for(int i=0; i < action.length; i++){
			if (action[i].getValue(Action.NAME).equals(DefaultEditorKit.selectAllAction) )
				selectall = action[i];
			
			if(action[i].getValue(Action.NAME).equals(DefaultEditorKit.copyAction))
				copytoclipboard = action[i];
		}
		
		if(selectall != null && copytoclipboard != null){
			selectall.actionPerformed(new ActionEvent(this.infoArea, ActionEvent.ACTION_PERFORMED, null));
			copytoclipboard.actionPerformed(new ActionEvent(this.infoArea, ActionEvent.ACTION_PERFORMED, null));	
		}
			
	}
	@Override
	protected void doAction() {
		
	}

	protected void init() {
		
	}

	/**
	 * Delegates to the Close behaviour, so the event source must likewise sit inside a JDialog.
	 */
	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
		doCloseButtonAction(ae);
	}

	@Override
	public Component getViewComponent() {
		return this.mainPanel;	
	}
	
	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		
	}
	
	/**
	 * Appends one HTML table row with the label in bold in the first cell and the content,
	 * unchanged, in the second; both cells are set to 30% width.
	 */
	private void addTableRow(StringBuffer buf,String label, String content ){
		buf.append("<TR>");
		buf.append("<TD width=\"30%\">"); 
		buf.append("<B>");
		buf.append(label);
		buf.append("</B>");
		buf.append("</TD>");
		buf.append("<TD width=\"30%\">");
		buf.append(content);
		buf.append("</TD>");
		buf.append("</TR>");
	}

	/**
	 * The version starts as the bundle's "unavailable" text and is replaced only when buildInfo is
	 * present and returns a non-null app_version value. The other rows come straight from the
	 * named system properties. The resulting string can be passed to setInformation, whose HTML
	 * kit renders it.
	 */
	public String createConfigurationInfo(){
        String version_data = rb.getString("Helpabout.value.unavailable.txt");
	    String os = System.getProperty("os.name");
	    String runtime = System.getProperty("java.runtime.name");
	    String vmversion = System.getProperty("java.vm.version");
	    String classpath = System.getProperty("java.class.path");
	    String version;
		
	    if (this.buildInfo != null){
	    	version= this.buildInfo.getApplicationDataValue("app_version");
	    	if(version !=null)
	    		version_data = version;
		}
		StringBuffer buf = new StringBuffer("<html>");
		buf.append("<H1>");
		buf.append(rb.getString("HelpAboutView.client.label.txt"));
		buf.append("</H1></p>");
		buf.append("<TABLE border=\"0\" valign=\"TOP\">");
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.version.txt"), version_data);
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.Installation.txt"), rb.getString("HelpAboutView.configurationDetails.InstallationContent.txt"));
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.javaruntime.txt"), runtime);
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.jvmversion.txt"), vmversion);
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.os.txt"), os);
	    addTableRow(buf,rb.getString("HelpAboutView.configurationDetails.javaclasspath.txt"), classpath);
	    return buf.toString();
	}
	
	private void checkForLogicalServerName(){
		String logicalservername = this.adapter.getSession().getCurrentLogicalWorkspaceServer().name;
	}
	
	@Override
	public void setEditable(boolean value) {
		
	}

	@Override
	protected void doCustomSetEditable() {
		
	}
}
