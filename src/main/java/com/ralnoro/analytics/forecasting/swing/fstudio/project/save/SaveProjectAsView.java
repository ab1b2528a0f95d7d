package com.ralnoro.analytics.forecasting.swing.fstudio.project.save;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.CloseProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.OpenProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel for the Save Project As action. Contains GUI elements for saving a
 * project to the server under a different name.
 * 
 */
public class SaveProjectAsView extends AbstractView {
    /**
     * Resource bundle for <code>SaveProjectAsView</code>
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.save.resources");

    /**
     * This goes between the old name and the counter in generated names.
     */
    private static final String COPY_STRING = "_Copy_";

    private JPanel mainPanel;

    private JLabel nameLabel;

    private JTextField projectName;

    private JButton okButton;

    private JButton cancelButton;

    private String oldProjectName;

    private ForecastingSessionHolder session;

    /**
     * Default constructor for creating a SaveProjectAs panel
     * 
     * @param session
     * @param oldProjectName
     */
    public SaveProjectAsView(ForecastingSessionHolder session, String oldProjectName) {
        this.session = session;
        this.oldProjectName = oldProjectName;
        createUI();
        registerButtonListeners();
    }

    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    @Override
    protected void doCustomSetEditable() {
    }

    /**
     * Build the GUI by creating the panel, setting up the layout etc.
     */
    private void createUI() {
        mainPanel = new JPanel(new BorderLayout(12, 12));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        nameLabel = new JLabel(rb.getString("SaveProjectAsView.name.txt"));
        // This runs while the panel has no parent window yet, so any message shown by the name
        // search has no owner dialog.
        projectName = new JTextField(getNewProjectName());
        nameLabel.setLabelFor(projectName);

        okButton = new JButton(rb.getString("SaveProjectAsView.ok.txt"));
        cancelButton = new JButton(rb.getString("SaveProjectAsView.cancel.txt"));

        // now layout the GUI components
        layoutComponents();
    }

    /**
     * Layout the GUI components by laying them in a panel and then adding this
     * panel to the main <code>JPanel</code>. To layout the components we use a
     * <code>ButtonLayout</code> for the buttons and a <code>GridBag</code> for
     * the name label and project text field.
     */
    private void layoutComponents() {
        // panel for name/project
        GridBag.addTo(mainPanel, nameLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, projectName, 1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        // The separator spans both columns below the name row.
        GridBag.addTo(mainPanel, new JSeparator(), 0, 2, 2, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));

        // and the buttons
        JPanel buttonPanel = new JPanel(new ButtonLayout(3));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        // The button row also spans both columns and sits at the bottom.
        GridBag.addTo(mainPanel, buttonPanel, 0, 3, 2, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
    }

    /**
     * Generate a project name that doesn't already exist
     * 
     * @return the generated project name
     */
    private String getNewProjectName() {
        String newProjectName = null;

        try {
            // The counter uses locale formatting, so large values may get grouping separators,
            // e.g. 1000 becomes "1,000" in a US locale.
            NumberFormat formatter = NumberFormat.getInstance();
            int counter = 1;
            newProjectName = oldProjectName + COPY_STRING + formatter.format(counter);
            // Passing false makes any existing project count as taken, so the loop stops only on a
            // name with no project at all, e.g. "Sales_Copy_1", then "Sales_Copy_2". A locked
            // candidate still shows its warning during the search.
            while (checkIfProjectExists(newProjectName, false)) {
                counter++;
                newProjectName = oldProjectName + COPY_STRING + formatter.format(counter);
            }
        } catch (ForecastingSessionException e) {
            if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(e.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), e);
            }
        }

        // If the lookup fails, this is the last candidate tried, not a verified free name.
        return newProjectName;
    }

    /**
     * Register the button listeners for the ok and cancel buttons.
     */
    private void registerButtonListeners() {
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOkButtonAction(e);
            }
        });

        // cancel button listener cancels the dialog
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel disposes whatever dialog holds the button without saving anything.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
                dialog.dispose();
            }
        });
    }

    /**
     * Callback for when the OK button is pressed
     * 
     * @param ae
     */
    private void doOkButtonAction(ActionEvent ae) {
        // This assumes the view is hosted in a JDialog.
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());

        boolean saving = false;

        try {
            // make sure SASName is valid, else show them a message and return
            new SASName(projectName.getText());

            // check to see if project already exists
            if (checkIfProjectExists(projectName.getText(), true)) {
                // True means the name is unusable or the user declined to overwrite; nothing has
                // been changed yet.
                return;
            }

            // Set only after all checks pass, so a rejected or cancelled name leaves the dialog
            // open for another try, while any later failure still closes it.
            saving = true;

            // hide the dialog
            dialog.hide();

            // The copy comes before the close, so a failed copy throws past the close and the
            // current project stays open.
            BusyStateIndicator.setBusy(true, rb.getString("SaveProjectAsView.savingProject.txt"), rb.getString("SaveProjectAsView.projectSaveAsTitle.txt"));

            // First copy the project on the server
            session.copyProject(oldProjectName, projectName.getText());

            // make like we're closing the current project
            new CloseProjectAction(session, session.getCurrentProject()).actionPerformed(ae);

            // then open the new project that was copied from the old one
            new OpenProjectAction(projectName.getText(), 0, null, session).actionPerformed(ae);
        } catch (SASNameException se) {
            // An invalid name keeps the dialog open so the user can edit it.
            GenericOptionPane.showMessageDialog(dialog, rb.getString("SaveProjectAsView.invalidName.txt"), rb.getString("SaveProjectAsView.invalidName.title.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        } catch (ForecastingSessionException fe) {
            if (!ApplicationErrorHandler.handleException(fe)) {
                GenericOptionPane.showErrorDialog(fe.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), fe);
            }
            return;
        } catch (ForecastingException fe) {
            if (!ApplicationErrorHandler.handleException(fe)) {
                GenericOptionPane.showErrorDialog(fe.getLocalizedMessage(), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), fe);
            }
            return;
        } finally {
            // This also disposes the dialog when the copy, close or open throws after the dialog
            // was hidden.
            if (saving) {
                dialog.dispose();
            }
            // This runs on every exit, including early returns made before busy state was ever
            // set.
            BusyStateIndicator.setBusy(false);
        }
    }

    /**
     * In response to a default button action we call doOkButtonAction with the
     * given <code>ActionEvent</code>.
     * 
     * @param ae
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        doOkButtonAction(ae);
    }

    /**
     * Check if a project exists with the given name.
     * 
     * @param newProjectName
     * @param showConfirmDialog If true, then ask the user if they want to
     *        overwrite an existing project with the same name, else just check
     *        if it exists.
     * @return true if the user wants to cancel and perhaps try another name for
     *         the project, false if we can continue
     * @throws ForecastingSessionException
     */
    private boolean checkIfProjectExists(String newProjectName, boolean showConfirmDialog) throws ForecastingSessionException {
        // check to see if the name of the new project is the same as the name
        // of the previously saved project
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());

        // Names are compared ignoring case, so saving to the current name in any casing is
        // refused.
        if (newProjectName.equalsIgnoreCase(oldProjectName)) {
            GenericOptionPane.showMessageDialog(dialog, rb.getString("SaveProjectAsView.duplicateName.txt"), rb.getString("SaveProjectAsView.duplicateNameTitle.txt"), JOptionPane.WARNING_MESSAGE);
            return true;
        }

        ProjectDescription description = session.getProjectDescription(newProjectName);
        if (description != null) {
            // check if the existing project with the same name is locked or not
            if (description.isLocked()) {
                GenericOptionPane.showMessageDialog(dialog, rb.getString("SaveProjectAsView.projectInUse.txt"), rb.getString("SaveProjectAsView.projectInUseTitle.txt"), JOptionPane.WARNING_MESSAGE);
                return true;
            }
            // In search mode any existing unlocked project is just reported as taken, with no
            // prompts.
            if (!showConfirmDialog) {
                return true;
            }
            // Overwriting requires permission to delete the existing project.
            if (!session.isDeleteAllowed(newProjectName)) {
                GenericOptionPane.showMessageDialog(dialog, rb.getString("SaveProjectAsView.alreadyExistsMessage.isAccessAllowed.txt"), rb.getString("SaveProjectAsView.alreadyExistsMessage.isAccessAllowed.title.txt"),
                        JOptionPane.WARNING_MESSAGE);
                return true;
            }
            int result = JOptionPane.showConfirmDialog(dialog, MessageFormat.format(rb.getString("SaveProjectAsView.overwriteProjectMessage.fmt"), newProjectName), rb.getString("SaveProjectAsView.overwriteProject.txt"),
                    JOptionPane.OK_CANCEL_OPTION);

            // With OK_CANCEL_OPTION the OK result equals YES_OPTION; cancelling or closing the
            // prompt counts as declining.
            if (result != JOptionPane.YES_OPTION) {
                return true;
            }
        }

        // Reached when no project has this name or the user agreed to overwrite it.
        return false;
    }
}
