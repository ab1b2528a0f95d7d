/*
 * Holds metadata describing one hypercube as a mutable JavaBean, and the annotations make Jackson
 * use CubeInfoWriter for output and CubeInfoReader for input instead of plain bean introspection.
 * The full constructor receives each capability flag as an int and turns it into a boolean, so
 * only the value 1 counts as set. The short constructor delegates to it with zero for the flags,
 * cube type, join type, sub-cube count and filter page size. The string type field is set by no
 * constructor and stays null until setType is called. toString renders every other field as
 * space-separated name=value pairs.
 */
package com.ralnoro.analytics.riskhp.api;

import com.ralnoro.analytics.riskhp.mid.results.CubeInfoWriter;
import java.io.Serializable;

import org.codehaus.jackson.map.annotate.JsonDeserialize;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * JavaBean class holding metadata about Hypercubes.
 */

@JsonSerialize(using=CubeInfoWriter.class)
@JsonDeserialize(using=CubeInfoReader.class)
public class CubeInfo implements Serializable {

    /**
     * Pinned so Java serialization matches streams by this value rather than by a hash computed
     * from the class shape; keep it unchanged only while field changes stay compatible with stored
     * instances.
     */
    private static final long serialVersionUID = -7950120993296744721L;

    // join type & cube consolidation method definitions

    public static final int JOINTYPE_NONE        = 0;
    /**
     * These are plain ints compared against joinType; nothing in this class checks that joinType
     * holds one of them, so setJoinType and the full constructor accept any int.
     */
    public static final int JOINTYPE_AGGREGATE   = 1;
    public static final int JOINTYPE_SIDEBYSIDE  = 2;

    // cube type definitions

    public static final int CUBETYPE_UNKNOWN          = 0;
    /**
     * Same rule as the join types: cubeType is stored as given, and a value outside these four is
     * neither rejected nor mapped to CUBETYPE_UNKNOWN.
     */
    public static final int CUBETYPE_PRICE_BYSTATE    = 1;
    public static final int CUBETYPE_PORTFOLIO        = 2;
    public static final int CUBETYPE_PRICE_BYPOS      = 3;

    // analysis type definitions

    public static final int ANALYSISTYPE_AGGREGATION  = -1;
    /**
     * The analysis codes are not contiguous, because they run -1, 0 and then 6 to 10, so a range
     * check cannot validate analysisType; compare it against the named constants instead.
     */
    public static final int ANALYSISTYPE_NONE         = 0;
    public static final int ANALYSISTYPE_COVARIANCE   = 6;
    public static final int ANALYSISTYPE_MONTECARLO   = 7;
    public static final int ANALYSISTYPE_HISTORICAL   = 8;
    public static final int ANALYSISTYPE_SCENARIO     = 9;
    public static final int ANALYSISTYPE_DELTANORMAL  = 10;

    // Properties

    private String name;
    private String label;

    /**
     * Each of these is true only when the full constructor received exactly 1 for the matching
     * flag; 0, 2 or -1 all give false, and the short constructor always leaves them false.
     */
    private boolean stressSupported;
    private boolean detailsSupported;
    private boolean instrumentsSupported;
    private boolean quadraticPositions;
    private boolean loadValues;

    /**
     * Kept as raw codes from the constants above, with no conversion or validation on the way in.
     */
    private int     cubeType;
    private int     joinType;
    private int     analysisType;

    /**
     * No constructor assigns this, so it is null unless setType is called, and toString leaves it
     * out.
     */
    private String  type;

    /**
     * Stored exactly as passed, with no conversion to any Java date type, so callers must
     * interpret the numeric scale themselves.
     */
    private double  sasServerDate;
    private double  sasCreationDate;
    private double  sasExpirationDate;
    private double  sasAlertDate;
    private double  runDate;

    /**
     * Filled from the full constructor's parameter named cubes; the short constructor sets it to
     * 0.
     */
    private int     numSubCubes;
    private int     numSamples;
    private int     positions;

    private String  currency;
    /**
     * Zero whenever the short constructor is used; nothing here treats 0 as "no limit" or replaces
     * it with a default.
     */
    private int     filterPageSize;

    // Constructors

    public CubeInfo() {
        super();
    }

    /**
     * Takes only the name, label, analysis type, dates, sample count, position count and currency,
     * and routes them into the full constructor.
     */
    public CubeInfo(
            String name,
            String label,
            int analysisType,
            double sasServerDate,
            double sasCreationDate,
            double sasExpirationDate,
            double sasAlertDate,
            double runDate,
            int numSamples,
            int positions,
            String currency) {

        // Arguments are positional, so their order must match the full constructor's parameter
        // list exactly. Because several parameters are int, a shifted zero or a swapped
        // analysisType would still compile. For example, analysisType must land in the tenth slot,
        // after name, label, the five flags, cubeType and joinType.
        this(
            name,
            label,
            0,      // INT standing in for boolean
            0,      // INT standing in for boolean
            0,      // INT standing in for boolean
            0,      // INT standing in for boolean
            0,      // INT standing in for boolean
            0,      // int
            0,      // int
            analysisType,
            sasServerDate,
            sasCreationDate,
            sasExpirationDate,
            sasAlertDate,
            runDate,
            0,      // int
            numSamples,
            positions,
            currency,
            0       // int
         );
    }

    /**
     * Assigns every field except type from its arguments, and performs no null or range checks on
     * any of them.
     */
    public CubeInfo(
            String name,
            String label,
            int stressFlag,
            int detailsFlag,
            int instrumentsFlag,
            int quadraticPositionsFlag,
            int loadValuesFlag,
            int cubeType,
            int joinType,
            int analysisType,
            double sasServerDate,
            double sasCreationDate,
            double sasExpirationDate,
            double sasAlertDate,
            double runDate,
            int cubes,
            int numSamples,
            int positions,
            String currency ,
            int filterPageSize ) {

        super();

        this.name = name;
        this.label = label;

        // For example, stressFlag 1 gives true, while stressFlag 2 gives false rather than being
        // treated as any non-zero truth value.
        this.stressSupported = (stressFlag == 1);
        this.detailsSupported = (detailsFlag == 1);
        this.instrumentsSupported = (instrumentsFlag == 1);
        this.quadraticPositions = (quadraticPositionsFlag == 1);
        this.loadValues = (loadValuesFlag == 1);

        this.cubeType = cubeType;
        this.joinType = joinType;
        this.analysisType = analysisType;

        this.sasServerDate = sasServerDate;
        this.sasCreationDate = sasCreationDate;
        this.sasExpirationDate = sasExpirationDate;
        this.sasAlertDate = sasAlertDate;
        this.runDate = runDate;

        // The parameter name differs from the field name here, so map cubes to numSubCubes when
        // adding callers.
        this.numSubCubes = cubes;
        this.numSamples = numSamples;
        this.positions = positions;

        this.currency = currency;
        this.filterPageSize = filterPageSize;

    }

    /// Getter and Setter Implementation
    //  Follow JavaBean Naming Convention

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Boolean getters use the get prefix rather than is. Serialization goes through
     * CubeInfoWriter, so these names matter only to other bean-based tooling.
     */
    public boolean getStressSupported() {
        return this.stressSupported;
    }

    public void setStressSupported(boolean stressSupported) {
        this.stressSupported = stressSupported;
    }

    public boolean getDetailsSupported() {
        return this.detailsSupported;
    }

    public void setDetailsSupported(boolean detailsSupported) {
        this.detailsSupported = detailsSupported;
    }

    public boolean getInstrumentsSupported() {
        return this.instrumentsSupported;
    }

    public void setInstrumentsSupported(boolean instrumentsSupported) {
        this.instrumentsSupported = instrumentsSupported;
    }

    public boolean getQuadraticPositions() {
        return this.quadraticPositions;
    }

    public void setQuadraticPositions(boolean quadraticPositions) {
        this.quadraticPositions = quadraticPositions;
    }

    public boolean getLoadValues() {
        return this.loadValues;
    }

    public void setLoadValues(boolean loadValues) {
        this.loadValues = loadValues;
    }

    public int getCubeType() {
        return this.cubeType;
    }

    public void setCubeType(int cubeType) {
        this.cubeType = cubeType;
    }

    public int getJoinType() {
        return this.joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public int getAnalysisType() {
        return this.analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getSasServerDate() {
        return this.sasServerDate;
    }

    public void setSasServerDate(double sasServerDate) {
        this.sasServerDate = sasServerDate;
    }

    public double getSasCreationDate() {
        return this.sasCreationDate;
    }

    public void setSasCreationDate(double sasCreationDate) {
        this.sasCreationDate = sasCreationDate;
    }

    public double getSasExpirationDate() {
        return this.sasExpirationDate;
    }

    public void setSasExpirationDate(double sasExpirationDate) {
        this.sasExpirationDate = sasExpirationDate;
    }

    public double getSasAlertDate() {
        return this.sasAlertDate;
    }

    public void setSasAlertDate(double sasAlertDate) {
        this.sasAlertDate = sasAlertDate;
    }

    public double getRunDate() {
        return this.runDate;
    }

    public void setRunDate(double runDate) {
        this.runDate = runDate;
    }

    public int getNumSubCubes() {
        return this.numSubCubes;
    }

    public void setNumSubCubes(int numSubCubes) {
        this.numSubCubes = numSubCubes;
    }

    public int getNumSamples() {
        return this.numSamples;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public int getPositions() {
        return this.positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getFilterPageSize() {
        return this.filterPageSize;
    }

    public void setFilterPageSize(int filterPageSize) {
        this.filterPageSize = filterPageSize;
    }

    @Override
    public String toString() {

        // Field order mirrors the declarations, except that type is omitted. A null name, label or
        // currency is appended as the text null, and each double is rendered with Double.toString,
        // so a run date of 20000 prints as 20000.0.
        StringBuffer sb = new StringBuffer();

        sb.append("name=").append(this.name);
        sb.append(" label=").append(this.label);
        sb.append(" stressSupported=").append(this.stressSupported ? "true" : "false" );
        sb.append(" detailsSupported=").append(this.detailsSupported ? "true" : "false" );
        sb.append(" instrumentsSupported=").append(this.instrumentsSupported ? "true" : "false" );
        sb.append(" quadraticPositions=").append(this.quadraticPositions ? "true" : "false" );
        sb.append(" loadValues=").append(this.loadValues ? "true" : "false" );
        sb.append(" cubeType=").append(this.cubeType );
        sb.append(" joinType=").append(this.joinType );
        sb.append(" analysisType=").append(this.analysisType );
        sb.append(" sasServerDate=").append(Double.toString(this.sasServerDate));
        sb.append(" sasCreationDate=").append(Double.toString(this.sasCreationDate));
        sb.append(" sasExpirationDate=").append(Double.toString(this.sasExpirationDate));
        sb.append(" sasAlertDate=").append(Double.toString(this.sasAlertDate));
        sb.append(" runDate=").append(Double.toString(this.runDate) );
        sb.append(" numSubCubes=").append(this.numSubCubes );
        sb.append(" numSamples=").append(this.numSamples );
        sb.append(" positions=").append(this.positions );
        sb.append(" currency=").append(this.currency );
        sb.append(" filterPageSize=").append(this.filterPageSize );

        return sb.toString();
    }
}
