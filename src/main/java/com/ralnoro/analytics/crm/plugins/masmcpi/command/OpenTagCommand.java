/*
 * Opens the tag dialog for an existing field info tag or a new one. executeThreaded fills the
 * shared _tag and _isNew fields, either loading the tag by the id of a FieldInfoTagDO argument or
 * creating one through the field info tag manager. postExecute reads those fields, so
 * executeThreaded must have set _tag first; it warns when the tag is read-only, shows TagDialog
 * and refreshes the tree node if the dialog reports a change.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups.TagDialog;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

public class OpenTagCommand extends ThreadedCommand {
	private NodeInterface _node;

	private boolean _isNew = false;

	/**
	 * Set by executeThreaded and read by postExecute; it is null until executeThreaded sets it.
	 */
	FieldInfoTagDO _tag;

	public OpenTagCommand(NodeInterface node) {
		_node = node;
	}

	protected void preExecute(Object args) throws Exception {
	}

	protected void executeThreaded(Object args) throws Exception {

		final FieldInfoTagInterface mgr = MASession.getFieldInfoTagManager();
		// Load the existing Tag object if one was passed in
		if ((args != null) && (args instanceof FieldInfoTagDO)) {

			String id = ((FieldInfoTagDO) args).getId();
			// now use the id to load the Tag
			_tag = mgr.loadFieldInfoTag(MASession.getSID(), id, false);

		}
		// _tag is still null here when args is not a FieldInfoTagDO (null included) or when the
		// load returned nothing, so the command falls back to a new tag.
		if (_tag == null) {

			_isNew = true;
			_tag = mgr.createFieldInfoTag(MASession.getSID());

		}
	}

	protected void postExecute(Object args) throws Exception {
		
		boolean tagUpdated = false;
		final FieldInfoTagInterface mgr = MASession.getFieldInfoTagManager();
		Object lockedValue = _tag.getLockedBy();
		String lockedBy = "";
		if ( lockedValue != null ) {
			lockedBy = (lockedValue).toString();
		}
		// An empty or null lock owner means the user lacks edit permission; otherwise the message
		// names the lock holder. In both cases the dialog still opens.
		if (_tag.getIsReadOnly()) {
			if ((_tag.getLockedBy() == null)
					|| (_tag.getLockedBy().equals(""))) {
				MessageUtil
						.displayMessage(SMCResources
								.getString("Common.noPermModifyDefinition.txt"));
			} else {
				MessageUtil.displayMessage(SMCResources.getMessageString(
						"Common.lockedDefintion.fmt", lockedBy));
			}
		}

		TagDialog dialog = new TagDialog(Workspace.getWorkspace(), _tag,
				_tag.isReadOnly(), _isNew);

		tagUpdated = showDialog(dialog);

		if (tagUpdated) {
			_node.refresh();
		}
	}

	@Override
	protected boolean showProgressBar()
	{
		return true;
	}
	
	@Override
	protected String getProgressBarMessage()
	{
		return SMCResources.getString("Common.openingDefinition.txt");
	}
}
