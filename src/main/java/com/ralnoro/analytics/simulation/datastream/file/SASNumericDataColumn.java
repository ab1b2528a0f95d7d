package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;

/**
 * The SASNumericDataColumn class provides a base for reading numeric data
 * from a SAS data set (.sas7bdat file), database, or SAS Scalable Performance Data
 * Server (SPDE).
 *
 * @see com.ralnoro.analytics.simulation.datastream
 *
 */
public class SASNumericDataColumn extends SASDataColumn implements DoubleDataStream {

    /**
     * Constructs a SASNumericDataColumn object.
     */
    public SASNumericDataColumn() {
        super();
    }
    
    /**
     * Constructs a SASNumericDataColumn object on the specified file and data filter.
     * @param filePath the absolute path to the SAS data file, database, or SAS Scalable Performance Data Server (SPDE).
     * @param variableName the variable being read from input source
     */
    public SASNumericDataColumn(String filePath, String variableName) {
        super(filePath, variableName);
    }
    
    /**
     * Declares the "Variable Name" input on the inherited requirement, creating a requirement if
     * the base context has none.
     */
    protected StreamContext createStreamContext() {
        StreamContext context = super.createStreamContext();
        InputRequirement requirement = context.getInputRequirement();
        if (requirement == null) {
            requirement = new InputRequirement(false);
            context.setInputRequirement(requirement);
        }
        requirement.addVariable("Variable Name", false, Number.class);
        return context;
    }

    /**
     * The open() method opens a SAS data set and loads its data reference.  It is
     * called before values are requested (by sample(), peek(), etc. methods).
     * When there are multiple trials, the open() method is called before starting
     * an individual trial. In the single trial case, the open() method is called
     * before the first values are requested.
     */
    public void open() {
        super.open();
        // Only column 0, the column sampleImpl() reads, is checked. With lazy loading there is no
        // model yet, so the check runs on the open() triggered by the first sample() or peek().
        if (getDataModel() != null && getDataModel().isVarNumeric(0) == false) {
            throw new SimException("variable '"+getVariableName()+"'"+
            		" is not numeric in dataset '"+getFilePath()+"'");
        }
    }
    
    /**
     * The sample() method returns a double value from a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * When there are multiple trials, the sample method is called once for each trial.
     * Note that sample() is not predictable if there are multiple samples in a trial/cycle.
     * Use the peek method in those cases.
     * <br><br>
     * @return the sampled univariate double value from a SAS data set.
     */
    public double sample() {
        return sampleImpl(false);
    }
    
    /**
     * The peek() method returns a double value from a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * The peek() method is called before within a simulation and will return the same value if
     * no variate is requested between them. Note that the sample method is preferred but will not
     * predictable unless there is one observation sampled per trial or cycle.
     * <br><br>
     * @return the sampled univariate double value from a SAS data set.
     */
    public double peek() {
        return sampleImpl(true);
    }
    
    /**
     * NaN is returned when the data has no rows. peek() reads the current row without moving the
     * cursor. sample() advances it and wraps after the last row.
     */
    protected double sampleImpl(boolean isPeeking) {
        double result = Double.NaN;
        setSampling(true);
        try {
            if (getDataModel() == null && isLazyLoading()) {
                open();
            }
            if (getDataModel().getNumObs() == 0) {
                return Double.NaN;
            }
            int obsIdx = getObsIndex();
            if (obsIdx < 0) obsIdx = 0;
            // Only column 0 is ever read.
            result = getDataModel().getDoubleValue(0, obsIdx);
            if (!isPeeking) {
                obsIdx += 1;
                if (obsIdx >= getDataModel().getNumObs()) obsIdx = 0;
                setObsIndex(obsIdx);
            }
        } finally {
            setSampling(false);
        }
        return result;
    }
}
