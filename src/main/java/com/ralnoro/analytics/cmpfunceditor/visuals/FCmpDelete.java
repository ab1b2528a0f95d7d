package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This class uses the data model manager to delete the selected entity from the library/dataset.
 * Information on the entity selected is accessed using the data model manager
 *
 */
public class FCmpDelete implements ConfirmMessageVerifier {

    protected ETSEntitySummary _entity = null;

	/**
	 * When true, validateInput approves without asking, as when several entities are deleted
	 * together.
	 */
	protected boolean _suppressWarningMessage;
    protected Component _windowComponent = null;

    static {
        ResourceManager.loadBundle(FCmpComponentKeys.class);
    }

    /**
    * Constructor
    * @param thisEntity entity object to delete
    * @param windowComponent Component used for centering confirmation dialogs
    * @param suppressWarningMessage true to suppress the confirmation dialogs that
    *         are displayed in the view to ensure that the user meant to delete nodes
    *
    */
    public FCmpDelete (ETSEntitySummary thisEntity, Component windowComponent, boolean suppressWarningMessage) {
        _entity = thisEntity;
        _suppressWarningMessage = suppressWarningMessage;
        _windowComponent = windowComponent;
    }

    /**
     * Instruct the data model manager to delete the selected entity.
     * @throws FeEntityDeleteException from Data Model Manager delete routine
     */
    public void submit() throws FeEntityDeleteException {
        // Deletion is handed to the entity's own data model manager. Its failure is passed on to
        // the caller unchanged.
        _entity.getDataModelManager().deleteEntity(_entity);
    }

    public ETSEntitySummary getSasCodeSummary () {
        return _entity;
    }

    public String getTitle () {
		String confirmTitleTag = null;
	    // Only functions, fitted models and model templates have a title key here.
	    if (ETSEntitySummaryType.FCMP_FUNCTION.equals(_entity.getType())) {
	        confirmTitleTag = "FCmp.DeleteEntityConfirmFunction.fmt.title";
	    } else if (ETSEntitySummaryType.FITTED_MODEL.equals(_entity.getType())) {
	        confirmTitleTag = "FCmp.DeleteEntityConfirmFittedModel.fmt.title";
	    } else if (ETSEntitySummaryType.SPEC_MODEL.equals(_entity.getType())) {
	        confirmTitleTag = "FCmp.DeleteEntityConfirmModelTemplate.fmt.title";
        }
	    String confirmTitle = ResourceManager.getString(confirmTitleTag);
	    MessageFormat format = new MessageFormat(confirmTitle);
	    // {0} in the pattern is the entity's full name.
	    return format.format(new Object[] { _entity.getFullName() });
	}

    public String getConfirmMsg() {
		String confirmMsgTag = null;
		// This uses the same three types as getTitle(), so the message and title keys come in
		// pairs.
		if (ETSEntitySummaryType.FCMP_FUNCTION.equals(_entity.getType())) {
			confirmMsgTag = "FCmp.DeleteEntityConfirmFunction.fmt.txt";
        } else if (ETSEntitySummaryType.FITTED_MODEL.equals(_entity.getType())) {
			confirmMsgTag = "FCmp.DeleteEntityConfirmFittedModel.fmt.txt";
        } else if (ETSEntitySummaryType.SPEC_MODEL.equals(_entity.getType())) {
			confirmMsgTag = "FCmp.DeleteEntityConfirmModelTemplate.fmt.txt";
        }

		String confirmMsg = ResourceManager.getString(confirmMsgTag);
        MessageFormat format = new MessageFormat(confirmMsg);
        return format.format(new Object[] { _entity.getFullName() });
	}

	/**
	 * @return true if warnings are suppressed or the user confirmed the delete
	 */
	public boolean validateInput() {
		String msg = getConfirmMsg();
		String title = getTitle();

		// suppress warning messages when multiple entities are deleted.
		if (_suppressWarningMessage) {
			return true;
		}

		// Only an explicit Yes confirms. No, or closing the dialog, returns false.
		if (JOptionPane.YES_OPTION == UserMessage.showConfirmationDialog(_windowComponent, msg, title,
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            return true;
		}
		return false;
	}

	public String getStatusErrorMsg () {
		// The status and display error messages share the same "Failed" pattern.
		return MessageFormat.format(ResourceManager.getString("FCmp.DeleteEntity.StatusMsg.Failed.fmt.txt"), _entity.getFullName());
	}

	public String getDisplayErrorMsg () {
		return MessageFormat.format(ResourceManager.getString("FCmp.DeleteEntity.StatusMsg.Failed.fmt.txt"), _entity.getFullName());
	}

	public String getStatusStartMsg () {
			return MessageFormat.format(ResourceManager.getString("FCmp.DeleteEntity.StatusMsg.Begin.fmt.txt"), _entity.getFullName());
	}

	public String getStatusSuccessfulCompleteMsg () {
		return MessageFormat.format(ResourceManager.getString("FCmp.DeleteEntity.StatusMsg.Success.fmt.txt"), _entity.getFullName());

	}

	public String getStatusAbortCompleteMsg () {
		return MessageFormat.format(ResourceManager.getString("FCmp.DeleteEntity.StatusMsg.Aborted.fmt.txt"), _entity.getFullName());
	}

	public boolean verifyInput(final JDialog parentOfMessage, final Object message, final int selectedOption) {
		// Only concerned with an OK option, allow all other buttons thru.
		if (selectedOption != JOptionPane.OK_OPTION) {
			return true;
		}
		return validateInput();
	}

	/**
	 * Intentionally empty. No other verifiers are chained.
	 */
	public void add (ConfirmMessageVerifier verifier) {
    }

}
