/*
 * Generates a DS2 _NULL_ data step program that runs one Decision Services event over an input
 * table and writes one response row per input row. emitExecutionCode works on a transformed copy
 * of the event and walks its request and reply variable lists several times, always in list order.
 * Because of that order, the declared variables, the select list, the flow call arguments and the
 * insert column and bind lists line up position by position. All text goes through the inherited
 * DS2FormattedWriter calls, whose indent, undent and block begin/end pairs must balance for the
 * emitted init, run and term methods to nest correctly.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Emits the _NULL_ data step that executes a Decision Services event.
 */
public class DS2ExecutionCodeEmitter extends DS2FormattedWriter {

  // Constants
  private static final String RESPONSE_SQLSTMT_NAME = "_response_insert_stmt";
  /**
   * Stats insert statement: created in init only when ds_stats_table is nonblank, then executed in
   * term once per hash entry.
   */
  private static final String STATS_SQLSTMT_NAME = "_stats_insert_stmt";
  /**
   * Hash keyed by flow_node_nm that accumulates hits_cnt across all rows of the run; term walks it
   * through VAR_STATS_HITER.
   */
  private static final String VAR_STATS_HASH = "_stats_hash";
  private static final String VAR_STATS_HITER = "_stats_hiter";

  private static final String VAR_IN_CONTEXT_NAME = "_in_context";
  private static final String VAR_OUT_CONTEXT_NAME = "_out_context";
  /**
   * _context is constructed with the input and output context instances as arguments, so those two
   * are declared before it.
   */
  private static final String VAR_CONTEXT_NAME = "_context";
  private static final String VAR_FLOW = "_execute_flow";
  /**
   * Receives the hit counts that _context.getHitCounts() returns after each flow call.
   */
  private static final String VAR_HIT_COUNTS_TABLE = "_hit_counts_tbl";
  private static final String VAR_INDEX = "_index";
  private static final String VAR_RC = "_return_code";

  /**
   * Holds the single time that term stamps on every stats row.
   */
  private static final String VAR_CURTIME = "_curtime";

  /**
   * Produces the modified copy of each EventDefinition that code is emitted for.
   */
  private MetadataTransformer _transformer = new MetadataTransformer(null);

  /**
   * Constructs a DS2ExecutionCodeEmitter instance.
   *
   * @param ostrm
   *          Emitted code will be written to this OutputStream.
   */
  public DS2ExecutionCodeEmitter(OutputStream ostrm) {
    super(ostrm);
  }

  /**
   * Utility method for getting the input parameter name from a DS2 package
   * instance.
   *
   * @param name
   *          The base variable name.
   * @return The name with the input parameter prefix.
   */
  private static String getInputParameterName(String name) {
    // Names the tap_datetime package that sits beside a DATETIME request variable, made by
    // delimiting the _i prefix with the base name.
    String _PREFIX = "_i";
    return DelimitedStringBuilder.delimit(_PREFIX, name);
  }

  /**
   * Utility method for getting the output parameter name from a DS2 package
   * instance.
   *
   * @param name
   *          The base variable name.
   * @return The name with the output parameter prefix.
   */
  private static String getOutputParameterName(String name) {
    // Same as the input variant but with the _o prefix, used for DATETIME reply variables.
    String _PREFIX = "_o";
    return DelimitedStringBuilder.delimit(_PREFIX, name);
  }

  /**
   * Emits the whole program in one pass; each section relies on names declared earlier in the same
   * output.
   */
  public void emitExecutionCode(EventDefinition event) {
    // Every later loop reads this transformed copy, not the caller's object.
    event = _transformer.getModifiedCopy(event);
    writeComment("\n" +
        "Decision Services Generated Code\n" +
        "This data null statement executes the " + event.getName() + " event.\n"
    );

    writeStatement("DATA _null_");
    // Balanced by the undent just before ENDDATA.
    indent();
    writeNewline();
    writeNewline();

    writeInlineComment("Retain the ds_batch_job_id between run loops");
    writeStatement("retain batch_job_id");
    writeNewline();
    writeNewline();

    writeInlineComment("Retain the ds_stats_table between run loops");
    writeStatement("retain ds_stats_table");
    writeNewline();
    writeNewline();

    writeInlineComment("Required Decision Services Variables");
    writeDeclaration(DataTypeMapping.STRING, "batch_job_id");
    writeDeclaration(DataTypeMapping.STRING, "ds_stats_table");
    writeDeclaration(DataTypeMapping.STRING, "correlation_id");
    writeDeclaration(DataTypeMapping.STRING, "status_cd");
    writeDeclaration(DataTypeMapping.STRING, "flow_node_nm");
    writeDeclaration(DataTypeMapping.FLOAT, "timestamp_dttm");
    writeDeclaration(DataTypeMapping.INT, "hits_cnt");

    writePackageDeclaration("tap_in_context", DS2Emitter.PackageLocation.DEFAULT, VAR_IN_CONTEXT_NAME);
    writePackageDeclaration("tap_out_context", DS2Emitter.PackageLocation.DEFAULT, VAR_OUT_CONTEXT_NAME);
    // The quoted names pass the in and out context instances as constructor arguments.
    writePackageDeclaration("tap_context", DS2Emitter.PackageLocation.DEFAULT, VAR_CONTEXT_NAME, 
        new String[]{VAR_IN_CONTEXT_NAME, VAR_OUT_CONTEXT_NAME});
    writePackageDeclaration("tap_hash", DS2Emitter.PackageLocation.DEFAULT, VAR_STATS_HASH);
    // The sqlstmt variables are only declared here; init assigns them with _new_ [this]
    // sqlstmt(...).
    writePackageDeclaration("sqlstmt", DS2Emitter.PackageLocation.DEFAULT, RESPONSE_SQLSTMT_NAME, null);
    writePackageDeclaration("sqlstmt", DS2Emitter.PackageLocation.DEFAULT, STATS_SQLSTMT_NAME, null);
    writePackageDeclaration("tap_sqltable", DS2Emitter.PackageLocation.DEFAULT, VAR_HIT_COUNTS_TABLE, null);

    writeDeclaration(DataTypeMapping.INT, VAR_INDEX);
    writeDeclaration(DataTypeMapping.INT, VAR_RC);

    writeNewline(2);
    writeInlineComment("Create flow package");
    // Flow package is named after the event and placed at the EVENT location, unlike the helper
    // packages.
    writePackageDeclaration(event.getName(), DS2Emitter.PackageLocation.EVENT, VAR_FLOW);

    writeNewline(2);
    writeInlineComment("Create datetime packages for any in/out datetime variables");
    // One tap_datetime package per DATETIME variable, request side first, then reply side.
    for (ParameterDefinitionType parm : event.getRequestMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        writePackageDeclaration("tap_datetime", DS2Emitter.PackageLocation.DEFAULT,
            getInputParameterName(parm.getName()));
      }
    }
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        writePackageDeclaration("tap_datetime", DS2Emitter.PackageLocation.DEFAULT,
            getOutputParameterName(parm.getName()));
      }
    }

    writeNewline(2);
    writeInlineComment("Declare request parameters");
    for (ParameterDefinitionType parm : event.getRequestMessage().getVariables()) {
      // Each variable keeps its own name, and getMapping stores DATETIME values as FLOAT, so the
      // raw column value lives here and the datetime form lives in the prefixed package.
      writeDeclaration(getMapping(parm.getType(), parm.isArray()), parm.getName());
    }

    writeNewline();
    writeNewline();
    writeInlineComment("Declare response parameters");
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      writeDeclaration(getMapping(parm.getType(), parm.isArray()), parm.getName());
    }

    writeNewline();
    writeComment("The init method is called once when the package is first instantiated.\n"
        + "Initializiation work is done here.\n"
    );
    writeMethodHeader("init");
    writeNewline();
    writeNewline();

    writeInlineComment("retrieve the ds_batch_job_id from the macro variable, this is retained between run loops");
    // %TSLIT turns the macro variable's value into a quoted DS2 string literal.
    writeAssignment("batch_job_id", "%TSLIT(&ds_batch_job_id)");
    writeNewline();
    writeNewline();
    writeInlineComment("retrieve the ds_stats_table from the macro variable, this is retained between run loops");
    writeAssignment("ds_stats_table", "%TSLIT(&ds_stats_table)");
    writeNewline();
    writeNewline();

    writeInlineComment("Only setup the stats table if the stats table name has a value");
    writeNewline();

    // A blank stats table name skips the hash and statement setup, and the ELSE branch turns off
    // hit counters on the input context.
    writeIfBegin("ds_stats_table NE ''");
    writeBlockBegin();
    writeNewline(2);
    writeInlineComment("setup stats hash object");
    // flow_node_nm is both key and data, so when the term iterator loads an entry it fills
    // flow_node_nm together with the other three bound variables.
    writeMethodCall(VAR_STATS_HASH, "DEFINEKEY", "'flow_node_nm'");
    writeMethodCall(VAR_STATS_HASH, "DEFINEDATA", "'flow_node_nm'");
    writeMethodCall(VAR_STATS_HASH, "DEFINEDATA", "'batch_job_id'");
    writeMethodCall(VAR_STATS_HASH, "DEFINEDATA", "'hits_cnt'");
    writeMethodCall(VAR_STATS_HASH, "DEFINEDATA", "'timestamp_dttm'");
    writeMethodCall(VAR_STATS_HASH, "DEFINEDONE");

    writeNewline(2);
    writeInlineComment("create the stats table insert statement");
    // The bound variable list follows the four column placeholders in order.
    writeStatement(STATS_SQLSTMT_NAME + "= _new_ [this] sqlstmt('insert into ' || ds_stats_table || ' (batch_job_id, flow_node_nm, hits_cnt, timestamp_dttm) values (?, ?, ?, ?)', [batch_job_id, flow_node_nm, hits_cnt, timestamp_dttm])");
    writeBlockEnd();
    
    write("ELSE ");
    writeBlockBegin();
    writeMethodCall(VAR_IN_CONTEXT_NAME, "setHitCountersEnabled", "0");
    writeBlockEnd();

    writeNewline();
    writeNewline();
    writeInlineComment("initialize the output context");
    // The output context is initialized from the input context.
    writeMethodCall(VAR_OUT_CONTEXT_NAME, "initialize", VAR_IN_CONTEXT_NAME);

    writeNewline();
    writeNewline();
    writeInlineComment("create the response table insert statement");

    // The response insert spans several lines: column list, then values clause, then bound
    // variable list.
    writeLine(RESPONSE_SQLSTMT_NAME + " = _new_ [this] sqlstmt('insert into ' || %TSLIT(&ds_output_table) || ' ");
    List<String> stmtList = new ArrayList<>();
    // The opening parenthesis rides on the first element so the comma-separated writer needs no
    // special case.
    stmtList.add("(batch_job_id");
    stmtList.add("correlation_id");
    stmtList.add("status_cd");
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      stmtList.add(parm.getName());
    }
    writeLinesCommaSeparated(stmtList);
    writeLine(")");

    StringBuilder valuesClause = new StringBuilder();
    valuesClause.append("values (?, ?, ?");
    // Three fixed placeholders plus one per reply variable; with two reply variables the clause
    // reads values (?, ?, ?, ?, ?)',.
    for (int i = 0; i < event.getReplyMessage().getVariables().size(); i++) {
      valuesClause.append(", ?");
    }
    valuesClause.append(")',");
    writeLine(valuesClause.toString());
    // The bound list repeats the column order exactly, so each placeholder binds to the variable
    // of the same column.
    stmtList.clear();
    stmtList.add("[batch_job_id");
    stmtList.add("correlation_id");
    stmtList.add("status_cd");
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      stmtList.add(parm.getName());
    }
    writeLinesCommaSeparated(stmtList);
    writeLine("]);");
    
    // Closes the init method.
    writeBlockEnd();

    writeNewline();
    writeComment("The run method loops for each row in the input table.\n"
        + "The Decision Flow is called once for each row and the results\n"
        + "are written to the output table.\n"
    );
    writeMethodHeader("run");
    writeNewline();
    writeNewline();

    writeInlineComment("select corelation_id + request event variables from input table");
    // The embedded select reads correlation_id and each request variable into the same-named
    // declared variables.
    writeLine("set {select ");
    stmtList.clear();
    stmtList.add("correlation_id");
    for (ParameterDefinitionType parm : event.getRequestMessage().getVariables()) {
      stmtList.add(parm.getName());
    }
    writeLinesCommaSeparated(stmtList);
    writeLine(" from &ds_input_table};");

    writeNewline(2);
    writeInlineComment("decode input datetime objects");
    for (ParameterDefinitionType parm : event.getRequestMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        // Loads each DATETIME request column into its _i package before the flow runs.
        writeMethodCall(getInputParameterName(parm.getName()), "decode", parm.getName());
      }
    }

    writeNewline(2);
    writeInlineComment("Execute flow");
    // Arguments are positional: request variables, then reply variables, then _context; DATETIME
    // parameters pass their prefixed package instead of the numeric variable.
    List<String> args = new ArrayList<>();
    for (ParameterDefinitionType parm : event.getRequestMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        args.add(getInputParameterName(parm.getName()));
      } else {
        args.add(parm.getName());
      }
    }
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        args.add(getOutputParameterName(parm.getName()));
      } else {
        args.add(parm.getName());
      }
    }
    args.add(VAR_CONTEXT_NAME);
    writeMethodCall(VAR_FLOW, "onDS2Event", args.toArray(new String[]{}));

    writeNewline(2);
    writeInlineComment("encode output datetime objects");
    for (ParameterDefinitionType parm : event.getReplyMessage().getVariables()) {
      if (parm.getType() == DataTypes.DATETIME) {
        // Writes each datetime result back into the numeric reply variable, which the response
        // insert binds.
        writeAssignment(parm.getName(), getOutputParameterName(parm.getName()) + ".encode()");
      }
    }

    writeNewline(2);
    writeInlineComment("records stats");
    writeNewline();
    writeIfBegin("ds_stats_table NE ''");
    writeBlockBegin();
    writeNewline();
    writeInlineComment("Update stats hash object");

    // Hit counts are fetched after every flow call and merged into the hash row by row.
    writeStatement(VAR_HIT_COUNTS_TABLE + " = " + VAR_CONTEXT_NAME + ".getHitCounts()");
    writeNewline();
    writeIfBegin(VAR_HIT_COUNTS_TABLE + ".row_count() > 0");
    writeBlockBegin();

    writeNewline();
    writeMethodCall(VAR_HIT_COUNTS_TABLE, "rowFirst");
    writeStatement("DO " + VAR_INDEX + " = 1 TO " + VAR_HIT_COUNTS_TABLE + ".row_count()");
    indent();

    // The hash key combines names, e.g. FlowName Main and NodeName Score give Main.Score.
    writeStatement("flow_node_nm = " + VAR_HIT_COUNTS_TABLE + ".getString('FlowName') || '.' || " + VAR_HIT_COUNTS_TABLE + ".getString('NodeName')");
    // find returns nonzero when the key is absent: the count then starts at 1 with a null
    // timestamp. Otherwise find has loaded the stored hits_cnt, which is incremented. replace
    // stores the result in both cases.
    writeAssignment(VAR_RC, getMethodCall(VAR_STATS_HASH, "find"));
    writeNewline();
    writeIfBegin(VAR_RC + " NE 0");
    writeBlockBegin();
    writeAssignment("hits_cnt", "1");
    writeAssignment("timestamp_dttm", "NULL");
    writeBlockEnd("IF");
    write("ELSE ");
    writeBlockBegin();

    writeAssignment("hits_cnt", "hits_cnt + 1");
    writeBlockEnd("ELSE");

    writeMethodCall(VAR_STATS_HASH, "replace");
    // Advances the table cursor so each pass of the DO loop reads the next hit count row.
    writeMethodCall(VAR_HIT_COUNTS_TABLE, "rowNext");

    writeBlockEnd("DO");
    writeBlockEnd("IF " + VAR_HIT_COUNTS_TABLE + ".row_count > 0");
    writeBlockEnd("IF ds_stats_table NE ''");

    writeNewline();
    writeInlineComment("Clear the output context");
    // The output context is cleared on every row after the stats are merged.
    writeMethodCall(VAR_OUT_CONTEXT_NAME, "clear");

    writeNewline(2);
    writeInlineComment("Set status code to complete");
    // status_cd is bound by the response insert, so it is set before execute.
    writeAssignment("status_cd", "'complete'");

    writeNewline(2);
    writeInlineComment("Insert the response row");
    // Inserts using the current values of the bound variables for this row.
    writeMethodCall(RESPONSE_SQLSTMT_NAME, "execute");

    writeBlockEnd("Method run()");

    writeNewline(2);
    writeComment("The term method is called once when the run method is finished looping.\n"
        + "Clean up work is done here.\n"
    );
    writeMethodHeader("term");
    writeNewline();
    // Iterator over the stats hash, created in term after run has filled the hash.
    writePackageDeclaration("tap_hiter", DS2Emitter.PackageLocation.DEFAULT, VAR_STATS_HITER, new String[]{"'" + VAR_STATS_HASH + "'"});
    writeDeclaration(DataTypeMapping.FLOAT, VAR_CURTIME);
    writeNewline(2);

    writeIfBegin("ds_stats_table NE ''");
    writeBlockBegin();
    writeNewline();

    // Taken once, so every stats row written in this term gets the same timestamp.
    writeAssignment(VAR_CURTIME, "datetime()");
    // next() returns 0 while entries remain and loads each entry's data into the variables the
    // stats statement binds.
    writeStatement("DO WHILE (" + VAR_STATS_HITER + ".next() = 0)");
    indent();

    writeAssignment("timestamp_dttm", VAR_CURTIME);
    writeMethodCall(STATS_SQLSTMT_NAME, "execute");

    writeBlockEnd("While");
    writeBlockEnd("IF");
    writeBlockEnd("method term()");
    // Returns to the indentation level in use before the DATA statement.
    undent();
    writeStatement("ENDDATA");
    writeStatement("RUN");
  }

  /**
   * DATETIME is declared with the FLOAT mapping, keeping the array flag; every other type maps
   * directly.
   */
  private DataTypeMapping getMapping(DataTypes type, boolean isArray) {
    if (type == DataTypes.DATETIME) {
      // DATETIME variables are declared with the FLOAT mapping
      return DataTypeMapping.getMapping(DataTypes.FLOAT, isArray);
    } else {
      return DataTypeMapping.getMapping(type, isArray);
    }
  }

}
