/*
 * Builds SAS program text in a CodeSegment: LIBNAME statements for a fixed set of DBMS types, plus
 * SAS code that reads SAS/ACCESS license status, counts the rows of a DBMS table and lists
 * Salesforce tables. genLibnameDBMS picks a per-type generator from the DBMS type string, and each
 * generator writes a comment header, a CLEAR of the libref, then a single LIBNAME statement
 * assembled option by option, closed by genCodeFooter. Several types share one of three common
 * templates. genLibrefDBMS should run before generation so the LIBNAME uses the library tag, and
 * genCodeDBMSTableRowCount relies on that same libref already being assigned in the SAS session.
 * createSourceTableObject records the engine and host on the LoadOptions.
 */
package com.ralnoro.bicommon.admin.services.server.codegen;

import com.ralnoro.bicommon.admin.services.client.DALibrary;
import com.ralnoro.bicommon.admin.services.client.DBMSOptions;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsAster;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsDB2;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsDBServerPort;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsDBServerSchema;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsDatasource;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsGreenplum;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsHadoop;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsMYSQL;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsNetezza;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsODBC;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsOracle;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsPostgres;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsSAPHANA;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsSQLServer;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsSalesforce;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsTeradata;
import com.ralnoro.bicommon.admin.services.client.DBMSOptionsVertica;
import com.ralnoro.bicommon.admin.services.client.LASRConnection;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;

/**
 * The DBMSCode class contains the methods responsible for generating SAS code
 * that assigns librefs for data held in a DBMS or other data source, and
 * code that inspects SAS/ACCESS licensing and DBMS table row counts.
 *
 */
public class DBMSCode {

//   Strings and other values used to build the dataserver code
	
   public static final String DBMS_LICENSE_DS_NAME   = "_acc_lic"; // Name of the temporary data set created to hold the license information 
   public static final String DBMS_MACROVARS_DS_NAME = "vmacro";
   public static final String DBMS_MACROVARS_MACRO_NAME = "OBSCOUNT"; // Name of the macro variable to hold the number of rows in the DBMS table
	
//===================================================================================
//  Main entry point for generating the LIBNAME statement for the given DBMS
//===================================================================================
	
   public static void genLibnameDBMS(CodeSegment code, DBMSOptions dbmsOptions){
	   // The type string must match one of the literals below exactly, since equals is case
	   // sensitive; an unmatched type appends nothing, and a null type throws
	   // NullPointerException. Each cast assumes the options object is the subclass that matches
	   // its type string, so a mismatch throws ClassCastException.
	   String dbms = dbmsOptions.getDBMSType();
	   if (dbms.equals("ASTER"))
		  genLibnameDBMSAster(  code, (DBMSOptionsAster)   dbmsOptions);
	   else if (dbms.equals("DB2"))
		  genLibnameDBMSDB2(    code, (DBMSOptionsDB2)     dbmsOptions);
	   else if (dbms.equals("GREENPLM"))
		  genLibnameDBMSGreenplum(code,(DBMSOptionsGreenplum) dbmsOptions);
	   else if (dbms.equals("HADOOP"))
		  genLibnameDBMSHadoop( code, (DBMSOptionsHadoop)  dbmsOptions);
	   else if (dbms.equals("MYSQL"))
		  genLibnameDBMSMYSQL(  code, (DBMSOptionsMYSQL)   dbmsOptions);
	   else if (dbms.equals("NETEZZA"))
		  genLibnameDBMSNetezza(code, (DBMSOptionsNetezza) dbmsOptions);
	   else if (dbms.equals("ODBC"))
		  genLibnameDBMSODBC(   code, (DBMSOptionsODBC)    dbmsOptions);
	   else if (dbms.equals("ORACLE"))
		  genLibnameDBMSOracle( code, (DBMSOptionsOracle)  dbmsOptions);
	   else if (dbms.equals("POSTGRES"))
		  genLibnameDBMSPostgres(code, (DBMSOptionsPostgres) dbmsOptions);
	   else if (dbms.equals("SALESFORCE"))
		  genLibnameDBMSSalesforce(code, (DBMSOptionsSalesforce) dbmsOptions);
	   else if (dbms.equals("SASIOHNA"))
		  genLibnameDBMSSAPHANA(code, (DBMSOptionsSAPHANA) dbmsOptions);
	   else if (dbms.equals("SQLSVR"))
		  genLibnameDBMSSQLServer(code,(DBMSOptionsSQLServer) dbmsOptions);
	   else if (dbms.equals("TERADATA"))
		  genLibnameDBMSTeradata(code,  (DBMSOptionsTeradata) dbmsOptions);
	   else if (dbms.equals("VERTICA"))
		  genLibnameDBMSVertica(code,  (DBMSOptionsVertica) dbmsOptions);
   }
   
   /**
    * Returns the value used as the connection host, and the property read depends on the type: a
    * server name for most types, the data source for DB2, ODBC, Salesforce and SQL Server, and the
    * connection string for Oracle. Any unrecognised type returns null.
    */
   public static String getDBMSServer(DBMSOptions dbmsOptions) {
	   String dbms = dbmsOptions.getDBMSType();
	   if (dbms.equals("ASTER"))
		  return ((DBMSOptionsAster)   dbmsOptions).getServer();
	   else if (dbms.equals("DB2"))
		  return ((DBMSOptionsDB2)     dbmsOptions).getDataSource();
	   else if (dbms.equals("GREENPLM"))
		  return ((DBMSOptionsGreenplum) dbmsOptions).getServer();
	   else if (dbms.equals("HADOOP"))
		  return ((DBMSOptionsHadoop)  dbmsOptions).getServer();
	   else if (dbms.equals("MYSQL"))
		  return ((DBMSOptionsMYSQL)   dbmsOptions).getServer();
	   else if (dbms.equals("NETEZZA"))
		  return ((DBMSOptionsNetezza) dbmsOptions).getServer();
	   else if (dbms.equals("ODBC"))
		  return ((DBMSOptionsODBC)    dbmsOptions).getDataSource();
	   else if (dbms.equals("ORACLE"))
		  return ((DBMSOptionsOracle)  dbmsOptions).getConnectionString();
	   else if (dbms.equals("POSTGRES"))
		  return ((DBMSOptionsPostgres) dbmsOptions).getServer();
	   else if (dbms.equals("SALESFORCE"))
		  return ((DBMSOptionsSalesforce) dbmsOptions).getDataSource();
	   else if (dbms.equals("SASIOHNA"))
		  return ((DBMSOptionsSAPHANA) dbmsOptions).getServer();
	   else if (dbms.equals("SQLSVR"))
		  return ((DBMSOptionsSQLServer) dbmsOptions).getDataSource();
	   else if (dbms.equals("TERADATA"))
		  return ((DBMSOptionsTeradata) dbmsOptions).getServer();
	   else if (dbms.equals("VERTICA"))
		  return ((DBMSOptionsVertica) dbmsOptions).getServer();
	else
		return null;
   }
   
	
//===================================================================================
//
//  Utility methods used to support building the code segments associated with 
//  each DBMS Type
//
//===================================================================================
	
   private static void genCodeHeader(CodeSegment code, String dbmsName){
      // The star bar is requested one character longer than the comment text. For example, "DB2"
      // gives a comment of 45 characters and a bar length of 46.
      code.newLine();
	  String comment = "Assign the libref for the data in a " + dbmsName + " table";
	  String starbar = code.repeat("*", comment.length() + 1);
	  code.addCommentLine(starbar);
      code.addCommentLine(comment);
	  code.addCommentLine(starbar);
	  code.newLine();
   }
	
   private static void genCodeFooter(CodeSegment code, String dbmsName){
      // Ends the LIBNAME statement that genCodeLibref left open, so every option appended between
      // the two calls belongs to that one statement.
      code.append(" ;").newLine();
	  code.newLine();
   }
	
   /**
    * Wraps the value in single quotes and doubles any embedded single quote, so O'Brien becomes
    * 'O''Brien' and stays a single SAS string literal. A null value would throw, which is why
    * every caller checks for null first.
    */
   private static String quoteLiteral(String value){
	  return "'" + value.replace("'", "''") + "'";
   }

   /**
    * Doubles each double quote so the value can sit inside a double-quoted SAS string; for example
    * a"b becomes a""b. Null is passed through unchanged.
    */
   private static String escapeDoubleQuoted(String value){
	  return value == null ? null : value.replace("\"", "\"\"");
   }

   /**
    * The CLEAR statement drops any earlier assignment of the same libref so the code can be
    * re-run. The second LIBNAME is left without a semicolon on purpose: the option helpers append
    * to it, and genCodeFooter must be called to terminate it.
    */
   private static void genCodeLibref(CodeSegment code, String libRef){
	  code.append("LIBNAME " + libRef + " CLEAR;");
	  code.newLine();
	  code.append("LIBNAME " + libRef);
   }
	
   /**
    * The DBMS type string is written as the engine name as is, which is why the Salesforce
    * generator swaps the type to ODBC before calling this.
    */
   private static void genCodeEngine(CodeSegment code, String dbmsEngine){
	  code.append(" " + dbmsEngine);
   }
    
   /**
    * Free-form libname options are appended verbatim and unquoted, so the caller must supply valid
    * SAS syntax.
    */
   private static void genCodeLibnameOptions(CodeSegment code, String libOptions){
	  if (libOptions != null && !libOptions.isEmpty())
	     code.append(" " + libOptions);
   }
    
   /**
    * This and the option helpers below follow one rule: a null or empty value emits nothing, so
    * optional settings simply drop out of the statement.
    */
   private static void genCodeServer(CodeSegment code, String server){
	  if (server != null && !(server.isEmpty()) )
	     code.append(" SERVER="     + quoteLiteral(server));
   }
	
   private static void genCodePath(CodeSegment code, String path){
	  if (path != null && !(path.isEmpty()) )
	     code.append(" PATH="   + quoteLiteral(path));
   }
   
   private static void genCodeConfig(CodeSegment code, String config){
	  if (config != null && !(config.isEmpty()) )
	     code.append(" CONFIG="   + quoteLiteral(config));
   }	
	
   private static void genCodeDatabase(CodeSegment code, String database){
	  if (database != null && !(database.isEmpty()) )
	     code.append(" DATABASE="   + quoteLiteral(database));
   }
	
   /**
    * Same as genCodeDatabase but the value is written without quotes; only the Teradata path uses
    * it.
    */
   private static void genCodeDatabaseNoQuotes(CodeSegment code, String database){
	  if (database != null && !(database.isEmpty()) )
	     code.append(" DATABASE="   + database );
   }
	
   private static void genCodeDataSource(CodeSegment code, String datasource){
	  if (datasource != null && !(datasource.isEmpty()) )
	     code.append(" DATASRC="   + quoteLiteral(datasource));
   }

   private static void genCodeSchema(CodeSegment code, String schema){
	  if (schema != null && !(schema.isEmpty()) )
	     code.append(" SCHEMA="      + quoteLiteral(schema));
   }
    
   /**
    * The port is emitted unquoted, as a bare value.
    */
   private static void genCodePort(CodeSegment code, String port){
	  if (port != null && !(port.isEmpty()) )
	     code.append(" PORT="     + port  );
   }
	
   /**
    * Writes a separate OPTIONS statement. It must be emitted before genCodeLibref opens the
    * LIBNAME statement, which is why the Hadoop and Oracle generators call it right after the
    * header.
    */
   private static void genCodeSASOptions(CodeSegment code, String options, String dbmsName){
	  if (options != null && !(options.isEmpty()) ){
	     code.newLine();
	     code.addCommentLine("Set the SAS system options required by the " + dbmsName + " libname statement");
	     code.newLine();
	     code.append("options " + options + ";");	
		 code.newLine();
	  }
   }
	
   private static void genCodeUserid(CodeSegment code, String userid){
	  if (userid != null && !(userid.isEmpty()) )
	     code.append(" USER="  + quoteLiteral(userid));
   }
	
   private static void genCodePassword(CodeSegment code, String password){
	  if (password != null && !(password.isEmpty()) )
	     code.append(" PASSWORD="  + quoteLiteral(password));
   }
    
//===================================================================================
//
//  Utility methods that generate LIBNAME statements sharing a common syntax across multiple
//  DBMS types
//
//===================================================================================
	
   public static void genCodeServerDatabasePort(CodeSegment code, DBMSOptionsDBServerPort dbmsOptions, String dbmsName){
	   genCodeHeader(code, dbmsName);
	   genCodeLibref(               code, dbmsOptions.getLibref()         );
	   genCodeEngine(               code, dbmsOptions.getDBMSType()       );
	   genCodeLibnameOptions(       code, dbmsOptions.getLibnameOptions() );
	   genCodeServer(               code, dbmsOptions.getServer()         );
	   genCodeDatabase(             code, dbmsOptions.getDatabase()       );
	   genCodePort(                 code, dbmsOptions.getPort()           );
	   genCodeUserid(               code, dbmsOptions.getUserid()         );
	   genCodePassword(             code, dbmsOptions.getPassword()       );
	   genCodeFooter(code, dbmsName);
   }

   /**
    * Shared template for data-source based engines (ODBC and SQL Server) that emits DATASRC plus
    * credentials, with no server or schema.
    */
   public static void genCodeDatasource(CodeSegment code, DBMSOptionsDatasource dbmsOptions, String dbmsName){
	   genCodeHeader(code, dbmsName);
	   genCodeLibref(         code, dbmsOptions.getLibref()         );
	   genCodeEngine(         code, dbmsOptions.getDBMSType()       );
	   genCodeLibnameOptions( code, dbmsOptions.getLibnameOptions() );
	   genCodeDataSource(     code, dbmsOptions.getDataSource()     );
	   genCodeUserid(         code, dbmsOptions.getUserid()         );
	   genCodePassword(       code, dbmsOptions.getPassword()       );
	   genCodeFooter(code, dbmsName);
   }
	
   /**
    * Shared template used by Teradata, emitting DATABASE before SERVER and then SCHEMA.
    */
   public static void genCodeDatabaseServerSchema(CodeSegment code, DBMSOptionsDBServerSchema dbmsOptions, String dbmsName){
	   genCodeHeader(code, dbmsName);
	   genCodeLibref(              code, dbmsOptions.getLibref()         );
	   genCodeEngine(              code, dbmsOptions.getDBMSType()       );
	   genCodeLibnameOptions(      code, dbmsOptions.getLibnameOptions() );
       // Teradata gets an unquoted DATABASE value; every other type that reaches this template
       // gets a quoted literal.
       if (dbmsOptions.getDBMSType().equals("TERADATA"))
	       genCodeDatabaseNoQuotes( code, dbmsOptions.getDatabase()      );
	   else
	   	   genCodeDatabase(            code, dbmsOptions.getDatabase()       );
	   genCodeServer(              code, dbmsOptions.getServer()         );
	   genCodeSchema(              code, dbmsOptions.getSchema()         );
	   genCodeUserid(              code, dbmsOptions.getUserid()         );
	   genCodePassword(            code, dbmsOptions.getPassword()       );
	   genCodeFooter(code, dbmsName);
   }
	

//===================================================================================
//
//  Methods that generate library (e.g. LIBNAME) statements or engine type code segments
//  for each DBMS type
//
//===================================================================================
    
//		Aster
//	 ======================================================================================================
   public static void genLibnameDBMSAster(CodeSegment code, DBMSOptionsAster dbmsOptions){
	   // Emits the same option order as genCodeServerDatabasePort, with the header labelled
	   // "Aster".
	   String asterName = "Aster";
	   genCodeHeader(code, asterName);
	   genCodeLibref(         code, dbmsOptions.getLibref()         );
	   genCodeEngine(         code, dbmsOptions.getDBMSType()       );
	   genCodeLibnameOptions( code, dbmsOptions.getLibnameOptions() );
	   genCodeServer(         code, dbmsOptions.getServer()         );
	   genCodeDatabase(       code, dbmsOptions.getDatabase()       );
	   genCodePort(           code, dbmsOptions.getPort()           );
	   genCodeUserid(         code, dbmsOptions.getUserid()         );
	   genCodePassword(       code, dbmsOptions.getPassword()       );
	   genCodeFooter(code, asterName);
   }
	
//		DB2
//	 ======================================================================================================
   public static void genLibnameDBMSDB2(CodeSegment code, DBMSOptionsDB2 dbmsOptions){
	  // DB2 connects through a data source name and adds an optional SCHEMA, but takes no server
	  // or port.
	  String db2Name = "DB2";
	  genCodeHeader(code, db2Name);
	  genCodeLibref(         code, dbmsOptions.getLibref()         );
	  genCodeEngine(         code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions( code, dbmsOptions.getLibnameOptions() );
	  genCodeDataSource(     code, dbmsOptions.getDataSource()     );
	  genCodeSchema(         code, dbmsOptions.getSchema()         );
	  genCodeUserid(         code, dbmsOptions.getUserid()         );
	  genCodePassword(       code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, db2Name);
   }
	
//		Greenplum
//	 ======================================================================================================
   public static void genLibnameDBMSGreenplum(CodeSegment code, DBMSOptionsGreenplum dbmsOptions){
	  // Unlike the server/database/port template, DATABASE comes before SERVER here, and an
	  // optional SCHEMA follows the port.
	  String greenplumName = "Greenplum";
	  genCodeHeader(code, greenplumName);
	  genCodeLibref(         code, dbmsOptions.getLibref()         );
	  genCodeEngine(         code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions( code, dbmsOptions.getLibnameOptions() );
	  genCodeDatabase(       code, dbmsOptions.getDatabase()       );
	  genCodeServer(         code, dbmsOptions.getServer()         );
	  genCodePort(           code, dbmsOptions.getPort()           );
	  genCodeSchema(         code, dbmsOptions.getSchema()         );
	  genCodeUserid(         code, dbmsOptions.getUserid()         );
	  genCodePassword(       code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, greenplumName);
   }
	
//		Hadoop
//	 ======================================================================================================
   public static void genLibnameDBMSHadoop(CodeSegment code, DBMSOptionsHadoop dbmsOptions){
	  // Hadoop is the only type that also takes a CONFIG value, and it may emit an OPTIONS
	  // statement ahead of the LIBNAME.
	  String hadoopName = "Hadoop";
	  genCodeHeader(code, hadoopName);
	  // System options come before the libref so that the OPTIONS statement stands on its own
	  // rather than inside the open LIBNAME statement.
	  genCodeSASOptions(code, dbmsOptions.getSystemOptions(), hadoopName );
	  genCodeLibref(              code, dbmsOptions.getLibref()         );
	  genCodeEngine(              code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions(      code, dbmsOptions.getLibnameOptions() );
	  genCodeServer(              code, dbmsOptions.getServer()         );
	  genCodePort(                code, dbmsOptions.getPort()           );
	  genCodeSchema(              code, dbmsOptions.getSchema()         );
	  genCodeConfig(              code, dbmsOptions.getConfig()         );
	  genCodeUserid(              code, dbmsOptions.getUserid()         );
	  genCodePassword(            code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, hadoopName);
   }

	
//		MYSQL
//	 ======================================================================================================
   public static void genLibnameDBMSMYSQL(CodeSegment code, DBMSOptionsMYSQL dbmsOptions){
	  // MySQL needs nothing beyond the server/database/port template.
	  genCodeServerDatabasePort(code, dbmsOptions, "MySQL");
   }
	
	
//		Netezza
//	 ======================================================================================================
   public static void genLibnameDBMSNetezza(CodeSegment code, DBMSOptionsNetezza dbmsOptions){
	  genCodeServerDatabasePort(code, dbmsOptions, "Netezza");
   }
	
	
//		ODBC
//	 ======================================================================================================
   public static void genLibnameDBMSODBC(CodeSegment code, DBMSOptionsODBC dbmsOptions){
	  // ODBC uses the data-source template, and its DBMS type "ODBC" is also the engine name
	  // written.
	  genCodeDatasource(code, dbmsOptions, "ODBC");
   }
	
	
//		Oracle
//	 ======================================================================================================
   public static void genLibnameDBMSOracle(CodeSegment code, DBMSOptionsOracle dbmsOptions){
	  // Oracle writes its connection string as the PATH option rather than as SERVER or DATABASE.
	  String oracleName = "Oracle";
	  genCodeHeader(code, oracleName);
	  genCodeSASOptions(code, dbmsOptions.getSystemOptions(), oracleName);
	  genCodeLibref(               code, dbmsOptions.getLibref()         );
	  genCodeEngine(               code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions(       code, dbmsOptions.getLibnameOptions() );
	  genCodePath(                 code, dbmsOptions.getConnectionString());
	  genCodeSchema(               code, dbmsOptions.getSchema()         );
	  genCodeUserid(               code, dbmsOptions.getUserid()         );
	  genCodePassword(             code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, oracleName);
   }
	
	
//		Postgres
//	 ======================================================================================================
   public static void genLibnameDBMSPostgres(CodeSegment code, DBMSOptionsPostgres dbmsOptions){
	  genCodeServerDatabasePort(code, dbmsOptions, "Postgres");
   }
	
	
//		Salesforce
//	 ======================================================================================================
   public static void genLibnameDBMSSalesforce(CodeSegment code, DBMSOptionsSalesforce dbmsOptions){
	  // Convert the Salesforce dbtype (i.e. engine) value to ODBC for the LIBNAME
	  dbmsOptions.setDBMSType("ODBC");
	  // From here until the restore below, the options object reports type ODBC, so genCodeEngine
	  // writes the ODBC engine. genLibnameDBMS only routes here when the type is "SALESFORCE", so
	  // the restore puts back the value the object had on entry.
	  String salesforceName = "Salesforce";
	  genCodeHeader(code, salesforceName);
	  genCodeLibref(         code, dbmsOptions.getLibref()         );
	  genCodeEngine(         code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions( code, dbmsOptions.getLibnameOptions() );
	  genCodeDataSource(     code, dbmsOptions.getDataSource()     );
	  genCodeSchema(         code, dbmsOptions.getSchema()         );
	  genCodeUserid(         code, dbmsOptions.getUserid()         );
	  genCodePassword(       code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, salesforceName);
	  // Restore the Salesforce dbtype (i.e. engine) value
	  dbmsOptions.setDBMSType("SALESFORCE");
   }
	
	
//		SAPHANA
//	 ======================================================================================================
   public static void genLibnameDBMSSAPHANA(CodeSegment code, DBMSOptionsSAPHANA dbmsOptions){
	  // SAP HANA takes only server, port and credentials, with no database or schema.
	  String SAPHANAName = "SAP Hana";
	  genCodeHeader(code, SAPHANAName);
	  genCodeLibref(              code, dbmsOptions.getLibref()         );
	  genCodeEngine(              code, dbmsOptions.getDBMSType()       );
	  genCodeLibnameOptions(      code, dbmsOptions.getLibnameOptions() );
	  genCodeServer(              code, dbmsOptions.getServer()         );
      genCodePort(                code, dbmsOptions.getPort()           );
	  genCodeUserid(              code, dbmsOptions.getUserid()         );
	  genCodePassword(            code, dbmsOptions.getPassword()       );
	  genCodeFooter(code, SAPHANAName);
   }
    
//		SQL Server
//	 ======================================================================================================
   public static void genLibnameDBMSSQLServer(CodeSegment code, DBMSOptionsSQLServer dbmsOptions){
	   // SQL Server uses the same data-source template as ODBC; only the header label differs.
	   String sqlServerName = "SQLServer";
	  genCodeDatasource(code, dbmsOptions,sqlServerName);
   }
	
	
//		Teradata
//	 ======================================================================================================
   public static void genLibnameDBMSTeradata(CodeSegment code, DBMSOptionsTeradata dbmsOptions){
	  // Routed through the database/server/schema template, where the TERADATA type selects the
	  // unquoted DATABASE form.
	  String teradataName = "Teradata";
	  genCodeDatabaseServerSchema(code, dbmsOptions, teradataName);
   }
	
	
//		Vertica
//	 ======================================================================================================
   public static void genLibnameDBMSVertica(CodeSegment code, DBMSOptionsVertica dbmsOptions){
	  // Vertica uses the server/database/port template unchanged.
	  String verticaName = "Vertica";
	  genCodeServerDatabasePort(code, dbmsOptions,verticaName);
   }
	

	
//===================================================================================
//===================================================================================
//===================================================================================
	
//  Method needed to "map" the "tag" name from the Library dialog field to the
//  libref name that is used in the LIBNAME statement in the generated code
  
   public static void genLibrefDBMS(LoadOptions loadOptions){
	  // The libref is overwritten only when the tag is non-empty; otherwise whatever libref the
	  // DBMS options already hold is kept. A null library would throw NullPointerException here.
	  String libref = loadOptions.getLibrary().getTag();
	  if (libref != null && !libref.isEmpty())
		 loadOptions.getDbmsOptions().setLibref(libref);
   }
   
   /**
    * Describes the DBMS source for later use. The library engine is the DBMS type string, the
    * connection host comes from getDBMSServer, and the TMS server is set only for Teradata and is
    * null for every other type. Any source table already on the LoadOptions is replaced.
    */
   public static void createSourceTableObject(LoadOptions loadOptions) {
	   SourceTable  sourceTable     = new SourceTable();
	   DALibrary    sourceLibrary   = new DALibrary();
	   LASRConnection sourceConnection = new LASRConnection();
	   DBMSOptions dbmsOptions      = loadOptions.getDbmsOptions();
	   String      dbmsType         = dbmsOptions.getDBMSType();
	   String      dbmsHost         = DBMSCode.getDBMSServer(dbmsOptions);
	   String      dbmsTMSHost      = DBMSCode.getDBMSTMSServer(dbmsOptions);
	   
	   
	   sourceConnection.setHost(dbmsHost);
	   sourceConnection.setTmsServer(dbmsTMSHost);
	   sourceLibrary.setEngine(dbmsType);
	   sourceLibrary.setConnection(sourceConnection);
	   sourceTable.setLibrary(sourceLibrary);
	   loadOptions.setSourceTable(sourceTable);
   }

   /**
    * Teradata is the only type with a TMS server; every other type returns null.
    */
   public static String getDBMSTMSServer(DBMSOptions options) {
	   String dbms = options.getDBMSType();
	   if (dbms.equals("TERADATA"))
		  return ((DBMSOptionsTeradata)   options).getTMSServer();
	   else
		  return null; 
   }

   
//   NOTE: the code segments in the remainder of this file determine the
//   SAS/ACCESS license status and the number of rows in a given relational
//   table or view.
	
   public static void genCodeDBMSLicenseStatus(CodeSegment code) throws Exception{
	  // Emits and then immediately invokes a macro. The macro writes PROC SETINIT output to a
	  // temporary file, then parses it into data set _acc_lic with one cmpont value for each
	  // licensed SAS/ACCESS interface.
	  code.addCommentLine("Determine license status for the SAS/Access products");
	  code.newLine(2);
      
	  code.append("%macro access_licensed ;").newLine();
	  // Clearing first lets the macro re-run without an existing acc_lic fileref getting in the
	  // way.
	  code.append("filename acc_lic clear ;").newLine();
	  code.append("filename acc_lic temp;").newLine();
	  // Captures the physical path of the temporary file so both PROC SETINIT and the INFILE below
	  // refer to the same file.
	  code.append("%let acc_lic=%sysfunc(pathname(acc_lic));").newLine();
	  code.append("proc setinit noalias outfile=\"&acc_lic\"; run;").newLine();
      code.newLine(2);
        
   	  code.append("data " + DBMS_LICENSE_DS_NAME + " (keep=cmpont) ;").newLine();
   	  code.append("  length cmpont $ 64 ;").newLine();
  	  code.append("  keep   cmpont;").newLine();
	  code.append("  infile \"&acc_lic\" lrecl=100 pad;").newLine();
	  code.append("  input;").newLine();
	  // Blank or one-character lines carry no component, so they are dropped before the prefix
	  // test.
	  code.append("  if length(_infile_) < 2 then delete;").newLine();
	  // Only lines that begin with three spaces followed by EXPIRE are parsed; all other lines
	  // produce no row.
	  code.append("  if _infile_ =: \"   EXPIRE\" then").newLine();
	  code.append("    do ;").newLine();
	  code.append("      len=index(_infile_,' */')-25;").newLine();
	  code.append("      cmpont=substr(_infile_,25,len);").newLine();
	  code.append("      if (cmpont =: \"SAS/ACCESS\") then").newLine();
	  code.append("        do ;").newLine();
	  // Keeps only the text after " to "; indx+4 skips the four characters of " to ". For example,
	  // "SAS/ACCESS Interface to Oracle" yields "Oracle", and a SAS/ACCESS line without " to "
	  // produces no row.
	  code.append("          indx = index(cmpont, \" to \") ;").newLine();
	  code.append("          if (indx > 0) then").newLine();
	  code.append("            do ;").newLine();
	  code.append("              cmpont = substr(cmpont, indx+4) ;").newLine();
	  code.append("              output;").newLine();
	  code.append("            end ;").newLine();
	  code.append("        end ;").newLine();
	  code.append("    end;").newLine();
	  code.append("run;").newLine(2);
	  // The temporary file is released once it has been read into the data set.
	  code.append("filename acc_lic clear ;").newLine(2);
	  code.append("%mend ;").newLine(2);
        
	  // The macro runs as soon as it is defined, so _acc_lic exists once this code has executed.
	  code.append("%access_licensed ;").newLine(2);
   }    

   /**
    * Counts rows through the libref, so the LIBNAME for dbmsOptions must already have been
    * assigned with this same libref. The count goes into macro variable OBSCOUNT.
    */
   public static void genCodeDBMSTableRowCount( CodeSegment code, DBMSOptions dbmsOptions ) throws Exception {         
	  code.addCommentLine("Determine the number of rows in a given DBMS table");
	  code.newLine(2);
      code.append("proc sql noprint;").newLine();
      code.append("  select count(*) into :" + DBMS_MACROVARS_MACRO_NAME     ).newLine();
	  // The table name is written unquoted after the libref, so it must already be a valid SAS
	  // member name.
	  code.append("  from " + dbmsOptions.getLibref() + "." + (dbmsOptions.getTableName())).newLine();
	  code.append("quit ;").newLine();
      code.append("run ;").newLine();
      // %trim and %left strip the padding that SELECT INTO leaves around the number, so the log
      // shows the bare row count.
      code.append("%put The selected table has %left(%trim(&" + DBMS_MACROVARS_MACRO_NAME + ".)) rows;").newLine();
      code.newLine(2);
   }
	
   /**
    * Builds a work.tbl_list data set of Salesforce table names through PROC FEDSQL, using an ODBC
    * connection string built from the data source, user id and password.
    */
   public static void genCodeTableListSalesforce( CodeSegment code, DBMSOptionsSalesforce dbmsOptions ) throws Exception{        
	  code.addCommentLine("Use proc fedsql to get list of tables in a given Salesforce Database");
	  code.newLine(2);
	  // Deleting any earlier work.tbl_list first stops a failed FEDSQL step from leaving stale
	  // table names behind.
	  code.append("proc datasets lib=work nolist mt=data;").newLine();
	  code.append("  delete tbl_list ;").newLine();
	  code.append("run; quit;");
	  code.newLine(2);
	  // The CONN value is a double-quoted string that stays open across the next appends and is
	  // closed by the '"' character below; every value inside it has embedded double quotes
	  // doubled.
	  code.append("proc fedsql noprint conn=\"catalog=SFORCE;driver=ODBC;");
	  String sfPassword = dbmsOptions.getPassword();
	  // The password is quoted in two layers. First single quotes are doubled for the
	  // single-quoted pwd value, then double quotes are doubled for the enclosing string. For
	  // example, ab'c"d becomes pwd='ab''c""d'.
	  if (sfPassword != null)
		 sfPassword = sfPassword.replace("'", "''");
	  code.append("odbc_dsn=" + escapeDoubleQuoted(dbmsOptions.getDataSource()) + ";");
	  // The final '"' closes the CONN string and the ";" ends the PROC FEDSQL statement, so the
	  // CREATE TABLE that follows runs inside that step.
	  code.append("uid=" + escapeDoubleQuoted(dbmsOptions.getUserid()) + ";pwd=" +  "'" + escapeDoubleQuoted(sfPassword) + "'" +  '"'+ ";");
	  code.newLine(2);
	  code.append("  create table work.tbl_list as select table_name, table_type from dictionary.tables;").newLine();
	  code.append("  run;quit;");
	  code.newLine(2);
	  // Keeps only entries whose type is TABLE, dropping other dictionary entry types, and keeps
	  // only the table_name column.
	  code.append("data work.tbl_list(keep=table_name);").newLine();
	  code.append("  set work.tbl_list;").newLine();
	  code.append("  where table_type=\"TABLE\";").newLine();
	  code.append("run;").newLine();
	  code.newLine(2);
   }
	
}
