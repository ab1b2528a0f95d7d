package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Information related to a request to open a cube.
 */
public class OpenCubeRequest implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 8733495248033838202L;

    /** Type is the price cube */
    public static final int PRICE = 0;
    /** Type is the stress cube */
    public static final int STRESS = 1;
    /** Type is a portfolio cube */
    public static final int PORTFOLIO = 4;
    /** Type is the price cube join */
    public static final int PRICE_JOIN = 10;

    /** The name of a portfolio to filter against. */
    public static final String PORTFOLIO_FILTER = "portfolioFilter";

    /** List of portfolio perturbations to apply. */
    public static final String PORTFOLIO_PERTURBATIONS = "portfolioPerturbations";

    /** The name of the project to create. */
    public static final String PROJECT_NAME = "projectName";

    /** List of disallowed scenarios */
    public static final String DISALLOWED_SCENARIOS = "disallowedScenarios";

    /** List of output variables to include. */
    public static final String OUPTUT_VARIABLES = "outputVariables";

    /** List of cubes to join */
    public static final String SUB_CUBES = "subCubes";

    /** Type of join to perform (i.e. nway). */
    public static final String JOIN_TYPE = "joinType";

    /** Name of the sub-worker context to use. */
    public static final String SWC_NAME = "swcName";

    /** Property of the sub-worker context to use. */
    public static final String SWC_PROPERTY = "swcProperty";

    /** Name of portfolio to a run instance for. */
    public static final String RUN_INSTANCE = "runInstance";

    /** Path to dataset. */
    public static final String DATASET_PATH = "datasetPath";

    /** Dataset name. */
    public static final String DATASET_NAME = "datasetName";

    /** Cube name. */
    public static final String CUBE_NAME = "cubeName";

    /**
     * Default constructor.
     */
    public OpenCubeRequest() {
        this.parms = new HashMap<String, Object>();
    }

    /**
     * Constructor that allows the name and type to be set at the time of
     * construction.
     *
     * @param name Cube name.
     * @param type Cube type.
     */
    public OpenCubeRequest(String name, int type) {
        // Both argument constructors start with an empty, mutable parameter map, as does the
        // no-argument constructor.
        this.name = name;
        this.type = type;
        this.key = null;
        this.parms = new HashMap<String, Object>();
    }

    /**
     * Constructor that allows the type and portfolio to be set at the time
     * of construction.
     *
     * @param type Cube type.
     * @param key Portfolio key.
     */
    public OpenCubeRequest(int type, Object key) {
        // The name is set to an empty string rather than null, so toString prints "name=" with
        // nothing after it.
        this.name = "";
        this.type = type;
        // The key is kept as given. toString prints "null" for a null key and otherwise uses the
        // key's own toString.
        this.key = key;
        this.parms = new HashMap<String, Object>();
    }

    /**
     * Set the arbitrary name that will be used for opening/finding the cube.
     * The name should be unique for each cube type.
     * @param name The name of the cube to open.  
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the name of the cube that is being requested.
     *
     * @see #setName
     * @return The name of the cube being requested.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Set the requested type of cube.   Use one of the following:
     * <ul>
     * <li> PRICE - Request cube showing individual instrument price projections.
     * <li> STRESS - Request cube showing individual instrument stressed projections
     * <li> PORTFOLIO - Request cube showing portfolio projections.
     * <li> PRICE_JOIN - Request cube showing the projections for joined position
     *      and other supporting data.
     * </ul>
     *
     * @param type The type of cube requested.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get the cube type that will be opened.
     *
     * @see #setType
     *
     * @return The cube type.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Sets an optional key associated with the opening of the cube.  The 
     * most common use of this is to specify a portfolio key when opening
     * portfolio views.
     * @param key The optional key associated with the cube being opened.  
     */
    public void setKey(Object key) {
        this.key = key;
    }

    /**
     * Gets the key associated with this request to open a cube.
     *
     * @see #setKey
     * @return The optional key associated with the cube being opened.
     */
    public Object getKey() {
        return this.key;
    }

    /**
     * Set a set of parameters that correspond to the cube that is being opened.
     * This MUST correspond to the list of name/value pairs that were available
     * for the same type of cube when setupCubeTypes was called.
     *
     * @param parms A map of parameter names/values.
     */
    public void setParms(Map<String, Object> parms) {
        // The given map itself is stored, not a copy. Later setParm calls write into the caller's
        // map, and passing null brings back the null-map case.
        this.parms = parms;
    }

    /**
     * Gets the parameters that correspond to the cube
     * that is being opened. This MUST correspond to the list of name/value pairs
     * that were available for the same type of cube when setupCubeTypes was
     * called.
     * @return The parameters for the query.
     */
    public Map<String, Object> getParms() {
        return this.parms;
    }
    /**
     * Sets a parameter for this request to open a cube.
     * @param key The key or name of the parameter.
     * @param value The value of the parameter.
     */
    public void setParm(String key, Object value) {
        // A repeated key replaces the earlier value.
        this.parms.put(key, value);
    }

    public Object getParm(String key) {
        return this.parms.get(key);
    }

    private String name;
    private int type;
    private Object key;
    private Map<String, Object> parms;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("open [");
        sb.append(" name=" + this.name);
        String typeStr = " type=";
        // A type outside the four constants prints as "type=" with no name.
        switch (this.type) {
        case OpenCubeRequest.PRICE:
            typeStr += "Price";
            break;
        case OpenCubeRequest.STRESS:
            typeStr += "Stress";
            break;
        case OpenCubeRequest.PORTFOLIO:
            typeStr += "Portfolio";
            break;
        case OpenCubeRequest.PRICE_JOIN:
            typeStr += "Price-Join";
            break;
        }
        sb.append(typeStr);
        String keyStr = " key=";
        if (this.key != null) {
            keyStr += this.key.toString();
        } else {
            keyStr += "null";
        }
        sb.append(keyStr);
        sb.append(" parms [");
        boolean comma = false;
        // The map is a HashMap when built by these constructors, so the printed parameter order is
        // not fixed.
        for (Map.Entry<String, Object> entry : this.parms.entrySet()) {
            if (comma) {
                sb.append(",");
            }
            sb.append(entry.getKey() + "=[" + entry.getValue() + "]");
            comma = true;
        }
        sb.append("]");
        return sb.toString();
    }
}
