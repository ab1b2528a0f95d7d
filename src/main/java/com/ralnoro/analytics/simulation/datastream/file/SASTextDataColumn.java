package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.TextDataStream;

/**
 * The SASTextDataColumn class provides a base for reading text data
 * from a SAS data set (.sas7bdat file), database, or SAS Scalable Performance Data
 * Server (SPDE).
 *
 * @see com.ralnoro.analytics.simulation.datastream
 *
 */
public class SASTextDataColumn extends SASDataColumn implements TextDataStream {
    
    /**
     * Constructs a SASTextDataColumn object.
     */
    public SASTextDataColumn() {
        super();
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
        requirement.addVariable("Variable Name", false, String.class);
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
        // A numeric column 0 is rejected. The check is skipped while no model is loaded, as under
        // lazy loading before the first sample.
        if (getDataModel() != null && getDataModel().isVarNumeric(0) == true) {
            throw new SimException("variable '"+getVariableName()+"'"+
                    " is numeric in dataset '"+getFilePath()+"'");
        }
    }

    /**
     * The sample() method returns a String value from a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * When there are multiple trials, the sample method is called once for each trial.
     * Note that sample() is not predictable if there are multiple samples in a trial/cycle.
     * Use the peek method in those cases.
     * <br><br>
     * @return the sampled univariate String value from a SAS data set.
     */
    public String sample() {
        return sampleImpl(false);
    }
    
    /**
     * The peek() method returns a String value from a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * The peek() method is called before within a simulation and will return the same value if
     * no variate is requested between them. Note that the sample method is preferred but will not
     * predictable unless there is one observation sampled per trial or cycle.
     * <br><br>
     * @return the sampled univariate String value from a SAS data set.
     */
    public String peek() {
        return sampleImpl(true);
    }
    
    /**
     * Empty data and a null cell both give null. Other values are returned through toString().
     * peek() leaves the cursor in place, and sample() advances it with wraparound.
     */
    protected String sampleImpl(boolean isPeeking) {
        Object result = null;
        setSampling(true);
        try {
            if (getDataModel() == null && isLazyLoading()) {
                open();
            }
            if (getDataModel().getNumObs() == 0) {
                return null;
            }
            int obsIdx = getObsIndex();
            if (obsIdx < 0) obsIdx = 0;
            result = getDataModel().getValue(0, obsIdx);
            if (!isPeeking) {
                obsIdx += 1;
                if (obsIdx >= getDataModel().getNumObs()) obsIdx = 0;
                setObsIndex(obsIdx);
            }
        } finally {
            setSampling(false);
        }
        return result != null ? result.toString() : null;
    }
}
