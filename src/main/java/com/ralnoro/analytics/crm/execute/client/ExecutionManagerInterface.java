package com.ralnoro.analytics.crm.execute.client;

import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;

/**
 * Interface to the Execution Manager.
 */
public interface ExecutionManagerInterface 
{

	/**
	 * Executes an action on a set of directives.
	 *  
	 * @param sid security ID
	 * @param action directive that will be executed, see ExecutionManagerDirectives.
	 * @param directiveArray array of directives.
	 */
	ExecutionResultDO execute(SID sid, String action, String[] directiveArray) throws RemoteException, ExecutionException, CodingException;
	
	/**
	 * Executes an action on a set of directives.
	 *  
	 * @param sid security ID
	 * @param action directive that will be executed, see ExecutionManagerDirectives.
	 * @param directiveOption option to be applied to the directive
	 * @param directiveArray array of directives.
	 */
	ExecutionResultDO execute(SID sid, String action, String directiveOption, String[] directiveArray) throws RemoteException, ExecutionException, CodingException;
	
}
