/*
 * Holds a list of discrete values on top of VarDataDO and deep-copies that list on clone, so a
 * copy's values can change without touching the original.
 */
package com.ralnoro.analytics.crm.custdata.client;

public class DiscreteVarDataDO extends VarDataDO{

	private static final long serialVersionUID = 1L;
	private java.util.List _valueList = new java.util.ArrayList();
	
	public java.util.List getValueList(){return _valueList;}
	public void setValueList(java.util.List valueList){this._valueList = valueList;}
	
	 public Object clone() {
		 DiscreteVarDataDO dvddo = null;
		 try {
			 dvddo = (DiscreteVarDataDO)super.clone();
		 } catch(CloneNotSupportedException ce) {
			 dvddo = new DiscreteVarDataDO();
		 } finally {
			 java.util.ArrayList aList = new java.util.ArrayList();
			 for (java.util.Iterator i = getValueList().iterator(); i.hasNext();) {
				 // Each element must be a DiscreteValueDO, or the cast fails.
				 aList.add(((DiscreteValueDO)i.next()).clone());
			 }
			 dvddo.setValueList(aList);
		 }
		 return dvddo;
	 }

}
