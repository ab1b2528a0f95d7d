/*
 * Plain data object whose directive and flow-name list are each stored and returned as given, with
 * no checks or copying.
 */
package com.ralnoro.analytics.crm.execute.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Carries the directive an execution ran for. The no-argument constructor leaves it null.
 */
public class ExecutionResultDO extends BaseDO
{

	
  private static final long serialVersionUID = 1L;

  String _directive = null;

	public ExecutionResultDO(){}
	
	
	public ExecutionResultDO(String pDirective)
	{
		setDirective(pDirective);
	}
	
	public void setDirective(String pDirective)
	{
		_directive = pDirective;
	}
	
	public String getDirective()
	{
		return _directive;
	}

    /**
     * Raw list, null until set; the setter keeps the caller's reference, so later changes to that
     * list show through the getter.
     */
    private java.util.List _deployedDSFlowNames;

    public java.util.List getDeployedDSFlowNames() {
        return _deployedDSFlowNames;
    }

    public void setDeployedDSFlowNames(java.util.List deployedDSFlowNames) {
        _deployedDSFlowNames = deployedDSFlowNames;
    }
}
