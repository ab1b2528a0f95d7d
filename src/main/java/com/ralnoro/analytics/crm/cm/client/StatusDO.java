package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;

import java.util.Arrays;
import java.util.List;

/**
 * <p>Title: StatusDO</p>
 * <p>Description: Java Class that corresponds to the CM status.</p>
 */
public class StatusDO extends LockableDO
{
    /**
     * You must update super-version number when you change 
     * this DO!  It indicates that you think that the old version
     * and the new version ARE incompatible and therefore cannot
     * be substituted.
     */
    private static final long serialVersionUID = 2;

    /**
     * Constant indicating a communication status.
     */
    public static final int TYPE_COMMUNICATION = 1;

    /**
     * Constant indicating a campaign status.
     */
    public static final int TYPE_CAMPAIGN = 0;
    
    /**
     * Unspecified status (best guess at status detail).
     */
    public static final int OLD_STATUS_USER_DEFINED = 0;
    
    /**
     * The leading character marks a status as system defined. isSystemStatus tests only the first
     * character.
     */
    private static final String SYSTEM_STATUS_FILLER = "_";

    public static final String UNKNOWN_STATUS_NAME = SYSTEM_STATUS_FILLER + "Unknown";
    /**
     * "_99" starts with the filler, so the unknown status counts as a system status.
     */
    public static final String UNKNOWN_STATUS      = SYSTEM_STATUS_FILLER + "99" ;
    
    /*
     *  System Status IDs - prefixed with underscores to denote system status
     */
    
    public static final String CAMPAIGN_SYSTEM_NOT_READY_ID           = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "0" ;
    /**
     * Workflow ids use a double filler and later ids a single one. Both start with "_", so
     * isSystemStatus treats them the same.
     */
    public static final String CAMPAIGN_SYSTEM_PLANNED_ID             = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "1" ;
    public static final String CAMPAIGN_SYSTEM_APPROVED_ID            = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "2" ;
    public static final String CAMPAIGN_SYSTEM_SCHEDULED_ID           = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "3" ;
    public static final String CAMPAIGN_SYSTEM_EXECUTED_ID            = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "4" ;
    public static final String CAMPAIGN_SYSTEM_EXPORTED_ID            = SYSTEM_STATUS_FILLER + "10";
    public static final String CAMPAIGN_SYSTEM_DEPLOYED_ID            = SYSTEM_STATUS_FILLER + "14";
    public static final String CAMPAIGN_SYSTEM_APPROVE_REQUESTED_ID   = SYSTEM_STATUS_FILLER + "15";
    public static final String CAMPAIGN_SYSTEM_MARKED_FOR_DEPLOYMENT_ID    = SYSTEM_STATUS_FILLER + "16";
    public static final String CAMPAIGN_SYSTEM_INITIATION_COMPLETED_ID = SYSTEM_STATUS_FILLER + "17";
    
    public static final String COMMUNICATION_SYSTEM_NOT_READY_ID           = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "5";
    public static final String COMMUNICATION_SYSTEM_PLANNED_ID             = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "6";
    public static final String COMMUNICATION_SYSTEM_APPROVED_ID            = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "7";
    public static final String COMMUNICATION_SYSTEM_SCHEDULED_ID           = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "8";
    public static final String COMMUNICATION_SYSTEM_EXECUTED_ID            = SYSTEM_STATUS_FILLER + SYSTEM_STATUS_FILLER + "9";
    public static final String COMMUNICATION_SYSTEM_EXPORTED_ID            = SYSTEM_STATUS_FILLER + "11";
    public static final String COMMUNICATION_SYSTEM_DEPLOYED_ID            = SYSTEM_STATUS_FILLER + "12";
    public static final String COMMUNICATION_SYSTEM_MANDATORY_EXCLUDED_ID  = SYSTEM_STATUS_FILLER + "13";
    public static final String COMMUNICATION_SYSTEM_FAILED_ID      =  SYSTEM_STATUS_FILLER + "30";
    
    
    /*
     *  Migration - 4.4 System Statuses were NOT underscored  
     *            - We need to handle the migrated statuses 
     *              correctly so that we don't have duplicates in 
     *              the code list.  We assume that the status 
     *              detail values in the CM tables were correctly
     *              mapped BEFORE a migration.
     */
     private static final String COMMUNICATION_44_SYSTEM_NOT_READY_ID = "5";
     /**
      * Each migrated id is the current id without its filler, for example "5" for "__5".
      * is44SystemStatus matches these strings exactly.
      */
     private static final String COMMUNICATION_44_SYSTEM_PLANNED_ID   = "6";
     private static final String COMMUNICATION_44_SYSTEM_APPROVED_ID  = "7";
     private static final String COMMUNICATION_44_SYSTEM_SCHEDULED_ID = "8";
     private static final String COMMUNICATION_44_SYSTEM_EXECUTED_ID  = "9";
     private static final String COMMUNICATION_44_SYSTEM_EXPORTED_ID  ="11";
     private static final String COMMUNICATION_44_SYSTEM_DEPLOYED_ID  ="12";
     
     /**
      * Only ids in this array and CAMP_44_STATUS_IDS are recognised, so "13", "17" and "30" are
      * never treated as migrated system statuses.
      */
     private static final String[] COMM_44_STATUS_IDS =  new String[] {COMMUNICATION_44_SYSTEM_NOT_READY_ID, 
                                                                       COMMUNICATION_44_SYSTEM_PLANNED_ID,
                                                                       COMMUNICATION_44_SYSTEM_APPROVED_ID,
                                                                       COMMUNICATION_44_SYSTEM_SCHEDULED_ID,
                                                                       COMMUNICATION_44_SYSTEM_EXECUTED_ID,
                                                                       COMMUNICATION_44_SYSTEM_EXPORTED_ID,
                                                                       COMMUNICATION_44_SYSTEM_DEPLOYED_ID};
     
    public static final String CAMPAIGN_44_SYSTEM_NOT_READY_ID          = "0" ;
    public static final String CAMPAIGN_44_SYSTEM_PLANNED_ID            = "1" ;
    public static final String CAMPAIGN_44_SYSTEM_APPROVED_ID           = "2" ;
    public static final String CAMPAIGN_44_SYSTEM_SCHEDULED_ID          = "3" ;
    public static final String CAMPAIGN_44_SYSTEM_EXECUTED_ID           = "4" ;
    public static final String CAMPAIGN_44_SYSTEM_EXPORTED_ID           = "10";
    public static final String CAMPAIGN_44_SYSTEM_DEPLOYED_ID           = "14";
    public static final String CAMPAIGN_44_SYSTEM_APPROVE_REQUESTED_ID  = "15";
    public static final String CAMPAIGN_44_SYSTEM_MARKED_FOR_DEPLOYMENT_ID   = "16";
    private static final String[] CAMP_44_STATUS_IDS =  new String[] { CAMPAIGN_44_SYSTEM_NOT_READY_ID,
                                                                        CAMPAIGN_44_SYSTEM_PLANNED_ID,
                                                                        CAMPAIGN_44_SYSTEM_APPROVED_ID,
                                                                        CAMPAIGN_44_SYSTEM_SCHEDULED_ID,
                                                                        CAMPAIGN_44_SYSTEM_EXECUTED_ID,
                                                                        CAMPAIGN_44_SYSTEM_EXPORTED_ID,
                                                                        CAMPAIGN_44_SYSTEM_DEPLOYED_ID,
                                                                        CAMPAIGN_44_SYSTEM_APPROVE_REQUESTED_ID,
                                                                        CAMPAIGN_44_SYSTEM_MARKED_FOR_DEPLOYMENT_ID};
 
    public static final String METHOD_AUTOMATIC = "automatic";
    public static final String METHOD_MANUAL = "manual";
    
    // private fields to look like the attributes in AbstractCodeDO
    private int _type;
    /**
     * Starts false in the default constructor. It changes only through setValid.
     */
    private boolean _valid;
    
    // this is needed to allow setting the status method through an attribute field.
    private boolean _userDefined_status_44;
    


    /**
     * A new status is manual until setMethod changes it. isManualStatus compares with
     * METHOD_MANUAL, so any other string, including null, is not manual.
     */
    private String _method = "manual";
    /**
     * getMethods returns this array itself, so writing into the result changes this instance.
     */
    private final String [] _methods = new String[] {METHOD_AUTOMATIC, METHOD_MANUAL};

    // All campaign status codes are hard coded to this length.
    public static final int STATUS_CODE_SIZE = 3;

    /**
     * This value is derived from setStatus, so it is excluded from saves.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList(new String [] {
    "userDefined_status_44"    
    });



        /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.client.BaseDO#getFieldsToNotPersist()
     */
    @Override
    public List<String> getFieldsToNotPersist()
    {        
        // Get the original versions of the fields not to persist, and combine them
        // with my new fields.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;        
    }

    
    /**
     * Constructor with the status id.
     */
    public StatusDO(String id)
    {
        // this() runs first, so type, validity and object type are set before the id.
        this();
        setId(id);
    }
    
    /**
     * Default Constructor
     */
    public StatusDO()
    {
        _type   = TYPE_CAMPAIGN;
        _valid = false;
        setObjectType("status");
    }

    /*  from now on everything is the same as AbstractCodeDO  */
    
    /**
     * Return an integer indicating the type of status (Campaign or Communication)
     * 
     * @return Type of Status
     */
    public int getType()
    {
        return _type;
    }
    
    /**
     * Sets the type of Status
     * 
     * @param type Type of status
     */
    public void setType(int type)
    {
        _type = type;
    }

    /**
     * Sets the type of Status
     * 
     * @param type Type of status
     */
    public void setType(Integer type)
    {
        // A null Integer throws NullPointerException on unboxing.
        _type = type.intValue();
    }

    /**
     * @return Boolean indicating if the Code is Valid
     */
    @Override
    public boolean isValid()
    {
        return _valid;
    }

    /**
     * @return Boolean indicating if the Code is Valid
     */
    public boolean getValid()
    {
        return _valid;
    }

    /**
     * Sets the validity of the code
     */
    public void setValid(boolean flag)
    {
        _valid = flag;
    }
    
    /**
     * Sets the validity of the code
     */
    public void setValid(Boolean flag)
    {
        // A null Boolean throws NullPointerException on unboxing.
        _valid = flag.booleanValue();
    }
    
    
    /*  NEW FOR STATUS!! */
    
    /**
     * THIS IS NOT THE REAL FIELD THAT HOLDS IS THE USER DEFINED STATUS
     * @param status
     */
    public void setStatus(Integer status)
    {
        // A null status gives false. Only the value 0 marks the status as user defined.
        _userDefined_status_44  = (status != null && status.intValue()==OLD_STATUS_USER_DEFINED);
    }
    
    public String getMethod()
    {
        return _method;
    }
    
    public void setMethod(String method)
    {
        _method = method;
    }
    
    public String[] getMethods() { return _methods; }
    
    @Override
    public String toString()
    { 
        // Returns the name as is, which may be null.
        return getName(); 
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean rval = false;
        if (obj instanceof StatusDO)
        {
            // Equality uses the id alone. The other status must have an id, or equals throws
            // NullPointerException.
            rval = ((StatusDO)obj).getId().equals(this.getId());
        }
        return rval;
    }
    
    @Override
    public int hashCode()
    {
        // Uses the same id as equals, so equal statuses hash alike. A null id throws
        // NullPointerException.
        return getId().hashCode();
    }
    
    public boolean isSystemStatus()
    { 
        // A null or empty id is not a system status.
        if (this.getId() != null && this.getId().length() > 0 && this.getId().substring(0,1).equals(SYSTEM_STATUS_FILLER))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The inverse of System Status
     * @return true if this is not a system status
     */
    public boolean isUserDefinedStatus()
    {
        return !isSystemStatus();
    }

    public boolean isManualStatus()
    {
        if ( METHOD_MANUAL.equals(_method))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Check a status id against a list of ids from 4.4
     * @param [in] statusID
     * @return boolean
     */
    public static boolean is44SystemStatus(String statusID)
    {
        // A null id is never a migrated status.
        if (statusID == null)
            return false;
        
        //check communication statuses
        for( int i=0; i<COMM_44_STATUS_IDS.length; i++ )
        {
            if( statusID.equals(COMM_44_STATUS_IDS[i]) )
                return true;
        }

        //check campaign statuses
        for( int i=0; i<CAMP_44_STATUS_IDS.length; i++ )
        {
            if( statusID.equals(CAMP_44_STATUS_IDS[i]) )
                return true;
        }

        // Only unprefixed ids match: "5" gives true, while "__5" gives false.
        return false;
    }
    
    
    
   /*
    *  We need special setters and getters to allow the migrated 
    *  status method to respond correctly to the outside world!! 
    */
    
    public void setUserDefined_status_44(boolean dummy)
    {
        // Nothing to do 
    }
    
    public boolean getUserDefined_status_44()
    {
        // This reports the value set by setStatus. The matching setter ignores its argument, so
        // populating the object by property cannot overwrite it.
        return _userDefined_status_44;
    }
    

    /**
     * The status as the client shows it: its id and its name as the label.
     */
    public StatusVO toDataVO()
    {
        StatusVO vo = new StatusVO();
        vo.id = getId();
        vo.label = getName();
        return vo;
    }
}
