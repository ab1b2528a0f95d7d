/*
 * Maps an import mode (New, Amend, Replace or Delete, always compared case-insensitively) to the
 * decisions an import makes for one object. It covers whether the number of existing matches
 * allows the import, whether to create or load, how to persist, and whether to associate the
 * object with a domain. It also covers whether an object should be instantiated, given its own
 * mode and the mode of the object that contains it. The mode-to-action methods hold no shared
 * state. The two instantiation lookups scan static tables, and the rest branch directly on the
 * mode string.
 */
package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.importing.error.UnexpectedValueException;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class ImportRuleEngine
{
    /** results from initialumberExistingObjectsOK */
    public final static String OK = "OK";

    /** results from instantiateBasedOnImportMode*/
    public final static String LOAD = "LOAD";
    /**
     * CREATE_NEW and LOAD are produced by getLoadOrNew; INSTANTIATE and NO_INSTANTIATION come from
     * the table lookups, and getLoadOrNew also returns NO_INSTANTIATION for Delete.
     */
    public final static String CREATE_NEW = "CREATE_NEW";
    public final static String INSTANTIATE = "INSTANTIATE";
    public final static String NO_INSTANTIATION = "NO_INSTANTIATION";

    /**
     * Appears only as a table entry; the two-argument instantiateBasedOnImportMode throws when it
     * matches such a row instead of returning it.
     */
    public final static String INVALID_IMPORT_MODE_TRANSITION = 
        "INVALID_IMPORT_MODE_TRANSITION";
    
    /**
     * Values returned by getPersistAction: New and Amend both persist with SAVE, Replace with
     * SAVEOVER and Delete with DELETE.
     */
    public final static String PERSIST_SAVE = "SAVE";
    public final static String PERSIST_SAVE_OVER = "SAVEOVER";
    public final static String PERSIST_DELETE = "DELETE";
    
    /** take no action in relation to a domain */
    public final static String DOMAIN_ACTION_NONE = "none";
    /** always attempt to associate the object to the domain of the current user */
    public final static String DOMAIN_ACTION_SET = "set";
    
    /** treatment version change options */
    public static final int TREATMENT_VERSION_NO_ACTION = 0;
    public static final int TREATMENT_VERSION_KEEP_GENERATED = 1;
    public static final int TREATMENT_VERSION_KEEP_TEMPLATE = 2;
    public static final int TREATMENT_VERSION_INCREMENT_FROM_EXISTING = 3;
    
    /**
     * THIS_INDEX and CONTAINING_ACTION_INDEX are both 1 because the tables differ in width: the
     * containing table has columns (mode, action), while the contained table has (parent mode,
     * this mode, action).
     */
    private static final int PARENT_INDEX           = 0;
    private static final int THIS_INDEX             = 1;
    private static final int CONTAINING_ACTION_INDEX = 1;
    private static final int CONTAINED_ACTION_INDEX = 2;
    
	/**
	 * Action for an object looked up by its own mode alone; Delete is the only mode that does not
	 * instantiate.
	 */
	private static final String[][] IMPORT_MODE_ACTIONS_CONTAINING =
	{
	   { "Amend", INSTANTIATE },
	   { "Delete", NO_INSTANTIATION },
	   { "New", INSTANTIATE },
	   { "Replace", INSTANTIATE }
	};
	
    /**
     * One row per pair of (containing mode, contained mode). An Amend parent accepts any child
     * mode, instantiating only New or Replace children. New and Replace parents accept only the
     * same child mode, and a Delete parent accepts only a Delete child. Every other pair is marked
     * invalid.
     */
    private static final String[][] IMPORT_MODE_ACTIONS_CONTAINED =
        {
           { "Amend", "Amend", NO_INSTANTIATION },
           { "Amend", "Delete", NO_INSTANTIATION },
           { "Amend", "New", INSTANTIATE },
           { "Amend", "Replace", INSTANTIATE },

           { "Delete", "Amend", INVALID_IMPORT_MODE_TRANSITION },
           { "Delete", "Delete", NO_INSTANTIATION },
           { "Delete", "New", INVALID_IMPORT_MODE_TRANSITION },
           { "Delete", "Replace", INVALID_IMPORT_MODE_TRANSITION },

           { "New", "Amend", INVALID_IMPORT_MODE_TRANSITION },
           { "New", "Delete", INVALID_IMPORT_MODE_TRANSITION },
           { "New", "New", INSTANTIATE },
           { "New", "Replace", INVALID_IMPORT_MODE_TRANSITION },

           { "Replace", "Amend", INVALID_IMPORT_MODE_TRANSITION },
           { "Replace", "Delete", INVALID_IMPORT_MODE_TRANSITION },
           { "Replace", "New", INVALID_IMPORT_MODE_TRANSITION },
           { "Replace", "Replace", INSTANTIATE }
        };

    /**
     * Returns OK or a readable error message, never throwing. New requires zero existing matches,
     * Amend and Delete require at least one, and Replace allows zero or one. For example, Replace
     * with numberExisting 2 returns the "more than one" message. A null or unrecognized mode also
     * yields a message rather than an exception.
     */
    public String initialumberExistingObjectsOK( 
            int numberExisting, String testName, String importMode )
    {
        String msg = OK;
        
        // testName is used only inside the messages, so a null name still produces a readable
        // message.
        if( testName == null )
        {
            testName = "no name";
        }
        
        if( importMode == null )
        {
             msg = "import mode is null";
        }
        else if( importMode.equalsIgnoreCase( "New" ) )
        {
             if( numberExisting > 0 )
             {
                 msg = 
                    "At least one object matching this name already " + 
                    "exists <" + testName + ">";
             }
        }
        else if( importMode.equalsIgnoreCase( "Delete" ) )
        {
             if( numberExisting < 1 )
             {
                 msg = 
                    "No object matching this name exists <" + 
                    testName + ">";
             }
        }
        else if( importMode.equalsIgnoreCase( "Amend" ) )
        {
             if( numberExisting < 1 )
             {
                 msg = 
                     "No object matching this name exists <" + 
                     testName + ">";
             }
        }
        else if( importMode.equalsIgnoreCase( "Replace" ) )
        {
             if( numberExisting > 1 )
              {
                  msg = 
                    "Found more than one object matching the name <" + 
                    testName + ">";
              }
        }
        else
        {
            msg = "Import mode <" + importMode + "> not recognized";
        }

        return msg;
    }

    /**
     * True for New and Replace. A null or unrecognized mode propagates the exception from
     * getLoadOrNew.
     */
    public boolean isCreateNew( String importMode ) 
            throws ApplicationException
    {
        String action = getLoadOrNew( importMode );
        return CREATE_NEW.equals( action );
    }

    /**
     * New and Replace create, Amend loads and Delete instantiates nothing. Null and unknown modes
     * throw instead of returning a default.
     */
    public String getLoadOrNew( String importMode ) 
            throws ApplicationException
    {
        String action = ImportRuleEngine.NO_INSTANTIATION;
        
        if( importMode == null )
        {
            throw new UnexpectedValueException( "null import mode" );
        }
        else if( importMode.equalsIgnoreCase( "New" ) )
        {
            action = CREATE_NEW;;
        }
        else if( importMode.equalsIgnoreCase( "Replace" ) )
        {
            action = CREATE_NEW;
        }
        else if( importMode.equalsIgnoreCase( "Amend" ) )
        {
            action = LOAD;
        }
        else if( importMode.equalsIgnoreCase( "Delete" ) )
        {
            action = NO_INSTANTIATION;
        }
        else 
        {
            throw new UnexpectedValueException( 
                    "unexpected import mode <" + importMode + ">" );
        }
        return action;
    }
    
    /**
     * Unlike getLoadOrNew, there is no explicit null check here; an unrecognized non-null mode
     * throws.
     */
    public String getPersistAction( String importMode ) 
            throws ApplicationException
    {
        String action = NO_INSTANTIATION;
        
        if( importMode.equalsIgnoreCase( "New" ) )
        {
            action = PERSIST_SAVE;
        }
        else if( importMode.equalsIgnoreCase( "Replace" ) )
        {
            action = PERSIST_SAVE_OVER;
        }
        else if( importMode.equalsIgnoreCase( "Amend" ) )
        {
            action = PERSIST_SAVE;
        }
        else if( importMode.equalsIgnoreCase( "Delete" ) )
        {
            action = PERSIST_DELETE;
        }
        else 
        {
            throw new UnexpectedValueException( "unexpected import mode <" + 
                importMode + ">" );
        }
        return action;
    }
    
	/**
	 * Linear scan over the containing table, matching the first column case-insensitively. For
	 * example, "delete" matches the Delete row and returns NO_INSTANTIATION. A null mode matches
	 * no row, because equalsIgnoreCase(null) is false, so it throws like any unknown mode.
	 */
	public String instantiateBasedOnImportMode( String containingImportMode ) 
            throws UnexpectedValueException
	{
	    String returnString = null;
	    
	    for( int groupIndex = 0; 
	            groupIndex < IMPORT_MODE_ACTIONS_CONTAINING.length;
	            ++groupIndex )
	    {
	        String testParent = 
	            IMPORT_MODE_ACTIONS_CONTAINING[ groupIndex ][ PARENT_INDEX ];
	        String action = 
	            IMPORT_MODE_ACTIONS_CONTAINING[ groupIndex ][ CONTAINING_ACTION_INDEX ];

	        //if the import modes match return the action
	        if( testParent.equalsIgnoreCase( containingImportMode ) )
	        {
	            returnString = action;
	            break;
	        }
	    }

	    //if the import mode did not match throw an exception
	    if( returnString == null )
	    {
	        throw new UnexpectedValueException( 
		            "Containing import mode <" + containingImportMode + "> not found" );
	    }
	    return returnString;
	}
	
	/**
	 * Both modes must match the same row. For example, an Amend parent with a New child returns
	 * INSTANTIATE, while a New parent with an Amend child throws. A pair with no row, such as one
	 * with an unrecognized mode, falls out of the loop and returns null.
	 */
	public String instantiateBasedOnImportMode( 
	        String containingImportMode, String thisImportMode )
            throws UnexpectedValueException
	{
	    String returnString = null;
	    
	    for( int groupIndex = 0; 
	            groupIndex < IMPORT_MODE_ACTIONS_CONTAINED.length;
	            ++groupIndex )
	    {
	        String testParent = 
	            IMPORT_MODE_ACTIONS_CONTAINED[ groupIndex ][ PARENT_INDEX ];
	        String testThis = 
	            IMPORT_MODE_ACTIONS_CONTAINED[ groupIndex ][ THIS_INDEX ];
	        String action = 
	            IMPORT_MODE_ACTIONS_CONTAINED[ groupIndex ][ CONTAINED_ACTION_INDEX ];

	        //if the import modes match return the action
	        if( testParent.equalsIgnoreCase( containingImportMode ) & 
	                testThis.equalsIgnoreCase( thisImportMode ) )
	        {
	            returnString = action;
	            
	            //if the transition is not valid throw an exception
	            if( returnString.equals( INVALID_IMPORT_MODE_TRANSITION ) )
	            {
                    throw new UnexpectedValueException( 
                            "Import mode transition <" + containingImportMode + 
                            "> to <" + thisImportMode + "> is not allowed" );
	            }
	            break;
	        }
	    }

	    return returnString;
	}

    /**
     * When supportsDomainAssociation is false, the result is none and the mode is not examined, so
     * even a null mode is accepted. Otherwise New, Replace and Amend give set, Delete gives none,
     * and a null or unknown mode throws.
     */
    public String getDomainAction( String importMode,
            boolean supportsDomainAssociation )
            throws ApplicationException
    {
        String action = DOMAIN_ACTION_NONE;
        
        if( supportsDomainAssociation )
        {
            if( importMode == null )
            {
                throw new ApplicationException( "Null import mode" );
            }
            else if( importMode.equalsIgnoreCase( "New" ) )
            {
                action = DOMAIN_ACTION_SET;;
            }
            else if( importMode.equalsIgnoreCase( "Replace" ) )
            {
                action = DOMAIN_ACTION_SET;
            }
            else if( importMode.equalsIgnoreCase( "Delete" ) )
            {
                action = DOMAIN_ACTION_NONE;
            }
            else if( importMode.equalsIgnoreCase( "Amend" ) )
            {
                action = DOMAIN_ACTION_SET;
            }
            else 
            {
                throw new ApplicationException( 
                        "Unexpected import mode <" + importMode + ">" );
            }
        }
        return action;
    }

	/**
	 * False whenever obj1 is null, including when both arguments are null.
	 */
	private boolean areEqual( Object obj1, Object obj2 )
	{
	    return obj1 != null && obj1.equals( obj2 );
	}

    //Support treatment versioning
    private String                  _treatmentAction = null;
    private String                  _existingTreatmentId = null;
    /**
     * Defaults to 0, which equals TREATMENT_VERSION_NO_ACTION.
     */
    private int                     _treatmentVersionAction;
    private boolean                 _deleteExistingTreatment = false;
    
    /**
     * @return treatment action
     * @see #LOAD
     * @see #CREATE_NEW
     */
    public String getTreatmentAction()
    {
        return _treatmentAction;
    }
    
    /**
     * @return object identifier of treatment to load if load is only valid
     * action
     */
    public String getExistingTreatmentId()
    {
        return _existingTreatmentId;
    }
    
    /**
     * @return the treatment version action
     */
    public int getTreatmentVersionAction()
    {
        return _treatmentVersionAction;
    }
    /**
     * @return deleteExistingTreatment
     */
    public boolean isDeleteExistingTreatment()
    {
        return _deleteExistingTreatment;
    }
}
