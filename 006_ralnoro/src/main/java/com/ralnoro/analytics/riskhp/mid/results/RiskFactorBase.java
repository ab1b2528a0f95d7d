package com.ralnoro.analytics.riskhp.mid.results;

/**
 * RiskFactorBase is the class that contains information on the Risk factor base.
 */
public class RiskFactorBase extends Variable {	
	private static final long serialVersionUID = -6977059112606627378L;
	
	private String role;
	private String group;	
	private boolean hasParent;
	private boolean hasDriverParent;
	
	/**
	 * Leaves role and group null, which toString prints as "null".
	 */
	public RiskFactorBase() {
		super();		
	}
	
	public RiskFactorBase(String name, String label, int index) {
		// Role and group become empty strings, not null. RiskFactorGroup and RiskFactorDriver are
		// built through this path.
		this(name, label, "", "", index);
	}
	
	public RiskFactorBase(String name, String label, String role, String group, int index) {
		super(name, label, index);
		this.role = role;
		this.group = group;	
		// The parent flags always start false, and only their setters change them.
		this.hasParent = false;
		this.hasDriverParent = false;
	}
	
	/**
	 * @param role Set the role of this RiskFactorBase
	 */
	public void setRole(String role) {
		this.role = role;
	}
	
	/**
	 * @return Retrieve the role of this RiskFactorBase
	 */
	public String getRole() {
		return role;
	}

	/**
	 * @param group Set the group of this RiskFactorBase
	 */
	public void setGroup(String group) {
		this.group = group;
	}
	
	/**
	 * @return Retrieve the group of this RiskFactorBase
	 */
	public String getGroup() {
		return group;
	}
	
	/**
	 * @param hasParent Set the hasParent of this RiskFactorBase
	 */
	public void setHasParent(boolean hasParent) {
		this.hasParent = hasParent;
	}
	
	/**
	 * @return Retrieve the hasParent of this RiskFactorBase
	 */
	public boolean getHasParent() {
		return hasParent;
	}
	
	/**
	 * @param hasDriverParent Set the hasDriverParent of this RiskFactorBase
	 */
	public void setHasDriverParent(boolean hasDriverParent) {
		this.hasDriverParent = hasDriverParent;
	}
	
	/**
	 * @return Retrieve the hasDriverParent of this RiskFactorBase
	 */
	public boolean getHasDriverParent() {
		return hasDriverParent;
	}
	
	@Override
	public String toString() {		
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" role=" + role);
		sb.append(" group=" + group);
		
		String hasParentStr = hasParent ? "true" : "false";
		sb.append(" hasParent=" + hasParentStr);
		
		String hasDriverParentStr = hasDriverParent ? "true" : "false";
		sb.append(" hasDriverParent=" + hasDriverParentStr);
				
		return sb.toString();		
	}
}
