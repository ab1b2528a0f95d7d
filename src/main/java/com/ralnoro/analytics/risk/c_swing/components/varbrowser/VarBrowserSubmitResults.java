package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_shared.models.ReadVarsResults;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for grouping exceptions from the VarBrowser SubmitAllChanges process, and making it easier
 * to display.
 */

public class VarBrowserSubmitResults {

	/**
	 * The list of exceptions from deleting vars.
	 */
	List<Exception>		_deleteExceptions			= new ArrayList<Exception>();
	/**
	 * The delete failures grouped together, for nice display.
	 */
	List<List> _deleteRowFailures				= new ArrayList<List>();
	/**
	 * Name only failures, for grouping.
	 */
	List<String>			_deleteNameFailures			= new ArrayList<String>();

	/**
	 * The number of vars successfully deleted.
	 */
	int							_deleteSuccessCount			= 0;
	/**
	 * The number of vars submitted for deletion.
	 */
	int							_deleteSubmitCount			= 0;

	/**
	 * The results from a ReadVars call
	 */
	ReadVarsResults	_readVarsResults				= null;
	/**
	 * The new row failures grouped together
	 */
	List<List> _newRowFailures					= new ArrayList<List>();
	/**
	 * The modified row failures grouped together
	 */
	List<List> _modRowFailures					= new ArrayList<List>();

	/**
	 * The rename row failures grouped together
	 */
	List<List> _renameRowFailures				= new ArrayList<List>();
	/**
	 * Name only of the failed renames
	 */
	List<String>			_renameNameFailures					= new ArrayList<String>();
	/**
	 * The number of vars submitted to rename.
	 */
	int							_renameSubmitCount			= 0;
	/**
	 * The number of vars renamed.
	 */
	int							_renameSuccessCount			= 0;

	/**
	 * The list of exceptions from renaming vars.
	 */
	List<Exception>		_renameExceptions				= new ArrayList<Exception>();

	/**
	 * The write failures to the data set
	 */
	RiskException _writeToDSFailed;
}
