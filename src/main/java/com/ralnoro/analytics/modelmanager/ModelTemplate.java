package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptorProvider;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An object represent <code>Model</code> template. It is defined in the model template xml file.
 *
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ModelTemplate implements Serializable, PropertyDescriptorProvider {
	
	static final long serialVersionUID = 1592372374026258151L;

	private String description;
	
	private String displayName;
	
	private String icon;

	private String name;

	private String javaClass;
	
	private String displayClass;

	private String type;

	private String function;
	
	private String tool;
	
	private String libRef;
	
	private String modelMetaMacro;
	
	// Stays "Data Step" unless the template supplies a scoreCodeType attribute of two or more
	// characters.
	private String scoreCodeType = "Data Step";
	
	private List allFiles = new ArrayList();

	private List docFiles = new ArrayList();

	private List trainFiles = new ArrayList();

	private List scoreCodeTypeList = new ArrayList();
	
	private ScoreCodeType defaultScoreCodeType;

	private PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[0];
	
	private PropertyDescriptor[] userPropertyDescriptors = new PropertyDescriptor[0];

	private Map propertyDescriptorsMap = new HashMap();

	private Map scoringFiles = new HashMap();
	
	private Map fileRefs = new HashMap();
	
	private boolean validate = false;

	private transient ResourceBundle resourceBundle;

	private String resourceName;

	/**
	 * Instantiate a new <code>ModelTemplate<code> from xml node.
	 * 
	 * @param xmlNode xml node of template
	 */
	public ModelTemplate(Node xmlNode) {
		NamedNodeMap attrs = xmlNode.getAttributes();
		this.name = XML.getAttribute(attrs, "name");
		this.javaClass = XML.getAttribute(attrs, "class");
		this.displayClass = XML.getAttribute(attrs, "displayClass");
		this.type = XML.getAttribute(attrs, "type");
		this.function = XML.getAttribute(attrs, "function");
		this.description = XML.getAttribute(attrs, "description");
		this.displayName = XML.getAttribute(attrs, "displayName");
		this.icon = XML.getAttribute(attrs, "icon");
		this.resourceName = XML.getAttribute(attrs, "resource");
		this.tool = XML.getAttribute(attrs, "tool");
		this.modelMetaMacro = XML.getAttribute(attrs, "modelMetaMacro");
		String scoreCodeTypeAttr = XML.getAttribute(attrs, "scoreCodeType");
		// A missing, empty or one-character attribute leaves the default in place.
		if (scoreCodeTypeAttr != null && scoreCodeTypeAttr.length() > 1) {
			this.scoreCodeType = scoreCodeTypeAttr;
		}
		
		String validateAttr = XML.getAttribute(attrs, "validate");
		// Only "Y", in any case, turns validation on. This must be set before the file lists and
		// properties are parsed, because each of those descriptors is built with the flag.
		if (validateAttr != null && validateAttr.equalsIgnoreCase("Y")){
			this.validate = true;
		}
		
		// Only the first FileList element is used. getElementsByTagName searches all descendants,
		// not just direct children.
		Element fileListElement = (Element) ((Element) xmlNode).getElementsByTagName("FileList").item(0);
		if (fileListElement != null){
			// parse libref
			this.libRef = XML.getAttribute(fileListElement.getAttributes(), "libRef");
			
			// parse documentation file list
			NodeList docNodes = fileListElement.getElementsByTagName("Documentation");
			if (docNodes != null && docNodes.getLength() > 0) {
				// Only the first Documentation element is read; any later ones are ignored.
				this.docFiles = buildFileList((Element) docNodes.item(0));
			}
			
			// parse training file list
			NodeList trainNodes = fileListElement.getElementsByTagName("Training");
			if (trainNodes != null && trainNodes.getLength() > 0) {
				this.trainFiles = buildFileList((Element) trainNodes.item(0));
			}
			
			// parse score code file list
			NodeList scoreCodeNodes = fileListElement.getElementsByTagName("ScoreCode");
			if (scoreCodeNodes != null && scoreCodeNodes.getLength() > 0) {
				ScoreCodeType codeType = null;
				ScoreCodeType defaultCodeType = null;
				int len = scoreCodeNodes.getLength();
				for (int i = 0; i < len; i++) {
					Element xmlElement = (Element) scoreCodeNodes.item(i);
					if (xmlElement != null) {
						codeType = new ScoreCodeType(xmlElement);
						// A single ScoreCode is always the default, even if it is not marked. If
						// several are marked, the last one wins. If there are several and none is
						// marked, the default stays null.
						if (codeType.isDefaultType() || len == 1){
							defaultCodeType = codeType;
						}
						scoreCodeTypeList.add(codeType);
						List scoringFileList = buildFileList(xmlElement);
						// Each type gets its own list of new FileDescriptor objects built from its
						// nested File elements.
						scoringFiles.put(codeType, scoringFileList);
					}
				}
				defaultScoreCodeType = defaultCodeType;
			}
			// parse files from FileList directly
			if (fileListElement.getElementsByTagName("File").getLength() > 0){
				// The tag search reaches File elements nested under Documentation, Training and
				// ScoreCode too. So this list holds every file, as instances separate from those
				// in docFiles, trainFiles and scoringFiles.
				allFiles = buildFileList(fileListElement);				
			}
			
			// build the map of fileref
			Iterator allFileIter = allFiles.iterator();
			while (allFileIter.hasNext()){
				FileDescriptor tmp = (FileDescriptor) allFileIter.next();
				String ref = tmp.getFileref();
				// Files without a fileref are left out of the map. If two files share a fileref,
				// the later file's name wins.
				if (ref == null){
					continue;
				}
				String name = tmp.getName();
				fileRefs.put(ref, name);				
			}
		}
		
		
		// build property descriptor list
		NodeList propertiesNodes;
		Node propertiesNode;
		PropertyDescriptor pd;
		NodeList propertyNodes;
		List userPropertyList = new ArrayList();
		List allPropertyList = new ArrayList();
		int i, j, len, leni;
		Element propertiesElem = (Element) xmlNode;
		// Properties groups are found at any depth. The loop reuses propertiesElem, which is safe
		// only because the NodeList was taken first.
		propertiesNodes = propertiesElem.getElementsByTagName("Properties");
		len = propertiesNodes.getLength();
		for (i = 0; i < len; i++) {
			propertiesNode = propertiesNodes.item(i);
			NamedNodeMap attr = propertiesNode.getAttributes();
			String typeStr = XML.getAttribute(attr, "type");
			boolean isBuiltInProperty = false;
			// Properties in a "system" group are marked built-in and left out of the user list.
			if (typeStr != null && "system".equalsIgnoreCase(typeStr)) {
				isBuiltInProperty = true;
			}
			String resStr = XML.getAttribute(attr, "resource");
			propertiesElem = (Element) propertiesNode;
			propertyNodes = propertiesElem.getElementsByTagName("Property");
			leni = propertyNodes.getLength();
			for (j = 0; j < leni; j++) {
				pd = new PropertyDescriptor(propertyNodes.item(j), isValidate());
				pd.setSystemFlag(isBuiltInProperty);
				// The resource is chosen in order: the property's own, then the group's if it is
				// non-empty, then the template's.
				if (pd.getResourceName() == null) {
					pd.setResourceName(resStr != null && !"".equals(resStr) ? resStr : this.resourceName);
				}
				// A later property with the same name replaces the earlier one in the map, but
				// both stay in the arrays.
				propertyDescriptorsMap.put(pd.getName(), pd);
				allPropertyList.add(pd);
				if (!isBuiltInProperty) {
					userPropertyList.add(pd);
				}
			}
		}
		
		// The arrays are fixed here; the getters hand out copies of them.
		this.userPropertyDescriptors = (PropertyDescriptor[]) userPropertyList.toArray(new PropertyDescriptor[0]);
		this.propertyDescriptors = (PropertyDescriptor[]) allPropertyList.toArray(new PropertyDescriptor[0]);
	}

	/**
	 * Create a new component.
	 * 
	 * @param xml the input xml
	 * @return a newly created componet
	 */
	public static ModelTemplate makeComponent(String xml) {
		try {
			NodeList templateNodes;
			Document doc = XML.parse(xml);
			templateNodes = doc.getElementsByTagName("ModelTemplate");
			// Zero or several ModelTemplate elements are rejected, as is unparsable xml. Both end
			// in IllegalArgumentException.
			if (templateNodes.getLength() != 1) {
				throw new IllegalArgumentException("xml should contain exactly one ModelTemplate definition");
			}

			Node node = templateNodes.item(0);
			return new ModelTemplate(node);
		} catch (XMLParseException e) {
			throw new IllegalArgumentException("invalid ModelTemplate xml");
		}
	}
	
	/**
	 * Retrieve <code>PropertyDescriptor<code> from its name.
	 * 
	 * @param key property name
	 * @return <code>PropertyDescriptor<code> object
	 */
	public PropertyDescriptor getPropertyDescriptor(String key){
		// Returns null for an unknown name.
		if(this.propertyDescriptorsMap.containsKey(key)){
			return (PropertyDescriptor)this.propertyDescriptorsMap.get(key);
		}
		return null;
	}	

	/**
	 * String representation of the object.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.name;
	}
	
	/**
	 * Apply resource specified in xml to the object.
	 */
	public void applyResource() {
		try {
			// A null or unknown resourceName leaves the template bundle unset and the remaining
			// steps still run. Any other failure is swallowed; steps already done stay applied
			// and the rest are skipped.
			try {
				resourceBundle = ResourceBundle.getBundle(this.resourceName);
			} catch (Exception e) {
				resourceBundle = null;
			}
			// The current value is used as the lookup key. If no bundle has it, the value is kept
			// as it is.
			this.displayName = getString(this.displayName);
			this.description = getString(this.description);

			int len = this.propertyDescriptors.length;
			for(int i = 0; i < len; i++) {
				this.propertyDescriptors[i].applyResource();
			}
			//apply resource for files
			Iterator fileIter = this.allFiles.iterator();
			FileDescriptor file = null;
			while (fileIter.hasNext()){
				file = (FileDescriptor) fileIter.next();
				file.applyResource();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Get all files list related with the object.
	 * 
	 * @return files list
	 */
	public List getAllFileList() {
		// Returns the live list, not a copy.
		return this.allFiles;
	}

	/**
	 * Get description of the object.
	 * 
	 * @return description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Get display class defined for the object.
	 * 
	 * @return display class
	 */
	public String getDisplayClass() {
		return this.displayClass;
	}

	/**
	 * Get display name.
	 * 
	 * @return display name
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Get icon defined for the object.
	 * 
	 * @return icon
	 */
	public String getIcon() {
		return this.icon;
	}

	/**
	 * Get java class defined for related with the object.
	 * 
	 * @return java class
	 */
	public String getJavaClass() {
		return this.javaClass;
	}

	/**
	 * Get model function defined in the object.
	 * 
	 * @return model function
	 */
	public String getModelFunction() {
		return this.function;
	}

	/**
	 * Get model type defined in the object.
	 * 
	 * @return model type
	 */
	public String getModelType() {
		return this.type;
	}

	/**
	 * Get name of the object.
	 * 
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Get property descriptions defined in the object.
	 * 
	 * @return property descriptions
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Only the array is copied; the descriptors in it are shared.
		PropertyDescriptor[] result = new PropertyDescriptor[this.propertyDescriptors.length];
		System.arraycopy(this.propertyDescriptors, 0, result, 0, this.propertyDescriptors.length);
		return result;
	}
	
	/**
	 * Retrieve user defined properties.
	 * 
	 * @return property descriptor array
	 */
	public PropertyDescriptor[] getUserPropertyDescriptors(){
		PropertyDescriptor[] result = new PropertyDescriptor[this.userPropertyDescriptors.length];
		System.arraycopy(this.userPropertyDescriptors, 0, result, 0, this.userPropertyDescriptors.length);		
		return result;
	}

	/**
	 * Property descriptions in the format of map defined for the object.
	 * 
	 * @return property descriptions map
	 */
	public Map getPropertyDescriptorsMap() {
		// Returns the live map; changes to it affect getPropertyDescriptor.
		return this.propertyDescriptorsMap;
	}

	/**
	 * Take name of resource bundle associated with the object.
	 * 
	 * @return resource bundle name
	 */
	public String getResourceName() {
		return this.resourceName;
	}

	/**
	 * Scoring files defined for the object.
	 * 
	 * @return scoring files
	 */
	public Map getScoringFiles() {
		return this.scoringFiles;
	}

	/**
	 * Get product defined in the object.
	 * 
	 * @return product
	 */
	public String getTool() {
		return this.tool;
	}
	
	/**
	 * Get model metadata macro.
	 * @return modelMetaMacro macro
	 */
	public String getModelMetaMacro(){
		return this.modelMetaMacro;
	}
	
	/**
	 * Retrieve validate flag.
	 * 
	 * @return boolean value of validate flag
	 */
	public boolean isValidate(){
		return this.validate;
	}
	
	
	/**
	 * Retrieve lib ref
	 * 
	 * @return libref
	 */
	public String getLibRef(){
		return this.libRef;
	}
	
	/**
	 * Retrieve fileref list
	 * 
	 * @return Map of fileRefs
	 */
	public Map getFileRefs(){
		return this.fileRefs;
	}

	// Lookup order is the template bundle, then the package Resources bundle, then the key itself.
	// A null key ends up returned as null.
	private String getString(String key) {
		try {
			return this.resourceBundle.getString(key);
		} catch (Throwable e) {
		}

		try {
			return ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources").getString(key);
		} catch (Throwable e) {
		}

		return key;
	}

	private List buildFileList(Element element) {
		NodeList nodes = element.getElementsByTagName("File");
		List fileList = new ArrayList();
		int len = nodes.getLength();
		for (int i = 0; i < len; i++) {
			// Every file inherits the template's resource name and validate flag.
			fileList.add(new FileDescriptor((Element) nodes.item(i), this.resourceName, this.isValidate()));
		}
		return fileList;
	}

	public String getScoreCodeType(){
		return this.scoreCodeType;
	}
	
	

}
