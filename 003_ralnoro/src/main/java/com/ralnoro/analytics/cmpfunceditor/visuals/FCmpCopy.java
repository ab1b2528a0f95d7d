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
 * This is a near clone of the FCmpMove functionality that copies the entity
 * to the requested destination instead of moving it.
 */
public class FCmpCopy extends FCmpMvCpRnBase implements ConfirmMessageVerifier {
	
	/**
	 * Passed unchanged to copyEntity on submit, so it decides whether the index entry is rewritten
	 * for the copy. Defaults to true.
	 */
	boolean _rewriteIndexOnCopy = true;

	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}

	/**
	 * Construct an instance of this class. Requires the thisEntity parm to be non-null.
	 * 
	 * @param thisEntity
	 */
	public FCmpCopy(ETSEntitySummary thisEntity) {
		// Passes false for displayMoveConfirm, so validateMove never asks for the function move
		// confirmation when copying.
		super(thisEntity, false);
}

	/** 
	 * Set flag of whether the element in the index needs to be rewritten when copied. 
	 * Defaults to true.
	 *   
	 * 	  @param rewriteIndexOnCopy Boolean.
	 */
	
	public void setRewriteIndexOnCopy(boolean rewriteIndexOnCopy){ 
		_rewriteIndexOnCopy = rewriteIndexOnCopy; 
	}
	
	/** 
	 * Get flag of whether the element in the index needs to be rewritten when copied. 
	 *   
	 * 	  @return Boolean. 
	 */

	public boolean getRewriteIndexOnCopy(){
		
		 return _rewriteIndexOnCopy; 
		 
	}

	/**
	 * Uses the destination recorded by the last successful validateInput. Every destination value
	 * is null if validation has not yet succeeded.
	 */
	public void submit() throws FeEntityCopyException {
		
		getEntity().getDataModelManager().copyEntity(getEntity(),
														getDestLibraryName(),
														getDestDatasetName(),
														getDestPackageName(), 
														getDestGroupName(),
														getDestEntityName(),							
														getRewriteIndexOnCopy());
	}
	/**
	 * Fitted models, model templates and packages get their own title. Any other type, including
	 * functions, falls back to the function title.
	 */
	public String getTitle() {
		ETSEntitySummaryType type = getEntity().getType();
		String tag = "FCmp.CopyEntityConfirmFunction.fmt.title";
		if (type.equals(ETSEntitySummaryType.FITTED_MODEL))
			tag = "FCmp.CopyEntityConfirmFittedModel.fmt.title";
		else if (type.equals(ETSEntitySummaryType.SPEC_MODEL))
			tag = "FCmp.CopyEntityConfirmModelTemplate.fmt.title";
		else if (type.equals(ETSEntitySummaryType.FCMP_PACKAGE))
			tag = "FCmp.CopyEntityConfirmPackage.fmt.title";

		String titleMsg = ResourceManager.getString(tag);
		return MessageFormat.format(titleMsg, new Object[] { getOldFullName() });
	}

	public String getStatusErrorMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Failed.fmt.txt"), new Object[] { getOldFullName(),
									getNewFullName() });
	}

	public String getDisplayErrorMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Failed.fmt.txt"), new Object[] { getOldFullName(),
									getNewFullName() });
	}

	public String getStatusStartMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Begin.fmt.txt"), new Object[] { getOldFullName(), 
									getNewFullName() });
	}

	public String getStatusSuccessfulCompleteMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Success.fmt.txt"), new Object[] { getOldFullName(),
									getNewFullName() });
	}

	public String getStatusAbortCompleteMsg() {
		return MessageFormat.format(ResourceManager.getString("FCmp.CopyEntity.StatusMsg.Aborted.fmt.txt"), new Object[] { getOldFullName(), 
									getNewFullName() });
	}
	
	/**
	 * Verifies the user input when the dialog is confirmed; any other
	 * selection is accepted without validation.
	 * 
	 * @return true if input entered "verified ok" and false if not and the
	 *         prompt should be displayed again to adjust the settings to be
	 *         acceptable.
	 * @param parentOfMessage
	 *            the parent dialog of this message.
	 * @param message
	 *            the <code>Object</code> to display
	 * @param messageType
	 *            the option the user selected on the dialog
	 */
	public boolean verifyInput(JDialog parentOfMessage, Object message, int messageType) {
		
		
		// Any choice other than Yes closes the prompt without validation. Only Yes can send the
		// user back to correct the input.
		if (messageType != JOptionPane.YES_OPTION)
			return true;

		return validateInput();
	}
	/**
	 * Registration is ignored; this class is its own verifier.
	 */
	public void add(ConfirmMessageVerifier listener) {
	}
}
