/*
 * Turns a scale transformation into SAS code text: it gathers the by-variables and variable names
 * from the parent composite transformation, the time ID from the project's variable specification,
 * and the input and output locations from the unit selection. It then emits a PROC EXPAND step
 * with one CONVERT per variable that applies scale(min max). The constructor captures the model
 * objects once. Each getCode call first refreshes every parameter field through
 * initializeParameters, so the text reflects the current model state. When there is no unit
 * selection, the location fields keep their empty defaults and no libname lines are written.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale;

import com.ralnoro.analytics.ets.tsx.code.CodeGenerator;
import com.ralnoro.analytics.ets.tsx.code.CodeGeneratorException;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelectionException;
import com.ralnoro.analytics.ets.tsx.impllocal.hierarchy.selection.UnitSelectionImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.transformation.CompositeTransformationImpl;
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.transformation.TransformationException;
import com.ralnoro.analytics.ets.tsx.varspec.TimeSeriesPreparationOptions;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecification;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Holds no state of its own beyond what the constructor captures and initializeParameters
 * refreshes, so one instance can regenerate code repeatedly.
 */
public class ScaleTransformationCodeGenerator implements CodeGenerator {
	
	/**
	 * These four references are fixed at construction; the specification is the same object the
	 * transformation edits, so min and max changes show up in later getCode calls.
	 */
	private ScaleTransformationImpl scaleTransformationImpl = null;
	private CompositeTransformationImpl compositeTransformationImpl = null;
	private UnitSelectionImpl unitSelectionImpl = null;
    private ScaleTransformationSpecification specification = null;
	
	/**
	 * Working parameters rewritten by initializeParameters on every getCode call; the empty
	 * strings and nulls are what remain when a lookup is skipped.
	 */
	private String[] byVarNames = null;
	private String[] varNames = null;
	private String  timeIDName = "";
	private String timeIntervalName = "";
	private String inLib = "";
	private String inDS = "";
	private UUID inputUniqueID = null;
	private String outDir = "";
	private String outLib = "";
	private String outDS = "";
	
	private static final Logger 	logger 	= Logger.getLogger(ScaleTransformationCodeGenerator.class);
	
	/**
	 * The casts assume the parent and its unit selection are the local implementation classes and
	 * fail with ClassCastException otherwise; a null unit selection passes through and is handled
	 * in getCode.
	 */
	public ScaleTransformationCodeGenerator(ScaleTransformationImpl scaleTransformationImpl) throws TransformationException{
		this.scaleTransformationImpl = scaleTransformationImpl;
		// get the UnitSelection from the parent CompositeTransformation
		this.compositeTransformationImpl = ((CompositeTransformationImpl)scaleTransformationImpl.getCompositeTransformation());
        this.unitSelectionImpl = ((UnitSelectionImpl)compositeTransformationImpl.getUnitSelection());
        this.specification = scaleTransformationImpl.getSpecification();
	}

	
	/**
	 * Reads by-variables, variables, time ID and interval from the project, then, only with a unit
	 * selection, the input dataset, an output directory keyed by the source unique ID, and the
	 * output library.
	 */
	private void initializeParameters() throws CodeGeneratorException{
		try{
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();
			VariableSpecification vs = compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			timeIDName = vs.getTimeID().getName();
			timeIntervalName = vs.getTimeID().getTimeIntervalName();
			vs.getAnalysisVariableNames();
			
			if(unitSelectionImpl != null){
				inLib = unitSelectionImpl.getTransformedDataLibName();
				inDS = unitSelectionImpl.getTransformedDataSetName();
				inputUniqueID = unitSelectionImpl.getSourceUniqueID();
				outDir = scaleTransformationImpl.getResultDirectory(inputUniqueID);
				outLib = scaleTransformationImpl.getTransformationPerUSLibName();
				// The output dataset name is always the literal "data", so the output is written
				// to outLib.data.
				outDS = "data";
				
				TimeSeriesPreparationOptions hOptions =
						unitSelectionImpl.getHierarchyLevel().getHierarchy().openTimeSeriesPreparationOptions();
				
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				// A time interval from the hierarchy's preparation options replaces the one from
				// the variable specification, but only when the options define one.
				if(timeIntervalFromOptions != null){
					timeIntervalName = timeIntervalFromOptions.getName();
				}							
			}
			
		}
		catch(HierarchyException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch(TransformationException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch(UnitSelectionException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch(TSXProjectException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch(VariableSpecificationException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch(TimeIntervalException e){
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
	}
	
	/**
	 * Logs each parameter at info level, one entry per value, with no labels.
	 */
	private void printParameters(){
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
		
	@Override
	public String getCode() throws CodeGeneratorException{
		StringBuilder sb = new StringBuilder();
		
		// Must run before anything below, because all the appended names come from the fields it
		// fills.
		this.initializeParameters();
		
		if(unitSelectionImpl != null){
			// Clearing the libref first lets the following statement reassign it to the current
			// output directory.
			sb.append("libname ").append(outLib).append(" clear;\n");
			try{
			    String projectLocation = PathUtility.clipOptionalSlash(compositeTransformationImpl.getTransformationManager().getProject().getProjectLocation());	

			    // Every occurrence of the project location is replaced by the macro reference,
			    // e.g. outDir "/p/proj/ts/u1" with location "/p/proj" becomes
			    // "&TSS_PROJECTDIR/ts/u1".
			    String libnameRelative = outDir.replace(projectLocation, "&TSS_PROJECTDIR");
			    sb.append("libname ").append(outLib).append(" \"").append(libnameRelative).append("\";\n");
			}
			catch(TransformationException e){
				throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
			}
		}
		
		this.printParameters();
		sb.append("proc expand data=").append(inLib).append(".").append(inDS);
		sb.append(" out=").append(outLib).append(".").append(outDS).append(";\n");
		// A BY statement is written only for a non-empty list, e.g. {"region","store"} gives "by
		// region store;".
		if(byVarNames != null && byVarNames.length > 0){
			sb.append("by");
			for(int i = 0; i < byVarNames.length; i++){			  
			  sb.append(" ");
			  sb.append(byVarNames[i]);
			}
			sb.append(";\n");
		}

		sb.append("id ").append(timeIDName).append(";\n");
		// varNames must not be null here; ScaleTransformationImpl only builds this generator when
		// the list is non-empty. Each variable gets its own CONVERT line with the same min and
		// max.
		for(int i = 0; i < varNames.length; i++){
			sb.append("convert ").append(varNames[i]).append(" /transform=(scale(");
			sb.append(specification.getMin()).append(" ").append(specification.getMax());
			sb.append("));\n");
		}
		
		sb.append("run;\n");
		return sb.toString();
	}
}
