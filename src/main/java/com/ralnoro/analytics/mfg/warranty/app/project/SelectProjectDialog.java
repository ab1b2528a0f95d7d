package com.ralnoro.analytics.mfg.warranty.app.project;

import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick one project from a table. The choice is read back with getSelectedProject
 * once OK has been accepted.
 */
public class SelectProjectDialog extends BaseDialog {

    /** The table panel of projects. */
    private ProjectTablePanel _tablePanel;

    /** The currently-selected project.*/
    private ProjectDescriptor _selProjDesc;

    private String _preferencesKey;

    public SelectProjectDialog(Shell parentShell) {
        this(parentShell, "selectProjectTable"); //$NON-NLS-1$
    }

    /**
     * This constructor will create a dialog that saves/loads column data with
     * the given preferences key.
     */
    public SelectProjectDialog(Shell parentShell, String preferencesKey) {
        super(parentShell);
        _preferencesKey = preferencesKey;
        setInitialSize(new Point(600, 400));
        setDialogTitle(RB.getStringResource("SelectProjectDialog.dialogTitle.txt")); //$NON-NLS-1$
    }

    /** Refreshes the project table. */
    public void refresh() {
        // _tablePanel is created in createUI, so this method and the other panel setters throw
        // NullPointerException if called before the dialog contents are built.
        _tablePanel.refresh();
    }

    /**
     * Sets the project to exclude from the list of project.
     * 
     * @param openProject
     *            An open project.
     */
	public void setOpenProject(ProjectDescriptor openProject) {
		// A null project gives an empty list, which clears any earlier exclusion instead of
		// keeping it.
		List excluded = new ArrayList(1);
		if (openProject != null) {
			excluded.add(openProject);
		}
		_tablePanel.setExcludedProjectList(excluded);
	}

    /**
     * Sets the default selected project.
     * 
     * @param project
     *            A project descriptor.
     */
    public void setSelectedProject(ProjectDescriptor project) {
        _tablePanel.setSelectedProject(project);
    }

    /**
     * Gets the selected project.
     * 
     * @return The selected project.
     */
    public ProjectDescriptor getSelectedProject() {
        // Null until saveData runs; afterwards it holds the last accepted selection.
        return _selProjDesc;
    }

    /**
     * Triggers the dialog's OK button to be clicked.
     */
    public void fireOKPressedEvent() {
        okPressed();
    }

    @Override
    public boolean close() {
        getShell().setVisible(false);
        boolean rval;
        // The finally block makes super.close run, and its result be returned, even if saving the
        // preferences throws.
        try {
        	SavePreferencesCommand cmd = new SavePreferencesCommand(_tablePanel);
            cmd.run();
        } finally {
            rval = super.close();
        }
        return rval;
    }

    // Build the dialog widgets.
    @Override
    protected void createUI(Composite parent) {
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        _tablePanel = new ProjectTablePanel(parent, SWT.NULL, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
        _tablePanel.setLayoutData(gd);
        
        // Add a double-click listener to the table.
        _tablePanel.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // Only a double-click that leaves a row selected accepts the dialog; an empty
                // selection is ignored.
                if(!event.getSelection().isEmpty()) {
                    okPressed();                
                }
            }            
        });
        
        // The key must be set before loading so that the column data saved under it is read; close
        // saves under the same key.
        _tablePanel.setPreferencesKey(_preferencesKey);
        LoadPreferencesCommand cmd = new LoadPreferencesCommand(_tablePanel);
        cmd.run();
    }

    // Store the selected project for later retrieval.
    @Override
    protected void saveData() {
        _selProjDesc = _tablePanel.getSelectedProject();
    }

    // Validate that a project is selected.
    @Override
    protected boolean validate() {
        boolean rval = true;
        // An empty selection fails validation and shows a message to the user.
        if (_tablePanel.getSelection().isEmpty()) {
            rval = false;
            Message.showMessage(RB.getStringResource("SelectProjectDialog.noProjectSelectedMsg.txt")); //$NON-NLS-1$
        }
        return rval;
    }
    
    /**
     * Creates a button associated with the given action.
     */
    protected void createButton(Composite parent, IAction action) {
        // Increase the parent's column count.
        ((GridLayout) parent.getLayout()).numColumns++;
        // Add a contribution item to the parent.
        IContributionItem contribItem = new ActionContributionItem(action);
        // The column count is raised first, so the button created by fill gets its own column in
        // the same row. This requires the parent to use a GridLayout.
        contribItem.fill(parent);
        // Retrieve the button just created.
        Control[] children = parent.getChildren();
        // Assumes fill appended exactly one Button as the last child; anything else throws
        // ClassCastException.
        Button button = (Button) children[children.length -1];
        // Lay out the button.
        setButtonLayoutData(button);
    }
}
