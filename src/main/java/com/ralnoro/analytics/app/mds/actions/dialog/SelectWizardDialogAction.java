/*
 * Shows a tree of wizard actions and runs the one picked. Each selection change passes the
 * selected node's user object to actionSelected, which enables OK only for a non-null object that
 * is not a DefaultAction; OK starts disabled. onOK executes the selected DialogAction with a null
 * event, or logs a warning when the selected node holds no object.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.actions.DefaultAction;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class SelectWizardDialogAction extends DialogAction
{
	final static private Log log = new Log4JLogger(SelectWizardDialogAction.class.getName());
	public class SelectWizardForm extends BaseForm
	{
		AppTree tree;

		public SelectWizardForm(String titleText, Icon titleIcon)
		{
			super(titleText, titleIcon);
		}
		/**
		 * Throws ClassCastException if the selected node holds something other than a
		 * DialogAction, and returns null when the node's user object is null.
		 */
		public DialogAction getSelectedAction()
		{
			return (DialogAction) tree.getSelectedNode().getUserObject();
		}

		/**
		 * Tree contents come from UIFactory under the key wizard-select; all children are expanded
		 * and the root is hidden, so only the choices show.
		 */
		public void initGUI()
		{
			tree = UIFactory.createAppTree("wizard-select");
			NodeSelectHandler selectHandler = new NodeSelectHandler(tree);
			tree.addTreeSelectionListener(selectHandler);
			tree.setRootVisible(false);
			JScrollPane scroll = new JScrollPane();
			getPanel().add(scroll);
			tree.expandAllChildren(tree.getRoot());
			scroll.setViewportView(tree);
		}
		public class NodeSelectHandler implements TreeSelectionListener
		{
			AppTree selectTree;

			public NodeSelectHandler(AppTree appTree)
			{
				selectTree = appTree;
			}
			/**
			 * Each selection change is routed through the outer action, so OK tracks the current
			 * choice.
			 */
			public void valueChanged(TreeSelectionEvent e)
			{
				Object o = selectTree.getSelectedNode().getUserObject();
				SelectWizardDialogAction.this.actionSelected(o);
			}
		}
	}
	BaseForm form;

	@Override
	protected void onOK()
	{
		DialogAction action = ((SelectWizardForm) form).getSelectedAction();
		if (action != null)
		{
			action.execute(null);

		}
		else
			log.warn("no action was selected");

	}

	protected String getDialogTitle()
	{
		return RB.getString("dialog_action_selectWizard.txt");
	}

	public void initDialogAction()
	{
		form = new SelectWizardForm(TXT.SELECT_ACTION, ICON.SAS_CODE_32);
		dialog.setContents(form);
		// OK stays off until actionSelected sees a usable selection.
		setOKEnabled(false);
	}
	public void actionSelected(Object selectedAction)
	{
		log.debug(selectedAction == null ? null : selectedAction.getClass());
		// A DefaultAction node disables OK just as an empty selection does.
		if (selectedAction == null || (selectedAction instanceof DefaultAction))
		{
			setOKEnabled(false);
		}
		else
			setOKEnabled(true);
	}
}
