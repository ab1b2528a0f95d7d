/*
 * Produces the set-operation keyword that joins two query parts. prepareSQL casts the data
 * selection to SetOperationDataSelection and appends its operation text between newlines to a
 * buffer, which writeSQL returns.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLSetOperatorAbstract;

/*
purpose: this class inherits from SQLSetOperatorAbstract to implement
				 standard SAS datarep  specific SET OPERATOR.
*/

public class SQLSASSetOperator extends SQLSetOperatorAbstract 
{
	/**
	 * Each prepareSQL call appends to this buffer, and nothing clears it between calls.
	 */
	private StringBuffer _sqlColumn = new StringBuffer();

	public SQLSASSetOperator() {
		
	}

	public void prepareSQL() throws GenerationException 
	{
		_sqlColumn.append("\n");
		_sqlColumn.append(returnSQLSetOperationType(((SetOperationDataSelection)_dataSelection).getSetOperation()));
		_sqlColumn.append("\n");		
	}

	public String writeSQL() 
	{
		return _sqlColumn.toString();
	}

}
