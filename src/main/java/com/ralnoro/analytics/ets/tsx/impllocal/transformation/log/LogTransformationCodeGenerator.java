/*
 * Builds the text of a time-series step that applies a log transform to the selected VAR variables
 * and passes the project's other analysis variables through unchanged. The constructor captures
 * the owning transformation, its composite transformation and its unit selection. Each getCode
 * call first runs initializeParameters, which loads variable names, the time ID, the interval, and
 * the library and data set names into fields. getCode then writes libname statements when a unit
 * selection exists. Finally it feeds the fields into the time-series, ID and variable code
 * generators and returns their combined text.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.log;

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

public class LogTransformationCodeGenerator implements CodeGenerator {
    private LogTransformationImpl           logTransformationImpl           = null;
    private CompositeTransformationImpl     compositeTransformationImpl     = null;
    private UnitSelectionImpl               unitSelectionImpl               = null;
    private String[]                        byVarNames                      = null;
    private String[]                        varNames                        = null;
    /**
     * Analysis variables from the variable specification that are not among the VAR names; they
     * are emitted without a transform so they still reach the output data set.
     */
    private String[]                        unusedAnalysisVariableNames     = null;
    /**
     * Starts as the time ID's interval name; initializeParameters replaces it with the hierarchy's
     * preparation interval when that interval is non-null.
     */
    private String                          timeIDName                      = "";
    private String                          timeIntervalName                = "";
    /**
     * The input and output library, data set and directory fields stay empty strings, and
     * inputUniqueID stays null, when there is no unit selection.
     */
    private String                          inLib                           = "";
    private String                          inDS                            = "";
    private UUID                            inputUniqueID                   = null;
    private String                          outDir                          = "";
    private String                          outLib                          = "";
    private String                          outDS                           = "";

    private static final Logger logger = Logger.getLogger(LogTransformationCodeGenerator.class);

    /**
     * Casts the composite transformation and its unit selection to their local implementation
     * types, so any other implementation makes construction fail with a ClassCastException; a null
     * unit selection is kept and checked later.
     */
    public LogTransformationCodeGenerator(LogTransformationImpl logTransformationImpl) throws TransformationException {
        this.logTransformationImpl = logTransformationImpl;
        this.compositeTransformationImpl = (CompositeTransformationImpl)logTransformationImpl.getCompositeTransformation();
        this.unitSelectionImpl = (UnitSelectionImpl)this.compositeTransformationImpl.getUnitSelection();
    }
    
    /**
     * Refreshes every field from the current project state; getCode calls it first on each run, so
     * later changes to the specification or selection are picked up without a new instance.
     */
    private void initializeParameters() throws CodeGeneratorException {
        try {
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();
			VariableSpecification vs = compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			this.timeIDName = vs.getTimeID().getName();
			this.timeIntervalName = vs.getTimeID().getTimeIntervalName();
			
			String[] analysisVariableNames = vs.getAnalysisVariableNames();
			// Arrays.asList needs a non-null array; LogTransformationImpl.getCode only creates
			// this generator after checking that getVARNames is non-empty.
			ArrayList<String> vars = new ArrayList<String>(Arrays.asList(this.varNames));
			ArrayList<String> avars = new ArrayList<String>(Arrays.asList(analysisVariableNames));
			// removeAll drops every occurrence of each VAR name and keeps the rest in order, e.g.
			// analysis variables [a, b, c] with VAR names [b] leave [a, c].
			avars.removeAll(vars);
			this.unusedAnalysisVariableNames = avars.toArray(new String[0]);
			
			if (this.unitSelectionImpl != null) {
				inLib = unitSelectionImpl.getTransformedDataLibName();
				inDS = unitSelectionImpl.getTransformedDataSetName();
				inputUniqueID = this.unitSelectionImpl.getSourceUniqueID();
				outDir = this.logTransformationImpl.getResultDirectory(inputUniqueID);
				outLib = this.logTransformationImpl.getTransformationPerUSLibName();
				// The output data set is always named data inside the per-unit-selection library.
				outDS = "data";

	            TimeSeriesPreparationOptions hOptions = unitSelectionImpl.getHierarchyLevel().getHierarchy().openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				
				// Only a non-null interval from the hierarchy's preparation options overrides the
				// one taken from the time ID.
				if (timeIntervalFromOptions != null) {
					timeIntervalName = timeIntervalFromOptions.getName();
				}
			}
        } catch (HierarchyException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
    	} catch (TransformationException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
    	} catch (UnitSelectionException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (TSXProjectException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (VariableSpecificationException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (TimeIntervalException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
    }
    
    /**
     * Logs each parameter at info level on its own line, in field order, as a trace of what the
     * generated code will use; the unused analysis variables are not logged.
     */
    private void printParameters() {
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

    /**
     * Returns any libname statements followed by one time-series step built from the fields set by
     * initializeParameters.
     */
    @Override
    public String getCode() throws CodeGeneratorException {
        StringBuilder   sb = new StringBuilder();
        
        initializeParameters();
        
        try {
            // Output library statements are written only with a unit selection: first a clear of
            // any current assignment, then a new assignment to the result directory.
            if (this.unitSelectionImpl != null) {
    			// Reassign the output library relative to the project directory
	            sb.append("libname ").append(outLib).append(" clear;\n");
				try {
					String projectLocation = 
						PathUtility.clipOptionalSlash(compositeTransformationImpl.getTransformationManager().getProject().getProjectLocation());

					// String.replace swaps every occurrence of the clipped project location for
					// the &TSS_PROJECTDIR reference, e.g. outDir /proj/results/u1 with location
					// /proj gives &TSS_PROJECTDIR/results/u1; a directory outside the project
					// stays as it is.
					String libnameRelative = outDir.replace(projectLocation, "&TSS_PROJECTDIR");

					sb.append("libname ").append(outLib).append(" \"").append(libnameRelative).append("\";\n");
				} catch (TransformationException e) {
		            throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
				}
            }

        	printParameters();
			TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();
			TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
	        // DATA reads the unit selection's transformed data set and OUT writes to outLib.data;
	        // without a unit selection both receive empty names.
	        tsOptionsCG.setDATAOption(inLib, inDS);
	        tsOptionsCG.setOUTOption(outLib, outDS);
			tsCG.setOptions(tsOptionsCG);
			tsCG.setBYVariables(byVarNames);
			IDCodeGenerator idCG = new IDCodeGeneratorImpl();
	        idCG.setID(timeIDName);
	        idCG.setINTERVAL(timeIntervalName);
	        tsCG.setID(idCG);
	        
	        // The first varNames.length slots hold the log-transformed VAR variables and the rest
	        // hold the untouched analysis variables, e.g. two VAR names and one unused variable
	        // give three slots, with index 2 left without a transform.
	        VariableCodeGenerator[] varsCG = new VariableCodeGenerator[varNames.length + unusedAnalysisVariableNames.length];
            for (int i=0; i<varNames.length; i++) {
            	varsCG[i] = new VariableCodeGeneratorImpl();
        		VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
        		// LOG is the only option set on these variables.
        		options.setTRANSFORMOption(VariableOptionsCodeGenerator.TRANSFORM.LOG);
            	varsCG[i].addVar(varNames[i], options);
            }
            
            for (int i=0; i<unusedAnalysisVariableNames.length; i++) {
            	varsCG[varNames.length + i] = new VariableCodeGeneratorImpl();
        		// Options are left at their defaults, so these variables are carried through
        		// without a transform.
        		VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
            	varsCG[varNames.length + i].addVar(unusedAnalysisVariableNames[i], options);
            }
             
			tsCG.setVAR(varsCG);
	        // The time-series generator's output follows any libname lines already in the buffer.
	        sb.append(tsCG.getCode());
        } catch (TimeSeriesException e) {
            throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
        } 

        return sb.toString();
    }
}
