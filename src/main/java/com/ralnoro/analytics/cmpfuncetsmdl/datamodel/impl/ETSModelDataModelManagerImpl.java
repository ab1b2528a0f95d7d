package com.ralnoro.analytics.cmpfuncetsmdl.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.utilities.LibraryMappingHelper;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataModelManagerImpl;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.ETSEntitySummaryFactory;
import com.ralnoro.analytics.cmpfunceditor.metadata.MetadataAuthorization;
import com.ralnoro.analytics.cmpfunceditor.metadata.NoMetadataAuthorization;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelGroupSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class ETSModelDataModelManagerImpl extends DataModelManagerImpl  implements ETSModelDataModelManager 
{

	/**
	 * In MessageFormat a single quote starts quoted text, so '' stands for one quote:
	 * typemem=''{0}'' with DATA gives typemem='DATA'.
	 */
	protected static final String DATASET_RETRIEVE_QUERY = "SELECT Members.memname, Members.libname, Members.path,"
			+ "  Tables.crdate, Tables.modate "
			+ " FROM dictionary.members Members," + "  dictionary.tables Tables"
			+ "  WHERE Tables.typemem=''{0}'' AND Tables.libname=''{1}'' AND"
			+ "  (Tables.memname = Members.memname) AND (Tables.libname = Members.libname) ";

	/**
	 * Same query without the libname filter, for every library.
	 */
	protected static final String DATASET_RETRIEVE_QUERY_ALL = "SELECT Members.memname, Members.libname, Members.path,"
			+ "  Tables.crdate, Tables.modate "
			+ " FROM dictionary.members Members," + "  dictionary.tables Tables"
			+ "  WHERE Tables.typemem=''{0}''" + "  AND" + "  (Tables.memname = Members.memname) AND (Tables.libname = Members.libname) ";


	/**
	 * The entity summaries' factory and cache, made when the manager is primed.
	 */
	protected ETSEntitySummaryFactory _entityCacheManager;

	@Override
	protected void createETSEntitySummaryFactory()
	{
		_entityCacheManager = newETSEntitySummaryFactory();
	}

	protected ETSEntitySummaryFactory newETSEntitySummaryFactory()
	{
		return new ETSModelEntitySummaryFactory(this);
	}

	protected ETSEntitySummaryFactory getEntityCacheManager()
	{
		return _entityCacheManager;
	}


	
/**
 * Return names of the DATA members in the given library, or in all
 * libraries if the libref is empty or "*"
 * 
 * @param libref the library name
 * @return the data set names
 */
	public String[] getDatasetNamesForFitting(String libref)
	{
		// Uses this manager's JDBC connection; with none, the result is an empty array.
		return getDatasetNamesForFitting(libref, getJDBCConnection());
	}
	
/**
 * Get metadata on variables in the given dataset
 * 
 * @param sasLibraryName
 *            Name of the SAS Library the input dataset belongs to
 * @param sasMemberName
 *            Name of the input dataset
 * @param onlyNumerics
 *            returns only numerical variables
 * @return VariableMetaData[] metadata on variables. Returns null on error
 */
 public VariableMetaData[] getVariablesMetaData(String sasLibraryName, String sasMemberName, boolean onlyNumerics) 
 {
	 
	     VariableMetaData[]	variables = null;

		try 
		{
			Connection jdbcConnection = getJDBCConnection();
			if (jdbcConnection == null)
				return null;
			 variables = ETSModelDataModelManagerImpl.getVariablesMetaData(new NoMetadataAuthorization(), sasLibraryName,
			   sasMemberName, jdbcConnection);

			// Keeps only variables whose type is "num", ignoring case.
			if (onlyNumerics) 
			{
				ArrayList numerics = new ArrayList();
				
				for (int i = 0; i < variables.length; i++) 
				{
					if (variables[i].getType().equalsIgnoreCase("num"))
						numerics.add(variables[i]);
				}
				
				VariableMetaData[] numericsArray = new VariableMetaData[numerics.size()];
				numericsArray = (VariableMetaData[]) numerics.toArray(numericsArray);
				variables = numericsArray;
			}
			
		} catch (RemoteException remoteException) 
		{
			// The JDBC failure surfaces as null, as the doc above says, so callers must check for
			// it.
			variables = null;
			AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, remoteException.getMessage(), remoteException);
		}

	return variables;
}	
 
	private IFilerefFile getServerFRefLocation()throws IOException 
	{
		// Every call rebuilds the same tmpFeMe location under the work directory and asks for it
		// to be created.
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(_session.getWorkspace());
		IFilerefFile saswork = (IFilerefFile)fs.getWorkDirectory();
		IFilerefFile serverLocation = new IFilerefFile(saswork, "tmpFeMe");
		serverLocation.setDirectory(true);
		serverLocation.mkdir();
		return serverLocation;
	}

	/**
	 * Returns a File representation on the APP server for a temp dir in !work
	 * @return the temp directory
	 */
	public File getServerOutputLocation()throws IOException 
	{
		IFilerefFile serverLocation = getServerFRefLocation();
		return serverLocation.getCanonicalFile();
	}

	/**
	 * Returns a File representation on the APP server for a temp dir in !work with the specified name within !work
	 * @return the sub directory
	 */
	public File getServerOutputLocation(String subDir)throws IOException 
	{
		IFilerefFile serverLocation = getServerFRefLocation();
		// The sub directory sits under tmpFeMe, not directly in the work directory.
		IFilerefFile subLocation = new IFilerefFile(serverLocation, subDir);
		subLocation.setDirectory(true);
		subLocation.mkdir();
		return subLocation.getCanonicalFile();
	}
	
	/**
	 * Returns a File representation on the APP server for a temp file in !work with the specified name within !work
	 * @return the file
	 */
	public File getFileReference(String name)throws FileNotFoundException, IOException 
	{
		// Unlike the two above, this is built from the workspace and the name, not under tmpFeMe,
		// and nothing is created.
		IFilerefFile file = new IFilerefFile(getSession().getWorkspace(), name);	
		file.setDirectory(false);
		return file.getCanonicalFile();
	}
	
	protected ETSEntitySummaryType[] getEntityTypes() 
	{
		return new ETSEntitySummaryType[]{ETSEntitySummaryType.FUNCTION_GROUP, ETSEntitySummaryType.FCMP_PACKAGE, ETSEntitySummaryType.FCMP_FUNCTION, ETSEntitySummaryType.MODEL_GROUP, ETSEntitySummaryType.SPEC_MODEL, ETSEntitySummaryType.FITTED_MODEL};
	}
	
	/**
	 * Get the names of new style ET model groups
	 * @param libraryName the library name
	 * @param datasetName the dataset name
	 * @return the group names, empty if either name is null or empty
	 */
	public List<String> getNamesOfModelGroups(String libraryName, String datasetName)
	{
		// Returns a new, empty list instead of querying when either name is missing.
		if (StringUtility.isNullOrEmpty(libraryName) || StringUtility.isNullOrEmpty(datasetName))
			return new ArrayList<String>();
		// The cast holds only while the entity cache manager is an ETSModelEntitySummaryFactory;
		// any other type throws ClassCastException here and in the methods below.
		return ((ETSModelEntitySummaryFactory)getEntityCacheManager()).getNamesOfModelGroups(libraryName, datasetName);
	}
	
	public List<ETSModelGroupSummary> getModelGroups(String libraryName, String datasetName)
	{
		return ((ETSModelEntitySummaryFactory)getEntityCacheManager()).getETSModelGroupSummaries(libraryName, datasetName);
	}
	
	public List<String> getNamesOfModelDatasets(String libraryName)
	{
		return ((ETSModelEntitySummaryFactory)getEntityCacheManager()).getNamesOfModelDatasets(libraryName);
	}
	
	/**
	 * Gets the specified model.
	 */
	public ETSEntitySummary getModelEntity(ETSEntitySummaryType type, String libraryName, String datasetName, String name) 
	{
		return ((ETSModelEntitySummaryFactory)getEntityCacheManager()).getElement(type, libraryName, datasetName, null, name);
	}

	public ETSFittedModelSummary createETSFittedModelFromAnother(ETSEntitySummary fromThis)
	{
		return ((ETSModelEntitySummaryFactory)getEntityCacheManager()).createETSFittedModelFromAnother(fromThis);
	}	
	
	
	
	
	public String[] getDatasetNamesForFitting(String libref, Connection jdbcConnection )
    {
		MessageFormat format = null;
		String sql = null;
		// A null, blank or "*" libref queries every library; any other libref is trimmed and
		// upper-cased to match the dictionary.
		if(libref != null && libref.trim().length() > 0 && !libref.trim().equals("*"))
		{
	        format = new MessageFormat(DATASET_RETRIEVE_QUERY);
	        // quotes are doubled so the libref stays inside the SQL string literal
	        sql = format.format(new Object[] { "DATA", libref.trim().toUpperCase().replace("'", "''") });
		}
		else
		{
			format = new MessageFormat(DATASET_RETRIEVE_QUERY_ALL);
	        sql = format.format(new Object[] { "DATA" });
		}
		
        PreparedStatement stmt = null;
        ArrayList<String> list = new ArrayList<String>();
		ResultSet rs = null;
        try
        {
            // With no connection the result is an empty array, never null.
            if (jdbcConnection == null) {
                return new String[0];
            }
            
            
            stmt = jdbcConnection.prepareStatement(sql);
            rs = stmt.executeQuery();
            // The column index is looked up once and reused for every row.
            int nameCol = rs.findColumn("memname");
			while(rs.next())
			{
				String dsName = null;
				try
				{
					// A row that fails to read is logged and skipped; blank names are dropped.
					dsName = rs.getString(nameCol);
					if(dsName != null)
					{
						dsName = dsName.trim();
						if(dsName.length() > 0)
							list.add(dsName);
					}
				}
				catch(SQLException sqlException)
				{
					AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ResourceManager.getString("DataModel.msg.noDataset.fmt.txt", dsName == null? "" : dsName), sqlException);
				}
			}
        }
        catch (SQLException e)
        {
        	// A failed query is logged, not thrown; rows read before the failure are still
        	// returned.
        	AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(), e);
        }
        finally
        {
            LibraryMappingHelper.closeDBThings(rs, stmt, null);
        }

        String[] s = new String[list.size()];
		for(int i = 0; i < list.size(); i++)
		{
			s[i] = list.get(i);
		}
		
		return s;
    }
	
	
	protected void handleInterval(ETSEntitySummary ms, String interval)
	{
		// Only fitted models take an interval, and a blank one leaves the current value in place.
		if(ms instanceof ETSFittedModelSummary)
			if(interval != null && interval.trim().length() > 0)
				((ETSFittedModelSummary)ms).setIntervalName(interval.trim());
	}
	
	
	/**
	 * Get metadata on variables in the given dataset
	 * 
	 * @param sasLibraryName
	 *            Name of the SAS Library the input dataset belongs to
	 * @param sasMemberName
	 *            Name of the input dataset
	 * @return VariableMetaData[] metadata on variables
	 */
	public static VariableMetaData[] getVariablesMetaData(MetadataAuthorization auth, String sasLibraryName, String sasMemberName, Connection jdbcConnection)
			throws RemoteException 
	{
		// Unlike the instance method, this throws RemoteException on JDBC failure instead of
		// returning null.
		ArrayList variableMetaDataList = new ArrayList();
		ResultSet resultSet = null;
		Statement statement = null;
		try {

			statement = jdbcConnection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			StringBuffer query = new StringBuffer(
					"select libname,memname,memtype,name,type,length,npos,varnum,label,format,informat,idxusage,"
							+ "sortedby,xtype,notnull,precision,scale,transcode ");
			// Names are trimmed and upper-cased to match SASHELP.VCOLUMN, which stores them in
			// upper case: work and o'x give libname = 'WORK' and memname = 'O''X'.
			query.append("from SASHELP.VCOLUMN where libname = '");
			// quotes are doubled so the names stay inside the SQL string literals
			query.append(sasLibraryName.trim().toUpperCase().replace("'", "''"));
			query.append("' and memname = '");
			query.append(sasMemberName.trim().toUpperCase().replace("'", "''"));
			query.append("';");
			resultSet = statement.executeQuery(query.toString());
			while (resultSet.next()) 
			{
				try 
				{
					VariableMetaData variableMetaData = new VariableMetaData();
					variableMetaData.setLibname(resultSet.getString(1).trim());
					variableMetaData.setMemname(resultSet.getString(2).trim());
					variableMetaData.setMemtype(resultSet.getString(3).trim());
					variableMetaData.setName(resultSet.getString(4).trim());
				    // Columns the authorization refuses are left out before their other fields are
				    // read.
				    boolean authorized = auth.isColumnReadPermitted(variableMetaData.getLibname(), variableMetaData.getMemname(), variableMetaData.getName());
				    if(!authorized)
					{
						continue;
					}
				    
				    variableMetaData.setType(resultSet.getString(5).trim());

					// getDouble returns 0 for SQL NULL, so the string is checked first and a
					// missing value becomes NaN instead of 0.
					if (resultSet.getString(6) == null)
						variableMetaData.setLength(Double.NaN);
					else
						variableMetaData.setLength(resultSet.getDouble(6));

					if (resultSet.getString(7) == null)
						variableMetaData.setNpos(Double.NaN);
					else
						variableMetaData.setNpos(resultSet.getDouble(7));

					if (resultSet.getString(8) == null)
						variableMetaData.setVarnum(Double.NaN);
					else
						variableMetaData.setVarnum(resultSet.getDouble(8));

					variableMetaData.setLabel(resultSet.getString(9).trim());
					variableMetaData.setFormat(resultSet.getString(10).trim());
					variableMetaData.setInformat(resultSet.getString(11).trim());
					variableMetaData.setIdxusage(resultSet.getString(12).trim());

					if (resultSet.getString(13) == null)
						variableMetaData.setSortedby(Double.NaN);
					else
						variableMetaData.setSortedby(resultSet.getDouble(13));

					variableMetaData.setXtype(resultSet.getString(14).trim());
					variableMetaData.setNotnull(resultSet.getString(15).trim());

					if (resultSet.getString(16) == null)
						variableMetaData.setPrecision(Double.NaN);
					else
						variableMetaData.setPrecision(resultSet.getDouble(16));

					if (resultSet.getString(17) == null)
						variableMetaData.setScale(Double.NaN);
					else
						variableMetaData.setScale(resultSet.getDouble(17));

					variableMetaData.setTranscode(resultSet.getString(18).trim());
					
					variableMetaDataList.add(variableMetaData);
				}
				catch(SQLException sqlException)
				{
					// A column whose row fails to read is logged and left out; the rest are still
					// returned.
					AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, sqlException.getMessage(), sqlException);
				}

			}
			// Closed here and again in finally; errors from the second close are ignored.
			resultSet.close();
		} 
		catch (SQLException e) 
		{
			throw new RemoteException("Problem with jdbc", e);
		}
		finally
		{
			if ( resultSet != null ) 
			{
				try { resultSet.close(); } catch (Exception e) { }
			}

			if ( statement != null ) 
			{
				try { statement.close(); } catch (Exception e) { }
			}
		}
		
		// Empty array, not null, when no column matches or all are refused.
		return (VariableMetaData[])variableMetaDataList.toArray(new VariableMetaData[0]);
	}
	
	
	
		
}
