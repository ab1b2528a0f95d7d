/*
 * Declares an export job that is set up through a chain of calls, then turned into statement text
 * or run. Each setter returns an Export, so settings can be chained in one expression. The
 * settings cover the target library or libref, output files, JSON output, the lasr* server and
 * table options, metadata server login, and user-defined function output. Query methods report
 * which kind of export is in effect and whether table or column counts exceed the limits. generate
 * builds the statement text, and run executes the export.
 */
package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.strategies.sas.oma.AbstractStrategy;

public interface Export 
{
	   Export SASLibrary(SASLibrary LIBNAME);
	   
	   Export libref(String libref);
	   
	   Export path(String path);
	   
	   Export engine(String engine);
	   
	   Export options(String options);
	   
	   Export tableName(String tableName);
	   
	   Export outfile(String outfile);
	   
	   Export JSONout(String JSONout);
	   
	   /**
	    * Sets a JSON libname and its options in one call, whereas JSONOptions sets only the
	    * options.
	    */
	   Export JSONExportOptions(String JSONLibname, String JSONOptions);
	   
	   Export JSONOptions(String JSONOptions);
	   
	   /**
	    * Unlike the plain setters, both lasrData overloads can throw GenerationException or
	    * DataRetrievalException, so the caller must handle failure even while only configuring.
	    */
	   Export lasrData(String tableName) throws GenerationException, DataRetrievalException;
	   
	   Export lasrData(Table table) throws GenerationException, DataRetrievalException;
	   
	   /**
	    * One overload takes a value and one takes none.
	    */
	   Export lasrCreate(String lasrCreate);
	   
	   Export lasrCreate();
	   
	   Export lasrAdd();
	   
	   Export lasrPath(String path);
	   
	   Export lasrHost(String host);
	   
	   Export lasrPort(int port);
	   
	   Export lasrSigner(String signer);
	   
	   Export lasrInstall(String install);
	   
	   Export lasrNodes(int nodes);
	   
	   Export lasrNthreads(int nthreads);
	   
	   Export metaUser(String user);
	   
	   Export metaPswd(String password);
	   
	   Export metaServer (String server);
	   
	   Export metaRepname(String repname);
	   
	   /**
	    * The port is a String here, while lasrPort takes an int.
	    */
	   Export metaPort(String port);
	   
	   Export metaLibref(String libref);
	   
	   Export server(SASWorkspaceServer _server);

	   /**
	    * Returns an array rather than a List.
	    */
	   ExportProperties[] getExportProperties();
	   
	   boolean isAllDetail();
	   
	   boolean isDetailWithFilters();
	   
	   boolean isViewOnly();
	   
	   boolean isTableOnly();
	   
	   boolean isCreateTableRequiredForExport();
	   
	   boolean isMetalibInEffect(); 
	   
	   String getResultSetTableName();
	   
	   void setResultSetTableName(String tableName);
	   
	   CreateTableDataSelection createTableDataSelection(DataSelection detailDataSelection, AbstractStrategy strategy) throws MetadataException;
	   
	   StringBuffer generateExportStatementForCSV(String dir) throws DataRetrievalException;
	   
	   StringBuffer generateJSONStatement(String json) throws DataRetrievalException;
	   
	   StringBuffer generateLasrStatement() throws DataRetrievalException;
	   
	   StringBuffer generateLasrStatement(String dsname) throws DataRetrievalException;

	   /**
	    * Can throw MetadataException, unlike the limit getters and setters that follow it.
	    */
	   boolean isTooManyTablesOrColumns() throws MetadataException;
	   
	   int getColumnLimit();
	   
	   void setColumnLimit(int n);

	   int getTableLimit();
	   
	   void setTableLimit(int n);
	   
	   /**
	    * Like the other generate* helpers, this returns a StringBuffer, which the caller can keep
	    * appending to.
	    */
	   StringBuffer generateProcMetalib(String dir) throws DataRetrievalException;
	   
	   /**
	    * Returns a String rather than a StringBuffer; one overload takes a directory and one does
	    * not.
	    */
	   String generate(String dir) throws ExecutionException, IntelligentQueryException, MetadataException;
	   
	   String generate() throws ExecutionException, IntelligentQueryException, MetadataException;
	   
	   /**
	    * This overload returns nothing, while the connector overload returns the result set and
	    * does not declare ExecutionException.
	    */
	   void run() throws DataRetrievalException, ExecutionException, MetadataException;
	   
	   ResultSetInterface run(QueryConnector connector) throws DataRetrievalException, MetadataException;
	   
	   DataSourceTable getlasrDataSourceTable();
	   
	   public ExportType getUsage();
	   
	   public SASLibrary getSASLibrary(); 

	   public ExportSelectionMetadata getExportMetadata() throws MetadataException;

	   ExportUploadMetadata getUploadMetadata() throws MetadataException;

	   public Export lasrFormatLibref(String libref);
	   
	   public String getLasrFormatLibref();

	   public Export udfOutputTableName(String udfOutputTableName);

	   public String getUdfOutputTableName();

	   public Export udfOutputTableLibref(String udfOutputTableLibref);

	   public String getUdfOutputTableLibref();
	   
	   public Export lasrFormatLibnameStmt(String lasrFormatLibnameStmt);
	   
	   public String getLasrFormatLibnameStmt();

	   public boolean getOnlyReferencedUDFs();

      public Export onlyReferencedUDFs(boolean onlyReferencedUDFs);

      String generateUdfStatement() throws DataRetrievalException;

      public boolean getIncludeAllColumns();

      public Export includeAllColumns(boolean includeAllColumns);

      public boolean getIgnoreReachThruTable();

      public Export ignoreReachThruTable(boolean ignoreReachThruTable);
}
