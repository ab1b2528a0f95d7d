/*
 * Supplies the diagnostics options of the forecast settings dialog as ProjectOption wrappers over
 * named ProcedureSettings, and adjusts how some of them are stored and offered. getSettings
 * returns the top-level options in a fixed order and attaches dependent options to their parent
 * instead of listing them. setProjectOptionValue splits a refinement-factor choice into first and
 * second settings. validateUIDependencies removes or restores the LOG transform choice according
 * to the DoNotAllowNegativeForecast setting, and keeps removed entries in logMap so they can be
 * restored.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property.forecastsettings;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.options.StringSettingConstraint;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.PSProjectOption;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOption;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class DiagnosticsFSModel extends AbstractFSModel {

  public DiagnosticsFSModel(ProcedureSettings procedureSettings) {
    super(procedureSettings);
  }

  /**
   * The top-level list holds intermittency, seasonality, the three minimum-observation options,
   * transform type, TESTINPUT when present, outlier detection and parameter refinement: 8 or 9
   * entries.
   */
  public List<ProjectOption> getSettings() {
    List<ProjectOption> retList = new ArrayList<ProjectOption>();

    ProcedureSetting procedureSetting = procedureSettings
        .getProcedureSetting("IntermittencyTestOption");
    retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));

    procedureSetting = procedureSettings.getProcedureSetting("SeasonalityTestOption");
    retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));
    
    procedureSetting = procedureSettings.getProcedureSetting("MinObsSeasonalOption");
    retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));
    
    procedureSetting = procedureSettings.getProcedureSetting("MinObsTrendOption");
    retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));
    
    procedureSetting = procedureSettings.getProcedureSetting("MinObsNonMeanOption");
    retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));
    
    procedureSetting = procedureSettings.getProcedureSetting("TransformTypeOption");
    
    if(procedureSetting != null){
      processConstraints(procedureSetting);
    }
    
    
    PSProjectOption transformOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    
    procedureSetting = procedureSettings.getProcedureSetting("TransformBoxcoxOption");
    PSProjectOption pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    // Dependents are flagged and attached to transformOption instead of being added to retList.
    pOption.setIsDependent(true);
    transformOption.addDependent(pOption);
    
    procedureSetting = procedureSettings.getProcedureSetting("TransformTransoptOption");
    if(procedureSetting != null){
      processConstraints(procedureSetting);
    }
    
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    transformOption.addDependent(pOption);
    retList.add(transformOption);
    
    // TESTINPUT is optional. Without that setting, the option is left out of the list.
    procedureSetting = procedureSettings.getProcedureSetting("TESTINPUTOption");
    if(procedureSetting != null){
      processConstraints(procedureSetting);
      retList.add(new PSProjectOption(procedureSetting, procedureSetting.getType()));
    }
    
    procedureSetting = procedureSettings.getProcedureSetting("DetectOutliersOption");
    PSProjectOption outliersOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    
    procedureSetting = procedureSettings.getProcedureSetting("MaxNumOutlierOption");
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    outliersOption.addDependent(pOption);
    
    procedureSetting = procedureSettings.getProcedureSetting("OutlierCutoffOption");
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    outliersOption.addDependent(pOption);
    
    procedureSetting = procedureSettings.getProcedureSetting("MaxPctOutlierOption");
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    outliersOption.addDependent(pOption);
    retList.add(outliersOption);
    
    procedureSetting = procedureSettings.getProcedureSetting("Refineparms");
    PSProjectOption refineParamsOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    
    procedureSetting = procedureSettings.getProcedureSetting("RefineparmsSiglevelOption");
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    refineParamsOption.addDependent(pOption);
    
    procedureSetting = procedureSettings.getProcedureSetting("RefineparmsFactorOption");
    
    StringSettingConstraint constraint = (StringSettingConstraint)procedureSetting.getConstraint();
    Map xref = null;
    // Builds the cross-reference from display label to factor order only once per setting, since
    // later calls find the xref already set. TreeMap orders the entries by their localized labels,
    // not by the order of the puts.
    if(procedureSetting.getConstraintXref() == null && constraint != null && constraint.getValues() != null){
      xref = new TreeMap();

      xref.put(rb.getString("DiagnosticsPanel.ARMA.txt"), "ARMA");
      xref.put(rb.getString("DiagnosticsPanel.EVENT.txt"), "EVENT");
      xref.put(rb.getString("DiagnosticsPanel.INPUT.txt"), "INPUT");
      xref.put(rb.getString("DiagnosticsPanel.ARMA.EVENT.txt"), "ARMA EVENT");
      xref.put(rb.getString("DiagnosticsPanel.ARMA.EVENT.INPUT.txt"), "ARMA EVENT INPUT");
      xref.put(rb.getString("DiagnosticsPanel.ARMA.INPUT.txt"), "ARMA INPUT");
      xref.put(rb.getString("DiagnosticsPanel.ARMA.INPUT.EVENT.txt"), "ARMA INPUT EVENT");
      xref.put(rb.getString("DiagnosticsPanel.EVENT.ARMA.txt"), "EVENT ARMA");
      xref.put(rb.getString("DiagnosticsPanel.EVENT.ARMA.INPUT.txt"), "EVENT ARMA INPUT");
      xref.put(rb.getString("DiagnosticsPanel.EVENT.INPUT.ARMA.txt"), "EVENT INPUT ARMA");
      xref.put(rb.getString("DiagnosticsPanel.EVENT.INPUT.txt"), "EVENT INPUT");
      xref.put(rb.getString("DiagnosticsPanel.INPUT.ARMA.txt"), "INPUT ARMA");
      xref.put(rb.getString("DiagnosticsPanel.INPUT.ARMA.EVENT.txt"), "INPUT ARMA EVENT");
      xref.put(rb.getString("DiagnosticsPanel.INPUT.EVENT.ARMA.txt"), "INPUT EVENT ARMA");
      xref.put(rb.getString("DiagnosticsPanel.INPUT.EVENT.txt"), "INPUT EVENT");
      
      procedureSetting.setConstraintXref(xref);
    }
    
    pOption = new PSProjectOption(procedureSetting, procedureSetting.getType());
    pOption.setIsDependent(true);
    refineParamsOption.addDependent(pOption);
    retList.add(refineParamsOption);
    
    return retList;
  }
  
  public void setProjectOptionValue( ProjectOption option, Object value )
      throws ForecastSettingException, ForecastingException, TimeIntervalException {

    if (option.getName().compareTo("RefineparmsFactorOption") == 0) {
    
      String fOption = (String)value;
      // A single-word value other than the localized ALL label also sets RefineparmsFirstOption,
      // while ALL itself stores only the factor. With several words the first two become the first
      // and second options: 'EVENT INPUT ARMA' gives EVENT and INPUT. A third word is kept only in
      // the full factor value.
      String options[] = fOption.split(" ",0);
      int optionCount = options.length;
      if(options != null && optionCount > 0){
        
        if(optionCount == 1){
          if (fOption.compareTo(rb.getString("DiagnosticsPanel.ALL.txt")) == 0){
            procedureSettings.setProcedureSettingValue(option.getName(), value);
          }else{
            procedureSettings.setProcedureSettingValue(option.getName(), value);
            procedureSettings.setProcedureSettingValue("RefineparmsFirstOption", value);
          }
        }
        else{
          procedureSettings.setProcedureSettingValue(option.getName(), value);
          procedureSettings.setProcedureSettingValue("RefineparmsFirstOption", options[0]);
          procedureSettings.setProcedureSettingValue("RefineparmsSecondOption", options[1]);
        }
      }
    }
    else super.setProjectOptionValue(option, value);
    
    
  }
  
  /**
   * Holds the display keys whose cross-reference value is LOG once they are taken out of the
   * transform-type choices, so they can be put back later. It lives as long as this model.
   */
  private Map logMap= new HashMap();
  /**
   * Acts only on TransformTypeOption. When DoNotAllowNegativeForecast is present and disabled, LOG
   * entries are copied into logMap and removed from the option's cross-reference. Otherwise, if no
   * LOG value remains, every saved entry is put back. Whenever entries are removed or restored, a
   * current value equal to Log, ignoring case, is reset to the option's default.
   */
  public void validateUIDependencies(ProjectOption projectOption) {
	  
    if (projectOption.getName().compareTo("TransformTypeOption") == 0) {
        ProcedureSetting ps = procedureSettings.getProcedureSetting("DoNotAllowNegativeForecast");
        Map cMap = projectOption.getConstraintXref();
        if (ps != null && !ps.isEnabled()){
          
          Set<Entry> eset = (Set<Entry>)cMap.entrySet();
          for (Entry e:eset) {
            if(e!=null&&e.getValue().equals("LOG")){
              logMap.put(e.getKey(), e.getValue());
            }
          }
          Set s = logMap.keySet();
          if (!s.isEmpty()) {
        	  // Only the first saved key is removed. For example, {Log=LOG, None=NONE} becomes
        	  // {None=NONE}, with logMap holding {Log=LOG}.
        	  cMap.remove(s.toArray()[0]);
        	  ProcedureSetting ps2 = procedureSettings.getProcedureSetting(projectOption.getName());
        	  if(ps2!=null&&((String)ps2.getValue()).equalsIgnoreCase("Log")){
        		  ps2.setValue(((PSProjectOption)projectOption).getDefaultValue());
        	  }
          }
          
        }
        else if (!cMap.containsValue("LOG")) {
        	// Restores every entry saved in logMap, so Log=LOG reappears among the choices.
        	cMap.putAll(logMap);
        	ProcedureSetting ps2 = procedureSettings.getProcedureSetting(projectOption.getName());
        	if(ps2!=null&&((String)ps2.getValue()).equalsIgnoreCase("Log")){
      		  ps2.setValue(((PSProjectOption)projectOption).getDefaultValue());
      	  }
        }

    }

    
  }

}
