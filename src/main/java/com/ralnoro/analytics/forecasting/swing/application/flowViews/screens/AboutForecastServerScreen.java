/*
 * Shows the About content for the forecasting client. At construction it loads build metadata from
 * the first readable source: a URL given by a system property, then a classpath buildinfo.xml. It
 * then builds a panel with a logo, the product text, version, build number, branch and build time,
 * plus Legal, Configuration and OK buttons. The loaded build info is shared with the two detail
 * dialogs that those buttons open. createBuildInfo must run before init, because init reads the
 * buildinfo field for every row.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.framework.commons.util.BuildInfo;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AboutForecastServerScreen extends AbstractPluginScreen
{
    private static ResourceBundle rb = ResourceBundle.getBundle( "com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources" );
    private static final Logger logger = Logger.getLogger(AboutForecastServerScreen.class);

    private JPanel mainPanel;
    /**
     * Resolves the "pluginImages/..." icons through the loader that loaded this class.
     */
    private ClassLoader cl;
    /**
     * Stays null when every source fails to open or parse, and every build row then shows the
     * "unavailable" text.
     */
    private BuildInfo buildinfo = null;

    public AboutForecastServerScreen(PluginAdapter adapter, ScreenProperties uiProp)
    {
        super(adapter, uiProp);
        cl = this.getClass().getClassLoader();
        // The order matters: init reads buildinfo, so it must already be loaded here.
        createBuildInfo();
        init();
    }

    private void createBuildInfo()
    {
    	// Holds the candidate sources in priority order: the system-property URL first, then the
    	// classpath resource.
    	ArrayList<URL> urls = new ArrayList<URL>();
    	String buildpath = System.getProperty("forecast.studio.build.file.url");
    	// A missing or blank property is ignored. The value is trimmed before the URL is built, so
    	// surrounding spaces do not make it malformed. A malformed URL is only logged, and the
    	// classpath fallback is still tried.
    	if (buildpath != null && buildpath.trim().length() > 0)
    	{
        	try
        	{
        		buildpath = buildpath.trim();
        		urls.add(new URL(buildpath));
        	}
        	catch (Throwable t)
        	{
        		logger.error("Failed to use provided buildinfo URL: "+buildpath,t);
        	}
    	}
    	// The leading slash looks the file up from the classpath root, not from this class's
    	// package.
    	URL resURL = AboutForecastServerScreen.class.getResource("/buildinfo.xml");
    	if (resURL != null) urls.add(resURL);
    	for(URL url : urls)
    	{
    		// Stops at the first source that parsed. For example, if the property URL parses, the
    		// classpath file is never opened.
    		if (buildinfo != null) break;
    		InputStream is = null;
    		try
        	{
    			is = url.openStream();
    		}
    		catch (Throwable t)
    		{
    			logger.error("Failed to open stream to buildinfo URL: "+url ,t);
    			is = null;
    			// Moves on to the next candidate before the parse try block, so its finally never
    			// runs on a stream that failed to open.
    			continue;
    		}
    		try
    		{
    			buildinfo = new BuildInfo(is);
    		}
    		catch (Throwable t)
    		{
    			// Resets the field so that a failed parse leaves the next candidate eligible under
    			// the check at the top of the loop.
    			buildinfo = null;
    			logger.error("Failed to read contents from buildinfo URL: "+url,t);	
    		}
    		finally 
    		{
    			// Closes the stream whether parsing succeeded or failed.
    			try
    			{
    				is.close();
    			}
    			catch (Throwable t)
    			{
    				// Doesn't seem much we can do but log this problem
    				logger.error("Failed to cleanly close stream to buildinfo URL: "+url,t);	
    			}
    		}
    	}
    }


    /**
     * Left empty: the inherited doDefaultButtonAction only records the event and calls this, so
     * the forwarded default action changes nothing here. OK closes the dialog through its own
     * listener.
     */
    protected void doAction() {}

    protected void doCustomSetEditable() {}

    private void init()
    {
        mainPanel = new JPanel(new BorderLayout());
        JLabel lblTop = new JLabel(new ImageIcon(cl.getResource("pluginImages/saslogo.gif")));
        JLabel lbl = null;
        String message = rb.getString("HelpAboutView.system.txt");
        // A WIP build gets the standard 32-pixel icon and the standard system text. Other builds
        // get the desktop icon and the desktop text.
        if (adapter.isWIPVersion())
        {
            lbl = new JLabel(new ImageIcon(cl.getResource("pluginImages/ForecastProjectManagerApp32.gif")));
            message = rb.getString("HelpAboutView.system.txt");
        }
        else
        {
            lbl = new JLabel(new ImageIcon(cl.getResource("pluginImages/ForecastProjectManagerApp_desktop32.gif")));
            message = rb.getString("HelpAboutView.desktop.system.txt");
        }

        JTextArea txt = new JTextArea(message);
        txt.setBorder(new EmptyBorder(5,10,5,10));
        txt.setFont(new Font("Dialog", Font.BOLD, 12));
        txt.setEditable(false);
        // Giving the read-only text area the panel's background makes it look like a plain label.
        txt.setBackground(mainPanel.getBackground());

        JPanel p = new JPanel();
        // p stacks the text rows in column 0: row 0 is the product text, 1 the version, 2 the
        // build number, 3 the branch and 4 the build time.
        GridBag.addTo(p, txt, 0,0,1,1, new Insets(0,0,0,0));

        // Falls back to the unavailable text when no build info loaded or it has no app_version
        // entry.
        String version = rb.getString("Helpabout.value.unavailable.txt");
        if (buildinfo != null)
        {
        	String ver = buildinfo.getApplicationDataValue("app_version");
        	if (ver != null) version = ver;
        }
        // MessageFormat puts the chosen version into argument 0 of the localized pattern.
        String versionInfo = MessageFormat.format(rb.getString("HelpAboutView.version.fmt.txt"), version);
        JTextArea versionTxt = new JTextArea(versionInfo);
        versionTxt.setBorder(new EmptyBorder(5,10,5,10));
        versionTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
        versionTxt.setEditable(false);
        versionTxt.setBackground(mainPanel.getBackground());
        GridBag.addTo(p, versionTxt, 0,1,1,1, new Insets(0,0,0,0));

        String buildnumber = rb.getString("Helpabout.value.unavailable.txt");
        if (buildinfo != null)
        {
        	String number = buildinfo.getBuildId();
        	if (number != null) buildnumber = number;
        }
        String buildnumberInfo = MessageFormat.format(rb.getString("HelpAboutView.buildnumber.fmt.txt"), buildnumber);
        JTextArea buildNumberTxt = new JTextArea(buildnumberInfo);
        buildNumberTxt.setBorder(new EmptyBorder(5,10,5,10));
        buildNumberTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
        buildNumberTxt.setEditable(false);
        buildNumberTxt.setBackground(mainPanel.getBackground());
        GridBag.addTo(p, buildNumberTxt, 0,2,1,1, new Insets(0,0,0,0));
        
        String branch = rb.getString("Helpabout.value.unavailable.txt");
        if (buildinfo != null)
        {
        	branch = buildinfo.getBranch();
        }
        String branchInfo = MessageFormat.format(rb.getString("HelpAboutView.branch.fmt.txt"), branch);
        JTextArea branchTxt = new JTextArea(branchInfo);
        branchTxt.setBorder(new EmptyBorder(5,10,5,10));
        branchTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
        branchTxt.setEditable(false);
        branchTxt.setBackground(mainPanel.getBackground());
        GridBag.addTo(p, branchTxt, 0,3,1,1, new Insets(0,0,0,0));
        
        String buildDate = rb.getString("Helpabout.value.unavailable.txt");
        if (buildinfo != null)
        {
        	// Renders the timestamp as year/month/day and 24-hour time, for example 2019/03/07
        	// 14:05:09.
        	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        	buildDate = format.format(buildinfo.getBuildTimeStamp());
        }
        String bldDateInfo = MessageFormat.format(rb.getString("HelpAboutView.buildtime.fmt.txt"), buildDate);
        JTextArea bldDateTxt = new JTextArea(bldDateInfo);
        bldDateTxt.setBorder(new EmptyBorder(5,10,5,10));
        bldDateTxt.setFont(new Font("Dialog", Font.PLAIN, 12));
        bldDateTxt.setEditable(false);
        bldDateTxt.setBackground(mainPanel.getBackground());
        GridBag.addTo(p, bldDateTxt, 0,4,1,1, new Insets(0,0,0,0));

        JPanel midPanel = new JPanel();
        // The icon sits in column 0, to the left of the stacked text rows in column 1.
        GridBag.addTo(midPanel, lbl , 0,0,1,1, new Insets(0,0,0,0));
        GridBag.addTo(midPanel, p, 1,0,1,1, new Insets(0,0,0,0));

        JButton btOK = new JButton(rb.getString("HelpAboutView.ok.txt"));
        ActionListener lst = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Delegates to doOKButtonAction, which only hides the window that contains the
                // button.
                doOKButtonAction(ae);
            }};
        btOK.addActionListener(lst);

        ActionListener legalAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String title = rb.getString("HelpAboutView.legalNotices.title.txt");
                // This listener expects the button to sit inside a JDialog, because the ancestor
                // window is cast to that type.
                JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, adapter, buildinfo);
                
                String legatNoticeTxt = rb.getString("HelpAboutView.legalNotices.txt");                
                
                // WIP builds show the standard notices, and other builds show the desktop notices.
                if (adapter.isWIPVersion()) legatNoticeTxt = rb.getString("HelpAboutView.legalNotices.txt");
                else legatNoticeTxt = rb.getString("HelpAboutView.desktop.legalNotices.txt");
                
                dialog.setInformation(legatNoticeTxt);
                dialog.show();
            }
        };
        JButton btLegal = new JButton();
        btLegal.addActionListener(legalAction);
        // One resource string supplies both the visible label and its mnemonic key.
        btLegal.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.legal.txt")));
        btLegal.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.legal.txt")));
        
        ActionListener configAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String title = rb.getString("HelpAboutView.configurationDetails.title.txt");
                JDialog ownerDialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                UserInformationDialog dialog = new UserInformationDialog(ownerDialog, title, adapter,buildinfo);
                // The dialog builds the configuration text itself from the adapter and build info
                // it was given.
                String configurationTxt = dialog.createConfigurationInfo();               
                
                dialog.setInformation(configurationTxt);
                dialog.show();
            }
        };
        JButton btConfig = new JButton();
        btConfig.addActionListener(configAction);
        btConfig.setText(Util.getLabelWithoutMnemonic(rb.getString("HelpAboutView.config.txt")));
        btConfig.setMnemonic(Util.getDisplayedMnemonic(rb.getString("HelpAboutView.config.txt")));

        JPanel box = new JPanel();
        // The Legal and Configuration buttons sit on the left, the glue pushes OK to the right
        // edge, and 5-pixel struts pad both ends.
        box.setLayout(new BoxLayout(box, BoxLayout.X_AXIS));
        box.add(Box.createHorizontalStrut(5));
        box.add(btLegal);
        box.add(Box.createHorizontalStrut(5));
        box.add(btConfig);
        box.add(Box.createHorizontalGlue());
        box.add(btOK);
        box.add(Box.createHorizontalStrut(5));

        // Puts a separator above the button row, with 5-pixel gaps around it.
        Box vertBox = Box.createVerticalBox();
        vertBox.add(Box.createVerticalStrut(5));
        vertBox.add(new JSeparator());
        vertBox.add(Box.createVerticalStrut(5));
        vertBox.add(box);
        vertBox.add(Box.createVerticalStrut(5));

        // The logo goes at the top, the icon and text in the middle, and the buttons at the
        // bottom.
        mainPanel.add(lblTop, BorderLayout.NORTH);
        mainPanel.add(midPanel, BorderLayout.CENTER);
        mainPanel.add(vertBox, BorderLayout.SOUTH);
    }

    public Component getViewComponent()
    {
        return mainPanel;
    }

    private void doOKButtonAction(ActionEvent ae)
    {
        // Only hides the dialog that holds the clicked button; it does not dispose of it.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
        dialog.setVisible(false);
    }

}
