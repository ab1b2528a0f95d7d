package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.data.DefaultObservation;
import com.ralnoro.analytics.simulation.data.Observation;
import com.ralnoro.analytics.simulation.datastream.InputDataPolicy;
import com.ralnoro.analytics.simulation.datastream.ObjectDataStream;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;

/**
 * Each sample returns a whole row as an Observation. Rows are returned in order and wrap at the
 * end.
 */
public class SASDataSet extends AbstractSASData implements ObjectDataStream {
    
    public SASDataSet() {
        super();
    }

    public SASDataSet(String filePath, String whereClause) {
    	super(filePath, whereClause);
    }
    
    /**
     * Without a policy or host alias, hostAlias is null and the path is read as a local file.
     */
    protected DataModel loadDataModel() throws IOException {
    	InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)getStreamContext().getInputPolicy();
    	String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
        return DataSetDriver.readDataSet(hostAlias, new File(getFilePath()), null, null);
    }
    
    /**
     * The sample() method returns a data observation in a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * <br><br>
     * @return a data observation in a SAS data set.
     */
    public Observation sample() {
        return sampleImpl(false);
    }
    
    /**
     * The peek() method returns a data observation in a SAS data set. It is called
     * before finishing a simulation, (i.e. java class assigned SimInteraction component in SIMPROCESS).
     * <br><br>
     * @return a data observation in a SAS data set.
     */
    public Observation peek() {
        return sampleImpl(true);
    }
    
    /**
     * The sampling flag makes a lazy open() load and raise errors, and the finally block always
     * clears it. Empty data gives null. peek() does not advance. With 3 rows, successive samples
     * return rows 0, 1, 2, 0.
     */
    protected Observation sampleImpl(boolean isPeeking) {
        Observation result = null;
        setSampling(true);
        try {
            if (getDataModel() == null && isLazyLoading()) {
                open();
            }
            if (getDataModel().getNumObs() == 0) {
                return null;
            }
            int obsIdx = getObsIndex();
            // The unread cursor of -1 is read as the first row.
            if (obsIdx < 0) obsIdx = 0;
            result = new DefaultObservation(getDataModel(), obsIdx);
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
