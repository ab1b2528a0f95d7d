/*
 * Backs a Swing table that lists the fitted models of one forecastable unit, one row per model
 * name, with getValueAt filling columns 0 to 3 as name, type label, editability text and a
 * fit-statistic value. initTableModel runs from the constructor and from setUnitAndProjectHolder.
 * It pulls holders from the unit and project and builds the model-name array, leaving out the
 * baseline model for inactive units. It also builds the parallel editability and type arrays, the
 * map of display names for automatically generated models, and the list of combined models.
 * getValueAt reads those arrays and queries the fitted-model list holder for status and statistics
 * on each call, using the criterion last given to setCriteriaName.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Rows exist only after initTableModel has built the arrays; no cell is editable, so the table
 * only reflects the holders' state.
 */
public class ModelSelectionListViewTableModel extends AbstractTableModel {
	/**
	 Class <code>ModelSelectionListViewTableModel</code> is the tableModel for the forecasting modelsList table view.
	 Columns : 1. Name; 2.Type; 3. ReadOnly; 4.Fit Statistics; 
	 */
	private  ForecastingProjectHolder _projectHolder;
	/**
	 * May be null; each step of initTableModel that needs it checks for null first.
	 */
	private  ForecastableUnitHolder unitHolder ;
	private  ModelsRepositoryHolder modelsRepositoryHolder;
	/**
	 * Supplied by the caller and read directly by getColumnCount and getColumnName, so its length
	 * sets the column count, while getValueAt fills only indexes 0 to 3.
	 */
	private  String[] columnNames;
	/**
	 * Keys are model names containing the base name whose specification is automatically
	 * generated; values are formatted display names; stays null until initTableModel finds model
	 * names.
	 */
	private HashMap diagsMap;
	/**
	 * Defines row order; index i here matches index i of readonlyArr and modelTypes.
	 */
	private String[]  modelNames;
	/**
	 * Holds the project's isModelEditable answer per row; column 2 turns true into the
	 * isNotReadoly label.
	 */
	private boolean[] readonlyArr;
	/**
	 * Raw type codes compared with the constants below in column 1; combined models carry a
	 * "_Combined" suffix.
	 */
	private String[]  modelTypes;
	/**
	 * Statistic name used by column 3 and by the baseline values; null until setCriteriaName is
	 * called.
	 */
	private String criteriaName;
	
	private ModelSelectionListHolder modelSelectionHolder;
	private FittedModelListHolder fittedModelListHolder;
	
	private int sortedindex;
	private String baselineModelName;
	/**
	 * Placeholder stored in the baseline statistic strings when there is no baseline or its lookup
	 * fails.
	 */
	public static String NOTAVALUE = "NaN";
	private String baselineModelFitSof =  NOTAVALUE;
	private String baselineModelBackEqualsSof =  NOTAVALUE;
	
	private FittedModelHolder baselineFittedModelHolder;
	
	private boolean isHoldoutSpecified;
	private boolean isBackEquals;
	private String baseName = null;
	/**
	 * Set only by getSortedModelNames, and kept from an earlier call when that call finds no
	 * fitted model.
	 */
	private String bestfitModelName = null;
	/**
	 * Type codes are matched case-insensitively in getValueAt column 1.
	 */
	private static String DIAGNOSED_MODEL = "Diagnosed";
	private static String DEFAULT_MODEL = "Default";
	private static String EXTERNAL_MODEL = "External";
	private static String CUSTOM_MODEL = "User";
	
	/**
	 * initTableModel appends "_" + COMBINED to a combined model's type, so "User" becomes
	 * "User_Combined" and matches CUSTOM_MODEL_COMBINED.
	 */
	private static String DIAGNOSED_MODEL_COMBINED = "Diagnosed_Combined";
	private static String DEFAULT_MODEL_COMBINED = "Default_Combined";
	private static String EXTERNAL_MODEL_COMBINED = "External_Combined";
	private static String CUSTOM_MODEL_COMBINED =  "User_Combined";
	private static String COMBINED = "Combined";
	
	/**
	 * Overwritten by getValueAt column 3 each time a statistic value is read, so it reflects the
	 * current criterion only after a cell has rendered.
	 */
	private String formattedPattern ="BEST6.";
	
	/**Use isSeriesStatusMinobsmean() to get this value.
	 * */
	private boolean isSeriesStatus_minobsmean;
	/**
	 * Name of the first status-3007 model found by getSortedModelNames, reset to empty at the
	 * start of each such call.
	 */
	private String meanModelName = "";
	/**
	 * Cleared and refilled by every initTableModel run with names whose family matches the
	 * combined-model label.
	 */
	private ArrayList <String> combinedModelNames;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * Supplies the family labels that getModelFamily results are compared against; rb supplies the
	 * display text.
	 */
	private static ResourceBundle rbFromAPI = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.client.api.models.resources");

/**
 * Constructs a <code>ModelSelectionListViewTableModel</code>
 * object for the given unit and project holders
 * and the specified column <code>columnNames</code>
 */
public ModelSelectionListViewTableModel(ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder, String[] columnNames){
	super();
	this.columnNames = columnNames;
	this.unitHolder = unitHolder;
	this._projectHolder = projectHolder;
	// criteriaName is still null here, so the baseline statistics stay NaN until setCriteriaName.
	initTableModel();

}

/**
 * Recomputes both baseline statistic strings for the new criterion; column 3 picks up the
 * criterion on its next getValueAt call.
 */
void setCriteriaName(String criteria){
	criteriaName = criteria;
	if (baselineFittedModelHolder != null) {
		try {
			// If the back-equals lookup throws, the fit-range value is not read and both fall back
			// to NaN.
			baselineModelBackEqualsSof = baselineFittedModelHolder.getBackEqualsCriteriaValue(criteria).toString();
			baselineModelFitSof = baselineFittedModelHolder.getFitRangeCriteriaValue(criteria).toString();
		} catch (StatisticsOfFitException e) {
			baselineModelBackEqualsSof = NOTAVALUE;
			baselineModelFitSof = NOTAVALUE;
		}
	} else {
		baselineModelBackEqualsSof = NOTAVALUE;
		baselineModelFitSof = NOTAVALUE;
	}
}

public String getCriteriaName(){
	return criteriaName;
}
public void initTableModel(){
	// Clearing keeps combined names from a previously shown unit out of the new list.
	if (combinedModelNames == null) combinedModelNames = new ArrayList<String>(); 
	combinedModelNames.clear();
	// A failed repository lookup is ignored and leaves the previous holder in place.
	try {
		if (_projectHolder != null){
			modelsRepositoryHolder  = this._projectHolder.getModelsRepositoryHolder();
		}
	} catch (ForecastingException e2) {
	}
	if (unitHolder!= null ) {
		try {
			// baseName feeds the case-insensitive substring test used to build diagsMap below.
			baseName = unitHolder.getBaseName();
			modelSelectionHolder = unitHolder.getModelSelectionListHolder();
		} 
		catch (ForecastableUnitException e) {
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}
	try  {
		if (unitHolder != null){
			fittedModelListHolder = unitHolder.getFittedModelListHolder();
		}
	}catch (ForecastingException e1) {
		// A failure to fetch the list clears the row names.
		modelNames = null;
	}
	
	
	try  {
		if (unitHolder != null){
			baselineFittedModelHolder    = unitHolder.getBaselineFittedModel();
			if (baselineFittedModelHolder != null){
				baselineModelName = baselineFittedModelHolder.getName().toString();	
				// Statistics are computed here only when a criterion was set before this run.
				if (criteriaName != null) {
					baselineModelBackEqualsSof = baselineFittedModelHolder.getBackEqualsCriteriaValue(criteriaName).toString();
					baselineModelFitSof = baselineFittedModelHolder.getFitRangeCriteriaValue(criteriaName).toString();
				}
			} else {
				baselineModelName = null;  
			}
		}
	} catch (ForecastingException e1) {
		baselineModelName = null;  
	}
	
	if (unitHolder != null && fittedModelListHolder != null ){
		try {
			// inactive units list their models without the baseline model
			if (unitHolder.isInactive() ) {
				// Copied into an ArrayList because the list from Arrays.asList is fixed-size and
				// cannot remove elements.
				ArrayList tmpMods = new ArrayList(Arrays.asList(fittedModelListHolder.getModelNames()));
				boolean flag = true;
				// The flag stops the loop right after the removal, so next() is never called on
				// the list after it changed. Example: names [A, B, C] with baseline name "b"
				// become [A, C].
				for (Iterator iter = tmpMods.iterator(); iter.hasNext() && flag; ){
					String tmpmodelName = (String)iter.next();
					if (baselineFittedModelHolder != null && baselineFittedModelHolder.getToStringName().equalsIgnoreCase(tmpmodelName)){
						tmpMods.remove(tmpmodelName);
						flag = false;
					}
				}
				modelNames = (String[])tmpMods.toArray(new String[tmpMods.size()]);
				
			} else {
				modelNames = fittedModelListHolder.getModelNames();
			}
			// Sized to the row count so each row gets its own editability entry.
			readonlyArr = new boolean[modelNames.length];
			for (int i = 0; i < modelNames.length; i++) {
				readonlyArr[i] = _projectHolder.isModelEditable(modelNames[i]);
			}
		} catch (ForecastingException ex) {
			ex.printStackTrace();
		}
	}
	if (modelNames != null ) {
		diagsMap= new HashMap();

		int modelnameLen = modelNames.length;
		modelTypes = new String[modelnameLen];
		for (int i = 0; i < modelnameLen; i++) {
			String modName = modelNames[i];
			
			// Case-insensitive containment: base name "sales" matches model "SALES_ARIMA1", which
			// then gets a specification lookup.
			if (modName.toLowerCase().indexOf(baseName.toLowerCase()) > -1) {
				ModelSpecification modelSpec = null;
				try {
					modelSpec = modelSelectionHolder.getModelSpecification(modName);
				} catch (ModelSpecException e) {
					e.printStackTrace();
				}
				if (modelSpec != null){
					if (modelSpec.isAutomaticalyGenerated()) { 
						// The first true flag picks the class label, in the order combined, ARIMA,
						// UCM, ESM, IDM; if none is true the label stays empty.
						String modelClass = "";
						if (modelSpec.isCombined()){
							modelClass = rb.getString("ModelSelectionListViewTableModel.combined.name.txt");
						} else if (modelSpec.isArima()){
							modelClass = rb.getString("ModelSelectionListViewTableModel.arima.name.txt");
						} else if (modelSpec.isUcm()) {
							modelClass = rb.getString("ModelSelectionListViewTableModel.ucm.name.txt");
						} else if (modelSpec.isEsm()){
							modelClass = rb.getString("ModelSelectionListViewTableModel.esm.name.txt");
						} else if (modelSpec.isIdm()){
							modelClass = rb.getString("ModelSelectionListViewTableModel.idm.name.txt");
						}
						Object[] args = {modelClass,modName};
						// The class label and model name are passed as arguments 0 and 1 of the
						// resource pattern.
						String usrName = MessageFormat.format(rb.getString("ModelSelectionListViewTableModel.genModel.Name.fmt.txt"), args);
						diagsMap.put(modName, usrName);
					} 
				}
			}
			try {
				if (unitHolder != null){
					String family = unitHolder.getModelFamily(modName);
					
					// A combined family records the name and suffixes its type, e.g. "Diagnosed"
					// becomes "Diagnosed_Combined"; an external family maps to "External" whatever
					// its type; lookup exceptions leave "".
					if (family.equalsIgnoreCase(rbFromAPI.getString("CombinedModel.type.label.txt"))){
						combinedModelNames.add(modName);
						modelTypes[i] = unitHolder.getModelType(modName)+"_"+COMBINED;
					} else if (family.equalsIgnoreCase(rbFromAPI.getString("ExternalModel.type.label.txt"))) {
						modelTypes[i] = EXTERNAL_MODEL;
					} else {
						modelTypes[i] = unitHolder.getModelType(modName);
					}
				} else {
					modelTypes[i] = "";
				}
				
			} catch (ForecastableUnitException e) {
				modelTypes[i] = "";
			} catch (ModelsRepositoryException ex) {
				modelTypes[i] = "";
			}
		}
	}
}

/**
 * Any exception, including one from a missing unit holder, yields false.
 */
public boolean isExternalModel(String name) {
	boolean isExternal = false ;
	try {
		String family = unitHolder.getModelFamily(name);
		if (family.equalsIgnoreCase(rbFromAPI.getString("ExternalModel.type.label.txt"))){
			isExternal = true;
		} else {
			isExternal = false;
		}
	} catch (Exception e) {
		isExternal = false;
	} 
	return isExternal;
}

/**
 * False when there is no list holder or the status lookup throws.
 */
public boolean isMeanModel(String name) {
	boolean flag;
	try {
		if (fittedModelListHolder != null ){
			int status = fittedModelListHolder.getStatus(name);
			// 3007 marks a model fitted as a mean model (minobs)
			if (status == 3007){
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
	} catch (FittedModelException e) {
		flag = false;
	}
	return flag;
}

/**
 * Tests the family directly instead of consulting combinedModelNames, so it also works for names
 * not in the table.
 */
public boolean isCombinationmodelLite(String modelName) {
	boolean isCombined = false;
	try {
		String family = unitHolder.getModelFamily(modelName);
		if (family.equalsIgnoreCase(rbFromAPI.getString("CombinedModel.type.label.txt"))) {
			isCombined = true;
		} else {
			isCombined = false;
		}
	} catch (Exception e) {
		isCombined = false;
	} 
	return isCombined;
}

/**
 * Returns null for models that are not in diagsMap; needs initTableModel to have created the map.
 */
public String modelHasDiagInName(String modelName) {
	String diagName = (String)diagsMap.get(modelName);
	return diagName;
}

/**
 * Returns 0 both for a real source 0 and when the lookup fails.
 */
public int getSource(String modelName){
	int source = 0;
	try {
		source = fittedModelListHolder.getSource(modelName);
	} catch (ForecastingException e) {
		source = 0;
	}
	
	return source;
}

/**
 * Returns 0 both for status 0 and when the lookup fails.
 */
public int getStatus(String modelName) {
	int stat = 0;
	try {
		stat = fittedModelListHolder.getStatus(modelName);
	} catch (ForecastingException e) {
		stat =0;
	}
	return stat;
}

/**
 * Only status 0 counts, so a status-3007 model gives false even though column 3 treats it as
 * fitted.
 */
public boolean isStatusFit(String modelName){
	int status = 0;
	try {
		status = fittedModelListHolder.getStatus(modelName);
		return status == 0;
	} catch (ForecastingException e) {
		return false;
	}
}

public String getBestfitModelName(){
	return bestfitModelName;
}

public boolean isAllModelsinUnitMSLFailed(){
	// Applies only to a table with exactly one row.
	if (modelNames == null ||  modelNames.length != 1 ) return false;

	// source 101: model generation failed
	if (getSource(modelNames[0]) == 101) {
		return true;
	} 
	return false;

}

/**
 * Returns the live list, which the next initTableModel clears.
 */
public ArrayList <String> getCombinedmodelsinTable(){
	return combinedModelNames;
}

/**
 * Uses contains, so exclusion needs an exact, case-sensitive name match.
 */
public String[] getAllNonCombinedModelsinMSL(){
	String[] nonCombinedModel = null;
	ArrayList<String> models = new ArrayList<String>();
	if (modelNames != null){
		for (int i = 0; i < modelNames.length; i++) {
			String modelName = modelNames[i] ;
			if (combinedModelNames != null && !combinedModelNames.contains(modelName)) models.add(modelName);	
		}
	}
	nonCombinedModel = models.toArray(new String[models.size()]);
	return nonCombinedModel;
}

public String[] getAllNonCombinedNonExternalModelinMSL(){
	String[] nonCombinedModel = null;
	ArrayList<String> models = new ArrayList<String>();
	if (modelNames != null){
		for (int i = 0; i < modelNames.length; i++) {
			String modelName = modelNames[i] ;
			// Also drops external models, which costs one family lookup per name.
			if (combinedModelNames != null && !combinedModelNames.contains(modelName) && !isExternalModel(modelName)) models.add(modelName);	
		}
	}
	nonCombinedModel = models.toArray(new String[models.size()]);
	return nonCombinedModel;
}

/**
 * True for no rows or an empty list; for a single row it is true when its status is nonzero (e.g.
 * 3007) and false when the lookup throws; two or more rows give false.
 */
public boolean isAllModelsinUnitMSLFailed2(){
	try {
		if (modelNames == null ) return true;
		if (modelNames.length == 0) return true;
		if (modelNames.length == 1) {
			int source = fittedModelListHolder.getStatus(modelNames[0]);
			if (source != 0) return true;
		} else {
			return  false;
		}
	} catch (ForecastingException e) {
		e.printStackTrace();
	}

	return false;
}

/**
 * Returns the status-0 models in modelNames order without reordering them. As side effects it
 * records the first status-3007 model and updates bestfitModelName for the given criterion. An
 * empty result returns before the best-fit lookup.
 */
String[] getSortedModelNames(String criteriaName) {
	int status;
	ArrayList tmpList= new ArrayList();
	try {
		if (fittedModelListHolder != null && modelNames != null  ) {
			if (modelNames.length < 1 ) return new String[0];
			isSeriesStatus_minobsmean = false;
			meanModelName = "";
			for (int i = 0; i < modelNames.length; i++) {
				status = 0;
				try {
					// If this lookup throws, status stays 0 but the name is not added and cannot
					// count as a mean model.
					status = fittedModelListHolder.getStatus(modelNames[i]);
					if (status == 0) {
						tmpList.add(modelNames[i]);
					} 
				} catch (FittedModelException e) {

				}
				if (!isSeriesStatus_minobsmean && status == 3007){
					isSeriesStatus_minobsmean = true;
					meanModelName = modelNames[i];
				}
			}
			if (tmpList.size() < 1) return new String[0];
			if (fittedModelListHolder != null) {

				FittedModelHolder fittedModelHolder  = fittedModelListHolder.getBestFittedModel(criteriaName);
				if (fittedModelHolder != null) bestfitModelName = fittedModelHolder.getToStringName();
			}
		} 

	} catch (FittedModelException e) {

	}

	return (String[])tmpList.toArray(new String[tmpList.size()]);
}


public boolean isSeriesStatusMinobsmean(){
	return isSeriesStatus_minobsmean;
}

/**
 * No bounds check; row must be below getRowCount.
 */
String getModelName(int row){
	return modelNames[row];
}

//get methods for TableModel interface
public int getRowCount() {
	if (modelNames != null) {
		return modelNames.length;
	} else {
		return 0;
	}
}
public int getColumnCount() {
	return columnNames.length;
}
@Override
public String getColumnName(int index) {
	return columnNames[index];
}
/**
 * True both when no names were built and when the list is empty.
 */
public boolean noModelsinFML(){
	if (modelNames != null) {
		return modelNames.length == 0;
	} else {
		return true;
	}
}

/**
 * Matches case-insensitively, unlike the exact-match filters above.
 */
public boolean isInModelList(String str){
	if (modelNames == null || str == null) return false;
	for (int i = 0; i < modelNames.length; i++) {
		if (str.compareToIgnoreCase(this.modelNames[i]) == 0) return true;
	}
	return false;

}

@Override
public boolean isCellEditable(int rowIndex, int columnIndex) {
	return false;
}

/**
 * Columns beyond 3 return null; column 0 returns null when no model-selection holder is present.
 */
public Object getValueAt(int row, int column) {
	Object result = null;

	if (column == 0) {
		// The bounds check guards against a row count taken before a reinitialisation shrank the
		// array.
		if (row >= modelNames.length){ return ""; }
		try {
			if (modelSelectionHolder != null) {
				if (modelNames.length > row)
					result = modelNames[row];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	} else if (column == 1) {
		String tmpModelType = "";
		String displayModelType = "";
		if (row >= modelTypes.length){ return ""; }
		tmpModelType = modelTypes[row];
		if (tmpModelType == null){ return ""; }
		if (tmpModelType.equalsIgnoreCase(CUSTOM_MODEL)){
			// Codes matching no constant, including the "" set on lookup failure, show as an empty
			// cell.
			displayModelType = rb.getString("ModelSelectionListViewTableModel.customModel.txt");
		} else if (tmpModelType.equalsIgnoreCase(DEFAULT_MODEL)) {
			displayModelType = rb.getString("ModelSelectionListViewTableModel.defaultModel.txt");
		} else if (tmpModelType.equalsIgnoreCase(DIAGNOSED_MODEL)){
			displayModelType = rb.getString("ModelSelectionListViewTableModel.diagnosedModel.txt");
		} else if (tmpModelType.equalsIgnoreCase(EXTERNAL_MODEL)){
			displayModelType = rb.getString("ModelSelectionListViewTableModel.externalModel.txt");
		}  else if (tmpModelType.equalsIgnoreCase(CUSTOM_MODEL_COMBINED)){
			Object[] args = {rb.getString("ModelSelectionListViewTableModel.customModel.txt")};
			displayModelType = MessageFormat.format(rb.getString("ModelSelectionListViewTableModel.modleType.fmt.txt"), args);
		} else if (tmpModelType.equalsIgnoreCase(DEFAULT_MODEL_COMBINED)){
			Object[] args = {rb.getString("ModelSelectionListViewTableModel.defaultModel.txt")};
			displayModelType = MessageFormat.format(rb.getString("ModelSelectionListViewTableModel.modleType.fmt.txt"), args);
		} else if (tmpModelType.equalsIgnoreCase(DIAGNOSED_MODEL_COMBINED)){
			Object[] args = {rb.getString("ModelSelectionListViewTableModel.diagnosedModel.txt")};
			displayModelType = MessageFormat.format(rb.getString("ModelSelectionListViewTableModel.modleType.fmt.txt"), args);
		}  else if (tmpModelType.equalsIgnoreCase(EXTERNAL_MODEL_COMBINED)){
			Object[] args = {rb.getString("ModelSelectionListViewTableModel.externalModel.txt")};
			displayModelType = MessageFormat.format(rb.getString("ModelSelectionListViewTableModel.modleType.fmt.txt"), args);
		} 
		
		result = displayModelType;
	} else if (column == 2) {
		if (row >= readonlyArr.length){ return ""; }
		if (readonlyArr[row]) {
			result = rb.getString("ModelSelectionListViewTableModel.isNotReadoly.value.txt");
		} else {
			result = rb.getString("ModelSelectionListViewTableModel.isReadonly.value.txt");
		}
	} else if (column == 3) {

		double value = Double.NaN;
		boolean isFit=false;
		StatisticsOfFit sof = null;
		int status  = 0;
		if (fittedModelListHolder != null) {
			if (modelNames.length > row ) {
				String modelName = modelNames[row];
				try {
					status =  fittedModelListHolder.getStatus(modelName);
					// Status 0 and the mean-model status 3007 both show a statistic; 3007 reads
					// fit-range statistics and 0 reads holdout statistics.
					isFit = status == 0 || status == 3007;
					
				} catch (FittedModelException e2) {
					isFit = false;
				}
				if (isFit){
					try {
						if (status == 3007) {
							sof = fittedModelListHolder.getFitRangeSOFForMeanModel(modelName); 
						} else {
							sof = fittedModelListHolder.getHoldoutStatisticsOfFit(modelName);
						}
					} catch (FittedModelException e) {
					} catch (ForecastingException e) {
					}
				}
			}
		} 


		if (sof != null) {
			try {
				value = sof.getValue(criteriaName);
				// Runs only after getValue succeeds, so a failed lookup keeps the previous
				// pattern.
				formattedPattern = StatisticsOfFit.getFormattingPattern(criteriaName);
			} catch (StatisticsOfFitException e) {
			}
		}
		if (isFit) {
			// A value of 12.5 displays as "12.5"; missing statistics display as "NaN".
			result = value+"";
		} else {
			// A failed status lookup leaves status 0 and isFit false, so it shows as not fitted
			// rather than rejected.
			if (status == -1 ) {
				result = rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt");
			} else {
				result = rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt");
			}
		}
	}
	return result;
}

/**
 * Returns "BEST6." until column 3 has rendered a statistic.
 */
public String getFormattedPattern(){
	return formattedPattern;
}

public void setSortedIndex(int sortedindex){
	this.sortedindex = sortedindex;
}


public String getBaselineModel(){
	return baselineModelName;
}

public String getBaseName(){
	return baseName;
}

boolean isBaseline(String modelName){
	boolean isBaseline = false;
	String name = modelName;
	if (baselineModelName != null) {
		// Exact, case-sensitive comparison, unlike the case-insensitive match used to drop the
		// baseline for inactive units.
		isBaseline = baselineModelName.equals(name);
	}
	return isBaseline;
}

/**
 * Holds the statistic's toString text or "NaN".
 */
public String getBaselineModelFitSof() {
	return baselineModelFitSof;
}

public String getBaselineModelBackEqualsSof() {
	return baselineModelBackEqualsSof;
}

ModelSelectionListHolder getModelSelectionListHolder(){
	return modelSelectionHolder;
}

ModelsRepositoryHolder getModelReposiotryHolder(){
	return modelsRepositoryHolder;
}

void setUnitAndProjectHolder(ForecastableUnitHolder holder, ForecastingProjectHolder projectHolder) {
	this.unitHolder = holder;
	this._projectHolder = projectHolder;
	initTableModel();
	// Firing the change after rebuilding makes the table reread rows and column values.
	this.fireTableDataChanged();
}

/**
 * Swaps holders only; the row arrays keep the previous unit's data until initTableModel runs.
 */
void setUnitAndProjectHolderOnly(ForecastableUnitHolder unitholder, ForecastingProjectHolder projectHolder) {
	this.unitHolder = unitholder;
	this._projectHolder = projectHolder;
}

/**
 * After this getRowCount returns 0, while modelTypes, readonlyArr and diagsMap keep their last
 * contents.
 */
public void cleanup(){
	fittedModelListHolder =null;
	baselineFittedModelHolder = null;
	_projectHolder = null;
	unitHolder = null;
	modelNames = null;
	modelSelectionHolder = null;
}

/**
 * Stored for callers only; no table value here depends on this flag or on the back-equals flag.
 */
public boolean isHoldoutSpecified(){
	return isHoldoutSpecified;
}

public void setHoldoutSpecified(boolean isHoldoutSpecified){
	this.isHoldoutSpecified = isHoldoutSpecified;
}

public void setBackEqualSpecified(boolean isBack){
	isBackEquals = isBack;
}

public boolean isBackEqualSpecified(){
	return isBackEquals;
}



}
