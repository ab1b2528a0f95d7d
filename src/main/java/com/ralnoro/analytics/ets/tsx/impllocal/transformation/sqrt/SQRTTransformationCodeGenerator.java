/*
 * Builds the SAS code that applies a square-root transform to the selected variables of a
 * composite transformation. getCode first calls initializeParameters, which fills the fields from
 * the composite transformation, the project's variable specification and, when one exists, the
 * unit selection and its hierarchy options. It then optionally reassigns the output libname and
 * feeds those fields into time-series, ID and variable code generators. The fields are filled
 * again on every getCode call, so one instance reflects the project state at the time of each
 * call.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sqrt;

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
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Generates the code that performs transformations on the selected variables
 */
public class SQRTTransformationCodeGenerator implements CodeGenerator
{
	/**
	 * Owning transformation; it supplies the result directory and the output libname name.
	 */
	private SQRTTransformationImpl sqrtTransformationImpl = null;
	/**
	 * Taken from the owning transformation in the constructor; it supplies the BY and VAR names
	 * and, through its manager, the project.
	 */
	private CompositeTransformationImpl compositeTransformationImpl = null;
	/**
	 * Can be null; every unit-selection-dependent field and the libname reassignment are skipped
	 * in that case.
	 */
	private UnitSelectionImpl unitSelectionImpl = null;
	
	//parameters
	private String[] byVarNames = null;
	/**
	 * Variables that receive the SQRT transform; must be non-null when initializeParameters runs.
	 */
	private String[] varNames = null;
	/**
	 * Analysis variables that are not transformed; they are still listed so they pass through to
	 * the output unchanged.
	 */
	private String[] unusedAnalysisVariableNames =null;
	
	/**
	 * Stays empty until initializeParameters reads the time ID from the variable specification.
	 */
	private String timeIDName = "";
	private String timeIntervalName = "";
	
	/**
	 * Input and output locations stay empty strings when there is no unit selection.
	 */
	private String inLib = "";
	private String inDS = "";
	/**
	 * Identifies the source data and is used to choose the result directory.
	 */
	private UUID inputUniqueID = null;
	private String outDir= "";
	private String outLib = "";
	private String outDS = "";

	
	/**
	 * Shared by all instances; used only to trace the resolved parameters.
	 */
	private static final Logger logger = Logger.getLogger(SQRTTransformationCodeGenerator.class);
	
	/**
	 * Constructor
	 * @param sqrtTransformationImpl 
	 */
	public SQRTTransformationCodeGenerator(SQRTTransformationImpl sqrtTransformationImpl) throws TransformationException

	{
		super();
		
		this.sqrtTransformationImpl = sqrtTransformationImpl;
		// The casts require the owning transformation to return the local implementation classes;
		// any other implementation fails here with a ClassCastException.
		this.compositeTransformationImpl = (CompositeTransformationImpl)sqrtTransformationImpl.getCompositeTransformation();
		this.unitSelectionImpl = (UnitSelectionImpl)compositeTransformationImpl.getUnitSelection();
	}
	
	
	/**
	 * Maps each checked exception from the project, hierarchy and selection lookups to a
	 * CodeGeneratorException so getCode declares a single failure type.
	 */
	private void initializeParameters() throws CodeGeneratorException
	{
		
		try
		{
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();
		
			VariableSpecification vs = compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			timeIDName =vs.getTimeID().getName();
			timeIntervalName = vs.getTimeID().getTimeIntervalName();
			String[] analysisVariableNames = vs.getAnalysisVariableNames();
			
			ArrayList<String> vars  =  new ArrayList<String>(Arrays.asList(varNames));
			ArrayList<String> avars  =  new ArrayList<String>(Arrays.asList(analysisVariableNames));
			
			// removeAll drops every occurrence of each transformed name. Example: analysis
			// variables [A, B, C] with VAR [B] gives unused [A, C].
			avars.removeAll(vars);// remove the variables that being transformed
			unusedAnalysisVariableNames = avars.toArray(new String[0]);
			
			// Only a unit selection supplies input and output locations and a hierarchy-specific
			// time interval.
			if (unitSelectionImpl != null)
			{
				//input libname
				inLib = unitSelectionImpl.getTransformedDataLibName();
				
				//input dataset
				inDS = unitSelectionImpl.getTransformedDataSetName();
				
				// Read before getResultDirectory, which takes this ID.
				inputUniqueID = unitSelectionImpl.getSourceUniqueID();
							
				//output directory
				outDir = sqrtTransformationImpl.getResultDirectory(inputUniqueID);
				
				//output libname
				outLib = sqrtTransformationImpl.getTransformationPerUSLibName();
				
				//output DS
				outDS = "data";
				
				// The hierarchy's preparation options can override the interval from the variable
				// specification.
				TimeSeriesPreparationOptions hOptions = unitSelectionImpl.getHierarchyLevel().getHierarchy().openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				
				// With no interval in the options, the name taken from the time ID is kept.
				if (timeIntervalFromOptions != null)
				{
					//use the interval from the options file
					timeIntervalName = timeIntervalFromOptions.getName();
				}
			}
			
		}
		catch (HierarchyException e) 
		{
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);

		}
		catch (TransformationException e) 
		{
			throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", e);
		}
		catch (UnitSelectionException e) 
		{
			throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", e);

		}
		catch (TSXProjectException e) 
		{
			throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", e);

		} catch (VariableSpecificationException e) 
		{
			throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", e);

		} catch (TimeIntervalException e) 
		{
			throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", e);

		}
	}
	
	/**
	 * Logs each resolved parameter at info level; the unused analysis variables are not logged.
	 */
	private void printParameters()
	{
		logger.info(Arrays.toString(byVarNames));
		logger.info(Arrays.toString(varNames));
		
		logger.info(timeIDName);
		logger.info(timeIntervalName);
		
		logger.info(inLib);
		logger.info(inDS);
		logger.info(inputUniqueID);
		logger.info(outDir);
		logger.info(outLib);
		logger.info(outDS);
	}
/* (non-Javadoc)
 * @see com.ralnoro.analytics.ets.tsx.code.CodeGenerator#getCode()
 */
@Override
public String getCode()  throws CodeGeneratorException
{
	StringBuilder sb = new StringBuilder();
	
	// Runs outside the try block because it already throws CodeGeneratorException.
	initializeParameters();
	
	try {

	
	
		// The libname is cleared and then pointed at the result directory, so the OUT data set is
		// written under the directory for this input ID.
		if (unitSelectionImpl != null)
		{
			//reassign the output libname to the result directory
			sb.append("libname ").append(outLib).append(" clear;\n");
			sb.append("libname ").append(outLib).append(" '").append(outDir).append("';\n");
		}
		
		printParameters();
		
		TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();
		TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
		// DATA reads from the unit selection's transformed data and OUT writes to the fixed data
		// set name "data" in the output libname.
		tsOptionsCG.setDATAOption(inLib,inDS);
		tsOptionsCG.setOUTOption(outLib,outDS);
		tsCG.setOptions(tsOptionsCG);
		
		tsCG.setBYVariables(byVarNames);			

		IDCodeGenerator idCG = new IDCodeGeneratorImpl();
		idCG.setID(timeIDName);
		idCG.setINTERVAL(timeIntervalName);
		
		tsCG.setID(idCG);

		// One generator per variable: transformed variables fill the first varNames.length slots
		// and untransformed ones follow.
		VariableCodeGenerator[] varsCG = new VariableCodeGenerator[varNames.length+unusedAnalysisVariableNames.length];

		// Each transformed variable gets its own options object carrying TRANSFORM=SQRT.
		for (int i=0;i<varNames.length;i++)
		{
			varsCG[i] = new VariableCodeGeneratorImpl();
			VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
			options.setTRANSFORMOption(VariableOptionsCodeGenerator.TRANSFORM.SQRT);
	
			varsCG[i].addVar(varNames[i], options);
		}
		
		// These options have no transform set, so the variables are listed without being changed.
		for (int i=0;i<unusedAnalysisVariableNames.length;i++)
		{
			varsCG[varNames.length + i] = new VariableCodeGeneratorImpl();
			VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
	
			varsCG[varNames.length + i].addVar(unusedAnalysisVariableNames[i], options);
		}
		
		tsCG.setVAR(varsCG);
		
		// Any libname statements come first, followed by the time-series step.
		sb.append(tsCG.getCode());
	}
	catch (TimeSeriesException tse)
	{
		// Errors from the time-series generators are mapped to the same failure type that
		// initializeParameters uses.
		throw new CodeGeneratorException("Cannot generate SQRT Transformation code.", tse);
	}

	return sb.toString();
}


	
}
