/*
 * Node visitor that feeds each generated-data SQLTableSet node's data-generation code into one
 * shared program buffer and records the generated table names. generateTables then submits the
 * whole buffer, prefixed with the MATables libname line, through the program-submit service. Call
 * executeOn for every node first, and generateTables afterwards.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.datapattern.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.ArrayList;
import java.util.List;

public class ExecGenerateTableData implements SQLExprExecInterface {
	
  private SASProgramSubmitInterface _programService = null;
  private List _createdTables = null;
  private StringBuffer _program = null;

  ExecGenerateTableData (SASProgramSubmitInterface pgmSvc) {
    _programService = pgmSvc;
  }

  public void executeOn (AbstractNodeDO node) throws ApplicationException {
    if (node instanceof SQLTableSet) {
      SQLTableSet sqlNode = (SQLTableSet) node;
      if ( sqlNode.isGeneratedData() ) {
        // Generation is requested only for a node that has no generated data yet. A node that
        // already has data adds nothing to the buffer, but its table name is still recorded below.
        if( sqlNode.isGeneratedData() && !sqlNode.hasGeneratedData() )
        	sqlNode.doGenerateData(getProgram());
        if (sqlNode.hasGeneratedData()) addTableName(sqlNode.getTableSet().getTableName());
      }

    }
  }
  
  /**
   * Returns null rather than an empty list when no table name was recorded.
   */
  public List getCreatedTables(){
	  return _createdTables;
  }

  private StringBuffer getProgram() {
	if (null == _program)
      _program = new StringBuffer();
	return _program;
}

public boolean isAbort () {
    return false;
  }

  private void addTableName(String table) {
    if (null == _createdTables)
      _createdTables = new ArrayList();
    _createdTables.add(table);
  }

  public void generateTables() throws ApplicationException {
	  // The buffer is created only when some node generated code, so with no generation nothing is
	  // submitted.
	  if (null != _program) {
		String maTablesLibname = _programService.getMATablesLibname();
		if (null == maTablesLibname)
	  		throw new ApplicationException("NULL MATables libname");
		// prefix the program with the MATables libname statement
		_program.insert(0, "\n");
		// This insert at offset 0 comes after the newline insert, so the final text reads:
		// libname, newline, then the program.
		_program.insert(0, maTablesLibname);
		_programService.submit(_program.toString());
	  }
  }

}
