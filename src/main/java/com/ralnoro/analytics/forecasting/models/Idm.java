/*
 * Models intermittent demand with three IdmComponent parts (average demand, interval and size), a
 * stored type code, a selection code and an optional base demand. The type code is set through
 * setCroston, setAverageDemandModel or setAutomaticModelSelection, and getSpecType maps it back to
 * a spec type string through the case-insensitive is* checks. A null base demand stands for
 * automatic base demand. equals compares every field after the superclass check, while hashCode
 * throws, so instances cannot serve as keys in hash-based collections.
 */
package com.ralnoro.analytics.forecasting.models;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmAverageDemandComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmIntervalComponent;
import com.ralnoro.analytics.forecasting.model.support.IdmSizeComponent;
import com.ralnoro.analytics.forecasting.models.visitors.ModelVisitor;

public class Idm extends ForecastModel {
	public static final String IDM_CROSTON = "CROSTON";
	public static final String IDM_ADEM = "IDM";
	/**
	 * The spec type reported for automatic selection is "UNKNOWN", while the stored code for it is
	 * MODEL_CODE_AUTO "BEST"; the average demand code "ADEM" likewise reports as "IDM".
	 */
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
	 * Null means automatic base demand, as isAutoBaseDemand checks.
	 */
	private Double _baseDemand;


	public Idm() {
		super();
		_idmType = MODEL_CODE_AUTO;
		// A null literal cannot convert to the primitive double, so this resolves to the Double
		// overload and starts the model in automatic base demand.
		setBaseDemand( null );
		setVersion( 0.0 );
	}

	public void accept(ModelVisitor visitor) {
		visitor.visit( this );
		
	}
	/**
	 * @return Returns the adem.
	 */
	public IdmComponent getAdem() {
		return this._adem;
	}

	/**
	 * @param adem
	 *          The adem to set.
	 */
	public void setAdem(IdmComponent adem) {
		this._adem = adem;
	}

	/**
	 * @return Returns the interval.
	 */
	public IdmComponent getInterval() {
		return this._interval;
	}

	/**
	 * @param interval
	 *          The interval to set.
	 */
	public void setInterval(IdmComponent interval) {
		this._interval = interval;
	}

	/**
	 * @return Returns the idmType.
	 */
	public String getIdmType() {
		return this._idmType;
	}

	/**
	 * @param modelCode
	 *          The idmType to set.
	 */
	public void setIdmType(String modelCode) {
		this._idmType = modelCode;
	}

	/**
	 * @return Returns the noEstimate.
	 */
	public boolean isNoEstimate() {
		return this._noEstimate;
	}

	/**
	 * @param noEstimate
	 *          The noEstimate to set.
	 */
	public void setNoEstimate(boolean noEstimate) {
		this._noEstimate = noEstimate;
	}

	/**
	 * @return Returns the selectionCode.
	 */
	public String getSelectionCode() {
		return this._selectionCode;
	}

	/**
	 * @param selectionCode
	 *          The selectionCode to set.
	 */
	public void setSelectionCode(String selectionCode) {
		this._selectionCode = selectionCode;
	}

	/**
	 * @return Returns the size.
	 */
	public IdmComponent getSize() {
		return this._size;
	}

	/**
	 * @param size
	 *          The size to set.
	 */
	public void setSize(IdmComponent size) {
		this._size = size;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean ans = super.equals( obj );
		// super.equals has already seen obj; this return stops a null argument before m2 is
		// dereferenced below.
		if( null == obj ) {
			return false;
		}
		try {
			// A non-Idm argument throws ClassCastException here, which the catch turns into false.
			Idm m2 = (Idm) obj;
			ans = ans && getIdmType().equals( m2.getIdmType() );
			ans = ans && isNoEstimate() == m2.isNoEstimate();
			ans = ans && getSelectionCode().equals( m2.getSelectionCode() );
			ans = ans && getAdem().equals( m2.getAdem() );
			ans = ans && getInterval().equals( m2.getInterval() );
			ans = ans && getSize().equals( m2.getSize() );
			
			// If m2 has no base demand, == is true only when this one is also null, so two
			// automatic models match but automatic versus fixed does not; otherwise Double.equals
			// compares the values.
			if( null == m2.getBaseDemand() ) {
				ans = ans && (m2.getBaseDemand() == this.getBaseDemand());
			}
			else {
				ans = ans && m2.getBaseDemand().equals( this.getBaseDemand() );
			}
		}
		catch (ClassCastException e) {
			ans = false;
		}
		return ans;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.models.ForecastModel#getSpecType()
	 */
	public String getSpecType() {
		// Defaults to "IDM", so a code matching none of the three checks also reports as average
		// demand; for example, a stored type "best" matches isAutomatic case-insensitively and
		// gives "UNKNOWN".
		String ans = IDM_ADEM;
		if( isCroston() ) {
			ans = IDM_CROSTON;
		}
		else if( isAverageDemand() ) {
			ans = IDM_ADEM;
		}
		else if( isAutomatic() ) {
			ans = IDM_AUTO;
		}
		return ans;
	}

	public Double getBaseDemand() {
		return _baseDemand;
	}
	public void setBaseDemand(double d) {
		// Boxes the value so both setters write the same nullable field.
		setBaseDemand(new Double(d));
	}
	public void setAutoBaseDemand(){
		_baseDemand = null;;
	}
	/** true is baseDemand is AUTOBASEDEMAND */
	public boolean isAutoBaseDemand(){
		return null == _baseDemand;
	}
	public void setBaseDemand(Double baseDemand) {
		this._baseDemand = baseDemand;
	}

	public void setNoEstimate(Boolean noest) {
		// A null argument leaves the current flag unchanged.
		if( null != noest ) {
			_noEstimate = noest.booleanValue();
		}
	}

	public boolean isCroston() {
		return MODEL_CODE_CROSTON.equalsIgnoreCase( this.getIdmType() );
	}

	public boolean isAverageDemand() {
		return MODEL_CODE_ADEM.equalsIgnoreCase( this.getIdmType() );
	}

	public boolean isAutomatic() {
		return MODEL_CODE_AUTO.equalsIgnoreCase( this.getIdmType() );
	}

	public boolean isIdm() {
		return true;
	}

	public boolean isSeasonal() {

		// Gathers the season part of each of the three components.
		EsmComponent[] components = new EsmComponent[]{
																								_adem.getSeason(),
																								_interval.getSeason(),
																								_size.getSeason()
																								}; 
		for (int i = 0; i < components.length; i++) {
			EsmComponent comp = components[i];
			// A season part counts only if it is fixed and its initial value is positive; for
			// example, noEstimate true with initial value 0.5 returns true at once, while 0.0 is
			// skipped.
			if( comp.getNoEstimate() && comp.getInitialValue() > 0.0d ){
				return true;
			}
		}
		return false;
	}
	
	public int hashCode() {
		// Throws on every call, in line with HpfModelSelectionList.
		throw new UnsupportedOperationException();
	}

	public void setCroston() {
		setIdmType( MODEL_CODE_CROSTON );
	}

	public void setAverageDemandModel() {
		setIdmType( MODEL_CODE_ADEM );
		
	}

	public void setAutomaticModelSelection() {
		setIdmType( MODEL_CODE_AUTO );
		
	}
	public void setAutomatic(){
		// Alias that sets the same "BEST" code.
		setAutomaticModelSelection();
	}



}
