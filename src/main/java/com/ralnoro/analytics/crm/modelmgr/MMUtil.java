package com.ralnoro.analytics.crm.modelmgr;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.VariableComparator;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.modelmgr.model.MMModel;
import com.ralnoro.analytics.crm.modelmgr.model.MMVariable;
import com.ralnoro.analytics.crm.modelmgr.service.MMService;
import com.ralnoro.analytics.crm.modelmgr.service.MMServiceFactory;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.ph.common.jaxb.DataStepPackage;
import com.ralnoro.analytics.ph.common.jaxb.DataStepTypes;
import com.ralnoro.analytics.ph.common.jaxb.DataStepVariable;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Provides Model Manager specific
 * variable/metadata manipulation.
 *
 */
public class MMUtil {
  
  /**
   * Builds one inbound variable per model variable, in the same order. A null list gives an empty,
   * unmodifiable list.
   */
  public static List<IBVariableDO> modelVariablesToIBVariables(List<MMVariable> modelVariables, String physicalNamePostFix)
  {
    if (modelVariables == null)
      return Collections.emptyList();
    ArrayList<IBVariableDO> variables = new ArrayList<IBVariableDO>(modelVariables.size());
    for (MMVariable modelVariable : modelVariables)
    {
      IBVariableDO variable = new IBVariableDO();
      String physicalName = modelVariable.getName();
      // The postfix is added only when the name does not already end with it. For example, "score"
      // with "_p" gives "score_p", and "score_p" stays "score_p". An empty postfix leaves every
      // name as it is.
      if (!physicalName.endsWith(physicalNamePostFix))
        physicalName = physicalName + physicalNamePostFix;
      variable.setPhysicalName(physicalName);
      variable.setName(modelVariable.getName());
      variable.setType(modelVariableTypeToIBVariableType(modelVariable.getType()));
      variables.add(variable);
    }
    return variables;
  }
  
  // Maps a Model Manager variable type to an inbound variable type
  // (3 = numeric, 1 = character). The types can be either API v1 or v2 types.
  private static int modelVariableTypeToIBVariableType(String mmVarType)
  {
    // Matching ignores case, so "n" and "DECIMAL" are both numeric. A null or unknown type falls
    // through to character.
    if (MMConstants.VARIABLE_TYPE_NUMERIC_API_1.equalsIgnoreCase(mmVarType))
      return 3;
    if (MMConstants.VARIABLE_TYPE_NUMERIC_API_2.equalsIgnoreCase(mmVarType))
        return 3;
    if (MMConstants.VARIABLE_TYPE_CHARACTER_API_1.equalsIgnoreCase(mmVarType))
      return 1;
    if (MMConstants.VARIABLE_TYPE_CHARACTER_API_2.equalsIgnoreCase(mmVarType))
      return 1;
    return 1; //default type
  }
  
  /**
   * Same mapping as modelVariableTypeToIBVariableType but to data step types. Keep the two in step
   * when a type is added.
   */
  private static DataStepTypes mmVarTypeToDataStepType(String mmVarType) {
    if (MMConstants.VARIABLE_TYPE_NUMERIC_API_1.equalsIgnoreCase(mmVarType))
      return DataStepTypes.DOUBLE;
    if (MMConstants.VARIABLE_TYPE_NUMERIC_API_2.equalsIgnoreCase(mmVarType))
      return DataStepTypes.DOUBLE;
    if (MMConstants.VARIABLE_TYPE_CHARACTER_API_1.equalsIgnoreCase(mmVarType))
      return DataStepTypes.CHAR;
    if (MMConstants.VARIABLE_TYPE_CHARACTER_API_2.equalsIgnoreCase(mmVarType))
       return DataStepTypes.CHAR;
    

    //default type if type does not match a known type-fail safe
    return DataStepTypes.CHAR;
  }

  /**
   * Convert an MMGR time stamp to a date object.
   * The date/time format is ISO 8601
   * @param timeStamp
   * @param defaultValue
   * @return the parsed date, or defaultValue if the time stamp cannot be parsed
   */
  public static Date convertMMGRTimeStampToDate(String timeStamp, Date defaultValue ) {

    // defaultValue is returned only on ParseException. Parsing reads from the start and ignores
    // trailing text such as a zone suffix, so the time is taken in the JVM default zone.
    Date dt = defaultValue;
    try {
      //MMGR date time format is ISO 8601
      SimpleDateFormat ft = 	              
          new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.S");
      ft.setLenient(true);
      // The S field is read as a plain millisecond count, so ".5" gives 5 ms, not 500, while
      // ".123" gives 123 ms.
      dt = ft.parse(timeStamp);
    } catch (ParseException e) {
      // MMGR time stamp could not be parsed, use defaultValue
    }
    return dt;
  
  }

  /**
   * Converts a date object to an MMGR time stamp
   * The date/time format is ISO 8601
   * @param dt
   * @return the formatted time stamp
   */
  public static String convertDateToMMGRTimeStamp(Date dt) {
    String timeStamp = "";
    SimpleDateFormat ft = 
             new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.S");
    ft.setLenient(true);
    // Formats in the JVM default zone with as many millisecond digits as needed, for example 5 ms
    // as ".5". The parser above reads that back as 5 ms.
    timeStamp = ft.format(dt);
    return timeStamp;
  }

  /**
   * Creates a ProcessDO object that reflects the current state of a MMGR model. 
   * Variables are created from the MMGR model.
   *
   * @param sid
   * @param projectUUID
   * @return A Process Data Object populated with the inputs and outputs from the model or null if the 
   * 	     model cannot be found.
   * @throws ApplicationException 
   */
  public static ProcessDO createProcessDOFromMMGRModel(SID sid, String projectUUID) throws ApplicationException  {

    ProcessDO process = null;
    // The id is tried first as a project, using its champion model, and then as a model id.
    // Callers may pass either.
    MMModel model = MMServiceFactory.getInstance().getChampionModel(sid, projectUUID);
    if (model == null){
      // the project ID can be used to specify a model ID.
      String modelUUID = projectUUID;
      model = MMServiceFactory.getInstance().getModel(sid, modelUUID);
    }
    if (model != null) {
      String name = model.getName();
      String projectName = model.getProjectName();
      // The process gets a new id. The external process id keeps the id passed in, which may be a
      // model id.
      process = new ProcessDO(new UUID().getUUID(), "", projectName, name, null);

      process.setExternalProcessId(projectUUID);

      //Set information about the MMGR Model that was selected
      process.setDateModified(new Date());
      process.setWhoModified(model.getCreatedBy());
      List<IBVariableDO> inputVariables = modelVariablesToIBVariables(model.getInputs(),"");
      List<IBVariableDO> outputVariables = modelVariablesToIBVariables(model.getOutputs(),"");
      process.setInputVariableList(inputVariables);
      process.setOutputVariableList(outputVariables);
      process.getMethodInfo().setModelManagerDateModelModified(convertMMGRTimeStampToDate(
          model.getModifiedTimeStamp(),process.getDateModified()));
      process.getMethodInfo().setModelModifiedUser(model.getCreatedBy());
      process.getMethodInfo().setModelUUId(model.getId());
      process.getMethodInfo().setProjectVersion(model.getProjectVersion());
    }
    return process;
  }


  /**
   * Checks for differences between the MMGR champion model and the 
   * process data object for the ProjectUUID (MMGR).
   * @param sid
   * @param process
   * @param problemReport
   * @param log
   * @return A ProblemReport object populated with all of the differences found or
   * 	     the given report if no problems could be found.
   * @throws ApplicationException 
   */
  public static ProblemReport getMMGRChanges(SID sid, ProcessDO process, 
      ProblemReport problemReport, Log log) throws ApplicationException  {
    //Get the current MMGR model
    MMModel model = MMServiceFactory.getInstance().getChampionModel(sid, process.getExternalProcessId());
    // Only the champion model is looked up here, with no fallback to a model id. With no champion,
    // the report is returned unchanged.
    if (model != null) {
      List<IBVariableDO> compareToMethodInputVars = modelVariablesToIBVariables(model.getInputs(),"");
      List<IBVariableDO> compareToMethodOutputVars = modelVariablesToIBVariables(model.getOutputs(),"");
   
      // What has been deleted  What has been added  What has been modified?
      VariableComparator comparator = new VariableComparator(compareToMethodInputVars, process.getInputVariableList(), true);
      
      // Variables in the stored process are reported as deleted or modified, never both. Names
      // found only in the model are reported as added by the next loop.
      for (IBVariableDO v : process.getInputVariableList()) {
        String name = v.getName();
        if (comparator.isDeleted(name)) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_DELETED, null, null, new Serializable[] { name } ), problemReport);
        } else if (comparator.isModified(name)) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_MODIFIED, null, null, new Serializable[] { name } ), problemReport);
        }
      }
      for (IBVariableDO v : compareToMethodInputVars) {
        if (comparator.isNew(v.getName())) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_INPUT_ADDED, null, null, new Serializable[] { v.getName() } ), problemReport);
        }
      }

      // Outputs are compared the same way, with a new comparator over the output lists.
      comparator = new VariableComparator(compareToMethodOutputVars, process.getOutputVariableList(), true);
      for (IBVariableDO v : process.getOutputVariableList()) {
        String name = v.getName();
        if (comparator.isDeleted(name)) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_DELETED, null, null, new Serializable[] { name } ), problemReport);
        } else if (comparator.isModified(name)) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_MODIFIED, null, null, new Serializable[] { name } ), problemReport);
        }
      }
      for (IBVariableDO v : compareToMethodOutputVars) {
        if (comparator.isNew(v.getName())) {
          problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.PROCESS_EXTERNALPROCESS_OUTPUT_ADDED, null, null, new Serializable[] { v.getName() } ), problemReport);
        }
      }

    }
    return problemReport;
  }

  
  /**
   * Get the data step method information from the specified MMGR model.
   * If projectUUID is given, its champion model is used, otherwise the model for modelUUID.
   * @param sid
   * @param factory
   * @param projectUUID
   * @param modelUUID
   * @return DataStepMethod, or null if the model cannot be found
   * @throws ApplicationException 
   */
  public static DataStepPackage.DataStepMethod getDataStepMethod( 
      SID sid, ObjectFactory factory, String projectUUID, String modelUUID) throws ApplicationException {
    
    MMService service = MMServiceFactory.getInstance();
    MMModel model = null;
    // projectUUID wins when both ids are given. modelUUID is used only when projectUUID is null.
    if (projectUUID != null) {
      model = service.getChampionModel(sid, projectUUID);
    } else {
      model = service.getModel(sid , modelUUID);
    }
    if (model != null) {
      String dsCode = service.getDSCode(sid, model);
      DataStepPackage.DataStepMethod method = new DataStepPackage.DataStepMethod();
      method.setInput(new DataStepPackage.DataStepVariables());
      method.setOutput(new DataStepPackage.DataStepVariables());
      // Any failure while converting the inputs, including a null input list, becomes an
      // ApplicationException with the cause attached.
      try {
        List<MMVariable> inputVars = model.getInputs();
        method.getInput().setCount(inputVars.size());
        List<DataStepVariable> dsVarList = method.getInput().getDataStepVariable();
        modelVarsToScoringParameters(factory, inputVars, dsVarList);
        
      } catch (Exception e){
        throw new ApplicationException("Unable to retrieve input columns for Model \"" + projectUUID + "\". Republish Model from Model Manager.", e);
      }
      
      try {
        List<MMVariable> outputVars = model.getOutputs();
        method.getOutput().setCount(outputVars.size());
        List<DataStepVariable> dsVarList = method.getOutput().getDataStepVariable();
        modelVarsToScoringParameters(factory, outputVars, dsVarList);
        
      } catch (Exception e){
        throw new ApplicationException("Unable to retrieve output columns for Model \"" + projectUUID + "\". Republish Model from Model Manager.", e);
      }
      method.setDataStepCode(dsCode);
      return method;
    }
    return null;
  }

  public static void modelVarsToScoringParameters(ObjectFactory factory,
      List<MMVariable> modelVarsList, List<DataStepVariable> dsVarList) throws RemoteException {
    
    // The index is the position in modelVarsList, starting at 0. Variables are appended, so the
    // index matches the position in dsVarList only when that list starts empty.
    for (int ndx = 0; ndx < modelVarsList.size(); ++ndx) {
      MMVariable modelVar = modelVarsList.get(ndx);
      
      DataStepVariable dsVar = factory.createDataStepVariable();
      dsVar.setName(modelVar.getName());
      dsVar.setType(mmVarTypeToDataStepType(modelVar.getType()));
      // Length is copied only when the model gives one. Otherwise it stays unset on the data step
      // variable.
      if (modelVar.getLength() != null) {
        dsVar.setLength(Long.valueOf(modelVar.getLength()).intValue());
      }
      dsVar.setIndex(ndx);
      dsVarList.add(dsVar);
    }
  }

}
