package com.ralnoro.analytics.simulation.entity;

import com.ralnoro.sg.datamodel.ObsPermutationModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;
import com.ralnoro.sg.datamodel.impl.SgFract;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;
import com.ralnoro.sg.datamodel.impl.SgObsSortContext;
import com.ralnoro.sg.datamodel.impl.SgObsSortPolicy;

/**
 * Base for a data column that can map each record to a fraction. Fractions exist only while
 * fraction mode is on, and they are rebuilt when the policy or margin changes.
 */
abstract class SgVariable
{
	protected EntityDataModel m_dataModel; 
	protected int m_varIndex;					// Unique ID of the variable, order of creation
	protected String m_valueType;
	

	protected String  m_name 				= new String();		// SAS variable name
	protected String  m_label 				= new String();		// Variable label
	protected Object m_format 			= new String();       // SAS format or the numeric in case of numeric formats
	protected Object m_informat 			= new String();       // SAS informat or the numeric in case of numeric formats

	protected int[] m_fractValues = null;               // Array used as long as *any* representation 
														// depends on the fraction 

	protected boolean m_isFractOn = false;              // Fraction mode is on/off 
	/**
	 * The L suffix keeps 0x80000000 positive; as an int literal it would be negative, and so would
	 * the margin.
	 */
	protected double m_fractMargin =  2.0/0x80000000L;  // Smallest interval allocated to a distinct value
														// or group of values

	protected double m_fractScale; 						// Fraction step allocated to a distinct value or
														// group of values
	
	protected PermutationPolicy m_fractPolicy; 			// Ordering or the Permutation Control used in 
														// fraction calculation algorithm

	protected int m_oldGroupIndex;						// Group index of the chart maintained for calculating 
														// the weight fractions of the numeric values
	protected int m_numOldGroups;						// Number of graphed groups used in the last full
														// fraction calculation
/*
 * Constructor with model
 */
public SgVariable(EntityDataModel dataModel, int i_varIndex, int i_maxObs)
{
	if (dataModel==null)
		throw new IllegalArgumentException("null Data Model");
	m_dataModel = dataModel;
	m_varIndex = i_varIndex;
	// -1 and 0 mean no earlier pass, so a first calcNominalFracts call with any graphed group
	// updates every record.
	m_oldGroupIndex = -1;
	m_numOldGroups = 0;

}

/*
 * Get value type
 */
public final String getValueType(){
	return m_valueType;
}


public abstract boolean isNumeric(); 

/*
 * Set nominal flag
 */
public abstract void setNominal(boolean b_nominal);
/*
 * Get nominal flag
 */
public abstract boolean isNominal();

/*
 * Change capacity
 */
public abstract void changeCapacity(int n_maxObs);

/*
 * get capacity
 */
protected abstract int getCapacity();

/*
 * Set Fraction is ON flag
*/
public void setFractOn(boolean b_on){

	// Only a real change acts. Turning fractions off keeps the array; turning them on rebuilds
	// every value.
	if (m_isFractOn == b_on)
		return;

	m_isFractOn = b_on;

	// The array only grows to the current capacity and is never shrunk here.
	if (b_on){
        // The fract values are allocated when fractions are turned on
        if (m_fractValues==null || m_fractValues.length<getCapacity())
            m_fractValues = new int[getCapacity()];

        // -1 asks for a full recalculation of every record.
        calcFracts(-1);
	}
}

/*
 * is Fraction on
 */
public boolean  isFractOn(){
	return m_isFractOn;
}

/*
 * Set Fraction Policy
 */
public void  setFractPolicy(PermutationPolicy fractPolicy){

	// A match by identity or by equals skips recalculation, and null to null also counts as no
	// change.
	if (m_fractPolicy == fractPolicy || 
			(m_fractPolicy != null && m_fractPolicy.equals(fractPolicy))) {
		return;
	}
	m_fractPolicy = fractPolicy;
	if (isFractOn()) {
		calcFracts(-1);
	}
}

/*
 * Get fraction Policy
 */
public PermutationPolicy getFractPolicy(){
	return m_fractPolicy;
}

/*
 * Calculate Fractions
 */
public void  calcFracts(int obsOrdinal){
	// Only nominal variables are handled here; for others calcNominalFracts throws unless this
	// method is overridden.
	calcNominalFracts(obsOrdinal);
}

/*
 * Set name
 */
public final void  setName(String name){
	m_name = name;
}

/*
 * Get name
 */
public final String  getName(){
	return m_name;
}

/*
 * Set label
 */
public final void  setLabel(String label){
	m_label = label;
}

/*
 * Get label
 */
public final String  getLabel(){
	return m_label;
}

/*
 * Set format
 */
public final void  setFormat(Object format){
	m_format = format;
}

/*
 * Get format
 */
public final Object  getFormat(){
	return m_format;
}

/*
 * Set informat
 */
public final void  setInformat(Object informat){
	m_informat = informat;
}

/*
 * Get informat
 */
public final Object  getInformat(){
	return m_informat;
}

/*
 * Set value
 */
public abstract boolean setValue(int n_rec, Object valObj);


public boolean setValue(int n_rec, double val){
	// The double reaches the Object overload as text, so 3.0 arrives as "3.0".
	return setValue(n_rec, (new Double(val)).toString());
}

/*
 * Get Value
 */
public abstract Object getValue(int n_rec);

/*
 * Get double value
 */
public double  getDoubleValue(int n_rec){
	// Parses the value's text, so a non-numeric value throws NumberFormatException and a null
	// value throws NullPointerException.
	return Double.parseDouble(getValue(n_rec).toString());
}

/*
 * Get string value
 */
public String getStringValue(int n_rec){
	return getValue(n_rec).toString();
}

/*
 * Copy value
 */
public abstract void  copyValue(int n_recDst, int n_recSrc);

protected  void toDeleteValues(int n_start, int n_length){
}

public double  getMinValue() {
	// NaN means no range is known at this level.
	return Double.NaN;
}

public double  getMaxValue(){
	return Double.NaN;
}

public abstract void  setDefaultMissingValue(Object missVal);

public abstract Object getDefaultMissingValue();

protected abstract void setMissingValues(int n_start, int n_num);

public abstract boolean isValueMissing(int n_rec);

public final int  getFractValue(int n_rec){
	// Indexed directly by record. m_fractValues stays null until fractions are first turned on.
	return m_fractValues[n_rec];
}

public final double  getNormalizedValue(int n_rec){
	return SgFract.fractToDouble(m_fractValues[n_rec]);
}

public void setFractMargin(double f_fractMargin){
	if (m_fractMargin == f_fractMargin)
		return;

	m_fractMargin = f_fractMargin;

	if (isFractOn()){
		calcFracts(-1);
	}
}

public double getFractMargin(){
	return m_fractMargin;
}

/*
 * Calculate nominal fractions
 */
protected void calcNominalFracts(int obsOrdinal){
	// This check comes before the fraction-mode check, so a non-nominal variable throws even with
	// fractions off.
	if (!isNominal()){
		throw new UnsupportedOperationException("only nominal variable supports this operation");
	}
	if (!isFractOn()) // Fractions do not need update when there are no fractions
		return;

	int iGroup, iObs, obs;

	// Get ordering to use according to fraction policy. 
	PermutationPolicy m_fractPolicy = getFractPolicy();
	ObsPermutationModel pControl;
	if (m_fractPolicy == null){
	   // Without a policy, sort the observations by this variable
	   pControl = new SgObsSortContext();
	   pControl.init(m_dataModel, new SgObsSortPolicy(m_dataModel, m_varIndex, true, "internal use"));
	   pControl.doPermutation();
	} else {
	   pControl = m_dataModel.getObsPermutation(m_fractPolicy);
	}

	int numGroups = pControl.getNumGroups();

	// Check charting observation property (all observations are graphed if the property is not available)
	SgObsBooleanProp obsGraphed = (SgObsBooleanProp)m_dataModel.getObsPropertyModel("Obs Graphed");

	int numGroupsGraphed = 0;
	if (obsGraphed!=null){
		// A group counts as graphed if any of its observations is graphed; the inner loop stops at
		// the first one.
		for (iGroup = 0; iGroup<numGroups; iGroup++){
			int iFirst = pControl.getFirstInGroup(iGroup),
				iLast = pControl.getLastInGroup(iGroup);
			boolean isGraphed = false;
			for (iObs = iFirst; !isGraphed && iObs<=iLast; iObs++){
				obs = pControl.findIndex(iObs);
				isGraphed = obsGraphed.get(obs);
			}
			if (isGraphed)
				numGroupsGraphed++;
		}
	} else // All groups are graphed count is groups count without evaluation!
		numGroupsGraphed = numGroups;

	// Each graphed group gets an equal slot, and offset is half a slot.
	double offset = 1./(2*numGroupsGraphed);
	m_fractScale = 1./numGroupsGraphed;

	// Group index is used to update according to observation changes
	int newGroupIndex = pControl.findGroup(pControl.findOrdinal(obsOrdinal));

	// Update a single point
	if (obsOrdinal>=0 && numGroupsGraphed==m_numOldGroups && 
		pControl.getLastInGroup(newGroupIndex) - pControl.getFirstInGroup(newGroupIndex)>0){

		// Reached only when a record is named, the graphed group count equals the last full pass,
		// and the record's group holds more than one observation.
		int iGraphed = 0;
		for (iGroup = 0; iGroup<numGroups; iGroup++){
			int iFirst = pControl.getFirstInGroup(iGroup),
				iLast = pControl.getLastInGroup(iGroup);
			boolean isGraphed = obsGraphed==null;

			for (iObs = iFirst; iObs<=iLast; iObs++){
				obs = pControl.findIndex(iObs);
				if (obsOrdinal == obs){
					int fract;
					if (obsGraphed==null || obsGraphed.get(obsOrdinal)){
						double mid = offset + iGraphed*m_fractScale;
						fract = SgFract.doubleToFract(2.*mid-1.);
					} else {
						fract = SgFract.doubleToFract(0.0); // out of range! just in case it will never be looked up 
					}
					// Fractions are stored by observation handle, not by ordinal.
					m_fractValues[m_dataModel.m_obsHandles[obsOrdinal]] = fract;
					return;
				}
				isGraphed = isGraphed || obsGraphed.get(obs);
			}
			if (isGraphed)
				iGraphed++;
		}
		// The record was not found, so nothing changes and m_numOldGroups keeps its value.
		return;
	}

	// Update all (Changes in grouping)
	int iGraphed = 0;
	for (iGroup = 0; iGroup<numGroups; iGroup++){
		int iFirst = pControl.getFirstInGroup(iGroup),
			iLast = pControl.getLastInGroup(iGroup);

		// Each value sits at its slot's centre on [-1, 1]. With 4 graphed groups mid is 0.125,
		// 0.375, 0.625, 0.875, and 2*mid-1 gives -0.75, -0.25, 0.25, 0.75.
		boolean isGraphed = obsGraphed==null;
		for (iObs = iFirst; !isGraphed && iObs<=iLast; iObs++)
			isGraphed = obsGraphed.get(pControl.findIndex(iObs));
		int fract = SgFract.doubleToFract(0.0); // out of range! just in case it will never be looked up
		if (isGraphed){
			double mid = offset + iGraphed*m_fractScale;
			fract = SgFract.doubleToFract(2.*mid-1.);
			iGraphed++;
		}

		for (iObs = iFirst; iObs<=iLast; iObs++){
			obs = pControl.findIndex(iObs);
			m_fractValues[m_dataModel.m_obsHandles[obs]] = fract;
		}
	}
	// Kept so the next single-record call can tell whether the grouping changed.
	m_numOldGroups = numGroupsGraphed;
}
}
