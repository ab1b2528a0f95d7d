/*
 * Rebuilds the type-ahead matcher from three distinct-value tables: tags, assets and events.
 * runCommand fetches the matcher, flags it as initializing and clears its items, then runs one
 * result-set reader per table in that order. Each reader builds its table name from the
 * PAMAPP_LIBREF library and turns the rows into InputItem records. It sorts them by id and then by
 * source type code, and feeds them to the matcher. Only runCommand sets the matcher field, and the
 * readers depend on that when they add items.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.typeahead.TypeAheadMatcher;
import com.ralnoro.analytics.mfg.pam.common.util.PAMUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class  CreateTypeAheadDataStructuresCacheCommand extends CommandBase{
	
	/*
	 * Reads the distinct tags, assets and events needed to
	 * rebuild the type ahead cache.
	 */
	
	private TypeAheadMatcher typeAheadMatcher = null;
		
	/**
	 * Maps pam_distinct_tags rows. It is the only reader that fills the unit field, so asset and
	 * event items reach the matcher with a null unit.
	 */
	protected class ReadAllTagsData extends ResultSetExecutor{
		public ReadAllTagsData(){
			
		}
		
		protected String getSql() throws PAMException{
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ")
				.append(CreateTypeAheadDataStructuresCacheCommand.this.getLibraryName("PAMAPP_LIBREF"))
				.append(".pam_distinct_tags");
			String sql = sb.toString();
			
			return sql;
		}
		
		protected void processResults(ResultSet rs) throws PAMException{
			try{
				List<InputItem> typeAheadItems = new ArrayList<InputItem>();
				// Every column is trimmed, so a padded value such as "T100  " is stored as "T100".
				// A null column value fails at trim and surfaces as the wrapped PAMException.
				while(rs.next()){
					InputItem item = new InputItem();
					item.typeSourceCode = rs.getString("tag_source_type_cd").trim();
					item.id = rs.getString("tag_id").trim();
					item.name = rs.getString("tag_nm").trim();
					item.unit = rs.getString("tag_unit").trim();
					item.type = rs.getString("asset_type_cd").trim();
					
					typeAheadItems.add(item);				
				}
				
				// Items are sorted before any is added, so the matcher receives each table's
				// entries in comparator order. The locale comes from LocaleHolder at the time the
				// reader runs.
				InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
				sortItems(typeAheadItems, comparator);
				
				for (InputItem ti : typeAheadItems) {					
					typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
				}
				
			}
			catch(Exception e){
				throw new PAMException("Failed to retrieve all tags results", e);
			}
		}
	}
	
	/**
	 * Follows the same flow as the tag reader against pam_distinct_assets, with pam_asset_id as
	 * the id.
	 */
	protected class ReadAllAssetsData extends ResultSetExecutor{
		public ReadAllAssetsData(){
			
		}
		
		protected String getSql() throws PAMException{
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ")
				.append(CreateTypeAheadDataStructuresCacheCommand.this.getLibraryName("PAMAPP_LIBREF"))
				.append(".pam_distinct_assets");
			
			String sql = sb.toString();
			
			return sql;
		}
		
		protected void processResults(ResultSet rs) throws PAMException{
			try{
				List<InputItem> inputItems = new ArrayList<InputItem>();
				while(rs.next()){
					InputItem item = new InputItem();
					item.typeSourceCode = rs.getString("asset_source_type_cd").trim();
					item.id = rs.getString("pam_asset_id").trim();
					item.name = rs.getString("asset_nm").trim();
					item.type = rs.getString("asset_type_cd").trim();
					
					inputItems.add(item);			
				}
				
				InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
				sortItems(inputItems, comparator);
				
				for (InputItem ti : inputItems) {					
					typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
				}
			}
			catch(Exception e){
				throw new PAMException("Failed to retrieve all asset results", e);
			}
		}
	}
	
	/**
	 * Follows the same flow against pam_distinct_events, keyed by event_id. The asset_type_cd
	 * column again supplies the item type.
	 */
	protected class ReadAllEventsData extends ResultSetExecutor{
		public ReadAllEventsData(){
			
		}
		
		protected String getSql() throws PAMException{
			StringBuffer sb = new StringBuffer();
			sb.append("select * from ")
				.append(CreateTypeAheadDataStructuresCacheCommand.this.getLibraryName("PAMAPP_LIBREF"))
				.append(".pam_distinct_events");
			
			String sql = sb.toString();
			
			return sql;
		}
		
		protected void processResults(ResultSet rs) throws PAMException{
			try{
				List<InputItem> inputItems = new ArrayList<InputItem>();
				while(rs.next()){
					InputItem item = new InputItem();
					item.typeSourceCode = rs.getString("event_source_type_cd").trim();
					item.id = rs.getString("event_id").trim();
					item.name = rs.getString("event_nm").trim();
					item.type = rs.getString("asset_type_cd").trim();
					
					inputItems.add(item);			
				}
				
				InputItemComparator comparator = new InputItemComparator(LocaleHolder.getLocale());
				sortItems(inputItems, comparator);
				
				for (InputItem ti : inputItems) {					
					typeAheadMatcher.addItem(ti.typeSourceCode, ti.type, ti.id, ti.name, ti.unit);
				}
			}
			catch(Exception e){
				throw new PAMException("Failed to retrieve all asset results", e);
			}
		}
	}

	public CreateTypeAheadDataStructuresCacheCommand(){
		
	}
	
	protected void runCommand() throws PAMException {
		// The matcher is looked up again on every run, and the readers below use this field.
		typeAheadMatcher = PAMSpringBeanLocator.getTypeAheadMatcher();
		
		try{
			// The initializing flag is raised before the reset and lowered in finally. It is
			// therefore cleared even when a reader fails partway and the matcher holds only some
			// of the items.
			typeAheadMatcher.setIsInitializing(true);			
			typeAheadMatcher.resetTypeAheadItems();
			
			// The reader classes are non-static inner classes, so each is created with this
			// command as its enclosing instance. Their getSql reaches this command's
			// getLibraryName through it.
			ReadAllTagsData readTags = (ReadAllTagsData) createResultSetExecutor(this, ReadAllTagsData.class);
			readTags.execute();
					
			ReadAllAssetsData readAssets = (ReadAllAssetsData) createResultSetExecutor(this, ReadAllAssetsData.class);
			readAssets.execute();
						
			ReadAllEventsData readEvents = (ReadAllEventsData) createResultSetExecutor(this, ReadAllEventsData.class);
			readEvents.execute();
			
		}
		catch(Exception e){
			throw new PAMException("Failed to refresh type-ahead structures", e);		
		}
		finally{
			typeAheadMatcher.setIsInitializing(false);			
		}		
	}
	
	private void sortItems(List<InputItem> typeAheadItems, InputItemComparator comparator) {
		Collections.sort(typeAheadItems, comparator);
	}

	private class InputItem {
		public String typeSourceCode;
		public String id;
		public String name;
		public String type;
		public String unit;
		
		@Override
		public String toString(){
			return name;
		}
	}
	
	/**
	 * Orders items by id and, for equal ids, by source type code, both through the comparator
	 * PAMUtil returns for the locale. Two items with id "P7" are therefore ordered by their source
	 * codes alone.
	 */
	private class InputItemComparator implements Comparator {
		private Comparator comparator;
		public InputItemComparator(Locale locale) {
			this.comparator = PAMUtil.getComparator(locale, true);
		}
		public int compare(Object obj1, Object obj2) {
			InputItem info1 = (InputItem) obj1;
			InputItem info2 = (InputItem) obj2;
			int compare = comparator.compare(info1.id, info2.id);
			if (compare == 0)
				compare = comparator.compare(info1.typeSourceCode, info2.typeSourceCode);
			return compare;
		}
	}
}
