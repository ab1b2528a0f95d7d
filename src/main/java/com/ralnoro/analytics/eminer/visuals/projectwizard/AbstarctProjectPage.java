package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This abstract class is utilized to add new project wizard pages to base
 * wizard page BaseWizardPage utiity class provides a list of documented
 * methods.
 *
 *
 */
public abstract class AbstarctProjectPage extends BaseWizardPage {

    /**
     * MessageFormat pattern. The label message replaces {0}, and the html prefix makes the JLabel
     * render it as HTML.
     */
    final String MULTILINE_LABEL = "<html><br><font color=\"BLACK\" size=\"3\">{0}</font>";
    boolean isMessagePanel = true;

    public AbstarctProjectPage(Wizard wizard) {
        super(wizard);
        // initComponents runs inside this constructor, before subclass field initializers run. A
        // subclass field that its hooks assign must have no initializer, or the initializer
        // overwrites it afterwards.
        initComponents();
    }

    public AbstarctProjectPage(Wizard wizard, String name) {
        super(wizard, name);
        initComponents();
    }

    /**
     * This method create the title for the text box if it should be displayed,
     * creates the message panel if it should be displayed and sets the layout
     * for the page
     */
    protected void initComponents() {
        this.setLayout(new BorderLayout());
        // This must run before the layout choice below, because it sets isMessagePanel.
        createMessagePanel();

        JComponent panelComp = createPageComponents();

        JPanel locationPanel = new JPanel();
        String componentMsg = createPageComponentsTitle();
        // A null or blank title means the panel gets no border.
        if (componentMsg != null && !componentMsg.trim().equals("")) {
            locationPanel.setBorder(BorderFactory.createTitledBorder(componentMsg));
        }
        locationPanel.setLayout(new BorderLayout());
        locationPanel.add(panelComp);

        // The message label takes NORTH. When a message is shown the page content moves to SOUTH;
        // otherwise the content takes NORTH.
        if (!isMessagePanel) {
            this.add(locationPanel, BorderLayout.NORTH);
        } else {
            this.add(locationPanel, BorderLayout.SOUTH);
        }

    }

    /**
     * This method creates the message panel
     */
    private void createMessagePanel() {
        String labelMessage = getLabelMessage();
        if (labelMessage != null && !labelMessage.trim().equals("")) {
            String messagePreview = MessageFormat.format(MULTILINE_LABEL, labelMessage);
            JLabel messageLabel = new JLabel(messagePreview);
            add(messageLabel, BorderLayout.NORTH);
            isMessagePanel = true;
        } else {
            isMessagePanel = false;
        }
    }

    /**
     * This method invoked by the wizard container to see if the page may hide
     * itself
     *
     * @param direction - whether the user pressed next or back button
     * @return whether or not the page should hide itself
     *
     */
    public boolean hidePage(int direction) {

        // 2 is the forward (next) direction
        if (direction == 2) {
            Object pageValue = getWizardValueForPage();
            // A null or blank value blocks Next. Back is always allowed.
            if (pageValue == null || pageValue.toString().trim().equals("")) {

                /*
                 * if the value is empty we know that the user is trying to
                 * navigate forward so we need to show an error message.
                 */

                JOptionPane.showMessageDialog(this, getValidationMessage(),
                        RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                return false;

            }
        }
        return true;
    }

    /**
     * This method is invoked from the hidePage to retrieve a java.lang.Object
     * that represents the data that is entered on the page
     *
     * @return java.lang.Object representing the data in the page
     */
    protected Object getWizardValueForPage() {
        // With this default, hidePage always blocks Next. Subclasses must override it to return a
        // non-blank value.
        return null;
    }

    /**
     * This method is used to return an error message to show to the user
     *
     * @return java.lang.String representing an error message
     */
    protected String getValidationMessage() {
        return RB.getString("messages.serverdir.blank.error.txt");
    }

    /**
     * This method returns the path of the image that will be used in the side
     * bar
     *
     * @return java.lang.String representing a filepath
     */
    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/sidebar.gif";
    }

    /**
     * This method is created to allow the class to poll the derived class for
     * what text should be displayed in the message panel
     *
     * @return java.lang.String used to display a brief description of the page
     */
    public abstract String getLabelMessage();

    /**
     * This method allows the class to ask derived class to create the
     * components needed for the page
     *
     * @return the java.awt.Component that will rendered on the page
     */
    public abstract JComponent createPageComponents();

    /**
     * This method is used to allow the class to ask the derived class to
     * return. This value will be used as the title in the border of the panel
     *
     * @return the java.lang.String that will be used in a border for the main
     * panel
     *
     */
    public abstract String createPageComponentsTitle();
}
