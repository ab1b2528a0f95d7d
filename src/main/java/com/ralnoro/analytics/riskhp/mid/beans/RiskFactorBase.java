package com.ralnoro.analytics.riskhp.mid.beans;

import com.ralnoro.analytics.riskhp.api.Variable;

import flex.messaging.io.BeanProxy;

/**
 * Class that represents a single risk factor variable.  Provides the
 * name, label, index, role, group and parent information of the
 * respective risk factor.
 * 
 */
public class RiskFactorBase extends Variable 
{
	private static final long serialVersionUID = -6977059112606627378L;
	
	private String	role;
	private String	group;
	private boolean hasParent;
	private boolean	hasDriverParent;
	private boolean	assigned;
	
	/**
	 * The assigned flag is dropped from Flex payloads, so a client never receives or sends it.
	 */
	static 
	{
		BeanProxy.addIgnoreProperty(RiskFactorBase.class, "assigned");
	}

	/**
	 * No-argument constructor.
	 */
	public RiskFactorBase() {}

	/**
	 * Creates an instance of the RiskFactorBase class using the specified values, 
	 * but void of the role and group.
	 * 
	 * @param name  Name of the risk factor variable.
	 * @param label  Label associated with the risk factor variable.
	 * @param index  Array index of the risk factor variable (-1 if doesn't exist)
	 */
	public RiskFactorBase(String name, String label, int index) 
	{
		// Role and group become empty strings, not null.
		this(name, label, "", "", index);
	}
	
	/**
	 * Creates an instance of the RiskFactorBase class using the specified values.
	 * 
	 * @param name  Name of the risk factor variable.
	 * @param label  Label associated with the risk factor variable.
	 * @param role  Role of the risk factor variable.
	 * @param group  Category group of the risk factor variable.
	 * @param index  Array index of the risk factor variable (-1 if doesn't exist)
	 */
	public RiskFactorBase(String name, String label, String role, String group, int index) 
	{
		// assigned is not set here, so it starts false.
		super(name, label, index);
		this.role = role;
		this.group = group;
		// Both parent flags start false. Callers must set them once the risk factor is linked into
		// a group or driver.
		this.hasParent = false;
		this.hasDriverParent = false;
	}

	/**
	 * Returns the Role of the variable.
	 * 
	 * @return  Role of the variable.
	 */
	public String getRole() 
	{
		return role;
	}

	/**
	 * Sets the Role of the variable.
	 * 
	 * @param role  Role of the variable.
	 */
	public void setRole(String role) 
	{
		this.role = role;
	}

	/**
	 * Returns the Group of the variable.
	 * 
	 * @return  Group of the variable.
	 */
	public String getGroup() 
	{
		return group;
	}

	/**
	 * Sets the Group of the variable.
	 * 
	 * @param group  Group of the variable.
	 */
	public void setGroup(String group) 
	{
		this.group = group;
	}

	/**
	 * Returns whether the risk factor is a child of another risk factor.
	 * 
	 * @return  Whether the risk factor is a child of another risk factor.
	 */
	public boolean getHasParent() 
	{
		return hasParent;
	}

	/**
	 * Sets whether the risk factor is a child of another risk factor.
	 * 
	 * @param hasParent  Whether the risk factor is a child of another risk factor.
	 */
	public void setHasParent(boolean hasParent) 
	{
		this.hasParent = hasParent;
	}

	/**
	 * Returns whether the risk factor is child of a risk factor driver.
	 * 
	 * @return  Whether the risk factor is a child of a risk driver.
	 */
	public boolean getHasDriverParent() 
	{
		return hasDriverParent;
	}

	/**
	 * Sets whether the risk factor is a child of a risk factor driver.
	 * 
	 * @param hasDriverParent  Whether the risk factor is a child of a risk factor driver.
	 */
	public void setHasDriverParent(boolean hasDriverParent) 
	{
		this.hasDriverParent = hasDriverParent;
	}

	/**
	 * Returns whether the risk factor has been associated 
	 * with a risk factor group or driver.
	 * 
	 * @return Whether the risk factor is assigned to a group or driver.
	 */
	public boolean getAssigned() 
	{
		return assigned;
	}

	/**
	 * Sets whether the risk factor has been associated with 
	 * a risk factor group or driver.
	 * 
	 * @param assigned Whether the risk factor is assigned to a group or driver.
	 */
	public void setAssigned(boolean assigned) 
	{
		this.assigned = assigned;
	}

	/**
	 * This operation provides a String representation for a RiskFactorBase instance.
	 * @return  String representation of instance.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		// assigned is not included in this output.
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
