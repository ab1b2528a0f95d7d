/*
 * Builds the text of a time-series procedure step that reads the unit selection's transformed data
 * set and applies a DIF option, with this transform's periods, to each variable of the composite
 * transformation. The constructor resolves the composite transformation and its unit selection
 * once; each getCode call first runs initializeParameters, which fills the name fields from the
 * project's variable specification and the unit selection. getCode then writes libname statements
 * and passes those fields to separate generator objects for the data options, BY variables, time
 * ID and VAR list, and appends their combined output. The fields are shared state that only
 * initializeParameters writes, so it must run before anything reads them.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.dif;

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

public class DIFTransformationCodeGenerator implements CodeGenerator{

	/**
	 * These three are set in the constructor; unitSelectionImpl may be null, and then the input,
	 * output and directory fields keep their empty defaults and inputUniqueID stays null.
	 */
	private DIFTransformationImpl difTransformationImpl=null;
	private CompositeTransformationImpl compositeTransformationImpl=null;
	private UnitSelectionImpl unitSelectionImpl=null;
	
	private String[] byVarNames=null;
	private String[] varNames=null;
	/**
	 * Project analysis variables that are not among varNames; they are listed in the VAR statement
	 * without options so they still reach the output data set.
	 */
	private String[] unusedAnalysisVariableNames=null;
	private String timeIDName="";
	/**
	 * Starts as the time ID's interval and is replaced by the hierarchy's interval when one is
	 * set.
	 */
	private String timeIntervalName="";
	
	
	private String inLib="";
	private String inDS="";
	
	private UUID inputUniqueID=null;
	
	
	private String outDir="";
	private String outLib="";
	private String outDS="";
	
	private static final Logger logger = Logger.getLogger(DIFTransformationCodeGenerator.class);

	
	/**
	 * The casts throw ClassCastException if the composite transformation or unit selection is
	 * another implementation of its interface.
	 */
	public DIFTransformationCodeGenerator(DIFTransformationImpl difTransformationImpl) throws TransformationException {
		this.difTransformationImpl=difTransformationImpl;
		compositeTransformationImpl=(CompositeTransformationImpl)difTransformationImpl.getCompositeTransformation();
		unitSelectionImpl=(UnitSelectionImpl)compositeTransformationImpl.getUnitSelection();
		
	}
	
	private void initializeParameters()  throws CodeGeneratorException {
		try {
			byVarNames = compositeTransformationImpl.getByVariableNames();
			varNames = compositeTransformationImpl.getVARNames();

			VariableSpecification vs= compositeTransformationImpl.getTransformationManager().getProject().getVariableSpecification();
			
			timeIDName = vs.getTimeID().getName();				
			timeIntervalName = vs.getTimeID().getTimeIntervalName();
						
			String[] analysisVariableNames =  vs.getAnalysisVariableNames();
			
			ArrayList<String> vars=new ArrayList<String>(Arrays.asList(varNames));
			ArrayList<String> avars=new ArrayList<String>(Arrays.asList(analysisVariableNames));
			// removeAll drops every occurrence, e.g. analysis {A, B, C} minus varNames {A, B}
			// leaves {C}.
			avars.removeAll(vars); //avars contains variables that are not separately transformed.
			unusedAnalysisVariableNames=avars.toArray(new String[0]);
			
			if (unitSelectionImpl !=null) {
				inLib = unitSelectionImpl.getTransformedDataLibName();
				inDS = unitSelectionImpl.getTransformedDataSetName();
				
				inputUniqueID = unitSelectionImpl.getSourceUniqueID();
											
				// The output directory is chosen per source unit selection, keyed by its unique
				// ID.
				outDir=difTransformationImpl.getResultDirectory(inputUniqueID);
				outLib = difTransformationImpl.getTransformationPerUSLibName();
				outDS="data";
				
				//override timeIntervalName, if provided in a hierarchy
				TimeSeriesPreparationOptions hOptions = unitSelectionImpl.getHierarchyLevel().getHierarchy().openTimeSeriesPreparationOptions();
				TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
				// A null interval in the hierarchy options keeps the time ID's own interval name.
				if (timeIntervalFromOptions != null) {
					timeIntervalName = timeIntervalFromOptions.getName();
				}
			}
		} catch (HierarchyException e) {
			throw new CodeGeneratorException("Cannot generate Log Transformation code.", e);
		} catch (TransformationException e) {
			throw new CodeGeneratorException("Cannot generate DIF Transformation code.", e);
		} catch (UnitSelectionException e) {
			throw new CodeGeneratorException("Cannot generate DIF Transformation code.", e);
		} catch (TSXProjectException e) {
			throw new CodeGeneratorException("Cannot generate DIF Transformation code.", e);
		} catch (VariableSpecificationException e) {
			throw new CodeGeneratorException("Cannot generate DIF Transformation code.", e);
		} catch (TimeIntervalException e) {
			throw new CodeGeneratorException("Cannot generate DIF Transformation code.", e);
		}
	}
	
	/**
	 * Logs each value on its own info line; unusedAnalysisVariableNames is not logged.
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
	@Override
  public String getCode() throws CodeGeneratorException {
		StringBuilder sb=new StringBuilder();
		// Runs on every call, so the generated code reflects the project state at that moment
		// rather than at construction.
		initializeParameters();

		try {

			
			if (unitSelectionImpl !=null) {
				// Clears any earlier binding of the libref before it is assigned again below.
				sb.append("libname ").append(outLib).append(" clear;\n");
				
				String projectLocation = compositeTransformationImpl.getTransformationManager().getProject().getProjectLocation();
				projectLocation = PathUtility.clipOptionalSlash(projectLocation);
				// The clipped project location is replaced by a macro reference so the saved code
				// does not hold an absolute path, e.g. project "/p/proj/" becomes "/p/proj" and
				// outDir "/p/proj/res" becomes "&TSS_PROJECTDIR/res"; if outDir does not contain
				// the location it is left unchanged.
				String libnameRelative = outDir.replace(projectLocation, "&TSS_PROJECTDIR");
				
				sb.append("libname ").append(outLib).append(" \"").append(libnameRelative).append("\";\n");
			}

			printParameters();

			TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();
				
				
			TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();

			tsOptionsCG.setDATAOption(inLib, inDS);	
			// Output goes to the data set outDS in outLib, the library assigned just above when a
			// unit selection exists.
			tsOptionsCG.setOUTOption(outLib, outDS);
			
			tsCG.setOptions(tsOptionsCG);
			tsCG.setBYVariables(byVarNames);
			IDCodeGenerator idCG = new IDCodeGeneratorImpl();
			idCG.setID(timeIDName);
			idCG.setINTERVAL(timeIntervalName);
			
			tsCG.setID(idCG);
			
			
			// One slot per variable: the first varNames.length slots hold DIF variables and the
			// remaining slots hold the untransformed ones, e.g. two DIF and one other gives slots
			// 0 and 1 with DIF and slot 2 without.
			VariableCodeGenerator[] varsCG=new VariableCodeGenerator[varNames.length + unusedAnalysisVariableNames.length ];
			
			//Variables with DIF Transformation
			for (int i=0;i<varNames.length;i++) {
				varsCG[i]=new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				// Every transformed variable receives the same periods array from the transform's
				// specification.
				options.setDIFOption(difTransformationImpl.getPeriods());
				varsCG[i].addVar(varNames[i], options);
			}
		
			
			//Variables that are not separately transformed 
			for (int i=0;i<unusedAnalysisVariableNames.length;i++) {
				// Offset by varNames.length so these follow the DIF variables without overwriting
				// them.
				varsCG[varNames.length + i]=new VariableCodeGeneratorImpl();
				VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
				varsCG[varNames.length + i].addVar(unusedAnalysisVariableNames[i], options);
			}

			tsCG.setVAR(varsCG);
			
			// The procedure code is appended after the libname statements, so the library exists
			// before the step that writes to it.
			sb.append(tsCG.getCode());

		} catch (TimeSeriesException e) {
			throw new CodeGeneratorException("Cannot generate code.", e);
		} catch (TransformationException e) {
			throw new CodeGeneratorException("Cannot generate code.", e);
		}
		return sb.toString();
	}

}
