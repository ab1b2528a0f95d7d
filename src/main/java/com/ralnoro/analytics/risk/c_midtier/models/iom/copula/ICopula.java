package com.ralnoro.analytics.risk.c_midtier.models.iom.copula;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Copula implementation
 */
public class ICopula extends IRiskObject implements Copula
{
   //------------------------------------------------------------------------
   //	CLASS DATA	
   //------------------------------------------------------------------------
   
   public static final String DB_INDEX_TABLE = ObjectType.OBJ_COPULA.getTableName();
	/**
	 * This table holds the main copula row, looked up by COPULA_NM. The child table holds one row
	 * per n-mix component, passed PARENT_NM as its key column.
	 */
	public static final String DB_TABLE = "RD_COPULA";
	public static final String DB_CHILD_TABLE = "RD_COPULA_NMIX";

   //------------------------------------------------------------------------
   // PRIVATE DATA
   //------------------------------------------------------------------------
   
   // fields
   private int _parentType;
   private int _copulaType;

   // keys to MappedList
   private static final String COPULA_TYPE_KEY = "COPTYPE";
   /**
    * The subclasses declare their own copies of these literals. The loader writes under these keys
    * and the subclasses read under theirs, so both copies must stay equal.
    */
   private static final String ASYM_KEY = "ASYM";
   private static final String CORR_TYPE_KEY = "COVTYPE";
   private static final String COV_DS_KEY = "COVDATA";
   private static final String PROBABILITY_KEY = "COPMIXP";
   private static final String VARIANCE_KEY = "COPMIXV";
   private static final String T_DEG_FREEDOM_KEY = "COPTDF";
   private static final String THETA_KEY = "THETA";
  
  
   //------------------------------------------------------------------------
   // PUBLIC STATIC FACTORY METHODS
   //------------------------------------------------------------------------

   public static ICopula newInstance(ISession session, int type)
   {
	  // if type is -1 (no copula type) create generic copula
	  if (type == -1)
	  {
		 // Type -1 builds a base copula with no type-specific fields.
		 return new ICopula(session, type);
	  }
	  // normal
	  if (type == 3)
	  {
		 return new INormalCopula(session);
	  }
	  // T
	  else if (type == 2)
	  {
		 return new ITCopula(session);
	  }
	  // normal mix
	  else if (type == 1)
	  {
		 return new INormalMixCopula(session);
	  }
      // Clayton, Frank, Gumbel
      else if (type == 4 ||
          type == 6 ||
          type == 5)
      {
         return new IArchimedianCopula(session, type);
      }
      else
	  {
	     // Any type code not listed above, including 0, yields null.
	     return null;
	  }
   }
   
   public static ICopula newInstance(ISession session, String name) throws RiskException
   {
	  MappedList list = getCopulaInfo(session, name);
      return newInstance(session, list);
   }
   
   public static ICopula newInstance(ISession session, MappedList list)
   {
      // get the type, normal by default
      int copulaType = 3;
      try
      {
    	  // A missing entry gives a NullPointerException and a non-Number gives a
    	  // ClassCastException. Both are caught here and leave the default.
    	  copulaType = ((Number)list.get(COPULA_TYPE_KEY)).intValue();
      }
      catch (Exception w){}
      
      // create the copula out of the type
      ICopula copula = ICopula.newInstance(session, copulaType);
      if (copula == null)
      {
         copula = ICopula.newInstance(session, 3);
      }
      
      // link it to the info MappedList
      copula.fromMappedList(list);
      
      return copula;
   }

	/**
	 * Creates a new instance of <code>ICopula</code> whose parent type is 
	 * none (0) and a copula type.
	 * @param session the <code>ISession</code> instance that owns this object.
	 * @param copulaType an <code>int</code> containing the copula type.
	 */
	protected ICopula(ISession session, int copulaType)
	{
	   super(session);
	   _copulaType = copulaType;
	}

	   
   //------------------------------------------------------------------------
   //  PUBLIC PROPERTIES 
   //------------------------------------------------------------------------

	/**
	 * Returns an <code>int</code> indicating the type of this copula.
	 * @return an <code>int</code> indicating the type of this copula.
	 */
	public int getType()
	{
	   return _copulaType;
	}
	
   /**
	* Gets the parent type;
	* @return <code>int</code> the parent type.
	*/
   public int getParentType()
   {
	  return _parentType;
   }
   
   /**
	* Sets the parent type.
	* @param parentType the parent type.
	*/
   public void setParentType(int parentType)
   {
	  _parentType = parentType;
   }
   
   public boolean isStandalone()
   {
	   // Parent type 0 means standalone and 1 means project. fromMappedList resets it to 0 before
	   // reading.
	   return _parentType == 0;
   }

   public boolean isProject()
   {
	   return _parentType == 1;
   }
  
	public String getObjectType()
	{
	    return "COPULA";
	}

	
   //------------------------------------------------------------------------
   // IMPLEMENTATION IBOLoader INTERFACE
   //------------------------------------------------------------------------


	/**
	 * Helper method that loads the main copula Row info into the main copula 
	 * MappedList
	 */
	public static void processCopulaInfo(MappedList addToList, ResultSet rs, boolean standalone) throws SQLException
	{
		// Copula Type : type of copula
        int copulaType = 0;
        try 
        {
          String s = rs.getString("COPULA_TYPE_CD");
          // Strips every "CT", so "CT4" becomes 4. A null or non-numeric code leaves 0.
          copulaType = Integer.parseInt(s.replace("CT", ""));
        }
        catch (Exception e) {}
		// COPTYPE is stored as an int, and ASYM right after it as an int 1 or 0. The subclass
		// readers cast ASYM and COVTYPE straight to Integer, so these must not become doubles.
		addToList.add(COPULA_TYPE_KEY, copulaType);
		
		// Asymmetrical flag : hasAsymetry()
		addToList.add(ASYM_KEY, rs.getString("ASYMMETRICAL_FLG").equalsIgnoreCase("1") ? 1 : 0);
		
        // Correlation Type: correlation	
        int covtype = 0;
        try 
        {
          // "CV2" becomes 2. A null or unparseable code leaves 0.
          covtype = Integer.parseInt(rs.getString("COVARIANCE_TYPE_CD").replace("CV", ""));
        }
        catch (Exception e) {}
		addToList.add(CORR_TYPE_KEY, covtype);
		// The covariance dataset name is only carried for standalone copulas.
		if (standalone)
		   addToList.add(COV_DS_KEY, rs.getString("COVARIANCE_MATRIX_NM"));	  

		// T_DEGREES_OF_FREEDOM : getDegreesOfFreedom
		addToList.add(T_DEG_FREEDOM_KEY, rs.getDouble("T_DEGREES_OF_FREEDOM"));	   
		
		// THETA for Clayton, Frank, Gumbel
        if (4 == copulaType ||
			6 == copulaType ||
			5 == copulaType)		  
        {
        	// PARAMETER_1 is read only for the Archimedean codes. It is boxed as a Double, which
        	// the Archimedean reader accepts as a Number.
        	Double theta = rs.getDouble("PARAMETER_1");
        	addToList.add(THETA_KEY, theta);
        }

	}
	
	
	/**
	 * Helper method that loads the complex copula N-mix components into the copula 
	 * MappedList
	 * @param session <code>RiskSession</code> the session
	 * @param list MappedList to add to
	 * @param details MappedList containing extra details
	 * @param name String name of the copula
	 * @param orderBy String column use to order the result set
	 * @param tableName String name of the table to run the query against
	 * @throws RiskException
	 */
	public static void loadNMix(ISession session, MappedList list, MappedList details, String name, String orderBy, String tableName) throws RiskException
	{	
     // List of probabilities and variances
     list.add(PROBABILITY_KEY,new NoNullMappedList());
     // Both lists are seeded empty so that the row callback can append to them. With no child
     // rows, both keys still exist and hold empty lists.
     list.add(VARIANCE_KEY,new NoNullMappedList());
	  
     // The n-mix loop for N-mix components
     SQLLoop childsqlloop = new SQLLoop()
     {
    	 // Each row appends its probability and its variance together, so the same index refers to
    	 // the same component in both lists.
    	 public void processResultSet(
    			 ResultSet rs, 
    			 MappedList propertiesList, 
    			 MappedList addToList) 
         throws SQLException
    	 {
    		 ((MappedList)addToList.get(PROBABILITY_KEY)).add(rs.getDouble("PROBABILITY"));
    		 ((MappedList)addToList.get(VARIANCE_KEY)).add(rs.getDouble("VARIANCE"));
    	 }
     };
     childsqlloop.runLoop(session, tableName, list, details, name, orderBy, "PARENT_NM");		
	}

	/**
	 * Fetches the info about the copula and any selected properties as a <code>MappedList</code>.
	 * @param name the name of the copula.
	 * @return a <code>MappedList</code> representing the copula.
	 */
	protected static MappedList getCopulaInfo(ISession session, String name)
	throws RiskException
	{
	   MappedList list = IRiskObject.createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);
	   
	   // main copula table query
	   SQLLoop sqlloop = new SQLLoop()
	   {
	      public void processResultSet(
	    		  ResultSet rs, 
	    		  MappedList propertiesList, 
	    		  MappedList addToList) 
	      throws SQLException
	      {
	    	  // true here so that COVDATA is included for the stored copula.
	    	  processCopulaInfo(addToList, rs, true);
	      }
	   };
	   sqlloop.runLoop(session, DB_TABLE, list, list, name, "", "COPULA_NM");

	   // the N-mix child data
	   loadNMix(session, list, list, name, "", DB_CHILD_TABLE);
	   
	   return list;
	}
	

   //------------------------------------------------------------------------
   // IMPLEMENTATION IMappedListSupport INTERFACE
   //------------------------------------------------------------------------

	/**
	 * @see IRiskObject#toMappedListNoProperties(MappedList)
	 * @see RiskObject#toMappedListNoProperties(MappedList)
	 */
	public void toMappedListNoProperties(MappedList mlist)
	{
	   // Unlike toMappedList, this does not call super, so only the copula-specific entries are
	   // written.
	   mymappedlist(mlist);
	}

	
	/**
	 * @see IRiskObject#toMappedList(MappedList)
	 * @see RiskObject#toMappedList(MappedList)
	 */
	public void toMappedList(MappedList mlist) throws RiskException
	{
	   super.toMappedList(mlist);	   
	   mymappedlist(mlist);
	}

	
	/**
	 * Obtains specific copula info as a <code>MappedList</code>.
	 * @param mlist the <code>MappedList</code> to fill.
	 */
	protected void mymappedlist(MappedList mlist)
	{
		if (this.isStandalone())
		{
	   	   // Name and description are written only for standalone copulas. A null description is
	   	   // left out entirely.
	   	   mlist.add("OBJTYPE", Project.OBJECT_TYPE);
	   	   mlist.add("NAME", this.getName());
	   	   if (this.getDescription() != null)
	   	   {
	   	      mlist.add("DESC", this.getDescription());
	   	   }
	   	}
		
		// parent type
	   mlist.add("PARENT_TYPE", new Double(this.getParentType()));

	   // type
	   mlist.add(COPULA_TYPE_KEY, new Double(this.getType()));
    }

   //------------------------------------------------------------------------
   // IMPLEMENTATION OF IMappedListSupport INTERFACE
   //------------------------------------------------------------------------

	/**
	 * @see IRiskObject#fromMappedList(MappedList)
	 */
	public void fromMappedList(MappedList mlist)
	{
	   // Reset before the scan, so a list without PARENT_TYPE yields a standalone copula.
	   setParentType(0);
	   for (int i = 0; i < mlist.size(); i++)
	   {
	      MappedList.Entry entry = mlist.getEntry(i);
	      String name = entry.getKey();
	      if (name.equals("PROPERTIES"))
	      {
		     MappedList pList = (MappedList)mlist.get(i);
			 setPropertiesFromList(pList);
	      }
          else if (name.equals("PARENT_TYPE"))
          {
             setParentType(((Number)mlist.get(i)).intValue());
          }
	   }
        
       if (this.isStandalone())
       {
          String name = (String)mlist.get("NAME");
          // An empty name is stored as null.
          name = "".equals(name)? null : name;
          this.setName(name);
       }
           
	}

   
   //------------------------------------------------------------------------
   // OVERRIDDEN OBJECT METHODS
   //------------------------------------------------------------------------
	@Override
	public String getSaveMacroName()
	{
		return "rdui_copula_save";
	}

	
   
	public String toSaveString()
	{
		// The base copula contributes nothing to the save comment. Subclasses override this.
		return "";
	}
	
   //------------------------------------------------------------------------
   // PROTECTED HELPER METHODS
   //------------------------------------------------------------------------
   
    /**
     * Helper method which adds the macro values to the macro call.
     */
    protected void addMacroValues(StringBuffer macroCall)
    {
    	super.addMacroValues(macroCall);
    	String str = toString();
    	// Uses the subclass toString, e.g. ",copula_spec=T(4.0)". It is appended only when that
    	// string is non-empty.
    	if (str != null && !str.equals(""))
    	{
    		macroCall.append(",copula_spec=" + str);
    	}
    }
}
