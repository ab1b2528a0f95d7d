package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.DataSpecProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>ModelGenerationFSModel</code> handles the forecast settings for Model Generation models.
 * It builds settings that appear in the Forecast Settings GUI.
 */
public class ModelGenerationFSModel extends AbstractFSModel
{
   /**
    * Levels passed to the level chooser under Use ESM Only At Level.
    */
   private ByVariable[] levels;
   /**
    * Passed through to the level chooser unchanged.
    */
   private boolean isHierarchicalProject;
   
   /**
    * Constructs an instance of the ModelGenerationFSModel class.
    * 
    * @param  procedureSettings a ProcedureSettings object that contains all the settings
    *         for the project.
    * @param  levels the levels offered for the Use ESM Only At Level setting.
    * @param  isHierarchicalProject whether the project is hierarchical.
    */
   public ModelGenerationFSModel(ProcedureSettings procedureSettings, ByVariable[] levels, boolean isHierarchicalProject)
   {
      super(procedureSettings);
      // The array is kept as given, not copied, so later changes to its elements by the caller are
      // seen by getSettings.
      this.levels = levels;
      this.isHierarchicalProject = isHierarchicalProject;
   }
   
   /*============================================*
    * Public Methods                             *
    *============================================*/

   /*
    * Builds the Model Generation settings: ARIMAX (with the Identify setting as dependent),
    * ESM, UCM, Select from a List, and Use ESM Only At Level (with a level chooser as dependent).
    *  @see com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings.AbstractFSModel#getSettings()
    */
   @Override
   public List<ProjectOption> getSettings()
   {
      // Options appear in the list in the order they are added below.
      List<ProjectOption> list = new ArrayList<ProjectOption>();
      
      // point to a setting
      ProcedureSetting ps = procedureSettings.getProcedureSetting("UseARIMAXOption");
      
      // create a project option for the setting
      ProjectOption po = new PSProjectOption(ps, ps.getType());
      
      // point to a dependent setting
      ProcedureSetting pc = procedureSettings.getProcedureSetting("Identify");
      
      // process the constraints of the dependent setting
      processConstraints(pc);
      
      // create a project option for the dependent setting
      ProjectOption dpo = new PSProjectOption(pc, pc.getType());
      
      // make the dpo a dependent of po 
      dpo.setIsDependent(true);
      
      // add the dpo to po
      po.addDependent(dpo);
      
      // add po to the list
      list.add(po);
      
      // point to a setting
      ps = procedureSettings.getProcedureSetting("UseESMOption");
      
      // create a project option for the setting
      po = new PSProjectOption(ps, ps.getType());
      
      // add po to the list
      list.add(po);
      
      // point to a setting
      ps = procedureSettings.getProcedureSetting("UseUCMOption");
      
      // create a project option for the setting
      po = new PSProjectOption(ps, ps.getType());
      
      // add po to the list
      list.add(po);

      // point to a setting
      ps = procedureSettings.getProcedureSetting("SelectionListOption");
      
      // create a project option for the setting
      po = new PSProjectOption(ps, ps.getType());
      
      // add po to the list
      list.add(po);
      
      // point to a setting
      ps = procedureSettings.getProcedureSetting("UseEsmOnlyAtLevel");
      
      // create a project option for the setting
      po = new PSProjectOption(ps, ps.getType());
      
      // create a project option for the dependent setting
      dpo = new DataSpecProjectOption(levels, 22, ps.getName(), ps.isEnabled(), ps.getValueAsString(), isHierarchicalProject);
      
      // make the dpo a dependent of po 
      dpo.setIsDependent(true);
      
      // add the dpo to po
      po.addDependent(dpo);
      
      // add po to the list
      list.add(po);

      // Each call builds new option objects from the current settings, so options returned by an
      // earlier call are not refreshed.
      return(list);
   }
   

   /**
    * Sets the Use NO DIAGNOSE option.
    * The option is enabled only if at most one Model Generation option is selected
    * and the Select from a List setting is enabled; otherwise it is disabled.
    */
   public void setNoDiagnoseOption()
   {
      // This setting's enabled state depends on the four Model Generation options.
      ProcedureSetting ps = procedureSettings.getProcedureSetting("UseNODIAGNOSEOption");
      
      // Use Selection List Only Option can only be enabled if only the Select from a List setting is enabled
      // which means the Generation option should not be enabled in this case
      if((onlyOneModelGenerationOptionIsSelected()) && (procedureSettings.getProcedureSetting("SelectionListOption").isEnabled()))
      {
         // Select from a List is itself one of the counted options, so reaching here means it is
         // the only Model Generation option enabled.
         ps.setEnabled(true);
      }
      else
      {
         // Disabling is explicit so that an earlier enable is undone; call this again whenever the
         // Model Generation options change.
         ps.setEnabled(false);
      }
   }

   
   /**
    * Tells whether at most one Model Generation option is selected.
    *  
    */
   public boolean onlyOneModelGenerationOptionIsSelected()
   {
      // Counts enabled states, not values, of ARIMAX, ESM, UCM and Select from a List.
      int modelOptionCount = 0;
     
      // Use ARIMAX option       
      ProcedureSetting ps = procedureSettings.getProcedureSetting("UseARIMAXOption");
      
      if(ps.isEnabled())
      {
         modelOptionCount++;
      }
      
      // Use Exponential Smoothing Model Option 
      ps = procedureSettings.getProcedureSetting("UseESMOption");
      
      if(ps.isEnabled())
      {
         modelOptionCount++;
      }
      
      // Use Unobserved Components Model Option 
      ps = procedureSettings.getProcedureSetting("UseUCMOption");
      
      if(ps.isEnabled())
      {
         modelOptionCount++;
      } 
      
      // Select from a List
      ps = procedureSettings.getProcedureSetting("SelectionListOption");
      
      if(ps.isEnabled())
      {
         modelOptionCount++;
      }
      
      // True also when none of the four is enabled; for example, ARIMAX and ESM both enabled gives
      // a count of 2 and returns false.
      return((modelOptionCount<=1));
      
   }
   
   

   
}
