package com.ralnoro.analytics.simulation.datastream.file;

import com.ralnoro.analytics.simulation.datastream.InputDataPolicy;
import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;

/**
 * Abstract class which represents a SAS file-based data stream for a
 * specific SAS data set column.
 * This class provides implements the Updatable interface, it automatically 
 * connects to SAS data stream input loaders and policies when it is added
 * to an experiment.
 */

public abstract class SASDataColumn extends AbstractSASData {

   /** 
    * Parameter String containing the name of the variable (column) that
    * contains the data stream
    * @deprecated The {@link InputDataPolicy.FileBased#VARIABLE} parameter 
    * should be used instead.
    */
   @Deprecated
   @StreamParameter
   (name="Variable Name", 
    valueType=String.class,
    setter="setVariableName",
    getter="getVariableName")   
   public static final String VARIABLE_NAME = "Variable Name";

   /**
    * Name of this variable.
    */
   private String _variableName;

   protected SASDataColumn() {}
   
   /**
    * Constructor for SAS data column loader. Takes the path to the SAS data
    * set and the column to load.
    *
    * @param filePath The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    * @param variableName The name of the variable to load.
    */
   protected SASDataColumn(String filePath, String variableName) {
      super(filePath);
      setVariableName(variableName);
   }

   /**
    * Constructor for SAS data column loader. Takes the path to the SAS data
    * set, the where clause to apply to the SAS data set, and the column 
    * to load.
    *
    * @param filePath The following file path could be specified:
    *    <ul>
    *    <li>For regular local file: &lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Unix machine name: &lt;@machineName&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For Windows machine name: &lt;\\machineName&gt;\&lt;path&gt;\&lt;file_name.ext&gt;
    *    <li>For WebDAV resource: &lt;http(s)://&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    <li>For SAS Foundations Services resource: &lt;/services URI&gt;&lt;path&gt;/&lt;file_name.ext&gt;
    *    </ul>
    * @param whereClause The where clause for the SAS data set.
    * @param variableName The name of the variable to load.
    */
   protected SASDataColumn(String filePath, String whereClause, String variableName) {
      super(filePath, whereClause);
      setVariableName(variableName);
   }

   /**
    * Set the name of the SAS data set column that should be loaded.
    * @param name The name of the SAS data set column that should be loaded.
    */
   public void setVariableName(String name) {
      // The same column name is assigned to every variable role in the input requirement. If there
      // are no roles, only the field changes.
      _variableName = name;
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)
         getStreamContext().getInputPolicy();
      InputRequirement requirement = getStreamContext().getInputRequirement();
      // Roles are read from the current stream context, so this must run after that context is in
      // place, as the constructors do.
      for(InputRequirement.VariableRole varRole : requirement.getVariableRoles()) {
         policy.setVariable(varRole.getName(), name);
      }
   }
   
   /**
    * Get the name of the SAS data set column that is loaded.
    * @return The name of the SAS data set column that is loaded.
    */
   public String getVariableName() {
      // The name is read back from the policy's variable map, not from _variableName. It is null
      // when the map is null or empty.
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased)
         getStreamContext().getInputPolicy();
      String varName = null;
      if(policy.getVariables() != null) {
         Object[] varNames = policy.getVariables().values().toArray();
         if(varNames != null && varNames.length > 0) {
            // The first entry is used. setVariableName gives every role the same name, so any
            // entry yields the same value.
            varName = varNames[0].toString();
         }
      }
      return varName;      
   }   

   /**
    * @see com.ralnoro.analytics.simulation.datastream.file.AbstractSASData#loadDataModel()
    */
   protected DataModel loadDataModel() throws IOException {
      InputDataPolicy.FileBased policy = (InputDataPolicy.FileBased) getStreamContext().getInputPolicy();
      // A null or empty alias is treated as local by the existence check in loadData.
      String hostAlias = policy != null ? policy.getServiceHostAlias() : null;
      // Only the named column is requested, so the loaded model holds just that variable.
      return DataSetDriver.readDataSet(hostAlias, new File(getFilePath()), null, new String[]{getVariableName()});
   }
   
}
