package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

/**
 * Dialog that hosts a DataVariablesView. The holders it was given are passed to that view when
 * getView first builds it.
 */
public class DataVariableRoleAssignmentApplication extends SwingDialogApplication {
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
	private DataVariablesView dataVariablesView;

	/**
	 * Create a new instance of the DataVariableRoleAssignmentApplication class.
	 */
	public DataVariableRoleAssignmentApplication() {
		super(2);
	}

	/**
	 * Create a new instance with the given title.
	 * 
	 * @param title
	 *            title for Data Specification
	 */
	public DataVariableRoleAssignmentApplication(String title) {
		this();
		setTitle(title);
	}
	
	/**
	 * Create the DataVariableRoleAssignmentApplication with the given
	 * ForecastingProjectHolder and ForecastingSessionHolder.
	 * 
	 * @param title the dialog title
	 * @param projectHolder the project holder
	 * @param sessionHolder the session holder
	 */
	public DataVariableRoleAssignmentApplication(String title, ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
		// Only this constructor sets a session holder. The other constructors leave it null, and
		// the view receives null.
		this(title);
		this.projectHolder = projectHolder;
		this.sessionHolder = sessionHolder;
	}

	/**
	 * Look up the ForecastingProjectHolder for the given project. If the lookup
	 * fails, the project holder is left null.
	 * 
	 * @param title
	 *            title for DataSpecficationView
	 * @param project
	 *            the project whose holder is used
	 */
	public DataVariableRoleAssignmentApplication(String title, ForecastingProject project) {
		this(title);

		try {
			projectHolder = DomainHolderMap.getProjectHolder(project); 
		} catch (ForecastingException e) {
			// If the lookup fails, the holder is left null. DataVariablesView dereferences the
			// project holder, so this instance is only usable with one.
			projectHolder = null;
		}
	}

	/**
	 * Implements the <code>SwingDialogApplication</code> subclass, <code>init</code>
	 * method.
	 */
	@Override
	protected void init() {
		// nothing to do...
	}

	public View getView() {
		// The view is built once and then reused. Holders set after the first call never reach it.
		if (dataVariablesView == null) {
			dataVariablesView = new DataVariablesView(projectHolder, sessionHolder);
		}
		return dataVariablesView;
	}


}
