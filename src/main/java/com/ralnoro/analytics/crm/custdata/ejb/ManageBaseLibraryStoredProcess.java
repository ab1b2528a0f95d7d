package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameter object for stored process requesting that a base SAS Library (and directory structure) be created for the
 * current user.
 */
public class ManageBaseLibraryStoredProcess extends StoredProcessData
{

   /**
    * Space-separated list of four subdirectory names.
    */
   public static final String          MOMA_SUBDIRS    = "solution saved log tables";
   
   private static final long           serialVersionUID  = 1L;

   /*
    * The name of this stored process
    */
   private static final String         STOREDPROCESSNAME = "ma_temp_library_mgmt";

   /**
    * Enum identifiers for arguments recognized by stored process for base library management
    */
   public enum ARGS {
     /**
      * Every constant is sent by name; getArgsMap sends unset ones as empty strings.
      */
     ROOTLIB
    ,DNAME
    ,EXFOLDERS
    ,OUTLIBREF
    ,MODE }

   /**
    * Enum identifiers for operation mode of this stored process.
    */
   public enum MODE {
      CREATE
     ,REMOVE
   }

   private Log                        _log            = null;
   private Map<ARGS, String>          _argsMap        = new HashMap<ARGS, String>();
   /**
    * Defaults to CREATE; getArgsMap writes it into the MODE argument on every call.
    */
   private MODE                       _mode           = MODE.CREATE;

   /**
    * Constructor
    * 
    * @param sid Current security context.
    */
   public ManageBaseLibraryStoredProcess(SID sid)
   {
      super(sid);
      setName(STOREDPROCESSNAME);
      _inputTableList = new ArrayList();
   }

   /**
    * @param inputTableName
    */
   public void addInputTable(String inputTableName)
   {
      _inputTableList.add(inputTableName);
   }
   @Override
   public void setInputTableList (List inputTables){
     _inputTableList = inputTables;
   }

   /**
    * @see StoredProcessData#getInputTableList()
    */
   @Override
   public List getInputTableList()
   {
      return _inputTableList;
   }

   /**
    * Provides the map of 'EPARM' SAS macro arguments for the Stored Process.
    * 
    * @see StoredProcessData#getArgsMap()
    */
   public Map getArgsMap() throws CodingException
   {
      validate();
      populateConstantArguments();
      // Base arguments come first and are replaced by same-named values from this class.
      final Map args = super.getArgsMap();
      for (Map.Entry<ARGS, String> e : _argsMap.entrySet()) {
         args.put(e.getKey().name(), e.getValue());
      }
      for (ARGS arg : ARGS.values()) {
         if (!_argsMap.containsKey(arg)) {
            args.put(arg.name(), "");
         }
      }
      getLog().debug("Argument Map:" + args.toString());
      return args;
   }

   /**
    * Sets the arg to the specifed value.
    * 
    * @param arg the EPARM to set
    * @param value the value to set
    */
   public void setArg(ARGS arg, String value)
   {
      _argsMap.put(arg, value);
   }

   /**
    * Returns the value of the specified arg, if EPARM is not set, null is returned.
    * 
    * @param arg
    * @return the value of the arg, or null
    */
   public String getArg(ARGS arg)
   {
      return _argsMap.get(arg);
   }

   /**
    * @see StoredProcessData#getResultInstance()
    */
   public MAResultData getResultInstance()
   {
      // Created once and reused on later calls.
      if (_resultData == null)
         _resultData = new ManageBaseLibraryResultData(super._sid);

      return _resultData;
   }

   /**
    * Cast the ResultData to its native type.
    * 
    * @return the result data as ManageBaseLibraryResultData
    */
   public ManageBaseLibraryResultData getCastResultInstance()
   {
      // The cast holds for instances created by getResultInstance.
      return (ManageBaseLibraryResultData)getResultInstance();
   }

   private void validate() throws CodingException
   {
   }

   private CodingException validationFailure(String message)
   {
      getLog().error(message);
      return new CodingException(message);
   }

   /**
    * Override to return false (no streams for this stored process). 
    * 
    * @return false (base library stored process has no streams)
    * @see StoredProcessData#hasStreams()
    */
   public boolean hasStreams() {
      return false;
   }

   /**
    * Override to assert this is the one and only stored process member.
    * 
    * @return null (this stored process does not support components of a member).
    */
   public String getMember()
   {
      return null;
   }

   private void populateConstantArguments() {
      // Runs after any setArg, so the MODE argument always reflects setMode rather than setArg.
      setArg(ARGS.MODE,_mode.name());
   }
   
   /**
    * Set the mode this stored process will run in.
    * 
    * @param mode
    */
   public void setMode(MODE mode) {
      _mode = mode;
   }

} // end ManageBaseLibraryStoredProcess
