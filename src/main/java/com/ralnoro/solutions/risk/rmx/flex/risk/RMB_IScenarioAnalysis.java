/*
 * Extends the scenario analysis model with its own save statement, factory and validation. Saving
 * builds one SCENARIO statement from the name, description, evaluation-date options, output
 * variables and perturbation options. It then either hands that statement to the environment to
 * save and reopen, or submits it for this object. The static factory checks the current
 * environment's analysis cache first and resolves the analysis type. It passes non-scenario types
 * to the generic factory and caches each newly built scenario under its name. Validation checks
 * the inputs that each data source type requires.
 */
package com.ralnoro.solutions.risk.rmx.flex.risk;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IScenarioAnalysis;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.AnalysisType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrixPerturbation;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RMB_IScenarioAnalysis extends IScenarioAnalysis {
	
	 public RMB_IScenarioAnalysis(ISession session) {
	     super(session);
	   }

	   public RMB_IScenarioAnalysis(ISession session, String name) {
	     super(session, name);
	   }
	   
	  
	/**
	 * With saveAndReloadEnv the environment saves the statement and reopens; otherwise the
	 * statement is submitted directly for this object.
	 */
	protected void internalSave(boolean saveAndReloadEnv) throws RiskException {
		String code = getSaveCode();
			if (saveAndReloadEnv) {
				getEnvironment().saveAndReopen(code);
			} else {
				submitSASCodeForObject(code, true, false, true, false, this.saveViaFile(), 2);
			}
			
		}
	
	/**
	 * Risk factors count toward the size estimate only for the _Changes_ data source, and the
	 * constant-first equals tolerates a null data source type.
	 */
	protected String getSaveCode() throws RiskException {

		int numPerturbations = 0;
		if( "_Changes_".equals( this.getDataSourceType())) {
			List rf = getRiskFactors();
			numPerturbations = (rf==null) ? 0 : rf.size();
		}
		
		int numoutvars = 0;
		String[] outvars = super.getVarsToSim();
		if( outvars != null ) {
			numoutvars = outvars.length;
		}
		
		// SCENARIO name ...
		// roughly estimate code length from the number of perturbations and output variables
		StringBuilder code = new StringBuilder(2000+55*numPerturbations + 41*numoutvars);

		// The initial capacity is only a sizing hint: with 3 risk factors and 2 output variables
		// it is 2000 + 165 + 82 = 2247 characters, and the builder grows if the text runs longer.
		code.append("SCENARIO ");
		
		// append analysis
		String name = this.getName();
		// A null name falls back to the default name.
		if( name == null ) {
			name = this.getDefaultName();
		}
		code.append(name);



		String desc = getDescription();
		if (!StringUtility.isNullOrEmpty(desc)) {
			// A non-empty description is converted by getLabelForSubmit before it is written as
			// the label option, followed by a space.
			desc = getLabelForSubmit(desc);
			code.append(" label=");
			code.append(desc);
			code.append(" ");
		}
		
		StringBuffer evalDateBuffer = new StringBuffer();
		// For helper output such as ,A=1,B=2 the statement receives A=1,B=2, and the remaining
		// commas stay as separators.
		this.addMacroValuesForEvalDate( evalDateBuffer );
		if( evalDateBuffer.length() > 0 ) {
			code.append(" ");
			code.append(evalDateBuffer.toString().replaceFirst(",", " "));  // we add a leading comma to all options, remove the first one
		}

		// output variables
		code.append(" ");
		// Output variable options are added only when getVarsToSim returned an array; their buffer
		// is sized at 41 characters per variable.
		if( outvars != null ) {
			StringBuffer outvarsBuffer = new StringBuffer(41*outvars.length);
			super.addMacrosValuesForOutvars( outvarsBuffer );
			code.append(" ");
			code.append(outvarsBuffer.toString().replaceFirst(",", " "));   // we add a leading comma to all options, remove the first one 
		}

		
		// perturbation info, if any
		
		int rfbuffersize = 41 * numPerturbations;
		StringBuffer perturbations = new StringBuffer(rfbuffersize);
		// For helper output ,X=1, TYPE=Y,Z=2 the three replacements give X=1 TYPE=Y, then a line
		// break, then Z=2, so TYPE joins the first option with a space.
		addMacroValuesPerbInfo( perturbations );
		if(  perturbations.length() > 0 ) {
			String perturbationCode = perturbations.toString();
			perturbationCode = perturbationCode.replaceFirst(",", " ");   // we add a leading comma to all options, remove the first one 
			perturbationCode = perturbationCode.replaceFirst(", TYPE=", " TYPE=");
			perturbationCode = perturbationCode.replace(",", ",\n");   // one option per line
			code.append(" ");
			code.append( perturbationCode);
		}
		
					
		// The semicolon ends the single statement that internalSave saves or submits.
		code.append(";");

		return code.toString();
	}
	
  public static AnalysisType getAnalysisTypeFromDB( ISession session, String name ) {
	  return IAnalysis.getAnalysisTypeFromDB( session, name );
  }
  
  public static IAnalysis newInstance( ISession session ) throws RiskException {
	  return new RMB_IScenarioAnalysis(session);
  }
  
  public static IAnalysis newInstance( ISession session, String name ) throws RiskException {
    // The cast to MappedList selects the overload that takes a MappedList, not the AnalysisType
    // form defined below.
    return newInstance(session, name, (MappedList)null);
  }
  
  public static IAnalysis newInstance( ISession session, String name, AnalysisType type ) throws RiskException {
	  // A cached entry is returned as it is, whatever its type; name must not be null because a
	  // Hashtable rejects null keys.
	  Hashtable<String, Analysis> analysisCache = session.getCurrentEnvironment().getAnalysisCache(); 
		Analysis cached = analysisCache.get(name);
		if (cached != null) {
			return (IAnalysis) cached;
		}
	  
    AnalysisType at;
    AnalysisType originalType = type;
    // A null type is read from the database, and lookup must recognise the result; otherwise the
    // failure is logged and null is returned.
    if( type == null ) {
      type = getAnalysisTypeFromDB( session, name );
    }
    at = AnalysisType.lookup( type );
    if (at == null) {
      Logger.getLogger(RMB_IScenarioAnalysis.class).error(
      		"Could not find  instance of Scenario Analysis "+name+". "+" Type match failed. "+at+ " name=" + name + "  type=" + type +  "  originalType=" + originalType);
      return null;
    }
    
    // Only SCENARIO types are built here; any other recognised type goes to the generic factory
    // and is not added to this cache.
    if( AnalysisType.SCENARIO.equals(type) == false) {
    	return IAnalysis.newInstance(session, name, type);
    }
    
    // Any exception while loading or filling the object is logged and turns into a null result,
    // and nothing is cached.
    try {
      MappedList analysisList = getAnalysisInfo( session, name );
      RMB_IScenarioAnalysis scenario_analysis = new RMB_IScenarioAnalysis(session, name);
      scenario_analysis.fromMappedList( analysisList );
      
      // properties not picked up from the mapped list are set separately
      if (scenario_analysis.getModificationDate() == null) {
        scenario_analysis.setPropertiesFromList( analysisList );
      }
      // Caching under the name lets later calls return this same object instead of reloading it.
      analysisCache.put( name, scenario_analysis);
      return scenario_analysis;
    } catch( Exception e ) {
      Logger.getLogger(RMB_IScenarioAnalysis.class).error( "Could not find  instance of Scenario Analysis "+name, e );
      return null;
    }
  }	
  
  /**
   * Throws a RiskException with a localized message when the data source lacks required input.
   * _Changes_ needs at least one risk factor, and _ParameterMatrix_ needs a perturbation whose
   * first entry names both a parameter matrix and a perturbation data set. Other types pass, but
   * the data source type must not be null here.
   */
  public void validate() throws RiskException {
  	
      ParameterMatrixPerturbation[] pt = getPerturbations();
      ResourceBundle rb = ResourceManager.getResourceBundle(IScenarioAnalysis.class );
      if( this.getDataSourceType().equals( "_Changes_" )) {
        List rf = getRiskFactors();
        if (rf == null || rf.size() == 0) {
          throw new RiskException(rb.getString("IScenarioAnalysis.NoRiskFactors.txt"));
        }
      } else if (this.getDataSourceType().equals("_ParameterMatrix_")) {
        if ((pt == null) || (pt.length == 0)) {
          throw new RiskException(rb.getString("IScenarioAnalysis.NoPerturbationFound.txt"));
        }
        
        if (StringUtility.isNullOrEmpty(pt[0].getParameterMatrixName())) {
          throw new RiskException(rb.getString("IScenarioAnalysis.NoParamterMatrixFound.txt"));
        }
        
        if (StringUtility.isNullOrEmpty(pt[0].getPerturbationDataSetName())) {
          throw new RiskException(rb.getString("IScenarioAnalysis.NoPerturbationDataSetNameFound.txt"));
        }
      } else if (this.getDataSourceType().equals("_DataSet_")) {
        // nothing to check
      }
  }
}
