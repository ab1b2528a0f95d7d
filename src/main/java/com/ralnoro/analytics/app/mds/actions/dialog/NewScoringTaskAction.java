/*
 * Runs a two-step wizard that creates a scoring task under the selected folder node. The first
 * form collects name, description, server, model and tables. Next validates that form, creates the
 * output-table form on first use and refreshes it from the first form's choices, while Back
 * returns to step one. Finish creates the task in a background worker, saves the second form's
 * data into it and adds a node for it under the parent recorded when the dialog opened.
 * App.setWorking marks the busy state from performExecute until the dialog is built, and again
 * during creation.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.app.mds.form.ScoringTaskCreationForm;
import com.ralnoro.analytics.app.mds.form.ScoringTaskOutputTableForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class NewScoringTaskAction extends DialogAction {

	private static final long serialVersionUID = 1L;

	/**
	 * Tree node selected when the dialog opened; onFinish validates it, and the new node is added
	 * under it.
	 */
	private NodeInterface parent;

	private ScoringTaskCreationForm form1;

	private ScoringTaskOutputTableForm form2;

	private JPanel wrapForm1;

	private JPanel wrapForm2;

	/**
	 * Form on display, checked with instanceof by onBack, onNext and gainedFocus to decide what to
	 * do.
	 */
	private Object currentForm = null;

	@Override
	protected void performExecute(ActionEvent e) {
		App.setWorking(true);
		super.performExecute(e);
	}

	public void initDialogAction() {

		parent = (NodeInterface) MDSApp.getSelectedObject();

		// Reset so that each opening builds a fresh step-two form on the first Next.
		form2 = null;

		initData();
		if (!initValidate())
			return;

		setBackEnabled(false);
		setNextEnabled(true);
		
		dialog.setSize(new Dimension(500, 630));
		
		JDialog jd = dialog.getJDialog();
		jd.setLocationRelativeTo(App.getAppFrame());
		
		
		form1 = new ScoringTaskCreationForm(TXT.DIALOG_NEW_SCORING_STEP1_TITLE, ICON.PUBLISH_TITLE);

		// wrap form1 with description at top
		wrapForm1 = newWrapForm(form1, TXT.DIALOG_NEW_SCORING_STEP1_DESC);

		dialog.setContents(wrapForm1);
		dialog.setMessage(TXT.DIALOG_NEW_SCORING_STEP1_TITLE);
		setCurrentForm(form1);
		setFinishEnabled(false);
		App.setWorking(false);

	}

	private MMNode addNewObjectToTree(Object userObject) {
		MMNode node = new MMNode(userObject);
		ProjectsTreeView.addNode(node, parent);
		return node;
	}

	@Override
	protected void onFinish() {
		
		ProjectsTreeView.validateNode(parent);

		// Creation runs in construct, off the event thread; finished then updates the tree and
		// always clears the working state.
		AppWorker worker = new AppWorker() {

			Object rv;

			public Object construct() {

				Model model = form1.getModel();
				String name = form1.getStName().trim();
				String desc = form1.getSpDescription().trim();
				String server = form1.getServer().trim();

				Table input = form1.getInputTable();
				Table output = form1.getOutputTable();
				boolean isForTesting=form1.getTestScoringRadioButton();
				
				// The task folder is read from the currently selected node, which may differ from
				// parent if the selection has changed since the dialog opened.
				final TaskFolder taskFolder=(TaskFolder) ProjectsTreeView.getSelectedNode().getUserObject();
				rv = RepositoryImpl.createScoringTask(name, desc, taskFolder, server, model, input, output,isForTesting);
				
				// form2 is not null here, because Finish is enabled only in onNext, after form2
				// exists.
				form2.saveData((ScoringTask)rv);
				
				return rv;
			}

			public void finished() {
				// No node is added when creation gave no result, and failures while updating the
				// tree go to the exception listener.
				if (rv != null) {
					try {
						MMNode newNode = addNewObjectToTree(rv);
						ProjectsTreeView.refreshNode(newNode);
					} catch (Throwable e) {
						new ExceptionListener().exceptionThrown(e);
					}
				}
				App.setWorking(false);
			}

		};
		App.setWorking(true);
		worker.start();

	}

	@Override
	protected void onBack() {

		// back to form 1
		if (getCurrentForm() instanceof ScoringTaskOutputTableForm) {
			JDialog jd = dialog.getJDialog();
			jd.setLocationRelativeTo(App.getAppFrame());
			dialog.setContents(wrapForm1);
			dialog.setMessage(TXT.DIALOG_NEW_SCORING_STEP1_TITLE);
			setBackEnabled(false);
			setFinishEnabled(false);
			setNextEnabled(true);
			setCurrentForm(form1);
		}

	}

	@Override
	protected void onNext() {
		setFinishEnabled(false);
		if (getCurrentForm() instanceof ScoringTaskCreationForm && form1.onValidate()) {

			// form2 is created on first use
			if (form2 == null) {
				form2 = new ScoringTaskOutputTableForm(TXT.DIALOG_NEW_SCORING_STEP2_TITLE,
						ICON.PUBLISH_TITLE, true);
				wrapForm2 = newWrapForm(form2, TXT.DIALOG_NEW_SCORING_STEP2_DESC);
			}

			// refresh form2 with the current form1 selections
			form2.updateData(form1.getModel(), form1.getInputTable(), form1.getOutputTable());

			dialog.setContents(wrapForm2);
			dialog.setMessage(TXT.DIALOG_NEW_SCORING_STEP2_TITLE);
			setCurrentForm(form2);
			setBackEnabled(true);
			setFinishEnabled(true);
			setNextEnabled(false);

		}
	}

	@Override
	protected void onCancel() {
		super.onCancel();
		App.setWorking(false);
	}

	protected void onHelp() {
		HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "createscoringtask");
	}

	@Override
	protected boolean onValidate() {

		// form2 is checked only once it has been created, that is, after the first Next.
		if (super.onValidate()) {

			if (!form1.onValidate())
				return false;

			if (form2 != null && !form2.onValidate())
				return false;

			return true;
		}

		return false;
	}

	private void initData() {
	}
	

	private boolean initValidate() {
		return true;
	}

	public Object getCurrentForm() {
		return currentForm;
	}

	public NodeInterface getSelectedNode() {

		final NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;

	}

	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}
	
    protected void gainedFocus() {

        // Starts editing only while step one is on display.
        final Object currentForm = getCurrentForm();
        if (currentForm != null && currentForm instanceof ScoringTaskCreationForm) {
            ((ScoringTaskCreationForm) currentForm).startEditing();
        }
    }


}
