package com.ralnoro.apps.session.storedprocess;

import java.io.Serializable;

/**
 * Class encapsulating a SAS Stored Process parameter
 * @see com.ralnoro.apps.session.storedprocess.StoredProcess	
 */
public class StoredProcessParameter
    implements Serializable
{
    private static final long serialVersionUID = 8503552009240977049L;

    /** TYPE_BOOLEAN */
    public static final int TYPE_BOOLEAN = 1;
    /** TYPE_COLOR */
    public static final int TYPE_COLOR = 2;
    /** TYPE_DATE */
    public static final int TYPE_DATE = 3;
    /** TYPE_FILENAME */
    public static final int TYPE_FILENAME = 4;
    /** TYPE_FLOAT */
    public static final int TYPE_FLOAT = 5;
    /** TYPE_INTEGER */
    public static final int TYPE_INTEGER = 6;
    /** TYPE_MULTILINE */
    public static final int TYPE_MULTILINE = 7;
    /** TYPE_STRING */
    public static final int TYPE_STRING = 8;

    /** Project name parameter */
    public static final String HPF_PROJECT = "HPF_PROJECT";

    /** Include (?) parameter */
    public static final String HPF_INCLUDE = "HPF_INCLUDE";

    /** Default location parameter */
    public static final String HPF_DEFAULTLOCATION = "HPF_DEFAULT_LOCATION";

    /** Project location parameter */
    public static final String HPF_PROJECTLOCATION = "HPF_PROJECT_LOCATION";

    /** Project location server parameter */
    public static final String HPF_PROJECT_SERVER = "HPF_PROJECT_SERVER";

    /** Input library parameter */
    public static final String HPF_LIBNAME = "HPF_INPUT_LIBNAME";

    /** Input dataset parameter */
    public static final String HPF_DATASET = "HPF_INPUT_DATASET";

    /** Time ID parameter */
    public static final String HPF_TIMEID = "HPF_TIMEID";

    /** Time ID format parameter */
    public static final String HPF_TIMEID_FORMAT = "HPF_TIMEID_FORMAT";

    /** Interval parameter */
    public static final String HPF_INTERVAL = "HPF_INTERVAL";

    /** Seasonality parameter */
    public static final String HPF_SEASONALITY = "HPF_SEASONALITY";

    /** Forecast horizon parameter for current level */
    public static final String HPF_HORIZON = "HPF_CURRENT_HORIZON";

    /** Series start parameter for current level */
    public static final String HPF_SERIESSTART = "HPF_CURRENT_SERIESSTART";

    /** Series end parameter for current level */
    public static final String HPF_SERIESEND = "HPF_CURRENT_SERIESEND";

    /** BY variables parameter */
    public static final String HPF_BYVARS = "HPF_BYVARS";

    /** BY variables parameter for current level */
    public static final String HPF_LEVELBYVARS = "HPF_CURRENT_BYVARS";

    /** Dependent variables parameter */
    public static final String HPF_DEPVARS = "HPF_DEPVARS";

    /** Dependent variable parameter for current level */
    public static final String HPF_CURRENT_DEPVAR = "HPF_CURRENT_DEPVAR";

    /** Independent variables parameter */
    public static final String HPF_INDVARS = "HPF_INDVARS";

    /** Library name parameter for current level */
    public static final String HPF_LEVEL = "HPF_CURRENT_LIBNAME";
    
    /** WHERE expression for current level */
    public static final String HPF_LEVELWHERE = "HPF_CURRENT_OUTWHERE";
    
    /** Data WHERE expression for current level */
    public static final String HPF_LEVELDATAWHERE = "HPF_CURRENT_DATAWHERE";

    /** Report variables parameter */
    public static final String HPF_REPORTVARS = "HPF_REPORTVARS";

    /** Data start parameter */
    public static final String HPF_DATASTART = "HPF_DATASTART";

    /** Data end parameter */
    public static final String HPF_DATAEND = "HPF_DATAEND";

    /** Events parameter */
    public static final String HPF_EVENTS = "HPF_EVENTS";

    /** Reconcile method parameter */
    public static final String HPF_RECONCILE_METHOD = "HPF_RECONCILE_METHOD";

    /** Reconcile by var method parameter */
    public static final String HPF_RECONCILE_BYVAR = "HPF_RECONCILE_BYVAR";

    /** Reconcile level method parameter */
    public static final String HPF_RECONCILE_LEVEL = "HPF_RECONCILE_LEVEL";

    /** Host for export to Metadata Repository */
    public static final String HPF_METADATA_HOST = "HPF_METADATA_HOST";

    /** Port for export to Metadata Repository */
    public static final String HPF_METADATA_PORT = "HPF_METADATA_PORT";

    /** Metadata Repository name */
    public static final String HPF_METADATA_REPNAME = "HPF_METADATA_REPNAME";

    /** OLAP schema parameter */
    public static final String HPF_OLAP_SCHEMA = "HPF_OLAP_SCHEMA";

    /** Filter parameter */
    public static final String HPF_FILTER  = "HPF_FILTER";

    /** Statistics of fit parameter */
    public static final String HPF_STATOFFIT  = "HPF_STATOFFIT";

    /** Generic tag to denote an error message */
    public static final String HPF_ERROR_MESSAGE = "HPF_ERROR_MESSAGE:";

    /** Generic tag to denote a message */
    public static final String HPF_MESSAGE = "HPF_MESSAGE:";

    /** Generic tag to denote a script start */
    public static final String HPF_SCRIPT = "HPF_SCRIPT";

    /** Generic tag to denote a script end */
    public static final String HPF_SCRIPT_END = "HPF_SCRIPT_END";

    /** Generic tag to denote a script client type */
    public static final String HPF_SCRIPT_CLIENT = "client";

    /** Client script file extension */
    public static final String HPF_SCRIPT_EXT = "ext";

    /** Client type for Windows scripts */
    public static final String HPF_SCRIPT_CLIENT_WIN = "WIN";

    /** Client type for Unix scripts */
    public static final String HPF_SCRIPT_CLIENT_UNIX = "UNIX";

    /**
     * Names that the constructor marks as forecastStudio, matched exactly and case-sensitively.
     * HPF_STATOFFIT, HPF_OLAP_SCHEMA and HPF_FILTER are not listed, so parameters with those names
     * get forecastStudio false. Adding a name here changes the flag only for parameters built
     * afterwards.
     */
    public static final String[] FORECAST_STUDIO_PARAMS = {
        HPF_PROJECT,
        HPF_TIMEID,
        HPF_INTERVAL,
        HPF_BYVARS,
        HPF_DEPVARS,
        HPF_INDVARS,
        HPF_LEVEL, //"HPF_CURRENT_LIBNAME";
        HPF_LEVELWHERE, //"HPF_CURRENT_OUTWHERE";
        HPF_LIBNAME, //"HPF_INPUT_LIBNAME";
        HPF_DATASET, //"HPF_INPUT_DATASET";
        HPF_INCLUDE, //"HPF_INCLUDE";
        HPF_HORIZON, //"HPF_CURRENT_HORIZON";
        HPF_LEVELBYVARS, //"HPF_CURRENT_BYVARS";
        HPF_SERIESSTART, //"HPF_CURRENT_SERIESSTART";
        HPF_SERIESEND, //"HPF_CURRENT_SERIESEND";
        HPF_LEVELDATAWHERE, //"HPF_CURRENT_DATAWHERE";
        HPF_REPORTVARS, //"HPF_REPORTVARS";
        HPF_SEASONALITY, //"HPF_SEASONALITY";
        HPF_CURRENT_DEPVAR, //"HPF_CURRENT_DEPVAR";
        HPF_DATASTART, //"HPF_DATASTART";
        HPF_DATAEND,  //"HPF_DATAEND";
        HPF_DEFAULTLOCATION, //"HPF_DEFAULT_LOCATION";
        HPF_TIMEID_FORMAT, //"HPF_TIMEID_FORMAT";
        HPF_RECONCILE_METHOD, //"HPF_RECONCILE_METHOD";
        HPF_RECONCILE_BYVAR, //"HPF_RECONCILE_BYVAR";
        HPF_RECONCILE_LEVEL, //"HPF_RECONCILE_LEVEL";
        HPF_METADATA_HOST, //"HPF_METADATA_HOST";
        HPF_METADATA_PORT, //"HPF_METADATA_PORT";
        HPF_METADATA_REPNAME, //"HPF_METADATA_REPNAME";
        HPF_PROJECTLOCATION, //"HPF_PROJECT_LOCATION";
        HPF_EVENTS, //"HPF_EVENTS";
        HPF_PROJECT_SERVER
    };

    /** List of forecast studio script arrays that are multi-select */
    public static final String[] MULTI_VALUE_PARAMS = {
        HPF_BYVARS,
        HPF_LEVELBYVARS,
        HPF_DEPVARS,
        HPF_INDVARS,
        HPF_REPORTVARS,
        HPF_EVENTS
    };

    /** List of forecast studio parameters whose values come from server
        lists */
    public static final String[] SERVER_LISTS_PARAMS = {
        HPF_STATOFFIT,
        HPF_PROJECT,
        HPF_OLAP_SCHEMA,
        HPF_FILTER
    };

    //
    // fields
    //

    int type;
    String name;
    /**
     * label, description, group and the boolean flags below are stored as given and not
     * interpreted by this class.
     */
    String label;
    String description;
    String group;
    boolean required;
    boolean modifiable;
    boolean visible;
    boolean expert;
    /**
     * Set only by the full constructor. There is no setter, and the no-argument constructor leaves
     * it false.
     */
    boolean forecastStudio;
    Object defaultValue;
    Object value;
    /**
     * May be null. StoredProcess.setMultiDefaultValue checks for null before reading it and then
     * replaces it.
     */
    ParameterConstraint constraint;

    //
    // ctor
    //

    public StoredProcessParameter() { }

    /**
     * type is stored without checking it against the TYPE_* codes. The no-argument constructor
     * leaves type 0, which matches none of them.
     */
    public StoredProcessParameter (
            int type,
            String name,
            String label,
            String description,
            String group,
            boolean required,
            boolean modifiable,
            boolean visible,
            boolean expert,
            Object defaultValue,
            ParameterConstraint constraint)
    {
        this.type = type;
        this.name = name;
        this.label = label;
        this.description = description;
        this.group = group;
        this.required = required;
        this.modifiable = modifiable;
        this.visible = visible;
        this.expert = expert;
        this.defaultValue = defaultValue;
        // value starts as the same object as defaultValue. The fields are independent afterwards:
        // setValue leaves defaultValue alone, and setDefaultValue leaves value alone.
        this.value = defaultValue;
        this.constraint = constraint;

        // Linear search that stops at the first match. A null name never matches because
        // equals(null) returns false.
        for (int i = 0; i < FORECAST_STUDIO_PARAMS.length; i++)
        {
            if (FORECAST_STUDIO_PARAMS[i].equals(name))
            {
                forecastStudio = true;
                break;
            }
        }
    }

    //
    // accessors
    //

    public ParameterConstraint getConstraint()
    {
        return constraint;
    }
    
    /**
     * StoredProcess.setMultiDefaultValue uses this to swap in a StringParameterConstraint built
     * from the default values.
     */
    public void setConstraint(ParameterConstraint constraint)
    {
        this.constraint = constraint;
    }

    /**
     * Returns an empty string rather than null when there is no default. Otherwise it returns the
     * stored object's toString, so a non-String default comes back in that form.
     */
    public String getDefaultValue()
    {
        String s = "";
        if (defaultValue != null)
            s = defaultValue.toString();
        
        return s;
    }
    
    /**
     * Unlike the constructor, this does not also update value. Callers wanting both must call
     * setValue too, as StoredProcess.setMultiDefaultValue does.
     */
    public void setDefaultValue(Object defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isExpert()
    {
        return expert;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isModifiable()
    {
        return modifiable;
    }

    public String getName()
    {
        return name;
    }

    public String getGroup()
    {
        return group;
    }

    public boolean isRequired()
    {
        return required;
    }

    public int getType()
    {
        return type;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isForecastStudio()
    {
        return forecastStudio;
    }

    /**
     * Returns the raw object, which may be null. This differs from getDefaultValue, which always
     * returns a String.
     */
    public Object getValue()
    {
        return value;
    }
    
    public void setValue(Object value)
    {
        this.value = value;
    }

    //
    // object overrides
    //

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("StoredProcessParameter");
        buffer.append(" name=").append(name);
        buffer.append(" type=").append(type);
        buffer.append(" label=").append(label);
        buffer.append(" desc=").append(description);
        buffer.append(" req=").append(required);
        buffer.append(" mod=").append(modifiable);
        buffer.append(" vis=").append(visible);
        buffer.append(" exp=").append(expert);
        buffer.append(" fs=").append(forecastStudio);
        buffer.append(" dflt=").append(defaultValue);
        buffer.append(" value=").append(value);
        // The constraint's own toString is appended without a label. A null constraint prints as
        // "null".
        buffer.append(' ').append(constraint);
        return buffer.toString();
    }

}
