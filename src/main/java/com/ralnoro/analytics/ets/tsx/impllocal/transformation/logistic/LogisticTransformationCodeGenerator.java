/*
 * Generates the SAS code for a time series step that applies a logistic transform to the composite
 * transformation's VAR variables and passes the project's other analysis variables through
 * unchanged. Each getCode call first runs initializeParameters, which refills the fields from the
 * composite transformation, the project variable specification and, when present, the unit
 * selection. getCode then writes libname statements for the output library and feeds the fields
 * into a TimeSeriesCodeGenerator built from options, ID and variable sub-generators. The fields
 * are the state that these two methods share.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.logistic;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.code.ts.IDCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.TimeSeriesOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableCodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.ts.VariableOptionsCodeGenerator;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.IDCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.TimeSeriesOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.code.ts.VariableOptionsCodeGeneratorImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

public class LogisticTransformationCodeGenerator implements CodeGenerator {

	/**
	 * Set once in the constructor; the two below are read through it, and the unit selection may
	 * be null.
	 */
	private LogisticTransformationImpl logisticTransformationImpl = null;
	private CompositeTransformationImpl compositeTransformationImpl = null;	 
	private UnitSelectionImpl unitSelectionImpl = null;
	
	private String[] byVarNames = null;
	private String[] varNames = null;
	/**
	 * Analysis variables of the project that are not in varNames; they are emitted without a
	 * transform.
	 */
	private String[] unusedAnalysisVariableNames = null;
	
	/**
	 * The empty-string defaults stay in place when there is no unit selection, and then they are
	 * handed as they are to the DATA and OUT options.
	 */
	private String timeIDName = "";
	private String timeIntervalName = "";
	
	private String inLib = "";
	private String inDS = "";
	private UUID inputUniqueID = null;
	
	private String outDir = "";
	private String outLib = "";
	private String outDS = "";
	
	private static final Logger logger = Logger.getLogger(LogisticTransformationCodeGenerator.class);

	/**
	 * The casts require the concrete impl classes behind the interfaces; any other implementation
	 * fails here with a ClassCastException.
	 */
	public LogisticTransformationCodeGenerator(LogisticTransformationImpl logisticTransformationImpl) throws TransformationException {
		this.logisticTransformationImpl = logisticTransformationImpl;
		this.compositeTransformationImpl = (CompositeTransformationImpl) logisticTransformationImpl.getCompositeTransformation();
		this.unitSelectionImpl = (UnitSelectionImpl) compositeTransformationImpl.getUnitSelection();
	}
	
	/**
	 * Assumes getVARNames returns a non-null array, because Arrays.asList below needs one;
	 * LogisticTransformationImpl.getCode only creates this generator when the array is non-empty.
	 */
	private void initializeParameters() throws CodeGeneratorException {
		try {
			//Options from the project variable specification
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();
			
			VariableSpecification vs = compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			
			timeIDName = vs.getTimeID().getName();
			timeIntervalName = vs.getTimeID().getTimeIntervalName();
			
			String[] analysisVariableNames = vs.getAnalysisVariableNames();
			
			//remove those variables which already used
			ArrayList<String> vars = new ArrayList<String>(Arrays.asList(varNames));
			ArrayList<String> avars = new ArrayList<String>(Arrays.asList(analysisVariableNames));
			// removeAll drops every occurrence of a used name, for example analysis [sales, price,
			// qty] minus vars [price] gives [sales, qty].
			avars.removeAll(vars);
			unusedAnalysisVariableNames = avars.toArray(new String[]{});
			
			if(unitSelectionImpl != null) {
				//Options from the unit selection
				inLib = unitSelectionImpl.getTransformedDataLibName();
				inDS = unitSelectionImpl.getTransformedDataSetName();
				inputUniqueID = unitSelectionImpl.getSourceUniqueID();
		
				//Other options 
				outDir = logisticTransformationImpl.getResultDirectory(this.inputUniqueID);
				outLib = logisticTransformationImpl.getTransformationPerUSLibName();
				// The output data set name is fixed, so each unit selection writes to the same
				// member inside its own output library.
				outDS = "data";
				
				//We use TimeSeries Preparation options timeinterval
				TimeSeriesPreparationOptions hOptions = unitSelectionImpl.getHierarchyLevel().getHierarchy().openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				// The hierarchy's preparation interval takes priority over the project's time ID
				// interval taken above.
				if(timeIntervalFromOptions!= null) { //if it is null, let's use what is in the project
					timeIntervalName = timeIntervalFromOptions.getName();
				}
			}

		} catch (HierarchyException e) {
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (TransformationException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		} catch (UnitSelectionException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		} catch (TSXProjectException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		} catch (VariableSpecificationException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		}
	}
	
	private void printParameters() {
		logger.info(Arrays.toString(this.byVarNames));
		logger.info(Arrays.toString(this.varNames));
		logger.info(timeIDName);
		logger.info(timeIntervalName);
		logger.info(inLib);
		logger.info(inDS);
		logger.info(inputUniqueID);
		logger.info(outDir);
		logger.info(outLib);
		logger.info(outDS);
	}

	@Override
	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		
		initializeParameters();
		
		try {
			// Libname statements are written only when there is a unit selection to supply the
			// output library and directory.
			if(unitSelectionImpl != null) {
				//LIBNAME #LIBREF# CLEAR;
				sb.append("libname ").append(this.outLib).append(" clear;\n");
				
				//recalculate the outDir into Relative form 
				try {	
					String projectLocation=PathUtility.clipOptionalSlash(compositeTransformationImpl.getTransformationManager().getProject().getProjectLocation());
					// String.replace swaps every literal occurrence of the project path for the
					// macro reference, e.g. outDir "/p/proj/ts/u1" with projectLocation "/p/proj"
					// becomes "&TSS_PROJECTDIR/ts/u1".
					String libnameRelative = this.outDir.replace(projectLocation, "&TSS_PROJECTDIR");
					sb.append("libname ").append(this.outLib).append(" \"").append(libnameRelative).append("\";\n");
				} catch (TransformationException e) {
					throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.",e);
				}
			}
			
			// Logs the collected parameters at info level on each call; the unused analysis
			// variables are not included.
			printParameters();
			
			TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();
			
			//options
			TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
			tsOptionsCG.setDATAOption(this.inLib, this.inDS);
			tsOptionsCG.setOUTOption(this.outLib, this.outDS);	
			tsCG.setOptions(tsOptionsCG);
			
			//data specs
			tsCG.setBYVariables(byVarNames);
			IDCodeGenerator idCG = new IDCodeGeneratorImpl();
			idCG.setID(timeIDName);
			idCG.setINTERVAL(timeIntervalName);
			tsCG.setID(idCG);
			
			//var specs
			VariableCodeGenerator[] varsCG = new VariableCodeGenerator[varNames.length+unusedAnalysisVariableNames.length];
			for(int i=0; i<varNames.length; i++) {
				varsCG[i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				options.setTRANSFORMOption(VariableOptionsCodeGenerator.TRANSFORM.LOGISTIC);
				varsCG[i].addVar(varNames[i], options);
			}
			for(int i=0; i<unusedAnalysisVariableNames.length; i++) {
				// Offset by varNames.length so that these entries start right after the
				// transformed ones.
				varsCG[varNames.length+i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				// The options are left at their defaults, so no TRANSFORM option is set for these
				// variables.
				varsCG[varNames.length+i].addVar(unusedAnalysisVariableNames[i], options);
			}
			tsCG.setVAR(varsCG);

			sb.append(tsCG.getCode());
			
		} catch (TimeSeriesException e) {
			throw new CodeGeneratorException("Cannot generate Logistic Transformation code.", e);
		}

		return sb.toString();
	}


	
}
