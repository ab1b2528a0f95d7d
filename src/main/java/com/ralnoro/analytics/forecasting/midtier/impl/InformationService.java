/*
 * Answers questions about SAS libraries, data sets, catalogs, variables and session settings for a
 * midtier request by building SAS code or SQL against the SASHELP dictionary views and running it
 * through the midtier code and query services. Most public methods first call assertEnvironment,
 * trim the library name and define the library through the session's LibraryManager, and only then
 * query. Results are filtered or annotated with access levels from the same LibraryManager, and
 * several calls share one AuthorizationCache across the rows they check. Library names that go
 * into SAS code unquoted pass through requireLibref, and values placed inside quoted SQL literals
 * pass through escapeLiteral.
 */
package com.ralnoro.analytics.forecasting.midtier.impl;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.AccessPermission;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingMissingMetadataException;
import com.ralnoro.analytics.forecasting.client.api.LibraryDescription;
import com.ralnoro.analytics.forecasting.client.api.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.midtier.impl.library.LibraryManager;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.Mapper;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.workspace.data.MVADataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class InformationService extends MidtierService {
   private static final Logger logger=Logger.getLogger(InformationService.class);
   /**
    * Accepts 1 to 8 characters: a letter or underscore, then letters, digits or underscores; for
    * example "WORK" and "_TMP1" match, while "1ABC" and the nine-character "LONGNAME9" do not.
    */
   private static final Pattern LIBREF=Pattern.compile("[A-Za-z_][A-Za-z0-9_]{0,7}");

   /** Ensures a value is a valid SAS libref before it is placed into SAS code. */
   private static String requireLibref(String libname){
      // A null name is rejected here rather than left to fail later inside the generated SAS code.
      if (libname==null || !LIBREF.matcher(libname).matches()){
         throw new IllegalArgumentException("Invalid library name: "+libname);
      }
      return libname;
   }

   public InformationService(MidtierContext midtier){
      super(midtier);
   }
   
   public String[] getDataSets(MidtierRequestContext request, String libname){
      assertEnvironment(request,true);
      return request.session.server.dataHandler.listDataSets(libname);
   }

   /** Gather up number of observations for a data set housed in one or more libnames.
    * Returns -1 if the data set exists in none of them.
    */
   public double getNobs(MidtierRequestContext request, String[] libnames,String dataset,String libnameStmt){
      int                 i=0;
      int     nNonNullLibnames=0;
      for (; i<libnames.length; i++){
         if (libnames[i]!=null) nNonNullLibnames++;
      }
      // This early return comes before the data set name is checked, so all-null libnames give 0
      // even when dataset is null.
      if (nNonNullLibnames==0) return 0;
      // Each libref.dataset pair becomes one line under datalines, so a semicolon would end the
      // datalines block early and a line break would split one entry into two input records.
      if (dataset==null || dataset.indexOf(';')>=0 || dataset.indexOf('\n')>=0 || dataset.indexOf('\r')>=0){
         throw new IllegalArgumentException("Invalid data set name: "+dataset);
      }
      // The caller's libname statement comes first, so the librefs it assigns exist before the
      // data step opens them.
      StringBuffer codeWithNobsDatastep=new StringBuffer(libnameStmt);
      // The data step reads one libref.dataset per input line, opens it for input and, on success,
      // stores the logical observation count and sets rc to the result of close; when open fails,
      // rc is set to 1 so the row counts as missing.
      codeWithNobsDatastep.append("data _fsrfp; length dataset $41; input dataset $; dsid=open(dataset,'I');");
      codeWithNobsDatastep.append("if dsid then do; nobs = attrn(dsid,'NLOBS'); rc = close(dsid); end; else rc = 1;\n");
      codeWithNobsDatastep.append("datalines;\n");
      // Same order and filter as the counting loop above, so the number of datalines rows equals
      // nNonNullLibnames.
      for (i=0; i<libnames.length; i++){
         if (libnames[i]!=null){
            codeWithNobsDatastep.append(requireLibref(libnames[i])).append(".").append(dataset).append("\n");
         }
      }
      codeWithNobsDatastep.append(";\nrun;\n");
      // When submitCode returns true the work table _fsrfp is never read and the result is 0.
      if (midtier.services.code.submitCode(request,codeWithNobsDatastep.toString(),true,true)){
         return 0;
      } else {
         // Reads back one row per libref.dataset line; column types are given positionally, DOUBLE
         // for nobs and INT for rc.
         SQLResults results=request.session.midtier.services.query.submitQuery(request,"select nobs,rc from _fsrfp",new BasicResultsHandler(new DataType[]{DataType.DOUBLE,DataType.INT},null),false);
         double          nobs=0;
         int          nonExistent=0;
         // Example: libnames {A, null, B} with the data set only in A holding 10 rows gives
         // nNonNullLibnames 2, rows rc 0 with nobs 10 and rc 1, so nonExistent is 1 and the result
         // is 10.
         for (Object[] row: ((BasicResultsHolder)results.data).value){
            int rc=ConversionUtility.nullFilter(row[1],Integer.valueOf(0));
            if (rc==0){
               nobs+=ConversionUtility.nullFilter(row[0],Double.valueOf(0));
            } else {
               nonExistent++;
            }
         }
         // Only when every non-null library lacked the data set is -1 returned; a data set that
         // exists with zero rows still gives 0.
         if (nonExistent==nNonNullLibnames){
            return -1;
         }
         return nobs;
      }
   }


   /**
    * Tests whether a data set exists in the given library.
    * @param libname library containing the data set
    * @param dataset name of the data set
    * @return true if the data set exists
    */
   public boolean dataSetExists(MidtierRequestContext request, String libname,String dataset){
      assertEnvironment(request,true);
      return MVADataUtility.dataSetExists(request.session.server.dataHandler,libname,dataset);
   }

   public String getLibraryAssignment(MidtierRequestContext request, String libname){
      assertEnvironment(request,true);
      LibraryDescription lib=request.session.libraryManager.getDescription(libname);
      // Returns null for a library the LibraryManager does not describe, rather than throwing.
      return lib==null? null: lib.generateAssignmentStatement();
   }

   /** Doubles single quotes so a value can be placed inside a quoted SQL literal. */
   private static String escapeLiteral(String value){
      return value==null? null: value.replace("'","''");
   }

// LIBRARY/DATA SET METADATA APIs
   public Map<String,AccessLevel> getUserCatalogs(MidtierRequestContext request, String sasLibraryName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // Dictionary views store libnames in uppercase, hence toUpperCase; the LIKE pattern with '*'
      // as escape excludes member names that start with an underscore, and unique(memname)
      // collapses repeated catalog names.
      String query="select unique(memname) from SASHELP.VMEMBER where libname = '"+escapeLiteral(sasLibraryName.toUpperCase())+"' "+
                   "and memtype ='CATALOG' and memname not like '*_%' escape '*' ;";
      String[] members=midtier.services.query.submitStringArrayQuery(request,query,true,false);
      return createAccessLevelMap(request,sasLibraryName,members,false);
   }

   public AccessLevel getUserCatalogAccessLevel(MidtierRequestContext request, String sasLibraryName,String catalogName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // Unlike the libname, the catalog name is not uppercased, so it must match the stored member
      // name exactly.
      String query="select unique(memname) from SASHELP.VMEMBER where libname = '"+escapeLiteral(sasLibraryName.toUpperCase())+"' "+
                   "and memtype ='CATALOG' and memname = '"+escapeLiteral(catalogName)+"' and memname not like '*_%' "+
                   "escape '*' ;";
      String value=midtier.services.query.submitStringQuery(request,query,true);
      // A catalog that is absent, or whose name starts with an underscore, gives null instead of
      // an access level.
      if (value==null) return null;
      // A null cache is passed because only one member is checked.
      return request.session.libraryManager.getCatalogAccessLevel(request,sasLibraryName,value,null);
   }

   public Map<String,AccessLevel> getUserTables(MidtierRequestContext request, String sasLibraryName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // VSTABVW lists both tables and views, so views are reported alongside data sets with the
      // same underscore exclusion as the catalog query.
      String query="select memname from SASHELP.VSTABVW where libname = '"+escapeLiteral(sasLibraryName.toUpperCase())+"' "+
                   "and (memtype ='VIEW' or memtype ='DATA') and memname not "+
                   "like '*_%' escape '*';";
      String[] members=midtier.services.query.submitStringArrayQuery(request,query,true,false);
      return createAccessLevelMap(request,sasLibraryName,members,true);
   }

   public AccessLevel getUserTableAccessLevel(MidtierRequestContext request, String sasLibraryName,String tableName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // As with catalogs, tableName is compared as given, without uppercasing.
      String query="select memname from SASHELP.VSTABVW where libname = '"+ escapeLiteral(sasLibraryName.toUpperCase())+"' "+
                   "and (memtype ='VIEW' or memtype ='DATA') "+
                   "and memname = '"+escapeLiteral(tableName)+"' "+
                   "and memname not like '*_%' escape '*';";
      String value=midtier.services.query.submitStringQuery(request,query,true);
      if (value==null) return null;
      return request.session.libraryManager.getDataSetAccessLevel(request,sasLibraryName,value,null);
   }

   public Map<String,AccessLevel> getUserLibraries(MidtierRequestContext request){
      assertEnvironment(request,true);
      // The TreeMap returns libraries sorted by name; two descriptions with the same name leave
      // only the later one.
      TreeMap<String,AccessLevel> map=new TreeMap<String,AccessLevel>();
      for (LibraryDescription ld:request.session.libraryManager.getLibraries(null)){
         map.put(ld.name,ld.accessLevel);
      }
      return map;
   }

   public AccessLevel getUserLibraryAccessLevel(MidtierRequestContext request, String sasLibraryName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      // No defineLibrary call here; the level comes straight from the LibraryManager description
      // and is null for an unknown library.
      LibraryDescription desc=request.session.libraryManager.getDescription(sasLibraryName);
      return desc==null? null: desc.accessLevel;
   }

   public SasDataSetShortDescriptor[] getSasDataSetShortDescriptors(MidtierRequestContext request, String sasLibraryName){
      assertEnvironment(request,true);
      // The name goes unquoted into PROC DATASETS below, so it must be a valid libref; anything
      // else throws IllegalArgumentException before any SAS code runs.
      sasLibraryName=requireLibref(sasLibraryName.trim());
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      StringBuffer sasCode=new StringBuffer();
      // The listing destination is closed so PROC DATASETS writes no printed output, while ODS
      // OUTPUT captures its Members table into work.members; the ODSSTYLE macro variable is
      // resolved by SAS when this code runs.
      sasCode.append("ods listing close;\n");
      sasCode.append("ods output Members=work.members  style=&ODSSTYLE;\n");
      sasCode.append("proc datasets library=").append(sasLibraryName).append(" memtype=data details;\n");
      sasCode.append("run;\n");
      sasCode.append("quit;\n");
      sasCode.append("ods output close;\n");
      sasCode.append("ods listing;\n");
      // The return value of submitCode is not checked here; the query below reads whatever
      // work.members holds.
      midtier.services.code.submitCode(request,sasCode.toString(),true,true);
      // All six columns are fetched as strings, so row counts, variable counts, sizes and dates
      // reach the descriptor as trimmed text.
      SQLResults             results=midtier.services.query.submitQuery(request,
"select name, obs, vars, label, fileSize, lastModified from work.Members where MemType='DATA';",
        new BasicResultsHandler(new DataType[]{DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING},null),false);
      // One cache serves every row of this listing, so repeated authorization checks within the
      // call can share it.
      LibraryManager.AuthorizationCache cache=new LibraryManager.AuthorizationCache(request);
      ArrayList<SasDataSetShortDescriptor> descriptors=new ArrayList<SasDataSetShortDescriptor>();
      for (Object[] row:((BasicResultsHolder)results.data).value){
         String name=((String)row[0]).trim();
         // Data sets without READ permission are left out of the result entirely rather than
         // returned with a lower level.
         if (request.session.libraryManager.getDataSetAccessLevel(request,sasLibraryName,name,cache).grants(AccessPermission.READ)){
            SasDataSetShortDescriptor descriptor=new SasDataSetShortDescriptor();
            descriptor.setName(name);
            descriptor.setObs(((String)row[1]).trim());
            descriptor.setVar(((String)row[2]).trim());
            descriptor.setLabel(((String)row[3]).trim());
            descriptor.setFileSize(((String)row[4]).trim());
            descriptor.setLastModified(((String)row[5]).trim());
            descriptors.add(descriptor);
         }
      }
      return descriptors.toArray(new SasDataSetShortDescriptor[0]);
   }

   public HashMap getSessionProperties(MidtierRequestContext request){
      assertEnvironment(request,true);
      // Reads the listed automatic macro variables from the session; the map holds each name with
      // its value, both trimmed, and omits any name the view does not return.
      SQLResults results=midtier.services.query.submitQuery(request,"select name,value from sashelp.vmacro where name in ('SYSDATE', 'SYSTIME', 'SYSSCP','SYSSCPL','SYSUSERID','SYSVLONG','SYSJOBID','SYSPROCESSNAME', 'SYSSITE')",
         new BasicResultsHandler(new DataType[]{DataType.STRING,DataType.STRING},null),false);
      HashMap<String,String> map=new HashMap<String,String>();
      for (Object[] row: ((BasicResultsHolder)results.data).value){
         map.put(((String)row[0]).trim(),((String)row[1]).trim());
      }
      return map;
   }

   public TableMetaData[] getTableMetaData(MidtierRequestContext request, String library){
      assertEnvironment(request,true);
      // The one-argument form lists every member of the library and checks READ per member inside
      // getTableMetaDataCommon.
      return getTableMetaDataCommon(request,library.trim(),null,true);
   }

   public TableMetaData getTableMetaData(MidtierRequestContext request, String sasLibraryName,String sasMemberName) throws ForecastingAuthorizationException,ForecastingMissingMetadataException{
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      sasMemberName=sasMemberName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // READ is checked up front so an unauthorized caller gets ForecastingAuthorizationException
      // instead of an empty result.
      if (!request.session.libraryManager.getDataSetAccessLevel(request,sasLibraryName,sasMemberName,null).grants(AccessPermission.READ)){
         throw ForecastingAuthorizationException.invalidDataAccess(sasLibraryName,sasMemberName,null,AccessPermission.READ.toString());
      } else {
         // checkAccess is false because access to this one member was already confirmed above.
         TableMetaData[] results=getTableMetaDataCommon(request,sasLibraryName,sasMemberName,false);
         // No matching row, even after the case-insensitive retry, becomes
         // ForecastingMissingMetadataException naming libname.member.
         if (results.length==0) throw new ForecastingMissingMetadataException(sasLibraryName+"."+sasMemberName);
         return results[0];
      }
   }

   private TableMetaData[] getTableMetaDataCommon(MidtierRequestContext request, String library, String member, boolean checkAccess){
      request.session.libraryManager.defineLibrary(request,library);
      // The 31 types match the 31 columns of the SELECT below by position, and the row indices 0
      // to 30 used later rely on that order; adding or moving a column means changing all three
      // together.
      BasicResultsHandler    handler=new BasicResultsHandler(new DataType[]{DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING},null);
      StringBuffer query=new StringBuffer("select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,TRIM(MEMLABEL),TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,SORTCHAR from SASHELP.VTABLE where libname = '");
      query.append(escapeLiteral(library.toUpperCase()));
      // Without a member the WHERE clause covers the whole library; the closing quote comes from
      // the final append in both cases.
      if (member!=null){
         query.append("' and memname = '");
         query.append(escapeLiteral(member.trim().toUpperCase()));
      }
      query.append("';");
      SQLResults<BasicResultsHolder> results=midtier.services.query.submitQuery(request,query.toString(),handler,false);
      // An exact uppercase match on memname can miss members stored in mixed case, so a second
      // query compares upcase(memname); it runs only for a single-member lookup.
      if (results.data.value.length==0 && member!=null){
         query=new StringBuffer("select LIBNAME,MEMNAME,MEMTYPE,DBMS_MEMTYPE,TRIM(MEMLABEL),TYPEMEM,CRDATE,MODATE,NOBS,OBSLEN,NVAR,PROTECT,COMPRESS,ENCRYPT,NPAGE,FILESIZE,PCOMPRESS,REUSE,BUFSIZE,DELOBS,NLOBS,MAXVAR,MAXLABEL,MAXGEN,GEN,ATTR,INDXTYPE,DATAREP,SORTNAME,SORTTYPE,SORTCHAR from SASHELP.VTABLE where libname = '");
         query.append(escapeLiteral(library.toUpperCase()));
         query.append("' and upcase(memname) = '");
         query.append(escapeLiteral(member.trim().toUpperCase()));
         query.append("';");
         results=midtier.services.query.submitQuery(request,query.toString(),handler,false);
      }
      ArrayList<TableMetaData> keep=new ArrayList<TableMetaData>();
      // Created even when checkAccess is false; it is consulted only when access is checked.
      LibraryManager.AuthorizationCache cache=new LibraryManager.AuthorizationCache(request);
      for (Object[] row:results.data.value){
         // The libname and memname stored in metadata come from the row, so the access check and
         // the result use the stored names rather than the caller's input.
         String libname=((String)row[0]).trim(),memname=((String)row[1]).trim();
         if (!checkAccess || request.session.libraryManager.getDataSetAccessLevel(request,libname,memname,cache).grants(AccessPermission.READ)){
            TableMetaData md=new TableMetaData();
            md.setLibname(libname);
            md.setMemname(memname);
            md.setMemtype(((String)row[2]).trim());
            md.setDbms_memtype(((String)row[3]).trim());
            md.setMemlabel(((String)row[4]).trim());
            md.setTypemem(((String)row[5]).trim());
            // Numeric columns arrive as Double and pass through nanFilter before being set; text
            // columns are trimmed.
            md.setCrdate(ConversionUtility.nanFilter((Double)row[6]));
            md.setModate(ConversionUtility.nanFilter((Double)row[7]));
            md.setNobs(ConversionUtility.nanFilter((Double)row[8]));
            md.setObslen(ConversionUtility.nanFilter((Double)row[9]));
            md.setNvar(ConversionUtility.nanFilter((Double)row[10]));
            md.setProtect(((String)row[11]).trim());
            md.setCompress(((String)row[12]).trim());
            md.setEncrypt(((String)row[13]).trim());
            md.setNpage(ConversionUtility.nanFilter((Double)row[14]));
            md.setFilesize(ConversionUtility.nanFilter((Double)row[15]));
            md.setPcompress(ConversionUtility.nanFilter((Double)row[16]));
            md.setReuse(((String)row[17]).trim());
            md.setBufsize(ConversionUtility.nanFilter((Double)row[18]));
            md.setDelobs(ConversionUtility.nanFilter((Double)row[19]));
            md.setNlobs(ConversionUtility.nanFilter((Double)row[20]));
            md.setMaxvar(ConversionUtility.nanFilter((Double)row[21]));
            md.setMaxlabel(ConversionUtility.nanFilter((Double)row[22]));
            md.setMaxgen(ConversionUtility.nanFilter((Double)row[23]));
            md.setGen(ConversionUtility.nanFilter((Double)row[24]));
            md.setAttr(((String)row[25]).trim());
            md.setIndxtype(((String)row[26]).trim());
            md.setDatarep(((String)row[27]).trim());
            md.setSortname(((String)row[28]).trim());
            md.setSorttype(((String)row[29]).trim());
            md.setSortchar(((String)row[30]).trim());
            keep.add(md);
         }
      }
      return keep.toArray(new TableMetaData[0]);
   }

   public VariableMetaData[] getVariablesMetaData(MidtierRequestContext request, String sasLibraryName,String sasMemberName){
      assertEnvironment(request,true);
      sasLibraryName=sasLibraryName.trim();
      sasMemberName=sasMemberName.trim();
      request.session.libraryManager.defineLibrary(request,sasLibraryName);
      // The 18 types match the 18 columns of the VCOLUMN query by position, and the row indices
      // below depend on that order.
      BasicResultsHandler    handler=new BasicResultsHandler(new DataType[]{DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING,DataType.STRING,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.STRING,DataType.STRING,DataType.DOUBLE,DataType.DOUBLE,DataType.STRING},null);
      StringBuffer query=new StringBuffer("select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,sortedby,xtype,notnull,precision,scale,transcode from SASHELP.VCOLUMN where libname = '");
      query.append(escapeLiteral(sasLibraryName.toUpperCase()));
      query.append("' and memname = '");
      query.append(escapeLiteral(sasMemberName.toUpperCase()));
      query.append("';");
      SQLResults<BasicResultsHolder> results=midtier.services.query.submitQuery(request,query.toString(),handler,false);
      // Unlike getTableMetaDataCommon, the uppercase retry always applies here because a member
      // name is always given.
      if (results.data.value.length==0){
         query=new StringBuffer("select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,sortedby,xtype,notnull,precision,scale,transcode from SASHELP.VCOLUMN where libname = '");
         query.append(escapeLiteral(sasLibraryName.toUpperCase()));
         query.append("' and upcase(memname) = '");
         query.append(escapeLiteral(sasMemberName.toUpperCase()));
         query.append("';");
         results=midtier.services.query.submitQuery(request,query.toString(),handler,false);
      }
      ArrayList<VariableMetaData> keep=new ArrayList<VariableMetaData>();
      LibraryManager.AuthorizationCache      cache=new LibraryManager.AuthorizationCache(request);
      for (Object[] row:results.data.value){
         String libname=((String)row[0]).trim(),memname=((String)row[1]).trim(),variable=((String)row[3]).trim();
         // Access is decided per variable, so a readable table can return only some of its
         // columns, and the result is empty when none is readable.
         if (request.session.libraryManager.getVariableAccessLevel(request,libname,memname,variable,cache).grants(AccessPermission.READ)){
            VariableMetaData md=new VariableMetaData();
            md.setLibname(libname);
            md.setMemname(memname);
            md.setMemtype(((String)row[2]).trim());
            md.setName(variable);
            md.setType(((String)row[4]).trim());
            md.setLength(ConversionUtility.nanFilter((Double)row[5]));
            md.setNpos(ConversionUtility.nanFilter((Double)row[6]));
            md.setVarnum(ConversionUtility.nanFilter((Double)row[7]));
            md.setLabel(((String)row[8]).trim());
            md.setFormat(((String)row[9]).trim());
            md.setInformat(((String)row[10]).trim());
            md.setIdxusage(((String)row[11]).trim());
            // Sortedby is numeric in the view and goes through nanFilter like the other numeric
            // columns.
            md.setSortedby(ConversionUtility.nanFilter((Double)row[12]));
            md.setXtype(((String)row[13]).trim());
            md.setNotnull(((String)row[14]).trim());
            md.setPrecision(ConversionUtility.nanFilter((Double)row[15]));
            md.setScale(ConversionUtility.nanFilter((Double)row[16]));
            md.setTranscode(((String)row[17]).trim());
            keep.add(md);
         }
      }
      return keep.toArray(new VariableMetaData[0]);
   }

   /**
    * The datasets flag chooses between data set and catalog access levels; every member is kept,
    * including those with no permission, each mapped to its level.
    */
   private Map<String,AccessLevel> createAccessLevelMap(MidtierRequestContext request, String sasLibraryName,String[] members,boolean datasets){
      assertEnvironment(request,true);
      LibraryManager.AuthorizationCache cache=new LibraryManager.AuthorizationCache(request);
      // Sorted by member name; a repeated member name keeps the level from its last lookup.
      TreeMap<String,AccessLevel> map=new TreeMap<String,AccessLevel>();
      if (datasets){
         for (String member:members) map.put(member,request.session.libraryManager.getDataSetAccessLevel(request,sasLibraryName,member,cache));
      } else {
         for (String member:members) map.put(member,request.session.libraryManager.getCatalogAccessLevel(request,sasLibraryName,member,cache));
      }
      return map;
   }

   public String[] getOLAPSchemas(MidtierRequestContext request){
      // Without a user JPS context these lookups return an empty array rather than throwing, and
      // they skip assertEnvironment.
      if (request.session.userJPSContext==null) return new String[0];
      return request.session.userJPSContext.manager.getOLAPSchemas();
   }

   public String[] getHostNames(MidtierRequestContext request){
      if (request.session.userJPSContext==null) return new String[0];
      return request.session.userJPSContext.manager.getHostNames();
   }

   public String[] getHostDomains(MidtierRequestContext request, String serverName){
      if (request.session.userJPSContext==null) return new String[0];
      return request.session.userJPSContext.manager.getHostDomains(serverName);
   }

   public String getSASInstallationPath(MidtierRequestContext request){
      assertEnvironment(request,true);
      // Finds the SASHELP path that ends in "sashelp" and is not under an nls directory; a null
      // result throws IllegalStateException.
      String path=request.session.midtier.services.query.submitStringQuery(request,"select path from sashelp.vlibnam where libname='SASHELP' and path like '%sashelp' and path not like '%nls%';",true);
      if (path==null) throw new IllegalStateException("Failed to identify SAS installation directory.");
      int             length=path.length();
      // The character just before the trailing "sashelp" is taken as the path separator.
      char         separator=path.charAt(length-8);
      // With '/', the installation path is everything up to and including that slash:
      // "/opt/sas/sashelp" (length 16) gives substring(0,9), "/opt/sas/". With any other separator
      // one more directory is dropped: "C:\SAS\core\sashelp" (length 19) finds the previous '\' at
      // index 6 and gives "C:\SAS\".
      return path.substring(0,separator=='/'? (length-7): (path.lastIndexOf(separator,length-9)+1));
   }

   public String getMacroVariableValue(MidtierRequestContext request,String name){
      assertEnvironment(request,true);
      // Macro variable names are stored uppercase in sashelp.vmacro, so the name is uppercased
      // before the lookup; an unknown name yields whatever submitStringQuery returns for no row.
      return request.session.midtier.services.query.submitStringQuery(request,"select value from sashelp.vmacro where name='"+escapeLiteral(name.toUpperCase())+"';",true);
   }

   public Map<String,String> getSessionParameters(MidtierRequestContext request, Map<String,String> supplemental){
      Map<String,String> implicitParams=new TreeMap<String,String>();
      // Supplemental entries are copied first, so a generated key with the same name replaces the
      // caller's value.
      if (supplemental!=null) implicitParams.putAll(supplemental);
      int  count=0;
      for (LibraryDescription lib:request.session.libraryManager.getLibraries(new Mapper<LibraryDescription,Boolean>(){
         public Boolean map(LibraryDescription input){
            // Selects libraries defined from metadata that are not preassigned.
            return input.source==LibraryDescription.DefinitionSource.METADATA && input.assignment!=LibraryDescription.AssignmentPolicy.PREASSIGNED;
         }
      })){
         // Unreadable libraries are skipped without using a number, so keys stay numbered 1..count
         // with no gaps.
         if (lib.accessLevel.isReadable()){
            count++;
            implicitParams.put("HPF_META_LIBNAME"+count,lib.name);
            implicitParams.put("HPF_META_LIBID"+count,lib.metadataID);
            // An empty string marks a writable library and "readonly" any other; for example two
            // readable libraries, only the first writable, give HPF_META_LIBACCESS1 "" and
            // HPF_META_LIBACCESS2 "readonly" with HPF_META_LIBNAME_COUNT "2".
            implicitParams.put("HPF_META_LIBACCESS"+count,lib.accessLevel.isWritable()? "": "readonly");
         }
         
      }
      implicitParams.put("HPF_META_LIBNAME_COUNT",Integer.toString(count));
      // The counter restarts so the environment libraries get their own numbering from 1.
      count=0;
      for (LibraryDescription lib:request.session.libraryManager.getLibraries(null)){
         // Only readable libraries defined by the environment, automatically or by configuration,
         // are listed, with their physical path instead of a metadata ID.
         if (lib.accessLevel.isReadable() && (lib.source==LibraryDescription.DefinitionSource.ENVIRONMENT_AUTOMATIC || lib.source==LibraryDescription.DefinitionSource.ENVIRONMENT_CONFIGURED)){
            count++;
            implicitParams.put("HPF_ENV_LIBNAME"+count,lib.name);
            implicitParams.put("HPF_ENV_LIBPATH"+count,lib.path);
            implicitParams.put("HPF_ENV_LIBACCESS"+count,lib.accessLevel.isWritable()? "": "readonly");
         }
      }
      implicitParams.put("HPF_ENV_LIBNAME_COUNT",Integer.toString(count));
      try {
         // The repository name comes from the trusted context's foundation repository, not the
         // user context.
         implicitParams.put("HPF_METADATA_REPNAME",((OMIRepositoryInterface)request.session.trustedJPSContext.manager.server.getFoundationRepository()).getDefaultRepositoryName());
      } catch (RemoteException ex){
         throw new IllegalStateException(ex);
      } catch (ServiceException ex){
         throw new IllegalStateException(ex);
      }
      return implicitParams;
   }
}
