package com.ralnoro.analytics.crm.variables;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternCMP;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBGlobalVariableConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ValueTypeVarInfoDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Has only static methods and no fields, so calls share no state beyond the objects passed in.
 */
public class VarHelper {
	
	/**
	 * Converts a mixed list into tree entries under parent. IBVariableDO, IdentifierDO and
	 * IBGlobalVariableConciseInfoDO become VarInfoDO leaves, ProcessDO becomes a sub-folder, and
	 * any other element type is skipped silently. A null list gives an empty list, not null.
	 */
	public static List convert(DataPatternDO parent, List objects, String source, String sourceName, boolean sortVariables) throws ApplicationException {
		List outList = new ArrayList();
		if (objects != null) {
			try {
				Iterator it = objects.iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj instanceof IBVariableDO) {
						outList.add(convert(parent, (IBVariableDO) obj, source, sourceName));
					} else if (obj instanceof ProcessDO) {
						// A process folder holds only the process's IBVariableDO outputs, so a
						// process with none of them is dropped rather than shown as an empty
						// folder.
						DataPatternDO dpFolder = convert(parent, (ProcessDO) obj);
						List children = dpFolder.getChildren() ; 
						if(children != null && children.size()>0)
							outList.add(dpFolder);
					} else if (obj instanceof IdentifierDO) {
						outList.add(convert(parent, (IdentifierDO) obj));
					} else if (obj instanceof IBGlobalVariableConciseInfoDO) {
						outList.add(convertIBGlobalVariableConciseInfoDO(parent, (IBGlobalVariableConciseInfoDO) obj, source, sourceName));
					}
				}
			} catch (Exception e) {
				// Any runtime failure during conversion reaches the caller wrapped in an
				// ApplicationException, including the IllegalStateException thrown for an unknown
				// type code.
				throw new ApplicationException(e);
			}
			
			// Sorting runs after the whole list is built, so process folders and plain variables
			// are ordered together by DataPatternCMP.
			if(sortVariables) {
				DataPatternCMP.sortDataPatterns(outList);
			}
		}
		return outList;
	}
	
	/**
	 * Builds one folder for each IBNode key of ibVars, named and described after the node, and
	 * converts that node's IBVariableDO list into leaves. Each leaf also records the node's id and
	 * type, plus the process name for process nodes. Keys must be IBNode and values must be lists
	 * of IBVariableDO, or the casts fail.
	 */
	public static List convertIntoSubFolders(DataPatternDO parent, Map ibVars, String source, boolean sortVariables) throws
	ApplicationException {
		List outList = new ArrayList();
		String dpFolderName;		// node name
		if(ibVars != null) {
			Iterator iter = ibVars.keySet().iterator();
			while (iter.hasNext()) {
				IBNode ibNode = (IBNode)iter.next();
				dpFolderName = ibNode.getName();
				DataPatternDO nodeFolder = new DataPatternDO(dpFolderName);
				nodeFolder.setName(dpFolderName);
				nodeFolder.setDescription(dpFolderName);
				nodeFolder.setParent(parent);
				List varInfoDOList = null;
				List ibVariableDOList = (List) ibVars.get(ibNode);
				if (ibVariableDOList != null) {
						// put each var info DO into the node's folder
						for (Iterator varIter = ibVariableDOList.iterator(); varIter.hasNext();) {
							IBVariableDO ibVar = (IBVariableDO) varIter.next();
							// The list is created only when the first variable arrives, so a node
							// whose list is null or empty leaves varInfoDOList null and gets no
							// folder below.
							if(varInfoDOList == null)
								varInfoDOList = new ArrayList();
							String processName = null;
							// Only node types 58 and 100 are read as ProcessNodeDataDO. For them
							// the process name goes into the variable id with no dot before the
							// variable name: folder "Node1", process "Score" and variable "result"
							// give "Node1.Scoreresult".
							if(ibNode.getNodeType() == 58 || ibNode.getNodeType() == 100) {
								ProcessNodeDataDO nodeData = (ProcessNodeDataDO)ibNode.getNodeDataDO();
								if(nodeData != null) {
									ProcessDO process = nodeData.getProcess();
									if(process != null) {
										processName = process.getName();
									}
								}
							}
							// external id from IBNode
							String sourceNodeId = ibNode.getNodeID();
							// type from IBNode
							int sourceNodeType = ibNode.getType();
							// The node folder, not the outer parent, becomes the variable's data
							// pattern, so the id prefix is the node name.
							varInfoDOList.add(convert(nodeFolder, ibVar, source, dpFolderName, sourceNodeId,
								sourceNodeType, processName));										
						}
				}
				if(sortVariables) {
					DataPatternCMP.sortDataPatterns(varInfoDOList);
				}
				nodeFolder.setChildren(varInfoDOList);
				// A node folder is added to the output only when it holds at least one variable.
				if(varInfoDOList != null && varInfoDOList.size() > 0)
					outList.add(nodeFolder);
			}
		}	
		// The folders themselves are sorted here, after each folder's own variables were sorted
		// above.
		if(sortVariables) {
			DataPatternCMP.sortDataPatterns(outList);
		}
		return outList;	
	}
	
	/**
	 * Flattens a map of variable lists into one list under a shared parent. Each key's toString()
	 * becomes the sourceName of its variables. The per-key results are concatenated and, when
	 * requested, sorted again as a whole. A null map gives an empty list.
	 */
	public static List convert(DataPatternDO parent, Map ibVars, String source, boolean sortVariables) throws ApplicationException {
		List outList = new ArrayList();
		if (ibVars != null) {
			Iterator iter = ibVars.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				// The key is used only as text, so any key type works. For example, a key whose
				// toString() is "Start" gives each of its variables the sourceName "Start".
				String sourceName = key.toString();
				List ibVariableDOList = (List) ibVars.get(key);
				// Each inner call sorts only its own part; the final sort below is what orders
				// entries across keys.
				outList.addAll(convert(parent, ibVariableDOList, source, sourceName, sortVariables));
			}
			if(sortVariables) {
				DataPatternCMP.sortDataPatterns(outList);
			}
		}
		return outList;
	}
	
	/**
	 * Builds one top-level folder per map key, named and described by key.toString(). Each key's
	 * list is converted unsorted under its folder, with the folder name as sourceName. Unlike the
	 * other map overloads this one does not check ibVars for null, so callers must pass a map.
	 * Keys whose lists yield no entries are left out.
	 */
	public static List convert(Map ibVars, String source) throws ApplicationException {
		List outList = new ArrayList();
		Iterator iter = ibVars.keySet().iterator();
		while (iter.hasNext()) {
			Object key = iter.next();
			String dpFolderName = key.toString();
			DataPatternDO parent = new DataPatternDO(dpFolderName);
			parent.setName(dpFolderName);
			parent.setDescription(dpFolderName);
			List ibVariableDOList = (List) ibVars.get(key);
			List children = convert(parent, ibVariableDOList, source, parent.getName(),false);
			parent.setChildren(children);
			if (children != null && children.size() > 0) {
				outList.add(parent);
			}
		}
		return outList;
	}
	
	/**
	 * Converts one flow variable using the parent's name as the id prefix and links the result to
	 * parent. No node id, node type or process name is recorded.
	 */
	private static VarInfoDO convert(DataPatternDO parent, IBVariableDO ibVarDO, String source, String sourceName) {
		VarInfoDO varDO = convert(parent.getName(), ibVarDO, source, sourceName,null);
		varDO.setDataPattern(parent);
		return varDO;
	}
	
	/**
	 * Like the overload above, but also stores the originating node id and node type. A non-null
	 * processName is inserted between the folder name and the variable name in the id.
	 */
	private static VarInfoDO convert(DataPatternDO parent, IBVariableDO ibVarDO, String source, String sourceName, String sourceNodeId, int sourceNodeType, String processName) {
		VarInfoDO varDO = convert(parent.getName(), ibVarDO, source, sourceName,processName);
		varDO.setSourceNodeId(sourceNodeId);
		varDO.setSourceNodeType(sourceNodeType);
		varDO.setDataPattern(parent);
		return varDO;
	}
	
	/**
	 * Makes a folder named and described after the process and fills it with the process's output
	 * variables. Each output gets source "Process" and the process name as sourceName. The output
	 * list must not be null; elements that are not IBVariableDO are skipped.
	 */
	private static DataPatternDO convert(DataPatternDO parent, ProcessDO procDO) {
		DataPatternDO dpDO = new DataPatternDO(procDO.getName());
		dpDO.setName(procDO.getName());
		dpDO.setDescription(procDO.getDescription());
		dpDO.setParent(parent);
		List varDOList = new ArrayList();
		// The children list is attached before it is filled, so the variables added below appear
		// in the folder.
		dpDO.setChildren(varDOList);
		List ibVars = procDO.getOutputVariableList();
		Iterator it = ibVars.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof IBVariableDO) {
				IBVariableDO ibVar = (IBVariableDO) obj;
				varDOList.add(convert(dpDO, ibVar, "Process", procDO.getName()));
			}
		}
		return dpDO;
	}
	
	/**
	 * Converts flow variables to VarInfoDO under a folder name without linking them to any
	 * DataPatternDO. A null list returns null rather than an empty list. Array variables are left
	 * out unless includeArrays is true, and every element must be an IBVariableDO.
	 */
	public static List convert(String folderName, List ibVariables, String source, String sourceName, boolean includeArrays)
	{
		List varInfoDOs = null;
		
		if(ibVariables != null)
		{
			varInfoDOs = new ArrayList();
			Iterator iter = ibVariables.iterator();
			while(iter.hasNext())
			{
				IBVariableDO ibVar = (IBVariableDO)iter.next();
				if(ibVar.isArray() && !includeArrays)
					continue;
				varInfoDOs.add(convert(folderName, ibVar, source, sourceName, null));
			}
		}
		return varInfoDOs;
	}

	/**
	 * Converts the other way: wraps each VarInfoDO in a new IBVariableDO and gives all of them the
	 * same required flag. A null input returns null.
	 */
	public static List convert(List varInfoDOs, boolean required)
	{
		List ibVars = null;
		
		if(varInfoDOs != null)
		{
			ibVars = new ArrayList();
			Iterator iter = varInfoDOs.iterator();
			while(iter.hasNext())
			{
				VarInfoDO varInfo = (VarInfoDO)iter.next();
				IBVariableDO ibVariableDO = new IBVariableDO(varInfo);
				ibVariableDO.setRequired(required);
				ibVars.add(ibVariableDO);
			}
		}
		return ibVars;
	}
	
	/**
	 * Core conversion of one flow variable. The id is folderName + "." + name, or folderName + "."
	 * + processName + name when a process name is given. The switch reads the type code: 0 gives
	 * Integer, 1 Char, 2 Boolean, 3 Double and 4 Date. Codes 5, 6, 9, 7 and 8 set the array flag
	 * and fall into those same cases, 10 gives Data Grid, and any other code throws
	 * IllegalStateException.
	 */
	public static VarInfoDO convert(String folderName, IBVariableDO ibVarDO, String source, String sourceName,String processName) {
		VarInfoDO varDO = null;
		if(processName == null)
		    varDO = new VarInfoDO(folderName + "." + ibVarDO.getName());
		else{
			varDO = new VarInfoDO(folderName + "." + processName + ibVarDO.getName());
		}
		// These defaults hold for every type except Boolean, which changes them to "Values" and
		// false.
		String metadata = "None";
		boolean noMetadata = true;
		varDO.setName(ibVarDO.getName());
		varDO.setPhysicalName(ibVarDO.getPhysicalName());
		varDO.setDescription(ibVarDO.getDescription());
		switch (ibVarDO.getType()) {
		// Array codes only set the flag and fall through, so code 7, for example, ends as Numeric,
		// Double, Interval with the array flag set.
		case 5:
			varDO.setArray(true);
			// fall through
		case 0:
			varDO.setSubType("Integer");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 6:
			varDO.setArray(true);
			// fall through
		case 1:
			varDO.setType("Char");
			varDO.setLevel("Nominal");
			break;
		case 9:
			varDO.setArray(true);
			// fall through
		case 2:
			varDO.setType("Numeric");
			varDO.setSubType("Boolean");
			varDO.setLevel("Binary");
			metadata = "Values";
			noMetadata = false;
			break;
		case 7:
			varDO.setArray(true);
			// fall through
		case 3:
			varDO.setSubType("Double");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 8:
			varDO.setArray(true);
			// fall through
		case 4:
			varDO.setSubType("Date");
			varDO.setType("Date");
			varDO.setLevel("Interval");
			break;
		// Data Grid sets neither a subtype nor the array flag.
		case 10:
			varDO.setType("Data Grid");
			varDO.setLevel("None");
			break;
		default:
			throw new java.lang.IllegalStateException("Unsupported variable type converting from IBVariableDO to VarInfoDO: " + ibVarDO.getType());
		}				
		varDO.setMetadata(metadata);
		varDO.setNoMetadata(noMetadata);
		// add the identifier
		IdentifierDO identifier = ibVarDO.getIdentifier();
		varDO.setIdentifier(identifier);
		varDO.setSource(source);
		varDO.setSourceName(sourceName);
		// Arrays always allow multiple values; scalars keep whatever the new VarInfoDO starts
		// with.
		if (varDO.isArray()) {
			varDO.setAllowMultipleValues(true);
		}
		setRules(varDO);
		// source must not be null here. Only variables whose source is "Global" copy their current
		// value into the VarInfoDO.
		if (source.equals("Global")) {
			varDO.setSourceValue(ibVarDO.getValue());
		}
		// The required flag is copied from the flow variable.
		varDO.setRequired(ibVarDO.isRequired ());
		return varDO;
	}
	
	/**
	 * Converts a flow identifier into a leaf of parent, with source "Identifier" and the
	 * identifier name as both name and sourceName. It uses the same type-code switch as the
	 * flow-variable conversion, except that Boolean identifiers keep metadata "None" and
	 * noMetadata true, like every other type.
	 */
	public static VarInfoDO convert(DataPatternDO parent, IdentifierDO identifierDO) {
		VarInfoDO varDO = new VarInfoDO(parent.getName() + "." + identifierDO.getName());
		varDO.setName(identifierDO.getName());
		varDO.setSource("Identifier");
		varDO.setSourceName(identifierDO.getName());
		varDO.setDescription(identifierDO.getDescription());
		varDO.setDataPattern(parent);
		// The array flag is reset to false first, so only the array type codes below can turn it
		// on.
		varDO.setArray(false);
		
		switch (identifierDO.getType()) {
		case 5:
			varDO.setArray(true);
			// fall through
		case 0:
			varDO.setSubType("Integer");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 6:
			varDO.setArray(true);
			// fall through
		case 1:
			varDO.setType("Char");
			varDO.setLevel("Nominal");
			break;
		case 9:
			varDO.setArray(true);
			// fall through
		case 2:
			varDO.setSubType("Boolean");
			varDO.setType("Numeric");
			varDO.setLevel("Binary");
			break;
		case 7:
			varDO.setArray(true);
			// fall through
		case 3:
			varDO.setSubType("Double");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 8:
			varDO.setArray(true);
			// fall through
		case 4:
			varDO.setSubType("Date");
			varDO.setType("Date");
			varDO.setLevel("Interval");
			break;
		case 10:
			varDO.setType("Data Grid");
			varDO.setLevel("None");
			break;
		default:
			throw new java.lang.IllegalStateException("Unsupported variable type converting from IBVariableDO to VarInfoDO");
		}
		
		if (varDO.isArray()) {
			varDO.setAllowMultipleValues(true);
		}
		
		varDO.setMetadata("None");
		varDO.setNoMetadata(true);
		
		setRules(varDO);
		
		return varDO;
	}
	
	/**
	 * Builds folder trees from a map whose keys are folders and whose values are lists of
	 * FieldInfoDO, FieldInfoTagDO or nested maps; nested maps recurse with the new folder as
	 * parent. A folder is created only when its list is non-empty. When no folder qualifies the
	 * method returns null, not an empty list. The sid is used only for TreatmentDO keys and is
	 * passed on to recursive calls.
	 */
	public static List convert(SID sid, Map folders, DataPatternDO parent, String source, boolean doLocalization) throws ApplicationException {
		List dataPatterns = null;
		Iterator iter = folders.keySet().iterator();
		while (iter.hasNext()) {
			Object dpFolder = iter.next();
			String dpFolderUniqueId = dpFolder.toString();
			String dpFolderName = dpFolder.toString();
			// A treatment key gets an id of its id and copy number, so id 42 with copy 3 gives
			// "42_3" and each copy gets its own folder. The shown name comes from the business
			// context: the display name when treatment column names are shown, the display code
			// otherwise.
			if (dpFolder instanceof TreatmentDO) {
				dpFolderUniqueId = ((TreatmentDO)dpFolder).getId() + "_" +
					((TreatmentDO)dpFolder).getCopyNumber();
				
		      
				BusinessContextDO bctx = ((MASessionHelper.getMASession(sid))).getBusinessContext();
				boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
				if (useTreatmentNameForFolder == true) {
			           dpFolderName =  ((TreatmentDO)dpFolder).getDisplayName(); 
				} else {
		               dpFolderName =  ((TreatmentDO)dpFolder).getDisplayCode() ;					
				}
			}
			Object folderValue = folders.get(dpFolder);
			List dpFolderItems = (List)folderValue;
			if (dpFolderItems != null && dpFolderItems.size() > 0) {
				DataPatternDO dataPatternDO = new DataPatternDO(dpFolderUniqueId);
				// Localized text uses the keys "tree.folderName.<name>.txt" and
				// "tree.folderDescription.<name>.txt". If the name lookup fails, the name is the
				// raw folder name. If only the description lookup fails, the localized name is
				// replaced by the raw one and the description stays unset.
				if (doLocalization) {
					try {
						dataPatternDO.setName(CustdataResources.getResource("tree.folderName." + dpFolderName + ".txt"));
						dataPatternDO.setDescription(CustdataResources.getResource("tree.folderDescription." + dpFolderName + ".txt"));
					}catch (MissingResourceException e) {
						dataPatternDO.setName(dpFolderName);
					}
				}else {
					dataPatternDO.setName(dpFolderName);
				}

				if (parent != null) {
					dataPatternDO.setParent(parent);
				}
				List children = new ArrayList();
				Iterator folderItemIter = dpFolderItems.iterator();
				while (folderItemIter.hasNext()) {
					Object nextItem = folderItemIter.next();
					if (nextItem instanceof FieldInfoDO) {
						FieldInfoDO fieldInfoDO = (FieldInfoDO)nextItem;
						String folderItemName = fieldInfoDO.getName();
						// A custom detail link item turns doLocalization on for the rest of this
						// call. Every later item and folder in these loops is then localized too.
						if (folderItemName.equals("customDetailLinkText") || folderItemName.equals("customDetailLinkUrl")) {
							doLocalization = true;
						}
			            // The item id uses this folder's unique id, not its display name, plus
			            // every ancestor id, so items of a treatment folder carry "42_3" in their
			            // ids.
			            VarInfoDO varInfoDO = getVarInfoDO(parent, dpFolderUniqueId, dpFolderName, folderItemName, source, fieldInfoDO.getDataType(), doLocalization, false);
			            // Data type 5 marks an array field, but multiple values follow the field's
			            // own setting rather than the array flag.
			            varInfoDO.setArray( fieldInfoDO.getDataType() == 5 );
			            varInfoDO.setAllowMultipleValues(fieldInfoDO.isAllowMultipleValues());
					    varInfoDO.setDataPattern(dataPatternDO);
					    children.add(varInfoDO);
					}
					else if (nextItem instanceof FieldInfoTagDO) {
						FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO)nextItem;
						String folderItemName = fieldInfoTagDO.getName();
						if (folderItemName.equals("customDetailLinkText") || folderItemName.equals("customDetailLinkUrl")) {
							doLocalization = true;
						}
			            VarInfoDO varInfoDO = getVarInfoDO(parent, dpFolderUniqueId, dpFolderName, folderItemName, source, fieldInfoTagDO.getDataType(), doLocalization, true);
			            // For tags, multiple values are allowed exactly when the tag is an array.
			            varInfoDO.setArray( fieldInfoTagDO.getDataType() == 5 );
						if (varInfoDO.isArray()) {
						    varInfoDO.setAllowMultipleValues(true);
						}
					    varInfoDO.setDataPattern(dataPatternDO);
					    children.add(varInfoDO);
					}
					else if (nextItem instanceof Map) {
						String sourceName = null;
						boolean localize;
						// Inside a folder whose id is "customDetails", sub-folders take the name
						// of the folder above customDetails as their source and are never
						// localized. In other folders the current folder's name is the source and
						// the localization setting is inherited.
						if (dataPatternDO.getId().equals("customDetails")) {
							sourceName = dataPatternDO.getParent().getName();
							localize = false;
						} else {
							sourceName = dataPatternDO.getName();
							localize = doLocalization;
						}
						List subFolders = convert(sid, (Map)nextItem, dataPatternDO, sourceName, localize);
						if (subFolders != null && !subFolders.isEmpty()) {
							children.addAll(subFolders);
						}
					}
					// The same children list is set again on each pass, so the folder ends up
					// holding all items. Items of any other type add nothing.
					dataPatternDO.setChildren(children);
				}
				if (dataPatterns == null) {
					dataPatterns = new ArrayList();
				}
				dataPatterns.add(dataPatternDO);
			}
		}
		return dataPatterns;
	}	
	
	/**
	* simple routine to determine if a required variable has a value
	*/
	public static boolean validateRequiredVariable(IBVariableDO variable, Log log) throws ApplicationException 
	{
		// A null variable, or one that is not required, always passes. A required variable fails
		// when its value is null, wraps a null, or is blank text after trimming.
		if((variable != null) && (variable.isRequired ()))
		{
			IBVariableValueDO value = variable.getValue ();		
			if(isValueBlank (value))
			{
				log.debug("The " + variable.getName() + " variable is required but does not have a value");		 
				return false;
			}
		}
		return true;
	}
		
	/**
	* routine to determine if a required error value for a variable is blank or not
	*/
	public static ProblemReport validateErrorValues
		(
			SID sid, IBFlow ibFlow, List<IBVariableDO> variables,
			String nodeId, String nodeName,
			ProblemReport problemReport, Log log
		) throws ApplicationException 
	{
		// A required variable needs a non-blank error value; otherwise ERROR_VALUES_EMPTY is added
		// with the node name and variable name. An optional variable may have a blank error value,
		// but a non-blank one that refers to another variable must still resolve and fit the type,
		// or START_NODE_ERROR_VAR_NOT_VALID is added. The list must not be null; null entries are
		// skipped.
		boolean loadDataPatterns = true;
		Iterator<IBVariableDO> iter = variables.iterator ();
		while(iter.hasNext ())
		{
			IBVariableDO variable = iter.next ();
			if (variable != null)
			{
				IBVariableValueDO errorValue = variable.getErrorValue ();
				if (variable.isRequired ()) // blank not OK
				{
					if(isValueBlank (errorValue))
					{
						String[] args = { nodeName, variable.getName () };
						log.debug
						(
							"The " + variable.getName () +
							" variable does not have an error value"
						);
						problemReport =
							ProblemReport.addProblem
							(
								new MAProblem
								(
									"userException",
									ErrorCode.ERROR_VALUES_EMPTY,
									nodeId, nodeName, args
								),
								problemReport
							);
					}
				}
				else // blank OK
				{
					if(!isValueBlank (errorValue))
					{
						// Error values that are literal values rather than variable references are
						// not type-checked, and skipping them leaves loadDataPatterns as it was
						// for the next reference.
						if (!errorValue.isVarInfo ())
							continue;
						String args[] = { variable.getName () };
						boolean isValid =
							isVariableValid
							(
								errorValue.getValueTypeVarInfoDO (),
								variable.getType (), variable.isArray (),
								new DataPatternContextDO (nodeId),
								ibFlow, sid, loadDataPatterns
							);
						if(!isValid)
						{
							problemReport =
								ProblemReport.addProblem
								(
									new MAProblem
									(
										"userException",
										ErrorCode.START_NODE_ERROR_VAR_NOT_VALID,
										nodeId, nodeName, args
									),
									problemReport
								);
						}	
						// Once the first reference has been looked up, later lookups in this loop
						// stop asking getVarInfo to load data patterns.
						loadDataPatterns = false;
					} // if data supplied
				} // if blank OK
			} // if variable != null
		}
		return problemReport;
	}
	
	/**
	 * Maps each audience's node id to the dynamic treatment variables of its treatments, with
	 * duplicates removed using equals. An audience whose treatments give no variables gets no
	 * entry. The result is null for a null list or when no audience has any variables. A later
	 * audience with the same node id replaces the earlier entry.
	 */
	public static Map<String, List<IBVariableDO>> getDynamicTreatmentVariablesFromAudience (List<AudienceDO> audienceList)
	{
		
		Map<String, List<IBVariableDO>> cellTreatmentVars = null;
		// Make a list of all of the unique treatment variables for each audience that has a treatment
		// with dynamic Contact History
		if(audienceList != null)
		{
			Iterator<AudienceDO> audienceIter = audienceList.iterator();
			while(audienceIter.hasNext())
			{
				AudienceDO audience = audienceIter.next();
				List<TreatmentDO> treatments = audience.getTreatmentList();
				List<IBVariableDO> treatmentVars = getDynamicTreatmentVariables(treatments);
				List<IBVariableDO> vars = null;
				if(treatmentVars != null)
				{
					if(vars == null)
					{
						vars = new ArrayList<IBVariableDO>();
					}
					Iterator<IBVariableDO> varIter = treatmentVars.iterator();
					while(varIter.hasNext())
					{
						IBVariableDO ibVariableDO = varIter.next();
						if(!vars.contains(ibVariableDO))
						{
							vars.add(ibVariableDO);
						}
					}
					if(cellTreatmentVars == null)
					{
						cellTreatmentVars = new HashMap<String, List<IBVariableDO>>();
					}
					cellTreatmentVars.put(audience.getNodeID(), vars);
				}
			}
			
		}
		return cellTreatmentVars;
	}
	
	/**
	 * Runs the per-cell UDF name check for each audience, using its cell code and treatment list,
	 * and merges all their problems into one report. A null audience list returns null.
	 */
	public static ProblemReport checkValidDynamicUDFNameForContactHistory
	(
		String nodeId, String nodeName, 
		List<AudienceDO> audienceList, String treatmentSeparator
	) throws ApplicationException
	{
		ProblemReport pr = null;
		if(audienceList == null)
		{
			return pr;
		}
		Iterator audienceIter = audienceList.iterator();
		while(audienceIter.hasNext())
		{
			AudienceDO audience = (AudienceDO)audienceIter.next();
			ProblemReport pr2 = checkValidDynamicUDFNameForContactHistory
				(
					nodeId, nodeName, audience.getCellCode(),
					audience.getTreatmentList(), treatmentSeparator
				);
			// The problems just found go first in the addAll call and the running report second.
			pr = ProblemReport.addAll(pr2, pr);
		}
		return pr;	
	}
	
	/**
	 * Checks the names and column names of the non-static user defined fields of the treatments
	 * for "=" and the treatment separator.
	 */
	public static ProblemReport checkValidDynamicUDFNameForContactHistory
		(
			String nodeId, String nodeName, String cellCode,
			List<TreatmentDO> treatmentList, String treatmentSeparator
		) throws ApplicationException
	{
		// For each non-static custom detail, the name and the column name are checked separately,
		// so one detail can raise both INVALID_TREATMENT_UDF_NAME and
		// INVALID_TREATMENT_UDF_COLUMN_NAME. With separator "|", name "a|b" fails the name check,
		// while name "ab" with column "ab=1" fails only the column check.
		ProblemReport pr = null;
		if(treatmentList == null)
		{
			return pr;
		}
		Iterator treatmentIter = treatmentList.iterator();
		while(treatmentIter.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
			List customDetails = treatment.getCustomDetailList();
			if(customDetails == null)
			{
				continue;
			}
			Iterator customDetailsIter = customDetails.iterator();
			while(customDetailsIter.hasNext())
			{
				FieldInfoDO customDetail = (FieldInfoDO)customDetailsIter.next();
				if(customDetail.isStaticField())
				{
					continue;
				}
				if(customDetail.getName ().indexOf ("=") != -1 || customDetail.getName ().indexOf (treatmentSeparator) != -1)
				{
					// The four message arguments are field name, treatment name, cell code and
					// node name, in that order. Each problem also records the treatment id and
					// name.
					String[] args = new String[4];
					args[0] = customDetail.getName ();
					args[1] = treatment.getName();
					args[2] = cellCode;
					args[3] = nodeName;
					UserException ue = new UserException (ErrorCode.INVALID_TREATMENT_UDF_NAME,	args);
					pr = 
						ProblemReport.addProblem
							(new MAProblem (nodeId, nodeName, treatment.getId(), treatment.getName(), ue), pr);
				}
				// Check for column name restrictions
				if(customDetail.getColumnName ().indexOf ("=") != -1 || customDetail.getColumnName ().indexOf (treatmentSeparator) != -1)
				{
					String[] args = new String[4];
					args[0] = customDetail.getName ();
					args[1] = treatment.getName();
					args[2] = cellCode;
					args[3] = nodeName;
					UserException ue = new UserException (ErrorCode.INVALID_TREATMENT_UDF_COLUMN_NAME,	args);
					pr = 
						ProblemReport.addProblem
							(new MAProblem (nodeId, nodeName, treatment.getId(), treatment.getName(), ue), pr);
				}
			}
		}
		return pr;
	}
	
	/**
	 * This method checks the Treatment List for null user defined fields that are required
	 */
	public static ProblemReport checkRequiredTreatmentVariables
		(
			String nodeId, String nodeName, String cellCode,
			List treatmentList
		) throws ApplicationException
	{
		// Adds NULL_REQUIRED_TREATMENT_UDF for each custom detail, static or not, that
		// FlowUtility.isRequiredUDFHasValueOrDefault rejects. It uses the same four arguments as
		// the name checks. Null treatment or detail lists add nothing.
		ProblemReport pr = null;
		if(treatmentList == null)
		{
			return pr;
		}
		Iterator treatmentIter = treatmentList.iterator();
		while(treatmentIter.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO)treatmentIter.next();
			List customDetails = treatment.getCustomDetailList();
			if(customDetails == null)
			{
				continue;
			}
			Iterator customDetailsIter = customDetails.iterator();
			while(customDetailsIter.hasNext())
			{
				FieldInfoDO customDetail = (FieldInfoDO)customDetailsIter.next();
				if(!FlowUtility.isRequiredUDFHasValueOrDefault (customDetail))
				{
					String[] args = new String[4];
					args[0] = customDetail.getName ();
					args[1] = treatment.getName();
					args[2] = cellCode;
					args[3] = nodeName;
					UserException ue = new UserException (ErrorCode.NULL_REQUIRED_TREATMENT_UDF,	args);
					pr = ProblemReport.addProblem(new MAProblem (nodeId, nodeName, treatment.getId(), treatment.getName(), ue), pr);
				}
			}
		}
		return pr;
	}	
	
	/**
	 * Collects the non-static custom details of all treatments, in order. Returns null when the
	 * list is null or no treatment has a custom detail. Returns an empty list when details exist
	 * but all are static, because the list is created before the static check.
	 */
	public static List<FieldInfoDO> getDynamicTreatmentUDFs(List<TreatmentDO> treatments)
	{
		
		List<FieldInfoDO> udfs = null;
		if(treatments != null)
		{
			for (TreatmentDO treatment : treatments)
			{
				if(treatment.getCustomDetailList() != null)
				{
					for (FieldInfoDO customDetail : treatment.getCustomDetailList())
					{
						if(udfs == null)
						{
							udfs = new ArrayList<FieldInfoDO>();
						}
						if(!customDetail.isStaticField())
						{
							udfs.add(customDetail);
						}
					}
				}
			}
		}
		return udfs;
	}
	
	/**
	 * Turns each treatment's custom details into IBVariableDOs. A detail whose value is an
	 * IBVariableValueDO becomes a variable of the mapped type holding that value; a detail with no
	 * value becomes a type 1 variable; any other value produces nothing. As in
	 * getDynamicTreatmentUDFs, the result is null when no treatment has details and can be empty
	 * otherwise.
	 */
	public static List<IBVariableDO> getDynamicTreatmentVariables(List<TreatmentDO> treatments)
	{
		
		List<IBVariableDO> vars = null;
		if(treatments != null)
		{
			Iterator<TreatmentDO> treatmentIter = treatments.iterator();
			while(treatmentIter.hasNext())
			{
				TreatmentDO treatment = treatmentIter.next();
				List<FieldInfoDO> customDetails = treatment.getCustomDetailList();
				if(customDetails != null)
				{
					Iterator<FieldInfoDO> customDetailsIter = customDetails.iterator();
					while(customDetailsIter.hasNext())
					{
						
						if(vars == null)
						{
							vars = new ArrayList<IBVariableDO>();
						}
						FieldInfoDO customDetail = customDetailsIter.next();
						if(customDetail.getValue() instanceof IBVariableValueDO)
						{
							// The type comes from getIBVariableTypeFromCustomDetail. For example,
							// a numeric detail with numeric type 2 becomes type 3, which the
							// conversions above read as Numeric Double.
							IBVariableDO variable = new IBVariableDO(customDetail.getName(), customDetail.getDisplayLabel(), getIBVariableTypeFromCustomDetail(customDetail));
							variable.setValue((Object)customDetail.getValue());
							variable.setRequired (customDetail.getRequired ());
							vars.add(variable);
						}
						else if(customDetail.getValue() == null)
						{ // Always make it a variable if there is no value
							// Type 1 is Char in the conversion switches above.
							IBVariableDO variable = new IBVariableDO(customDetail.getName(), customDetail.getDisplayLabel(), 1);
							variable.setRequired (customDetail.getRequired ());
							vars.add(variable);
						}
					}
				}
			}
		}
		return vars;
	}
		
	/**
	 * A value is blank when it is null, wraps a null, or its toString() is empty after trimming,
	 * so "  " counts as blank.
	 */
	public static boolean isValueBlank (IBVariableValueDO value)
	{
		if 
		(
			(value == null) ||
			(value.getValue() == null) ||
			(value.toString().trim().length() < 1)
		)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	* simple routine to determine if all the required variables of a given list have values
	*/
	public static boolean isRequiredVariablesHaveValues(List variables, Log log) throws ApplicationException {
		// Returns false at the first required variable without a value. A null list, or one with
		// no required variables, passes.
		if (variables != null) {
			Iterator iter = variables.iterator();
			while (iter.hasNext()) {
				IBVariableDO variable = (IBVariableDO)iter.next();
				if (!validateRequiredVariable(variable, log)) {
					return false;
				}
			}
		}
		return true;
	}
	
	//	Help method to check for the validity of the variable
	public static boolean isVariableValid(String varInfoId, DataPatternContextDO context, 
			IBFlow ibFlow, SID sid, boolean loadDataPatternsFlag) throws ApplicationException{
		
		//	get varInfoDO associated with this varInfoId
		VarInfoDO varInfoDO = ibFlow.getVarInfo(sid, varInfoId, context,Boolean.valueOf(loadDataPatternsFlag));
		// Looks up the id through IBFlow. A missing entry is invalid. An entry with source
		// "CalculatedDataItem" is valid only when every variable its expression uses is valid as
		// well.
		if (    varInfoDO != null
		     && "CalculatedDataItem".equals(varInfoDO.getSource()))
		{
			return isCalculatedVariableValid(ibFlow, sid, context, varInfoDO, loadDataPatternsFlag);
		}
		return (varInfoDO != null);
	}
	
	//	Checks that the variable referenced by the value still exists and fits the flow variable's type
	public static boolean isVariableValid(ValueTypeVarInfoDO valueTypeVarInfoDO, int type,
			boolean isArray, DataPatternContextDO context, IBFlow ibFlow, SID sid,
			boolean loadDataPatternsFlag) throws ApplicationException{
		
		/** get varInfoDO associated with this varInfoId */
		VarInfoDO varInfoDO = ibFlow.getVarInfo(sid, valueTypeVarInfoDO.getVarInfoId(), context,Boolean.valueOf(loadDataPatternsFlag));
		// A reference whose target no longer resolves is invalid.
		if (varInfoDO == null)
			return false;
		// Whether the target is a calculated item is decided by the source stored on the value,
		// not on the looked-up VarInfoDO. Its inner lookups never ask for data-pattern loading.
		if ("CalculatedDataItem".equals(valueTypeVarInfoDO.getVarInfoSource()))
		{
			boolean isValid = isCalculatedVariableValid(ibFlow, sid, context, varInfoDO, false);
			if (isValid == false)
				return false;
		}
		// Compares the flow variable's type code with the target's type. Codes 0, 2 and 3 accept a
		// non-array Numeric target. Codes 5, 9 and 7 need the flow variable's isArray flag and a
		// Numeric target, whatever the target's own array flag is. Code 1 needs Char without
		// multiple values, 6 an array Char, 4 a non-array Date, 8 an array Date and 10 a Data
		// Grid. Any other code, or a mismatch, returns false.
		switch (type) {
			case 0:
			// Code 2 sits with the numeric codes because the conversions store Boolean as type
			// Numeric with subtype Boolean. The subtype is not compared, so a Double target fits
			// as well.
			case 2:
			case 3:
				/** if flow variable is numeric and VarInfoDO is numeric and not array */
				if ("Numeric".equals(varInfoDO.getType()) && !varInfoDO.isArray()) 
					return true;
				break;
			
			case 5:
			case 9:
			case 7:
				/** if flow variable is numeric and VarInfoDO is numeric and array */
				if (isArray && ("Numeric".equals(varInfoDO.getType()))) 
					return true;
				break;
				
			case 1:
			{
				/** if flow variable is char and VarInfoDO is char and does not allow multiple values */
				if("Char".equals(varInfoDO.getType()) && !varInfoDO.isAllowMultipleValues ()) 
					return true;
			}
			break;
			case 6:
				/** if flow variable is char and VarInfoDO is char and array */
				if (isArray && ("Char".equals(varInfoDO.getType()))) 
					return true;
				break;
				
			case 4:
				/** if flow variable is date and VarInfoDO is date and not array */
				if ("Date".equals(varInfoDO.getType()) && !varInfoDO.isArray()) 
					return true;
				break;
			
			case 8:
				/** if flow variable is date and VarInfoDO is date and array */
				if (isArray && ("Date".equals(varInfoDO.getType()))) 
					return true;
				break;
			
			case 10:
				/** if flow variable is table and VarInfoDO is Datagrid */
				if ("Data Grid".equals(varInfoDO.getType())) 
					return true;
				break;
		}
	
		return false;
	}

	/**
	 * Maps the data type of a custom detail to the matching IBVariableDO type.
	 */
	public static int getIBVariableTypeFromCustomDetail(FieldInfoDO customDetail)
	{
		// Maps a custom detail's data type to a flow variable type code. Types 2, 4 and 6, and any
		// unknown type, give 1; 1 gives 4; 3 gives 2; 5 gives 6. Type 0 gives 0 when the numeric
		// type is 0 or 1, and 3 otherwise. Through the conversion switch above these read as Char,
		// Date, Boolean, Char array, and Integer or Double.
		int variableType = 0;
		switch (customDetail.getDataType())
		{
			case (2) :
			{
				variableType = 1;
				break;
			}
			case (1) :
			{
				variableType = 4;
				break;
			}
			case (0) :
			{
				switch (customDetail.getNumericType ())
				{
					case 0 :
					case 1 :
					{
						variableType = 0;		
						break;
					}
					default	:
					{
						variableType = 3;						
					}
				}
				break;
			}
			case (4) :
			{
				variableType = 1;
				break;
			}
			case (3) :
			{
				variableType = 2;
				break;
			}
			case (6) :
			{
				variableType = 1;
				break;
			}
			case (5) :
			{	
				variableType = 6;
				break;
			}
			default	:
			{
				variableType = 1;
			}
		}
		return variableType;	
	}
	
	/**
	 * Builds the true, false and missing values of a boolean variable.
	 */
	public static DiscreteVarDataDO getBooleanVarData(VarInfoDO varInfoDO, boolean isOutbound) 
	{
		// Always returns a DiscreteVarDataDO, but only a non-null boolean VarInfoDO gets a value
		// list: true, false, missing, each with a localized label. Outbound values use the
		// VarConst constants; inbound values use Boolean true, Boolean false and null for missing.
		DiscreteVarDataDO varData = new DiscreteVarDataDO();
		if(varInfoDO != null && varInfoDO.isBoolean ())
		{
			List values = new ArrayList();
			DiscreteValueDO discreteValueTrue = new DiscreteValueDO();
			
			if(isOutbound)
			{
				discreteValueTrue.setValue (VarConst.BOOLEAN_TRUE);
			}
			else
			{
				discreteValueTrue.setValue (new Boolean(true));
			}
			
			discreteValueTrue.setFormattedValue(FlowResources.getResource ("Report.trueValue.txt"));
			DiscreteValueDO discreteValueFalse = new DiscreteValueDO();
			values.add(discreteValueTrue);
			if(isOutbound)
			{
				discreteValueFalse.setValue (VarConst.BOOLEAN_FALSE);
			}
			else
			{
				discreteValueFalse.setValue (new Boolean(false));
			}
			
			discreteValueFalse.setFormattedValue(FlowResources.getResource ("Report.falseValue.txt"));
			DiscreteValueDO discreteValueMissing = new DiscreteValueDO();
			values.add(discreteValueFalse);
			if(isOutbound)
			{
				discreteValueMissing.setValue (VarConst.BOOLEAN_MISSING);
			}
			else
			{
				discreteValueMissing.setValue (null);
			}
			
			discreteValueMissing.setFormattedValue(FlowResources.getResource ("SelectNodeDocReport.Missing.txt"));
			values.add(discreteValueMissing);
			varData.setValueList (values);
		}
		return varData;
	}
	
	/**
	 * Gives each converted variable the rule "sAsSubjectNotDefined" with a new one-element list
	 * ["Any"], so no two VarInfoDOs share the list.
	 */
	private static void setRules(VarInfoDO varInfoDO) {
		List anyList = new ArrayList();
		anyList.add("Any");
		varInfoDO.setRules("sAsSubjectNotDefined", anyList);
	}
	
	/**
	 * loop through replyVars and determine if they reference a treatment internal variable.
	 * If one is found, the loop is stopped. 
	 */
	public static boolean isReplyVariablesReferenceTreatment(List replyVars)
	{
		// Only package variables are inspected, and their ids are compared exactly. The first
		// value pointing at package.treatmentCode, treatmentName, treatmentDescription or
		// treatmentAsset returns true. A null list gives false.
		boolean referencesTreatment = false;
		
		if(replyVars != null)
		{
			Iterator iter = replyVars.iterator();
			while(iter.hasNext())
			{
				IBVariableDO var = (IBVariableDO)iter.next();
				IBVariableValueDO value = var.getValue();
				
				if(value != null && value.isPackageVar())
				{
					String varInfoId = value.getVarInfoId();
					if(varInfoId.equals("package.treatmentCode") ||
						varInfoId.equals("package.treatmentName") ||
						varInfoId.equals("package.treatmentDescription") ||
						varInfoId.equals("package.treatmentAsset")
						)
					{
						referencesTreatment = true;
						break;
					}
				}
				
			}
		}
		
		return referencesTreatment;
	}
	
	/*
    The VarInfoDO id is built from the ids of all ancestor folders so that it is unique.
	*/
	
	/**
	 * @param source if passed, we set VarInfoDO.Source to this
	 */
	private static VarInfoDO getVarInfoDO
	   (
	   		DataPatternDO parent, 
	   		String dpFolderUniqueId, String dpFolderName, 
	   		String folderItemName, String source, int dataType, 
	   		boolean doLocalization, boolean isTag
	   )
	{
		
		// Builds one field or tag leaf. parent may be null; the id is then just dpFolderUniqueId
		// plus the item name.
		VarInfoDO varInfoDO = null;
		 

    	// Each ancestor id is prefixed in turn, nearest first, so the outermost id ends up at the
    	// front. With parent "cell" under "root", folder "42_3" and item "code", the id goes
    	// "42_3.code", then "cell.42_3.code", then "root.cell.42_3.code".
    	String varInfoId = dpFolderUniqueId + "." + folderItemName;
		DataPatternDO test = parent;
		if(parent != null){
			while(test != null){
				varInfoId = test.getId() + "." + varInfoId;
				test = test.getParent();
			}
	    	varInfoDO = new VarInfoDO(varInfoId);		
		}else{
			varInfoDO = new VarInfoDO(varInfoId);	
		}
		
		// Name and description share the key "tree.folderItem.<item>.txt". If the key is missing,
		// the name is the raw item name and no description is set.
		if (doLocalization) {
			try {
				varInfoDO.setName(CustdataResources.getResource("tree.folderItem." + folderItemName + ".txt"));
				varInfoDO.setDescription(CustdataResources.getResource("tree.folderItem." + folderItemName + ".txt"));
			}catch (MissingResourceException e) {
				varInfoDO.setName(folderItemName);
			}
		} else
		{
			varInfoDO.setName(folderItemName);
		}
		
		// Only data types 0, 1 and 3 get their own type: 0 is Numeric Double, 1 Date and 3 Numeric
		// Boolean. Everything else, including array type 5, becomes Char. The level is Nominal for
		// all of them.
		switch (dataType) {			
			case 0:			
				varInfoDO.setType("Numeric");		
				varInfoDO.setSubType("Double");		
				break;
			case 1:			
				varInfoDO.setType("Date");		
				varInfoDO.setSubType("Date");		
				break;
			case 3:			
				varInfoDO.setType("Numeric");		
				varInfoDO.setSubType("Boolean");		
				break;
			default:			
				varInfoDO.setType("Char");
		}
		
		varInfoDO.setLevel("Nominal");		
		
		//	If additional source specified, use it
		if (source != null) {
			varInfoDO.setSource(source);
		} else {//	set the source based on the folder
			if (dpFolderName.equals("campaign")) {		
				varInfoDO.setSource("Campaign");		
			} else if (dpFolderName.equals("cell")) {		
				varInfoDO.setSource("Cell");		
			} else if (dpFolderName.equals("reply")) {		
				varInfoDO.setSource("Reply");		
			} else if (dpFolderName.equals("package")) {		
				varInfoDO.setSource("Package");		
			} else if (dpFolderName.equals("packageTags")) {		
				varInfoDO.setSource("PackageTag");		
			}
		}
		
		// Link items get a fixed sourceName depending on whether they are tags and remember their
		// folder name as parentFolder. Their source is the name two levels above parent if it
		// exists, else one level above, replacing any source set above. For parent customDetails
		// under campaign under root, the source becomes root's name. This path needs a non-null
		// parent.
		if(folderItemName.equals("customDetailLinkUrl") || folderItemName.equals("customDetailLinkText"))
		{
		    if(isTag)
		    {
		        varInfoDO.setSourceName("customDetailsLinkTags");
		    }
		    else
		    {
		        varInfoDO.setSourceName("customDetailsLink");
		    }
			varInfoDO.setCustomDetailLinkType(folderItemName);
			
			//  remember the name of the link's parent folder
			varInfoDO.setParentFolder (dpFolderName.toString());
			
			//  the source is the name of the nearest of the two ancestors above the parent
			DataPatternDO parent1 = parent.getParent ();
			if (parent1 != null)
			{
				varInfoDO.setSource (parent1.getName ());
				DataPatternDO parent2 = parent1.getParent();
				if (parent2 != null) {
					varInfoDO.setSource (parent2.getName ());
				}
			}
		}
		else // not isLink
		{
			// Ordinary items use their folder's name as sourceName.
			varInfoDO.setSourceName (dpFolderName.toString());
		}
		varInfoDO.setMetadata("None");
		
		return varInfoDO;
	}
	
	/** Checks that the variables whose values refer to other variables still refer to
	 * valid ones and reports each one that does not.
	 */
	public static ProblemReport validateVariables (DataPatternContextDO dataPatternContext,
            List variables,IBFlow ibFlow,
			Log log, boolean logExceptions, boolean loadDataPatternsFlag,
			ErrorCode errorCode
			 )
	             throws ApplicationException
    {
	    // Runs the same check with no audience cell or treatment set name, so each variable
	    // problem carries only the variable name.
	    return validateVariables (dataPatternContext, variables, ibFlow, log,
	            logExceptions, loadDataPatternsFlag,errorCode, null, null);
        
    }

	
	
	/**
	 * Checks each entry that refers to another variable: IBVariableDO values that are variable
	 * references and not tag fields, and SortByDO sort keys. Each one whose target is gone or no
	 * longer fits is logged when logExceptions is set and added to the report under errorCode. The
	 * node name and type come from the context, a NodeDataDO or a StandardReplyDO. Returns null
	 * when variables is null.
	 */
	public static ProblemReport validateVariables
			(
				DataPatternContextDO dataPatternContext, List variables,
				IBFlow ibFlow,
				Log log, boolean logExceptions, boolean loadDataPatternsFlag,
				ErrorCode errorCode,
				String audienceCellName, String treatmentCampaignSetName
			)
		throws ApplicationException
	{
		ProblemReport problemReport = null;
		
		if (variables == null) {
			return problemReport;
		}
		
		String nodeName = null;
		int nodeType = 0;
		SID sid = ibFlow.getSessionId();
		Object context = dataPatternContext.getDataPatternContext();
		String nodeId = dataPatternContext.getContextNodeId();
		if (context instanceof NodeDataDO) {
		    nodeName = ((NodeDataDO)context).getNodeName();
		    nodeType = ((NodeDataDO)context).getNodeType();
		}else if (context instanceof StandardReplyDO) {
		    nodeName = ((StandardReplyDO)context).getName();
		}
		Iterator iter = variables.iterator();
		while (iter.hasNext()) 
		{
		    Object variable = iter.next();
		    boolean isValid = true;
		    if(variable instanceof IBVariableDO)
		    {
		        IBVariableDO var = (IBVariableDO) variable;
		        IBVariableValueDO value = var.getValue();
		            
		        if (value != null && value.isVarInfo()) 
		        {
		            // Tag values, whose source name is campaignTags, packageTags or replyTags in
		            // any case, are never checked.
		            if(!isVariableAssignedToATag(value))
		            {
		                value.getVarInfoId();
		                {
		                    if(context instanceof NodeDataDO)
		                    {
		                        // Node types 58, 100 and 52 are looked up with the full given
		                        // context. Other nodes, and String contexts, use a new context
		                        // holding only the node id. A context of any other class leaves
		                        // isValid true, so nothing is reported.
		                        if (nodeType == 58 || nodeType == 100 || nodeType == 52) {
		                            isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), dataPatternContext, ibFlow, sid, loadDataPatternsFlag);
		                            // Only the first lookup in the whole loop may load data
		                            // patterns.
		                            loadDataPatternsFlag = false;
		                        }else{
		                            isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), new DataPatternContextDO(nodeId), ibFlow, sid, loadDataPatternsFlag);
		                            loadDataPatternsFlag = false;
		                        }
		                    }else if (context instanceof StandardReplyDO) {
		                        isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), dataPatternContext, ibFlow, sid, loadDataPatternsFlag);
		                        loadDataPatternsFlag = false;
		                    }else if (context instanceof String) {
		                        isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), new DataPatternContextDO(nodeId), ibFlow, sid, loadDataPatternsFlag);
		                        loadDataPatternsFlag = false;
		                    }
		                    if(!isValid)
		                    {
		                        if(logExceptions){
		                            log.error("The " + var.getName() + " variable value is no longer valid", nodeName, nodeId);
		                        }
		                        String[] args;
		                        // With a treatment set name, the message gets the variable,
		                        // treatment set and audience cell names; otherwise it gets only
		                        // the variable name.
		                        if (treatmentCampaignSetName != null)
		                        {
		                        	args = new String[3];
			                        args[0] = var.getName();
			                        args[1] = treatmentCampaignSetName;
			                        args[2] = audienceCellName;
		                        }
		                        else
		                        {
		                        	args = new String[1];
		                        	args[0] = var.getName();
		                        }
		                        
		                        problemReport = ProblemReport.addProblem
		                        	(
		                        		new MAProblem("userException", errorCode, nodeId, nodeName, args),
		                        		problemReport
		                        	);
		                    }
		                 
		                }
		                
		            }
		        }
		    } else if (variable instanceof SortByDO) {
		    		SortByDO sortByDO = (SortByDO)variable;
		        VarRefDO varRefDO = sortByDO.getVarRef();
		        String varInfoId = varRefDO.getVarInfoId();
		        isValid = isVariableValid(varInfoId,dataPatternContext, ibFlow,sid,loadDataPatternsFlag);
		        loadDataPatternsFlag = false;
		        if(!isValid)
		        {
		        	if(logExceptions)
		        	{
		        		log.error("The " + varRefDO.getVarName () + " sort variable value is no longer valid",nodeName, nodeId);
		        	}
		        	// Sort problems always carry two arguments, the sort variable name and the
		        	// audience cell name; the cell name is null when called through the shorter
		        	// overload.
		        	String[] args = new String[2];
		        	args[0] = varRefDO.getVarName();
		        	args[1] = audienceCellName;
		        	problemReport = ProblemReport.addProblem
	        		(
	        			new MAProblem("userException", errorCode, nodeId, nodeName, args),
	        			problemReport
	        		);
		        }
		    }
		}
		return problemReport;
	}
	
	/**
	 * Converts under parent, using its name as the id prefix, and links the result to parent.
	 */
	private static VarInfoDO convertIBGlobalVariableConciseInfoDO (DataPatternDO parent, IBGlobalVariableConciseInfoDO ibVarDO, String source, String sourceName) {
		VarInfoDO varDO = convertIBGlobalVariableConciseInfoDO(parent.getName(), ibVarDO, source, sourceName, null);
		varDO.setDataPattern(parent);
		return varDO;
	}

	/**
	 * Same conversion as the flow-variable convert, but for the concise form of a global variable
	 * and driven by getGlobalVariableType. The required flag is not copied, and source must not be
	 * null for the Global check.
	 */
	public static VarInfoDO convertIBGlobalVariableConciseInfoDO (String folderName, IBGlobalVariableConciseInfoDO ibVarDO, String source, String sourceName, String processName) {
		VarInfoDO varDO = null;
		if(processName == null)
		    varDO = new VarInfoDO(folderName + "." + ibVarDO.getName());
		else{
			varDO = new VarInfoDO(folderName + "." + processName + ibVarDO.getName());
		}
		String metadata = "None";
		boolean noMetadata = true;
		varDO.setName(ibVarDO.getName());
		varDO.setPhysicalName(ibVarDO.getPhysicalName());
		varDO.setDescription(ibVarDO.getDescription());
		switch (ibVarDO.getGlobalVariableType()) {
		case 5:
			varDO.setArray(true);
			// fall through
		case 0:
			varDO.setSubType("Integer");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 6:
			varDO.setArray(true);
			// fall through
		case 1:
			varDO.setType("Char");
			varDO.setLevel("Nominal");
			break;
		case 9:
			varDO.setArray(true);
			// fall through
		case 2:
			varDO.setType("Numeric");
			varDO.setSubType("Boolean");
			varDO.setLevel("Binary");
			metadata = "Values";
			noMetadata = false;
			break;
		case 7:
			varDO.setArray(true);
			// fall through
		case 3:
			varDO.setSubType("Double");
			varDO.setType("Numeric");
			varDO.setLevel("Interval");
			break;
		case 8:
			varDO.setArray(true);
			// fall through
		case 4:
			varDO.setSubType("Date");
			varDO.setType("Date");
			varDO.setLevel("Interval");
			break;
		case 10:
			varDO.setType("Data Grid");
			varDO.setLevel("None");
			break;
		default:
			throw new java.lang.IllegalStateException("Unsupported variable type converting from IBGlobalVariableConciseInfoDO to VarInfoDO: " + ibVarDO.getType());
		}				
		varDO.setMetadata(metadata);
		varDO.setNoMetadata(noMetadata);
		// add the identifier
		String identifierName = null;
		IdentifierDO identifier = ibVarDO.getIdentifier();
		varDO.setIdentifier(identifier);
		varDO.setSource(source);
		varDO.setSourceName(sourceName);
		if (varDO.isArray()) {
			varDO.setAllowMultipleValues(true);
		}
		setRules(varDO);
		if (source.equals("Global")) {
			varDO.setSourceValue(ibVarDO.getValue());
		}
		return varDO;
	}
	
	/**
	 * Creates a VarInfoDO from the variable information held by the value.
	 * @param value IBVariableValueDO
	 * @return the new Varinfo of the value parameter.
	 */
	public static VarInfoDO createVarInfoDOFromIBVariableValueDO (IBVariableValueDO value)
	{
	    // Copies the reference fields of a value into a new VarInfoDO. Level, metadata and rules
	    // are not set. An array reference also allows multiple values.
	    VarInfoDO varInfo = new VarInfoDO ();
	    varInfo.setArray (value.isArray ());
	    if (varInfo.isArray ())
	    	varInfo.setAllowMultipleValues (true);
	    varInfo.setId (value.getVarInfoId ());
	    varInfo.setName (value.getVarInfoName ());
	    varInfo.setParentFolder(value.getVarInfoParentFolder());
	    varInfo.setPhysicalName (value.getVarInfoPhysicalName ());
	    varInfo.setSource (value.getVarInfoSource ());
	    varInfo.setSourceName (value.getVarInfoSourceName ());
	    varInfo.setSourceNodeId (value.getVarInfoSourceNodeId ());
	    varInfo.setSubType (value.getVarInfoSubtype ());
	    varInfo.setType (value.getVarInfoType ());
	    return varInfo;
	}
	
	
	/* 
	Convenience methods to determine if the source of a variable is 
	from the campaign, reply, or package.
	
	If supplied, gets the prefix up to the first dot. Returns true if its "package",
	or the type is "Package".
	*/
	
	public static boolean isPackageVariable (final String varInfoId, final String source)
	{
		// True when the source is "Package" or the first dot-separated part of the id is
		// "package", as in "package.treatmentCode". A null or blank id returns false even when the
		// source is "Package".
		if (varInfoId == null || varInfoId.trim ().length () == 0)
			return false;
		final String rootFolder = varInfoId.split ("\\.")[0];
		return 
		(
			"Package".equals (source) ||
			"package".equals (rootFolder)
		);
	}
	
	/**
	 * 
	 * @param varInfoId
	 * @param source
	 * @return a boolean to say if the varinfoid is for the campaign
	 */
	public static boolean isCampaignVariable (final String varInfoId, final String source)
	{
		// Same rule for campaign: source "Campaign" or first id part "campaign", with null or
		// blank ids rejected first.
		if 
		(
			varInfoId == null || 
			varInfoId.trim ().length () == 0
		)
			return false;
		final String rootFolder = varInfoId.split ("\\.")[0];
		return 
		(
			"Campaign".equals (source) ||
			"campaign".equals (rootFolder)
		);
	}
	
	/**
	 * 
	 * @param varInfoId
	 * @param source
	 * @return a boolean to say if the varinfoid is for the reply
	 */
	
	public static boolean isReplyVariable (final String varInfoId, final String source)
	{
		// Same rule for reply: source "Reply" or first id part "reply", with null or blank ids
		// rejected first.
		if (varInfoId == null || varInfoId.trim ().length () == 0)
			return false;
		final String rootFolder = varInfoId.split ("\\.")[0];
		return 
		(
			"Reply".equals (source) ||
			"reply".equals (rootFolder)
		);
	}
	
	/**
	 * 
	 * @param value
	 * @return a boolean to say if the varinfoid is for the tag
	 */	
	private static boolean isVariableAssignedToATag(IBVariableValueDO value)
	{
		// Only a source name of campaignTags, packageTags or replyTags, ignoring case, counts as a
		// tag. Null values and null source names do not.
		boolean isTag = false;
		
		if(value == null)
		{
			return isTag;
		}
		
		String varInfoSourceName = value.getVarInfoSourceName();
		if( varInfoSourceName != null &&
		    (varInfoSourceName.equalsIgnoreCase("campaignTags") ||
		    	varInfoSourceName.equalsIgnoreCase("packageTags") ||
				varInfoSourceName.equalsIgnoreCase("replyTags")))
		{
			isTag = true;
		}
		return isTag;
	}
//	code to work out if varinfo is sourced from a calculated variable
	private static boolean isCalculatedVariableValid(IBFlow ibFlow, SID sid,
			DataPatternContextDO context, VarInfoDO varInfoDO, boolean loadDataPatternsFlag)
		throws ApplicationException
	{
		// A calculated item is valid only when IBFlow finds it and every variable id from its
		// expression passes isVariableValid, which can come back here for nested calculated items.
		// A null id list counts as valid, and the first failing id ends the check.
		CalculatedItemDO calculatedVariable = 
			ibFlow.getCalculatedItemDO(sid, varInfoDO);
		if (calculatedVariable == null)
			return false;
		List<String> varInfoIDs =
			ibFlow.getVarInfoIDsFromExpression(calculatedVariable.getExpression());
		if (varInfoIDs != null)
		{
			Iterator<String> iter = varInfoIDs.iterator();
			while (iter.hasNext())
			{
				String varInfoId = iter.next();
				if (isVariableValid(varInfoId,context, ibFlow,sid,loadDataPatternsFlag) == false)
					return false;
				// Only the first id may ask for data-pattern loading.
				loadDataPatternsFlag = false;
			}
		}
		return true;
	}
}
