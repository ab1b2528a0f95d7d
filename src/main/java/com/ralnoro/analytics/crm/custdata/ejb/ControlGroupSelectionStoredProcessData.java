package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The ControlGroupSelectionStoredProcessData is used to create the arguments that need to go in to the stored process.
 */

public class ControlGroupSelectionStoredProcessData extends StoredProcessData
{

  private static final long serialVersionUID = 1L;
   private static final String STOREDPROCESSNAME = "MACntlGrp";

   // Macro parms on the stored process.
   private static final String INPUTTABLE = "inMATable";
   private static final String OUTPUTTABLE = "outMATable";
   private static final String CGTYPE = "ControlGroupType";
   private static final String CGSIZE = "ControlGroupSize";
   private static final String CGACTION = "ControlGroupAction";
   private static final String CGFLAGCOL = "ControlGroupFlag";
   
   // Permitted values for ControlGroupType macro arg to stored process
   private static final String SIZE_PCT = "PERCENT";
   private static final String SIZE_COUNT = "COUNT";
   
   // Permitted values for ControlGroupAction macro arg to stored process
   private static final String CG_TOO_SMALL_FAIL = "NOEXPORT";
   private static final String CG_TOO_SMALL_IGNORE = "IGNORE";
   
   /** Logger **/
   private Log _log = null;

   /**
    * The column in the input table that is used to flag the control group.
    */
   private String _selectionColumnName;
   
   /** 
    * Whether the control group size is given as a percentage (0) or a count (1).
    * Boxed so that a missing value can be detected.
    */
   private Integer _countOrPercent;
   
   /**
    * The size of the control group expressed as either a percent or a count.
    * String representation to keep the numeric value as entered.
    */
   private String _controlGroupSize;

   /**
    * Percentage value for the control group.
    */
   private Double _percent;
   
   /**
    * Action when the control group cannot be filled to its size: 0 continues (ignore), 1 fails (no export).
    * Failing is only passed on to the stored process when exports are produced.
    */
   private int _failOrContinue;
   
   /** Name of the marketing cell, used in error messages. */ 
   private String cellName;

   private String _commName;
   private String _controlGroupName;
   
   /** Boolean to indicate if any exports should be produced or not. **/
   private boolean _produceExports;

   
   public ControlGroupSelectionStoredProcessData(SID sid)
   {
      super(sid);
      setName(STOREDPROCESSNAME);
   }   
   
   public String getMember() 
   { 
      return null; 
   } 


   /**
    * Created once and cached, so the comm name and control group name must be set before the first
    * call; later changes do not reach the result.
    */
   public MAResultData getResultInstance()
   {
      if (_resultData == null)
         _resultData = new MAControlGroupResultData(getSid(), getCommName(), getControlGroupName());
      
      return _resultData;
   }

   public Map getArgsMap()
   throws CodingException
   {
      // explicitly validate mandatory arguments before proceeding
      validate();
      
      Map<String, String> args = super.getArgsMap();
      args.put(INPUTTABLE, getInputTable());
      args.put(OUTPUTTABLE, getOutputTable());

      // Maps the numeric indicator to the stored process keyword: 0 gives PERCENT and 1 gives
      // COUNT. validate() has already rejected any other value.
      switch (getCountOrPercent()) {
         case 0: // size given as percent
            args.put(CGTYPE, SIZE_PCT);
            break;
         case 1: // size given as count
            args.put(CGTYPE, SIZE_COUNT);
            break;
         default:
            throw new CodingException("Invalid count/percent indicator for size field: " +  getCountOrPercent());
      }
      
      // Passed on exactly as entered. validate() only checks that it is not null, so an empty or
      // non-numeric string still reaches the stored process.
      args.put(CGSIZE, getControlGroupSize());
      
      switch (getFailOrContinue()) {
         case 0: // continue
            args.put(CGACTION, CG_TOO_SMALL_IGNORE);
            break;
         // With failOrContinue 1 and produceExports false, the stored process still gets IGNORE.
         // NOEXPORT is sent only when 1 is combined with exports being produced.
         case 1: // fail
            // in this context we only want to allow failing when export is being generated
            args.put(CGACTION, _produceExports ? CG_TOO_SMALL_FAIL : CG_TOO_SMALL_IGNORE);
            break;
         default: {
            StringBuffer stb = new StringBuffer();
            stb.append("Invalid business context control group failure action: ");
            stb.append(getFailOrContinue());
            getLog().error(stb);
            throw new CodingException(stb.toString()); 
         }
      }
           
      args.put(CGFLAGCOL, getSelectionColumnName());
      
      // For debugging purposes.
      if(getLog().isDebugEnabled()) 
      { 
         StringBuffer stb = new StringBuffer();
         stb.append("Args for control group stored process: ");
         stb.append(args);
         getLog().debug(stb); 
      }
      
      return args;
   }   

   /**
    * Created lazily on first use and bound to this object's SID and runtime class name.
    */
   public Log getLog()
   {
      if(_log == null)
      {
         LoggingService ls = LoggingService.getInstance();
         String className = this.getClass().getName();
         _log = ls.getLog(getSid(), className);
      }
      return _log;
   }

   /**
    * The returned writer already holds the XML declaration, so callers must write only the
    * document body after it.
    */
   protected OutputStreamWriter newOutputStreamWriter(OutputStream os) throws IOException
   {
       OutputStreamWriter osw;

      try {
         osw = new OutputStreamWriter(os, "UTF-8");
      }
      catch ( UnsupportedEncodingException e) {
         // fall back to the default encoding if UTF-8 is not available
         osw= new OutputStreamWriter(os);
         Log log = getLog();
         if (log.isErrorEnabled()) {
            log.error("Unable to create OutputStreamWriter using UTF-8, using default: "+osw.getEncoding(),e);
         }
      }
      // The declaration names UTF-8 in both branches, including when the fallback writer uses the
      // platform default encoding.
      osw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
      return osw;
   }
   
   public String getSelectionColumnName()
   {
      return _selectionColumnName;
   }

   public void setSelectionColumnName(String selectionColumnName)
   {
      this._selectionColumnName = selectionColumnName;
   }
   
   public Integer getCountOrPercent()
   {
      return _countOrPercent;
   }

   public void setCountOrPercent(Integer countOrPercent)
   {
      this._countOrPercent = countOrPercent;
   }
   
   public String getControlGroupSize()
   {
      return _controlGroupSize;
   }

   public void setControlGroupSize(String controlGroupSize)
   {
      this._controlGroupSize = controlGroupSize;
   }
   

   public Double getPercent()
   {
      return _percent;
   }
   
   public void setPercent(Double percent)
   {
      this._percent = percent;
   }
   
   public int getFailOrContinue()
   {
      return _failOrContinue;
   }

   public void setFailOrContinue(int failOrContinue)
   {
      this._failOrContinue = failOrContinue;
   }

   public String getCellName()
   {
      return cellName;
   }

   public String getCommName()
   {
      return _commName;
   }
   public void setCommName(String commName)
   {
      this._commName = commName;
   }

   public String getControlGroupName()
   {
      return _controlGroupName;
   }
   
   public void setControlGroupName(String controlGroupName)
   {
      this._controlGroupName = controlGroupName;
   }

   public void setCellName(String cellName)
   {
      this.cellName = cellName;
   }

   public boolean isProduceExports()
   {
      return _produceExports;
   }

   public void setProduceExports(boolean produceExports)
   {
      this._produceExports = produceExports;
   }
   
   /**
    * Checks only the fields needed to build the size arguments. The table names and the selection
    * column are not checked here.
    */
   private void validate() 
   throws CodingException
   {
      // Checked before the switch, because unboxing a null Integer in the switch would throw
      // NullPointerException.
      if (getCountOrPercent()==null) {
         StringBuffer stb = new StringBuffer(120);
         stb.append("Attempt to execute control group selection stored process without specifying whether control group size specified as count or percentage for marketing cell ");
         stb.append(getCellName());
         getLog().error(stb);
         throw new CodingException(stb.toString());         
      }
      
      switch (getCountOrPercent()) {
      case 0: // size given as percent
         if (getControlGroupSize()==null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Attempt to execute control group selection stored process with control group specified by percentage but no percentage value supplied ");
            stb.append(" for marketing cell ");
            stb.append(getCellName());
            getLog().error(stb);
            throw new CodingException(stb.toString());         
         }         
         break;
      case 1: // size given as count
         if (getControlGroupSize()==null) {
            StringBuffer stb = new StringBuffer(120);
            stb.append("Attempt to execute control group selection stored process with control group specified by count but no count value supplied ");
            stb.append(" for marketing cell ");
            stb.append(getCellName());
            getLog().error(stb);
            throw new CodingException(stb.toString());
         }
         break;
      // Only 0 (percent) and 1 (count) are accepted, so getArgsMap can rely on one of them.
      default:
         StringBuffer stb = new StringBuffer(120);
         stb.append("Invalid value for method of specifying control group size ");
         stb.append(getCountOrPercent());
         getLog().error(stb);
         throw new CodingException(stb.toString());         
      }

   }
   
   
   protected boolean isDefaultExecutableInWorkspace()
   {
       return true; // Allow calls to be made against the workspace
   }
}
