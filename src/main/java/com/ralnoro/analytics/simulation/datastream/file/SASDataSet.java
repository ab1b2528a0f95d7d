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
 * Represents a SAS data set.  Can use SAS data sets that are in SAS/Access
 * views, SAS-compatible data files, and SAS data libraries.
 */
public class SASDataSet extends AbstractSASData implements ObjectDataStream {

   /**
    * Constructor for SASDataSet.
    */
   public SASDataSet() {
      super();
   }

   /**
    * Constructor for SASDataSet.
    * @param filePath The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    * @param whereClause The where clause for the SAS data set.
    */
   public SASDataSet(String filePath, String whereClause) {
      super(filePath, whereClause);
   }

   /**
    * @see com.ralnoro.analytics.simulation.datastream.file.AbstractSASData#loadDataModel()
    */
   protected DataModel loadDataModel() throws IOException {
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
      // No column list is passed, unlike the column stream, so the model keeps every variable in
      // the data set.
      return DataSetDriver.readDataSet(hostAlias, new File(getFilePath()), null, null);
   }
   
   /* (non-Javadoc)
    * @see com.ralnoro.analytics.simulation.datastream.ObjectDataStream#sample()
    */
   public Observation sample() {
      return sampleImpl(false);
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.simulation.datastream.ObjectDataStream#peek()
    */
   public Observation peek() {
      return sampleImpl(true);
   }

   /**
    * Get the next Observation from the SAS data set. If isPeeking is true,
    * then the index of the sampled observation is not incremented.
    * @param isPeeking boolean determining whether or not the observation index is incremented.
    * @return Instance of the Observation object sampled from the SAS data set.
    */
   protected Observation sampleImpl(boolean isPeeking) {
      Observation result = null;
      // The flag makes open() activate the loader even under lazy loading. The finally block
      // clears it even if loading throws.
      setSampling(true);
      try {
         // Under lazy loading the first sample or peek is what triggers the data load.
         if(getDataModel() == null && isLazyLoading()) {
            open(); // load the data
         }
         // An empty data set yields null, and the row index is left unchanged.
         if(getDataModel().getNumObs() == 0) {
            return null;
         }
         int obsIdx = getObsIndex();
         // The initial -1 index maps to the first row.
         if(obsIdx < 0) {
            obsIdx = 0;
         }
         result = new DefaultObservation(getDataModel(), obsIdx);
         if(!isPeeking) { // advance the row
            // Wraps to the first row after the last one. For example, with 3 rows, the row after
            // row 2 is row 0.
            obsIdx++;
            if(obsIdx >= getDataModel().getNumObs()) {
               obsIdx = 0;
            }
            setObsIndex(obsIdx);
         }
      }
      finally {
         setSampling(false);
      }
      return result;
   }
   
}
