package com.ralnoro.analytics.risk.c_midtier.models.iom.datasources;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysisDBPull;
import com.ralnoro.analytics.risk.c_midtier.util.IntervalOldFormat;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrixType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * This class manages transition matrix objects for IOM/SPK based risk engines.  The
 * main features of this class are the implementation for creating a new instance
 * of a transition matrix (stored in the risk datamart) and building the save macro call
 * and mapped list representation of a transition matrix.
 *
 */
public class ITransitionMatrix extends IDataSource implements TransitionMatrix
{
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(ITransitionMatrix.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(ITransitionMatrix.class);

    /** The object index table (DB KEY TABLE) to the {@link ObjectType#OBJ_TRANS_MAT} table. */
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_TRANS_MAT.getTableName();
    /** The transition matrix object table */
    public static final String DB_TABLE = "RD_TRANSITION_MATRIX";    
    
    // Keys corresponding to the transition matrix object properties in the mapped list representation
    protected static final String TIMEVAR_TAG       = "TIMEVAR";
    protected static final String CONTINUOUS_TAG    = "CONTINUOUS";
    protected static final String INTERVAL_TAG      = "INTERVAL";
    protected static final String INVCDF_TAG        = "INVCDFFUNC";
    protected static final String CDF_TAG           = "CDFFUNC";
    protected static final String TYPE_TAG          = "TYPE";
    protected static final String INPUTDS_TAG       = "INPUTDS";
    protected static final String ROWS_TAG          = "ROWS";
    
    private String[] _rowNames      = new String[0];
    private String _cdfName;
    private String _invcdfName;
    private String _interval;
    private String _timevar;
    private TransitionMatrixType _type;
    private boolean _isContinuous;        

    /**
     * Gets an instance of {@link TransitionMatrix} from the specified session.
     *  
     * @param session The ISession to use to get the TransitionMatrix properties.
     * @param name The name of the TransitionMatrix.
     * 
     * @throws RiskException if errors occur.
     */
    public static TransitionMatrix newInstance(ISession session, String name) throws RiskException
    {
        // Stored properties are read first and then copied into a fresh object through
        // fromMappedList.
        MappedList mlist = getTransitionMatrixInfo(session, name);
        ITransitionMatrix tm = new ITransitionMatrix(session);
        tm.fromMappedList(mlist);
        return tm;
    }
        
    /*
     * Create a new TransitionMatrix object associated with the specified ISession.
     */
    public static TransitionMatrix newInstance(ISession session)
    {
        // The type is left unset here. Set one before calling getType, isDynamic, isGenerator,
        // validate or building the save call, since those all dereference it.
        return new ITransitionMatrix(session);
    }

    /** Creates a transition matrix associated with the specified ISession. */  
    protected ITransitionMatrix(ISession session)
    {
        super(session);
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IDataSource#getIndexDBTableName()
     */
    @Override
    protected String getIndexDBTableName()
    {
        return DB_INDEX_TABLE;
    }    
    
    /**
     * Gets the row names for this dynamic transition matrix.
     * @return the row names for this dynamic transition matrix.
     * null can be returned if the row names are not specified.
     */
    @Override
    public String[] getRowNames()
    {
        return _rowNames;
    }

    /**
     * Sets the row names for this dynamic transition matrix.
     * @param rowNames the row names for this dynamic transition matrix, or null.
     */
    @Override
    public void setRowNames(String[] rowNames)
    {
        this._rowNames = rowNames;
    }    
    
    @Override
    public String getCDFName()
    {
        return _cdfName;
    }
    
    @Override
    public void setCDFName(String cdfName)
    {
        this._cdfName = cdfName;
    }
    
    @Override
    public String getINVCDFName()
    {
        return _invcdfName;
    }
    
    @Override
    public void setINVCDFName(String invcdfName)
    {
    	 this._invcdfName = invcdfName;
    }
    
    /** @see TransitionMatrix#setDynamic(boolean)  */    
    @Override
    public void setDynamic(boolean dynamic)
    {
        // The type changes only when the dynamic state actually flips. Switching off always lands
        // on INITIAL, and switching on an already dynamic matrix keeps its type.
        boolean d = isDynamic();
        if ( d != dynamic ) 
        {
        	TransitionMatrixType type = (dynamic)? TransitionMatrixType.DYNAMIC : TransitionMatrixType.INITIAL;		
        	setTypeEnum(type);
        }
    }
    
    /** 
     * @see TransitionMatrix#isDynamic() 
     */    
    @Override
    public boolean isDynamic()
    {
        return (getType()==TransitionMatrixType.DYNAMIC.getType());
    }
    
    /**
     * @return true if transition matrix follows generator structure, false otherwise
     */
    public boolean isContinuous()
    {
        return this._isContinuous;    
    }            
    
    public void setContinuous(boolean b)
    {
    	this._isContinuous = b;
    }
    
    /** 
     * @see TransitionMatrix#setGenerator(boolean) 
     */  
    @Override
    public void setGenerator(boolean generator)
    {
    	// Turning generator on also forces the INITIAL type, since isGenerator requires both.
    	// Turning it off only clears continuous and leaves the type as it was.
    	if (generator)
		{
			_isContinuous=true; // a generator is necessarily continuous.
			this.setTypeEnum(TransitionMatrixType.INITIAL);
		} 
    	else
		{
			_isContinuous=false; // at a minimum, continuous needs to be turned off
		}
    }
    
    /**
     * @return true if transition matrix type=initial and follows generator structure, false otherwise
     */
    @Override
    public boolean isGenerator()
    {
    	return (_type.equals(TransitionMatrixType.INITIAL) && this._isContinuous) ;
    }            
    
    @Override
    public String getInterval()
    {
        return _interval;
    }
    
    @Override
    public void setInterval(String interval)
    {
        this._interval = interval;
    }
    
    @Override
    public String getTimevar()
    {
        return _timevar;
    }   
    
    @Override
    public void setTimevar(String timevar)
    {
        this._timevar = timevar;
    }
    
    /**
     * @see TransitionMatrix#setType(int) 
     */
    @Override
    public void setType(int type)
    {
    	this._type = TransitionMatrixType.lookup(type);
    }     
    
    /**
     * @see TransitionMatrix#getType()
     */
    @Override
    public int getType()
    {
    	return this._type.getDBKeyValue();
    } 
    
    /**
     * Sets the transition matrix type.
     */
    public void setTypeEnum(TransitionMatrixType type)
    {
    	this._type = type;
    }
    
    /**
     * Gets the transition matrix type.
     */
    public TransitionMatrixType getTypeEnum()
    {
    	return this._type;
    } 

    /**
     * @return the type of object these methods applies to (<code>TransitionMatrix.OBJECT_TYPE</code>)
     */    
    @Override
    public String getObjectType()
    {
        return TransitionMatrix.OBJECT_TYPE;
    }      
    
    /*
     * 
     * @see com.ralnoro.analytics.risk.c_shared.models.RiskRecordObject#saveValidatesName()
     */
    @Override
    public boolean saveValidatesName()
    {
        return true;
    }        
    
    /**
     * @throws RiskException if the the dataset name or rows (dynamics) are not specified 
     */
    @Override
    public void validate() throws RiskException
    {
        // A static matrix needs a non-blank data set name, and whitespace-only counts as missing.
        // A dynamic one needs at least one row name; names that are all blank still pass here and
        // are then dropped from the save call.
        if (!isDynamic())
        {
            String dataset = this.getDataSetName();
            dataset = (dataset != null)? dataset.trim() : "";
            dataset = ((dataset.length()==0))? null:dataset;            
            if ( dataset == null )
            {
                String message = RB.getString(RBKEY+"dataset.missing");
                throw new RiskException(message);
            }
        } else 
        {
            String[] rows = this.getRowNames();
            if (rows == null || rows.length == 0)
            {
                String message = RB.getString(RBKEY+"rows.missing");
                throw new RiskException(message);
            }
        }
    }
    
    /**
     * Gets a string representation of this object.
     * @return a string representation of this object.
     */    
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(this.getName());
        
        // put the more the important properties on the string so its easier to debug
        if ( this.getDataSetName() != null )
        {
            sb.append(",dataSetName=");
            sb.append(this.getDataSetName());
        }
        sb.append("]");
        return sb.toString();
    }
    
    @Override
    protected String getSaveMacroName()
    {
        return "rdui_trans_matrix_save";
    }
    
    @Override
    protected void addMacroValues(StringBuffer macroCall)
    {
        // Parent options go first. Each option below is appended only when its trimmed value is
        // non-blank.
        super.addMacroValues(macroCall);
        
        // Reflect the properties of this object by adding to the macro options.
        String timevar = (this.getTimevar()==null)? "": (this.getTimevar()).trim();
        if (timevar.length() !=0)
        {
            macroCall.append(",timevar="+timevar);
        }
        
        if (isDynamic())
        {            
            // add rows only if dynamic
            macroCall.append(",dynamic=Y");
            String[] rows = getRowNames();                        
            // Null and blank entries are skipped and the rest are trimmed and space-separated,
            // e.g. {" A", "", null, "B "} yields ",rows=(A B)". If nothing remains, no rows option
            // is written.
            if (rows!=null && rows.length>0)
            {
                StringBuffer rowSB = new StringBuffer();
                for (int i=0; i<rows.length; i++)
                {
                    if (rows[i] != null && rows[i].trim().length()>0)
                    {
                        if (rowSB.length()!=0)
                        {
                            rowSB.append(" ");
                        }
                        rowSB.append(rows[i].trim());      
                    }
                }
                if (rowSB.length() > 0)
                {
                    macroCall.append(",rows=("+rowSB+")");
                }
            }
        } else
        {
            // add type only if static
			try 
			{
				// The UNDEFINED type writes no type option. Any exception while resolving the ID
				// is swallowed so the rest of the call is still built.
				TransitionMatrixType type = this.getTypeEnum();
				if (!TransitionMatrixType.DYNAMIC.equals(type))
				{
					if (!TransitionMatrixType.UNDEFINED.equals(type))
					{
						macroCall.append(",type="+type.getID());
					}
				}
			} catch (Exception e) // tolerate returned value better
			{
			}
            // interval only set for static set types, regardless of generator				            
            String interval = (this.getInterval()==null)? "": (this.getInterval()).trim();
            // The interval is emitted only for non-dynamic matrices.
            if (interval.length() != 0)
            {
                macroCall.append(",interval="+interval);
            }
        }
        
        // define CDF and quantile functons
        String cdf = (this.getCDFName()==null)? "": (this.getCDFName()).trim();
        if (cdf.length() != 0)
        {
            macroCall.append(",cdf="+cdf);
        }
        
        String invcdf = (this.getINVCDFName()==null)? "": (this.getINVCDFName()).trim();
        if (invcdf.length() != 0)
        {
            macroCall.append(",invcdf="+invcdf);
        }
    }
    
    protected void fromMappedList(MappedList mlist)
    {           
        // Generic object info handled by parent
        setPropertiesFromList(mlist);

		// Name
		Object value = mlist.get("NAME");
		// NAME and INPUTDS are applied unconditionally. DESC is applied only when present, so an
		// absent key leaves the current description untouched.
		setName((String) value);

		// Description
		if (mlist.containsKey("DESC")) {
			value = mlist.get("DESC");
			setDescription((String) value);
		}      
        
	    // Input data set name
        value = mlist.get("INPUTDS");
        setDataSetName((String)value);
        
        // Rows
        MappedList rowList = (mlist.containsKey("ROWS"))? (MappedList)mlist.get("ROWS") : null;
        int nRows = (rowList != null)? rowList.size(): 0;
        String[] rowNames = new String[nRows];
        for (int i=0; i<rowNames.length; i++)
        {
            rowNames[i]=(String)rowList.get(i);
        }
        // An absent or empty ROWS list leaves the current row names in place, which is an empty
        // array on a new object.
        if (rowNames.length > 0)
        {
            setRowNames(rowNames);
        }       
        
        // type - static vs dynamic
        value = (mlist.containsKey("TYPE"))? mlist.get("TYPE") : null;
		// An absent TYPE key passes null to lookup.
		setTypeEnum(TransitionMatrixType.lookup(value));
        
        // time variable
        String timevar = (mlist.containsKey(TIMEVAR_TAG))? 
                (String)mlist.get(TIMEVAR_TAG): null;
        setTimevar(timevar);
        
        //cdf related properties
        String cdfName = (mlist.containsKey(CDF_TAG))? 
                (String)mlist.get(CDF_TAG): null;
        setCDFName(cdfName);
                
        String invcdfName = (mlist.containsKey(INVCDF_TAG))? 
                (String)mlist.get(INVCDF_TAG): null;
        setINVCDFName(invcdfName);
        
        String intervalName = (mlist.containsKey(INTERVAL_TAG))? 
                (String) mlist.get(INTERVAL_TAG): null;
        // The interval is normalized the same way as in toMappedList: trimmed, parsed, alignment
        // disabled and re-rendered. Text that fails to parse is kept trimmed, and a missing
        // interval becomes "" rather than null.
        intervalName=(intervalName!=null)? intervalName.trim() : "";
        if (intervalName.length()>0)
        {
            try
            {
                Interval interval = new Interval(intervalName,true);
                interval.setAlignmentEnabled(false);
                intervalName= interval.toString();
            } catch (IntervalParsingException e)
            {
                /* tolerate interval and continue */
            }     
        }
        setInterval(intervalName);    
        
        // Synchronize generator status
        Number cont = (Number) mlist.get(CONTINUOUS_TAG); 
        // CONTINUOUS must be present as a Number. Values are truncated before the test, so 1.0 and
        // 1.9 mark the matrix continuous while 0.5 does not.
        setContinuous(cont.intValue()==1);
    }    
    
    /** 
     * @see TransitionMatrix#toMappedList(MappedList)
     */
    @Override
    public void toMappedList(MappedList mlist)
    {
        // object category
        mlist.add("OBJTYPE",TransitionMatrix.OBJECT_TYPE);
        
        // name 
        mlist.add("NAME", getName());
        
        // description
        MappedListUtils.addString(mlist, "DESC", getDescription());
  
        if ( this.getLongDescription() != null )
        {
            MappedListUtils.addString(mlist, "LONG_LABEL_TXT", this.getLongDescription());
        }
        
        // table to read the in-memory data from
        MappedListUtils.addString( mlist, "INPUTDS", this.getDataSetName() );

        // Rows
        MappedList rlist = new NoNullMappedList();
        // ROWS is always added, empty when no row names are set.
        mlist.add("ROWS",rlist);
        String[] rowNames = getRowNames();
        int size = (rowNames!=null)? rowNames.length : 0;  
        for (int i=0; i<size; i++)
        {
            rlist.add(rowNames[i]);
        }
      
        // TYPE is stored as the type's DB key value, so the type must be set before this point.
        int type = this.getType();      	
        MappedListUtils.addNumber(mlist,"TYPE", new Integer(type));
        
        String timevar = this.getTimevar();
        MappedListUtils.addString(mlist, "TIMEVAR", timevar);
        
        // define CDF and quantile functons
        String cdfName = this.getCDFName();
        MappedListUtils.addString(mlist, "CDFFUNC", cdfName);
       
        String invcdfName = this.getINVCDFName();
        MappedListUtils.addString(mlist, "INVCDFFUNC", invcdfName);
        
        String intervalName = this.getInterval();
        intervalName = (intervalName != null)? intervalName.trim() : "";
        if (intervalName.length()>0)
        {
            try
            {
                Interval interval = new Interval(intervalName,true);
                interval.setAlignmentEnabled(false); // remove attribute align if present
                intervalName = interval.toString();
            } catch (IntervalParsingException e)
            { /* tolerate interval and continue */ }     
        }
        MappedListUtils.addString(mlist, "INTERVAL", intervalName); // interval alignment (if set) is removed
        
        // continuous
        MappedListUtils.addNumber(mlist, CONTINUOUS_TAG, 
                new Double((isContinuous())? 1 : 0));
    }

    /**
     * Gets a mapped list containing a database representation of a transition matrix from the database and metadata server.
     * @param session the session containing the metadata connection
     * @param name the name of the object to get the mapped list for
     *          
     * @return a mapped list containing a database representation of a transition matrix
     * @throws RiskException if errors occur getting the object.
     */
    public static MappedList getTransitionMatrixInfo(ISession session, String name) throws RiskException
    {
        MappedList list = session.getRiskObjectUtil().
        	createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
        
        // need to add session
        final String SESSION_KEY = "SESSION";
        // The anonymous SQLLoop reads the session back from the list it is handed, since runLoop
        // receives this same list as both input and output. The entry is removed again after the
        // loop so the returned list holds only object properties.
        list.add(SESSION_KEY, session);
        // Create SQLLoop with an implementation of processResultSet(rs, in, out).
        SQLLoop sqlloop = new SQLLoop()
        {
            @Override
            public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList list)
            	throws SQLException
            {
                String libname = rs.getString("LIBREF_NM");
                String dsname= rs.getString("DATA_SET_NM");
                
                // An empty libref gives the bare data set name; otherwise both parts are trimmed
                // and joined, e.g. "RDLIB " and " TM1" give "RDLIB.TM1".
                if (libname.equals(""))
                {
                    list.add("INPUTDS",dsname.trim());
                } else
                {
                    list.add("INPUTDS",libname.trim()+"."+dsname.trim());
                }
                               
                String mttype = rs.getString("MATRIX_TYPE");
                list.add("TYPE",mttype);
                
                // Only MT4 matrices read the CONTINUOUS column; every other type gets 0, so
                // fromMappedList always finds a Number under this key after a database pull.
                if (mttype.equalsIgnoreCase("MT4"))
                {
                    list.add(CONTINUOUS_TAG, new Double(rs.getDouble(CONTINUOUS_TAG)));
                } else
                {
                    list.add(CONTINUOUS_TAG, new Integer(0));
                }
                
                list.add(TIMEVAR_TAG,rs.getString(TIMEVAR_TAG));
                list.add(CDF_TAG,rs.getString("CDF_FUNCTION"));
                list.add(INVCDF_TAG,rs.getString("INVERSE_CDF_FUNCTION"));
                
                String interval = rs.getString("INTERVAL");
                String align = rs.getString("ALIGN");
                // The interval and alignment columns are merged into one string, which
                // fromMappedList later parses and strips of alignment.
                list.add(INTERVAL_TAG,IntervalOldFormat.getOldIntervalFormat(interval,align));
                
                // Row variable names are fetched only for MT3 matrices and are stored under ROWS.
                if (mttype.equalsIgnoreCase("MT3"))
                {
                	ISession session = (ISession) list.get(SESSION_KEY);
                    // add the row variables
                    try
					{
                        IAnalysisDBPull.addNamesFromTable(session, name, 
                                list, list, "RD_TRANSITION_MATRIX_ITEM", 
                                "ROWS", "TRANSMAT_ITEM_NM", ObjectType.OBJ_VARIABLE);                  
					} catch (Exception e)
					{
						// processResultSet may only throw SQLException, so any other failure from
						// the row lookup is wrapped unchecked and propagates out of runLoop.
						throw new RuntimeException(e);
					} 
                } // branch
            } // processResultSet()
        };

        // needed to filter the query for the object
        final String NAME_PROP_NAME = "TRANSMAT_NM";
        final String OBJ_FILTER = "";   
        final String OBJ_DATA_TABLE = DB_TABLE;
        sqlloop.runLoop(session,OBJ_DATA_TABLE,list,list,name,OBJ_FILTER,NAME_PROP_NAME); 
        list.remove(SESSION_KEY);
        return list;
    } // getTransitionMatrixInfo()
}
