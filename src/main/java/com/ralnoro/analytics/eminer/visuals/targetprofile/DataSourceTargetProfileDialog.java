package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.util.SQL;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/** 
 * Dialog to create / edit target profile(s) for the data source and table.
 *
 */
public class DataSourceTargetProfileDialog extends TargetProfileDialog {

	private static final long serialVersionUID = 3256446923350029624L;

	private Map m_properties;

	/** 
	 * Fetches the target profile metadata from the SAS side.
	 * In case of data source the underlying table stores the information
	 * in the following columns in their consecuent order:
	 * <br>
	 * ID of the profile<br/>
	 * name of the profile<br/>
	 * name of the target this profile belongs to<br/>
	 * measurement level<br/>
	 * Y or N the same way as in the column metadata<br/>
	 * 
	 * @throws Exception
	 */
	protected Map fetchTargetProfileMetadata() throws Exception{
		
		//creates the map that holds the profile metadata
		Map properties = getProperties();
		// Id builds the decision table names. For example, Id "abc" with profile 3 gives
		// "EMDS.abc_D3" and "EMDS.abc_M3".
		String id = (String)properties.get("Id");
		HashMap profilesMeta = new HashMap();
		
		String targetProfileMetaDS = (String)properties.get("TargetProfile");
		String dataPrefix = "EMDS." + id + "_";
		ResultSet rs = null;
		// A missing profile table gives an empty map, not an error.
		if (!VisualUtilities.existsTable(targetProfileMetaDS)){
			return profilesMeta;
		}
		try {
			rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),"SELECT * FROM "+targetProfileMetaDS);
			while (rs.next()){
				// The profile ID is read as a double and truncated to an int.
				int profileId = (int)rs.getDouble(1);
				String name = rs.getString(2);
				// Target, level and use are trimmed, but the name is not. A null in columns 3 to 5
				// throws; this is caught below and passed on to the caller.
				String target = rs.getString(3).trim();
				String level = rs.getString(4).trim();
				String use = rs.getString(5).trim();
				ArrayList profiles = null;
				// Map of target to a list of profile maps; rows for the same target are appended
				// in row order.
				if (!profilesMeta.containsKey(target)){
					profiles = new ArrayList();
					profilesMeta.put(target,profiles);
				} else {
					profiles = (ArrayList)profilesMeta.get(target);
				}
				HashMap profileMeta = new HashMap();
				profileMeta.put("ID", new Integer(profileId));
				profileMeta.put("Name", name);
				profileMeta.put("Level", level);
				// Only "Y", in either case, maps to TRUE.
				profileMeta.put("Use", ((use.toUpperCase().equals("Y"))?Boolean.TRUE:Boolean.FALSE ));
				profileMeta.put("DecData", dataPrefix+"D"+profileId);
				profileMeta.put("DecMeta", dataPrefix+"M"+profileId);
				profiles.add(profileMeta);
			}
		} catch(Throwable e){
			// a read error is passed on to the caller
			throw new Exception(e);
		}		
		finally{
			if (rs != null) rs.close();
		}
		return profilesMeta;
	}

	/**
	 * Returns the name of the column metadata for the source table
	 */
	protected String getColumnMetadataDataSetName() {
		String dsname = (String)getProperties().get("ColumnMeta");
		return dsname;
	}

	protected String getDataName() {
		return (String)getProperties().get("Name");
	}

	/**
	 * Returns the name of the data set where the target profiles meta data should be stored.
	 * @return Target profile metadata data set name
	 */
	protected String getProfileMetadataDataSetName(){
		String dsname = (String)getProperties().get("TargetProfile");
		return dsname;
	}

	/**
	 * Returns the data source properties, fetching them on first use
	 */
	public Map getProperties(){
		// Properties are cached only on success. A failure returns an uncached empty map, so the
		// next call fetches again.
		if (m_properties == null){
			try {
				m_properties = DataSourceAction.datasource.getProperties();
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
				return (new HashMap());
			}
		}
		return m_properties;
	}
	
	/**
	 * Returns the data Library.DataName under the data source
	 * @return Data table
	 */
	protected String getSourceTableName() {
		Map properties = getProperties();
		// A missing key is concatenated as "null", for example "null.TABLE".
		String table = properties.get("Library") + "." + properties.get("Table");
		return table;
	}

	/**
	 * Fetches column metadata from SAS side and counts number of targets.
	 * Makes sure there is at least one target whose level is not interval.
	 */
	protected boolean preloadCheck() {
		ResultSet rs = null;
		try {
			String variableSet = getColumnMetadataDataSetName();
			if (!VisualUtilities.existsTable(variableSet)) {
				JOptionPane.showMessageDialog(Main.window, RB.getString("messages.targetprofile.corrupteddatasource.txt"),
						RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// At least one target column with a level other than INTERVAL is required.
			rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(),"SELECT COUNT(*) FROM "+variableSet+" where ROLE='TARGET' and level ne 'INTERVAL'");
			rs.next();
			int numTargets = (int)rs.getDouble(1);
			if (numTargets < 1) {
				JOptionPane.showMessageDialog(
						Main.window,
						RB.getString("messages.targetprofile.nointtargets.txt"),
						RB.getString("titles.targetprofile.inttargetrequired.txt"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
		// The data source is locked only after every check passes, and term() unlocks it. A lock
		// failure is printed and does not block the dialog.
		try {
			DataSourceAction.datasource.lock();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Saves the profiles
	 */
	protected boolean saveProfiles() {
		if (m_factory == null)
			return false;
		Map properties = getProperties();

		String id = (String)properties.get("Id");
		String targetProfileMetaDS = (String)properties.get("TargetProfile");
		// The same prefix as fetchTargetProfileMetadata, so saved tables match the "DecData" and
		// "DecMeta" names read back.
		String dataPrefix = "EMDS." + id + "_";
		try {	
			m_factory.saveProfiles(targetProfileMetaDS, dataPrefix+"D", dataPrefix+"M", Main.getActiveProject().getSASWorkspace());
			return true;
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		} 

		return false;
	}

    public void term(){
		try {
			// Unlocked before super.term() runs.
			DataSourceAction.datasource.unlock();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.term();
    }

}
