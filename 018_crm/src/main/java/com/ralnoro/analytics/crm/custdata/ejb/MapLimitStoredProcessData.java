package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parameters for the maplimit stored process: input and output tables, a record limit, and the
 * subject whose keys are passed along.
 */
public class MapLimitStoredProcessData extends StoredProcessData 
{
   private static final long serialVersionUID=2L;
   private String STOREDPROCESSNAME = "maplimit";
   /**
    * Stays 0 until setLimit is called; it is sent as a decimal string.
    */
   private int    _recordLimit;
   private String _fromSubjectId;
    
   public MapLimitStoredProcessData(SID sid) {
      super(sid);
      setName(STOREDPROCESSNAME);
   }

   public void setLimit(int limit) {
      _recordLimit = limit;
   }
   
   public int getLimit() {
      return _recordLimit;
   }
   @Override
   public String getMember()
   {
      // The output table name doubles as the member.
      return getOutputTable();
   }
   
   @Override
   public MAResultData getResultInstance(){
      // Created once and reused on later calls.
      if (_resultData == null){
         _resultData = new MAMapLimitResultData(_sid);
      }
      return _resultData;
   }
   
   /* (non-Javadoc)
    * @see StoredProcessData#getArgsMap()
    */
   @Override
   public Map getArgsMap() throws CodingException {
      // These keys are written after the base arguments, so they replace any with the same names.
      Map args = super.getArgsMap();
      
      args.put("inTable",getInputTable());
      args.put("outTable",getOutputTable()); 
      args.put("limit",Integer.toString(getLimit()));
     
      try {
         // Keys come from the from subject, which is set apart from getSubject; lookup failures
         // surface as CodingException.
         args.put("FromSubjectKeys",getSubjectKeys(getFromSubject()));
      }
      catch (ApplicationException e) {
         throw new CodingException("Error getting sort variables.",e);
      }
      return args;
   }

   /**
    * Return the id of the subject in which to look up variables.
    * 
    * @return the id of the subject in which to look up the variables.
    * 
    * @see #getSubject()
    */
   public String getFromSubject()
   {
      return _fromSubjectId;
   }
   
   /**
    * Set the subject in which to look up variable IDs from table keys.
    * 
    * @param subjectId
    * @see #getFromSubject()
    */
   public void setFromSubject(String subjectId) {
      _fromSubjectId = subjectId;
   }

   /**
    * hasStreams indicates that this stored process includes an input stream which can be requested.
    * 
    * @return true
    */
   public boolean hasStreams()
   {
      getLog().debug("hasStreams called, returning TRUE");
      return true;
   }

   /**
    * Return the stream name (inpmeta) required by the runner to build XML metadata.
    * 
    * @return the stream name (inpmeta) required by the runner to build XML metadata.
    */
   public List getAvailableStreams()
   {
      getLog().debug("getAvailableStreams called, returning inpmeta");
      List streams = new ArrayList();
      streams.add("inpmeta");
      return streams;
   }
   
   /**
    * fillStream is used by the process runner when the stream is selected from the list of getAvailableStreams().
    * Delegates to the superclass implementation.
    * @param stream Updateable OutputStream implementation.
    * @throws ProcessRunnerException if errors occur.
    */
   public void fillStream (String streamName, OutputStream stream) throws ProcessRunnerException {
      // Stream content comes entirely from the superclass; this class only names the inpmeta
      // stream.
      super.fillStream(streamName,stream);
   }
}
