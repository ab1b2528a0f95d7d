/*
 * Hands out decision tree objects: it holds three injected references and passes them to a newly
 * built DecisionTree on each request. The setters must be called before getDecisionTreeService,
 * because otherwise null references are passed along. Each call creates and initialises a separate
 * DecisionTree from the given path's workspace name. Nothing is cached or shared between the
 * returned trees apart from the injected references.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

public class DecisionTreeService implements DecisionTreeServiceInterface {

	private WorkspaceFactoryServiceInterface _workspaceFactoryService;
	private SessionServiceInterface          _sessionService;
	private UserContextInterface             _securedUser; 		

	public DecisionTreeService() 	{
    	super();
	}

	/**
	 * Set the {@link WorkspaceFactoryServiceInterface} reference using injection. 
	 * @param factoryService
	 */
	public void setWorkspaceFactoryService(WorkspaceFactoryServiceInterface factoryService) {
		this._workspaceFactoryService = factoryService;
	}
	
	/**
	 * Set the {@link SessionServiceInterface} reference using injection. 
	 * @param service
	 */
	public void setSessionService(SessionServiceInterface service) {
		this._sessionService = service;
	}

	/**
	 * Set the secured {@link UserContextInterface} reference using injection. 
	 * @param user
	 */
	public void setSecuredUser(UserContextInterface user) {
		this._securedUser = user;
	}
	
	/**
	 * All three references are passed on before initService is called. A null dtreePath fails only
	 * at the initService line, after the tree has been built and configured, and that tree is then
	 * discarded.
	 */
	public DecisionTreeInterface getDecisionTreeService(DecisionTreePath dtreePath) throws DecisionTreeExceptionHolder {
		DecisionTree dtree = new DecisionTree();
		dtree.setWorkspaceFactoryService(this._workspaceFactoryService);
		dtree.setSecuredUser(this._securedUser);
		dtree.setSessionService(_sessionService);
		dtree.initService(dtreePath.getWorkspaceName());
		return dtree;		
	}

}
