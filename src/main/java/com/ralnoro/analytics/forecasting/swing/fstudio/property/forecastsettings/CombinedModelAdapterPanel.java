package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.CombinedModelPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Combined Model Panel class --- adapter class
 * 
 */
public class CombinedModelAdapterPanel extends AbstractFSPanel {
	private static final long serialVersionUID = 1L;
	private CombinedModelPanel cmPanel;

	/**
	 * Constructor
	 * 
	 * @param projectHolder the project whose combined-model settings are shown
	 * @param isNewProject whether the project is being created
	 */
	public CombinedModelAdapterPanel(ForecastingProjectHolder projectHolder, boolean isNewProject) {
		// The wrapped panel owns the combined-model settings; this adapter only lays it out and
		// routes saving.
		cmPanel = new CombinedModelPanel(projectHolder, isNewProject);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings.FSPanel#createPanel()
	 */
	public JPanel createPanel() {
		GridBag.addTo(this, cmPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 6, 0));
		// The empty label in row 1 takes weights of 1.0, so it absorbs the spare space and keeps
		// cmPanel at the top left.
		GridBag.addTo(this, new JLabel(), 0, 1, 1, 1, 1.0, 1.0);

		return this;
	}

	/**
	 * Always returns true, so a caller's accept path is always taken and nothing is written.
	 */
	public boolean updateOptionFromComponent(ProjectOption sourceOption,
			Object value) {
		// Nothing will be updated
		return true;
	}
	
	public void updateCombinedModelSetting(boolean enabled) {
		cmPanel.enableUseCombineOption(enabled);		
	}

	
	/**
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings.AbstractFSPanel#saveSettings(boolean)
	 */
	public boolean saveSettings(boolean warningDialogNeeded) {
		//
		// CombinedModelPanel will forward any exceptions. We need to
		// process the exceptions here and decide what to do. 
		//
		try {
			cmPanel.saveSettings();
			return true;
		} catch (ForecastingProjectException e) {
			// False is returned on ForecastingProjectException whether or not the dialog is shown.
			// Other exceptions propagate to the caller.
			if (warningDialogNeeded)
				popupMessageDialog(e, SwingUtilities
						.getWindowAncestor(cmPanel));
		}
		return false;
	}	

}
