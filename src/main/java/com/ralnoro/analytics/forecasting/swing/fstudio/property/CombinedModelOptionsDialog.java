/*
 * Builds a Swing options panel for a combined forecast model and keeps a shared
 * CombinationModelOptions object in step with it. The constructor builds and lays out the
 * controls, fills each combo box from the lists that CombinationCardModel supplies, and writes
 * defaults into the options for any value still empty or unset. Listeners are attached only after
 * that. From then on, each user change is written straight back into the options. The statistics
 * combo, the encompassing-test controls and the percent-missing spinners are enabled by paired
 * check boxes and by the chosen combine method. The same rules are applied again by
 * enableDiableComponents.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CombinedModelOptionsDialog extends SwingDialogApplication implements View {
      private JLabel combineMethodLbl;
      private JComboBox combineMethodCombo;
      /**
       * Every combo model field is created as a DefaultComboBoxModel, and the casts in
       * initComponents, initProcCombineOptionControls and the method listener depend on that.
       */
      private ComboBoxModel combineMethodComboModel;
      private JLabel statisticsLbl; 
      private JComboBox statisticsCombo;
      private ComboBoxModel statisticsComboModel;
      private JLabel missingvalueModeLbl;
      private JComboBox missingvalueModeCombo;
      private ComboBoxModel missingvaluesComboModel;
      private JLabel stdErrLbl;
      private JComboBox stdErrCombo;
      private ComboBoxModel stdErrComboModel;
      private JCheckBox encompassingTestChkBx;
      private JComboBox encompassingTestCombo;
      private ComboBoxModel encompassingComboModel;
      private JSpinner encompassingAlphaSpinner;
      private SpinnerNumberModel encompassingSpinnerModel;
      private JCheckBox percentMissingForecastHorizChkBx;
      private JSpinner percentMissingForecastHorizSpnr;
      private SpinnerNumberModel percentMissingForecastHorizSpnrModel;
      private JCheckBox percentMissingForecastEstChkBx;
      private JSpinner percentMissingForecastEstSpnr;
      private JPanel mainPanel;
      /**
       * The options object is shared with the caller and is the dialog's only output.
       * Initialization fills its empty fields with defaults, and each listener overwrites one
       * field as the user edits.
       */
      private CombinationModelOptions options;
      private SpinnerNumberModel percentMissingForecastEstSpnrModel;
           
      /**
       * One bundle is loaded per class and shared by all instances for the title, labels and
       * check-box texts.
       */
      private static ResourceBundle rb =
          ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources");
      
      /**
       * The steps must run in this order: the controls must exist before they are filled and
       * selected, and listeners come last so the initial selections do not fire them.
       */
      public CombinedModelOptionsDialog(CombinationModelOptions cmOptions, JCheckBox useCheckBox){
    	  super(2);
    		  this.setTitle(CombinedModelOptionsDialog.rb
					.getString("CombinationModelDialog.title.txt"));
    		  options = cmOptions;
			  initComponents();
			  initProcCombineOptionControls();
			  registerListeners(useCheckBox);
      }
      
      /**
       * Builds every control, then calls layoutComponents at the end, because the layout needs all
       * fields to be non-null.
       */
      private void initComponents(){
    	  mainPanel = new JPanel(new BorderLayout());
    	  String combineMethodtxt = CombinedModelOptionsDialog.rb
  				.getString("CombinedModelOptionsDialog.combineMethod.txt");
		  // Only the combine-method and statistics labels get a mnemonic; Util splits the marked
		  // resource text into the plain label and its mnemonic.
		  combineMethodLbl = new JLabel(Util
				.getLabelWithoutMnemonic(combineMethodtxt));
		  combineMethodLbl.setDisplayedMnemonic(Util
				.getDisplayedMnemonic(combineMethodtxt));

		  combineMethodComboModel = new DefaultComboBoxModel();
		  combineMethodCombo = new JComboBox((DefaultComboBoxModel)combineMethodComboModel);
		  
		  combineMethodLbl.setLabelFor(combineMethodCombo);
		  
		  String statiscticstxt = CombinedModelOptionsDialog.rb
		          .getString("CombinedModelOptionsDialog.statistics.txt");
		  statisticsLbl = new JLabel(Util
				.getLabelWithoutMnemonic(statiscticstxt));
		  statisticsLbl.setDisplayedMnemonic(Util
				.getDisplayedMnemonic(statiscticstxt));

		  statisticsComboModel = new DefaultComboBoxModel();
		  statisticsCombo = new JComboBox((DefaultComboBoxModel)statisticsComboModel);
		  statisticsLbl.setLabelFor(statisticsCombo);
		  // Statistics starts disabled; it is switched on later only when the method is RANKWGT or
		  // the encompassing test is checked.
		  statisticsLbl.setEnabled(false);
		  statisticsCombo.setEnabled(false);
		  
		  missingvalueModeLbl = new JLabel(CombinedModelOptionsDialog.rb
					   .getString("CombinedModelOptionsDialog.missmodel.txt"));
		  missingvaluesComboModel = new DefaultComboBoxModel();
		  missingvalueModeCombo = new JComboBox((DefaultComboBoxModel)missingvaluesComboModel);
		  missingvalueModeLbl.setLabelFor(missingvalueModeCombo);
		  
		  stdErrLbl = new JLabel(CombinedModelOptionsDialog.rb
				   .getString("CombinationModelDialog.stderr.txt"));
		  stdErrComboModel = new DefaultComboBoxModel();
		  stdErrCombo = new JComboBox((DefaultComboBoxModel)stdErrComboModel);
		  stdErrLbl.setLabelFor(stdErrCombo);
		  
		  encompassingTestChkBx = new JCheckBox(CombinedModelOptionsDialog.rb
                   .getString("CombinedModelOptionsDialog.encompasstest.txt"));
		  encompassingTestChkBx.setMargin(new Insets(0, 0, 0, 0));
		  encompassingTestChkBx.setBorder(null);
		  
		  // Alpha starts at 0.05 and stays within 0.0 to 1.0 in steps of 0.01, all Doubles, so the
		  // spinner value is normally a Double.
		  encompassingSpinnerModel = new SpinnerNumberModel(
		            0.05,0.0, 1.0,0.01
		          );
		  encompassingComboModel = new DefaultComboBoxModel();
		  encompassingTestCombo = new JComboBox((DefaultComboBoxModel)encompassingComboModel);
		  encompassingAlphaSpinner = new JSpinner(encompassingSpinnerModel);
		  encompassingAlphaSpinner.getEditor().setPreferredSize(getSpinnerSize());
		  
		  percentMissingForecastHorizChkBx = new JCheckBox(CombinedModelOptionsDialog.rb
                   .getString("CombinedModelOptionsDialog.hormisspct.txt"));
		  percentMissingForecastHorizChkBx.setMargin(new Insets(0, 0, 0, 0));
		  percentMissingForecastHorizChkBx.setBorder(null);
		  
		  // Integer bounds (start 100, range 1 to 100, step 1) make getValue return Integer, which
		  // the spinner listeners cast to directly.
		  percentMissingForecastHorizSpnrModel = new SpinnerNumberModel(
		            100,1, 100,1
		          );
		  
		  percentMissingForecastHorizSpnr = new JSpinner(percentMissingForecastHorizSpnrModel);
		  // Both percent spinners start disabled and are enabled only when their check box is
		  // selected.
		  percentMissingForecastHorizSpnr.setEnabled(false);
		  
		  //percentMissing option from Proc Combine
		  percentMissingForecastEstChkBx = new JCheckBox(CombinedModelOptionsDialog.rb
                   .getString("CombinedModelOptionsDialog.misspct.txt"));
		  percentMissingForecastEstChkBx.setMargin(new Insets(0, 0, 0, 0));
		  percentMissingForecastEstChkBx.setBorder(null);
		  
		  percentMissingForecastEstSpnrModel = new SpinnerNumberModel(
		            100,1, 100,1
		          );
		  percentMissingForecastEstSpnr = new JSpinner(percentMissingForecastEstSpnrModel);
		  percentMissingForecastEstSpnr.setEnabled(false);
		  layoutComponents();
      }
     /**
      * Places each label in column 0 with no weight and its control in column 1, which is weighted
      * to take the extra width, one row each. The separator and the two check-box rows span four
      * columns.
      */
     private void layoutComponents(){
    	  JPanel topPanel = new JPanel();
		  JPanel upperPanel = new JPanel();  
		  //Combine method
		  GridBag.addTo(upperPanel, combineMethodLbl, 0, 0,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 6, 0));
		  GridBag.addTo(upperPanel, combineMethodCombo, 1, 0,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							0, 3, 6, 0));
	      //Encompassing options
		  GridBag.addTo(upperPanel, encompassingTestChkBx, 0, 1,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 6, 0));
		  GridBag.addTo(upperPanel, encompassingTestCombo, 1, 1,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							0, 3, 6, 0));
		  GridBag.addTo(upperPanel, encompassingAlphaSpinner, 2, 1,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 6, 6, 0));
		  //Statistics options
		  GridBag.addTo(upperPanel, statisticsLbl, 0, 2,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 6, 0));
		  GridBag.addTo(upperPanel, statisticsCombo, 1, 2,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							0, 3, 6, 0));
		  //Missing Value options
		  GridBag.addTo(upperPanel, missingvalueModeLbl, 0, 3,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 6, 0));
		  GridBag.addTo(upperPanel, missingvalueModeCombo, 1, 3,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							0, 3, 6, 0));
		  //StdErr options
		  GridBag.addTo(upperPanel, stdErrLbl, 0, 4,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 6, 0));
		  GridBag.addTo(upperPanel, stdErrCombo, 1, 4,
					1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							0, 3, 6, 0));
		  
		  GridBag.addTo(upperPanel, new JSeparator(), 0, 5,
					4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							9, 0, 0, 0));
		  
		  // Each check box and its spinner share a nested panel, so the pair stays together on one
		  // row instead of being stretched over the main grid's columns.
		  JPanel horizChkBxPanel = new JPanel();  
		  JPanel estChkBxPanel = new JPanel();
		  //percentMiss for horizon
		  GridBag.addTo(horizChkBxPanel, percentMissingForecastHorizChkBx, 0, 0,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 0, 0));
		  GridBag.addTo(horizChkBxPanel, percentMissingForecastHorizSpnr, 1, 0,
					1, 1,  1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 6, 0, 0));
		  
		  //percentMiss option
          GridBag.addTo(estChkBxPanel, percentMissingForecastEstChkBx, 0, 0,
					1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 0, 0, 0));
		  GridBag.addTo(estChkBxPanel, percentMissingForecastEstSpnr, 1, 0,
					1, 1,  1.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(
							0, 6, 0, 0));
		
		  GridBag.addTo(upperPanel, horizChkBxPanel, 0, 6,
					4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							9, 0, 0, 0));
		  GridBag.addTo(upperPanel, estChkBxPanel, 0, 7,
					4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							9, 0, 0, 0));
		  // Only upperPanel is added to mainPanel, which getViewComponent returns as the dialog's
		  // content.
		  mainPanel.add(upperPanel, BorderLayout.CENTER);
		
      }
      
      /**
       * Sizes the alpha spinner editor in proportion to the screen using integer division; a
       * 1920x1080 screen gives width 1920/60 = 32 and height 1080/55 = 19.
       */
      private Dimension getSpinnerSize(){
      	Dimension size = ScreenSettings.getScreenSize();
          int height = (size.height * 1)/55;
  		int width = (size.width * 1) /60;
          
          return new Dimension(width, height);
      }

      /**
       * Fills all five combos with sorted option names, then for each setting takes the stored
       * value or a default and selects it. Each default chosen here is also written back into
       * options, so it is populated even if the user never touches a control.
       */
      private void initProcCombineOptionControls() {
 		String[] methods = CombinationCardModel.getAllCombinationMethodNames();
 		java.util.Arrays.sort(methods);
 		for (int i = 0; i < methods.length; i++) {
 			// USERDEF and RANKWGT are compared case-insensitively and left out of the method
 			// combo's choices.
 			if ( (!methods[i].equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString())) && (!methods[i].equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString()))) {
				    ((DefaultComboBoxModel)this.combineMethodComboModel).addElement(methods[i]);
			}
		}
 		
 		String[] stats = CombinationCardModel.getAllCombinationCriterias();
 		java.util.Arrays.sort(stats);
 		for (int i = 0; i < stats.length; i++) {
            ((DefaultComboBoxModel)this.statisticsComboModel).addElement(stats[i]);
 		}
 		
 		String[] missingvaloptions = CombinationCardModel.getAllMissModeOptions();
 		java.util.Arrays.sort(missingvaloptions);
 		for (int i = 0; i < missingvaloptions.length; i++) {
            ((DefaultComboBoxModel)this.missingvaluesComboModel).addElement(missingvaloptions[i]);
 		}
 		
 		String[] stderroptions = CombinationCardModel.getAllStdErrOptions();
 		java.util.Arrays.sort(stderroptions);
 		for (int i = 0; i < stderroptions.length; i++) {
            ((DefaultComboBoxModel)this.stdErrComboModel).addElement(stderroptions[i]);
 		}
 		
 		String[] encompassOptions = CombinationCardModel.getAllEncompassTestTypes();
 		java.util.Arrays.sort(encompassOptions);
 		for (int i = 0; i < encompassOptions.length; i++) {
            ((DefaultComboBoxModel)this.encompassingComboModel).addElement(encompassOptions[i]);
 		}

 		// The default method is methods[0], the first name of the full sorted list, including any
 		// names filtered out of the combo above.
 		String method = options.getCOMBINE_METHOD_OPTION_str();
 		if (method == null || method.length() <= 0) {
 			method = methods[0];
 			options.setCOMBINE_METHOD_OPTION_str(method);
 		}
 		combineMethodComboModel.setSelectedItem(method);
 		
 		
 		String criteria = options.getCOMBINE_CRITERION_OPTION_str();
 		if (criteria == null || criteria.length() <= 0) {
 			criteria = stats[0];
			options.setCOMBINE_CRITERION_OPTION_str(criteria);
 		}
 		statisticsComboModel.setSelectedItem(criteria);
 		
 		// For OLS and NRLS RESCALE is taken out of the combo's choices, and options stores the mode
 		// the combo then shows. Other methods keep the stored mode or default to
 		// the first sorted option.
 		if ( method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.OLS.toString()) || method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.NRLS.toString()))
 		{   String missmode = CombinationCardModel.COMBINATION_MISSMODE_OPTIONS.RESCALE.toString();
			 // For OLS and NRLS, removing RESCALE can move the combo's selection, so the stored
			 // mode is read back from the combo rather than from options.
			 missingvalueModeCombo.removeItem(missmode); 
			 options.setCOMBINE_MISSMODE_OPTION_str((String)missingvalueModeCombo.getSelectedItem());
 		}
 		else{
	 		String missmode = options.getCOMBINE_MISSMODE_OPTION_str();
	 		if (missmode == null || missmode.length() <= 0) {
	 			missmode = missingvaloptions[0];
				options.setCOMBINE_MISSMODE_OPTION_str(missmode);
	 		}
	 		missingvaluesComboModel.setSelectedItem(missmode);
 		}
 		String stderr = options.getCOMBINE_STDERR_OPTION_str();
 		if (stderr == null || stderr.length() <= 0) {
 			stderr = stderroptions[0];
			options.setCOMBINE_STDERR_OPTION_str(stderr);
 		}
 		stdErrComboModel.setSelectedItem(stderr);
 		
 		// The check box and both encompassing controls take the stored enabled flag. The test type
 		// and alpha below are still defaulted and selected when it is off, so they are ready if
 		// the user turns it on.
 		boolean isenabled = options.isEnable_COMBINE_ENCOMPASS_OPTION();
 		encompassingTestChkBx.setSelected(isenabled);
 		encompassingTestCombo.setEnabled(isenabled);
 		encompassingAlphaSpinner.setEnabled(isenabled);
 			String encompass = options.getCOMBINE_ENCOMPASS_OPTION_str();
 			if (encompass == null || encompass.length() <= 0) {
 				encompass = encompassOptions[0];
				options.setCOMBINE_ENCOMPASS_OPTION_str(encompass);
 			}
 			encompassingComboModel.setSelectedItem(encompass);
 			
 			Float alphaflt = options.getCOMBINE_ENCOMPASS_ALFA_OPTION_flt();
 			if (Float.isNaN(alphaflt)) {
 			   // A NaN alpha means unset and becomes 0.0. The spinner shows 0.0 even though its
 			   // model started at 0.05.
 			   alphaflt = new Float(0.0);
 			   options.setCOMBINE_ENCOMPASS_ALFA_OPTION_flt(alphaflt);
 			}
 			// Converting through the string keeps the decimal form: 0.05f becomes "0.05" and then
 			// Double 0.05, not the widened 0.05000000074505806.
 			encompassingAlphaSpinner.setValue(Double.valueOf(alphaflt.toString()));
  		
 		isenabled = options.isEnable_COMBINE_HORMISSPERCENT_OPTION();
 		percentMissingForecastHorizChkBx.setSelected(isenabled);
 		percentMissingForecastHorizSpnr.setEnabled(isenabled);
 		int hormiss = options.getCOMBINE_HORMISSPERCENT_OPTION_int();
 		// Zero or a negative value counts as unset and becomes 100, the top of the spinner's 1 to
 		// 100 range. The same rule is used for the estimation percent below.
 		if (hormiss <= 0) {
 			hormiss = 100;
 			options.setCOMBINE_HORMISSPERCENT_OPTION_int(hormiss);
 			 
 		}
 		percentMissingForecastHorizSpnr.setValue(hormiss);
 		
 		isenabled = options.isEnable_COMBINE_MISSPERCENT_OPTION();
 		percentMissingForecastEstChkBx.setSelected(isenabled);
 		percentMissingForecastEstSpnr.setEnabled(isenabled);
 		int miss = options.getCOMBINE_MISSPERCENT_OPTION_int();
 		if (miss <= 0) {
 			miss = 100;
 			options.setCOMBINE_MISSPERCENT_OPTION_int(miss);
 			
 		}
 		percentMissingForecastEstSpnr.setValue(miss);
 		
 	}
    /**
     * Turns the whole panel on or off. When flag is true, each dependent control follows its check
     * box instead of being enabled outright. For example, the horizon spinner stays off while its
     * box is clear.
     */
    public void enableDiableComponents(boolean flag){
    	combineMethodLbl.setEnabled(flag);
    	combineMethodCombo.setEnabled(flag);
    	missingvalueModeLbl.setEnabled(flag);
    	missingvalueModeCombo.setEnabled(flag);
    	stdErrLbl.setEnabled(flag);
    	stdErrCombo.setEnabled(flag);
    	 
    	 percentMissingForecastHorizChkBx.setEnabled(flag);
    	 if (flag){
    		 if(percentMissingForecastHorizChkBx.isSelected()){
    			   percentMissingForecastHorizSpnr.setEnabled(true); 
    		 }
    		 else
    			 percentMissingForecastHorizSpnr.setEnabled(false);
    	 }
    	 else
    		 percentMissingForecastHorizSpnr.setEnabled(false);
    	 
    	 percentMissingForecastEstChkBx.setEnabled(flag);
    	 if(flag){
    		 if (percentMissingForecastEstChkBx.isSelected()){
      		   percentMissingForecastEstSpnr.setEnabled(true);
      	     }
      	     else
      	        percentMissingForecastEstSpnr.setEnabled(false);
    	 }
    	 else
    		 percentMissingForecastEstSpnr.setEnabled(false);
    	 
    	 
   		 encompassingTestChkBx.setEnabled(flag);
   		 if(!flag){
   			 encompassingTestCombo.setEnabled(false); 
	 		 encompassingAlphaSpinner.setEnabled(false);
   		 }
   		else{
	   		 if (encompassingTestChkBx.isSelected()){
	   			 encompassingTestCombo.setEnabled(true); 
	   			 encompassingAlphaSpinner.setEnabled(true);
	   		 }
	    	 else{
	    		 encompassingTestCombo.setEnabled(false); 
	    		 encompassingAlphaSpinner.setEnabled(false);
	    	 }
   		}
	   	 // Statistics is enabled when the encompassing test is checked or the method is RANKWGT,
	   	 // and disabled otherwise. The method and encompassing listeners keep the same rule.
	   	 if (flag){
				 if(!encompassingTestChkBx.isSelected()){
					 String method = (String)combineMethodCombo.getSelectedItem();
					 if(!method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())){
					    statisticsLbl.setEnabled(false);
						statisticsCombo.setEnabled(false);
					 }
					 else{
						 statisticsLbl.setEnabled(true);
						 statisticsCombo.setEnabled(true); 
					 }
				 }
				 else{
					 statisticsLbl.setEnabled(true);
					 statisticsCombo.setEnabled(true); 
				 }
			 }
	    	 else{
				 statisticsLbl.setEnabled(false);
				 statisticsCombo.setEnabled(false); 
			 }
        }
    
    /**
     * Each listener copies one control's new value into options. The method and encompassing
     * listeners also redo the enablement and the missing-value choices.
     */
    private void registerListeners(final JCheckBox useCombineOptionCheckbox){
    	combineMethodCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
					String method = (String)combineMethodCombo.getSelectedItem();
					options.setCOMBINE_METHOD_OPTION_str(method);
					// When the encompassing test is checked, statistics stays enabled whatever the
					// method, so only the unchecked case depends on RANKWGT.
					if(!encompassingTestChkBx.isSelected()){
						if (method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())){
				             statisticsCombo.setEnabled(true);
				             statisticsLbl.setEnabled(true);
						}
						else{
							statisticsCombo.setEnabled(false);
				             statisticsLbl.setEnabled(false);
						}	
					}
		 			if ( method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.OLS.toString()) || method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.NRLS.toString()))
		 			{   String rescale = CombinationCardModel.COMBINATION_MISSMODE_OPTIONS.RESCALE.toString();
						   // Switching between OLS and NRLS only removes RESCALE again, and the
						   // missing-mode listener stores whatever selection the combo then shows.
						   missingvalueModeCombo.removeItem(rescale); 			
		 			}
		 			else
		 			{
		 				// Any other method rebuilds the full list, so RESCALE comes back after an
		 				// OLS or NRLS choice.
		 				missingvalueModeCombo.removeAllItems();
		 				String[] missingvaloptions = CombinationCardModel.getAllMissModeOptions();
				 		// The default is read before sorting, so it is the first option in the
				 		// order the getter returns, not the first option alphabetically.
				 		String defaultMissingVal = missingvaloptions[0];
				 		java.util.Arrays.sort(missingvaloptions);
				 		for (int i = 0; i < missingvaloptions.length; i++) {
				            ((DefaultComboBoxModel)missingvaluesComboModel).addElement(missingvaloptions[i]);
				 		}
				 		// JComboBox.setSelectedItem fires an action event, so the missing-mode
				 		// listener stores this default in options.
				 		missingvalueModeCombo.setSelectedItem(defaultMissingVal);
		 			}
			}
    	});
    	encompassingTestChkBx.addActionListener(new ActionListener(){
    		public void actionPerformed(final ActionEvent e){
    			// The check box drives the test combo, the alpha spinner and the stored flag
    			// together.
    			encompassingTestCombo.setEnabled(encompassingTestChkBx.isSelected());
    			encompassingAlphaSpinner.setEnabled(encompassingTestChkBx.isSelected());
    			options.setEnable_COMBINE_ENCOMPASS_OPTION(encompassingTestChkBx.isSelected());
    			String method = (String)combineMethodCombo.getSelectedItem();
    			// For RANKWGT the statistics combo is already enabled by the method listener and
    			// stays that way. For other methods it follows this check box.
    			if(!method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.RANKWGT.toString())){
	    			statisticsCombo.setEnabled(encompassingTestChkBx.isSelected());
	    			statisticsLbl.setEnabled(encompassingTestChkBx.isSelected());
    			}
    		}
    	});
	    encompassingTestCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				 // The test type is stored only while the check box is selected. The combo is
				 // disabled otherwise, so this mainly guards changes made in code.
				 if (encompassingTestChkBx.isSelected()){
					 String encompassTest = (String)encompassingTestCombo.getSelectedItem();
			 		 options.setCOMBINE_ENCOMPASS_OPTION_str(encompassTest);	 
				}
			}
	    });
	    encompassingAlphaSpinner.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				 // Alpha is stored only while the encompassing test is selected, matching the
				 // test-type listener.
				 if (encompassingTestChkBx.isSelected()){
      					Object objVal = encompassingAlphaSpinner.getValue();
      					Float fltVal =0f;
      					// The spinner value is normally a Double (the model's bounds and the start-up
      					// value are Doubles), but a Float is also accepted. A Double is converted through its
      					// string form, e.g. Double 0.05 gives "0.05" and then 0.05f. Any other
      					// Number type is converted the same way.
      					if(objVal instanceof Double){
      						Double val = (Double)objVal;
      						fltVal = Float.parseFloat(val.toString());
      					}
      					else if (objVal instanceof Float){
      						fltVal = (Float)objVal;
      					}
      					else{
      						String strval = objVal.toString();
      						fltVal = Float.parseFloat(strval.toString());
      							
      					}
      					// The stored alpha is always a Float, whatever Number type the spinner
      					// held.
      					options.setCOMBINE_ENCOMPASS_ALFA_OPTION_flt(fltVal);
      			}
			}
			
      });
	   //Statistics
		statisticsCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				    // The criterion is stored whatever the enablement state, since the statistics
				    // combo can only be changed by the user while enabled.
				    String stat = (String)statisticsCombo.getSelectedItem();
					options.setCOMBINE_CRITERION_OPTION_str(stat);	 
			}
      	});
		
		//MissingForecastHoriz
		percentMissingForecastHorizChkBx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
					  // Toggling the box enables its spinner and stores the flag, but leaves the
					  // stored percentage as it is.
					  percentMissingForecastHorizSpnr.setEnabled(percentMissingForecastHorizChkBx.isSelected());
					  options.setEnable_COMBINE_HORMISSPERCENT_OPTION(percentMissingForecastHorizChkBx.isSelected());
			}
      	});
	    percentMissingForecastHorizSpnr.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
  					// The Integer cast holds because the spinner model was built with int bounds.
  					if (percentMissingForecastHorizChkBx.isSelected()){
  					    Integer val = (Integer)percentMissingForecastHorizSpnr.getValue();
  					    options.setCOMBINE_HORMISSPERCENT_OPTION_int(val);
  					}
			}
		});
	    
	    //MissingForecast
		percentMissingForecastEstChkBx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
					  percentMissingForecastEstSpnr.setEnabled(percentMissingForecastEstChkBx.isSelected());
					  options.setEnable_COMBINE_MISSPERCENT_OPTION(percentMissingForecastEstChkBx.isSelected());
			}
      	});
	    percentMissingForecastEstSpnr.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Like the horizon spinner, the value is written only while its box is selected.
				if (percentMissingForecastEstChkBx.isSelected()){
					Integer val = (Integer)percentMissingForecastEstSpnr.getValue();
					options.setCOMBINE_MISSPERCENT_OPTION_int(val);
				}
			}
		});
	    
	    //StdErr
		stdErrCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The choice is stored as shown; initialization already put a default in options,
				// so this runs only on user changes.
				String stderr = (String)stdErrCombo.getSelectedItem();
				options.setCOMBINE_STDERR_OPTION_str(stderr);
			}
  	   });
		
      //MissingValue
		missingvalueModeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// This also runs when the method listener selects the default mode, so options
				// keeps the mode the combo shows.
				String missmode = (String)missingvalueModeCombo.getSelectedItem();
				options.setCOMBINE_MISSMODE_OPTION_str(missmode);
			}
  	   });

    }
	@Override
	protected void init() {
	}

	@Override
	public View getView() {
		// The dialog serves as its own View, and the component it shows is mainPanel.
		return this;
	}

	@Override
	public void doDefaultButtonAction(ActionEvent ae) {
	}

	@Override
	public Component getViewComponent() {
		return mainPanel;
	}

	@Override
	public boolean isEditable() {
		// Reports the view as not editable; setEditable below has no body, so this cannot be
		// changed.
		return false;
	}

	@Override
	public void setEditable(boolean editable) {
	}

}
