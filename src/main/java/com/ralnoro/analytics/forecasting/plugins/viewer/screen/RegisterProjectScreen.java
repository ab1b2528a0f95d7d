/*
 * Builds the body of a Swing dialog that lists the projects the forecasting session reports as
 * unregistered and registers the chosen one under the screen's node name. The constructor stores
 * the session, adapter, properties and node name, then createUI fetches the project list, lays out
 * the components, adds the buttons and wires their listeners, and help is attached last. Register
 * asks for confirmation, disposes the dialog and hands the adapter call to a busy indicator window
 * owned by the nearest Dialog or Frame above the parent component. Cancel runs the hosting
 * window's first closing listener before disposing it.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Represents the Register Project screen, where the user is shown a list of
 * unregistered projects, out of which the selected item is registered.
 **/

public class RegisterProjectScreen extends AbstractPluginScreen {

    /**
     * Used only at debug level, to record exceptions before the matching error dialog is shown.
     */
    private static Logger logger = Logger.getLogger(RegisterProjectScreen.class);

    /**
     * Supplies the title, label, button and message texts of this screen.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");

    // UI Components
    private JLabel lblInfo;
    private JLabel lblUnregisteredProj;
    /**
     * Holds the unregistered project names as plain strings; it is empty when the lookup fails or
     * the session has no projects.
     */
    private JComboBox cmbUnregisteredProj;
    private JButton btnRegister;
    private JButton btnCancel;
    private JButton btnHelp;
    /**
     * This panel is what getViewComponent returns and what the help key is bound to.
     */
    private JPanel mainPanel;

    // Other member variables
    private ForecastingSession session;
    private PluginAdapter adapter;
    private ScreenProperties properties;
    /**
     * Node name taken from the screen properties; it fills the info label and is passed to the
     * adapter on registration.
     */
    String envName;

    /**
     * Creates a new RegisterProjectScreen object.
     * 
     * @param adapter
     *            Plugin adapter
     * @param uiProp
     *            The properties of this screen
     */
    public RegisterProjectScreen(PluginAdapter adapter, ScreenProperties uiProp) {
        
    	super(adapter);
        
        setTitle(rb.getString("RegisterProjectScreen.title.txt"));

        // The session and envName must be set before createUI, because initComponents queries the
        // session and formats envName into the info label.
        session = adapter.getSession();
        this.adapter = adapter;
        properties = uiProp;
        envName = uiProp.getNodeName();

        // Must run before the help setup below, which needs btnHelp and mainPanel to exist.
        createUI();
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();

        // Without a help broker the Help button gets no action at all.
        if (hb != null) {
            hb.enableHelpOnButton(btnHelp, "registerprojectdlg", null);
            hb.enableHelpKey(mainPanel, "registerprojectdlg", null);
        }
    }

    /* ***************** UI CREATION CODE ******************** */

    /**
     * Creates the UI for this screen.
     */
    private void createUI() {
        // Has to come first, because initButtons reads the combo's item count to decide whether
        // Register is enabled.
        initComponents();
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        JPanel detailsPanel = new JPanel();
        layoutComponents(detailsPanel);
        JPanel buttonsPanel = new JPanel(new ButtonLayout(3));
        initButtons(buttonsPanel);

        mainPanel.add(detailsPanel, BorderLayout.NORTH);
        mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
        // Listeners are attached only after initButtons has created the buttons.
        registerBtns();
    }

    /**
     * Initiates the components for the screen.
     */
    private void initComponents() {
        // envName becomes argument 0 of the info message pattern.
        String[] args = { envName };
        lblInfo = new JLabel(MessageFormat.format(
                rb.getString("RegisterProjectScreen.info.label.txt"), args));

        String label = rb.getString("RegisterProjectScreen.unregisteredProj.label.txt");
        // Util separates the mnemonic from the label text, so the label shows the plain text and
        // gets the mnemonic key separately.
        lblUnregisteredProj = new JLabel(Util.getLabelWithoutMnemonic(label));
        lblUnregisteredProj.setDisplayedMnemonic(Util.getDisplayedMnemonic(label));

        String[] unregisteredProjs = null;
        try {
            // Unregistered projects are only asked for when the session reports at least one
            // project description; a null or zero-length result leaves the list null.
            ProjectDescription[] projDescs = session.getProjectDescriptions();
            if (projDescs != null && projDescs.length > 0) {
                unregisteredProjs = session.getUnregisteredProjects();
            }
        } catch (ForecastingSessionException e) {
            logger.debug("Exception encountered", e);
            GenericOptionPane.showErrorDialog(getApplicationWindow(),
                    rb.getString("RegisterProjectScreen.getUnregisteredProj.error.txt"),
                    rb.getString("Screen.error.title.txt"), e);
        }

        // Normalising null to an empty array lets the combo always be built from an array.
        if (unregisteredProjs == null) {
            unregisteredProjs = new String[0];
        }

        cmbUnregisteredProj = new JComboBox(unregisteredProjs);
        // Pressing the label's mnemonic moves focus to the combo.
        lblUnregisteredProj.setLabelFor(cmbUnregisteredProj);
    }

    /**
     * Layout the components for the screen.
     * 
     * @param detailsPanel
     *            The details panel for entering and viewing the input
     */
    private void layoutComponents(JPanel detailsPanel) {
        GridBag.addTo(detailsPanel, lblInfo, 0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 0));

        GridBag.addTo(detailsPanel, lblUnregisteredProj, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 12, 3));

        // The combo uses HORIZONTAL fill with 1.0 weight, so it stretches with the dialog while
        // the labels keep their natural size.
        GridBag.addTo(detailsPanel, cmbUnregisteredProj, 1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 0));

        GridBag.addTo(detailsPanel, new JSeparator(), 0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

    }

    /**
     * Initiates the buttons for the screen.
     * 
     * @param buttonsPanel
     *            The buttons panel containing buttons, for the screen.
     */
    private void initButtons(JPanel buttonsPanel) {
        btnRegister = new JButton(rb.getString("RegisterProjectScreen.registerButton.txt"));

        // Register is enabled only when there is something to register, which keeps the handler
        // from reading a selection out of an empty combo.
        if (cmbUnregisteredProj.getItemCount() > 0) {
            btnRegister.setEnabled(true);
        } else {
            btnRegister.setEnabled(false);
        }

        btnCancel = new JButton(rb.getString("RegisterProjectScreen.cancelButton.txt"));

        String label = rb.getString("RegisterProjectScreen.helpButton.txt");

        btnHelp = new JButton(Util.getLabelWithoutMnemonic(label));
        btnHelp.setMnemonic(Util.getDisplayedMnemonic(label));

        buttonsPanel.add(btnRegister);
        buttonsPanel.add(btnCancel);
        buttonsPanel.add(btnHelp);

    }

    /**
     * Adds listeners to the buttons, which perform the relevant action, when
     * the buttons are pressed.
     */
    private void registerBtns() {

        btnRegister.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                
            	// The screen expects to sit inside a JDialog; this cast fails for any other window
            	// type.
            	final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());

                int result = GenericOptionPane.showConfirmDialog(dialog,
                        rb.getString("RegisterProjectScreen.confirm.message.txt"),
                        rb.getString("RegisterProjectScreen.confirm.title.txt"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                // Only Yes proceeds; No or closing the confirmation leaves the dialog open and
                // unchanged.
                if (result == JOptionPane.YES_OPTION) {
                    // Walks up the container chain from the parent component until the first
                    // Dialog or Frame, which then owns the busy window.
                    Container parent = (Container) properties.getParentComponent();
                    NewBusyIndicatorWindow busyWindow = null;
                    while (busyWindow == null) {
                        if (parent instanceof Dialog) {
                            busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
                            break;
                        } else if (parent instanceof Frame) {
                            busyWindow = new NewBusyIndicatorWindow((Frame) parent);
                            break;
                        } else {
                            parent = parent.getParent();
                        }
                    }
                    
                    // close the dialog
                    dialog.dispose();
                    
                    if(busyWindow == null) {
                    	// busy window not created. use wait cursor
                    	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }

                    // The registration runs inside this executor given to the busy window; each of
                    // the three caught exception types is logged and shown in an error dialog with
                    // no owner window, and none is rethrown.
                    CodeExecutor process = new CodeExecutor() {

                        @Override
                        public void run() throws Exception {
                            try {
                                // A selection exists here, because Register is only enabled when
                                // the combo has items and getViewComponent selects index 0.
                                adapter.register(envName, cmbUnregisteredProj.getSelectedItem()
                                        .toString());
                            } catch (ForecastingSessionException e1) {
                                logger.debug("Exception encountered", e1);
                                GenericOptionPane.showErrorDialog(rb
                                        .getString("Screen.error.message.txt"), rb
                                        .getString("Screen.error.title.txt"), e1);
                            } catch (ForecastingAuthorizationException e1) {
                                logger.debug("Exception encountered", e1);
                                GenericOptionPane.showErrorDialog(rb
                                        .getString("Screen.error.message.txt"), rb
                                        .getString("Screen.error.title.txt"), e1);
                            } catch (SMCPluginException exp) {
                                logger.debug("Exception encountered", exp);
                                // For plug-in failures the dialog shows the exception's own
                                // message and passes its cause, not the exception itself.
                                GenericOptionPane.showErrorDialog(exp.getMessage(), rb
                                        .getString("Screen.error.title.txt"), exp.getCause());
                            }
                        }
                    };
                    
                    if(busyWindow != null) {
	                    // Hands the process to the busy window along with the screen title and the
	                    // register-project busy text.
	                    busyWindow
	                    .setBusy(
	                            true,
	                            rb.getString("RegisterProjectScreen.title.txt"),
	                            rb.getString("BusyStateIndicator.registerProject.txt"),
	                            null,
	                            false,
	                            -1,
	                            -1,
	                            process);
                    } else {
                    	
                    	// restore cursor
                    	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Window parent = SwingUtilities.getWindowAncestor((Component) e.getSource());
                // Calls windowClosing on the first registered window listener with a null event,
                // so the hosting window needs at least one listener that accepts null before it is
                // disposed.
                parent.getWindowListeners()[0].windowClosing(null);
                parent.dispose();
            }
        });
    }

    /**
     * Left empty: the screen's work happens in the button listeners instead of this hook.
     */
    @Override
    protected void doAction() {}

    /**
     * Nothing to initialise here, as the constructor builds the whole UI.
     */
    @Override
    protected void init() {}

    @Override
    public Component getViewComponent() {
        // an empty list has no first item to select
        if (cmbUnregisteredProj.getItemCount() > 0) {
            // Index 0 is reselected every time the view is requested.
            cmbUnregisteredProj.setSelectedIndex(0);
        }
        return mainPanel;
    }

}
