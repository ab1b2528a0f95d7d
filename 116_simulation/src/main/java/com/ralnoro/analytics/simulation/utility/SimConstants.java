package com.ralnoro.analytics.simulation.utility;

/**
 * Constant values used within the Simulation APIs.
 *
 */
public class SimConstants {
    /**
     * The Simulation path in preferences
     */
    public static final String PRODUCT_KEY = "/com/ralnoro/simulation";

    /**
     * Preference key of the default data format
     */
    public static final String DEFAULT_DATA_FORMAT_KEY = "DefaultDataFormat";    

    /**
     * Debug flag
     */
    public static final boolean DEBUG = false;

    /**
     * A reusable empty string. Use this instead of the expression <pre> new String() </pre>
     * to avoid unnecessary memory allocation.
     */
    public static final String EMPTY_STRING = "";
    
    /**
     * Name of the text data type
     */
    public static final String TEXT_STRING = "text";

    /**
     * A reusable empty string array. Use this instead of the expression <pre> new String[0] </pre>
     * to avoid unnecessary memory allocation.
     */
    public static final String[] EMPTY_STRINGS = new String[0];

   /** A reusable object: The number 0 */
   public static final Number ZERO = new Integer(0);

   /**
    * A subnormal double, about five times Double.MIN_VALUE and far below the 2.2e-16 epsilon of
    * double arithmetic.
    */
   public static final double EPSILON = 2.5e-323;

    /**
     * Default block type string
     */
    public static final String BLOCK = "block";
    /**
     * The string what I used to make the block type key
     */
    public static String BLOCK_TYPE_KEY_DELIMITER = ":";

    /**
     * Serves both as a preference key and as the alias value that readDataSet and writeDataSet
     * treat as the remote host.
     */
    public static final String REMOTE_HOST = "RemoteHost";
    public static final String REMOTE_PORT = "RemotePort";
    public static final String REMOTE_FOLDER = "RemoteFolder";
    public static final String REMOTE_SYSTEM_TYPE = "RemoteSystemType";
    public static final String PREFERRED_CPU_COUNT = "PreferredCPUCount";
    
    /**
     * Keystroke to show popup menu in the main area of tables, lists, and trees.
     */
    public static final String POPUP_MENU_KEYSTROKE = "shift F10";
}
