package com.ralnoro.analytics.crm.variables;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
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
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBNode;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridStructureDO;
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
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.analytics.crm.util.client.VariableMigration;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Utility class to compute {@link VarInfoDO} objects and save them in the Data Patterns folders structure.
 * The main goal of this class is to be a single point of data constructor var objects, so
 * that changes to the data only must be performed here.
 * 
 */
public class VarHelper
{
	/**
	 * Sentinel meaning no source node type. Data grid columns built with it leave the source node
	 * type unset.
	 */
	private static final int NODE_TYPE_UNDEFINED = -1;

	/** This method converts input data patterns into the proper data patterns tree.
	 * 
	 * @param parent is the parent of the input objects
	 * @param objects is the list of objects to convert
	 * @param source is the source type for all of the input objects
	 * @param sourceName If the source is cell code, this is a treatment.treatmentCode. If it is a process, it is process.outputVariable
	 * @param sortVariables
	 * @return a List of converted objects
	 * @throws ApplicationException
	 */
	public static List<Object> convert(DataPatternDO parent, List<Object> objects, String source, String sourceName, boolean sortVariables) throws ApplicationException
	{
		List<Object> outList = new ArrayList<Object>();
		// A null input yields an empty list, which is never sorted.
		if (objects != null)
		{
			try
			{
				for (Iterator<Object> it = objects.iterator(); it.hasNext();)
				{
					Object obj = it.next();

					if (obj instanceof IBVariableDO)
					{
						outList.add(convert(parent, (IBVariableDO)obj, source, sourceName));
						// Type 10 is a data grid, as the type switch in convert shows. A grid also
						// adds one entry per column, placed after the variable itself.
						if (((IBVariableDO)obj).getType() == 10)
						{
							// Data Grids can have entries labeled with the identifer names of the orginal variable.
							List<VarInfoDO> dataGridColumns = addDataGridColumnsForVariable(parent, (IBVariableDO)obj, source, sourceName);
							if (dataGridColumns != null && !dataGridColumns.isEmpty())
							{
								outList.addAll(dataGridColumns);
							}
						}
					}
					else if (obj instanceof ProcessDO)
					{
						DataPatternDO dpFolder = convert(parent, (ProcessDO)obj);
						List<Object> children = dpFolder.getChildren();
						// A process folder without output variables is dropped.
						if (children != null && children.size() > 0)
						{
							outList.add(dpFolder);
						}
					}
					else if (obj instanceof IdentifierDO)
					{
						outList.add(convert(parent, (IdentifierDO)obj));
						if (((IdentifierDO)obj).getType() == 10)
						{
							// Data Grids can have entries labeled with the identifer names of the orginal variable.
							List<VarInfoDO> dataGridColumnIdentifiers = addDataGridColumnsForIdentifier(parent, (IdentifierDO)obj, "Identifier", null);
							if (dataGridColumnIdentifiers != null && !dataGridColumnIdentifiers.isEmpty())
							{
								outList.addAll(dataGridColumnIdentifiers);
							}
						}
					}
					else if (obj instanceof IBGlobalVariableConciseInfoDO)
					{
						// Convert a global variable
						outList.add(convertIBGlobalVariableConciseInfoDO(parent, (IBGlobalVariableConciseInfoDO)obj, source, sourceName));
					}
				}
			}
			catch (Exception e)
			{
	    		// Any failure, including an unsupported variable type, discards the partial list
	    		// and is rethrown wrapped.
	    		throw new ApplicationException(e);
			}
			if (sortVariables)
			{
				// Sort the variables and subfolders...
				DataPatternCMP.sortDataPatterns(outList);
			}
		}
		return outList;
	}

	/**
	 * Convert the map of data pattern items into a list of data patterns sub folders
	 * 
	 * @param parent - parent of this folder
	 * @param ibVars The Map of data pattern items
	 * @param source The source name of the variables
	 * @param sortVariables if true, the folders/variables should be sorted
	 * @return a List of converted objects
	 * @throws ApplicationException
	 * 
	 */
	public static List convertIntoSubFolders(DataPatternDO parent, Map ibVars, String source, boolean sortVariables) throws ApplicationException
	{
		List outList = new ArrayList();
		if (ibVars != null)
		{
			// Each dataPattern folder gets a sub folder..
			for (Iterator iter = ibVars.keySet().iterator(); iter.hasNext();)
			{
				// Keys must be IBNode instances, and values lists of IBVariableDO.
				IBNode ibNode = (IBNode)iter.next();
				String dpFolderName =  ibNode.getName();
	
				DataPatternDO nodeFolder = new DataPatternDO(dpFolderName);
				nodeFolder.setName(dpFolderName);
				nodeFolder.setDescription(dpFolderName);
				nodeFolder.setParent(parent);
				List<VarInfoDO> varInfoDOList = null;
				List<IBVariableDO> ibVariableDOList = (List<IBVariableDO>)ibVars.get(ibNode);
				if (ibVariableDOList != null)
				{
					for (Iterator<IBVariableDO> varIter = ibVariableDOList.iterator(); varIter.hasNext();)
					{
						IBVariableDO ibVar = varIter.next();
						if (varInfoDOList == null)
						{
							varInfoDOList = new ArrayList<VarInfoDO>();
						}
						String processName = null;
						// For these node types the process name from the node data becomes part of
						// each variable id.
						if ((ibNode.getNodeType() == 58) || (ibNode.getNodeType() == 100))
						{
							ProcessNodeDataDO nodeData = (ProcessNodeDataDO) ibNode.getNodeDataDO();
							if (nodeData != null)
							{
								ProcessDO process = nodeData.getProcess();
								if (process != null)
								{
									processName = process.getName();
								}
							}
						}
						String sourceNodeId = ibNode.getNodeID();
						int sourceNodeType = ibNode.getType();
						varInfoDOList.add(convert(nodeFolder, ibVar, source, dpFolderName, sourceNodeId, sourceNodeType, processName));
						if (ibVar.getType() == 10)
						{
							// Data Grids can have entries labeled with the identifer names of the orginal variable.
							// Note the dpFolderName is passed in as the source name here.
							List<VarInfoDO> dataGridColumns = addDataGridColumnsForVariable(nodeFolder, ibVar, source, dpFolderName, sourceNodeType, sourceNodeId);
							if (dataGridColumns != null && !dataGridColumns.isEmpty())
							{
								varInfoDOList.addAll(dataGridColumns);
							}
						}
					}
				}
		    	if (sortVariables)
		    	{
					// Sort the variables and subfolders...
					DataPatternCMP.sortDataPatterns(varInfoDOList);
		    	}
		    	nodeFolder.setChildren(varInfoDOList);
				// Skip empty folders
				if (varInfoDOList != null && varInfoDOList.size() > 0)
				{
					outList.add(nodeFolder);
				}
			}
		}
    	if (sortVariables)
    	{
    	    // Sort the variables and subfolders...
    	    DataPatternCMP.sortDataPatterns(outList);
    	}
		return outList;
	}

	/**
	 * Convert the map of data pattern items into an list of data patterns items
	 * 
	 * @param ibVars The Map of data pattern items
	 * @param source The source name of the variables
	 * @param sortVariables if true, the folders/variables should be sorted
	 * @return a List of converted objects
	 * @throws ApplicationException
	 * 
	 */
	public static List convert(DataPatternDO parent, Map ibVars, String source, boolean sortVariables) throws ApplicationException
	{
		List outList = new ArrayList();

		if (ibVars != null)
		{
			// Each dataPattern folder gets a sub folder..
			for (Iterator iter = ibVars.keySet().iterator(); iter.hasNext();)
			{
				Object key = iter.next();
				// Each key's string form is used as the source name of its variables.
				String sourceName = key.toString();
				List ibVariableDOList = (List)ibVars.get(key);
				outList.addAll(convert(parent, ibVariableDOList, source, sourceName, sortVariables));
			}
			if (sortVariables)
			{
				// Sort the folders...
				DataPatternCMP.sortDataPatterns(outList);
			}
		}
		return outList;
	}

	/**
	 * Convert the map of data pattern items into an list of data patterns sub folders
	 * 
	 * @param ibVars The Map of data pattern items
	 * @param source The source of the variables in the subfolder, one of "Process", "Global", ...
	 * 
	 */
	public static List convert(Map ibVars, String source) throws ApplicationException
	{
		List outList = new ArrayList();
		// Unlike the other overloads, ibVars must not be null here.
		for (Iterator iter = ibVars.keySet().iterator(); iter.hasNext();)
		{
			// Each dataPattern folder gets a sub folder..
			Object key = iter.next();

			String dpFolderName =  key.toString();
			DataPatternDO parent = new DataPatternDO(dpFolderName);
			parent.setName(dpFolderName);
			parent.setDescription(dpFolderName);
			List ibVariableDOList = (List)ibVars.get(key);

			// Children are built unsorted, and the folder is kept only if it has at least one
			// child.
			List children = convert(parent, ibVariableDOList, source, parent.getName(), false);
			parent.setChildren(children);
			// Skip empty folders
			if (children != null && children.size() > 0)
			{
				outList.add(parent);
			}
		}
		return outList;
	}

	/**
	 * Basic shortcut method to convert a IBVariableDO to a VarInfoDO.
	 * @param parent The folder that the variable info object should be added to.
	 * @param ibVarDO The IBVariableDO to convert.
	 * @param source The literal source type of the var info object.
	 * @param sourceName Likely the folder name.
	 * @return The newly generated VarInfoDO
	 */
	private static VarInfoDO convert(DataPatternDO parent, IBVariableDO ibVarDO, String source, String sourceName)
	{
		VarInfoDO varDO = convert(parent.getId(), ibVarDO, source, sourceName, null);
		// The data pattern is set after conversion because the factory method only receives the
		// folder id.
		varDO.setDataPattern(parent);
		return varDO;
	}

	/**
	 * Basic shortcut method to convert a IBVariableDO to a VarInfoDO.
	 * @param parent The folder that the variable info object should be added to.
	 * @param ibVarDO The IBVariableDO to convert.
	 * @param source The literal source type of the var info object.
	 * @param sourceName Likely the folder name.
	 * @param sourceNodeId The source node Id.
	 * @return The newly generated VarInfoDO
	 */
	private static VarInfoDO convert(DataPatternDO parent, IBVariableDO ibVarDO, String source, String sourceName, String sourceNodeId, int sourceNodeType, String processName)
	{
		// The process name, when given, becomes part of the variable id.
		VarInfoDO varDO = convert(parent.getId(), ibVarDO, source, sourceName, processName);
		varDO.setSourceNodeId(sourceNodeId);
		varDO.setSourceNodeType(sourceNodeType);
		varDO.setDataPattern(parent);
		return varDO;
	}

	/**
	 * Convert a ProcessDO object to a sub folder DataPatternDO object, including children VarInfoDO objects.
	 * @param parent The parent folder, should be the "Process" root folder.
	 * @param procDO The ProcessDO object to encapsulate
	 * @return The newly generated data pattern sub folder
	 */
	private static DataPatternDO convert(DataPatternDO parent, ProcessDO procDO)
	{
		DataPatternDO dpDO = new DataPatternDO(procDO.getName());
		dpDO.setName(procDO.getName());
		dpDO.setDescription(procDO.getDescription());

		dpDO.setParent(parent);
		List varDOList = new ArrayList();

		dpDO.setChildren(varDOList);
		List ibVars = procDO.getOutputVariableList();
		// Now go through each var of the process (they will be IBVariableDO objects)
		for (Iterator it = ibVars.iterator(); it.hasNext();)
		{
			Object obj = it.next();
			if (obj instanceof IBVariableDO)
			{
				IBVariableDO ibVar = (IBVariableDO)obj;
				varDOList.add(convert(dpDO, ibVar, "Process", procDO.getName()));
			}
		}
		return dpDO;
	}

	/**
	 * Convert a list of IBVariableDO objects to a list of VarInfoDO objects, {@link VarInfoDO}
	 * 
	 * @param folderName
	 * @return
	 */
	public static List convert(String folderName, List ibVariables, String source, String sourceName, boolean includeArrays)
	{
		List varInfoDOs = null;
		if (ibVariables != null)
		{
			varInfoDOs = new ArrayList();
			for (Iterator iter = ibVariables.iterator(); iter.hasNext();)
			{
				IBVariableDO ibVar = (IBVariableDO) iter.next();
				// Array variables are skipped unless includeArrays is set. A null input returns
				// null, not an empty list.
				if (ibVar.isArray() && !includeArrays)
				{
					continue;
				}
				varInfoDOs.add(convert(folderName, ibVar, source, sourceName, null));
			}
		}
		return varInfoDOs;
	}

	/**
	 * Convert a list of VarInfoDO's to a list of IBVariableDO's
	 * 
	 * @param varInfoDOs The list of VarInfoDO objects to convert
	 * @return a new List of IBVariableDO's representing the input list objects.
	 * 
	 */
	public static List convert(List varInfoDOs, boolean required)
	{
		List ibVars = null;
		if (varInfoDOs != null)
		{
			ibVars = new ArrayList();
			for (Iterator iter = varInfoDOs.iterator(); iter.hasNext();)
			{
				VarInfoDO varInfo = (VarInfoDO) iter.next();
				IBVariableDO ibVariableDO = new IBVariableDO(varInfo);
        		// Every converted variable gets the same required flag, whatever the source
        		// VarInfoDO says.
        		ibVariableDO.setRequired(required);
				ibVars.add(ibVariableDO);
			}
		}
		return ibVars;
	}

	/**
	 * Convert a list of VarInfoDO's to a list of IBVariableDO's using the SAS Names of the original variables
	 * instead of the display labels that define them. 
	 * 
	 * @param varInfoDOs The list of VarInfoDO objects to convert
	 * @return a new List of IBVariableDO's representing the input list objects.
	 * 
	 */
	public static List convertUsingSASName(List varInfoDOs, boolean required)
	{
		List ibVars = null;
		if (varInfoDOs != null)
		{
			ibVars = new ArrayList();
			for (Iterator iter = varInfoDOs.iterator(); iter.hasNext();)
			{
				VarInfoDO varInfo = (VarInfoDO) iter.next();
				IBVariableDO ibVariableDO = new IBVariableDO(varInfo);
				// Only the name changes: it becomes the SAS name, while the rest is taken from the
				// VarInfoDO.
				ibVariableDO.setName(varInfo.getSasName());
        		ibVariableDO.setRequired(required);
				ibVars.add(ibVariableDO);
			}
		}
		return ibVars;
	}

	/**
	 * Factory data definition converter from DO to a transport object
	 * 
	 * @param ibVarDO The object with the core data to be converted
	 * @return a new VarInfoDO instance that has the data from the input object
	 * 
	 */
	public static VarInfoDO convert(String parentFolderId, IBVariableDO ibVarDO, String source, String sourceName, String processName)
	{
		VarInfoDO varDO = null;
		if(processName == null)
		{
			// Example: folder id "global" and variable "age" give the id "global.age".
			varDO = new VarInfoDO(parentFolderId + "." + ibVarDO.getName());
		}
		else
		{
			varDO = new VarInfoDO(parentFolderId + "." + processName + ibVarDO.getName());	
		}
		
		String metadata = "None";
		boolean noMetadata = true;
		varDO.setName(ibVarDO.getName());
		varDO.setPhysicalName(ibVarDO.getPhysicalName());
		varDO.setDescription(ibVarDO.getDescription());

		switch (ibVarDO.getType())
		{
			// No break here: each vector case sets the array flag and falls through to its scalar
			// case, so both share the same type settings.
			case 5:
				// Handle IntegerVectors as Integers that allow multiple values
				varDO.setArray(true);
			case 0:
				varDO.setSubType("Integer");
				varDO.setType("Numeric");
				varDO.setLevel(ibVarDO.getLevel());
				// Only variables with possible values are marked as having metadata. Booleans
				// always carry metadata "Values".
				if (ibVarDO.getPossibleValues() != null)
				{
					noMetadata = false;
				}
				break;
			case 6:
				// Handle StringVectors as Strings that allow multiple values
				varDO.setArray(true);
			case 1:
				varDO.setType("Char");
				varDO.setLevel(ibVarDO.getLevel());
				if (ibVarDO.getPossibleValues() != null)
				{
					noMetadata = false;
				}
				break;
			case 9:
				// Handle BooleanVectors as Booleans that allow multiple values
				varDO.setArray(true);
			case 2:
				varDO.setType("Numeric");
				varDO.setSubType("Boolean");
				varDO.setLevel("Binary");
				metadata = "Values";
				noMetadata = false;
				break;
			case 7:
				// Handle RealVectors as Doubles that allow multiple values
				varDO.setArray(true);
			case 3:
				varDO.setSubType("Double");
				varDO.setType("Numeric");
				varDO.setLevel(ibVarDO.getLevel());
				if (ibVarDO.getPossibleValues() != null)
				{
					noMetadata = false;
				}
				break;
			case 8:
				// Handle DateVectors as Dates that allow multiple values
				varDO.setArray(true);
			case 4:
				varDO.setSubType("Date");
				varDO.setType("Date");
				varDO.setLevel(ibVarDO.getLevel());
				if (ibVarDO.getPossibleValues() != null)
				{
					noMetadata = false;
				}
				break;
			case 10:
				// Handle Data Grids
				varDO.setType("Data Grid");
				varDO.setLevel("None");
				break;
			// Any other type aborts the conversion. The list overloads wrap this in an
			// ApplicationException.
			default:
				throw new IllegalStateException("Unsupported variable type converting from IBVariableDO to VarInfoDO: " + ibVarDO.getType());
		}
		varDO.setMetadata(metadata);
		varDO.setNoMetadata(noMetadata);
		// Now copy the identifier from the input object (if it exists)
		IdentifierDO identifier = ibVarDO.getIdentifier();		
		varDO.setIdentifier(identifier);

		// indicate what type of object this is
		varDO.setSource(source);
		
		// And also set the source name (for most objects this would be the variable label)
		varDO.setSourceName(sourceName);

		if (varDO.isArray())
		{
			varDO.setAllowMultipleValues(true);
		}
		setRules(varDO);
		// source must not be null here. Only global variables carry their current value as the
		// source value.
		if (source.equals("Global"))
		{
			varDO.setSourceValue(ibVarDO.getValue());
		}
    	varDO.setRequired(ibVarDO.isRequired());
		return varDO;
	}

	/**
	 * Factory definition for an identifier converter from DO to a transport object
	 * 
	 * @param identifierDO The object with the core data to be converted
	 * @return a new VarInfoDO instance that has the data from the input object
	 * 
	 */
	public static VarInfoDO convert(DataPatternDO parent, IdentifierDO identifierDO)
	{
		VarInfoDO varDO = new VarInfoDO(parent.getId() + "." + identifierDO.getName());
		varDO.setName(identifierDO.getName());
		varDO.setSource("Identifier");
		varDO.setSourceName(identifierDO.getName());
		varDO.setDescription(identifierDO.getDescription());
		varDO.setDataPattern(parent);
		varDO.setArray(false);

		String metadata = "None";
		boolean noMetadata = true;

		// Unlike the IBVariableDO conversion, the level here is fixed by the type and possible
		// values are not consulted.
		switch (identifierDO.getType())
		{
			case 5:
				// Handle IntegerVectors as Integers that allow multiple values
				varDO.setArray(true);
			case 0:
				varDO.setSubType("Integer");
				varDO.setType("Numeric");
				varDO.setLevel("Interval");
				break;			
			case 6:
				// Handle StringVectors as Strings that allow multiple values
				varDO.setArray(true);
			case 1:
				varDO.setType("Char");
				varDO.setLevel("Nominal");
				break;
			case 9:
				// Handle BooleanVectors as Booleans that allow multiple values
				varDO.setArray(true);
			case 2:
				varDO.setSubType("Boolean");
				varDO.setType("Numeric");
				varDO.setLevel("Binary");
				metadata = "Values";
				noMetadata = false;
				break;
			case 7:
				// Handle RealVectors as Doubles that allow multiple values
				varDO.setArray(true);
			case 3:
				varDO.setSubType("Double");
				varDO.setType("Numeric");
				varDO.setLevel("Interval");
				break;
			case 8:
				// Handle DateVectors as Dates that allow multiple values
				varDO.setArray(true);
			case 4:
				varDO.setSubType("Date");
				varDO.setType("Date");
				varDO.setLevel("Interval");
				break;
			case 10:
				// Handle Data Grids
				varDO.setType("Data Grid");
				varDO.setLevel("None");
				break;
			default:
				throw new IllegalStateException("Unsupported variable type converting from IBVariableDO to VarInfoDO");
		}
		if (varDO.isArray())
		{
			varDO.setAllowMultipleValues(true);
		}
		varDO.setMetadata(metadata);
		varDO.setNoMetadata(noMetadata);
		setRules(varDO);
		return varDO;
	}
	
	/**
	 * Convert the input map of folder to list of folder items into a list of DataPatternDO objects.
	 * Folder items may be FieldInfoDO or FieldInfoTagDO objects, or nested maps that become sub folders.
	 * 
	 * @param folders The container Map of data to be converted
	 * @param parent The root folder for these folder items
	 * @return a new List of DataPatternDO objects, or null if no data was found in the input object
	 * 
	 */
	public static List convert(SID sid, Map folders, DataPatternDO parent, String source, boolean doLocalization) throws ApplicationException
	{
		// Stays null, and is returned as null, when every folder is empty. folders itself must not
		// be null.
		List dataPatterns = null;

		for (Iterator iter = folders.keySet().iterator(); iter.hasNext();)
		{
			Object dpFolder = iter.next();
			// Unless this is a treatment folder (explained below) the folder name and unique id are the same
			String dpFolderUniqueId = dpFolder.toString();
			String dpFolderName = dpFolder.toString();
			if (dpFolder instanceof TreatmentDO)
			{
				// Treatments have copy numbers, which work in combination with the treatment id to create a unique folder "id"
				dpFolderUniqueId = ((TreatmentDO)dpFolder).getId() + "_" + ((TreatmentDO)dpFolder).getCopyNumber();
				// The session is looked up only for treatment keys, so sid may be unused when
				// there are none.
				BusinessContextDO bctx = MASessionHelper.getMASession(sid).getBusinessContext();
				boolean useTreatmentNameForFolder = bctx.isTreatmentColumnsShowName();
				if (useTreatmentNameForFolder)
				{
					dpFolderName = ((TreatmentDO)dpFolder).getDisplayName();
				}
				else
				{
					dpFolderName = ((TreatmentDO)dpFolder).getDisplayCode();
				}
			}
			Object folderValue = folders.get(dpFolder);
			List dpFolderItems = (List)folderValue;
			// Create dataPatternDO only if there are items under the folder
			if (dpFolderItems == null || dpFolderItems.size() <= 0)
			{
				continue;	// skip ahead to the next folder
			}
			DataPatternDO dataPatternDO = new DataPatternDO(dpFolderUniqueId);
			if (doLocalization)
			{
				try
				{
					Locale locale = LocaleHolder.getLocale();
					ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
					// If either resource key is missing, the catch sets the name back to the raw
					// folder name, even when the name key itself was found. Example key:
					// "tree.folderName.campaign.txt".
					dataPatternDO.setName(resource.getResource("tree.folderName." + dpFolderName + ".txt"));
					dataPatternDO.setDescription(resource.getResource("tree.folderDescription." + dpFolderName + ".txt"));
				}
				catch (MissingResourceException e)
				{
					// Fall back to default name
					dataPatternDO.setName(dpFolderName);
				}
			}
			else
			{
				dataPatternDO.setName(dpFolderName);
			}
			
			if (parent != null)
			{
				dataPatternDO.setParent(parent);
			}
			List children = new ArrayList();
			
			for (Iterator folderItemIter = dpFolderItems.iterator(); folderItemIter.hasNext();)
			{
				Object nextItem = folderItemIter.next();
				if (nextItem instanceof FieldInfoDO)
				{
					FieldInfoDO fieldInfoDO = (FieldInfoDO)nextItem;
					String folderItemName = fieldInfoDO.getName();
		    		if (folderItemName.equals("customDetailLinkText") || folderItemName.equals("customDetailLinkUrl"))
		    		{
		    			// This assigns the method parameter. Once set, localization stays on for
		    			// the remaining items of this folder and for every later folder in this
		    			// call.
		    			doLocalization = true;
		    		}
					VarInfoDO varInfoDO = getVarInfoDO(parent, dpFolderUniqueId, dpFolderName, folderItemName, source, fieldInfoDO.getDataType(), doLocalization, false, fieldInfoDO.getOperator());
					// Only FieldInfo data type 5 marks an array. Whether multiple values are
					// allowed comes from the field itself, independently of this.
					varInfoDO.setArray(fieldInfoDO.getDataType() == 5);
					// The multiple values flag is taken from the field itself.
					varInfoDO.setAllowMultipleValues(fieldInfoDO.isAllowMultipleValues());
					// Treatment variables of the Package folder that allow multiple values are arrays
					if (fieldInfoDO.isAllowMultipleValues() && "Package".equals(dataPatternDO.getName()))
		            {
						if ("treatmentScore".equals(folderItemName) 			||  
							"treatmentRandomScoreFlag".equals(folderItemName) 	||
							"treatmentStartDate".equals(folderItemName) 			||
							"treatmentEndDate".equals(folderItemName)			||
							"treatmentStaged".equals(folderItemName))		
		                {
		                	varInfoDO.setArray(true);
		                }
		            }
					varInfoDO.setDataPattern(dataPatternDO);
					// And add to children
					children.add(varInfoDO);
				}
				else if (nextItem instanceof FieldInfoTagDO)
				{
					FieldInfoTagDO fieldInfoTagDO = (FieldInfoTagDO)nextItem;
					String folderItemName = fieldInfoTagDO.getName();
		    		if (folderItemName.equals("customDetailLinkText") || folderItemName.equals("customDetailLinkUrl"))
		    		{
		    			doLocalization = true;
		    		}
					VarInfoDO varInfoDO = getVarInfoDO(parent, dpFolderUniqueId, dpFolderName, folderItemName, source, fieldInfoTagDO.getDataType(), doLocalization, true, null);
					varInfoDO.setArray(fieldInfoTagDO.getDataType() == 5);
					if (varInfoDO.isArray())
					{
						varInfoDO.setAllowMultipleValues(true);
					}
					varInfoDO.setDataPattern(dataPatternDO);
					// And add to children
					children.add(varInfoDO);
				}
				else if (nextItem instanceof Map)
				{
					// We've not yet found a leaf. We continue to iterate downward...
					// Note that the name we set is different than the source name (which defines where it originated from).
					String source1 = null;
					boolean localize;
					// The "customDetails" folder takes its source from its parent folder's id, and
					// nested maps below it are never localized. This reads getParent(), so a
					// "customDetails" folder needs a parent.
					if (dataPatternDO.getId().equals("customDetails"))
					{
						if (dataPatternDO.getParent().getId().equals("package"))
						{
							source1 = "Package";
						}
						else if (dataPatternDO.getParent().getId().equals("campaign"))
						{
							source1 = "Campaign";
						}
						else if (dataPatternDO.getParent().getId().equals("reply"))
						{
							source1 = "Reply";
						}
						localize = false;	// We found the "customDetails" folder...
					}
					else
					{
						if (dataPatternDO.getId().equals("package"))
						{
							source1 = "Package";
						}
						else if (dataPatternDO.getId().equals("campaign"))
						{
							source1 = "Campaign";
						}
						else if (dataPatternDO.getId().equals("reply"))
						{
							source1 = "Reply";
						}
						else
						{
							// Folders other than the three known roots pass their own display name
							// down as the source.
							source1 = dataPatternDO.getName();
						}
						localize = doLocalization;
					}
					List subFolders = convert(sid, (Map)nextItem, dataPatternDO, source1, localize);
					if (subFolders != null && !subFolders.isEmpty())
					{
						children.addAll(subFolders);
					}
				}
				dataPatternDO.setChildren(children);
			}
			// Create the dataPatterns objects only if necessary
			if (dataPatterns == null)
			{
				dataPatterns = new ArrayList();
			}
			dataPatterns.add(dataPatternDO);
		}
		return dataPatterns;
	}

	/**
	 * Validates if a required variable has a non null, non 0 length value.
	 * 
	 * @param variable
	 * @param log
	 * @return false if this is a required variable and it has a blank value
	 * @throws ApplicationException
	 */
	public static boolean validateRequiredVariable(IBVariableDO variable, Log log) throws ApplicationException
	{
		// A null or optional variable always passes.
		if (variable != null && variable.isRequired())
		{
			IBVariableValueDO value = variable.getValue();
			if (VarHelper.isValueBlank(value))
			{
				log.debug("The " + variable.getName() + " variable is required" + " but does not have a value");
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates if a required error value has a non null, non 0 length value and, for optional variables,
	 * that an assigned error variable is also valid.
	 * 
	 * @param variables
	 * @param log
	 * @param flowName
	 * @return the problem report with any found problems added
	 * @throws ApplicationException
	 */
	public static ProblemReport validateErrorValues(IBFlow ibFlow, List<IBVariableDO> variables, String nodeId, String nodeName, ProblemReport problemReport, Log log, String flowName) throws ApplicationException
	{
		for (Iterator<IBVariableDO> iter = variables.iterator(); iter.hasNext();)
		{
			IBVariableDO variable = iter.next();
			// Data grid variables (type 10) are never checked for error values.
			if (variable != null && (variable.getType() != 10))
			{
				IBVariableValueDO errorValue = variable.getErrorValue();			
				// A required variable needs a non-blank error value. An optional one is checked
				// only when its error value refers to another variable.
				if (variable.isRequired())
				{
					if (VarHelper.isValueBlank(errorValue))
					{
						String[] args = new String[2];
						args[0] = nodeName;
						args[1] = variable.getName();
						log.debug("The " + variable.getName() + " variable does not have an error value");
						problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ERROR_VALUES_EMPTY, nodeId, nodeName, args, flowName), problemReport);
					}
				}
				else if (!VarHelper.isValueBlank(errorValue))
				{
					if (errorValue.isVarInfo())
					{
						String[] args = new String[1];
						args[0] = variable.getName();
						boolean isValid = isVariableValid(errorValue.getValueTypeVarInfoDO(), variable.getType(), variable.isArray(), new DataPatternContextDO(nodeId), ibFlow);
						if (!isValid)
						{
							problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.START_NODE_ERROR_VAR_NOT_VALID, nodeId, nodeName, args, flowName), problemReport);
						}
					}
				}
			}
		}
		return problemReport;
	}
	
	/**
	 * Collects the dynamic treatment variables of the treatments of each audience.
	 * 
	 * @param audienceList
	 * @return cellTreatmentVars - A map of the cell node IDs to it's dynamic treatment variables, null if no dynamic treatments
	 */
	public static Map<String, List<IBVariableDO>> getDynamicTreatmentVariablesFromAudience(List<AudienceDO> audienceList) 
	{
		Map<String, List<IBVariableDO>> cellTreatmentVars = null;
		if (audienceList == null)
		{
			return cellTreatmentVars;
		}
		for (Iterator<AudienceDO> audienceIter = audienceList.iterator(); audienceIter.hasNext();)
		{
			AudienceDO audience = audienceIter.next();
			List<TreatmentDO> treatments = audience.getTreatmentList();
			List<IBVariableDO> treatmentVars = getDynamicTreatmentVariables(treatments);
			List<IBVariableDO> vars = null;
			if (treatmentVars != null)
			{
				if (vars == null)
				{
					vars = new ArrayList<IBVariableDO>();
				}
				for (Iterator<IBVariableDO> varIter = treatmentVars.iterator(); varIter.hasNext();)
				{
					IBVariableDO ibVariableDO = varIter.next();
					// The list is new for each audience, so duplicates are removed only within one
					// audience, using the equals of IBVariableDO. A later audience with the same
					// node id replaces the earlier entry.
					if (!vars.contains(ibVariableDO))
					{
						vars.add(ibVariableDO);
					}
				}
				if (cellTreatmentVars == null)
				{
					cellTreatmentVars = new HashMap<String, List<IBVariableDO>>();
				}
				cellTreatmentVars.put(audience.getNodeID(), vars);
			}
		}
		return cellTreatmentVars;
	}

	/**
	 * Processes a List of Audiences and checks that each of the Treatments names of the custom details are
	 * valid to be used as Contact History user defined custom columns.
	 * 
	 * @param nodeId - The Id of the node being processed.
	 * @param nodeName - The name of the node being processed.
	 * @param audienceList - A List of AudienceDO objects that will be checked
	 * @param flowName - The name of the parent flow
	 * @return
	 * @throws ApplicationException
	 */
	public static ProblemReport checkValidDynamicUDFNameForContactHistory(String nodeId, String nodeName, List<AudienceDO> audienceList, String flowName) throws ApplicationException
	{
		ProblemReport pr = null;
		if (audienceList == null)
		{
			return pr;
		}
		for (AudienceDO audience : audienceList)
		{
			ProblemReport pr2 = checkValidDynamicUDFNameForContactHistory(nodeId, nodeName, audience.getCellCode(), audience.getTreatmentList(), flowName);
			pr = ProblemReport.addAll(pr2, pr);
		}
		return pr;
	}

	/**
	 * Checks that a List of Treatments names of the custom details are
	 * valid to be used for contact history custom columns.
	 * 
	 * @param nodeId - The Id of the node being processed.
	 * @param nodeName - The name of the node being processed.
	 * @param cellCode - The cellCode of the audience or null.
	 * @param treatmentList - A List of TreatmentDO objects that will be checked
	 * @param flowName - The name of the parent flow
	 * @return
	 * @throws ApplicationException
	 */
	public static ProblemReport checkValidDynamicUDFNameForContactHistory(String nodeId, String nodeName, String cellCode, List<TreatmentDO> treatmentList, String flowName) throws ApplicationException
	{
		ProblemReport pr = null;
		if (treatmentList == null)
		{
			return pr;
		}
		for (Iterator<TreatmentDO> treatmentIter = treatmentList.iterator(); treatmentIter.hasNext();)
		{
			TreatmentDO treatment = treatmentIter.next();
			List<FieldInfoDO> customDetails = null;
			if(treatment.getPromptValues()!=null)
			{
				customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
			}
			if (customDetails != null)
			{
				for (Iterator<FieldInfoDO> customDetailsIter = customDetails.iterator(); customDetailsIter.hasNext();)
				{
					FieldInfoDO customDetail = customDetailsIter.next();
					// Static fields are never checked.
					if (customDetail.isStaticField())
					{
						continue;
					}
					// Names containing "=" are rejected. The name and the column name are checked
					// separately, so one custom detail can add two problems.
					if (customDetail.getName().indexOf("=") != -1)
					{
						String[] args = new String[4];
						args[0] = customDetail.getName();
						args[1] = treatment.getName();
						args[2] = cellCode;
						args[3] = nodeName;
						UserException ue = new UserException(ErrorCode.INVALID_TREATMENT_UDF_NAME, args);
						pr = ProblemReport.addProblem(new MAProblem(nodeId, nodeName, treatment.getId(), treatment.getName(), ue, flowName), pr);
					}
					if (customDetail.getColumnName() != null && customDetail.getColumnName().indexOf("=") != -1)
					{
						String[] args = new String[4];
						args[0] = customDetail.getName();
						args[1] = treatment.getName();
						args[2] = cellCode;
						args[3] = nodeName;
						UserException ue = new UserException(ErrorCode.INVALID_TREATMENT_UDF_COLUMN_NAME, args);
						pr = ProblemReport.addProblem(new MAProblem(nodeId, nodeName, treatment.getId(), treatment.getName(), ue, flowName), pr);
					}
				}
			}
		}
		return pr;
	}

    /**
     * Processes a List of Treatments and checks if the required Treatment custom details have a value or default, to
     * decide if they are valid or not.
     *  
     * @param nodeId - The Id of the node being processed.
     * @param nodeName - The name of the node being processed.
     * @param cellCode - The cellCode of the audience or null.
     * @param treatmentList - A List of TreatmentDO objects that will be checked
     * @param flowName - The name of the parent flow
     * @return
     * @throws ApplicationException
     */
    public static ProblemReport checkRequiredTreatmentVariables(String nodeId, String nodeName, String cellCode, List<TreatmentDO> treatmentList, String flowName) throws ApplicationException
    {
        ProblemReport pr = null;
        if (treatmentList == null)
        {
            return pr;
        }
        for (Iterator<TreatmentDO> treatmentIter = treatmentList.iterator(); treatmentIter.hasNext();)
        {
            TreatmentDO treatment = treatmentIter.next();
            List<FieldInfoDO> customDetails = treatment.getPromptValues() != null ? PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null) : treatment.getCustomDetailList();
            if (customDetails != null && customDetails.size() >= 1)
            {
                for (Iterator<FieldInfoDO> customDetailsIter = customDetails.iterator(); customDetailsIter.hasNext();)
                {
                    FieldInfoDO customDetail = customDetailsIter.next();
                    if(!FlowUtility.isRequiredUDFHasValueOrDefault(customDetail))
                    {
                        String[] args = new String[4];
                        args[0] = customDetail.getName();
                        args[1] = treatment.getName();
                        args[2] = cellCode;
                        args[3] = nodeName;
                        UserException ue = new UserException(ErrorCode.NULL_REQUIRED_TREATMENT_UDF, args);
                        pr = ProblemReport.addProblem(new MAProblem(nodeId, nodeName, treatment.getId(), treatment.getName(), ue, flowName), pr);
                    }                   
                }
            }
        }
        return pr;
    }
	

	/**
	 * Processes a List of treatments and creates a corresponding IBVariableDO for the treatment customDetails.
	 * If there is no current value, we create a string variable. If the value is an IBVariableValueDO that
	 * points to a variable, we migrate the VarInfoID and create a new IBVariableDO for the custom detail
	 * that points to this variable value; constant values are kept as they are.
	 * 
	 * @param treatments - the treatments the customDetail variables
	 * @return List of package script detail variables
	 */
	public static List<IBVariableDO> getDynamicTreatmentVariables(List<TreatmentDO> treatments) 
	{
		List<IBVariableDO> vars = null;
		if (treatments == null)
		{
			return vars;
		}
		for (Iterator<TreatmentDO> treatmentIter = treatments.iterator(); treatmentIter.hasNext();)
		{
			TreatmentDO treatment = treatmentIter.next();
			List<FieldInfoDO> customDetails = null;
			if(treatment.getPromptValues()!=null)
			{
				customDetails = PromptHelper.getPromptBasedUserDefinedFields(treatment.getPromptValues(), null);
			}
			if (customDetails != null)
			{
				for (Iterator<FieldInfoDO> customDetailsIter = customDetails.iterator(); customDetailsIter.hasNext();)
				{
					// The list is created on the first custom detail. When no treatment has any
					// custom detail, null is returned rather than an empty list.
					if (vars == null)
					{
						vars = new ArrayList<IBVariableDO>();
					}
					FieldInfoDO customDetail = customDetailsIter.next();
				    // A custom detail without a value becomes a Char variable (type 1).
				    if (customDetail.getValue() == null)
				    {
				    	// No current value: create a string variable
				    	IBVariableDO variable = new IBVariableDO(customDetail.getName(), customDetail.getDisplayLabel(), 1);
				    	variable.setRequired(customDetail.getRequired());
				    	vars.add(variable);
				    	continue;
				    }
					// Values that are neither null nor an IBVariableValueDO produce no variable.
					if (customDetail.getValue() instanceof IBVariableValueDO)
					{
						IBVariableValueDO ibVariableValueDO = (IBVariableValueDO)customDetail.getValue();
						if (ibVariableValueDO.isVarInfo())
						{
							ValueTypeVarInfoDO valueTypeVarInfoDO = ibVariableValueDO.getValueTypeVarInfoDO();
							// Only variable references get their var info id migrated. Constant
							// values are passed through unchanged.
							String newVarInfoId = VariableMigration.migrateVarInfoId(valueTypeVarInfoDO.getVarInfoId());
							valueTypeVarInfoDO.setVarInfoId(newVarInfoId);
						}
						// else it is a constant...
						IBVariableDO variable = new IBVariableDO(customDetail.getName(), customDetail.getDisplayLabel(), getIBVariableTypeFromCustomDetail(customDetail));				
						variable.setValue(customDetail.getValue());
					   	variable.setRequired(customDetail.getRequired());
						vars.add(variable);
					}
				}
			}
		}
		return vars;
	}
	
	/**
	 * Determines whether a value is blank, considered blank if the value is null or has a blank String
	 * representation.
	 * 
	 * @param value, the value to check
	 * @return true if empty
	 */
	public static boolean isValueBlank(IBVariableValueDO value) 
	{
		// Blank means null, a null inner value, or a string form that is empty or whitespace only.
		if (value == null || value.getValue() == null || value.toString().trim().length() < 1)
		{
			return true;
		}
		return false;
	}

	public static boolean isRequiredVariablesHaveValues(List variables, Log log) throws ApplicationException
	{
		if (variables != null)
		{
			// Stops at the first required variable without a value, so only that one is logged.
			for (Iterator iter = variables.iterator(); iter.hasNext();)
			{
				IBVariableDO variable = (IBVariableDO) iter.next();
				if (! validateRequiredVariable(variable, log))
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 
	 * @param varInfoId
	 * @param context
	 * @return
	 */
	public static boolean isVariableValid(String varInfoId, DataPatternContextDO context, IBFlow ibFlow) throws ApplicationException
	{
		VarInfoDO varInfoDO = ibFlow.getVarInfo(varInfoId, context);
		// A calculated item is valid only if every variable in its expression also resolves.
		if (varInfoDO != null && "CalculatedDataItem".equals(varInfoDO.getSource()))
		{
			return isCalculatedVariableValid(ibFlow, context, varInfoDO);
		}
		return varInfoDO != null;
	}

	/**
	 * Determines whether the passed in variable is valid.
	 */
	public static boolean isVariableValid(ValueTypeVarInfoDO valueTypeVarInfoDO, int type, boolean isArray, DataPatternContextDO context, IBFlow ibFlow) throws ApplicationException
	{
		VarInfoDO varInfoDO = ibFlow.getVarInfo(valueTypeVarInfoDO.getVarInfoId(), context);
		if (varInfoDO == null)
		{
			return false;
		}
		// The calculated-item test reads the source recorded on the value, not the source of the
		// looked-up VarInfoDO. A calculated item is valid only if every variable its expression
		// references also resolves.
		if ("CalculatedDataItem".equals(valueTypeVarInfoDO.getVarInfoSource()))
		{
			boolean isValid = isCalculatedVariableValid(ibFlow, context, varInfoDO);
			if (!isValid)
			{
				return false;
			}
		}
		// "runtime.missing" is accepted for every variable type. It is checked only after the
		// existence and calculated-item checks.
		if ("runtime.missing".equals(valueTypeVarInfoDO.getVarInfoId()))
        {
            return true;
        }
		switch (type)
		{			
			// Vector types match only when the variable is flagged as an array. The scalar cases
			// below ignore the array flag.
			case 5:
			case 7:
			case 9:
				// Handle Vectors as the same type that allow multiple values
				if (isArray && ("Numeric".equals(varInfoDO.getType())))
				{
					return true;
				}
				break;
			case 6:
				// Handle Vectors as the same type that allow multiple values
				if (isArray && ("Char".equals(varInfoDO.getType())))
				{
					return true;
				}
				break;
			case 8:
				if (isArray && ("Date".equals(varInfoDO.getType())))
				{
					return true;
				}
				break;
			case 0:
			case 2:
			case 3:
				if ("Numeric".equals(varInfoDO.getType()))
				{
					return true;
				}
				break;
			case 1:
				if ("Char".equals(varInfoDO.getType()))
				{
					return true;
				}
				break;
			case 4:				
				if ("Date".equals(varInfoDO.getType()))
				{
					return true;
				}
				break;
			case 10:
				if ("Data Grid".equals(varInfoDO.getType()))
				{
					return true;
				}
				break;
			default:
				return false;
		}
		return false;
	}
	
	/**
	 * Function to return values for the Boolean single variable, so they are the same everywhere.
	 * 
	 * @param varInfoDO is the varInfo to base the values on
	 * @param isOutbound is an indicative whether the value is stored to the backend or to the UI.
	 * @return A modified DiscreteVarDataDO Object
	 */
	public static DiscreteVarDataDO getBooleanVarData(VarInfoDO varInfoDO, boolean isOutbound)
	{
		DiscreteVarDataDO varData = new DiscreteVarDataDO();
		// A null or non-boolean variable gets an empty DiscreteVarDataDO with no value list.
		if (varInfoDO != null && varInfoDO.isBoolean())
		{
			Locale locale = LocaleHolder.getLocale();
			ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.client.FlowResources", locale);

			List<DiscreteValueDO> values = new ArrayList<DiscreteValueDO>();
			DiscreteValueDO discreteValueTrue = new DiscreteValueDO();
	        // The order is true, false, missing. Backend values use the VarConst constants, while
	        // UI values use Boolean objects and null for missing.
	        if (isOutbound)
	        {
	            discreteValueTrue.setValue(VarConst.BOOLEAN_TRUE);
	        }
	        else
	        {
	            discreteValueTrue.setValue(new Boolean(true));
	        }
	    	discreteValueTrue.setFormattedValue(resource.getResource("Report.trueValue.txt"));
	    	DiscreteValueDO discreteValueFalse = new DiscreteValueDO();
			values.add(discreteValueTrue);
	        if (isOutbound)
	        {
	            discreteValueFalse.setValue(VarConst.BOOLEAN_FALSE);
	        }
	        else
	        {
	            discreteValueFalse.setValue(new Boolean(false));
	        }
	    	discreteValueFalse.setFormattedValue(resource.getResource("Report.falseValue.txt"));
	    	DiscreteValueDO discreteValueMissing = new DiscreteValueDO();
			values.add(discreteValueFalse);
	        if (isOutbound)
	        {
	            discreteValueMissing.setValue(VarConst.BOOLEAN_MISSING);
	        }
	        else
	        {
	            discreteValueMissing.setValue(null);
	        }
	    	discreteValueMissing.setFormattedValue(resource.getResource("SelectNodeDocReport.Missing.txt"));
	    	values.add(discreteValueMissing);
        	varData.setValueList(values);
		}
		return varData;
	}

	/**
	 * Helper method to set the default rules for a variable.
	 * 
	 *  @param varInfoDO The object to modify
	 */
	private static void setRules(VarInfoDO varInfoDO)
	{
		// Every converted variable gets the rule "Any" under the same subject key.
		List anyList = new ArrayList();
		anyList.add("Any");
		varInfoDO.setRules("sAsSubjectNotDefined", anyList);
	}
	
	public static boolean isReplyVariablesReferenceTreatment(List replyVars)
	{
		boolean referencesTreatment = false;
		if (replyVars != null)
		{
			for (Iterator iter = replyVars.iterator(); iter.hasNext();)
			{
				IBVariableDO var = (IBVariableDO) iter.next();
				IBVariableValueDO value = var.getValue();
				// Only package-variable values are examined. The first reference to one of these
				// treatment fields ends the scan.
				if (value != null && value.isPackageVar())
				{
					String varInfoId = value.getVarInfoId();
					if (varInfoId.equals("package.treatmentCode")
			            || varInfoId.equals("package.treatmentName")
			            || varInfoId.equals("package.treatmentDescription")
			            || varInfoId.equals("package.treatmentAsset")
			            || varInfoId.equals("package.treatmentStartDate")
			            || varInfoId.equals("package.treatmentEndDate")
			            || varInfoId.equals("package.treatmentStaged")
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
	
	private static VarInfoDO getVarInfoDO(DataPatternDO parent, String dpFolderId, String dpFolderName, String folderItemName, String source, int dataType, boolean doLocalization, boolean isTag, String rangeOperator)
	{
		VarInfoDO varInfoDO = null;
		String varInfoId = dpFolderId;

		// Range minimum and maximum fields take a fixed leaf name instead of their own field name.
		// Every range field of one folder therefore maps to the same two ids, whatever the field
		// is called.
		if ("rangeTypeMin".equals(rangeOperator))
		{
			varInfoId = varInfoId + "." + "customDetailRangeMinimumValue";
		}
		else if ("rangeTypeMax".equals(rangeOperator))
		{
			varInfoId = varInfoId + "." +  "customDetailRangeMaximumValue";
		}
		else
		{
			varInfoId = varInfoId + "." + folderItemName;
		}

		if (parent != null)
		{
			DataPatternDO test = parent;
			while(test != null) 
			{
				 // Every ancestor id is prefixed, nearest first, so the root ends up leftmost.
				 // Example: folder id "F", item "x" and a parent "customDetails" whose parent is
				 // "package" give "package.customDetails.F.x".
				 varInfoId = test.getId() + "." + varInfoId;
				 test = test.getParent();
			}
			varInfoDO = new VarInfoDO(varInfoId);
		}
		else
		{
			varInfoDO = new VarInfoDO(varInfoId);
		}
		// Conditionally localize these names
		if (doLocalization)
		{
			try
			{
				// Find out what the language of this user is. Then localize this item in their language. If the translated string is not available, we'll default to the programmatic name.
				Locale locale = LocaleHolder.getLocale();
				ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.custdata.client.CustdataResources", locale);
				varInfoDO.setName(resource.getResource("tree.folderItem." + folderItemName + ".txt"));
				varInfoDO.setDescription(resource.getResource("tree.folderItem." + folderItemName + ".txt"));
			}
			catch (MissingResourceException e)
			{
				// Fall back to default name
				varInfoDO.setName(folderItemName);
			}
		}
		else
		{
			varInfoDO.setName(folderItemName);
		}
		// These are FieldInfo data types, not IBVariable types: 0 and 10 become Double, 3 Boolean,
		// 1 and 11 Date, 13 Data Grid. 2 and any unlisted value become Char.
		switch (dataType)
		{
			case 0:
			case 10:
				varInfoDO.setType("Numeric");
				varInfoDO.setSubType("Double");
				varInfoDO.setLevel("Interval");
				break;
			case 2:
			default:
				varInfoDO.setType("Char");
				varInfoDO.setLevel("Nominal");
				break;
			case 3:
				varInfoDO.setType("Numeric");
				varInfoDO.setSubType("Boolean");
				varInfoDO.setLevel("Binary");
				break;
			case 1:
			case 11:
				varInfoDO.setType("Date");
				varInfoDO.setSubType("Date");
				varInfoDO.setLevel("Interval");
				break;
			case 13:
				varInfoDO.setType("Data Grid");
				break;
		}
		
		// The folder-name fallback covers only the five folders listed. Any other folder leaves
		// the source unset.
		if (source != null)
		{
			varInfoDO.setSource(source);
		}
		else
		{
			if (dpFolderName.equals("campaign"))
			{
				varInfoDO.setSource("Campaign");
			}
			else if (dpFolderName.equals("cell"))
			{
				varInfoDO.setSource("Cell");
			}
			else if (dpFolderName.equals("reply"))
			{
				varInfoDO.setSource("Reply");
			}
			else if(dpFolderName.equals("package"))
			{
				varInfoDO.setSource("Package");
			}
			else if(dpFolderName.equals("packageTags"))
			{
				varInfoDO.setSource("PackageTag");
			}
		}
		// Custom Details Link Text & Custom Details Link URL needs some special work
		if ((folderItemName.equals("customDetailLinkText")) || (folderItemName.equals("customDetailLinkUrl")))
		{
			// And also set the source name, this should be unadulterated
		    if(isTag)
		    {
		        varInfoDO.setSourceName("customDetailsLinkTags");
		    }
		    else
		    {
		        varInfoDO.setSourceName("customDetailsLink");
		    }
			varInfoDO.setCustomDetailLinkType(folderItemName);
			varInfoDO.setParentFolder(dpFolderName.toString());
			DataPatternDO parent1 = parent.getParent();
			if(parent1 != null)
			{
				String id;
				// The source comes from the great-grandparent when there is one, otherwise from
				// the grandparent. An id other than package, campaign or reply sets the source to
				// null.
				if (parent1.getParent() != null)
				{
					id = parent1.getParent().getId();
				}
				else
				{
					id = parent1.getId();
				}
				String source1 = null;
				if (id.equals("package"))
				{
					source1 = "Package";
				}
				else if (id.equals("campaign"))
				{
					source1 = "Campaign";
				}
				else if (id.equals("reply"))
				{
					source1 = "Reply";
				}
					varInfoDO.setSource(source1);
			}
		}
		else if ("rangeTypeMin".equals(rangeOperator) || "rangeTypeMax".equals(rangeOperator))
		{
			varInfoDO.setSourceName("customDetailsRange");

			String[] varInfoIdParts = varInfoDO.getId().split("\\.");
			int length = varInfoIdParts.length;
			// More than four dot-separated parts means the range folder sits one level deeper, so
			// the parent's name is kept in the folder path. Example:
			// "package.customDetails.T.sub.customDetailRangeMinimumValue" has five parts.
			if (length > 4)
			{
				varInfoDO.setParentFolder(parent.getName() + "." + dpFolderName.toString());
			}
			else
			{
				varInfoDO.setParentFolder(dpFolderName.toString());
			}
			DataPatternDO parent1 = parent.getParent();
			if(parent1 != null)
			{
				source = parent1.getName();
				DataPatternDO parent2 = parent1.getParent();
				// The source is set only when a great-grandparent exists. It then follows that
				// folder's id, and becomes null if the id matches none of the three.
				if(parent2 != null)
				{
					String id = parent2.getId();
					String source1 = null;
					if (id.equals("package"))
					{
						source1 = "Package";
					}
					else if (id.equals("campaign"))
					{
						source1 = "Campaign";
					}
					else if (id.equals("reply"))
					{
						source1 = "Reply";
					}
					varInfoDO.setSource(source1);
				}
			}
		}
		else
		{
			// And also set the source name, this should be unadulterated
			varInfoDO.setSourceName(dpFolderName.toString());
		}
		varInfoDO.setMetadata("None");
		return varInfoDO;
	}
	
	/**
	 * Convenience function to validate a list of variables, calling the more complex method with a null audience cell name and treatment/campaign set name.
	 * @param dataPatternContext The node that the variables being referenced come from.
	 * @param variables The list of variables to check.
	 * @param ibFlow
	 * @param log The logger for errors.
	 * @param logExceptions boolean to indicate if exceptions should be logged
	 * @param errorCode The {@link ErrorCode} to register an error with
	 * @param flowName Used for registering errors.
	 * @return A {@link ProblemReport} or null if no problems are found.
	 * @throws ApplicationException
	 */
	public static ProblemReport validateVariables(DataPatternContextDO dataPatternContext, List variables, IBFlow ibFlow, Log log, boolean logExceptions, boolean loadDataPatternsFlag, ErrorCode errorCode, String flowName) throws ApplicationException
	{
		// Passes null for the audience cell and treatment/campaign set names, so problems are
		// reported with one argument.
		return validateVariables(dataPatternContext, variables, ibFlow, log, logExceptions, errorCode, null, null, flowName);	
	}
	
	public static ProblemReport validateVariables(DataPatternContextDO dataPatternContext, List variables, IBFlow ibFlow, Log log, boolean logExceptions, ErrorCode errorCode, String audienceCellName, String treatmentCampaignSetName, String flowName) throws ApplicationException
	{
		ProblemReport problemReport = null;
		if (variables == null)
		{
			return problemReport;
		}
		String nodeName = null;
		int nodeType = 0;
		// Only NodeDataDO supplies a node type. StandardReplyDO gives just a name, and other
		// contexts give neither.
		Object context = dataPatternContext.getDataPatternContext();
		String nodeId = dataPatternContext.getContextNodeId();
		if (context instanceof NodeDataDO)
		{
			nodeName = ((NodeDataDO)context).getNodeName();
			nodeType = ((NodeDataDO)context).getNodeType();
		}
		else if (context instanceof StandardReplyDO)
    	{
			nodeName = ((StandardReplyDO)context).getName();
    	}
		
		for (Iterator iter = variables.iterator(); iter.hasNext();)
		{
			Object variable = iter.next();
			boolean isValid = true;
			if (variable instanceof IBVariableDO)
			{
				IBVariableDO var = (IBVariableDO)variable;
				IBVariableValueDO value = var.getValue();
				// Values assigned to a campaign, package or reply tag are not checked against the
				// data patterns.
				if (value != null && value.isVarInfo() && !isVariableAssignedToATag(value))
				{
					value.getVarInfoId();
					// Node types 58, 100 and 52 are validated against the given context, other nodes against their own node id
					if (context instanceof NodeDataDO)
					{
						// Nodes of these types resolve references against the caller's full
						// context. All other nodes resolve them against a fresh context built from
						// the node id alone.
						if (nodeType == 58 || nodeType == 100 || nodeType == 52)
						{
							isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), dataPatternContext, ibFlow);							
						}
						else
						{
							isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), new DataPatternContextDO(nodeId), ibFlow);
						}
					}
					else if (context instanceof StandardReplyDO )
					{
						isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), dataPatternContext, ibFlow);
					}
					else if (context instanceof String)
					{
						// A context that is neither NodeDataDO, StandardReplyDO nor String leaves
						// isValid true, so such variables are never reported.
						isValid = isVariableValid(value.getValueTypeVarInfoDO(), var.getType(), var.isArray(), new DataPatternContextDO(nodeId), ibFlow);
					}
					if (isValid == false)
					{
						String[] args;
						// The error message takes three arguments when a treatment or campaign set
						// name is given, otherwise one. The two shapes must match the message of
						// the error code passed in.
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
						problemReport = ProblemReport.addProblem(new MAProblem("userException", errorCode, nodeId, nodeName, args, flowName), problemReport);
					}
				}
			}
			else if (variable instanceof SortByDO)
			{
				SortByDO sortByDO = (SortByDO) variable;
				VarRefDO varRefDO = sortByDO.getVarRef();
				String varInfoId = varRefDO.getVarInfoId();
				isValid = isVariableValid(varInfoId, dataPatternContext, ibFlow);
				if (isValid == false)
				{
					String[] args = new String[2];
					args[0] = varRefDO.getVarName();
					args[1] = audienceCellName;
					problemReport = ProblemReport.addProblem(new MAProblem("userException", errorCode, nodeId, nodeName, args, flowName), problemReport);
				}
			}
		}
		return problemReport;
	}
	
	/**
	 * Translates the data type from a given FieldInfoDO object to the corresponding IBVariable integer type.
	 * 
	 * @param customDetail The FieldInfoDO object that holds the data type.
	 * @return The corresponding IBVariable type.
	 */
	public static int getIBVariableTypeFromCustomDetail(FieldInfoDO customDetail)
	{
		// Maps FieldInfo data types to IBVariable types. Numeric types 0 and 1 give Integer (0)
		// and other numeric types give Double (3). 1 gives Date (4), 3 Boolean (2), 5 a string
		// vector (6), 13 Data Grid (10); 2, 4, 6 and any other value give Char (1).
		int variableType = 0;
		switch (customDetail.getDataType())
		{
			case 0:
				switch(customDetail.getNumericType())
				{
					case 0:
			    	case 1:
			    		variableType = 0;
			    		break;
		    		default:
		    			variableType = 3;
				}
		    	break;
			case 1:
		    	variableType = 4;
		    	break;
		    case 2:
		    	variableType = 1;
		    	break;
			case 3:
		    	variableType = 2;
		    	break;
		    case 4:
		    case 6:
		    	variableType = 1;
		    	break;
		    case 5:
		    	variableType = 6;
		    	break;
		    case 13:
		    	variableType = 10;
		    	break;
		    default:
		    	variableType = 1;
		    	break;
		}			
		return variableType;
	}

   /**
     * This method converts input IBGlobalVariableConciseInfoDO into the proper data patterns tree format.
     * @param parent is the parent of the input object
     * @param ibVarDO The object with the core data to be converted
     * @return a new VarInfoDO instance that has the data from the input object
     * 
     */
    private static VarInfoDO convertIBGlobalVariableConciseInfoDO(DataPatternDO parent, IBGlobalVariableConciseInfoDO ibVarDO, String source, String sourceName)
    {
    	VarInfoDO varDO = convertIBGlobalVariableConciseInfoDO(parent.getId(), ibVarDO, source, sourceName, null);
    	varDO.setDataPattern(parent);
        return varDO;
    }
	
	/**
     * Factory data definition converter from DO to a transport object
     * 
     * @param ibVarDO The object with the core data to be converted
     * @return a new VarInfoDO instance that has the data from the input object
     * 
     */
    public static VarInfoDO convertIBGlobalVariableConciseInfoDO(String parentFolderId, IBGlobalVariableConciseInfoDO ibVarDO, String source, String sourceName, String processName)
    {
    	VarInfoDO varDO = null;
    	if(processName == null)
    	{
    		varDO = new VarInfoDO(parentFolderId + "." + ibVarDO.getName());
    	}
    	else
    	{
    		varDO = new VarInfoDO(parentFolderId + "." + processName + ibVarDO.getName());	
    	}
    	String metadata = "None";
    	boolean noMetadata = true;
    	varDO.setName(ibVarDO.getName());
    	varDO.setPhysicalName(ibVarDO.getPhysicalName());
    	varDO.setDescription(ibVarDO.getDescription());
    	
    	// Levels are fixed by type here. Unlike the IBVariableDO conversion, the required flag is
    	// not copied and possible values are not consulted.
    	switch (ibVarDO.getGlobalVariableType())
    	{
    		case 5:
    			// Handle IntegerVectors as Integers that allow multiple values
    			varDO.setArray(true);
    		case 0:
    			varDO.setSubType("Integer");
    			varDO.setType("Numeric");
    			varDO.setLevel("Interval");
    			break;
    		case 6:
    			// Handle StringVectors as Strings that allow multiple values
    			varDO.setArray(true);
    		case 1:
    			varDO.setType("Char");
    			varDO.setLevel("Nominal");
    			break;
    		case 9:
    			// Handle BooleanVectors as Booleans that allow multiple values
    			varDO.setArray(true);
    		case 2:
    			varDO.setType("Numeric");
    			varDO.setSubType("Boolean");
    			varDO.setLevel("Binary");
    			metadata = "Values";
    			noMetadata = false;
    			break;
    		case 7:
    			// Handle RealVectors as Doubles that allow multiple values
    			varDO.setArray(true);
    		case 3:
    			varDO.setSubType("Double");
    			varDO.setType("Numeric");
    			varDO.setLevel("Interval");
    			break;
    		case 8:
    			// Handle DateVectors as Dates that allow multiple values
    			varDO.setArray(true);
    		case 4:
    			varDO.setSubType("Date");
    			varDO.setType("Date");
    			varDO.setLevel("Interval");
    			break;
    		case 10:
    			// Handle Data Grids
    			varDO.setType("Data Grid");
    			varDO.setLevel("None");
    			break;
    		default:
    			throw new IllegalStateException("Unsupported variable type converting from IBGlobalVariableConciseInfoDO to VarInfoDO: " + ibVarDO.getType());
    	}
    	varDO.setMetadata(metadata);
    	varDO.setNoMetadata(noMetadata);
    	// Now copy the identifier from the input object (if it exists)
    	String identifierName = null;
    	IdentifierDO identifier = ibVarDO.getIdentifier();   	
    	varDO.setIdentifier(identifier);
    	
        // indicate what type of object this is
    	varDO.setSource(source);
    	
        // And also set the source name (for most objects this would be the variable label)
        varDO.setSourceName(sourceName);

        if (varDO.isArray())
        {
            varDO.setAllowMultipleValues(true);
        }
        setRules(varDO);
        // source must not be null. Only global variables carry their value as the source value.
        if (source.equals("Global"))
        {
        	varDO.setSourceValue(ibVarDO.getValue());
        }
        return varDO;
    }
	
	/**
	 * Function to transform an IBVariableValueDO object into a VarInfoDO object.
	 * 
	 * @return a new VarInfoDO object
	 * 
	 */
	public static VarInfoDO createVarInfoDOFromIBVariableValueDO(IBVariableValueDO value)
	{
        // Description, rules and metadata are not set here, only what the value itself carries.
        VarInfoDO varInfo = new VarInfoDO();
        
        varInfo.setArray(value.isArray());
        if (varInfo.isArray())
        {
            varInfo.setAllowMultipleValues(true);
        }
        varInfo.setId(value.getVarInfoId());
        varInfo.setName(value.getVarInfoName());
        varInfo.setParentFolder(value.getVarInfoParentFolder());
        varInfo.setPhysicalName(value.getVarInfoPhysicalName());
        varInfo.setSource(value.getVarInfoSource());
        varInfo.setSourceName(value.getVarInfoSourceName());
        varInfo.setSourceNodeId(value.getVarInfoSourceNodeId());
        varInfo.setSubType(value.getVarInfoSubtype());
        varInfo.setType(value.getVarInfoType());
		varInfo.setCalculatedItem(value.isCalculatedVariable());
        
        return varInfo;
	}


    /**
     * Checks for a variable if it is a package variable
     * @return True/False
     */
    public static boolean isPackageVariable(String varInfoId, String source)
    {
        // Validate parameters
        if(varInfoId == null || varInfoId.trim().length() == 0)
        {
            return false;
        }
        String[] varInfoIdParts = varInfoId.split("\\.");
        String rootFolder = varInfoIdParts[0];
        if ("Package".equals(source) || "package".equals(rootFolder))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks for a variable if it is a campaign variable
     * @return True/False
     */
    public static boolean isCampaignVariable(String varInfoId, String source)
    {
        // Validate parameters
        if(varInfoId == null || varInfoId.trim().length() == 0)
        {
            return false;
        }
        
        String[] varInfoIdParts = varInfoId.split("\\.");
        String rootFolder = varInfoIdParts[0];
        if ("Campaign".equals(source) || "campaign".equals(rootFolder))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks for a variable if it is an obsidian session variable
     * @return True/False
     */
    public static boolean isObsidianVariable(String source)
    {
    	boolean isObsidianVar = false;
        if ("Obsidian".equals(source))
        {
        	isObsidianVar = true;
        }
        return isObsidianVar;
    }
    
    /**
     * Checks for a variable if it is a reply variable
     * @return True/False
     */
    public static boolean isReplyVariable(String varInfoId, String source)
    {
        // Validate parameters
        if(varInfoId == null || varInfoId.trim().length() == 0)
        {
            return false;
        }
        
        String[] varInfoIdParts = varInfoId.split("\\.");
        String rootFolder = varInfoIdParts[0];
        if ("Reply".equals(source) || "reply".equals(rootFolder))
        {
            return true;
        }
        return false;
    }   
    
    /**
     * Checks for a variable if it has been assigned to a tag.
     * @return True/False
     */
    public static boolean isVariableAssignedToATag(IBVariableValueDO  value)
    {   
        if(value == null)
        {
            return false;
        }
    
        boolean isTag = false;
        String varInfoSourceName = value.getVarInfoSourceName();
        // The tag folder names are compared ignoring case.
        if ((varInfoSourceName != null) && ((varInfoSourceName.equalsIgnoreCase("campaignTags") 
                                  || varInfoSourceName.equalsIgnoreCase("packageTags")
                                  || varInfoSourceName.equalsIgnoreCase("replyTags"))))
        {
            isTag = true;
        }
        return isTag;
    }

    private static boolean isCalculatedVariableValid(IBFlow ibFlow, DataPatternContextDO context, VarInfoDO varInfoDO) throws ApplicationException
	{
    	CalculatedItemDO calculatedVariable = ibFlow.getCalculatedItemDO(varInfoDO);
    	if (calculatedVariable == null)
    	{
    		// No calculated item contained in the variable. Therefore it is invalid.
    		return false;
    	}
		// A null list of referenced ids counts as valid once the calculated item itself exists.
		List<String> varInfoIDs = ibFlow.getVarInfoIDsFromExpression(calculatedVariable.getExpression());
		if (varInfoIDs != null)
        {
    	    for (Iterator<String> iter = varInfoIDs.iterator(); iter.hasNext();)
    	    {
    	        String varInfoId = iter.next();
    	        if (!isVariableValid(varInfoId, context, ibFlow))
    	        {
    	            return false;
    	        }
    	    }
        }
		// All variables referenced by the expression are valid.
	    return true;
	}
    
    /**
     * Overloaded method for VarInfo collection data-structure.
     * 
     * @param parent
     * @param var
     * @param source
     * @param sourceName
     * @return
     */
    private static List<VarInfoDO> addDataGridColumnsForVariable(DataPatternDO parent, IBVariableDO var, String source, String sourceName)
    {
    	return addDataGridColumnsForVariable(parent, var, source, sourceName, NODE_TYPE_UNDEFINED, null);
    }
    
    /**
     * Utility method to add Data Grid columns to the variable data pattern tree.
     * 
     * @param parent is the parent of the input object
     * @param var
     * @param source
     * @param sourceName
     * @param sourceNodeType The source node type.
     * @param sourceNodeId The source node Id.
     * @return a List of converted objects
     * 
     */
    private static List<VarInfoDO> addDataGridColumnsForVariable(DataPatternDO parent, IBVariableDO var, String source, String sourceName, int sourceNodeType, String sourceNodeId)
    {
    	return addDataGridColumns(parent, var.getIdentifier(), var.getName(), source, sourceName, sourceNodeType, sourceNodeId);
    }
    
    /**
     * Overloaded method for VarInfo collection data-structure.
     * 
     * @param parent
     * @param identifierDO
     * @param source
     * @param sourceName
     * @return
     */
    private static List<VarInfoDO> addDataGridColumnsForIdentifier(DataPatternDO parent, IdentifierDO identifierDO, String source, String sourceName)
    {
    	return addDataGridColumns(parent, identifierDO, identifierDO.getName(), source, sourceName, NODE_TYPE_UNDEFINED, null);
    }
    
    /**
     * Method to collect and add various Data Grid identifier columns.
     * 
     * @param parent
     * @param identifierDO
     * @param source
     * @param sourceName
     * @param sourceNodeType
     * @param sourceNodeId
     * @return
     */
    private static List<VarInfoDO> addDataGridColumns(DataPatternDO parent, IdentifierDO identifierDO, String varName, String source, String sourceName, int sourceNodeType, String sourceNodeId)
    {
    	// Returns null, not an empty list, when there is no identifier or it has no columns.
    	List<VarInfoDO> identifiers = null;
    	
    	if (identifierDO == null)
    	{
    		return identifiers;
    	}
    	
    	List<DataGridStructureDO> identifierColumns = identifierDO.getDataGridColumns();
    	if (identifierColumns != null)
    	{
        	for (Iterator<DataGridStructureDO> iter = identifierColumns.iterator(); iter.hasNext();)
        	{
        		DataGridStructureDO column = iter.next();
				// Example: variable "orders" with column "qty" gives the id
				// "identifiers.orders.qty" and the name "orders.qty".
				VarInfoDO varDO = new VarInfoDO("identifiers" + "." + varName + "." + column.getColumnName());
				varDO.setName(varName + "." + column.getColumnName());
				varDO.setPhysicalName(column.getColumnPhysicalName());
				
				varDO.setDescription(column.getDescription());
				varDO.setSource(source);
				
				// Without a source name, the column reports "identifier.column" as its source
				// name.
				if (sourceName != null)
				{
					varDO.setSourceName(sourceName);
				}
				else
				{
					varDO.setSourceName(identifierDO.getName() + "." + column.getColumnName());
				}
				
				// The -1 sentinel leaves the source node type unset. The node id is always
				// written, even when null.
				if (sourceNodeType != NODE_TYPE_UNDEFINED)
				{
					varDO.setSourceNodeType(sourceNodeType);
				}
				varDO.setSourceNodeId(sourceNodeId);
				
				varDO.setDataPattern(parent);
				varDO.setParentVarType("Data Grid");
				varDO.setArray(false);
		
				switch (column.getColumnType())
				{
					case 5:
						// Handle IntegerVectors as Integers that allow multiple values
						varDO.setArray(true);
					case 0:
						varDO.setSubType("Integer");
						varDO.setType("Numeric");
						varDO.setLevel("Interval");
						break;			
					case 6:
						// Handle StringVectors as Strings that allow multiple values
						varDO.setArray(true);
					case 1:
						varDO.setType("Char");
						varDO.setLevel("Nominal");
						break;
					// Boolean columns get no "Values" metadata, unlike top-level boolean
					// variables. Every column is marked as having none.
					case 9:
						varDO.setArray(true);
					case 2:
						varDO.setSubType("Boolean");
						varDO.setType("Numeric");
						varDO.setLevel("Binary");
						break;
					case 7:
						// Handle RealVectors as Doubles that allow multiple values
						varDO.setArray(true);
					case 3:
						varDO.setSubType("Double");
						varDO.setType("Numeric");
						varDO.setLevel("Interval");
						break;
					case 8:
						// Handle DateVectors as Dates that allow multiple values
						varDO.setArray(true);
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
						throw new IllegalStateException("Unsupported data grid identifier variable type converting from IBVariableDO to VarInfoDO");
				}
				if (varDO.isArray())
				{
					varDO.setAllowMultipleValues(true);
				}
				varDO.setMetadata("None");
				varDO.setNoMetadata(true);
				setRules(varDO);
				if (identifiers == null)
				{
					identifiers = new ArrayList<VarInfoDO>();
				}
				identifiers.add(varDO);
        	}
    	}
    	return identifiers;
    }
    
    /**
     * Returns the default active session IdentifierDO object
     * 
     * @return
     */
    public static IdentifierDO getActiveSessionID()
    {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
								
    	IdentifierDO identifier = new IdentifierDO();
    	identifier.setName(resource.getResource("activeSessionID.notrans.txt"));
    	identifier.setDescription(resource.getResource("activeSession.session.txt"));
    	// Integer-typed identifier (type 0), while the other session identifiers are Char (type
    	// 1).
    	identifier.setType(0);
  	
    	return identifier;
    }
    
    /**
     * Returns the default active session key IdentifierDO object
     * 
     * @return
     */
    public static IdentifierDO getActiveSessionKey()
    {
		Locale locale = LocaleHolder.getLocale();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
								
    	IdentifierDO identifier = new IdentifierDO();
    	identifier.setName(resource.getResource("activeSessionKey.notrans.txt"));
    	identifier.setDescription(resource.getResource("activeSession.key.txt"));
    	identifier.setType(1);

    	return identifier;
    }
    
    /**
     * Returns the Obsidian session Identifier object
     * 
     * @return
     */
    public static IdentifierDO getObsidianSessionIdentifier()
    {
    	Locale locale = LocaleHolder.get();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
								
    	IdentifierDO identifier = new IdentifierDO();
    	identifier.setName(resource.getResource("obsidian.datapicker.sid.identifier.notrans.txt"));
    	identifier.setDescription(resource.getResource("obsidian.datapicker.sid.identifier.desc.txt"));
    	identifier.setType(1);

    	return identifier;
    }
    
    /**
     * Returns the Obsidian session Visitor Identifier object
     * 
     * @return
     */
    public static IdentifierDO getObsidianVisitorIdentifier()
    {
    	Locale locale = LocaleHolder.get();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
								
    	IdentifierDO identifier = new IdentifierDO();
    	identifier.setName(resource.getResource("obsidian.datapicker.vid.identifier.notrans.txt"));
    	identifier.setDescription(resource.getResource("obsidian.datapicker.vid.identifier.desc.txt"));
    	identifier.setType(1);

    	return identifier;
    }
    
    /**
     * Returns the Obsidian session customer Identifier object
     * 
     * @return
     */
    public static IdentifierDO getObsidianCustomerIdentifier()
    {
    	Locale locale = LocaleHolder.get();
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
								
    	IdentifierDO identifier = new IdentifierDO();
    	identifier.setName(resource.getResource("obsidian.datapicker.cid.identifier.notrans.txt"));
    	identifier.setDescription(resource.getResource("obsidian.datapicker.cid.identifier.desc.txt"));
    	identifier.setType(1);

    	return identifier;
    }
    
    /**
     * Method that goes through a list of {@link IBVariableDO}'s and, for each variable without a value
     * that has an identifier, assigns the identifier's variable from the node's data patterns as its value.
     * 
     * @param variables - A list of {@link IBVariableDO}'s
     * @throws ApplicationException
     */
    public static void addIdentifierAssignments(IBFlow ibFlow, 
                                                String nodeId,                                            
                                                List<IBVariableDO> variables) throws ApplicationException
    {
      if (variables != null)
      {
        // we will loop through the inputVars to determine if
        // an {@link IdentifierDO} is getting assigned with a variable 
        for (IBVariableDO inputVar : variables)
        {
            // Only variables without a value but with an identifier are assigned. If the
            // identifier is not found in the node's data patterns, the variable stays unassigned.
            if (inputVar.getValue() == null && inputVar.getIdentifier() != null)
            {
              IdentifierDO identifier = inputVar.getIdentifier();
              // Example: identifier id "cust" is looked up as "identifiers.cust".
              String varInfoId = "identifiers" + "." + identifier.getId();
              
              VarInfoDO varInfoDO = ibFlow.getVarInfo(varInfoId, nodeId);
              if (varInfoDO != null)
              {
              	IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
              	ibVariableValueDO.setValue(varInfoDO);
                // we need to update the variable value (This it the identifier piece)
              	inputVar.setValue(ibVariableValueDO);
              }
            }
        }
      }
    }
    
	  /**
	   * Utility test to see if the input variable needs an intermediate mapping variable
	   * 
	   * @param variable
	   * @return true if the input variable needs an intermediate mapping variable
	   */
	  public static boolean needsIntermediateMappingVariable(IBVariableDO variable) 
	  {
    	// Only an array variable bound to a non-constant array value can do without the
    	// intermediate variable. Every other combination returns true.
    	boolean variableIsConstantOrNull = (variable.getValue() == null) || (variable.getValue() != null && variable.getValue().isConstant());
	    boolean variableArrayTypesMatch = variable.isArray() && variable.getValue() != null && variable.getValue().isArray();

	    if (variableIsConstantOrNull || !(variableArrayTypesMatch))
	    {
	    	return true;
	    }
	    return false;
	  }
}
