/*
 * Builds the time series procedure code for the reduction it is given and returns it as text. Each
 * getCode call first runs initializeParameters, which reads BY variables from the unit selection's
 * hierarchy level, the time ID, interval and analysis variables from the project, and the input
 * and output names from the selection and the reduction into the fields. printParameters then logs
 * those fields. getCode passes them to fresh option, BY, ID and VAR generators and returns the
 * assembled code. The fields are the only state shared between these three methods.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction.descstat;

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
import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;
import com.ralnoro.analytics.ets.tsx.ts.TimeSeriesException;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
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
 * Generates time series code that writes a summary (OUTSUM) of the reduction's variables, per BY
 * group, to the REDUCTION data set of the per-selection library.
 */
public class DescStatReductionCodeGenerator implements CodeGenerator {

    // parameters for code generation
    private DescStatReductionImpl            descStatReductionImpl       = null;
    /**
     * Null when the reduction had no selection at construction. Every selection-dependent step in
     * initializeParameters is then skipped.
     */
    private UnitSelectionImpl                unitSelectionImpl           = null;
    /**
     * One entry per BY variable of the selection's hierarchy level, in that level's order. It is
     * passed as is to setBYVariables, so it is null there when no selection exists.
     */
    private String[]                         byVarNames                  = null;
    private String[]                         varNames                    = null;
    private String[]                         unusedAnalysisVariableNames = null;
    
    private String                           timeIDName                  = "";
    /**
     * Starts as the project time ID's interval on each initialization and may then be replaced by
     * the hierarchy's preparation interval.
     */
    private String                           timeIntervalName            = "";
    private String                           inLib                       = "";
    private String                           inDS                        = "";
    /**
     * Only written to the debug log; the generated code does not use it.
     */
    private UUID                             inputUniqueID               = null;
    private String                           outLib                      = "";
    private String                           outDS                       = "";

    private static final Logger              logger                      = Logger.getLogger(DescStatReductionCodeGenerator.class);

    public DescStatReductionCodeGenerator(DescStatReductionImpl descStatReductionImpl) throws ReductionException {
        this.descStatReductionImpl = descStatReductionImpl;
        // The selection is read only once, here. A selection set on the reduction later is not
        // seen by this generator.
        this.unitSelectionImpl = this.descStatReductionImpl.getUnitSelection();
    }

    /*
     * Get parameters for code generation 
     */
    private void initializeParameters() throws CodeGeneratorException {
        try {
            // Without a unit selection, byVarNames stays null and the input and output library and
            // data set names stay empty.
            if (unitSelectionImpl != null) {
                // The array length sets the size of byVarNames. For example, a level with BY
                // variables REGION and STORE gives byVarNames {REGION, STORE}.
                ByVariable[] byVariables = unitSelectionImpl.getHierarchyLevel().getByVariables();


                byVarNames = new String[byVariables.length];

                for (int i = 0; i < byVariables.length; i++) {
                    byVarNames[i] = byVariables[i].getName();
                }
            }

            // Must not be null. Arrays.asList below and the VAR loop in getCode both dereference
            // it.
            varNames = this.descStatReductionImpl.getVars();

            // The project's variable specification supplies both the time ID and the full list of
            // analysis variables compared below.
            VariableSpecification vs = this.descStatReductionImpl.getReductionManager().getProject()
                    .getVariableSpecification();

            timeIDName = vs.getTimeID().getName();
            timeIntervalName = vs.getTimeID().getTimeIntervalName();

            String[] analysisVariableNames = vs.getAnalysisVariableNames();

            // Set difference that keeps project order. Example: project variables SALES, COST,
            // UNITS and reduction variable SALES give COST, UNITS.
            ArrayList<String> vars = new ArrayList<String>(Arrays.asList(varNames));
            ArrayList<String> avars = new ArrayList<String>(Arrays.asList(analysisVariableNames));
            // ArrayList.removeAll drops every occurrence, so a name listed twice in the project is
            // removed in both places when the reduction uses it.
            avars.removeAll(vars);
            unusedAnalysisVariableNames = avars.toArray(new String[]{});

            if (unitSelectionImpl != null) {

                // The input comes from the selection's transformed data names, read again on every
                // call.
                inLib = unitSelectionImpl.getTransformedDataLibName();
                inDS = unitSelectionImpl.getTransformedDataSetName();

                inputUniqueID = unitSelectionImpl.getSourceUniqueID();

                // The output library is the reduction's per-selection library. A
                // ReductionException from this call is wrapped below like the other failures.
                outLib = this.descStatReductionImpl.getReductionPerUSLibName();
                // Assigned only when a selection exists, so outDS stays empty without one.
                outDS = "REDUCTION";

                // The hierarchy's preparation interval overrides the project's time ID interval
                // only when one is set.
                TimeSeriesPreparationOptions hOptions = unitSelectionImpl.getHierarchyLevel().getHierarchy()
                        .openTimeSeriesPreparationOptions();
                TimeInterval timeIntervalFromOptions = hOptions.getTimeInterval();
                // Example: a project interval of MONTH and a hierarchy interval of WEEK give WEEK.
                // A null interval keeps MONTH.
                if (timeIntervalFromOptions != null) {
                    timeIntervalName = timeIntervalFromOptions.getName();
                }
            }

        } catch (ReductionException e) {
            // Each checked failure in initialization is wrapped in a CodeGeneratorException with
            // the same message and the original cause.
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        } catch (UnitSelectionException e) {
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        } catch (TSXProjectException e) {
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        } catch (VariableSpecificationException e) {
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        } catch (HierarchyException e) {
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        } catch (TimeIntervalException e) {
            throw new CodeGeneratorException("Cannot generate Reduction code.", e);
        }
    }

    /*
     * Printing parameters in the debugger
     */
    private void printParameters() {
        // Debug output only. Each message prefix names the expression that is printed.
        logger.debug("Arrays.toString(byVarNames): " + Arrays.toString(byVarNames));
        logger.debug("Arrays.toString(varNames): " + Arrays.toString(varNames));
        logger.debug("timeIDName: " + timeIDName);
        logger.debug("timeIntervalName: " + timeIntervalName);
        logger.debug("inLib: " + inLib);
        logger.debug("inDS: " + inDS);
        logger.debug("inputUniqueID: " + inputUniqueID);
        logger.debug("outLib: " + outLib);
        logger.debug("outDS: " + outDS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCode() throws CodeGeneratorException {
        StringBuilder sb = new StringBuilder();

        // Parameters are recomputed on every call, so changes to the project or hierarchy since
        // the last call are picked up.
        initializeParameters();
        printParameters();

        try {
            printParameters();

            // New generators are created on each call, so no options or statements carry over from
            // an earlier call.
            TimeSeriesCodeGenerator tsCG = new TimeSeriesCodeGeneratorImpl();
            TimeSeriesOptionsCodeGenerator tsOptionsCG = new TimeSeriesOptionsCodeGeneratorImpl();
            // Without a unit selection these are empty strings.
            tsOptionsCG.setDATAOption(inLib, inDS);
            tsOptionsCG.setOUTSUMOption(outLib, outDS);

            // The options are attached before the BY, ID and VAR parts are set. tsCG.getCode
            // assembles all of them at the end.
            tsCG.setOptions(tsOptionsCG);

            // BY variables
            tsCG.setBYVariables(byVarNames);
            // ID statement
            IDCodeGenerator idCG = new IDCodeGeneratorImpl();
            // Uses the time ID and interval from the latest initialization, including any override
            // from the hierarchy.
            idCG.setID(timeIDName);
            idCG.setINTERVAL(timeIntervalName);
            tsCG.setID(idCG);

            // VAR statement
            VariableCodeGenerator[] varsCG = new VariableCodeGenerator[varNames.length];
            // One generator per reduction variable, each with a fresh default options object. For
            // example, SALES and COST give a two-element VAR array. An empty varNames gives an
            // empty array.
            for (int i = 0; i < varNames.length; i++) {
                varsCG[i] = new VariableCodeGeneratorImpl();
                VariableOptionsCodeGenerator options = new VariableOptionsCodeGeneratorImpl();
                varsCG[i].addVar(varNames[i], options);
            }
            tsCG.setVAR(varsCG);

            sb.append(tsCG.getCode());

        } catch (TimeSeriesException e) {
            // Only failures from the time series generators are caught here. Initialization
            // failures have already been wrapped by initializeParameters.
            throw new CodeGeneratorException("Cannot generate Log Reduction code.", e);
        }

        // Returns only the procedure code, with no libname statements. The caller adds those when
        // needed.
        return sb.toString();
    }
}
