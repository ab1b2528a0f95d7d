package com.ralnoro.analytics.crm.export.client;


import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The <code>SeedListDO</code> class encapsulates an individual Seed List.
 * SeedList derives most of its behaviour by extending DefinitionDO.
 * In addition, this class holds data specific to a Seed List including
 * who created the list, when it was created, whether it is shared,
 * its InfoMap URL and the Field List associated with this list.
 * <p>
 *
 */
public class SeedListDO extends DefinitionDO {
    private static final long serialVersionUID = 3L;

    /**
     * This class keeps its own _id; the getId and setId declared here read and write this field.
     */
    private String _id;
    private java.util.Date _dateCreated;
    private String _createdBy;
    private boolean _shared;
    private List _fieldList;
    private String _infoMapUrl;
    
    /**
     * Appended to the base list by getFieldsInConciseDO. Arrays.asList gives a fixed-size list, so
     * this list is only read.
     */
    private static List<String> fieldsInConciseDO = Arrays.asList(new String[] {"createdBy", "infoMapUrl"});
    
    /** The ids of the calculated items that the seed list uses; a seed list keeps none. */
    public List<String> getCalculatedItemsReferenced() {
        return new ArrayList<String>();
    }

    /**
     * The list from the base class must be modifiable, because "createdBy" and "infoMapUrl" are
     * appended to it.
     */
    public List<String> getFieldsInConciseDO() {
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }

    public SeedListDO() { setObjectType("seedList"); }
    
    /**
     * this() runs first, so the object type is set before the id is stored.
     */
    public SeedListDO(String id) { this(); _id = id; }
    
    public String getId() { return _id; }
    public void setId(String id) { _id = id; }
    
    public boolean isShared() { return _shared; }
    public void setShared(boolean newVal) { _shared = newVal; }
    
    public java.util.Date getDateCreated() { return _dateCreated; }
    public void setDateCreated(java.util.Date createDate) { _dateCreated = createDate; }
    
    public String getCreatedBy(){ return _createdBy; }
    public void setCreatedBy(String user) { _createdBy = user; }
    
    /**
     * Returns getName(), so the text follows whatever the base class stores as the name.
     */
    public String toString() { return this.getName(); }
    
    public void setFieldList(List fieldList) {
      _fieldList = fieldList;
    }
    public List getFieldList() {
      return _fieldList;
    }
    
    public String getInfoMapUrl(){ return _infoMapUrl; }
    public void setInfoMapUrl(String infoMapUrl) { _infoMapUrl = infoMapUrl; }
    
    /**
     * Equality compares ids only. A null argument or another type gives false, and an argument
     * with a null id throws NullPointerException.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof SeedListDO)) return false;
        return ((SeedListDO)obj).getId().equals(getId());
    }

    // members taken from the fuller copy of this class (020_ralnoro)


	/**
	 * Public and not final, so a change here alters every name built by getCustomAssocName.
	 */
	public static String SEEDLIST_PREFIX = "SeedList_";

	private int _hashValue;

	private ProblemReport _loadWarnings;

	
    /**
     * Get a custom assoc name for the seed list
     * @param seedListId the id for the seed list
     * @return a name for the custom assoc
     * @throws RemoteException
     * @throws ApplicationException
     */
    public static String getCustomAssocName(String seedListId) throws RemoteException, ApplicationException {
        // For example, id "42" gives "SeedList_42" with the current prefix.
        return getCustomAssocPrefix() + seedListId;
    }


    public static String getCustomAssocPrefix() {
        return SEEDLIST_PREFIX;
    }

	
	/**
	 * Get the default object name format
	 * @return the default name format resource
	 */
	@Override
	public String getDefaultNamePrefix(){
		return CmResources.getResource("SeedList.defaultName.fmt");
	}


	/**
	 * @return the hashValue
	 */
	public int getHashValue() {
		return _hashValue;
	}


	/**
	 * @param hashValue the hashValue to set
	 */
	public void setHashValue(int hashValue) {
		this._hashValue = hashValue;
	}


	/** Takes a DTO and copies the data from it
	 * 
	 * @param seedListVO updated VO
	 */
	public void updateSeedListDO(SeedListVO seedListVO) {
		
		super.updateDO(seedListVO);
		// The field list is always replaced, never merged, so existing seeds are dropped even when
		// the VO has no rows.
		setFieldList(new ArrayList<SeedDO>());
		DataGridRowVO dataGridRowVO = null;
		List<String> columnIDs = new ArrayList<String>();
		// Variables are read only when there are rows; then variables must be non-null and hold at
		// least as many entries as the widest row.
		if (seedListVO.data != null && seedListVO.data.rows != null && !seedListVO.data.rows.isEmpty() ){
			dataGridRowVO = seedListVO.data;
			for (VarInfoBriefVO varInfo : seedListVO.variables){
				columnIDs.add(varInfo.id);
			}
		}
		if (dataGridRowVO!=null){
			for (DataGridColumnVO dataGridColumnVO : dataGridRowVO.rows){
				
				List<SeedLineVariableDO> seedData = new ArrayList<SeedLineVariableDO>();
				int columnNumber = 0;
				for (Object o : dataGridColumnVO.columns){
					// A null cell skips conversion but still gets a seed entry, keeping later
					// cells aligned with their variables.
					String value = null;
					if (o != null){
						value = o.toString();
						VarInfoBriefVO columnInfo = seedListVO.variables.get(columnNumber);
						if (columnInfo.varType.equals("Numeric")) {
							// Separators are normalized before the locale conversion, which only
							// knows the user's locale symbols; with a German user and US default,
							// "1，5" becomes "1,5" and then "1.5".
							value = replaceInternationalCharacters(value); 
							value = convertNumberString(LocaleHolder.getLocale(), Locale.getDefault(), value);  
						} 
					}
					SeedLineVariableDO seedLineVariableDO = new SeedLineVariableDO();
					seedLineVariableDO.setVarId(columnIDs.get(columnNumber));
					seedLineVariableDO.setValue(value);
					seedData.add(seedLineVariableDO);
					columnNumber++;
				}
				columnNumber = 0;
				
				SeedDO seedDO = new SeedDO();
				seedDO.setSeedData(seedData);
				getFieldList().add(seedDO);
			}
			
		}
	}

	
	/**
	 * Converts a list of SeedListVO objects into SeedListDO objects.
	 * @param seedListVOs the VOs to convert, or null
	 * @return the converted DOs
	 */
	public static List<SeedListDO> convertFromVoList(List<SeedListVO> seedListVOs) {
		List<SeedListDO> seedListDOs = new ArrayList<SeedListDO>();
		// A null list is treated as empty, so the result is never null.
		if (seedListVOs == null) {
			seedListVOs = new ArrayList<SeedListVO>();
		}
		for (SeedListVO seedListVO : seedListVOs) {
			SeedListDO seedListDO = new SeedListDO();
			seedListDO.updateSeedListDO(seedListVO);
			seedListDOs.add(seedListDO);
		}
		return seedListDOs;
	}
	

	/**
	 * returns true if basic field are same between the seedListVO and this seedListDO, false otherwise
	 * 
	 * @param seedList the class with which to compare this one
	 * @return true if basic field are same between the seedListVO and this seedListDO, false otherwise
	 */
	public boolean isSameAs(SeedListVO seedList){
		if (seedList == null) {
			return false;
		}
		// Only id, name and modification date are compared; description, folder and seed data are
		// ignored.
		if (!areEqual(seedList.id, this.getId()))
			return false;
		if (!areEqual(seedList.name, this.getName()))
			return false;
		if (!areEqual(seedList.dateModified, this.getDateModified()))
			return false;
		
		return true;
	}


	/**
	 * returns true if field Lists are same between the seedList 1 and 2, false otherwise
	 * 
	 * @param seedList1 the class with which to compare
	 * @param seedList2 the class with which to compare
	 * @return true if the field lists are the same, false otherwise
	 */
	public static boolean haveSameContent(SeedListDO seedList1, SeedListDO seedList2){
		// Two nulls count as the same content; a null and a non-null do not.
		if (seedList1 == null  ||  seedList2 == null ) {
			return (seedList1 == seedList2);
		}
		if ((seedList1.getFieldList() != null) &&(seedList2.getFieldList() != null) ){
			// Comparison relies on SeedDO.toString and on seed order. A null list never matches an
			// empty one here, even though both give the same string.
			return (seedList1.getFieldListString().equals(seedList2.getFieldListString()));
		}else{
			return (seedList1.getFieldList() == seedList2.getFieldList());
		}
	}

	/**
	 * Converts this seedListDO to a string. This string can be used to compare one seedlist to another. If the strings created
	 * from two different seedlists match, then the two seedlists will have the same content.
	 * 
	 */
	protected String getFieldListString(){
		StringBuffer result = new StringBuffer();
		if (getFieldList() != null){
			for (Object seedDO : getFieldList()){
				result.append(seedDO.toString() + "\n");
			}
		}
		
		// The marker keeps the string non-empty; a null and an empty field list produce the same
		// string and hash.
		if (result.length() == 0){
			result.append("empty field list string");
		}
		return result.toString();
	}

	/**
	 * sets a hash value that can be compared with another
	 */
	public void updateHashValue(){
		// Equal content always gives an equal hash, but different content can collide, so equal
		// hashes do not prove equal content.
		String s = this.getFieldListString();
		int hash = s.hashCode();
		setHashValue(hash);
	}

	/** Adds a warning to report when the seed list is opened. */
	public void addLoadWarning(MAProblem problem){
		if (_loadWarnings == null){
			_loadWarnings = new ProblemReport();
		}
		_loadWarnings.addProblem(problem);
	}

	public int getNumberOfSeeds(){
		int result = 0;
		if (getFieldList() != null){
			result = getFieldList().size();
		}
		return result;
	}


	/**
	 * replaces international numeric separator characters with regular ones, e.g. \uff0c
	 * @param s the string to convert
	 * @return the string with regular separators
	 */
	public static String replaceInternationalCharacters(String s){
		String result = s;

		// Only these characters are mapped; convertNumberString then decides which ASCII one is
		// the decimal separator.
		result = result.replace('\u060c', ',');			//arabic comma '،'
		result = result.replace('\u3001', ',');		//CJK comma '、'
		result = result.replace('\ufe51', ',');		//small ideographic comma '﹑'
		result = result.replace('\uff0c', ',');		//fullwidth comma ','
		result = result.replace('\uff64', ','); 	//halfwidth ideographic comma '､'
				
		result = result.replace('\u06d4', '.');		//arabic full stop '۔'
		result = result.replace('\u3002', '.');		//ideographic full stop '。'
		result = result.replace('\ufe52', '.');		//small full stop '﹒'
		result = result.replace('\uff0e', '.');		//fullwidth full stop '．'
		result = result.replace('\uff61', '.');		//halfwidth ideographic full stop '｡'

		return result;
	}

	
	/**
	 * converts a numeric string from one Locale to another
	 * @param originalLocale the original Locale for the input string;  if null, then use default Locale
	 * @param newLocale the ending Locale for the output string;  if null, then use default Locale
	 * 
	 * @param s numeric string in source Locale
	 * @return the string with the original grouping separators removed and decimal separators replaced;
	 *         the input itself if it contains neither separator
	 */
	public static String convertNumberString(Locale originalLocale, Locale newLocale, String s) {

		// Null input gives null; a null locale falls back to the JVM default.
		if (s == null)
			return null;

		if (originalLocale == null)
			originalLocale = Locale.getDefault();

		if (newLocale == null)
			newLocale = Locale.getDefault();
		
		DecimalFormat originalDF = (DecimalFormat) DecimalFormat
				.getInstance(originalLocale);
		DecimalFormatSymbols originalSymbols = originalDF
				.getDecimalFormatSymbols();
		char originalDecimalSeparator = originalSymbols.getDecimalSeparator();
		char originalGroupingSeparator = originalSymbols.getGroupingSeparator();

		DecimalFormat newDF = (DecimalFormat) DecimalFormat
				.getInstance(newLocale);
		DecimalFormatSymbols newSymbols = newDF.getDecimalFormatSymbols();
		char newDecimalSeparator = newSymbols.getDecimalSeparator();
		// remove the original grouping separator and replace decimal separator
		
		if (s.indexOf(originalDecimalSeparator) < 0
				&& s.indexOf(originalGroupingSeparator) < 0)
			return s;

		StringBuilder sb = new StringBuilder();
		char c;
		// Each source decimal separator is swapped and each grouping separator dropped; no
		// grouping is added. US to German turns "1,234.5" into "1234,5".
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			if (c == originalDecimalSeparator)
				sb.append(newDecimalSeparator);
			else if (c != originalGroupingSeparator)
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Convert the business object to a data transfer object.
	 * @param rootFolderPath path of the root folder, or null
	 * @param varMap variables by id
	 * @return a data DTO
	 */
	public SeedListVO toDataVO(String rootFolderPath, Map<String, VarInfoDO> varMap) {
		SeedListVO rv = new SeedListVO();
		// Base lockable fields are filled first; newestVersion is then always set to false.
		super.updateLockableVO(rv);
		rv.newestVersion = false;
		if (rootFolderPath != null && getFolder() != null)
			rv.folder = getFolder().toFolderVO(rootFolderPath);
        rv.variables = new ArrayList<VarInfoBriefVO>();
		// Variables come from the first seed holding data, in its order, and ids not found in
		// varMap are left out. Every row below is typed by position against this list, so all
		// seeds are expected to share that order and every id to be in varMap.
		if (getFieldList()!= null && getFieldList().size()>0){
			SeedDO seedDO = (SeedDO) getFieldList().get(0);
			for (SeedDO candidate : (List<SeedDO>) getFieldList()){
				if (candidate.getSeedData() != null && !candidate.getSeedData().isEmpty()){
					seedDO = candidate;
					break;
				}
			}
			List<SeedLineVariableDO> firstData = seedDO.getSeedData() != null ? seedDO.getSeedData() : new ArrayList<SeedLineVariableDO>();
			for (SeedLineVariableDO seedLineVariable : firstData){
				VarInfoDO varInfoDO = varMap.get(seedLineVariable.getVarId());
				if (varInfoDO !=null){
	                rv.variables.add(varInfoDO.toVarInfoBriefVO());
				}
		
			}
			
		}
		
		//transfer fieldlist to data
		List<SeedDO> list = getFieldList();
		List<DataGridColumnVO> rows = new ArrayList<DataGridColumnVO>();
		rv.data = new DataGridRowVO();
		rv.data.rows = rows;
		if (null != list && !list.isEmpty()) {
			for (SeedDO seedRow : list) {
				if (seedRow.getSeedData() != null
						&& !seedRow.getSeedData().isEmpty()) {
					List<SeedLineVariableDO> columns = seedRow.getSeedData();
					DataGridColumnVO row = new DataGridColumnVO();
					row.columns = new ArrayList<Object>(columns.size());
					int columnNumber = 0;
					for (SeedLineVariableDO var : columns) {
						String value = var.getValue();
						VarInfoBriefVO columnInfo = rv.variables.get(columnNumber);
						if (columnInfo.varType.equals("Numeric")) {
							// Stored numbers use the JVM default locale and are shown in the
							// user's locale; with a US default and a German user, "1234.5" becomes
							// "1234,5".
							value = convertNumberString(Locale.getDefault(), LocaleHolder.getLocale(), value);  
						}
						//Now add the value
						row.columns.add(value);
						columnNumber++;
					}
					rows.add(row);
				}
			}
		}

        // return a DataGridColumnVO inside a DataGridRowVO type object in case of empty FieldList 
        if (rows.isEmpty()){
			DataGridColumnVO emptyVO = new DataGridColumnVO();
			emptyVO.columns = new ArrayList<Object>(0);
			rows.add(emptyVO);
		}

		return rv;
	}
}
