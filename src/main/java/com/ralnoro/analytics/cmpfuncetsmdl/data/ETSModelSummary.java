package com.ralnoro.analytics.cmpfuncetsmdl.data;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.EntityDetailsDataHolder;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Bounds;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByDataStmts;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModelTests;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.Restrictions;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

/**
 * Fields declared in an interface are implicitly public static final, so each constant is shared
 * by every implementer.
 */
public interface ETSModelSummary {

	// The built ETSSasCodeSummary is a class (its implementations extend it); the members of it
	// that the model editor calls on a model are declared here.
	public String getName();

	public String getFullName();

	public String getLibraryName();

	public String getDatasetName();

	public DataModelManager getDataModelManager();

	public boolean isNew();

	public String getSaSCode() throws FeEntityDetailsNotFoundException;

	public String getProcName();

	public ETSEntitySummaryType getType();

	public String getResourceKey();

	public void addObserver(java.util.Observer o);

	public void deleteObserver(java.util.Observer o);

	public String getTempOutDS();

	public String getTempOutLib();

	public void setTempOutDS(String outDS);

	public void setTempOutLib(String outLib);

	/**
	 * The exact text is the key: these are mixed case, while the body keys below are upper case.
	 */
	public final static String PROPERTY_INTERVAL = "Interval";
	public final static String PROPERTY_BYDATA = "ByData";
	public final static String PROPERTY_SYMBOLDATA = "SymbolData";
	public final static String PROPERTY_SYMBOL_LIST_CHANGE = "SymListChange";
	public final static String PROPERTY_TIMEID_MAPPING  = "TimeIdMapping";
	
	//BODY
	public final static String PROPERTY_BOUNDS = "BOUNDS";
	public final static String PROPERTY_RESTRICT = "RESTRICT";
	public final static String PROPERTY_MTESTS = "TESTS";
	public final static String[] BODY_CODE_LINES = {"ASSIGN",
		"ESTIMATE",
	
		"MOMENT"};

	public abstract ETSModelDataModelManager getETSModelDataModelManager();

	public abstract void cleanup();

	
	public abstract String getFullOutLibDSPkg();
	
	/**
	 * Gets the print and catalog output syntax.
	 * @return
	 */
	public abstract String getOutCatSyntax();
	
	public abstract String getOutCatPrefix();
	

	public abstract Bounds getBounds() throws FeEntityDetailsNotFoundException;
	
	public abstract ModelTests getTests() throws FeEntityDetailsNotFoundException;
	
	public abstract Restrictions getRestrictions() throws FeEntityDetailsNotFoundException;
	
	public abstract ModSymbols getSymbols() throws FeEntityDetailsNotFoundException;

	/**
	 * Gets the currently selected interval
	 * @return
	 */
	public abstract String getIntervalName();
	
	/**
	 * Sets the currently selected interval
	 * @param value
	 */
	public abstract void setIntervalName(String value);

	public abstract ByDataStmts getByData() throws FeEntityDetailsNotFoundException;
	
	/**
	 * Gets the full list of left hand side variable names are output by the model instructions 
	 * @return
	 * @throws FeEntityDetailsNotFoundException
	 */
	public abstract CaseInsensitiveList getPiecesOfEquationNames() throws FeEntityDetailsNotFoundException;
	
	/**
	 * Gets the names of equations available to fit.
	 * @return
	 * @throws FeEntityDetailsNotFoundException
	 */
	public abstract CaseInsensitiveList getPotentialFittedEquationsNames() throws FeEntityDetailsNotFoundException;
	
	/**
	 * Appends pre-fit code
	 * @param sb
	 */
	public abstract void appendPreFit(StringBuffer sb) throws FeEntityDetailsNotFoundException;
	
	/**
	 * Appends post-fit code
	 * @param sb
	 */
	public abstract void appendPostFit(StringBuffer sb);

	/**
	 * Appends the by data statement.
	 * @param sb The output SAS Code buffer.
	 */
	public abstract void appendByData(StringBuffer sb);
	
	public abstract void loadXML(EntityDetailsDataHolder entityDetails);
	
	/**
	 * Declaring clone here makes it public, so each implementer must override the protected
	 * Object.clone with a public method.
	 */
	public abstract Object clone();

	/**
	 * Takes Object, so the source type is not checked at compile time.
	 */
	public abstract void copyValues(Object o);

	public abstract String getDefaultDatasetName();
	
	public abstract String getModelSummaryDatasetName();
	
	public String getModelVarDatasetName();
	
	public abstract  boolean generateModelSummaryVarDataset();

}
