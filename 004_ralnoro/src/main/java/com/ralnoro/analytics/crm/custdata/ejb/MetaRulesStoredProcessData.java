/*
 * Gathers the inputs for the stored process named mamoan and turns them into its argument map.
 * Callers set the tables, SQL, libnames, total count and variable through setters. getArgsMap
 * checks the required ones and copies them into the map from the superclass. For an interval-level
 * variable it also adds the bin count and the histogram start and increment read from the
 * data-pattern manager. Results come from one MAResultData that is created on the first request
 * and then reused.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetaRulesStoredProcessData extends StoredProcessData
{
   private static final long serialVersionUID = 1L;

   private static final String STOREDPROCESSNAME = "mamoan";
   
   private List _inputTableList;
   private VarInfoDO _variable;
   private String _SASvariable;
   private String _dataItem;
   private String _sql;
   private String _maMetaLibname;
   private String _dbLibname;
   /**
    * -1 marks 'not set' and validate rejects it, so a real count of -1 cannot be passed.
    */
   private long _totalCount = -1;
   /**
    * Sent as the varlen argument; 50 is used unless setIdWidth changes it.
    */
   private int _idWidth = 50;

   public MetaRulesStoredProcessData(SID sid)
   {
      super(sid);
      setName(STOREDPROCESSNAME);
      _inputTableList = new ArrayList();
   }

   public String getMember()
   {
      return null;
   }

   public VarInfoDO getVariable()
   {
      return _variable;
   }

   /**
    * Copies the SAS name and id out of the VarInfoDO into their own fields, so a later
    * setSASVariable or setDataItem call can make them differ from the stored VarInfoDO.
    */
   public void setVariable(VarInfoDO var) throws ApplicationException
   {
      _variable = var;
      setSASVariable(var.getSasName());
      setDataItem(var.getId());
   }

   public String getSASVariable()
   {
      return _SASvariable;
   }

   public void setDataItem(String dataItem)
   {
      _dataItem = dataItem;
   }

   public String getDataItem()
   {
      return _dataItem;
   }

   public void setSASVariable(String var)
   {
      _SASvariable = var;
   }

   public String getSQL()
   {
      return _sql;
   }

   public void setSQL(String sql)
   {
      _sql = sql;
   }

   public long getTotalCount()
   {
      return _totalCount;
   }

   public void setTotalCount(long count)
   {
      _totalCount = count;
   }

   public String getMAMetaLibname()
   {
      return _maMetaLibname;
   }

   public void setMAMetaLibname(String maMetaLibname)
   {
      _maMetaLibname = maMetaLibname;
   }
   
   public String getDbLibname()
   {
      return _dbLibname;
   }

   public void setDbLibname(String dbLibname)
   {
      _dbLibname = dbLibname;
   }

   public int getIdWidth()
   {
      return _idWidth;
   }

   public void setIdWidth(int width)
   {
      _idWidth = width;
   }
   
   public Map getArgsMap() throws CodingException
   {
      validate();
      
      Map args = super.getArgsMap();
      args.put("inTable", getInputTable());
      args.put("outTable", getOutputTable());
      args.put("sql", getSQL());
      // Numbers are passed as strings, e.g. a total count of 1200 becomes "1200".
      args.put("totalCount", Long.toString(getTotalCount()));
      args.put("variable", getSASVariable());
      args.put("dataitem", getDataItem());
      args.put("mametalibname", getMAMetaLibname());
      args.put("dblibname", getDbLibname());
      args.put("varlen", Integer.toString(getIdWidth()));

      // The level comes from the VarInfoDO given to setVariable, not from the SAS variable name,
      // so setVariable must have been called before this.
      String level = _variable.getLevel();
      args.put("level", level);
      
      // Matching ignores case, so "Interval" or "INTERVAL" also add the histogram arguments; any
      // other level sends only the level itself.
      if (level.equalsIgnoreCase("interval"))
      {
         args.put("bins", Integer.toString(_variable.getNumBinsMetadata()));
         
         try
         {
            // The data-pattern entry is looked up by session id and variable id; a lookup failure
            // is rethrown as a CodingException.
            DataPatternVar dpv = DataPatternManager.getInstance().getDataPatternVar(getSid(), _variable.getId());
            args.put("increment", Double.toString(dpv.getHistogramIncrement()));
            args.put("start", Double.toString(dpv.getHistogramStart()));
         }
         catch (ApplicationException e)
         {
            throw new CodingException("Error setting up to run stored process to obtain rule counts.", e);
         }
      }
      
      return args;
   }
   
   
	public MAResultData getResultInstance() {
		// Created once and cached in the inherited field, so later calls return the same object.
		if(_resultData==null){
		
      _resultData = new MAMetaRulesResultData(super._sid);
		}
		return _resultData;
	}

   /**
    * Checks run in order and stop at the first missing value; a total count still at -1 counts as
    * missing.
    */
   private void validate() throws CodingException
   {
      if (getInputTable() == null)
         throw new CodingException("No input table given in meta rules stored process.");
      if (getOutputTable() == null)
         throw new CodingException("No output table given in meta rules stored process.");
      if (getSASVariable() == null)
         throw new CodingException("No variable given in meta rules stored process.");
      if (getSQL() == null)
         throw new CodingException("No SQL given in meta rules stored process.");
      if (getTotalCount() == -1)
         throw new CodingException("No total count given in meta rules stored process.");
      if (getDbLibname() == null)
         throw new CodingException("No database libname given in meta rules stored process.");
      if (getMAMetaLibname() == null)
         throw new CodingException("No MAMeta libname given in meta rules stored process.");
   }
}
