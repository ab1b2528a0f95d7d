package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

/**
 * The name, description and access of the project that the setup wizard creates, as entered on
 * its first page.
 */
public class ForecastingProjectProperties {
	private String projectName;
	private String projectDescription;
	private boolean publicAccessAllowed;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectDescription() {
		return projectDescription;
	}

	public void setProjectDescription(String projectDescription) {
		this.projectDescription = projectDescription;
	}

	public boolean isPublicAccessAllowed() {
		return publicAccessAllowed;
	}

	public void setPublicAccessAllowed(boolean publicAccessAllowed) {
		this.publicAccessAllowed = publicAccessAllowed;
	}
}
