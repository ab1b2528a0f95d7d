/*
 * Builds a batch move dialog from a project table, a source and destination panel and a button
 * panel, and supplies the source and destination environment names through ProjectInterface. The
 * screen passes itself to the table and to the panel. createUI lays out the parts and wires the
 * OK, Cancel and Help buttons. The environment names come from the optional ScreenProperties, with
 * fallback values when it is null.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.GenericTableComponent;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.SourceDestinationPanelWithoutProjectName;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * BatchMoveScreen will handle user input for the Batch Move action
 * 
 */
public class BatchMoveScreen
    extends AbstractPluginScreen
    implements ProjectInterface
{

    private static Logger logger = Logger.getLogger(BatchMoveScreen.class);

    private JPanel mainPanel;
    private SourceDestinationPanel m_srcDestPanel = null;
    private ButtonPanel m_buttonPanel;
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
    /**
     * May be null, for example when the one-argument constructor is used; every reader checks for
     * that.
     */
    ScreenProperties screenProperties = null;
    GenericTableComponent m_tableComponent = null;


    /**
     * Delegates with null properties, so the screen gets no title and a single blank destination
     * entry.
     */
    public BatchMoveScreen(PluginAdapter adapter)
            throws SMCPluginException {
        this(adapter, null);
    }

    /**
     * Unlike the two-argument constructor of BatchArchiveScreen, this passes only the adapter to
     * the superclass. uiProp may be null, in which case no title is set and no environments are listed.
     */
    public BatchMoveScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {

        super(adapter);
        // Must be assigned before createUI, which calls getDestinationEnvName and therefore reads
        // this field.
        this.screenProperties = uiProp;
        createUI();

        // set the properties of window
        setResizeable(false);
        if (uiProp != null) {
            setTitle(uiProp.getTitleString());
        }

    }

    /**
     * Create the UI elements for BatchMoveScreen
     * 
     * @throws SMCPluginException ;
     */
    public void createUI()
        throws SMCPluginException
    {

        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
        JLabel moveLabel = new JLabel(rb.getString("Batch.movelabel.txt"));
        m_tableComponent = new GenericTableComponent(2, adapter, this);
        // More than one destination environment selects the two-argument panel constructor. The
        // fallback list of one blank entry selects the single-argument form.
        if (getDestinationEnvName().size() > 1) {
            m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(2, this);
        }
        else {
            m_srcDestPanel = new SourceDestinationPanelWithoutProjectName(this);
        }
        m_buttonPanel = new ButtonPanel(1);
        GridBag.addTo(mainPanel, moveLabel,
            0, 0, 2, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

        GridBag.addTo(mainPanel, m_tableComponent,
            0, 1, 2, 4, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));

        GridBag.addTo(mainPanel, m_srcDestPanel,
            0, 5, 3, 1, 1, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 0, 6, 0));

        GridBag.addTo(mainPanel, new JSeparator(SwingConstants.HORIZONTAL),
            0, 6, 2, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

        GridBag.addTo(mainPanel, m_buttonPanel,
            0, 7, 3, 1, 0, 0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

        // Called last, because it needs m_buttonPanel to exist.
        registerBtns();

    }

    private void registerBtns()
    {
        List buttons = m_buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton) buttons.get(i);

            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            BatchMoveScreen.this.doDefaultButtonAction(e);
                        }
                    });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // Cancel closes the window without moving anything.
                            BatchMoveScreen.this.getApplicationWindow().dispose();
                        }
                    });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
                button.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                        }
                    });
            }
        }
    }

    public void enableOKBtn(boolean enable)
    {
        m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(enable);
    }

    protected void doAction()
    {

    }

    public Component getViewComponent()
    {
        return mainPanel;
    }

    protected void init()
    {

    }

    /**
     * Returns a list of environment names as a String to which the selected
     * projects are to be moved to.
     */
    public List getDestinationEnvName()
    {
        ArrayList servers = new ArrayList();

        if (screenProperties != null && screenProperties.getEnvironmentList() != null) {
            for (int i = 0; i < screenProperties.getEnvironmentList().size(); i++) {
                servers.add((String) screenProperties.getEnvironmentList().get(i));
            }
        }
        else {
            servers.add(new String(" "));
        }
        return servers;
    }

    /**
     * Returns the name of the source environment a String.
     */
    public String getSourceEnvName()
    {
        if (screenProperties != null && screenProperties.getEnvironmentName() != null) {
            return screenProperties.getEnvironmentName();
        }
        else {
            return "";
        }
    }

    /**
     * Always returns null.
     */
    public String getProjectName()
    {
        return null;
    }
}
