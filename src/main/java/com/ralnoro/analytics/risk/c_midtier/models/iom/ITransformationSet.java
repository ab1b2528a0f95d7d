package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.TransformationSet;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * IRiskObject representation of a transformation set object. The set is made
 * up of method programs, other transformation sets and linear transformations.
 */
public class ITransformationSet extends IRiskObject implements TransformationSet
{

    //********************************************************************
    // DATABASE TABLE NAMES
    //********************************************************************
    public static final String DB_INDEX_TABLE = ObjectType.OBJ_PRS.getTableName();
    protected static final String DB_TABLE = "RD_RFTRANS_SET_ITEM";
  
    //********************************************************************
    // STATIC METHODS
    //********************************************************************
    /**
     * Creates an empty new transformation set object.
     *
     * @param session the session to use for load and save operations.
     *
     * @return ITransformationSet the TransformationSet object.
     *
     * @throws RiskException this is a toplevel exception.
     */
    protected static ITransformationSet newInstance(final ISession session) throws RiskException {
        return new ITransformationSet(session ); 
    }
    
   /**
     * Loads a transformation set object from the database.
     *
     * @param session the session to use for load and save operations.
     * @param name the name of the TransformationSet to retrieve
     * @return ITransformationSet the TransformationSet object.
     * @throws RiskException this is a top-level exception
    */
    protected static ITransformationSet newInstance(final ISession session, final String name) throws RiskException 
    {
    	// The stored information is read before the object exists. fromMappedList then sets the
    	// name and the three name arrays from it.
    	final MappedList mlist = getPrsInfo(session, name);
    	final ITransformationSet ts = new ITransformationSet(session);
    	ts.fromMappedList(mlist);
    	return ts;
    }
    
    //********************************************************************
    // LOCAL INSTANCE VARIABLES
    //********************************************************************
    private String[] _methodNames = new String[0];
    private String[] _transformationSetNames = new String[0];
    private String[] _linearTransformationNames = new String[0];

    //********************************************************************
    // LIFE CYCLE METHODS
    //********************************************************************
    /**
     * This is protected because we always need a session.
     */
    protected ITransformationSet(ISession session) {
        super(session);
    }

    //********************************************************************
    // METHODS FROM IRiskObject
    //********************************************************************

    /**
     * Returns the name of the database index table for this object type.
     *
     * @return String name of the index table.
     */
    protected String getIndexDBTableName() {
        return DB_INDEX_TABLE;
    }
    
    //********************************************************************
    // METHODS FROM TransformationSet
    //********************************************************************
    public String[] getMethodNames() {
        // Setters store a clone of the argument, while getters return the stored array itself. A
        // null argument to a setter throws NullPointerException.
        return _methodNames;
    }
    
    public void setMethodNames(final String[] methodNames) {
        this._methodNames = methodNames.clone();
    }
    
    public String[] getTransformationSetNames() {
        return _transformationSetNames;
    }
    
    public void setTransformationSetNames(final String[] transformationSetNames) {
        this._transformationSetNames = transformationSetNames.clone();
    }
    
    public String[] getLinearTransformationNames() {
        return _linearTransformationNames;
    }
    
    public void setLinearTransformationNames(final String[] linearTransformationNames) {
        this._linearTransformationNames = linearTransformationNames.clone();
    }
    
    //********************************************************************
    // OTHER METHODS
    //********************************************************************
    
    /**
     * Returns the names of the transformation method programs and linear
     * transformation parameter matrices that may be part of this set.
     * @return an array of method names 
     */
    public String[] getPossibleMethodNames() throws RiskException
    {
        Environment env = getEnvironment();
        String[] tNames = env.getMethodProgramNames(MethodProgramType.TRANS);
        String[] lNames = env.getLinearTransformationParameterMatrixNames();
        // Method programs come first, then matrices, e.g. 3 programs and 2 matrices give a
        // 5-element array with the matrices at indexes 3 and 4.
        String[] names = new String[tNames.length + lNames.length];
        System.arraycopy(tNames, 0, names, 0, tNames.length);
        System.arraycopy(lNames, 0, names, tNames.length, lNames.length);
        return names;
    }
    
    /**
     * Returns the object type of this object.
     *
     * @return the string representing this Risk object type.
     */
    public String getObjectType() { return TransformationSet.OBJECT_TYPE; }
    
    /**
     * Returns the list of names that already exist for this
     * object type in the current environment library for
     * validation.
     * @return the list, or <code>null</code> if the state of the object
     *          prevents retreving other names
     * @throws RiskException if the list cannot be retrieved from the environment
     */
     public List getOtherNames() throws RiskException {
        Environment env = getEnvironment();
        String[] names = env.getTransformationSetNames();
        return  names != null ? Arrays.asList(names) : null;
     }

     /**
      * Returns true if the saveObject() method preforms name validation. If
      * true, the client can expect an exception if the name is already taken.
      * If false, the client should perform its own name validation if
      * necessary.
      *
      * @return true if the saveObject() method validates the object name.
      */
     public boolean saveValidatesName() {
         return true;
     }
           
	/**
     * Adds macro values to the object.
     *
     * @param macroValues macro parameter values String buffer to add the specific
     *        macro values to
     */	
	public void addMacroValues(StringBuffer macroValues) {
        super.addMacroValues(macroValues);
        String str = nameListToString(getMethodNames());
        // nameListToString returns "" for a null or empty array, so that entry is left out of the
        // macro call.
        if (str != null && str.length() > 0) {
            macroValues.append(",method_names=(" + str + ")");
        }
        str = nameListToString(getTransformationSetNames());
        if (str != null && str.length() > 0) {
            macroValues.append(",rftset_names=(" + str + ")");
        }        
        str = nameListToString(getLinearTransformationNames());
        if (str != null && str.length() > 0) {
            macroValues.append(",linear_names=(" + str + ")");
        }        
	}
    
    /**
     * Returns the name of the macro to use when the object is saved.
     * This macro should have a parameter named NAME.
     *
     * @return the String name of the macro
     */
    public String getSaveMacroName() {
        return "rdui_rftrans_save";
    }
    
    private String nameListToString(String[] names) {
        StringBuffer sb = new StringBuffer();
        if (names != null && names.length > 0) {
            for (int i=0; i<names.length; i++) {
                // Each name is followed by a space, e.g. {"A","B"} gives "A B ".
                sb.append(names[i] + " ");
            }
        }
        return sb.toString();
    }

    public String toString() {
    	final StringBuffer sb = new StringBuffer();
    	sb.append( getClass().getName());
    	sb.append( "[");
    	sb.append( "name=");
    	sb.append( getName());
    	sb.append( ",originalName=");
    	sb.append( getOriginalName());
    	
    	sb.append( ",methodNames=[");
    	String[] methodNames = getMethodNames();
    	for ( int i = 0; i < methodNames.length; i++ )
    	{
    		String methodName = methodNames[i];
    		if ( i > 0 )
    		{
    			sb.append( ",");
    		}
    		sb.append( methodName );
    	}
    	sb.append( "]");

    	sb.append( ",transformationSetNames=[");
    	String[] transformationSetNames = getTransformationSetNames();
    	for ( int i = 0; i < transformationSetNames.length; i++ )
    	{
    		String transformationSetName = transformationSetNames[i];
    		if ( i > 0 )
    		{
    			sb.append( ",");
    		}
    		sb.append( transformationSetName );
    	}
    	sb.append( "]");
    	
    	sb.append( ",linearTransformationNames=[");
    	String[] linearTransformationNames = getLinearTransformationNames();
    	for ( int i = 0; i < linearTransformationNames.length; i++ )
    	{
    		String linearTransformationName = linearTransformationNames[i];
    		if ( i > 0 )
    		{
    			sb.append( ",");
    		}
    		sb.append( linearTransformationName );
    	}
    	sb.append( "]");    	
    	sb.append( "]");
    	return sb.toString();
    }
  

	/**
	 * Get a <code>MappedList</code> representation of this object
	 * for processing by a domain-reference object method, and add it
	 * to <code>mappedList</code>.
	 * <p>The <code>OBJTYPE</code> key will be added by this method and must not be
	 * in the list of additional elements.</p>
	 * 
	 * @param mlist the list to add the values and tags to.
	 */
	public void toMappedList( final MappedList mlist )
	{

		//MAPPED LIST LAYOUT
		//OBJTYPE( objType )
		//NAME( name )
		//METHODS( GTRANSF( methodName... )
		//SETS( rftset... )
		//LINEAR( lin... )
		//PROPERTIES()
		
		mlist.add( "OBJTYPE", "PRATESET" );
		mlist.add( "NAME", getName());
		
        //METHOD- name
		MappedList methodsList = new NoNullMappedList();
		// Each sublist is added to mlist before it is filled, so it is reached through mlist once
		// filled.
		mlist.add( "METHODS", methodsList );
		String[] methodNames = getMethodNames();
		for ( int i = 0; i < methodNames.length; i++ )
		{
			String methodName = methodNames[i];
			// Method names are keyed GTRANSF, while set and linear names are added without keys.
			methodsList.add( "GTRANSF", methodName );
		}

		//SETS - name
		MappedList setsList = new NoNullMappedList();
		mlist.add( "SETS", setsList );
		String[] setNames = getTransformationSetNames();
		for ( int i = 0; i < setNames.length; i++ )
		{
			String setName = setNames[i];
			setsList.add( setName );
		}
		
		//LINEAR - names
		MappedList linearList = new NoNullMappedList();
		mlist.add( "LINEAR", linearList );
		String[] linearNames = getLinearTransformationNames();
		for ( int i = 0; i < linearNames.length; i++ )
		{
			String linearName = linearNames[i];
			linearList.add( linearName );
		}			
        
        MappedList propertiesList = new NoNullMappedList();
        mlist.add( "PROPERTIES", propertiesList );
        
	}

	/**
	 * Creates this object from the structure
	 * returned from {@link #getPrsInfo(ISession, String)}.
	 * @param mlist mappedList with data.
	 */
	private void fromMappedList( final MappedList mlist )
	{
		//the utility method will be used for any extra content.
		super.setPropertiesFromList( mlist );
		
		//LAYOUT
		//NAME( <name> )
		//METHODS( GTRANSF( String... )
		//SETS( String... )
		//LINEAR( String... )
		
		final String name = (String)mlist.get( "NAME" );
		setName( name );
		
		//METHOD - array
		MappedList list = (MappedList) mlist.get( "METHODS" );
		// A missing section gives an empty array rather than null. Items are read by position, so
		// GTRANSF keys play no part.
		int count = list != null ? list.size() : 0;
		String[] methodNames = new String[ count ];
		for ( int i = 0; i < methodNames.length; i++ )
		{
			methodNames[i] = (String)list.get( i );
		}
		methodNames = getEnvironment().convertRiskObjectNamesToMixedCase( methodNames, ObjectType.OBJ_METHOD );
		setMethodNames( methodNames );
		
		//SETS array
		list = (MappedList) mlist.get( "SETS" );
		count = list != null ? list.size() : 0;
		String[] setNames = new String[ count ];
		for ( int i = 0; i < setNames.length; i++ )
		{
			setNames[i] = (String)list.get( i );
		}
		// Set names are converted as OBJ_PRS, the same type as this object's index table.
		setNames = getEnvironment().convertRiskObjectNamesToMixedCase( setNames, ObjectType.OBJ_PRS );
		setTransformationSetNames( setNames );		
		
		//LINEAR array
		list = (MappedList) mlist.get( "LINEAR" );
		count = list != null ? list.size() : 0;
		String[] linearNames = new String[ count ];
		for ( int i = 0; i < linearNames.length; i++ )
		{
			linearNames[i] = (String)list.get( i );
		}
		// Linear names are converted as OBJ_PARAM.
		linearNames = getEnvironment().convertRiskObjectNamesToMixedCase( linearNames, ObjectType.OBJ_PARAM );
		setLinearTransformationNames( linearNames );
	}
	
    /**
     * Retrieves PRS object information from the database.
     * @param session The session to use. 
     * @param name The name of the transformation set.
     * @return MappedList representation.
     * @throws RiskException Toplevel exception.
     */
    protected static MappedList getPrsInfo(final ISession session, final String name) throws RiskException
    {   
        MappedList mappedList = null;
		mappedList = createDBPullMappedList(name, 
										            TransformationSet.OBJECT_TYPE, 
										            DB_INDEX_TABLE, 
										            session);
        
        //split out the GTRANSF, SETS, and linear
		MappedList methodList = new NoNullMappedList();
		// The three sublists must be in the list before runLoop. The row handler gets this same
		// list as lists and looks them up by key.
		mappedList.add( "METHODS", methodList );
		MappedList setList = new NoNullMappedList();
		mappedList.add( "SETS", setList );
		MappedList linearList = new NoNullMappedList();
		mappedList.add( "LINEAR", linearList );
            
        //now we have to go through the list and see what they all are
		//METHODS,SETS,LINEAR

        SQLLoop sqlloop = new SQLLoop() {
            public void processResultSet(ResultSet rs, MappedList propertiesList,
                                         MappedList lists) throws SQLException {
				String itemName = rs.getString("RFT_SET_ITEM_NM");
				String  type = rs.getString("ITEM_TYPE_CD");
				// wasNull reports on ITEM_TYPE_CD, the last column read. A null item name is
				// caught by the itemName test.
				if ( !rs.wasNull() && itemName != null) {
					// Every item name is converted as OBJ_METHOD here, whatever its type.
					// fromMappedList converts each group again by its own type.
					itemName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(itemName.trim(), ObjectType.OBJ_METHOD);
				} else {
					itemName = "";
				}
				// Rows with a null or empty item name are skipped.
				if ( itemName.length() != 0)
                {
					int typeValue = 0; 
					try
					{
						// "IT2" gives 2. A null or unparseable code leaves typeValue at 0, and the
						// default case drops that row.
						typeValue = Integer.parseInt( type.replace("IT","") );
					} 
					catch (Exception e ) //a parsing exception most likely
					{
					}
					MappedList list = null;
					//IT1 - set, IT2- methods, IT3 - linear trans
					switch ( typeValue )
					{
						case 1:
							list = (MappedList)lists.get( "SETS" );
							list.add( itemName );
							break;
						case 2:
							list = (MappedList)lists.get( "METHODS" );
							list.add( itemName );
							break;
						case 3:
							list = (MappedList)lists.get( "LINEAR" );
							list.add( itemName );
							break;
						default:
							break;
					}
                }
            }
        };
            
        // The same list is passed as both the properties list and the lists argument. Items are
        // read in RFT_SET_ITEM_NM order, and each group keeps that order.
        sqlloop.runLoop(session, DB_TABLE, mappedList, mappedList, name, " order by RFT_SET_ITEM_NM", "PARENT_NM");

        return mappedList;
    }	
}
