package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;

import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class uses the data model manager to Copy (clone)  entity
 * Information on the entity selected is accessed using the data model manager
 *
 */
public class FCmpCopy extends FCmpMvCpRnBase implements ConfirmMessageVerifier {

	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/**
	 * Constructor used to create a copy of the specified entity with a different name
	 *
	 */
	public FCmpCopy(ETSEntitySummary thisEntity) {
		super(thisEntity, false);
	}

	/**
	 * Performs the work to copy the entity.
	 *
     * @throws FeEntityCopyException from dmm.copy call
	 */
    public void submit() throws FeEntityCopyException {
		// The destination library, dataset, package, group and entity names come from the
		// base-class getters. A failed copy surfaces as FeEntityCopyException.
		getEntity().getDataModelManager().copyEntity(getEntity(), getDestLibraryName(),
                                                    getDestDatasetName(), getDestPackageName(), getDestGroupName(), getDestEntityName());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.visuals.FCmpMvCpRnBase#getTitle()
	 */
	@Override
    public String getTitle() {
		ETSEntitySummaryType type = getEntity().getType();
		// Functions, and any type not listed below, use the function title.
		String tag = "FCmp.CopyEntityConfirmFunction.fmt.title";
		if (type.equals(ETSEntitySummaryType.FITTED_MODEL)) {
			tag = "FCmp.CopyEntityConfirmFittedModel.fmt.title";
		} else if (type.equals(ETSEntitySummaryType.SPEC_MODEL)) {
			tag = "FCmp.CopyEntityConfirmModelTemplate.fmt.title";
		} else if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE)) {
			tag = "FCmp.CopyEntityConfirmPackage.fmt.title";
		}
		String titleMsg = ResourceManager.getString(tag);
		// {0} in the title pattern is the entity's old full name.
		return MessageFormat.format(titleMsg, getOldFullName());
	}

	@Override
    public String getStatusErrorMsg() {
		// The status and display error messages use the same resource pattern. {0} is the old full
		// name and {1} is the new one.
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Failed.fmt.txt"),
				getOldFullName(), getNewFullName());
	}

	@Override
    public String getDisplayErrorMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Failed.fmt.txt"),
		getOldFullName(), getNewFullName());
	}

	@Override
    public String getStatusStartMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Begin.fmt.txt"),
				getOldFullName(), getNewFullName());
	}

	@Override
    public String getStatusSuccessfulCompleteMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Success.fmt.txt"),
				getOldFullName(), getNewFullName());
	}

	@Override
    public String getStatusAbortCompleteMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Aborted.fmt.txt"),
				getOldFullName(), getNewFullName());
	}

    public boolean verifyInput(final JDialog parentOfMessage, final Object message, final int selectedOption) {
		// Only concerned with an OK option, allow all other buttons thru.
		if (selectedOption != JOptionPane.OK_OPTION) {
			return true;
		}

		return validateInput();
	}

	/**
	 * Intentionally empty. This verifier does not chain other verifiers.
	 */
	public void add (ConfirmMessageVerifier verifier) {
    }

}
