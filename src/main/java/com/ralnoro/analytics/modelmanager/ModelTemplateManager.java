package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.eminer.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A model template manager. It indexes a list of model templates by name, function and tool.
 *
 */
public class ModelTemplateManager implements Serializable {

	private static final long serialVersionUID = 1L;

	public static String ENTERPRISE_MINER = "EnterpriseMiner";

	private List allTemplates = new ArrayList();

	private List nonEmTemplates = new ArrayList();

	private Map nameMap = new HashMap();

	private Map functionMap = new HashMap();

	private Map toolMap = new HashMap();

	private Map funcNames = new HashMap();

	private Map modelTypes = new HashMap();
	
	private Set functions = new HashSet();

	/**
	 * Maps a key of "emspk" or "emnospk" plus the lowercased mining function to a template name.
	 * For example, "emspknone" maps to "emspkmodel".
	 */
	private static Map emTemplates = new HashMap();

	private final static String DEFAULT_TEMPLATE = "analyticalmodel";

	static {
		emTemplates.put("emspkprediction", "emspkprediction");
		emTemplates.put("emnospkprediction", "emnospkprediction");
		emTemplates.put("emspkclassification", "emspkclassification");
		emTemplates.put("emnospkclassification", "emnospkclassification");
		emTemplates.put("emspkcluster", "emspkcluster");
		emTemplates.put("emnospkcluster", "emnospkcluster");
		emTemplates.put("emspknone", "emspkmodel");
		emTemplates.put("emnospknone", "emnospkmodel");
	}

	/**
	 * The one template manager of the server, filled by initialModelTemplateManager.
	 */
	private static ModelTemplateManager instance;

	/**
	 * Returns the server's template manager; it holds no templates until initialModelTemplateManager fills it.
	 * 
	 * @return the template manager
	 */
	public static synchronized ModelTemplateManager getInstance() {
		if (instance == null) {
			instance = new ModelTemplateManager(null);
		}
		return instance;
	}

	/**
	 * Fills this manager with the given model templates, replacing those it held.
	 * 
	 * @param modelTemplates a list of model templates
	 * @param factory the factory that created the templates
	 */
	public synchronized void initialModelTemplateManager(List modelTemplates, ModelTemplateFactory factory) {
		ModelTemplateManager m = new ModelTemplateManager(modelTemplates);
		allTemplates = m.allTemplates;
		nonEmTemplates = m.nonEmTemplates;
		nameMap = m.nameMap;
		functionMap = m.functionMap;
		toolMap = m.toolMap;
		funcNames = m.funcNames;
		modelTypes = m.modelTypes;
		functions = m.functions;
	}

	/**
	 * Construct a new ModelTemplateManager.
	 * 
	 * @param modelTemplates a list of model templates
	 */
	public ModelTemplateManager(List modelTemplates) {
		// With a null list every index stays empty and no lookups match.
		if (modelTemplates == null) {
			return;
		}

		// The caller's list is kept as is, not copied.
		allTemplates = modelTemplates;
		Iterator iter = allTemplates.iterator();
		while (iter.hasNext()) {
			ModelTemplate curModel = (ModelTemplate) iter.next();
			// Names are indexed lowercased. Two templates with the same name keep only the later
			// one, and a null name throws NullPointerException.
			String name = curModel.getName().toLowerCase();
			// This set keeps the function's original case, null included, while funcNames holds
			// the lowercased form.
			this.functions.add(curModel.getModelFunction());
			String function = curModel.getModelFunction() != null ? curModel.getModelFunction().toLowerCase() : null;
			String tool = curModel.getTool() != null ? curModel.getTool().toLowerCase() : null;
			String modelType = curModel.getModelType();
			nameMap.put(name, curModel);
			// The HashMap serves as a set. A null function or type becomes a null key.
			funcNames.put(function, null);
			modelTypes.put(modelType, null);

			if (tool != null && tool.length() > 0) {
				// Tool keys are lowercased, and getModelToolTemplates lowercases the tool it is
				// given before the lookup.
				List tempList = (List) toolMap.get(tool);
				if (tempList != null) {
					tempList.add(curModel);
				} else {
					tempList = new ArrayList();
					tempList.add(curModel);
				}
				toolMap.put(tool, tempList);
			}

			// EnterpriseMiner templates are still indexed by name and tool, but are kept out of
			// nonEmTemplates and functionMap.
			if (tool != null && tool.equalsIgnoreCase("EnterpriseMiner")) {
				continue;
			}
			this.nonEmTemplates.add(curModel);

			if (function != null && function.length() > 0) {
				List tempList = (List) functionMap.get(function);
				if (tempList != null) {
					tempList.add(curModel);
				} else {
					tempList = new ArrayList();
					tempList.add(curModel);
				}
				functionMap.put(function, tempList);
			}
		}
	}

	/**
	 * Get list of model function names in string format.
	 * 
	 * @return list of model functions
	 */
	public List getModelFunctionNames() {
		List result = new ArrayList();
		result.addAll(this.funcNames.keySet());
		// "any" is always appended, even if a template already declares it.
		result.add("any");
		return result;
	}

	/**
	 * Get list of model types.
	 * 
	 * @return list of model types. In string format.
	 */
	public List getModelTypes() {
		List result = new ArrayList();
		result.addAll(this.modelTypes.keySet());
		return result;
	}

	/**
	 * Get model template according to model function.
	 * 
	 * @param modelFunction model function
	 * @return a list of model templates with defined model function
	 */
	public List getModelFunctionTemplates(String modelFunction) {
		List result = null;
		// A null, empty or "any" function returns the live list of all non-EnterpriseMiner
		// templates.
		if (modelFunction == null || modelFunction.length() < 1 || "any".equalsIgnoreCase(modelFunction)) {
			return nonEmTemplates;
		}
		result = (List) functionMap.get(modelFunction.toLowerCase());
		if (result == null) {
			result = new ArrayList();
		}
		if (result.size() < 1) {
			// An unknown function gets a new list holding the default template. If no
			// "analyticalmodel" template exists, that list holds null.
			result.add(getDefaultTemplate());
		}
		return result;
	}

	/**
	 * Get model template according to the product.
	 * 
	 * @param tool model product
	 * @return a list of model templates with the product specified
	 */
	public List getModelToolTemplates(String tool) {
		// Returns null for an unknown tool.
		return tool == null ? null : (List) toolMap.get(tool.toLowerCase());
	}

	/**
	 * Get all defined model templates.
	 * 
	 * @return a list of model templates
	 */
	public List getModelTemplates() {
		return this.allTemplates;
	}

	/**
	 * Get defined model template according to name.
	 * 
	 * @param modelName name of the model
	 * @return <code>ModelTemplate</code> matching the name
	 */
	public ModelTemplate getModelTemplate(String modelName) {
		// A null modelName throws NullPointerException.
		return (ModelTemplate) nameMap.get(modelName.toLowerCase());
	}

	/**
	 * Apply resorce to all model templates.
	 */
	public void applyResources() {
		Iterator iter = this.allTemplates.iterator();
		while (iter.hasNext()) {
			((ModelTemplate) iter.next()).applyResource();
		}
	}

	/**
	 * Get specific <code>ModelTemplate</code> for model created in Enterprise Miner.
	 * 
	 * @param miningResults MiningResults object of the model
	 * @return a <code>ModelTemplate</code> associated with the Enterprise Miner model
	 */
	public ModelTemplate getEMModeTemplate(MiningResults miningResults) {
		ModelTemplate result = null;
		Target[] t = miningResults.getTarget();
		String miningFunction = miningResults.getMiningFunction();
		if (miningFunction != null) {
			/* If there is a target and the first target is not at interval level,
			 * treat the model as a classification model.
			 */
			if (t != null && t.length > 0) {
				// Only the first target decides the level.
				String targetlevel = t[0].getLevel();
				if (targetlevel != null && !targetlevel.equalsIgnoreCase("interval")) {
					// Any level other than interval overrides the reported function.
					miningFunction = "classification";
				}
			}
			miningFunction = miningFunction.toLowerCase();
		}
		String templateKey;
		if (miningResults.hasSpk()) {
			// A null function gives keys such as "emspknull", which match nothing. The lookup then
			// falls back to the generic model template below.
			templateKey = "emspk" + miningFunction;
		} else {
			templateKey = "emnospk" + miningFunction;
		}

		String templateName = (String) emTemplates.get(templateKey);
		if(templateName != null && templateName.length() > 0){
			result = this.getModelTemplate((String) emTemplates.get(templateKey));			
		}

		if (result != null) {
			return result;
		}

		if (miningResults.hasSpk()) {
			result = this.getModelTemplate("emspkmodel");
		} else {
			result = this.getModelTemplate("emnospkmodel");
		}

		return result;
	}
	
	/**
	 * Get the basic model template.
	 * 
	 * @return the default model templtae
	 */
	public ModelTemplate getDefaultTemplate(){
		// The lowercase constant matches the lowercased keys in nameMap.
		return this.getModelTemplate(DEFAULT_TEMPLATE);
	}
	
	/**
	 * Get all defined model functions after removing duplicates.
	 * 
	 * @return model function list
	 */
	public List getFunctions(){
		return new ArrayList(this.functions);
	}
}
