package com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.impl;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.Template;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IStatModelTemplate;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.text.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Class StatModelTemplate.
 * 
 */
public abstract class StatModelTemplate extends Template implements
		IStatModelTemplate {
	/**
	 * Stays null until setFileDescriptions is called. It must be set before XMLStatModelTemplate
	 * writes or clones the template.
	 */
	protected IFileList files ;
	
	protected PropertyCategories categories;
	
    /**
     * Stays null until setType is called. The XML writer reads its selected item.
     */
    protected ChoiceList type = null;
	
	protected String tool = "";
	
	protected Boolean validate = new Boolean(false);

	protected String displayName = "";
	
	/**
	 * Keeps the value exactly as passed to setDisplayName. displayName may hold the localized
	 * text, and this key is what gets written to XML.
	 */
	private String displayNameRB = "";

	protected ChoiceList scoreCodeType = null;

	protected String modelMetaMacro = "";

	protected String function = "";
	
	//model types
	private static final String ANALYTICAL_MODEL = "AnalyticalModel";
	private static final String CLASSIFICATION_MODEL = "ClassificationModel";
	private static final String PREDICTION_MODEL = "PredictionModel";
	private static final String CLUSTERING_MODEL = "ClusteringModel";
	//scorecodetype
	private static final String SAS_PROGRAM = "SAS Program";
	private static final String DATA_STEP = "Data Step";
	/**
	 * Maps each model type name to the function string written to XML. Clustering maps to
	 * "segmentation". It is filled once by the static block.
	 */
	private static Map<String, String> functionMap = new HashMap<String, String>();
    static{
    	functionMap.put(ANALYTICAL_MODEL, "analytical");
    	functionMap.put(CLASSIFICATION_MODEL, "classification");
    	functionMap.put(PREDICTION_MODEL, "prediction");
    	functionMap.put(CLUSTERING_MODEL, "segmentation");
    }
    
    /**
     * Returns null for a non-String or unknown name. The label comes from RB.
     */
    private static DisplayDataItem createDisplayDataItemByModelName(Object name) {
        DisplayDataItem ddi = null;
        if (name != null && name instanceof String){
        	 if(((String)name).equals(ANALYTICAL_MODEL))ddi=new DisplayDataItem(ANALYTICAL_MODEL, RB.getString("TemplateEditor.sasmodeltemplate.type.analyticalmodel.txt"));
        	 else if(((String)name).equals(CLASSIFICATION_MODEL))ddi= new DisplayDataItem(CLASSIFICATION_MODEL,RB.getString("TemplateEditor.sasmodeltemplate.type.classificationmodel.txt"));
        	 else if(((String)name).equals(PREDICTION_MODEL))ddi= new DisplayDataItem(PREDICTION_MODEL,RB.getString("TemplateEditor.sasmodeltemplate.type.predictionmodel.txt"));
        	 else if(((String)name).equals(CLUSTERING_MODEL))ddi= new DisplayDataItem(CLUSTERING_MODEL, RB.getString("TemplateEditor.sasmodeltemplate.type.clusteringmodel.txt"));
        }
        return ddi;
    }
    /**
     * Returns null for a non-String or unknown score code name.
     */
    private static DisplayDataItem createDisplayDataItemByScoreCodeName(Object name) {
        DisplayDataItem ddi = null;
        if (name != null && name instanceof String){
	       	 if(((String)name).equals(SAS_PROGRAM))ddi=new DisplayDataItem(SAS_PROGRAM, RB.getString("TemplateEditor.sasmodeltemplate.scorecodetype.sasprogram.txt"));
	       	 else if(((String)name).equals(DATA_STEP))ddi= new DisplayDataItem(DATA_STEP,RB.getString("TemplateEditor.sasmodeltemplate.scorecodetype.datastep.txt"));
        }
        return ddi;
    }
	/**
	 * templateType is fixed to "ModelTemplate" and categories start empty. files stays null.
	 */
	public StatModelTemplate() {
		super();
		templateType = "ModelTemplate";
		categories = new PropertyCategories();
	}

	/**
	 * Creates the type list.
	 * 
	 * @param selectedItem
	 *            the selected item
	 * @return the choice list
	 */
	public static ChoiceList createTypeList(Object selectedItem) {
		// The four types are always listed in this order. selectedItem goes through the same
		// factory; an unknown name, or none, leaves the first type selected.
		ChoiceList cl = new ChoiceList();
		cl.addElement(createDisplayDataItemByModelName(ANALYTICAL_MODEL));
		cl.addElement(createDisplayDataItemByModelName(CLASSIFICATION_MODEL));
		cl.addElement(createDisplayDataItemByModelName(PREDICTION_MODEL));
		cl.addElement(createDisplayDataItemByModelName(CLUSTERING_MODEL));
		DisplayDataItem selected = createDisplayDataItemByModelName(selectedItem);
		if (selected != null) cl.setSelectedItem(selected);
		return cl;
	}
	
	public static ChoiceList createScoreCodeTypeList(Object selectedItem) {
		// Lists the program type then "Data Step". An unknown selectedItem, or none, leaves the first
		// selected.
		ChoiceList cl = new ChoiceList();
		cl.addElement(createDisplayDataItemByScoreCodeName(SAS_PROGRAM));
		cl.addElement(createDisplayDataItemByScoreCodeName(DATA_STEP));
		DisplayDataItem selected = createDisplayDataItemByScoreCodeName(selectedItem);
		if (selected != null) cl.setSelectedItem(selected);
		return cl;
	}
	
	/**
	 * @return the type
	 */
	public ChoiceList getType() {
		return type;
	}

	/**
	 * @param function
	 *            the type to set; the function is derived from its selected item
	 */
	public void setType(ChoiceList function){
		// function must not be null, and its selected item must be a DisplayDataItem with a String
		// name. The function field is derived from that name, e.g. "PredictionModel" gives
		// "prediction".
		this.type = function;
		setFunction(getFuncByType(((DisplayDataItem) function.getSelectedItem()).getName()));
	}

	/**
	 * @return the tool
	 */
	public String getTool() {
		return tool;
	}

	/**
	 * @param tool
	 *            the tool to set
	 */
	public void setTool(String tool) {
		this.tool = tool;
	}

	/**
	 * @return the validate
	 */
	public Boolean getValidate() {
		return validate;
	}

	/**
	 * @param validate
	 *            the validate to set
	 */
	public void setValidate(Boolean validate) {
		this.validate = validate;
	}
	
	/**
	 * @return the displayNameRB
	 */
	public String getDisplayNameRB() {
		return displayNameRB;
	}
	
	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName
	 *            the displayName to set both displayName and displayNameRB
	 */
	public void setDisplayName(String displayName) {
		// The comparison is exact, so a change only in letter case is applied to both
		// displayName and displayNameRB.
		if (this.displayName.equals(displayName))
			return;
		try {			
			// The argument is tried as a key in this bundle. If either the bundle or the key is
			// missing, the argument itself becomes the display name.
			ResourceBundle defaultRB =ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources");
			this.displayName = defaultRB.getString(displayName);
		} catch (MissingResourceException e) {
			this.displayName = displayName;
		}
		// Always set to the argument, whether or not a translation was found.
		displayNameRB=displayName;
	}

	/**
	 * @return the scoreCodeType
	 */
	public ChoiceList getScoreCodeType() {
		return scoreCodeType;
	}

	/**
	 * @param scoreCodeType
	 *            the scoreCodeType to set
	 */
	public void setScoreCodeType(ChoiceList scoreCodeType) {
		this.scoreCodeType = scoreCodeType;
	}

	/**
	 * @return the modelMetaMacro
	 */
	public String getModelMetaMacro() {
		return modelMetaMacro;
	}

	/**
	 * @param modelMetaMacro
	 *            the modelMetaMacro to set
	 */
	public void setModelMetaMacro(String modelMetaMacro) {
		this.modelMetaMacro = modelMetaMacro;
	}

	/**
	 * @return the function
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(String function) {
		this.function = function;
	}

	
	public IFileList getFileDescriptions() {
		return files;
	}

	
	public void setFileDescriptions(IFileList files) {
		this.files = files;
	}

	
	public PropertyCategories getPropertyCategories() {
		return categories;
	}

	/**
	 * @return the template name
	 */
	public String toString() {
		return getName();
	}


	/**
	 * Method : The hashCode method sums up the hashCodes for all object properties.
	 * @return int
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// modelMetaMacro, function and displayNameRB are left out here and in equals, so templates
		// differing only in those are equal.
		int result = super.hashCode();
		result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result + ((files == null) ? 0 : files.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result  + ((categories == null) ? 0 : categories.hashCode());
		result = prime * result  + ((scoreCodeType == null) ? 0 : scoreCodeType.hashCode());
		result = prime * result  + ((tool == null) ? 0 : tool.hashCode());
		result = prime * result + ((validate == null) ? 0 : validate.hashCode());
		return result;
	}

	/** 
	 * Method : The equals method.  Equality is determined by the value of each of the object's properties, 
	 * not based on reference.
	 * @param obj 
	 * @return boolean, true or false 
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Template's fields are compared first. The getClass check keeps different subclasses from
		// being equal.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		StatModelTemplate other = (StatModelTemplate) obj;
		if (displayName == null) {
			if (other.displayName != null) {
				return false;
			}
		} else if (!displayName.equals(other.displayName)){
			return false;
		}
		if (files == null) {
			if (other.files != null) {
				return false;
			}
		} else if (!files.equals(other.files)){
			return false;
		}
		if (type == null) {
			if (other.type != null) {
				return false;
			}
		} else if (!type.equals(other.type)){
			return false;
		}
		if (categories == null) {
			if (other.categories != null) {
				return false;
			}
		} else if (!categories.equals(other.categories)){
			return false;
		}
		if (scoreCodeType == null) {
			if (other.scoreCodeType != null) {
				return false;
			}
		} else if (!scoreCodeType.equals(other.scoreCodeType)){
			return false;
		}
		if (tool == null) {
			if (other.tool != null) {
				return false;
			}
		} else if (!tool.equals(other.tool)){
			return false;
		}
		if (validate == null) {
			if (other.validate != null) {
				return false;
			}
		} else if (!validate.equals(other.validate)){
			return false;
		}
		return true;
	}

	/**
	 * Gets the function by type.
	 * 
	 * @param func
	 *            the func
	 * @return the function by type
	 */
	public static String getFuncByType(String func){
		// Never returns null. A null or unknown type gives "", e.g. "ClusteringModel" gives
		// "segmentation".
		return functionMap.get(func)==null?"":functionMap.get(func);
	}
	
	/* 
	 * Method to check if any name violates any rule.
	 * Checks the template name, the file names and the property names for special characters.
	 */
	public String getNamevalidityInfo()
	{
		// Builds one formatted message per name that fails Util.checkSpecialCharacter, covering
		// the template, its files and its properties. It returns "" when every name passes.
		StringBuilder sb = new StringBuilder();
		String message;
		String aName;
		aName = getName();
		// checkSpecialCharacter returns true if any special character
		if (Util.checkSpecialCharacter(aName))
		{
			message = Message.format(TemplateText.TEMPLATEEDITOR_MODELTEMPLATE_FMT, aName);
			sb.append(message);
		}
		//check files
		IFileList filelist = getFileDescriptions();
		if(filelist!=null){
			List<IFileItem> files = filelist.getFiles();
			if(files!=null){
				Iterator<IFileItem> iter = files.iterator();
				while(iter.hasNext()){
					IFileItem file = iter.next();
					aName = file.getName();
					if (Util.checkSpecialCharacter(aName))
					{
						message = Message.format(TemplateText.TEMPLATEEDITOR_FILEITEM_FMT, aName);
						sb.append(message);
					}
				}
			}
		} 
		//check properties
		PropertyCategories propCategories = getPropertyCategories();
		// Null lists are skipped, so this can run before files are set.
		if(propCategories!=null){
			List<IPropertyCategory> categories = propCategories.getCategories();
			if(categories!=null){
				Iterator<IPropertyCategory> iter =categories.iterator(); 
				while(iter.hasNext()){
					IPropertyCategory category = iter.next();
					String type = category.getType();
					List<IProperty> properties = category.getProperties();
					if(properties!=null){
						Iterator<IProperty> iter2 =properties.iterator(); 
						while(iter2.hasNext()){
							IProperty property = iter2.next();
							aName = property.getName();
							if (Util.checkSpecialCharacter(aName))
							{
								// Only "System" and "User" categories get a message. Bad names in
								// any other category are checked but not reported. type.equals
								// needs a non-null type, which PropertyCategory guarantees.
								if(type.equals("System")){
									message = Message.format(TemplateText.TEMPLATEEDITOR_SYSTEMPROPERTY_FMT, aName);
									sb.append(message);	
								} else if(type.equals("User")){
									message = Message.format(TemplateText.TEMPLATEEDITOR_USERPROPERTY_FMT, aName);
									sb.append(message);
								}
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}
}
