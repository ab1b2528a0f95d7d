package com.ralnoro.analytics.crm.flow.client;

/**
 * This class is used to provide a list of all the node type constants.
 * This class cannot be instantiated or subclassed.
 */
public final class NodeTypes {

    //Used for unit testing only
    public static final int JUNIT = 0;
    
    private NodeTypes() {
        // Prevents instantiation
    }

    /**
     * Minimum node type value.  This constant should always be equal
     * to the smallest defined node type constant 
     */
    public static final int NODE_TYPE_MIN = 1;

    /**
     * Maximum node type value.  This constant should always be equal
     * to the largest defined node type constant 
     */
    public static final int NODE_TYPE_MAX = 301;

    /**
     * Filter node constant
     */
    public static final int FILTER      =   1;
    /**
     * Cluster node constant
     */
    public static final int CLUSTER     =   2;
    /**
     * Predict node constant
     */
    public static final int PREDICT     =   3;
    /**
     * And node constant
     */
    public static final int AND         =   4; 
    /**
     * Or node constant
     */
    public static final int OR          =   5; 
    /**
     * Xor node constant
     */
    public static final int XOR         =   6;
    /**
     * Split node constant
     */
    public static final int SPLIT       =   7; 
    /**
     * Limit node constant
     */
    public static final int LIMIT       =   8; 
    /**
     * Cell node constant
     */
    public static final int CELL        =  10;
    /**
     * Link node constant
     */
    public static final int LINK        =  11; 
    /**
     * Response node constant
     */
    public static final int RESPONSE    =  12; 
    
    /**
     * Code node constant 
     */
    public static final int CODE        =  13; 
    /**
     * Map node constant
     */
    public static final int MAP         =  14; 
    /**
     * Export node constant
     */
    public static final int EXPORT      =  15; 
    /**
     * Prioritize node constant
     */
    public static final int PRIORITIZE  =  16; 
    /**
     * Multiselect node constant 
     */
    public static final int MULTISELECT =  17;
    /**
     * ReportLink node constant
     */
    public static final int REPORTLINK  =  18;
    
    /**
     * Lists only FILTER (1).
     */
    public static int[] SPLITTABLE_TYPES = { 
            NodeTypes.FILTER 
    };
    
    /**
     * Communication node type
     */
    public static final int COMMUNICATION = 101; 
    
    /**
     * Marketing cell node type.
     */
    public static final int MARKETINGCELLNODE = 99; 
    
    /**
     * Report node type
     */
    public static final int REPORT         = 201; 
    /**
     * Waterfall Report node type
     */
    public static final int REPORT_WATERFALL = 202;
    /**
     * Group Node type
     */
    public static final int GROUP              = 301;
    
    /**
     * Custom node type
     */
    public static final int CUSTOM         =  100;
    
    /**
     * Interactive Channel start node type
     */
    public static final int START = 51;  
    /**
     * Interactive Channel reply node type
     */
    public static final int REPLY = 52;
    /**
     * Interactive Channel filter node type
     */
    public static final int IBFILTER = 53;  
    /**
     * Interactive Channel branch node type
     */
    public static final int BRANCH = 54;    
    /**
     * Interactive Channel subdiagram node type
     */
    public static final int SUBDIAGRAM = 55; 	
    /**
     * Interactive Channel cell node type
     */
    public static final int IBCELL = 56; 
    /**
     * Interactive Channel multifilter node type
     */
    public static final int IBMULTIFILTER = 57;
    /**
     * Interactive Channel process node type
     */
    public static final int IBPROCESS = 58;
    /**
     * Interactive Channel score node type
     */
    public static final int SCORE = 59;
    /**
     * Interactive Channel update channel node type
     */
    public static final int UPDATECH = 60;
    /**
     *  Interactive Channel update RH node type
     */
    public static final int UPDATERH = 61;

    /**
     * Unknown node type
     */
    public static final int UNKNOWN  = 1001;
    /**
     * Head node type
     */
    public static final int MAHEAD = 1002;
    /**
     * Reference node type
     */
    public static final int REFERENCE = 1003;
    /**
     * Interactive Channel head node type
     */
    public static final int IBHEAD = 1004;

    //--------------------------------------------------------------------------
    //
    //               Key constants section
    //
    //--------------------------------------------------------------------------
    public static final Object FILTER_KEY = new Integer(FILTER);
    /**
     * Each key is a single Integer created once. getKey hands back these same instances, so a key
     * matches its constant by equals and also by identity.
     */
    public static final Object CLUSTER_KEY = new Integer(CLUSTER);
    public static final Object PREDICT_KEY = new Integer(PREDICT);
    public static final Object AND_KEY = new Integer(AND);
    public static final Object OR_KEY = new Integer(OR);
    public static final Object XOR_KEY = new Integer(XOR);
    public static final Object SPLIT_KEY = new Integer(SPLIT);
    public static final Object LIMIT_KEY = new Integer(LIMIT);
    public static final Object CELL_KEY = new Integer(CELL);
    public static final Object LINK_KEY = new Integer(LINK);
    public static final Object RESPONSE_KEY = new Integer(RESPONSE);
    public static final Object CODE_KEY = new Integer(CODE);
    public static final Object MAP_KEY = new Integer(MAP);
    public static final Object EXPORT_KEY = new Integer(EXPORT);
    public static final Object COMMUNICATION_KEY = new Integer(COMMUNICATION);
    public static final Object REPORT_KEY = new Integer(REPORT);
    public static final Object REPORT_WATERFALL_KEY = new Integer(REPORT_WATERFALL);
    /**
     * UNKNOWN, MAHEAD, REFERENCE and IBHEAD (1001 to 1004) are above NODE_TYPE_MAX (301), so a
     * range check against MIN and MAX rejects them even though they have keys. JUNIT (0) is below
     * NODE_TYPE_MIN (1).
     */
    public static final Object UNKNOWN_KEY  = new Integer(UNKNOWN);
    public static final Object HEAD_KEY  = new Integer(MAHEAD);
    public static final Object REFERENCE_KEY = new Integer(REFERENCE);
    public static final Object PRIORITIZE_KEY = new Integer(PRIORITIZE);
    public static final Object MULTISELECT_KEY = new Integer(MULTISELECT);
    /**
     * These use the qualified constant names, with the same values as the plain names.
     */
    public static final Object START_KEY = new Integer(NodeTypes.START);
    public static final Object REPLY_KEY = new Integer(NodeTypes.REPLY);
    public static final Object IBFILTER_KEY = new Integer(NodeTypes.IBFILTER);
    public static final Object BRANCH_KEY = new Integer(NodeTypes.BRANCH);
    public static final Object CUSTOM_KEY = new Integer(NodeTypes.CUSTOM);

    /**
     * Gets the node type key for the indicated node.
     * @param nodeType an node type.
     * @return the node type key if the node type has one, <CODE>null</CODE>
     * otherwise.
     */
    public static Object getKey(int nodeType){  
        // Every case label must be a compile-time constant. A new type needs its own case here
        // before getKey returns anything for it.
        switch (nodeType) {
            // JUNIT maps explicitly to null, the same result as an unmatched type.
            case JUNIT: 
                return null;
            case FILTER:
                return FILTER_KEY;
            case CLUSTER:
                return CLUSTER_KEY;
            case PREDICT:
                return PREDICT_KEY;
            case AND:
                return AND_KEY;
            case OR:
                return OR_KEY;
            case XOR:
                return XOR_KEY;
            case SPLIT:
                return SPLIT_KEY;
            case LIMIT:
                return LIMIT_KEY;
            case CELL:
                return CELL_KEY;
            case LINK:
                return LINK_KEY;
            case RESPONSE:
                return RESPONSE_KEY;
            case CODE:
                return CODE_KEY;
            case MAP:
                return MAP_KEY;
            case EXPORT:
                return EXPORT_KEY;
            case COMMUNICATION:
                return COMMUNICATION_KEY;
            case REPORT:
                return REPORT_KEY;
            case REPORT_WATERFALL:
                return REPORT_WATERFALL_KEY;				
            case UNKNOWN:
                return UNKNOWN_KEY;
            case MAHEAD:
                return HEAD_KEY;
            case REFERENCE:
                return REFERENCE_KEY;
            case MULTISELECT:
                return MULTISELECT_KEY;
            case START:
                return START_KEY;
            case IBFILTER:
                return IBFILTER_KEY;
            case BRANCH:
                return BRANCH_KEY;
            case REPLY:
                return REPLY_KEY;
        }

        // Types without a case above, such as REPORTLINK, PRIORITIZE, CUSTOM, IBCELL and GROUP,
        // get null.
        return null;	
    }
    
    /**
     * Returns int value of current key
     * @param key Node type key
     * @return Int value of the key
     */
    public static int intValue(Object key){
        // Unboxes the key: intValue(getKey(FILTER)) is 1. A null key, for example getKey(JUNIT),
        // throws NullPointerException, and a key that is not an Integer throws ClassCastException.
        return (Integer)key;
    }
}
