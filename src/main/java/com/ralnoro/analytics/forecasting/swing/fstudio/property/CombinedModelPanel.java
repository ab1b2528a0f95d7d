/*
 * Builds the panel that switches combined-model forecasting on or off and hosts the view for its
 * advanced options. At construction it reads the project's procedure settings once, keeps each
 * original value in a field, and copies the same values into a CombinationModelOptions object
 * shared with the checkbox and the options dialog. The constructor's order matters: settings must
 * be loaded before the originals are read, and the originals before the UI is built, because the
 * UI's initial state comes from that options object. isCombinedModelSettingUpdated compares the
 * originals with the current options, and saveSettings writes either the edited values, the
 * originals, or an all-disabled state back through the project holder.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CombinedModelPanel extends JPanel {
	/**
	 * One resource bundle shared by all instances and used for the checkbox label.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
	private JCheckBox chkUseCombineOption;
	
	private ForecastingProjectHolder projectHolder;
	private boolean isNewProject;
	private ProjectPreferences pref;
	private ProcedureSettings settings;
	
	
	/**
	 * Set to true on every user click of the checkbox and to false when enableUseCombineOption
	 * clears it. Only while it is false will that method tick the box again on its own.
	 */
	private boolean isManualSelection = true;
	private boolean isAutoSelection = false;
	
	// original setting values
	private boolean USE_COMBINE_OPTION_val_orig;
	/**
	 * The enabled state of the method, criterion, missing-mode and stderr settings is kept only
	 * here and never copied into options. It is used only when restoring originals on a save
	 * without OK.
	 */
	private boolean enable_COMBINE_METHOD_OPTION;
	private String COMBINE_METHOD_OPTION_str_orig;
	private boolean enable_COMBINE_CRITERION_OPTION;
	private String COMBINE_CRITERION_OPTION_str_orig;
	private boolean enable_COMBINE_MISSMODE_OPTION;
	private String COMBINE_MISSMODE_OPTION_str_orig;
	private boolean enable_COMBINE_STDERR_OPTION;
	private String COMBINE_STDERR_OPTION_str_orig;
	/**
	 * For the encompass and the two missing-percent settings, the enabled flag is also copied into
	 * options, so isCombinedModelSettingUpdated compares it too.
	 */
	private boolean COMBINE_ENCOMPASS_OPTION_orig;
	private String COMBINE_ENCOMPASS_OPTION_str_orig;
	private Float COMBINE_ENCOMPASS_ALFA_OPTION_flt_orig;
	private boolean COMBINE_HORMISSPERCENT_OPTION_orig;
	private Integer COMBINE_HORMISSPERCENT_OPTION_int_orig;
	private boolean COMBINE_MISSPERCENT_OPTION_orig;
	private Integer COMBINE_MISSPERCENT_OPTION_int_orig;

	/**
	 * Holds the current, possibly edited values. The panel's checkbox and optionsDialog both write
	 * to it, and saving reads from it.
	 */
	private CombinationModelOptions options;
	private CombinedModelOptionsDialog optionsDialog;

	/**
	 * Each step depends on the previous one: settings, then the snapshot of originals, then
	 * widgets whose initial state comes from options, then layout and the listener.
	 */
	public CombinedModelPanel(ForecastingProjectHolder projectHolder, boolean isNewProject) {
		this.projectHolder = projectHolder;
		this.isNewProject = isNewProject;
		options = new CombinationModelOptions();
		getProcedureSettings();
		getOriginalSettingValue();
		createUI();
		layoutComponents();
		registerButton();
	}

	/**
	 * A failure to open preferences is rethrown unchecked, so construction fails instead of
	 * leaving settings null for the steps that follow.
	 */
	private void getProcedureSettings() {
		try {
			pref = projectHolder.openProjectPreferences();
			settings = pref.getProcedureSettings();
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
			throw new IllegalStateException("Unable to open project preferences", e);
		}
	}
	
	/**
	 * The stored UseCOMBINEOption flag becomes both the original value and the starting value in
	 * options.
	 */
	private void getOriginalSettingValue() {
		USE_COMBINE_OPTION_val_orig = settings.getProcedureSettingValueAsBoolean ("UseCOMBINEOption");
		options.setUSE_COMBINE_OPTION_val(USE_COMBINE_OPTION_val_orig);
		getOriginalAdvancedValues();
	}
	
	/**
	 * Each block reads one named setting, records its original value, and seeds options with it.
	 * Null values become "" for strings or 0 for numbers, so the later equalsIgnoreCase calls on
	 * the originals never start from null.
	 */
	private void getOriginalAdvancedValues() {
		ProcedureSetting setting = settings.getProcedureSetting("CombineMethod");
		enable_COMBINE_METHOD_OPTION = setting.isEnabled();
		COMBINE_METHOD_OPTION_str_orig = (String)setting.getValue();
		if (COMBINE_METHOD_OPTION_str_orig == null) COMBINE_METHOD_OPTION_str_orig = "";
		options.setCOMBINE_METHOD_OPTION_str(COMBINE_METHOD_OPTION_str_orig);

		setting = settings.getProcedureSetting("CombineCriterion");
		enable_COMBINE_CRITERION_OPTION = setting.isEnabled();
		COMBINE_CRITERION_OPTION_str_orig = (String)setting.getValue();
		if (COMBINE_CRITERION_OPTION_str_orig == null) COMBINE_CRITERION_OPTION_str_orig = "";
		options.setCOMBINE_CRITERION_OPTION_str(COMBINE_CRITERION_OPTION_str_orig);

		setting = settings.getProcedureSetting("CombineMissmode");
		enable_COMBINE_MISSMODE_OPTION = setting.isEnabled();
		COMBINE_MISSMODE_OPTION_str_orig = (String)setting.getValue();
		if (COMBINE_MISSMODE_OPTION_str_orig == null) COMBINE_MISSMODE_OPTION_str_orig = "";
		options.setCOMBINE_MISSMODE_OPTION_str(COMBINE_MISSMODE_OPTION_str_orig);

		setting = settings.getProcedureSetting("CombineStderr");
		enable_COMBINE_STDERR_OPTION = setting.isEnabled();
		COMBINE_STDERR_OPTION_str_orig = (String)setting.getValue();
		if (COMBINE_STDERR_OPTION_str_orig == null) COMBINE_STDERR_OPTION_str_orig = "";
		options.setCOMBINE_STDERR_OPTION_str(COMBINE_STDERR_OPTION_str_orig);

		// Unlike the four settings above, the encompass value is read with getValueAsString rather
		// than a String cast.
		setting = settings.getProcedureSetting("CombineEncompass");
		COMBINE_ENCOMPASS_OPTION_orig = setting.isEnabled();
		options.setEnable_COMBINE_ENCOMPASS_OPTION(setting.isEnabled());
		COMBINE_ENCOMPASS_OPTION_str_orig = setting.getValueAsString();
		if (COMBINE_ENCOMPASS_OPTION_str_orig == null) COMBINE_ENCOMPASS_OPTION_str_orig = "";
		options.setCOMBINE_ENCOMPASS_OPTION_str(COMBINE_ENCOMPASS_OPTION_str_orig);

		setting = settings.getProcedureSetting("CombineEncompassAlfa");
		// The stored value is cast to Float, and a missing value becomes 0.0f in both the original
		// and options.
		Float encompassAlfa = (Float)setting.getValue();
		if (encompassAlfa == null) encompassAlfa = 0.0f;
		COMBINE_ENCOMPASS_ALFA_OPTION_flt_orig = encompassAlfa;
		options.setCOMBINE_ENCOMPASS_ALFA_OPTION_flt(encompassAlfa);

		setting = settings.getProcedureSetting("CombineHormisspercent");
		COMBINE_HORMISSPERCENT_OPTION_orig = setting.isEnabled();
		options.setEnable_COMBINE_HORMISSPERCENT_OPTION(setting.isEnabled());
		// The stored value is cast to Integer. For example, a null missing-percent gives 0 as both
		// the original and the starting option.
		Integer hormissPercent = (Integer)setting.getValue();
		if (hormissPercent == null) hormissPercent = 0;
		COMBINE_HORMISSPERCENT_OPTION_int_orig = hormissPercent;
		options.setCOMBINE_HORMISSPERCENT_OPTION_int(hormissPercent);

		setting = settings.getProcedureSetting("CombineMisspercent");
		COMBINE_MISSPERCENT_OPTION_orig = setting.isEnabled();
		options.setEnable_COMBINE_MISSPERCENT_OPTION(setting.isEnabled());
		Integer missPercent = (Integer)setting.getValue();
		if (missPercent == null) missPercent = 0;
		COMBINE_MISSPERCENT_OPTION_int_orig = missPercent;
		options.setCOMBINE_MISSPERCENT_OPTION_int(missPercent);
	}
	
	
	/**
	 * The dialog receives the shared options and the checkbox itself. Its components start enabled
	 * or disabled to match the stored UseCOMBINEOption flag.
	 */
	private void createUI() {
		chkUseCombineOption = new FSCheckBox(rb.getString("CombinedModelPanel.UseCOMBINEOption.txt"));
		boolean useCombineOptionEnabled = options.isUSE_COMBINE_OPTION_val();
		optionsDialog = new CombinedModelOptionsDialog(options, chkUseCombineOption);
		chkUseCombineOption.setSelected(useCombineOptionEnabled);
		optionsDialog.enableDiableComponents(useCombineOptionEnabled);
	}

	/**
	 * The checkbox goes in grid row 0, anchored west. The options view goes in row 1 and fills
	 * both directions. Each has a 6-pixel bottom inset.
	 */
	private void layoutComponents() {
		GridBag.addTo(this,
				chkUseCombineOption, 0, 0, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 6, 0));
		GridBag.addTo(this,
				optionsDialog.getViewComponent(), 0, 1, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 6, 0));
	}

	private void registerButton() {
		chkUseCombineOption.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Marking the change as manual stops a later enableUseCombineOption(true) from
				// ticking the box again.
				isManualSelection = true;
				boolean flag = chkUseCombineOption.isSelected(); 
				options.setUSE_COMBINE_OPTION_val(flag);
				optionsDialog.enableDiableComponents(flag);
			}
		});
	}
	
	/**
	 * Lets outside code disable the checkbox. If it was ticked when disabled, it is cleared in
	 * both the widget and options, and the change is marked as not manual. Trace: the original is
	 * true and the box is ticked; enable(false) clears it, and enable(true) ticks it again. If the
	 * user clicks the box in between, the flag becomes manual again and enable(true) leaves the
	 * box as it is.
	 */
	public void enableUseCombineOption(boolean enable) {
		if (chkUseCombineOption.isSelected() && !enable) {
			isManualSelection = false;
			chkUseCombineOption.setSelected(false);
			options.setUSE_COMBINE_OPTION_val(false);
			optionsDialog.enableDiableComponents(false);
		}
		chkUseCombineOption.setEnabled(enable);
		if (enable && USE_COMBINE_OPTION_val_orig && !chkUseCombineOption.isSelected() && !isManualSelection) {
			isManualSelection = false;
			chkUseCombineOption.setSelected(true);
			options.setUSE_COMBINE_OPTION_val(true);
			optionsDialog.enableDiableComponents(true);
		}
	}

	public boolean isCombinedModelSettingUpdated() {
		// If either side has combining off, only the on/off flag decides the result. Every field
		// is compared only when both are on.
		if (!USE_COMBINE_OPTION_val_orig && !options.isUSE_COMBINE_OPTION_val()) return false;
		else if (USE_COMBINE_OPTION_val_orig && !options.isUSE_COMBINE_OPTION_val()) return true;
		else if (!USE_COMBINE_OPTION_val_orig && options.isUSE_COMBINE_OPTION_val()) return true;
		else { //USE_COMBINE_OPTION_val_orig && options.isUSE_COMBINE_OPTION_val()
			// String options compare case-insensitively, so a change in case alone does not count
			// as an update.
			if (COMBINE_METHOD_OPTION_str_orig.equalsIgnoreCase(options.getCOMBINE_METHOD_OPTION_str()) && 
			    COMBINE_CRITERION_OPTION_str_orig.equalsIgnoreCase(options.getCOMBINE_CRITERION_OPTION_str()) && 
			    COMBINE_MISSMODE_OPTION_str_orig.equalsIgnoreCase(options.getCOMBINE_MISSMODE_OPTION_str()) && 
			    COMBINE_STDERR_OPTION_str_orig.equalsIgnoreCase(options.getCOMBINE_STDERR_OPTION_str()) && 
			    COMBINE_ENCOMPASS_OPTION_orig == options.isEnable_COMBINE_ENCOMPASS_OPTION() &&
			    		COMBINE_ENCOMPASS_OPTION_str_orig.equalsIgnoreCase(options.getCOMBINE_ENCOMPASS_OPTION_str()) && 
			    			COMBINE_ENCOMPASS_ALFA_OPTION_flt_orig == options.getCOMBINE_ENCOMPASS_ALFA_OPTION_flt() && 
			    COMBINE_HORMISSPERCENT_OPTION_orig == options.isEnable_COMBINE_HORMISSPERCENT_OPTION() &&
			    		COMBINE_HORMISSPERCENT_OPTION_int_orig == options.getCOMBINE_HORMISSPERCENT_OPTION_int() &&   
			    COMBINE_MISSPERCENT_OPTION_orig == options.isEnable_COMBINE_MISSPERCENT_OPTION() &&
			    		COMBINE_MISSPERCENT_OPTION_int_orig == options.getCOMBINE_MISSPERCENT_OPTION_int()) return false;
			else return true;
		}
	}

    /**
     * Works on the procedure settings the holder returns now. When combining is on, the advanced
     * values are written. Otherwise all eight combine settings are disabled.
     */
    public void saveSettings() throws ForecastingProjectException {
		ProcedureSettings updatedSettings = projectHolder.getProcedureSettings();
		boolean doCombine = false;
		if (options.isUSE_COMBINE_OPTION_val()) {
			doCombine = true;
			saveAdvancedSettings(options.isOKed(), updatedSettings); 
		}
		else disableAllCombineModelSettings(updatedSettings);
		
		// The settings and the combine state go back to the holder only when settings were
		// returned. The second argument is false for a new project and true otherwise.
		if (updatedSettings != null) {
			projectHolder.setProcedureSettings(updatedSettings, !isNewProject);
			projectHolder.setCombinationModelState(doCombine, !isNewProject);
		}
	}
    
    /**
     * With doSave true, the values come from options: the first four settings are forced enabled,
     * and the encompass alpha follows the encompass enabled flag. With doSave false, the originals
     * read at construction are written back, along with their original enabled states.
     */
    private void saveAdvancedSettings(boolean doSave, ProcedureSettings updatedSettings) {
    	if (doSave) { // Advanced option Okeed
    		ProcedureSetting setting = updatedSettings.getProcedureSetting("CombineMethod");
    		setting.setValue(options.getCOMBINE_METHOD_OPTION_str());
    		setting.setEnabled(true);
    		setting = updatedSettings.getProcedureSetting("CombineCriterion");
    		setting.setValue(options.getCOMBINE_CRITERION_OPTION_str());
    		setting.setEnabled(true);
    		setting = updatedSettings.getProcedureSetting("CombineMissmode");
     		setting.setValue(options.getCOMBINE_MISSMODE_OPTION_str());
     		setting.setEnabled(true);
    		setting = updatedSettings.getProcedureSetting("CombineStderr");
    		setting.setValue(options.getCOMBINE_STDERR_OPTION_str());
    		setting.setEnabled(true);
    		setting = updatedSettings.getProcedureSetting("CombineEncompass");    		
    		setting.setValue(options.getCOMBINE_ENCOMPASS_OPTION_str());
    		setting.setEnabled(options.isEnable_COMBINE_ENCOMPASS_OPTION());
    		setting = updatedSettings.getProcedureSetting("CombineEncompassAlfa");    		
    		setting.setValue(options.getCOMBINE_ENCOMPASS_ALFA_OPTION_flt());
    		setting.setEnabled(options.isEnable_COMBINE_ENCOMPASS_OPTION());
    		setting = updatedSettings.getProcedureSetting("CombineHormisspercent");   
    		setting.setValue(options.getCOMBINE_HORMISSPERCENT_OPTION_int());
    		setting.setEnabled(options.isEnable_COMBINE_HORMISSPERCENT_OPTION());
    		setting = updatedSettings.getProcedureSetting("CombineMisspercent");   		
    		setting.setValue(options.getCOMBINE_MISSPERCENT_OPTION_int());
    		setting.setEnabled(options.isEnable_COMBINE_MISSPERCENT_OPTION());
    	}
    	else {
    		ProcedureSetting setting = updatedSettings.getProcedureSetting("CombineMethod");
    		setting.setValue(COMBINE_METHOD_OPTION_str_orig);
    		setting.setEnabled(enable_COMBINE_METHOD_OPTION);
    		setting = updatedSettings.getProcedureSetting("CombineCriterion");
    		setting.setValue(COMBINE_CRITERION_OPTION_str_orig);
    		setting.setEnabled(enable_COMBINE_CRITERION_OPTION);
    		setting = updatedSettings.getProcedureSetting("CombineMissmode");
     		setting.setValue(COMBINE_MISSMODE_OPTION_str_orig);
     		setting.setEnabled(enable_COMBINE_MISSMODE_OPTION);
    		setting = updatedSettings.getProcedureSetting("CombineStderr");
    		setting.setValue(COMBINE_STDERR_OPTION_str_orig);
    		setting.setEnabled(enable_COMBINE_STDERR_OPTION);
    		setting = updatedSettings.getProcedureSetting("CombineEncompass");   
    		setting.setValue(COMBINE_ENCOMPASS_OPTION_str_orig);
    		setting.setEnabled(COMBINE_ENCOMPASS_OPTION_orig);
    		setting = updatedSettings.getProcedureSetting("CombineEncompassAlfa");  
    		setting.setValue(COMBINE_ENCOMPASS_ALFA_OPTION_flt_orig);
    		setting.setEnabled(COMBINE_ENCOMPASS_OPTION_orig);
    		setting = updatedSettings.getProcedureSetting("CombineHormisspercent");   		
     		setting.setValue(COMBINE_HORMISSPERCENT_OPTION_int_orig);
    		setting.setEnabled(COMBINE_HORMISSPERCENT_OPTION_orig);
    		setting = updatedSettings.getProcedureSetting("CombineMisspercent");   		
    		setting.setValue(COMBINE_MISSPERCENT_OPTION_int_orig);
     		setting.setEnabled(COMBINE_MISSPERCENT_OPTION_orig);
    	}

    }
    
    /**
     * Only the enabled flags change here. The stored values are left as they were, so turning
     * combining back on later finds them in place.
     */
    private void disableAllCombineModelSettings(ProcedureSettings updatedSettings) {
		ProcedureSetting setting = updatedSettings.getProcedureSetting("CombineMethod");
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineCriterion");
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineMissmode");
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineStderr");
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineEncompass");   
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineEncompassAlfa");   
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineHormisspercent");   
		setting.setEnabled(false);
		setting = updatedSettings.getProcedureSetting("CombineMisspercent");   
		setting.setEnabled(false);
	}

}
