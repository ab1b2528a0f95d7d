package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.commons.ChangeEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.IChangeListener;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Displays all of the fields required for configuring an analysis (input fields).
 */
abstract public class AnalysisFieldsPanel extends Composite implements IChangeListener {
	private static final String FAILURE_RELATIONSHIP = "FAILREL";

	/**
	 * A null analysis type, or any internal representation other than "FAILREL", gets the general
	 * panel; only failure relationship analyses get the second panel.
	 */
	public static AnalysisFieldsPanel createAnalysisFieldsPanel(AnalysisType analysisType, Composite parent, int style, boolean isEdit) {
		if (analysisType != null && FAILURE_RELATIONSHIP.equals(analysisType.getInternalRepresentation())) {
            // failure relationship analyses use their own panel
			return new AnalysisFieldsPanel2(parent, style, isEdit);
		}
		else {
			return new AnalysisFieldsPanel1(parent, style, isEdit);
		}
	}

	protected AnalysisFieldsPanel(Composite parent, int style) {
		super(parent, style);
	}

	abstract public void clearInputFields();

	abstract public void setInputFieldHolder(InputFieldHolder holder);

	abstract public InputFieldHolder getInputFieldHolder();

	/**
	 * Accesses the holder's member fields to save and return the values
	 * from all of its input fields.
	 */
	abstract public List getUpdatedInputFields();

	/**
	 * Implementations return false when any input is invalid; showMessage chooses whether the
	 * errors are also shown to the user.
	 */
	abstract public boolean validate(boolean showMessage);

	abstract public void stateChanged(ChangeEvent evt);

	/**
	 * Specifies whether required fields should be highlighted when they have no current value.
	 */
	abstract public void setHonorRequiredFields(boolean honor);

	/**
	 * Returns a boolean indicating whether required fields should be highlighted when they have no current value.
	 */
	abstract public boolean getHonorRequiredFields();


}
