/*
 * Specifies an intermittent demand model built from three components (average demand, interval and
 * size), plus a type code, a no-estimate flag, a selection code and an optional base demand. The
 * type code, stored as one of the MODEL_CODE_* values, decides which components appear in the
 * label and which IDM_* value getSpecType reports. isSeasonal looks at the season of each of the
 * three components.
 */
package com.ralnoro.analytics.forecasting.client.api.models;

import com.ralnoro.analytics.forecasting.client.api.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelVisitor;

import java.text.MessageFormat;

public class Idm extends ForecastModel 

                        {

    private static final long serialVersionUID = 1L;

    /**
     * The values reported by getSpecType; _idmType holds the MODEL_CODE_* values instead.
     */
    public static final String IDM_CROSTON = "CROSTON";
    public static final String IDM_ADEM = "IDM";
    public static final String IDM_AUTO = "UNKNOWN";
    
    public static final String MODEL_CODE_CROSTON = "CROSTON";
    public static final String MODEL_CODE_ADEM = "ADEM";
    public static final String MODEL_CODE_AUTO = "BEST";
    
    private IdmComponent _adem = new IdmAverageDemandComponent();
    private IdmComponent _interval = new IdmIntervalComponent();
    private IdmComponent _size = new IdmSizeComponent();
    private String _idmType;
    private boolean _noEstimate = false;
    private String _selectionCode = "MAPE";
    /**
     * Null means the base demand is automatic (isAutoBaseDemand).
     */
    private Double _baseDemand;
	
    /**
     * Instantiates a default IDM model specification with automatic model selection. 
     */
    public Idm() {
	super();
	_idmType = MODEL_CODE_AUTO;
	setBaseDemand((Double) null);
	setVersion(0.0);   
    }

    /**
     * Builds the label shown in the UI
     * @return the label
     */
    protected String generateLabel() {

	StringBuilder buf = new StringBuilder();
	// The resource key is built from the type code; for example, the default type gives
	// "Idm.type.BEST.label.txt".
	buf.append(RB.getString("Idm.type." + getIdmType() + ".label.txt"));
	buf.append(": ");
	
	// Croston lists interval then size, average demand lists its own component, and any other
	// code, automatic included, lists all three.
	if (isCroston()) {
	    generateComponentLabel(buf, getInterval());
	    generateComponentLabel(buf, getSize());
	    
	}
	else if (isAverageDemand()) {
	    generateComponentLabel(buf, getAdem());
	}
	else {
	    generateComponentLabel(buf, getInterval());
	    generateComponentLabel(buf, getSize());
	    generateComponentLabel(buf, getAdem());
	}

	return buf.toString();
  
    }
    
    /**
     * Appends the label of one component to the UI label
     * @param buf
     * @param ic
     */
    private void generateComponentLabel(StringBuilder buf, IdmComponent ic) {
	// A null component adds nothing. A missing or none-type transform picks the no-transform
	// format, and the format receives the component, its model code and the transform type.
	if ( null != ic ) {
	    Transform trans = ic.getTransform();
	    String format = RB.getString(((trans==null) || (trans.isNoneTransform())) ? "Idm.details.notransform.label.fmt.txt" : "Idm.details.transform.label.fmt.txt");
	    buf.append(MessageFormat.format(format, ic.getComponent(), ic.getModelCode(), (trans==null?null:trans.getTransformType())));
	}
    }


    public void accept(final ModelVisitor v) {
	v.visit(this);
    }
    
    
    public IdmComponent getAdem() {
        return _adem;
    }
    
    
    public void setAdem(final IdmComponent adem) {
        this._adem = adem;
    }
    
    
    public IdmComponent getInterval() {
        return _interval;
    }
    
    
    public void setInterval(final IdmComponent interval) {
        this._interval = interval;
    }
    
    
    public String getIdmType() {
        return _idmType;
    }
    
    
    public void setIdmType(final String modelCode) {
        this._idmType = modelCode;
    }
    
    
    public boolean isNoEstimate() {
        return _noEstimate;
    }
    
    
    public void setNoEstimate(final boolean noEstimate) {
        this._noEstimate = noEstimate;
    }
    
    
    public String getSelectionCode() {
        return _selectionCode;
    }
    
    
    public void setSelectionCode(final String selectionCode) {
        this._selectionCode = selectionCode;
    }
    
    public IdmComponent getSize() {
        return _size;
    }
    
    
    public void setSize(final IdmComponent size) {
        this._size = size;
    }
    /*
     * 
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
	boolean ans = super.equals(obj);
	// The null check comes after super.equals, so super must itself accept a null argument.
	if ( null == obj ) {
	    return false;
	}
	
	try {
	    Idm m2 = (Idm) obj;
	    // The type code is compared case-sensitively here, although isCroston and similar checks
	    // ignore case, so "croston" and "CROSTON" behave alike but are not equal.
	    ans = ans && getIdmType().equals(m2.getIdmType());
	    ans = ans && (isNoEstimate() == m2.isNoEstimate());
	    ans = ans && (getSelectionCode().equals(m2.getSelectionCode()));
	    
	    ans = ans && getAdem().equals(m2.getAdem());
	    ans = ans && (getInterval().equals(m2.getInterval()));
	    ans = ans && (getSize().equals(m2.getSize()));
	    
	    // When m2's base demand is null, the reference comparison is true only if this base demand
	    // is null as well.
	    if ( null == m2.getBaseDemand() ) {
		ans = ans && (m2.getBaseDemand() == getBaseDemand());
	    }
	    else {
		ans = ans && (m2.getBaseDemand().equals(getBaseDemand()));
	    }
	}
	catch ( ClassCastException e ) {
	    ans = false;
	}
	return ans;
    }


    /**
     * @see com.ralnoro.analytics.forecasting.client.api.models.ForecastModel#getSpecType()
     */
    public String getSpecType() {
	// Unrecognized type codes fall through to IDM_ADEM: "CROSTON" gives "CROSTON", "BEST" gives
	// "UNKNOWN", and "XYZ" gives "IDM".
	String ans = IDM_ADEM;
	
	if ( isCroston()) {
	    ans = IDM_CROSTON;
	}
	else if ( isAverageDemand() ){
	    ans = IDM_ADEM;
	}
	else if ( isAutomatic() ) {
	    ans = IDM_AUTO;
	}
	
	return ans;
    }
	
	public Double getBaseDemand() {
	    return _baseDemand;
	}
	
	
	public void setBaseDemand(final double d) {
	    setBaseDemand(new Double(d));
	}

	public void setAutoBaseDemand() {
	    _baseDemand = null;
	}

	public boolean isAutoBaseDemand() {
	    return (null == _baseDemand);
	}

	
	public void setBaseDemand(final Double baseDemand) {
	    this._baseDemand = baseDemand;
	}
	
	public void setNoEstimate(Boolean noest) {
	    // A null Boolean leaves the current flag unchanged.
	    if ( null != noest ) {
		_noEstimate = noest.booleanValue();
	    }
	}

	public boolean isCroston() {
	    return (MODEL_CODE_CROSTON.equalsIgnoreCase(getIdmType()));
	}

	public boolean isAverageDemand() {
	    return (MODEL_CODE_ADEM.equalsIgnoreCase(getIdmType()));
	}

	public boolean isAutomatic() {
	    return (MODEL_CODE_AUTO.equalsIgnoreCase(getIdmType()));
	}


	public boolean isIdm() {
	    return true;
	}

	
    public boolean isSeasonal() {
	// True as soon as one of the three seasonal components has noEstimate set and an initial value
	// above zero.
	EsmComponent[] estComps = {_adem.getSeason(), _interval.getSeason(), _size.getSeason()};
	for (EsmComponent comp:estComps) {
	    if (comp.getNoEstimate() && comp.getInitialValue()>0) {
	    	return true;
	    }
    }
	return false;
    }
    
    /**
     * Not supported; throws so that use in hash-based collections is noticed.
     */
    public int hashCode() {
    	// Because hashCode throws, instances cannot be used in hash-based collections despite the
    	// overridden equals.
    	throw new UnsupportedOperationException();
    }

    public void setCroston() {
	setIdmType(MODEL_CODE_CROSTON);
    }

    
    public void setAverageDemandModel() {
	setIdmType(MODEL_CODE_ADEM);	
    }


    
    public void setAutomaticModelSelection() {
	setIdmType(MODEL_CODE_AUTO);
    }

    /**
     * Alias for setAutomaticModelSelection; sets the IdmType to "BEST".
     */
    public void setAutomatic() {
    	setAutomaticModelSelection();
    }

				    
}
