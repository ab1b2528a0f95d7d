/*
 * Supplies the forecast settings page with five options, each wrapping a named procedure setting
 * from the settings given to the constructor. The two flag settings get fixed option types, so
 * ForecastPanel toggles their enabled state instead of setting a value.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;

import java.util.ArrayList;
import java.util.List;

public class ForecastFSModel extends AbstractFSModel {

      
   public ForecastFSModel(ProcedureSettings procedureSettings) {
      super(procedureSettings);
   }
   
  
   @Override
   public List<ProjectOption> getSettings() {
      // A fresh list of new wrappers is built on each call. Every named setting must be present,
      // because its type is read straight away.
      List<ProjectOption> retList = new ArrayList<ProjectOption> ();
      
      ProcedureSetting procedureSetting;
      procedureSetting = procedureSettings.getProcedureSetting ("LeadOption");
      retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType ()));
            
      procedureSetting = procedureSettings.getProcedureSetting ("BackOption");
      retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType ()));
       
      procedureSetting = procedureSettings.getProcedureSetting ("AlphaOption");
      retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType ()));
     
      procedureSetting = procedureSettings.getProcedureSetting ("DoNotAllowNegativeForecast");
      // Types 13 and 1 replace these settings' own types, so updateOptionFromComponent routes them
      // to setProjectOptionEnabled.
      retList.add(new PSProjectOption(procedureSetting, 13));
      
      procedureSetting = procedureSettings.getProcedureSetting ("CreateOutcomponentDataSet");
      retList.add(new PSProjectOption(procedureSetting, 1));
           
      return retList;
   }
   
 
}
