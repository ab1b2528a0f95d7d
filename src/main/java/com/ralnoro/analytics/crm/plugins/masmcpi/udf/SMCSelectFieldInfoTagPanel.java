package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoTagPanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.DeleteFieldInfoTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.EditFieldInfoTagCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.RefreshFieldInfoTagsCommand;

/**
 * Tag panel whose refresh, add, edit and delete actions each run a new command against this panel.
 */
public class SMCSelectFieldInfoTagPanel extends SelectFieldInfoTagPanel {
	/**
	 * Creates the panel.
	 * @param fieldType the data type of the <code>FieldInfoDO</code> object being edited.
	 * @param tagContext the tag context.
	 * @param selTag the currently selected tag.
	 */
	public SMCSelectFieldInfoTagPanel(int fieldType, String tagContext, FieldInfoTagDO selTag) {
		super(fieldType, tagContext, selTag);
	}

	/**
	 * Refreshes the list of tags.
	 */
	@Override
	public void doRefresh() {
		// Overrides the public refresh, so reloads also go through the command.
		RefreshFieldInfoTagsCommand cmd = new RefreshFieldInfoTagsCommand();
		cmd.execute(this);
	}
	
	/**
	 * Displays the <code>SMCEditTagDialog</code> dialog to enter a new tag.
	 */
	protected void addTag() {
		// true selects adding a new tag, while editTag() passes false to edit the selected one.
		EditFieldInfoTagCommand cmd = new EditFieldInfoTagCommand(true);
		cmd.execute(this);
	}

	/**
	 * Displays the <code>SMCEditTagDialog</code> dialog to edit an existing tag.
	 */
	protected void editTag() {
		EditFieldInfoTagCommand cmd = new EditFieldInfoTagCommand(false);
		cmd.execute(this);
	}
	
	/**
	 * Displays a confirmation dialog to delete an existing tag.
	 */
	protected void deleteTag() {
		DeleteFieldInfoTagCommand cmd = new DeleteFieldInfoTagCommand();
		cmd.execute(this);
	}

	
}
