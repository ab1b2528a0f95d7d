/*
 * Pairs a member table descriptor with the refinement where clause that goes with it.
 */
package com.ralnoro.analytics.crm.flow;

public class MemberTableDescriptorPlusWhereClause
{
	private MemberTableDescriptor _memberTableDescriptor;
	private String _refinementWhereClause;


	/**
	 * The constructor is package-private, so only this package builds these pairs; both values are
	 * stored as given, null included.
	 */
	MemberTableDescriptorPlusWhereClause( MemberTableDescriptor memberTableDescriptor, String refinementWhereClause )
	{
		_memberTableDescriptor = memberTableDescriptor;
		_refinementWhereClause = refinementWhereClause;
	}
		

	public MemberTableDescriptor getMemberTableDescriptor()
	{
		return _memberTableDescriptor;
	}


	public String getRefinementWhereClause()
	{
		return _refinementWhereClause;
	}
}
