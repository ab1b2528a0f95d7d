/*
 * Shows one environment's properties, fetched from the adapter by node name, and lets the user
 * edit its description and reports root, picking the root through a remote folder browser. The
 * constructor loads the shared bundle and reads the user's manage permission. It then runs
 * createUI, which builds the controls, fills them from the adapter, sets their enabled state, lays
 * them out and wires the listeners. Help hooks are attached last, because they need buttonPanel
 * and mainPanel to exist. On OK, doOkButtonAction checks the in-use state and the permission again
 * before writing the trimmed values back through the adapter.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
  * @class	: EnvironmentPropScreen.java
  *
  * @description	:  This class launches environment properties screen.
 */

public class EnvironmentPropScreen extends AbstractPluginScreen {

    private static Logger logger = Logger.getLogger(EnvironmentPropScreen.class);
    /**
     * Static and shared by all instances, so the bundle is loaded only by the first constructor
     * call that finds it null.
     */
    private static ResourceBundle rb;

    private  JLabel         lblEnvName;
    /**
     * A JLabel despite the text-field style name, created in initComponentValues rather than
     * initComponents; its padded text is trimmed and sent as the name on OK.
     */
    private  JLabel         txtEnvName;
    private JLabel         lblDescription;
    private  JTextArea      taDescription;
    private  JScrollPane    scrollDescription;
    private  JLabel         lblCreated;
    private  JLabel         txtCreated;
    private  JLabel         lblUpdated;
    private  JLabel         txtUpdated;
    private  JLabel         lblHostName;
    private  JLabel         txtHostName;
    private JLabel         lblLocation;
    /**
     * Made non-editable, borderless and given the location label's colours in initComponentValues,
     * so it reads like a label while staying a text field.
     */
    private  JTextField     txtLocation;
    private  JLabel         lblReports;
    private JTextField     tfReports;
    private  JLabel         lblVersion;
    private  JLabel         txtVersion;
    private JButton        btnBrowse;
    private  JPanel         mainPanel;        
    /**
     * Created in createUI before layout and listener registration; the constructor's help wiring
     * calls getButton on it, so it must be non-null by then.
     */
    private  ButtonPanel    buttonPanel = null;
    private PluginAdapter    adapter;
    private ScreenProperties properties;
    /**
     * Fetched once while the components are built; doOkButtonAction does nothing, not even close
     * the window, when this is null.
     */
    private EnvironmentDescription currentEnv;
    private HelpBroker  hb  = null;
    /**
     * When true, the separator and the button panel are never added to the layout, although their
     * listeners are still registered.
     */
    private boolean openedFromTable = false;
    /**
     * Read once in the constructor and used both for enabling controls and for gating the save in
     * doOkButtonAction.
     */
    private boolean isManageEnvFlag ;

    public EnvironmentPropScreen(PluginAdapter adapter, ScreenProperties uiProp,boolean openedFromTable) throws SMCPluginException {

        super(adapter);
        // Lazy load: later instances reuse the bundle already held in the static field.
        if(rb==null){
             rb =ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
         }
        this.adapter = adapter;
        this.properties = uiProp;
        this.openedFromTable = openedFromTable;
        // The permission must be read before createUI, because enableDisableControls, reached
        // through initComponents, uses isManageEnvFlag.
        UserContext userContext = adapter.getSession().getUserDescription() ;
        isManageEnvFlag = userContext.actions.get(UserAction.MANAGE_ENVIRONMENT_SETTINGS);
        setTitle( rb.getString("EnvironmentPropScreen.title.txt"));
        createUI();

        // If no help broker is available, the screen works without help on the button or the help
        // key.
        hb = ForecastSMCHelp.getHelpBroker();
        if (hb != null) {
            hb.enableHelpOnButton(buttonPanel.getButton(ButtonPanel.HELP),
                    "environmentpropsdlg", null);
            hb.enableHelpKey(mainPanel, "environmentpropsdlg", null);
         }
    }

    /**
     * Order matters: initComponents creates and fills the fields before layoutComponents adds
     * them, and buttonPanel must exist before both layout and registerListener use it.
     */
    private void createUI() throws SMCPluginException {
        initComponents();
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
        buttonPanel = new ButtonPanel(1);
        layoutComponents();
        registerListener();

    }

    /**
     * Label texts carrying mnemonic markers are split by Util into display text and mnemonic. The
     * last two calls rely on taDescription, tfReports, btnBrowse and lblLocation already existing.
     */
    private void initComponents() throws SMCPluginException {
        lblEnvName = new JLabel(rb.getString("EnvironmentPropScreen.name.txt"));
        String label = rb.getString("EnvironmentPropScreen.description.txt");
        lblDescription = new JLabel(Util.getLabelWithoutMnemonic(label));
        lblDescription.setDisplayedMnemonic(Util.getDisplayedMnemonic(label));
        
      
        taDescription = new JTextArea(4, 30);
        taDescription.setLineWrap(true);
        taDescription.setWrapStyleWord(true);

        scrollDescription = new JScrollPane(taDescription);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Integer arithmetic on the screen size; a 1920x1080 screen gives width 480 and height
        // 108.
        int height = screenSize.height * 1 / 10;
        int width = screenSize.width * 1 / 4;
        scrollDescription.setSize(new Dimension(width, height));
        lblDescription.setLabelFor(taDescription);
        
        lblCreated = new JLabel( rb.getString("EnvironmentPropScreen.createdOn.txt"));
        lblUpdated = new JLabel( rb.getString("EnvironmentPropScreen.lastUpdated.txt"));
        lblHostName = new JLabel(  rb.getString("EnvironmentPropScreen.hostName.txt"));
        String location = rb.getString("EnvironmentPropScreen.location.txt");
        lblLocation = new JLabel(Util.getLabelWithoutMnemonic(location));
        
        label = rb.getString("EnvironmentPropScreen.reports.txt");
        lblReports = new JLabel(Util.getLabelWithoutMnemonic(label));
        lblReports.setDisplayedMnemonic(Util.getDisplayedMnemonic(label));
        tfReports = new JTextField();
        lblReports.setLabelFor(tfReports);

        label = rb.getString("EnvironmentPropScreen.browse.txt");
        btnBrowse = new JButton(Util.getLabelWithoutMnemonic(label));
        btnBrowse.setMnemonic(Util.getDisplayedMnemonic(label));

        lblVersion = new JLabel( rb.getString("EnvironmentPropScreen.version.txt"));
        initComponentValues();
        enableDisableControls();
      
    }

    /**
     *  Fetches the information about the environment and update the
     *  control accordingly.
     */
    private void initComponentValues() throws SMCPluginException {
        // Any exception from this fetch propagates out through createUI, so the constructor fails
        // and no screen is built.
        currentEnv = adapter.getEnvironmentDescription(properties.getNodeName());
       
        // The name shown comes from the node name, not from the fetched description; the leading
        // space pads it away from the label.
        txtEnvName  =new JLabel(" " + properties.getNodeName() );
        taDescription.setText(currentEnv.getDescription());
               
       // metadata created
        DateFormat oDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        String createdOn = oDateFormat.format( currentEnv.getMetaDataCreated() );
        txtCreated = new JLabel(" " + createdOn);
         
        // metadata updated
        String lastUpdated = oDateFormat.format( currentEnv.getMetaDataUpdated() );
        txtUpdated = new JLabel(" " + lastUpdated);
                
        txtHostName = new JLabel(" " + currentEnv.getHostName());   
        // The leading space is part of the field text, as with the other value labels.
        txtLocation = new JTextField(" " + currentEnv.getContentPath());
        txtLocation.setOpaque(false);
        txtLocation.setBackground(lblLocation.getBackground());
        txtLocation.setForeground(lblLocation.getForeground());
        txtLocation.setBorder(BorderFactory.createEmptyBorder());
        txtLocation.setEditable(false);

        String reports = currentEnv.getReportsRoot();
        tfReports.setText(reports);
        txtVersion = new JLabel(" " + currentEnv.getVersion());
    }

     /**
      *  Enables and disables different control on the screen based upon the value
      *  provided by the adapter
      */
    private void enableDisableControls() {
        // An in-use environment disables the description, the reports field and Browse; otherwise
        // all three follow the manage permission. The description background is copied from
        // tfReports in both branches so the two match.
        try{
                 if(adapter.checkIfEnvInUse(properties.getNodeName())){
                     tfReports.setEnabled(false);
                     taDescription.setEnabled(false);
                     btnBrowse.setEnabled(false);
                     taDescription.setBackground(tfReports.getBackground());
                 }else{
                      taDescription.setEnabled(isManageEnvFlag);
                      tfReports.setEnabled(isManageEnvFlag);
                      taDescription.setBackground(tfReports.getBackground());
                      btnBrowse.setEnabled(isManageEnvFlag);
                 }
          }catch(ForecastingSessionException e){
               // On a session error the controls keep their default enabled state; the error
               // dialog appears only when PluginErrorHandler reports it did not handle the
               // exception.
               logger.debug("Exception encountered",e);
          if (!PluginErrorHandler.handleException(e)) { 
            GenericOptionPane.showErrorDialog(properties.getParentComponent(),e.getLocalizedMessage(),rb.getString("Screen.error.title.txt"),e );      
          }
       }          
     }

    /**
     * Two-column grid, with labels in column 0 and values in column 1. The numeric arguments
     * follow GridBagConstraints order (gridx, gridy, width, height, weightx, weighty).
     */
    private void layoutComponents() {
        // setup the special layout stuff
		GridBag.addTo(mainPanel, lblEnvName , 0, 0, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0 , 6, 3));
        GridBag.addTo(mainPanel, txtEnvName , 1, 0, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0 , 0, 6,0));
        GridBag.addTo(mainPanel, lblDescription , 0, 1, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0 , 6, 3));
        // Spans two rows (gridheight 2), which is why the created-on row starts at gridy 3 rather
        // than 2.
        GridBag.addTo(mainPanel, scrollDescription, 1, 1, 1, 2,0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0 , 2, 6,0));
        GridBag.addTo(mainPanel, lblCreated , 0, 3, 1, 1, 0,0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0 , 0 , 6, 3));
        GridBag.addTo(mainPanel, txtCreated , 1, 3, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0 , 0 , 6, 0));
        GridBag.addTo(mainPanel, lblUpdated , 0, 4, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0 , 0 , 6, 3));
        GridBag.addTo(mainPanel, txtUpdated , 1, 4, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0 , 0 , 6, 0));
        GridBag.addTo(mainPanel, lblHostName , 0, 5, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0 , 6, 3));
        GridBag.addTo(mainPanel, txtHostName , 1, 5, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,new Insets(0 , 0 , 6, 0));
        GridBag.addTo(mainPanel, lblLocation , 0, 6, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0 , 6, 3));
        GridBag.addTo(mainPanel, txtLocation , 1, 6, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0 , 0 , 6, 0));
        GridBag.addTo(mainPanel, lblReports , 0, 7, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0 , 6, 3));
        
      
        // Nested panel so the reports field, with weightx 1.0, stretches while the Browse button
        // keeps its natural size beside it.
        JPanel panel = new JPanel();
        GridBag.addTo(panel, tfReports, 0, 0, 1, 1,1.0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 2, 0,3));
        GridBag.addTo(panel, btnBrowse, 1, 0, 1, 1,0,0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0 , 0, 0,0));      
        GridBag.addTo(mainPanel, panel, 1, 7, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0 , 0, 6,0));
        
        GridBag.addTo(mainPanel, lblVersion , 0, 8, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets(0 , 0, 6, 3));
        GridBag.addTo(mainPanel, txtVersion , 1, 8, 1, 1,0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0 , 0, 6, 0));

        if (!openedFromTable) {
            // The separator carries weighty 1.0, so it takes any extra vertical space above the
            // buttons.
            GridBag.addTo(mainPanel, new JSeparator() , 0, 9, 2, 1,1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,new Insets( 0 , 0, 6, 0));
            GridBag.addTo(mainPanel, buttonPanel, 0, 10, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        }
                
    }

    /**
     * Buttons are matched by comparing their text with the ButtonPanel constants, ignoring case; a
     * button whose text matches neither gets no listener here.
     */
    private void registerListener() {
         List buttons = buttonPanel.getButtons();

        for (int i = 0; i < buttons.size(); i++) {
            final JButton button = (JButton) buttons.get(i);
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doOkButtonAction();
                    }
                 });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        getApplicationWindow().dispose();
                    }
                 });
            }

           
        }
        
        //add action listener for browse button
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Assumes the view is hosted in a JDialog; the cast fails otherwise.
                JDialog dialog = (JDialog)SwingUtilities.getWindowAncestor(getViewComponent() );                
                RemoteFileSelectorHelper fsh = adapter.getSession().getRemoteFileSelectorHelper();

                // The thread's context class loader is switched to this class's loader for the
                // remote browser call and restored in finally, even if browsing throws.
                ClassLoader originalCL = Thread.currentThread().getContextClassLoader();
                try{
                    Thread.currentThread().setContextClassLoader(EnvironmentPropScreen.class.getClassLoader());
                    
                // Only interested in getting the first element
                List<String> selections = fsh.browseSASFolders(dialog, rb.getString("Report.RFS.title.txt"), true,2,
                                                               RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");
                // A null or empty selection, as when the user cancels, leaves the current reports
                // value unchanged.
                if (selections != null && selections.size() > 0) {
                      tfReports.setText(selections.get(0));
                }
                }finally{
                     Thread.currentThread().setContextClassLoader(originalCL);
                }
                
            }
        });
    }
   

    protected void doAction() {
		/* Stub Implementation to satisfy the Abstract Class requirements */
    }

    /**
     * Also used by the Browse listener to find the owning dialog for the folder browser.
     */
    public Component getViewComponent() {
        return mainPanel;
    }

    protected void init() {
    }
    /**
     * Values are saved only when the environment is not in use at click time and the user holds
     * the manage permission; otherwise OK just closes the window. Errors are logged and passed to
     * PluginErrorHandler, and a dialog appears only if it declines them.
     */
    public void doOkButtonAction(){
        JDialog win = (JDialog)SwingUtilities.getWindowAncestor(mainPanel) ;
        if (currentEnv != null) {
            try {
                    // The in-use check runs first, so the adapter is queried even when the user
                    // lacks the permission.
                    if(!adapter.checkIfEnvInUse(properties.getNodeName()) && isManageEnvFlag){
                       // All three values are trimmed, which strips the padding space the name
                       // label was built with.
                       adapter.setEnvironmentProperties(properties.getNodeName() , txtEnvName.getText().trim() ,taDescription.getText().trim()  ,tfReports.getText().trim());
                    }
                } catch(ForecastingAuthorizationException e){                    
                    logger.debug("Exception encountered",e);
                   if (!PluginErrorHandler.handleException(e)) {
                    GenericOptionPane.showErrorDialog(win ,rb.getString("EnvironmentPropScreen.error.message.txt"),rb.getString("Screen.error.title.txt"), e );
                  }
                } catch (ForecastingSessionException e) {
                    logger.debug("Exception encountered",e);
                   if (!PluginErrorHandler.handleException(e)) {
                    GenericOptionPane.showErrorDialog(win,rb.getString("EnvironmentPropScreen.error.message.txt"),rb.getString("Screen.error.title.txt"), e );
                  }
                }
                // Disposes the window whether the save succeeded, failed or was skipped, as long
                // as currentEnv was loaded.
                getApplicationWindow().dispose();
        }
    }    
}
