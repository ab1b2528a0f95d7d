/*
 * Generates a PROC TIMEDATA step that applies a custom reduction's user-defined functions to each
 * by-group of a series. getCode first fills the instance fields, either from a composite query or
 * from the reduction's unit selection, then reads only those fields while writing an options
 * statement that adds each function's repository to CMPLIB, followed by the step with its id, var
 * and by statements, an outscalar declaration, and an assignment per function. Each call
 * overwrites the fields, so the initialization step must run before the code is built.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.code.custom;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.custom.FunctionSpecification;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.query.CompositeQueryImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.reduction.custom.CustomReductionImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.query.QueryException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CustomFunctionCodeGenerator implements CodeGenerator {

	private CustomReductionImpl reduction;
	private UnitSelectionImpl unitSelection;
	private String[] byVarNames;
	private String[] analysisVars;
	private String timeIDName;
	/**
	 * Starts as the time ID's interval from the variable specification, and is replaced by the
	 * hierarchy's time series preparation interval when one is set.
	 */
	private String timeIntervalName;
	// input data
	private String inLib;
	private String inDS;
	// output data
	private String outLib;
	private String outDS;

	private static final Logger logger = Logger
			.getLogger(CustomFunctionCodeGenerator.class);

	/**
	 * Creates a code generator for the given custom reduction.
	 * 
	 * @param reduction the custom reduction to generate code for
	 */
	public CustomFunctionCodeGenerator(CustomReductionImpl reduction) {
		this.reduction = reduction;
	}

	/**
	 * Used on the unit selection path. The time ID name, the interval and the analysis variables
	 * are set in every case; the by-variables, the data set names and any interval override are
	 * set only when a unit selection exists, and getCode rejects the case where it does not.
	 */
	private void initializeParameters() throws CodeGeneratorException {

		try {
			VariableSpecification vs = this.reduction.getReductionManager()
					.getProject().getVariableSpecification();
			this.timeIDName = vs.getTimeID().getName();
			// from the var spec
            this.timeIntervalName = vs.getTimeID().getTimeIntervalName();            
			this.analysisVars = this.reduction.getVars();

			// from the unitSelection
			this.unitSelection = this.reduction.getUnitSelection();
			if (this.unitSelection != null) {
				ByVariable[] byVariables = this.unitSelection
						.getHierarchyLevel().getByVariables();
				this.byVarNames = new String[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					this.byVarNames[i] = byVariables[i].getName();
				}
				// Input comes from the selection's transformed data, and results go into the
				// reduction's per-selection library as data set REDUCTION.
				this.inLib = this.unitSelection.getTransformedDataLibName();
				this.inDS = this.unitSelection.getTransformedDataSetName();
				this.outLib = reduction.getReductionPerUSLibName();
				this.outDS = "REDUCTION";
				// get the time inteval
				TimeSeriesPreparationOptions hOptions = this.unitSelection
						.getHierarchyLevel().getHierarchy()
						.openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				// An interval from the preparation options takes priority over the one read from
				// the variable specification above.
				if (timeIntervalFromOptions != null) {
					this.timeIntervalName = timeIntervalFromOptions.getName();
				}
			}
		} catch (TSXProjectException e) {
			throw new CodeGeneratorException(
					"Cannot generate code", e);
		} catch (ReductionException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (UnitSelectionException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (HierarchyException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		}

	}

	/**
	 * Used on the query path; getCode calls it only with a non-null query. Input is the "data"
	 * data set in the hierarchy level's library, and output goes to REDUCTION in the query's
	 * library.
	 */
	private void initializeParameters(CompositeQueryImpl query) throws CodeGeneratorException {

		try {
			VariableSpecification vs = this.reduction.getReductionManager()
					.getProject().getVariableSpecification();
			this.timeIDName = vs.getTimeID().getName();
			this.analysisVars = this.reduction.getVars();

			// from the query
			if (query != null) {

				ByVariable[] byVariables = query.getHierarchyLevel()
						.getByVariables();
				this.byVarNames = new String[byVariables.length];
				for (int i = 0; i < byVariables.length; i++) {
					this.byVarNames[i] = byVariables[i].getName();
				}
				this.inLib = query.getHierarchyLevel().getLibname();
				this.inDS = "data";
				this.outLib = query.getLibname();
				this.outDS = "REDUCTION";
				// get the time inteval
				TimeSeriesPreparationOptions hOptions = query
						.getHierarchyLevel().getHierarchy()
						.openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				if (timeIntervalFromOptions != null) {
					this.timeIntervalName = timeIntervalFromOptions.getName();
				} else {
	                // With no interval in the preparation options, it falls back to the time ID's
	                // interval from the variable specification.
	                this.timeIntervalName = vs.getTimeID().getTimeIntervalName();            
				}
			}
		} catch (TSXProjectException e) {
			throw new CodeGeneratorException(
					"Cannot generate code", e);
		} catch (ReductionException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (QueryException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (HierarchyException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException(
					"Cannot generate Reduction code.", e);
		}

	}
	private void printParameters() {
		logger.debug("byVarNames: " + Arrays.toString(this.byVarNames));
		logger.debug("AnalysisVar: " + Arrays.toString(this.analysisVars));
		logger.debug("timeIDName: " + this.timeIDName);
		logger.debug("timeIntervalName: " + this.timeIntervalName);
		logger.debug("inLib: " + this.inLib);
		logger.debug("inDS: " + this.inDS);
		logger.debug("outLib: " + this.outLib);
		logger.debug("outDS: " + this.outDS);

	}

	@Override
	public String getCode() throws CodeGeneratorException { 
		// A null query selects the unit selection path.
		return getCode(null);
	}
	/*
	 * Generates proc timedata code applying each function specification.
	 * 
	 * @see com.ralnoro.analytics.ets.tsx.code.CodeGenerator#getCode()
	 */
	public String getCode(CompositeQueryImpl query) throws CodeGeneratorException {

		StringBuilder sb = new StringBuilder();

		if (query != null) {
			initializeParameters(query);
		} else {
			initializeParameters();
			// The by-variables and the input and output names come only from the unit selection,
			// so without one the step could not be written.
			if (this.unitSelection == null) {
				throw new CodeGeneratorException("Cannot generate Reduction code.",
						new IllegalStateException("The reduction has no unit selection."));
			}
		}
		if (logger.isDebugEnabled()) {
			printParameters();
		}

		List<FunctionSpecification> functions = this.reduction.getFunctionSpecifications();
		 
		// add cmp items if any
		StringBuilder cmplib = new StringBuilder(SasComment.getMinor("assign cmplib option to enable access to the custom functions"));
		// Each function adds its own library.dataset entry, in list order and including repeats,
		// so functions stored in a.f and b.g give "options APPEND=(CMPLIB=( a.f b.g));".
		cmplib.append("options APPEND=(CMPLIB=(");
		for (FunctionSpecification function : functions) {
		 cmplib.append(" ").append(function.getFunctionRepoLibrary()).append('.').append(function.getFunctionRepoDataset());
		}
		cmplib.append("));\n");
		sb.append(cmplib.toString());
    	 // type the code for the function
		sb.append(SasComment.getMinor("apply the function to the data"));
		sb.append("proc timedata data=").append(this.inLib).append('.').append(this.inDS);
		// out=_NULL_ discards the time series output, so only the scalar results are written, to
		// outLib.outDS.
		sb.append(" out=_NULL_").append(" outscalar=").append(this.outLib).append('.').append(this.outDS).append(";\n");
		sb.append(" id ").append(this.timeIDName).append(" interval=").append(this.timeIntervalName).append(";\n");
		sb.append(" var");
		for (String var : this.analysisVars) {
			sb.append(' ').append(var);
		}
		sb.append(";\n");
		sb.append(" by");
		// The by statement is always written; with zero by-variables it is just " by;".
		for (String by : this.byVarNames) {
			sb.append(' ').append(by);
		} 
		sb.append(";\n");
		for (FunctionSpecification function : functions) {
			String functionName = function.getFunctionName();
			List<String> outVars = function.getFunctionOutputVariables();
			// When a function declares no output variable, its own name is registered as that
			// output.
			if (outVars.size() < 1) {
				function.addOutputVariable(functionName);
			}
	    	StringBuilder outVarsStr = new StringBuilder();
	    	for (String outVar : outVars) {
	    		outVarsStr.append(' ').append(outVar);
	    	}
			// Each function gets its own outscalar line listing its output variables, e.g. "
			// outscalar r;".
			sb.append(" outscalar").append(outVarsStr).append(";\n");
        	
			// Arguments follow the iteration order of the input variable map's values.
			Collection<String> inputArgsList = function.getFunctionInputVariableMap().values();

			StringBuilder args = new StringBuilder();
        	for (String arg : inputArgsList) {
        		args.append(arg).append(',');
            }
        	// Removes the trailing comma, so values x and y give "x,y," and then "x,y"; an empty
        	// map gives "" and the call becomes f().
        	int lastComma = args.lastIndexOf(",");
        	String inputArgs = lastComma >= 0 ? args.substring(0, lastComma) : "";
        	
        	// only a single output variable is supported; emit its assignment
        	if(outVars.size() == 1) {
        		// With output r, function f and arguments "x,y" this writes " r=f(x,y);". A
        		// function with more than one output gets its outscalar line but no assignment.
        		sb.append(' ').append(outVars.get(0))
        		.append('=')
        		.append(functionName)
        		.append('(')
        		.append(inputArgs)
        		.append(");\n");
        	}
		}
		// A single run closes the step after every function's statements have been written.
		sb.append("run;\n");
		return sb.toString();
	}

}
