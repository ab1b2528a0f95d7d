/*
 * Builds SAS code for an SDIF transformation. getCode first calls initializeParameters, which
 * copies BY names, VAR names, the time ID, the interval and, when a unit selection exists, the
 * input and output library and data set names into fields. It takes these from the composite
 * transformation, its project and its hierarchy. getCode then passes those fields to the
 * time-series, options, ID and variable code generators and returns their joined text. Each
 * getCode call rewrites the fields. In per-unit-selection mode, libname statements are placed
 * ahead of the procedure code.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.sdif;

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

/**
 * Code generator creating SAS code for the SDIF transformation. 
 * 
 */
public class SDIFTransformationCodeGenerator implements
		CodeGenerator {	
	
    /**
     * Set once in the constructor; the other fields are refilled from these three by
     * initializeParameters on every getCode call.
     */
    private SDIFTransformationImpl sdifTransformationImpl = null;
    private CompositeTransformationImpl compositeTransformationImpl = null;
    /**
     * May be null, and that choice selects the mode. When null, the input and output names below
     * keep their empty-string defaults and no libname lines are written.
     */
    private UnitSelectionImpl unitSelectionImpl = null;
	private String[] byVarNames = null;
	private String[] varNames = null;
	private String timeIDName = "";
	private String timeIntervalName = "";
	private String inLib = "";
	private String inDS = "";
	private UUID inputUniqueID = null;
	private String outDir = "";
	private String outLib = "";
	private String outDS = "";

	private static final Logger logger = Logger.getLogger(SDIFTransformationCodeGenerator.class);

	/**
	 * Constructs {@link SDIFTransformationCodeGenerator}.
	 * @param sdifTransformationImpl the SDIF transformation for which code is generated
	 * @throws TransformationException
	 */
	public SDIFTransformationCodeGenerator(SDIFTransformationImpl sdifTransformationImpl) throws TransformationException {
		// The casts require the concrete impl classes; any other implementation of the composite
		// transformation or unit selection fails here with a ClassCastException.
		this.sdifTransformationImpl = sdifTransformationImpl;
		this.compositeTransformationImpl = (CompositeTransformationImpl) sdifTransformationImpl.getCompositeTransformation();
	    this.unitSelectionImpl = (UnitSelectionImpl) compositeTransformationImpl.getUnitSelection();
	}

	/**
	 * Must run before any use of the fields. Each checked exception from the project, hierarchy or
	 * interval lookups is wrapped in a CodeGeneratorException.
	 */
	private void initializeParameters() throws CodeGeneratorException {
		try {
			this.byVarNames = compositeTransformationImpl.getByVariableNames();
			this.varNames = compositeTransformationImpl.getVARNames();
			VariableSpecification vs = compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			this.timeIDName = vs.getTimeID().getName();
			this.timeIntervalName = vs.getTimeID().getTimeIntervalName();
			String[] analysisVariableNames = vs.getAnalysisVariableNames();
			// Copies into ArrayLists because removeAll is not supported on the fixed-size lists
			// from Arrays.asList. For example, analysis variables [A, B, C] with VAR names [B]
			// leave unused names [A, C].
			ArrayList<String> vars =  new ArrayList<String>(Arrays.asList(this.varNames));
			ArrayList<String> avars =  new ArrayList<String>(Arrays.asList(analysisVariableNames));
			avars.removeAll(vars);
			this.unusedAnalysisVariableNames = avars.toArray(new String[0]);
		    if (unitSelectionImpl != null) {
		      	this.inLib = unitSelectionImpl.getTransformedDataLibName();
		      	this.inDS = unitSelectionImpl.getTransformedDataSetName();
		      	this.inputUniqueID = unitSelectionImpl.getSourceUniqueID();
		    	// The result directory is keyed by the unit selection's source ID, so each unit
		    	// selection writes to its own directory.
		    	this.outDir = sdifTransformationImpl.getResultDirectory(this.inputUniqueID);
		      	this.outLib = sdifTransformationImpl.getTransformationPerUSLibName();
		       	this.outDS = "data";
		       	// the hierarchy's preparation options override the time interval when set
		       	final TimeSeriesPreparationOptions hOptions = unitSelectionImpl
						.getHierarchyLevel().getHierarchy()
						.openTimeSeriesPreparationOptions();
				// If the options carry a non-null interval, its name replaces the one from the
				// variable specification; otherwise the variable specification's interval is kept.
				final TimeInterval timeIntervalFromOptions = hOptions
						.getTimeInterval();
				if (timeIntervalFromOptions != null) {
					this.timeIntervalName = timeIntervalFromOptions.getName();
				}		      	
		    } 			 
		} catch (HierarchyException e) {
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (TransformationException e) {
			throw new CodeGeneratorException("Cannot generate SDIF Transformation code.", e);
		} catch (UnitSelectionException e) {
			throw new CodeGeneratorException("Cannot generate SDIF Transformation code.", e);
		} catch (TSXProjectException e) {
			throw new CodeGeneratorException("Cannot generate SDIF Transformation code.", e);
		} catch (VariableSpecificationException e) {
			throw new CodeGeneratorException("Cannot generate SDIF Transformation code.", e);
		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException("Cannot generate SDIF Transformation code.", e);
		}
	}
	
	/**
	 * Logs each parameter on its own info line, for tracing what the generated code was built
	 * from.
	 */
	private void printParameters() {
		logger.info(Arrays.toString(this.byVarNames));
		logger.info(Arrays.toString(this.varNames));
		logger.info(this.timeIDName);
		logger.info(this.timeIntervalName);
		logger.info(this.inLib);
		logger.info(this.inDS);
		logger.info(this.inputUniqueID);
		logger.info(this.outDir);
		logger.info(this.outLib);
		logger.info(this.outDS);
	}
	
	/**
	 * Variables from the analysis set that are not transformed; they are still listed in the VAR
	 * statement, but without the SDIF option.
	 */
	private String[] unusedAnalysisVariableNames = null;
	
	@Override
	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		initializeParameters();
		try {
		    if (unitSelectionImpl != null) {  // we are in per US mode		    	
		    	// Clears the libref before reassigning it, so the new path replaces any earlier
		    	// assignment of the same name.
		    	sb.append("libname ").append(outLib).append(" clear;\n");
		    	final String projectLocation = PathUtility.clipOptionalSlash(compositeTransformationImpl.getTransformationManager().getProject().getProjectLocation());
		    	// Replaces the project location with the &TSS_PROJECTDIR macro reference so the
		    	// libname path stays relative to the project. For example, outDir /p/proj/t/x with
		    	// location /p/proj becomes &TSS_PROJECTDIR/t/x.
		    	final String libnameRelative = outDir.replace(projectLocation, "&TSS_PROJECTDIR");
		    	sb.append("libname ").append(outLib).append(" \"").append(libnameRelative).append("\";\n");
		    }
			printParameters();
			TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();		
			TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
			tsOptionsCG.setDATAOption(this.inLib, this.inDS);
			tsOptionsCG.setOUTOption(this.outLib, this.outDS);
			tsCG.setOptions(tsOptionsCG);
			tsCG.setBYVariables(this.byVarNames);
			IDCodeGenerator idCG = new IDCodeGeneratorImpl();
			idCG.setID(this.timeIDName);			
			idCG.setINTERVAL(this.timeIntervalName);						
			tsCG.setID(idCG);			
			// One slot per transformed variable followed by one per unused analysis variable. With
			// VAR names [B] and unused names [A, C], the array has 3 entries: B first, then A and
			// C.
			VariableCodeGenerator[] varsCG = new VariableCodeGenerator[this.varNames.length + this.unusedAnalysisVariableNames.length];			
			for (int i = 0; i < this.varNames.length; i++) {
				varsCG[i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				// Every transformed variable gets the same periods array from the transformation's
				// specification.
				options.setSDIFOption(this.sdifTransformationImpl.getPeriods());
				varsCG[i].addVar(this.varNames[i], options);
			}
			for (int i = 0; i < this.unusedAnalysisVariableNames.length; i++) {
				varsCG[this.varNames.length + i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				// An empty options object, so the variable passes through unchanged in the output
				// data set.
				varsCG[this.varNames.length + i].addVar(this.unusedAnalysisVariableNames[i], options);
			}
			tsCG.setVAR(varsCG);
			sb.append(tsCG.getCode());			
		}
		catch(TimeSeriesException e) {
			throw new CodeGeneratorException("Cannot generate code.", e);
		}
		catch(TransformationException e) {
			throw new CodeGeneratorException("Cannot generate code.", e);
		}
		return sb.toString();
	}	
}
