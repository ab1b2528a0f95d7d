/*
 * Builds SAS text that re-points an output library and runs a TIMESERIES procedure, applying the
 * Box-Cox transform with the transformation's lambda to the composite transformation's variables.
 * Other analysis variables are passed through untransformed. The constructor caches the
 * transformation, its composite parent and the parent's unit selection. Each getCode call first
 * runs initializeParameters, which refills the fields from the composite, the project's variable
 * specification and the unit selection, and then feeds them into the TIMESERIES generator objects.
 * When the unit selection is null, the library and data set fields keep their empty initial values
 * and no libname statements are emitted.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.boxcox;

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
 * Generator of code for the Box-Cox transformation
 * 
 */
public class BoxCoxTransformationCodeGenerator implements CodeGenerator {
	private BoxCoxTransformationImpl boxCoxTransformationImpl = null;
	private CompositeTransformationImpl compositeTransformationImpl = null;
	private UnitSelectionImpl unitSelectionImpl = null;

	/**
	 * Filled by initializeParameters, so these stay null until getCode has run once.
	 */
	private String[] byVarNames = null;
	private String[] varNames = null;
	/**
	 * Project analysis variables not listed in varNames; they are emitted as VAR entries without a
	 * transform.
	 */
	private String[] unusedAnalysisVariableNames = null;
	private String timeIDName = "";
	private String timeIntervalName = "";

	/**
	 * Stay empty unless a unit selection exists.
	 */
	private String inLib = "";
	private String inDS = "";
	private UUID inputUniqueID = null;

	private String outDir = "";
	private String outLib = "";
	private String outDS = "";

	private static final Logger logger = Logger
	        .getLogger(BoxCoxTransformationCodeGenerator.class);

	public BoxCoxTransformationCodeGenerator(
	        BoxCoxTransformationImpl boxCoxTransformationImpl)
	        throws TransformationException {
		this.boxCoxTransformationImpl = boxCoxTransformationImpl;
		// Both casts require the concrete local implementations; any other parent or unit
		// selection type fails with ClassCastException here, while a null unit selection is
		// allowed.
		this.compositeTransformationImpl = (CompositeTransformationImpl) boxCoxTransformationImpl
		        .getCompositeTransformation();
		this.unitSelectionImpl = (UnitSelectionImpl) compositeTransformationImpl
		        .getUnitSelection();
	}

	/**
	 * Reads the current state each time, so a later getCode reflects changes made since the
	 * previous one.
	 */
	private void initializeParameters() throws CodeGeneratorException {
		try {
			// Input variable names and by-variable names
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();

			// Unused analysis variables
			VariableSpecification vs = compositeTransformationImpl
			        .getTransformationManager().getProject()
			        .getVariableSpecification();

			timeIDName = vs.getTimeID().getName();
			timeIntervalName = vs.getTimeID().getTimeIntervalName();
			String[] analysisVariableNames = vs.getAnalysisVariableNames();

			ArrayList<String> vars = new ArrayList<String>(
			        Arrays.asList(varNames));
			ArrayList<String> avars = new ArrayList<String>(
			        Arrays.asList(analysisVariableNames));
			// removeAll drops every matching name and keeps the analysis order: analysis variables
			// [A, B, C] with varNames [B] give unused [A, C].
			avars.removeAll(vars);
			unusedAnalysisVariableNames = avars.toArray(new String[0]);

			if (unitSelectionImpl != null) {
				// Input and output locations for the unit selection
				inLib = unitSelectionImpl.getTransformedDataLibName();
				inDS = unitSelectionImpl.getTransformedDataSetName();
				inputUniqueID = unitSelectionImpl.getSourceUniqueID();
				// The output directory is keyed by the unit selection's source unique ID, so each
				// source gets its own result location.
				outDir = boxCoxTransformationImpl
				        .getResultDirectory(inputUniqueID);
				outLib = boxCoxTransformationImpl
				        .getTransformationPerUSLibName();
				// The output data set name is fixed, so each run replaces the previous output in
				// that library.
				outDS = "data";

				TimeSeriesPreparationOptions hOptions = unitSelectionImpl
				        .getHierarchyLevel().getHierarchy()
				        .openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions
				        .getTimeInterval();
				// The hierarchy's preparation interval overrides the variable specification's
				// interval only when one is set.
				if (timeIntervalFromOptions != null) {
					timeIntervalName = timeIntervalFromOptions.getName();
				}
			}
		} catch (HierarchyException e) {
			// Each checked exception from the lookups is wrapped with its cause, so callers handle
			// only CodeGeneratorException.
			throw new CodeGeneratorException(
			        "Cannot generate Log Transformation code.", e);

		} catch (TransformationException e) {
			throw new CodeGeneratorException(
			        "Cannot generate BoxCox Transformation code.", e);

		} catch (UnitSelectionException e) {
			throw new CodeGeneratorException(
			        "Cannot generate BoxCox Transformation code.", e);

		} catch (TSXProjectException e) {
			throw new CodeGeneratorException(
			        "Cannot generate BoxCox Transformation code.", e);

		} catch (VariableSpecificationException e) {
			throw new CodeGeneratorException(
			        "Cannot generate BoxCox Transformation code.", e);

		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException(
			        "Cannot generate BoxCox Transformation code.", e);
		}
	}

	/**
	 * Logs each collected value on its own info line, without labels.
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

	public String getCode() throws CodeGeneratorException {
		StringBuilder sb = new StringBuilder();
		initializeParameters();

		try {
			if (unitSelectionImpl != null) {
				// The library is cleared before it is reassigned so the libref points only at the
				// new directory.
				sb.append("libname ").append(outLib).append(" clear;\n");
				String projectLocation = PathUtility
				        .clipOptionalSlash(compositeTransformationImpl
				                .getTransformationManager().getProject()
				                .getProjectLocation());
				// Every occurrence of the project location is replaced by the macro reference:
				// outDir "/p/proj/res/1" with project "/p/proj" becomes "&TSS_PROJECTDIR/res/1".
				String libnameRelative = outDir.replace(projectLocation,
				        "&TSS_PROJECTDIR");
				sb.append("libname ").append(outLib).append(" \"")
				        .append(libnameRelative).append("\";\n");
			}

			printParameters();

			// TIMESERIES PROC generator
			TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();

			// TIMESERIES PROC options generator
			TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
			// Reads the unit selection's transformed data set and writes to the per-selection
			// library under the fixed name.
			tsOptionsCG.setDATAOption(inLib, inDS);
			tsOptionsCG.setOUTOption(outLib, outDS);
			tsCG.setOptions(tsOptionsCG);

			// BY variables
			tsCG.setBYVariables(byVarNames);

			// ID variable and its options
			IDCodeGenerator idCG = new IDCodeGeneratorImpl();
			idCG.setID(timeIDName);
			idCG.setINTERVAL(timeIntervalName);
			tsCG.setID(idCG);

			// Variables
			VariableCodeGenerator[] varsCG = new VariableCodeGenerator[varNames.length
			        + unusedAnalysisVariableNames.length];
			// Transformed variables fill the first varNames.length slots; pass-through variables
			// follow at that offset.
			for (int i = 0; i < varNames.length; i++) {
				varsCG[i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				// Lambda is stored on the BOXCOX constant before that same constant is passed as
				// the transform option.
				VariableOptionsCodeGenerator.TRANSFORM t = VariableOptionsCodeGenerator.TRANSFORM.BOXCOX;
				t.setBoxCoxValue(boxCoxTransformationImpl.getLambda());
				options.setTRANSFORMOption(VariableOptionsCodeGenerator.TRANSFORM.BOXCOX);
				varsCG[i].addVar(varNames[i], options);
			}
			// These options carry no transform, so the values are copied unchanged into the
			// output.
			for (int i = 0; i < unusedAnalysisVariableNames.length; i++) {
				varsCG[varNames.length + i] = new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				varsCG[varNames.length + i].addVar(
				        unusedAnalysisVariableNames[i], options);
			}
			tsCG.setVAR(varsCG);

			// Appended after any libname statements, so the library is assigned before the
			// procedure uses it.
			sb.append(tsCG.getCode());
		} catch (TimeSeriesException e) {
			// Both failure types are wrapped with their cause into a CodeGeneratorException.
			throw new CodeGeneratorException("Cannot generate code.", e);

		} catch (TransformationException e) {
			throw new CodeGeneratorException("Cannot generate code.", e);
		}

		return sb.toString();
	}

}
