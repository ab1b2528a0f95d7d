/*
 * During the walk, each table set node that needs generated data but has none yet writes its
 * generating code into one shared program buffer. Every such node that then has data adds its
 * table name. After the walk, generateTables submits the whole buffer once through the program
 * service, headed by the MATables libname. The buffer and the name list are both created lazily,
 * so each stays null until some node needs it.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.custdata.client.SASProgramSubmitInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the program that generates data for table sets and
 * the names of the tables it creates.
 */
public class ExecGenerateTableData implements SQLExprExecInterface {

  private final SASProgramSubmitInterface _programService;
  /**
   * Stays null until the first table is added, so callers of getCreatedTables must handle null.
   */
  private List<String> _createdTables = null;
  /**
   * Shared by all nodes of one walk, so their code is submitted as a single program.
   */
  private StringBuffer _program = null;

  ExecGenerateTableData(SASProgramSubmitInterface pgmSvc) {
    _programService = pgmSvc;
  }

  public void executeOn(AbstractNodeDO t) throws ApplicationException {
    if (t instanceof SQLTableSet) {
      SQLTableSet sqlNode = (SQLTableSet) t;
      if (sqlNode.isGeneratedData()) {
        if (sqlNode.isGeneratedData() && !sqlNode.hasGeneratedData()) {
          // getProgram creates the buffer on first use, so a non-null buffer means at least one
          // node was asked to generate data.
          sqlNode.doGenerateData(getProgram());
        }
        if (sqlNode.hasGeneratedData()) {
          addTableName(sqlNode.getTableSet().getTableName());
        }
      }
    }

  }

  public List<String> getCreatedTables() {
    return _createdTables;
  }

  private StringBuffer getProgram() {
    if (null == _program) {
      _program = new StringBuffer();
    }

    return _program;
  }

  @Override
  public boolean isAbort() {
    return false;
  }

  private void addTableName(String table) {
    if (null == _createdTables) {
      _createdTables = new ArrayList<String>();
    }
    _createdTables.add(table);
  }

  /**
   * Submits the collected program, prefixed with the MATables
   * libname, if any program was generated.
   * 
   * @throws ApplicationException
   */
  public void generateTables() throws ApplicationException {
    // Nothing is submitted when no node requested generation.
    if (null != _program) {
      String maTablesLibname = _programService.getMATablesLibname();
      if (null == maTablesLibname) {
        throw new ApplicationException("NULL MATables libname");
      }
      // Inserting "\n" and then the libname at position 0 puts the libname first; for example, "X"
      // becomes "LIB\nX". The buffer itself is changed, so this is meant to run once per walk.
      _program.insert(0, "\n");
      _program.insert(0, maTablesLibname);
      _programService.submit(_program.toString());
    }
  }

}
