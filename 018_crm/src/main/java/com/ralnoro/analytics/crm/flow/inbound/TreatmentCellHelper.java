/*
 * Looks up treatment data for a flow cell by node id in an audience list supplied at construction,
 * and turns it into value lists, a quoted export string, or runtime flow assignments. The per-cell
 * methods find the audience whose node id matches, take its treatment list and pass it to the
 * matching "FromList" method, which maps each treatment to one value in list order.
 * treatmentVariablesFromPackageVariables maps package variables to values taken from treatment
 * custom details. The static addTreatmentAssignments turns such a map into assignment entries and
 * process variables added to a flow definition. The audience list is the only instance state.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.cm.MetadataVariableHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.NodeHelper;
import com.ralnoro.analytics.crm.flow.RunTimeHelper;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.ph.common.jaxb.AssignmentNodeEntryType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * This class contains utilities for returning specific information about a response or cell within
 * a response.
 */
public class TreatmentCellHelper
{
	/**
	 * Audiences searched by node id; stays null with the no-argument constructor, in which case no
	 * node id lookup finds an audience.
	 */
	private List audienceList = null;

	/**
	 * @param audienceList the audiences searched by node id
	 */
	public TreatmentCellHelper(List audienceList)
	{
		this.audienceList = audienceList;
	}

	/**
	 * Constructs new instance
	 */
	public TreatmentCellHelper()
	{
	}

	/**
	 * Returns the first audience whose node id equals nodeId ignoring case, or null when the list
	 * or the id is null or nothing matches.
	 */
	private AudienceDO findAudienceForNodeId(String nodeId)
	{
		if ((audienceList == null) || (nodeId == null))
		{
			return null;
		}
		Iterator it = audienceList.iterator();
		while (it.hasNext())
		{
			AudienceDO audience = (AudienceDO) it.next();
			if (audience.getNodeID().equalsIgnoreCase(nodeId))
			{
				return audience;
			}
		}
		return null;
	}

	/**
	 * Returns null when no audience matches, so callers can tell "no cell" apart from a cell whose
	 * treatment list is empty.
	 */
	private List findTreatmentsForNodeId(String nodeId)
	{
		AudienceDO audience = findAudienceForNodeId(nodeId);
		if (audience == null)
		{
			return null;
		}
		return audience.getTreatmentList();
	}

	/**
	 * Maps each treatment to its code in list order; the list must be non-null and hold only
	 * TreatmentDO elements, as the cast shows.
	 */
	public List treatmentCodeFromList(List treatments)
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			rval.add(treatment.getCode());
		}
		return rval;
	}

	/**
	 * Gets the treatment CDS/SK for the cell represented by <i>nodeId</i>.
	 * 
	 * @param nodeId The flow path node id.
	 * @return A list of SK values, or null if there isn't one for the cell.
	 * @throws ApplicationException
	 */
	public List treatmentSKListForCell(String nodeId) throws ApplicationException
	{
		// A null result from the lookup is passed back as null rather than an empty list.
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null)
		{
			return null;
		}
		return treatmentSKFromList(treatments);
	}

	/**
	 * One string per treatment, made by toString on the surrogate key number, in the same order as
	 * the treatments.
	 */
	public List treatmentSKFromList(List treatments)
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			rval.add(treatment.getSurrogateKeyNbr().toString());
		}
		return rval;
	}

	/**
	 * Unlike the other per-cell methods this does not return null for an unknown cell: the null
	 * list is passed on and comes back as "{ }".
	 */
	public String treatmentUDFsListForCell(String nodeId, int type, IBFlow ibFlow)
			throws ApplicationException
	{
		List treatments = findTreatmentsForNodeId(nodeId);
		return treatmentUDFsFromList(treatments, type, ibFlow);
	}

	/**
	 * Builds "{ ... }" with one double-quoted string per treatment that has a custom detail list,
	 * strings joined by " , ". Inside each string the accepted fields appear as name=value=column,
	 * joined by the treatment export delimiter. Example with separator ";": a treatment with field
	 * A, literal x, column COL, followed by one with no custom details, gives { "A=x=COL" ,  }.
	 */
	public String treatmentUDFsFromList(List treatments, int type, IBFlow ibFlow)
			throws ApplicationException
	{
		if ((treatments == null) || (treatments.size() == 0))
		{
			// Null or empty treatment lists produce the fixed text "{ }".
			return "{ }";
		}
		StringBuffer outBuffer = new StringBuffer();
		RunTimeHelper rth = new RunTimeHelper();
		// The delimiter is read once per call from the flow's session; it both joins entries and
		// is scrubbed out of literal values below.
		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(ibFlow.getSID());
		outBuffer.append("{ ");
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();

			// A null treatment is skipped entirely, including the " , " that would otherwise
			// follow it.
			if (treatment == null)
			{
				continue;
			}
			if (treatment.getCustomDetailList() != null)
			{
				Iterator it2 = treatment.getCustomDetailList().iterator();
				boolean firstTime = true;
				// build one quoted string of all accepted custom columns of the treatment,
				// joined by the treatment separator
				outBuffer.append("\"");
				while (it2.hasNext())
				{
					FieldInfoDO udf = (FieldInfoDO) it2.next();
					// skip static fields and data types not accepted for the requested format
					int udfDataType = udf.getDataType();
					// The type argument selects which data types are accepted: type 0 takes data
					// types 0 and 3, type 2 takes 1, type 1 takes 2, 6 and 5; static fields are
					// never taken.
					if (!udf.isStaticField()
							&& (((type == 0)
									&& (udfDataType == 0
											|| udfDataType == 3))
									|| ((type == 2)
											&& (udfDataType == 1))
									|| ((type == 1)
											&& (udfDataType == 2
													|| udfDataType == 6
													|| udfDataType == 5))))
					{
						// A null value produces no entry and no separator, because the continue
						// skips the rest of the loop body.
						Object value = udf.getValue();
						StringBuffer valueBuffer = new StringBuffer();
						if (value == null)
						{
							// skip null values
							continue;
						}
						else if (value instanceof IBVariableValueDO)
						{
							IBVariableValueDO varValue = (IBVariableValueDO) value;
							// Data type 5 uses the variable expression unwrapped; an array
							// variable is referred to by its name with "_TOSTRING" appended.
							if (udfDataType == 5)
							{
								String pvName = rth.expressionFromIBVariableValue(varValue,
										IBNode.flowTypeForVarInfoType(varValue.getVarInfoType(),
												varValue.getVarInfoSubtype()),
										varValue.isVarInfoArray(), ibFlow);
								if (varValue.isVarInfoArray())
								{
									String strPVName = pvName + "_TOSTRING";
									valueBuffer.append(strPVName);
								}
								else
								{
									valueBuffer.append(pvName);
								}
							}
							else // not char, add toString wrapper; int needs additional int wrapper
							{
								// Data types 0 and 1 are wrapped as TOSTRING(expr) and 3 as
								// TOSTRING(INT(expr)); data types 2 and 6 get the bare expression.
								if ((udfDataType == 0)
										|| (udfDataType == 1))
								{
									valueBuffer.append("TOSTRING(");
								}
								else if (udfDataType == 3)
								{
									valueBuffer.append("TOSTRING(INT(");
								}
								valueBuffer.append(rth.expressionFromIBVariableValue(varValue,
										IBNode.flowTypeForVarInfoType(varValue.getVarInfoType(),
												varValue.getVarInfoSubtype()),
										varValue.isVarInfoArray(), ibFlow));
								if ((udfDataType == 0)
										|| (udfDataType == 1))
								{
									valueBuffer.append(")");
								}
								else if (udfDataType == 3)
								{
									valueBuffer.append("))");
								}
							}
						}
						else // add to string
						{
							// Literal values are turned to text and any occurrence of the
							// separator is replaced so the value cannot split the joined string;
							// with ";" the value a;b becomes a b, and with a space separator a b
							// becomes a_b.
							String value2 = FlowUtility.getUDFAsStringForDTUpdate(udf, true);
							// handle replacement for separator string
							if (value2.indexOf(treatmentSeparator) != -1)
							{
								// replace with a space, or with an underscore when the separator
								// itself is a space
								if (!treatmentSeparator.equals(" "))
								{
									value2 = value2.replace(treatmentSeparator, " ");
								}
								else
								{
									value2 = value2.replace(treatmentSeparator, "_");
								}
							}
							valueBuffer.append(value2);
						}
						// An empty value text adds nothing, so no dangling separator or name is
						// written for it.
						if (valueBuffer.length() > 0)
						{
							// handle separator for treatment flow streams by treatment
							if (firstTime)
							{
								firstTime = false;
							}
							else
							{
								outBuffer.append(treatmentSeparator);
							}
							// Quotes in the name are doubled so they stay inside the surrounding
							// quoted string.
							outBuffer.append(udf.getName().replaceAll("\"", "\"\"")).append("=");
							// For variable values the quoted string is closed, the expression
							// concatenated with ||, and the string reopened, giving for example
							// "A=" || TOSTRING(x) || "=COL".
							if (value instanceof IBVariableValueDO)
							{
								// close the quoted string, concatenate the pv expression, and
								// reopen the quoted string
								outBuffer.append("\" || ");
								outBuffer.append(valueBuffer.toString().replaceAll("\"", "\"\""));
								outBuffer.append(" || \"");
							}
							else
								// escape inner quotes
							{
								outBuffer.append(valueBuffer.toString().replaceAll("\"", "\"\""));
							}
							// The column name closes the triple, with inner quotes doubled like
							// the name.
							outBuffer.append("=").append(udf.getColumnName().replaceAll("\"", "\""
									+ "\""));
						}
					} // end if accepted type
				} // end while udf iterator
				// The closing quote is written even when no field was accepted, leaving "" for
				// that treatment.
				outBuffer.append("\"");
			}

			// The comma is decided by whether more treatments follow, before knowing whether the
			// next one is null or has no custom details.
			if (it.hasNext())
			{
				outBuffer.append(" , ");
			}
		}
		outBuffer.append(" }");
		return outBuffer.toString();
	}

	public List treatmentUDFIBVariableValueDOsForCell(String nodeId, IBFlow ibFlow)
			throws ApplicationException
	{
		List treatments;
		// The fixed id "standardReplyContext" takes the flow's standard reply treatments instead
		// of an audience lookup; nodeId must be non-null because equals is called on it.
		if (nodeId.equals("standardReplyContext"))
		{
			treatments = ibFlow.getStandardReply().getTreatmentList();
		}
		else
		{
			treatments = findTreatmentsForNodeId(nodeId);
		}
		if (treatments == null)
		{
			return null;
		}
		return getTreatmentUDFIBVariableValueDOs(treatments, ibFlow, nodeId);
	}

	/**
	 * Collects, across all treatments, the custom field values that are IBVariableValueDO
	 * instances referring to a variable with a non-null source; literal values and null treatments
	 * or detail lists are skipped.
	 */
	public List getTreatmentUDFIBVariableValueDOs(List treatments, IBFlow ibFlow, String nodeId)
			throws ApplicationException
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			if ((treatment != null) && (treatment.getCustomDetailList() != null))
			{
				Iterator it2 = treatment.getCustomDetailList().iterator();
				while (it2.hasNext())
				{
					FieldInfoDO udf = (FieldInfoDO) it2.next();
					if (udf.getValue() instanceof IBVariableValueDO)
					{
						IBVariableValueDO value = (IBVariableValueDO) udf.getValue();
						if (value.isVarInfo() && (value.getVarInfoSource() != null))
						{
							rval.add(value);
						}
					} // end if ib variable value do
				} // end udf list for while loop
			} // end if null
		}
		return rval;
	}

	public String packageCodeForCell(String nodeId) throws ApplicationException
	{
		// Returns the package code of the matching audience, or null for an unknown cell.
		AudienceDO audience = findAudienceForNodeId(nodeId);
		if (audience == null)
		{
			return null;
		}
		return audience.getPackageCode();
	}

	public List treatmentNameListForCell(String nodeId) throws ApplicationException
	{
		// Null for an unknown cell, otherwise one name per treatment.
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null)
		{
			return null;
		}
		return treatmentNamesFromList(treatments);
	}

	public List treatmentNamesFromList(List treatments)
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			rval.add(treatment.getName());
		}
		return rval;
	}

	public List treatmentDescriptonListForCell(String nodeId) throws ApplicationException
	{
		// Null for an unknown cell, otherwise one description per treatment.
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null)
		{
			return null;
		}
		return treatmentDescriptionsFromList(treatments);
	}

	public List treatmentAssetListForCell(String nodeId) throws ApplicationException
	{
		// Null for an unknown cell, otherwise one asset link per treatment.
		List treatments = findTreatmentsForNodeId(nodeId);
		if (treatments == null)
		{
			return null;
		}
		return treatmentAssetsFromList(treatments);
	}

	public List treatmentDescriptionsFromList(List treatments)
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			rval.add(treatment.getDescription());
		}
		return rval;
	}

	/**
	 * Treatments without an asset link contribute "" so the result stays index-aligned with the
	 * treatment list.
	 */
	public List treatmentAssetsFromList(List treatments)
	{
		List rval = new ArrayList();
		Iterator it = treatments.iterator();
		while (it.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO) it.next();
			LinkDO assetLink = treatment.getAssetLink();
			if (assetLink != null)
			{
				rval.add(assetLink.getLink());
			}
			else
			{
				rval.add("");
			}
		}
		return rval;
	}

	/**
	 * @param packageVars list of VarInfoDO's representing the variables supported by the active
	 *        selected package.
	 * @return A Map with <Key> the VarInfoDO, and <Value> the corresponding mapped field from the
	 *         cell treatment. Values could be null as well.
	 * @throws ApplicationException
	 */
	public Map treatmentVariablesFromPackageVariables(String nodeId, List packageVars, SID sid)
			throws ApplicationException
	{
		// Returns null for a null variable list, whereas the list overload returns an empty map;
		// an unknown cell reaches the overload with null treatments and yields every variable
		// mapped to null.
		if (packageVars == null)
		{
			return null;
		}
		List treatments = findTreatmentsForNodeId(nodeId);
		return treatmentVariablesFromPackageVariables(treatments, packageVars, sid);
	}

	/**
	 * Retrieves the values of the package variables from the treatment custom details.
	 * 
	 * @return Map of <key> the VarInfoDO and <value> the corresponding value from the treatment
	 *         custom details; for tag variables the value is a list with one entry per treatment.
	 */
	public Map<VarInfoDO, Object> treatmentVariablesFromPackageVariables(List treatments,
			List packageVars, SID sid) throws ApplicationException
	{
		Map<VarInfoDO, Object> rval = new HashMap<VarInfoDO, Object>();
		// Delimiter used to flatten multi-valued field values into one string.
		String listSeparator = FlowUtility.getListExportDelimiterValue(sid);
		if (packageVars == null)
		{
			return rval;
		}
		if (treatments == null)
		{
			// Without treatments every variable is still present as a key, each mapped to null.
			return populateMapWithEmptyValues(packageVars);
		}
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		maSession.getBusinessContext().isTreatmentColumnsShowName();
		Iterator vars = packageVars.iterator();
		while (vars.hasNext())
		{
			VarInfoDO variable = (VarInfoDO) vars.next();
			// Tag variables get a list with one entry per treatment, in treatment order.
			if (variableIsTag(variable))
			{
				List listValues = new ArrayList();
				// Link tag fields are looked up by the parent folder name, and the fourth
				// dot-separated segment of the id picks the part of the link; for id
				// a.b.c.customDetailLinkUrl the URL is taken, for a.b.c.customDetailLinkText the
				// label.
				boolean isLinkField = variable.getSourceName() != null
						&& variable.getSourceName().equals("customDetailsLinkTags");
				String tagName = isLinkField ? variable.getParentFolder() : variable.getName();
				Iterator it = treatments.iterator();
				while (it.hasNext())
				{
					TreatmentDO treatment = (TreatmentDO) it.next();
					List customFields = treatment.getCustomDetailList();
					Object value = MetadataVariableHelper.findFieldValue(tagName, customFields, true);
					if (isLinkField && value instanceof LinkDO)
					{
						String id = variable.getId();
						String splitId[] = id.split("\\.");
						String field = splitId[3];
						if (field.equals("customDetailLinkUrl"))
						{
							value = ((LinkDO) value).getLink();
						}
						if (field.equals("customDetailLinkText"))
						{
							value = ((LinkDO) value).getLabel();
						}
					}
					// A list value is joined with the list separator, using getValue for display
					// entries; with "," the values x and y become "x,y".
					if (value instanceof List)
					{
						StringBuffer buf = new StringBuffer();
						Iterator iter = ((List) value).iterator();
						while (iter.hasNext())
						{
							if (buf.length() != 0)
							{
								buf.append(listSeparator);
							}
							Object val = iter.next();
							if (val instanceof ListValueDisplayDO)
							{
								buf.append(((ListValueDisplayDO) val).getValue());
							}
							else
							{
								buf.append(val.toString());
							}
						}
						value = buf.toString();
					}
					// A missing value becomes "" for Char variables and "." otherwise, which keeps
					// the list length equal to the number of treatments.
					if (value != null)
					{
						listValues.add(value);
					}
					else
					// see if char, add "" if so
					{
						if (variable.getType().equals("Char"))
						{
							listValues.add("");
						}
						else
						// otherwise a dot represents the missing value
						{
							listValues.add(".");
						}
					}
				}
				rval.put(variable, listValues);
			}
			else
			// not tag
			{
				// For non-tag variables the third dot-separated id segment holds the treatment id
				// and copy number, split at the last underscore; a.b.T_12_2.x gives treatment
				// T_12, copy 2, and the first treatment matching both supplies the custom fields.
				Object value = null;
				String fieldName = null;
				String field = null;
				List customFields = null;
				String id = variable.getId();
				String splitId[] = id.split("\\.");
				String treatmentIdAndCopyNumber = splitId[2];
				int idx = treatmentIdAndCopyNumber
						.lastIndexOf("_");
				// A segment without an underscore finds no treatment, so the variable ends up
				// mapped to null.
				if (idx != -1)
				{
					String treatmentId = treatmentIdAndCopyNumber.substring(0, idx);
					String copyNumber = treatmentIdAndCopyNumber.substring(idx + 1);
					Iterator it = treatments.iterator();
					while (it.hasNext())
					{
						TreatmentDO treatment = (TreatmentDO) it.next();
						if (treatmentId.equals(treatment.getId())
								&& copyNumber.equals(Integer.toString(treatment.getCopyNumber())))
						{
							customFields = treatment.getCustomDetailList();
							break;
						}
					}
				}
				// retrieve name or field
				if ("customDetailsLink".equals(variable.getSourceName()))
				{
					// Link variables search by parent folder and keep the link type to choose URL
					// or label below.
					fieldName = variable.getParentFolder();
					field = variable.getCustomDetailLinkType();
				}
				else
				{
					fieldName = variable.getName();
				}
				if (customFields == null)
				{
					rval.put(variable, null);
				}
				else
				{
					value = MetadataVariableHelper.findFieldValue(fieldName, customFields, false);
					// For a link value only the URL or label types store an entry; any other link
					// type leaves the variable out of the map altogether.
					if (value instanceof LinkDO)
					{
						if (field.equals("customDetailLinkUrl"))
						{
							rval.put(variable, ((LinkDO) value).getLink());
						}
						if (field.equals("customDetailLinkText"))
						{
							rval.put(variable, ((LinkDO) value).getLabel());
						}
					}
					else
					{
						rval.put(variable, value);
					}
				}
			}
		}
		return rval;
	}

	/**
	 * Every package variable is keyed to null so callers still see each variable.
	 */
	private Map populateMapWithEmptyValues(List packageVariables)
	{
		Map rval = new HashMap();
		Iterator vars = packageVariables.iterator();
		while (vars.hasNext())
		{
			VarInfoDO var = (VarInfoDO) vars.next();
			rval.put(var, null);
		}
		return rval;
	}

	/**
	 * A variable is a tag only when its source name is customDetailsLinkTags or packageTags; a
	 * null source name is never a tag.
	 */
	public static boolean variableIsTag(VarInfoDO variable)
	{
		if (variable.getSourceName() == null)
		{
			return false;
		}
		if (variable.getSourceName().equals("customDetailsLinkTags"))
		{
			return true;
		}
		return variable.getSourceName().equals("packageTags");
	}

	/**
	 * For each variable in the map, built like the result of
	 * treatmentVariablesFromPackageVariables, appends an assignment entry with an expression and
	 * registers the target process variable in rtFlow. Entries follow the map's key iteration
	 * order; a null map adds nothing.
	 */
	public static void addTreatmentAssignments(FlowDefinition rtFlow, ObjectFactory factory,
			Map treatments, List assignments, NodeHelper nodeHelper, IBFlow ibFlow)
			throws ApplicationException, JAXBException
	{
		if (treatments == null)
		{
			return;
		}
		String treatmentSeparator = FlowUtility.getTreatmentExportDelimiterValue(ibFlow.getSID());
		RunTimeHelper helper = new RunTimeHelper();
		Iterator it = treatments.keySet().iterator();
		while (it.hasNext())
		{
			VarInfoDO variable = (VarInfoDO) it.next();
			String processVariableName = nodeHelper.getPVForVarInfo(variable, null);
			AssignmentNodeEntryType entry;
			Object value = treatments.get(variable);
			String expression = "";
			// Tag values are assigned as a list to an array process variable: the variable's own
			// name if it is an array, otherwise that name with "A" appended.
			if (variableIsTag(variable))
			{
				List<String> list = new ArrayList<String>();
				if (value != null)
				{
					Iterator iter = ((List) value).iterator();
					while (iter.hasNext())
					{
						Object entry2 = iter.next();
						// Variable references become expressions, arrays through their "_TOSTRING"
						// companion; literals are formatted with the flag true, except the "."
						// placeholder of a non-Char variable, which uses false.
						if ((entry2 != null) && (entry2 instanceof IBVariableValueDO))
						{
							IBVariableValueDO variableValue = (IBVariableValueDO) entry2;
							int type = ReplyNode.flowTypeForVarInfoType(
									variableValue.getVarInfoType(),
									variableValue.getVarInfoSubtype());
							String pvName = helper.expressionFromIBVariableValue(variableValue,
									type, variableValue.isVarInfoArray(), ibFlow);
							if (variableValue.isVarInfoArray())
							{
								String strPVName = pvName + "_TOSTRING";
								list.add(strPVName);
							}
							else
							{
								list.add(pvName);
							}
						}
						else
						{
							if (variable.getType().equals("Char") || !entry2.equals("."))
							{
								list.add(nodeHelper.formatValueToString(entry2, true, null));
							}
							else
							{
								list.add(nodeHelper.formatValueToString(entry2, false, null));
							}
						}
					}
				}
				String arrayPVName = null;
				if (variable.isArray())
				{
					arrayPVName = processVariableName;
				}
				else
				{
					arrayPVName = processVariableName + "A";
				}
				// With no values the array is assigned the single expression ".".
				if (list.size() == 0)
				{
					expression = ".";
				}
				else
				{
					expression = nodeHelper.formatValueToString(list, false, null);
				}
				entry = factory.createAssignmentNodeEntryType();
				entry.setProcessVariableName(arrayPVName);
				entry.setExpr(expression);
				assignments.add(entry);
				nodeHelper.createAndAddPVToFlow(arrayPVName,
										   ReplyNode.flowTypeForVarInfoType(variable),
										   true, variable.getDescription(), rtFlow, factory);
				// Non-array tag variables also get a scalar variable: Char values are concatenated
				// around the quoted separator, so x and y with ";" give x || ";" || y, while other
				// types take only the first value.
				if (!variable.isArray())
				{
					if (list.size() == 0)
					{
						expression = ".";
					}
					else if (variable.getType().equals("Char"))
					{
						boolean firstTime = true;
						final StringBuffer buf = new StringBuffer();
						for (String val: list)
						{
							if (firstTime)
							{
								firstTime = false;
							}
							else
							{
							   buf.append(" || \"").append(treatmentSeparator).append("\" || ");
							}
							buf.append(val);
						}
						expression = buf.toString();
					}
					else
					{
						expression = (String)list.get(0);
					}
					entry = factory.createAssignmentNodeEntryType();
					entry.setProcessVariableName(processVariableName);
					entry.setExpr(expression);
					assignments.add(entry);
					nodeHelper.createAndAddPVToFlow(processVariableName,
											   ReplyNode.flowTypeForVarInfoType(variable),
											   false, variable.getDescription(), rtFlow, factory);
				}
			}
			else
			{
				// A variable reference becomes an expression; when the target is an array but the
				// source is not, it is wrapped as a one-element list.
				if (value instanceof IBVariableValueDO)
				{
					IBVariableValueDO variableValue = (IBVariableValueDO) treatments.get(variable);
					int type = ReplyNode.flowTypeForVarInfoType(variableValue.getVarInfoType(),
							variableValue.getVarInfoSubtype());
					expression = helper.expressionFromIBVariableValue(variableValue, type,
							variableValue.isVarInfoArray(), ibFlow);
					if (variable.isArray() && !(variableValue.isVarInfoArray()))
					{
						List list = new ArrayList();
						list.add(expression);
						expression = nodeHelper.formatValueToString(list, false, null);
					}
				}
				else
				{
					// Array targets take a list literal: each element formatted or turned into an
					// expression, or a single non-list value wrapped as a one-element list.
					if (variable.isArray())
					{
						if (value instanceof List)
						{
							List list = new ArrayList();
							Iterator iter = ((List) value).iterator();
							while (iter.hasNext())
							{
								Object entry2 = iter.next();
								if ((entry2 != null) && (entry2 instanceof IBVariableValueDO))
								{
									IBVariableValueDO variableValue = (IBVariableValueDO) entry2;
									int type = ReplyNode.flowTypeForVarInfoType(variableValue
											.getVarInfoType(), variableValue.getVarInfoSubtype());
									list.add(helper.expressionFromIBVariableValue(variableValue,
											type, variableValue.isVarInfoArray(), ibFlow));
								}
								else
								{
									list.add(nodeHelper.formatValueToString(entry2, true, null));
								}
							}
							expression = nodeHelper.formatValueToString(list, false, null);
						}
						else
						{
							List list = new ArrayList();
							list.add(value);
							expression = nodeHelper.formatValueToString(list, true, null);
						}
					}
					else
					{
						expression = nodeHelper.formatValueToString(value, true, null);
					}
				}
				entry = factory.createAssignmentNodeEntryType();
				entry.setProcessVariableName(processVariableName);
				entry.setExpr(expression);
				assignments.add(entry);
				// The process variable is registered with the array flag taken from the variable
				// itself.
				nodeHelper.createAndAddPVToFlow(processVariableName,
										   ReplyNode.flowTypeForVarInfoType(variable),
										   variable.isArray(), variable.getDescription(), rtFlow, factory);
			}
		}
	}

	/**
	 * True as soon as any non-null custom field of any non-null treatment is not static; false for
	 * a null list or when every field is static.
	 */
	public static boolean hasDynamicUDFs(List treatmentList)
	{
		if (treatmentList != null)
		{
			Iterator treatmentIter = treatmentList.iterator();
			while (treatmentIter.hasNext())
			{
				TreatmentDO treatmentDO = (TreatmentDO) treatmentIter.next();
				if (treatmentDO != null)
				{
					List udfList = treatmentDO.getCustomDetailList();
					if (udfList != null)
					{
						Iterator udfIter = udfList.iterator();
						while (udfIter.hasNext())
						{
							FieldInfoDO udf = (FieldInfoDO) udfIter.next();
							if ((udf != null) && !udf.isStaticField())
							{
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
}
