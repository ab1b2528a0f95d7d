/*
 * Holds the settings of a forecast model whose spec type is "ESM": a forecast method picked from a
 * fixed list of codes, a selection code, two flags, a transform, a forecast-bounds object and four
 * component objects that start as level, trend, damping and season components. Most setters store
 * values directly, but setForecastMethod rejects unknown codes and setSelectionCode rewrites one
 * alternate spelling. The method code drives isSeasonal, isWeightComponentValid and the label,
 * which is built from RB resource keys formed from the code and the transform type. Visitors reach
 * the model through accept, and equals layers these settings on top of ForecastModel's own
 * comparison.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmDampComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmLevelComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmSeasonComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.EsmTrendComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;

public class Esm extends ForecastModel {

    private static final long serialVersionUID=1L;

    /** SIMPLE */
    static public String ESM_METHOD_SIMPLE = "SIMPLE";
    /** LINEAR */
    static public String ESM_METHOD_LINEAR = "LINEAR";
    /** DAMPTREND */
    static public String ESM_METHOD_DAMPTREND = "DAMPTREND";

    /** DOUBLE */
    static public String ESM_METHOD_DOUBLE = "DOUBLE";

    /** SEASONAL */
    static public String ESM_METHOD_SEASONAL = "SEASONAL";
    /** MULTSEASONAL */
    static public String ESM_METHOD_MULTSEASONAL = "MULTSEASONAL";
    /** ADDWINTERS */
    static public String ESM_METHOD_ADDWINTERS = "ADDWINTERS";
    /** WINTERS */
    static public String ESM_METHOD_WINTERS = "WINTERS";

    /** BEST */
    static public String ESM_METHOD_BEST = "BEST";
    /** BESTN */
    static public String ESM_METHOD_BESTN = "BESTN";
    /** BESTS */
    static public String ESM_METHOD_BESTS = "BESTS";

    /**
     * Every code that setForecastMethod accepts must appear here. A new seasonal code must also be
     * added to SEASONAL_METHODS in the static block, or isSeasonal will report false for it.
     */
    private static String METHOD_ARRAY[] = {
        ESM_METHOD_ADDWINTERS,
        ESM_METHOD_BEST,
        ESM_METHOD_BESTN,
        ESM_METHOD_BESTS,
        ESM_METHOD_DAMPTREND,
        ESM_METHOD_DOUBLE,
        ESM_METHOD_LINEAR,
        ESM_METHOD_SEASONAL,
        ESM_METHOD_MULTSEASONAL,
        ESM_METHOD_SIMPLE,
        ESM_METHOD_WINTERS };

    /**
     * A fixed-size list view over METHOD_ARRAY, used only for membership tests. contains compares
     * with String.equals, so the test is case-sensitive.
     */
    private static List ESM_METHODS = Arrays.asList( METHOD_ARRAY );
    /**
     * Filled once by the static initializer below with five of the codes. isSeasonal answers from
     * this set alone.
     */
    private static final HashSet<String> SEASONAL_METHODS= new HashSet<String>();
    
    private Transform _transform;
	private String _component;
	private String _forecastMethod;
	private String _selectionCode;
	private boolean _noEstimate;
	private boolean _stability;

	/**
	 * Each instance gets its own component objects. The setters replace them by reference, so a
	 * component passed in is shared with the caller rather than copied here.
	 */
	private EsmComponent _levelComponent = new EsmLevelComponent();
	private EsmComponent _trendComponent = new EsmTrendComponent();
	private EsmComponent _dampingComponent = new EsmDampComponent();
	private EsmComponent _seasonComponent = new EsmSeasonComponent();

	private EsmForecastBounds _forecastBounds;

    static {
        SEASONAL_METHODS.add( ESM_METHOD_BESTS );
        SEASONAL_METHODS.add( ESM_METHOD_ADDWINTERS );
        SEASONAL_METHODS.add( ESM_METHOD_WINTERS );
        SEASONAL_METHODS.add( ESM_METHOD_SEASONAL );
        SEASONAL_METHODS.add( ESM_METHOD_MULTSEASONAL );
    }
    
	// Create a new esm with default values.
	public Esm(){
	    // The defaults are method BEST, selection code MAPE, component "NONE", stability on,
	    // estimation on (no-estimate false) and a none transform. The version is then set to 0.0
	    // through ForecastModel.
	    _noEstimate = false;
	    _stability = true;
	    _component = "NONE";
	    _selectionCode = "MAPE";
	    _forecastMethod = ESM_METHOD_BEST;
	    _forecastBounds = new EsmForecastBounds();
	    _transform = Transform.createNoneTransform();

	    setVersion( 0.0 );
	}
	
	/**
	 * The transform decides which of two format strings is used. Argument {0} is the descriptive
	 * method name and {1} is the transform's type. For example, method SIMPLE with a log transform
	 * uses the "transform" format, filled with the text under "Esm.method.SIMPLE.label.txt".
	 */
	protected String generateLabel(){
	    String format = RB.getString( isNoneTransform() ? "Esm.details.notransform.label.fmt.txt" : "Esm.details.transform.label.fmt.txt" );
	    return MessageFormat.format( format, new Object[]{getDescriptiveForecastMethodName(),getTransform().getTransformType()});
	}

	public void accept( ModelVisitor v) {
		v.visit( this );
	}

	public String getComponent() {
		return _component;
	}

	public void setComponent(String component) {
		_component = component;
	}

	public EsmComponent getDampingComponent() {
		return _dampingComponent;
	}

	public void setDampingComponent(EsmComponent damping) {
		_dampingComponent = damping;
	}

	public EsmComponent getLevelComponent() {
		return _levelComponent;
	}

	public void setLevelComponent(EsmComponent level) {
		_levelComponent = level;
	}

	public String getForecastMethod() {
		return _forecastMethod;
	}

	/**
	 * The code must be one of 
	 *    	BEST
	 *		BESTN
	 *		BESTS
	 *		SIMPLE
	 *		LINEAR
	 *		DOUBLE
	 *		DAMPTREND
	 *		SEASONAL
	 *		WINTERS
	 *		ADDWINTERS
	 *		MULTSEASONAL
	 */ 
	public void setForecastMethod(String modelCode) {
	    // The match is exact, so "simple" or null fails. It then throws IllegalArgumentException
	    // and leaves the current method unchanged.
	    if(ESM_METHODS.contains( modelCode ) ) {
            _forecastMethod = modelCode;
        } else {
            throw new IllegalArgumentException( "Invaild Esm Forcast method: " + modelCode );
        } 
    }

	public boolean isNoEstimate() {
		return _noEstimate;
	}

    /**
     * A null Boolean leaves the flag as it was. Any other value goes to the primitive overload.
     * setStability(Boolean) below follows the same rule.
     */
    public void setNoEstimate(Boolean b) {
        if ( null != b ){
            setNoEstimate( b.booleanValue() );
        }
    }

	public void setNoEstimate(boolean noEstimate) {
		_noEstimate = noEstimate;
	}

	public EsmComponent getSeasonComponent() {
		return _seasonComponent;
	}

	public void setSeasonComponent(EsmComponent season) {
		_seasonComponent = season;
	}

	public String getSelectionCode() {
		return _selectionCode;
	}

	/**
	 * A code of "RW_RSQ" (any case) is stored as "RWRSQ"; any other code is stored as given.
	 */
	public void setSelectionCode(String selectionCode) {
        // Because equalsIgnoreCase returns false for a null argument, a null code is stored as
        // null, and "rw_rsq" is stored as "RWRSQ".
        String xmlCode = "RW_RSQ";
        String uiCode = "RWRSQ";
        String realCode = selectionCode;
        if( xmlCode.equalsIgnoreCase( selectionCode ) ) {
            realCode = uiCode;
        }
		 _selectionCode = realCode;
	}

	public boolean isStability() {
		return _stability;
	}

    public void setStability(Boolean b) {
        if ( null != b ){
            setStability( b.booleanValue() );
        }
    }

	public void setStability(boolean stability) {
		_stability = stability;
	}

	public EsmComponent getTrendComponent() {
		return _trendComponent;
	}

	public void setTrendComponent(EsmComponent trend) {
		_trendComponent = trend;
	}

	public boolean equals(Object obj){
		boolean ans = super.equals(obj);
		try {
			// A non-Esm argument makes the cast throw, and the catch turns that into false. The
			// level component and the forecast bounds are not compared, so two models that differ
			// only in those count as equal.
			Esm m2 = (Esm)obj;
			ans = ans && getComponent().equals( m2.getComponent() );
			ans = ans && getForecastMethod().equals( m2.getForecastMethod() );
			ans = ans && isNoEstimate()==m2.isNoEstimate();
			ans = ans && getSelectionCode().equals( m2.getSelectionCode() );
			ans = ans && isStability()==m2.isStability();
			ans = ans && getDampingComponent().equals( m2.getDampingComponent() );
		    ans = ans && getSeasonComponent().equals( m2.getSeasonComponent() );
			ans = ans && getTransform().equals( m2.getTransform() );
			ans = ans && getTrendComponent().equals( m2.getTrendComponent() );
		} catch ( ClassCastException e ){
			ans = false;
		}
		return ans;
	}

	public void setTransform( Transform transform ){
		_transform = transform;
	}

	public Transform getTransform(){
		return _transform;
	}

	public String getSpecType() {
		return "ESM";
	}

	/**
	 * The component's own addTo decides which of this model's slots it fills. This method only
	 * dispatches to it.
	 */
	public void addComponent( EsmComponent component ) {
	    component.addTo( this );
	}

	/**
	 * Created in the constructor and never replaced, because no setter exists. Callers change the
	 * bounds in place through the returned object.
	 */
	public EsmForecastBounds getForecastBounds() {
		return _forecastBounds;
	}
	
	public void setLogTransform(){
		setTransform( Transform.createLogTransform() );
	}
	
	public void setLogisticTransform(){
	    setTransform( Transform.createLogisticTransform() );
	}
	
	public void setSqrtTransform(){
	    setTransform( Transform.createSqrtTransform() );
	}
	
	public void setBoxcoxTransform( double d ){
	    setTransform( Transform.createBoxCoxTransform( d ) );
	}
	
	public void setAutoTransform(){
	    setTransform( Transform.createAutoTransform() );
	}
	
	public void setNoneTransform(){
	    setTransform( Transform.createNoneTransform() );
	}
	
	public boolean isLogTransform(){
		return getTransform().isLogTransform();
	}
	
	public boolean isLogisticTransform(){
	    return getTransform().isLogisticTransform();
	}

	public boolean isSqrtTransform(){
		return getTransform().isSqrtTransform();
	}

	public boolean isAutoTransform(){
	    return getTransform().isAutoTransform();
	}
	
	public boolean isNoneTransform(){
	    return getTransform().isNoneTransform();
	}
	
    /**
     * The weight component is another name for the level component.
     */
	public EsmComponent getWeightComponent(){
	    return getLevelComponent();
	}

	/**
     * The weight component is another name for the level component.
     */
	public void setWeightComponent( EsmComponent weightComponent ){
	    setLevelComponent( weightComponent );
	}

	/**
	 * The weight component only applies if forecastMethod is DOUBLE.
	 */
	public boolean isWeightComponentValid(){
	    // Calling equals on the constant means a null method gives false instead of throwing.
	    return ESM_METHOD_DOUBLE.equals( getForecastMethod() );
	}
	
	public int hashCode(){
	    // Built only from fields that equals compares, so equal models share a hash code.
	    int h = getForecastMethod() == null ? 0 : getForecastMethod().hashCode();
	    h = 31 * h + ( getComponent() == null ? 0 : getComponent().hashCode() );
	    h = 31 * h + ( getSelectionCode() == null ? 0 : getSelectionCode().hashCode() );
	    h = 31 * h + ( isNoEstimate() ? 1 : 0 );
	    return 31 * h + ( isStability() ? 1 : 0 );

	}

	/**
	 * Return true.
	 */
	public boolean isEsm(){
	    return true;
	}

	/**
	 * Returns true for BESTS, ADDWINTERS, WINTERS, SEASONAL and MULTSEASONAL. It returns false for
	 * the other six codes, for example BEST or DAMPTREND.
	 */
	public boolean isSeasonal() {
	    return SEASONAL_METHODS.contains(_forecastMethod);
	}

    public String getDescriptiveForecastMethodName(){
        try {
            // The key is built from the method code, for example BESTN gives
            // "Esm.method.BESTN.label.txt". A key missing from the bundle falls back to the
            // generic unknown-method label instead of failing.
            return RB.getString( "Esm.method." + getForecastMethod() + ".label.txt" );
        } catch ( MissingResourceException mrex ){
           return RB.getString( "Esm.method.unknown.label.txt" );
        }       
    }
}
