/*
 * Builds the text of a SAS PROC EXPAND step that replaces each VAR-role variable with its
 * cumulative sum (transform=(cusum)), grouped by the BY variables when there are any and
 * identified by the project's time ID. The constructor only captures the transformation, its
 * composite and its unit selection. Each getCode call first runs initializeParameters, which
 * refreshes every name field from the composite transformation, the project's variable
 * specification and the unit selection. getCode then emits libname statements, the proc step and
 * its by, id and convert statements, reading those fields, so initialization must come before any
 * text is appended.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.cumsum;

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
import com.ralnoro.analytics.timeseries.commons.PathUtility;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;

import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * Generates EXPAND procedure code for CumSum Transformation.
 * 
 * 
 */
public class CumSumTransformationCodeGenerator implements CodeGenerator
{

	private CumSumTransformationImpl cumSumTransformationImpl = null;
	private CompositeTransformationImpl compositeTransformationImpl = null;
	/**
	 * May be null; every use in initializeParameters and getCode checks for null first.
	 */
	private UnitSelectionImpl unitSelectionImpl = null;

	/**
	 * These fields are refilled by initializeParameters on each getCode call. The library,
	 * dataset, directory and ID fields are assigned only in the unit-selection branch, so they
	 * keep their initial values when there is no unit selection.
	 */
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

	private static final Logger logger = Logger.getLogger(CumSumTransformationCodeGenerator.class);

	/**
	 * Constructor.
	 * 
	 * @param cumSumTransformationImpl
	 *            Cumulative Sum Transformation implementation instance
	 * 
	 * @throws TransformationException
	 */
	public CumSumTransformationCodeGenerator(CumSumTransformationImpl cumSumTransformationImpl) throws TransformationException
	{
		this.cumSumTransformationImpl = cumSumTransformationImpl;
		// These casts throw ClassCastException if the composite or its unit selection is some
		// other implementation; the unit selection itself may still be null.
		this.compositeTransformationImpl = (CompositeTransformationImpl) cumSumTransformationImpl.getCompositeTransformation();
		this.unitSelectionImpl = (UnitSelectionImpl) compositeTransformationImpl.getUnitSelection();
	}

	private void initializeParameters() throws CodeGeneratorException
	{
		try
		{

			this.byVarNames = this.compositeTransformationImpl.getByVariableNames();

			this.varNames = this.compositeTransformationImpl.getVARNames();

			// The variable specification supplies the time ID column used by the id statement and
			// a default time interval name.
			VariableSpecification vs = this.compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();

			this.timeIDName = vs.getTimeID().getName();
			this.timeIntervalName = vs.getTimeID().getTimeIntervalName();

			if (this.unitSelectionImpl != null)
			{

				// from Unit Selection
				this.inLib = this.unitSelectionImpl.getTransformedDataLibName();
				this.inDS = this.unitSelectionImpl.getTransformedDataSetName();
				this.inputUniqueID = this.unitSelectionImpl.getSourceUniqueID();
				// The output directory is looked up by the source's unique ID; getCode later
				// rewrites it relative to the project as the path of the output libref.
				this.outDir = this.cumSumTransformationImpl.getResultDirectory(this.inputUniqueID);

				// libnames
				this.outLib = this.cumSumTransformationImpl.getTransformationPerUSLibName();
				// the output dataset is always called "data"
				this.outDS = "data";

				// When the hierarchy's preparation options define a time interval, its name
				// overrides the one taken from the time ID.
				TimeSeriesPreparationOptions hOptions = this.unitSelectionImpl.getHierarchyLevel().getHierarchy()
						.openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();

				if (timeIntervalFromOptions != null)
				{
					// time interval
					this.timeIntervalName = timeIntervalFromOptions.getName();
				}
			}

		}
		catch (HierarchyException e)
		{
			// Each checked exception is rethrown as CodeGeneratorException with the original as
			// cause, so callers handle a single type.
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		}
		catch (TransformationException e)
		{
			throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
		}
		catch (UnitSelectionException e)
		{
			throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
		}
		catch (TSXProjectException e)
		{
			throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
		}
		catch (TimeIntervalException e)
		{
			throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
		}
	}

	/**
	 * Logs each parameter as its own info message, with arrays rendered through Arrays.toString;
	 * getCode calls it after initialization, so the log matches the generated code.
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
	public String getCode() throws CodeGeneratorException
	{
		StringBuilder sb = new StringBuilder();

		initializeParameters();

		// libname definitions
		if (this.unitSelectionImpl != null)
		{
			// Clearing the output libref before reassigning it drops any earlier assignment of
			// that name in the SAS session.
			sb.append("libname ").append(this.outLib).append(" clear;\n");

			try
			{
				String projectLocation = PathUtility.clipOptionalSlash(this.compositeTransformationImpl.getTransformationManager().getProject()
						.getProjectLocation());
				// Every occurrence of the project location becomes the SAS macro reference
				// &TSS_PROJECTDIR, so the code is not tied to one absolute path; for example
				// outDir "/p/proj/t/u1" with project location "/p/proj" gives
				// "&TSS_PROJECTDIR/t/u1".
				String libnameRelative = this.outDir.replace(projectLocation, "&TSS_PROJECTDIR");

				sb.append("libname ").append(this.outLib).append(" \"").append(libnameRelative).append("\";\n");
			}
			catch (TransformationException e)
			{
				throw new CodeGeneratorException("Cannot generate Cumulative Sum Transformation code.", e);
			}
		}

		printParameters();

		// Reads from the unit selection's transformed dataset and writes to the dataset named data
		// in the output libref.
		sb.append("proc expand data=").append(this.inLib).append(".").append(this.inDS);
		sb.append(" out=").append(this.outLib).append(".").append(this.outDS).append(";\n");

		// A null or empty BY array omits the by statement; for {"region","store"} the loop writes
		// "by region store;".
		if (this.byVarNames != null && this.byVarNames.length > 0)
		{
			sb.append("by");
			for (int i = 0; i < this.byVarNames.length; i++)
			{
				sb.append(" ");
				sb.append(this.byVarNames[i]);
			}
			sb.append(";\n");
		}

		sb.append("id ").append(this.timeIDName).append(";\n");

		// varNames must be non-null here; CumSumTransformationImpl.getCode only creates this
		// generator when at least one VAR name exists. Without an output name, each convert
		// statement keeps the variable's name, so {"sales"} yields "convert sales
		// /transform=(cusum);".
		for (int i = 0; i < this.varNames.length; i++)
		{
			sb.append("convert ").append(this.varNames[i]).append(" /transform=(cusum);\n");
		}

		sb.append("run;\n");

		return sb.toString();
	}
}
