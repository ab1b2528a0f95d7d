/*
 * Runs a two-step wizard that creates a project under the folder node selected in the projects
 * tree. initDialogAction sizes the dialog and shows step one through a worker. Next validates step
 * one and swaps in a lazily built step-two form, Back returns to step one, and currentForm records
 * which step is on screen. Finish, once onValidate passes, gathers the form values and asks the
 * parent Folder to add the project inside a worker, then puts the returned object into the tree
 * and has the folder service update and refresh it by id.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.ProjectForm1;
import com.ralnoro.analytics.app.mds.form.ProjectForm2;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.HelpLoader;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class NewProjectWizAction extends DialogAction {

	private static final long serialVersionUID = 301L;

	public static final String ACTION_Help = "dialog-help";

	private NodeInterface parent;
	private ProjectForm1 form1;
	private ProjectForm2 form2;
	private JPanel wrapForm1;
	private JPanel wrapForm2;
	/**
	 * Holds form1 or form2; onBack, onNext and gainedFocus branch on its runtime type to know
	 * which step is showing.
	 */
	private Object currentForm = null;
	public JFrame jf = this.getDialogParent();
	/**
	 * Both sizes are 65% of the screen, truncated by the int cast: a 1920x1080 screen gives
	 * 1248x702. They are computed once, when the action is constructed.
	 */
	public int dialogwidth =(int) (jf.getToolkit().getScreenSize().width*0.65);
	public int dialogheight =(int) (jf.getToolkit().getScreenSize().height*0.65);

	@Override
	protected void preExecute(ActionEvent e) {
		// The dialog is shown later, by the worker in initDialogAction, once form1 has been built
		// and placed on it.
		makeVisibleOnExecute = false;  // don't make the dialog visible
	}

	@Override
	protected void onFinish() {
		// Stored in the field so addNewObjectToTree can attach the new node under the same parent.
		parent = getSelectedNode();
		ProjectsTreeView.validateNode(parent);

		// The values are read into final locals now so the anonymous worker can capture them; the
		// caller disposes the dialog right after this method returns.
		final String prjName = form1.getProjectName();
		final String prjDesc = form1.getProjectDesc();
		final String prjFunc = ((DisplayDataItem) form1.getProjectFunction().getSelectedItem()).getName();
		
		List<Map<String,String>> inputVar, outputVar;

		// form2 is null when Finish is pressed on step one, so the project is created with null
		// input and output lists.
		if (form2 != null) {
			inputVar = form2.getInputVar();
			outputVar = form2.getOutputVar();
		} else {
			inputVar = null;
			outputVar = null;
		}

		AppWorker worker = new AppWorker() {
			Object rv;
			public Object construct() {
				// create remote projects 
				Folder serverObj = (Folder)parent.getUserObject();
				// The result is kept in the field rv so finished can see it; a null result skips
				// all tree and service work.
				rv = serverObj.addChildProjectTask(prjName, prjDesc, prjFunc, inputVar, outputVar);
				return rv;
			}
			public void finished() {
				if (rv != null) {
					try {
						MMNode newNode = addNewObjectToTree(rv);
						ServerObj sObj = (ServerObj)newNode.getUserObject();
						// The new node's remote MetadataDTO id is used to update and then refresh
						// the folder service copy before the tree node is redrawn.
						MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
						mmFolderService.update(((MetadataDTO)sObj.getRemoteObject()).getId());
						mmFolderService.refresh(((MetadataDTO)sObj.getRemoteObject()).getId());
						ProjectsTreeView.refreshNode(newNode);
					}
					catch (Throwable e) {
						// Any failure while adding or syncing the node is reported here rather
						// than propagated, so the working flag below is still cleared.
						new ExceptionListener().exceptionThrown(e);
					}
				}
				App.setWorking(false);
			}
		};
		App.setWorking(true);
		worker.start();
	}

	private MMNode addNewObjectToTree(Object userObject) {
		MMNode node = new MMNode(userObject);
		ProjectsTreeView.addNode(node, parent);
		return node;
	}


	@Override
	protected void onBack()
	{
		// Only acts from step two; it restores the dialog size and position, swaps back to
		// wrapForm1 and disables Back.
		if (getCurrentForm() instanceof ProjectForm2) {
			dialog.setSize(new Dimension(dialogwidth, dialogheight));
			dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());
			dialog.setMessage(RB.getString("Project.new.step1.title.txt"));

			dialog.setContents(wrapForm1);
			setBackEnabled(false);
			setNextEnabled(true);
			setCurrentForm(form1);
		}
	}

	@Override
	protected void onNext()
	{
		// Finish is enabled before validation, so it stays enabled even if form1 fails its check
		// and the step does not advance.
		setFinishEnabled(true);

		if (getCurrentForm() instanceof ProjectForm1) {
            if(form1.onValidate()) {
            	// form2 is built only on the first Next and reused afterwards, so its entries
            	// survive Back and Next round trips.
            	if (form2==null) {
            		form2 = new ProjectForm2(getDialogTitle(), ICON.PUBLISH_TITLE, "2");
            		wrapForm2 = newWrapForm(form2, RB.getString("Project.new.step2.description.txt"));
            	}
            	
            	dialog.setContents(wrapForm2);
            	setBackEnabled(true);
            	setNextEnabled(false);
            	setCurrentForm(form2);
            	dialog.setMessage(RB.getString("Project.new.step2.title.txt"));
            }
		}
	}

	@Override
	protected void onCancel() {
		super.onCancel();
	}

	protected void onHelp() {
		HelpLoader.loadHelp(App.getHelpPath(), dialog.getJDialog(), "createproject");
	}

	@Override
	protected boolean onValidate()
	{
		// The base check runs first, then form1; form2 is checked only if the user has reached
		// step two.
		if (super.onValidate()) {
			if (!form1.onValidate()) {
				return false;
			}
			
			if (form2 != null && !form2.onValidate()) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	protected String getDialogTitle() {
		return RB.getString("dialog_new_project_title.txt");
	}

	public void initDialogAction()
	{
		// Clearing form2 makes each new run of the wizard build a fresh step-two form.
		form2 = null;

		//put initialization code here
		initData();

		// check for validity of the process before beginning to put up dialogs.
		// if something is wrong, initValidate() talks to the user...
		if (!initValidate()) {
			return;
		}
		setBackEnabled(false);
		setNextEnabled(true);

		dialog.setSize(new Dimension(dialogwidth, dialogheight));
		dialog.getJDialog().setLocationRelativeTo(App.getAppFrame());

		AppWorker worker = new AppWorker() {
			public Object construct() {
				return null;  // returned object isn't used....
			}
			public void finished() {
				App.setWorking(false);

				// Building form1 inside finished means it exists before the dialog becomes visible
				// and before any button can call onValidate or onFinish.
				form1 = new ProjectForm1(RB.getString("Project.new.step1.title.txt"), ICON.PUBLISH_TITLE, "2");
				wrapForm1 = newWrapForm(form1, RB.getString("Project.new.step1.description.txt"));

				// put the form on the dialog and show it....
				dialog.setContents(wrapForm1);
				setCurrentForm(form1);
				setLongDescription(RB.getString("Project.new.step1.title.txt"));
				dialog.getJDialog().setVisible(true);
			}
		};

		App.setWorking(true);
		worker.start();
	}

	private boolean initValidate() {
		// If a message has been collected, show it to the user and
		// stop before displaying the dialog.
		String msg = "";

		// A non-empty message is shown in a small info dialog and false is returned, which makes
		// initDialogAction stop before sizing or showing the wizard.
		if (!msg.equals("")) {
			AppDialog dialog = new AppInfoDialog();
			dialog.setMessage(msg);
			dialog.setSize(new Dimension(525,250));
			dialog.setVisible(true);
			return false;
		}

		// if we get here, everything checks out....
		return true;
	}

	private void initData() {
	}

	public Object getCurrentForm() {
		return currentForm;
	}

	public NodeInterface getSelectedNode() {
		NodeInterface node = ProjectsTreeView.getSelectedNode();
		return node;
	}

	public void setCurrentForm(Object currentForm) {
		this.currentForm = currentForm;
	}

	/**
	 * Dispatches the dialog button events (cancel, ok, finish, back, next, help)
	 * to the matching handlers.
	 */
	@Override
	public void dialogButtonActionPerformed(ActionEvent evt, String eventID)
	{
		// evaluate the event, and take the appropriate action.
		if (eventID.equals("dialog-cancel")) {
			// For cancel, ok and finish, the dialog is hidden, the handler runs, the JDialog is
			// disposed, and the field is nulled so later button events for it reach no handler.
			dialog.setVisible(false);
			onCancel();
			dialog.getJDialog().dispose();
			dialog = null;
		} else if (eventID.equals("dialog-ok")) {
			// If validation fails the dialog stays open on the current step.
			if (onValidate()) {
				dialog.setVisible(false);
				onOK();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-finish")) {
			if (onValidate()) {
				dialog.setVisible(false);
				onFinish();
				dialog.getJDialog().dispose();
				dialog = null;
			}
		} else if (eventID.equals("dialog-back")) {
			onBack();
		} else if (eventID.equals("dialog-next")) {
			onNext();
		} else if (eventID.equals("dialog-help")) {
			onHelp();
		}
	}

	protected void gainedFocus() {
		Object currentForm = getCurrentForm();
		// Only step one receives the focus callback; nothing is forwarded while form2 is current.
		if(   currentForm != null
				&&	currentForm instanceof ProjectForm1) {
			((ProjectForm1)currentForm).gainedFocus();
		}
	}
}
