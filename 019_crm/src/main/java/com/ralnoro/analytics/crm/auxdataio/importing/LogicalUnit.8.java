package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.StringSubstitutionPair;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ListValueDisplayDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.prompts.PromptValuesInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state the substitution methods share: the substitution map built from global
 * calculated items, the template item list, and the session and XML helper. The helper and the
 * session start null and must be set before any substitution method runs, since those methods call
 * them without checking.
 */
public class LogicalUnit extends Loggable implements NodeList
{
    /** Used to access import properties. */
    private ImportProperties _importProperties = new ImportProperties();

    /**
     * Map of {@link StringSubstitutionPair} objects for substitutions
     * made while processing records. The old value is the map key; the pair has
     * the old and new values.
     */
    private HashMap _substitutions = new HashMap();

    /**
     * Used to create {@link BaseDO} objects from XML and for
     * miscellaneous processing.
     */
    private XMLHandler _xmlHandler = null;

    /** The data services object used during this session. */
    private APISession _apiSession = null;

    /**
     * The {@link CalculatedItemDO} objects of the template global calculated items.
     */
    List<CalculatedItemDO> _globalCalcItemsTemplate = null;

    /**
     * Set the status for the given campaign if the {@link BaseDO} object
     * is a campaign.
     *
     * @param baseDO The {@link BaseDO} object, which can be any type,
     *  but only does something for a campaign.
     * @param statusId The name of the status to set. If null, no status
     *  is set.
     */
    private void setCampaignStatus(final BaseDO baseDO,
                                   final String statusId)
    {
        if (baseDO instanceof CampaignDO)
        {
            if (statusId != null)
            {
                CampaignDO campaignDO = (CampaignDO)baseDO;

                List occurrences = campaignDO.getOccurences();

                // Only a campaign with exactly one occurrence gets the status. With no occurrences
                // or several, nothing is set, and a non-OccurenceDO entry is skipped.
                if (occurrences != null && occurrences.size() == 1)
                {
                    Object object = occurrences.get(0);

                    if (object instanceof OccurenceDO)
                    {
                        OccurenceDO occurrence = (OccurenceDO)object;

                        occurrence.setStatusId(statusId);
                    }
                }
            }
        }
    }

    /**
     * Copy the custom details prompt values and promptValuesXMLMap from the sourceTreatment
     * to the targetTreatment.
     *
     * @param sourceTreatment
     * @param targetTreatment
     */
    private void copyCustomDetails(final TreatmentDO sourceTreatment,
                                   final TreatmentDO targetTreatment)
    {
        if (sourceTreatment != null && targetTreatment != null)
        {
            // Both values are set on the target even when the source returns null, so the target's
            // existing prompt values are overwritten rather than merged.
            PromptValuesInterface pfi = sourceTreatment.getPromptValues();

            Map<String, String> xmlMap = sourceTreatment.getPromptValuesXMLMap();

            targetTreatment.setPromptValues(pfi);
            targetTreatment.setPromptValuesXMLMap(xmlMap);
        }
    }

    /**
     * Copy custom dynamic field values from the sourceTreatment to the target treatment
     *
     * @param sourceTreatment
     * @param targetTreatment
     */
    private void copyCustomDynamicFieldValues(final TreatmentDO sourceTreatment,
                                              final TreatmentDO targetTreatment)
    {
        if (sourceTreatment != null &&
            targetTreatment != null &&
            sourceTreatment.isDynamic() &&
            targetTreatment.isDynamic())
        {
            // Fields are paired by name, and only when both treatments are dynamic and both fields
            // are dynamic with equal data types. Source fields with no named counterpart in the
            // target are skipped.
            List<FieldInfoDO> sourceCustom = sourceTreatment.getCustomDetailList();

            if (sourceCustom != null)
            {
                for (FieldInfoDO sourceField : sourceCustom)
                {
                    int type = sourceField.getDataType();

                    if (sourceField != null && sourceField.isDynamicField())
                    {
                        String fieldName = sourceField.getName();

                        FieldInfoDO targetField = targetTreatment.getCustomDetailByName(fieldName, false);

                        if (targetField != null && targetField.isDynamicField())
                        {
                            type = sourceField.getDataType();

                            if (type == targetField.getDataType())
                            {
                                // Type 5 values are not copied across. The target gets its own
                                // matching entry from its possible values, and keeps its current
                                // value if no entry has both the same value and display value.
                                if (type == 5)
                                {
                                    Object sourceValue = sourceField.getValue();

                                    if (sourceValue instanceof ListValueDisplayDO)
                                    {
                                        ListValueDisplayDO match =
                                            findListValue(targetField.getPossibleValues(),
                                                          (ListValueDisplayDO)sourceField.getValue());

                                        if (match != null)
                                        {
                                            targetField.setValue(match);
                                        }
                                    }
                                }
                                else
                                {
                                    // All other matching types take the source value as is.
                                    targetField.setValue(sourceField.getValue());
                                }
                            }

                        }
                    }

                }
            }

        }
    }

    /**
     * See if the toFind value-display value pair is in the list values list.
     *
     * @param values The list of possible values.
     * @param toFind The value-display value pair sought.
     *
     * @return the first matching value-display value pair if found;
     *  null if not found.
     */
    private ListValueDisplayDO findListValue(final List values,
                                             final ListValueDisplayDO toFind)
    {
        // Stays null unless an entry matches, so null inputs, an empty list or no match all return
        // null.
        ListValueDisplayDO found = null;    //pessimistic

        if (values != null && toFind != null)
        {
            String value = toFind.getValue();
            String displayValue = toFind.getDisplayValue();

            // Null and empty compare equal here. A null value or display value on either side is
            // treated as "", so a null display value matches an empty one.
            if (value == null)
            {
                value = "";
            }

            if (displayValue == null)
            {
                displayValue = "";
            }

            for (Object object : values)
            {
                if (object instanceof ListValueDisplayDO)
                {
                    ListValueDisplayDO thisListValue = (ListValueDisplayDO)object;

                    String thisValue = thisListValue.getValue();

                    if (thisValue == null)
                    {
                        thisValue = "";
                    }

                    String thisDisplayValue = thisListValue.getDisplayValue();

                    if (thisDisplayValue == null)
                    {
                        thisDisplayValue = "";
                    }

                    // Both value and display value must match. The first such entry wins, and
                    // non-ListValueDisplayDO entries are ignored.
                    if (value.equals(thisValue))
                    {
                        if (displayValue.equals(thisDisplayValue))
                        {
                            found = thisListValue;
                            break;
                        }

                    }
                }
            }

        }

        return found;
    }


    /**
     * Given an {@link Object} representing the name or ID sought,
     * use the String substitution logic to return the new String value
     * for that name or ID, if one exists.
     *
     * @param object An {@link Object} representing the name or ID sought.
     * @return The mapped value or null.
     */
    private String getSubstitution(final Object object)
    {
        String value = null;
        // Only String keys can be looked up; any other object, including null, yields null.
        if (object instanceof String)
        {
            value = getSubstitution((String)object);
        }

        return value;
    }

    /**
     * Given a String representing the name or ID sought,
     * use the String substitution logic to return the new String value
     * for that name or ID, if one exists.
     *
     * @param key A String representing the name or ID sought.
     * @return The mapped value or null.
     */
    private String getSubstitution(final String key)
    {
        String value = null;

        if (key != null)
        {
            Object subObj = _substitutions.get(key);

            // A stored pair with a null new value reads back as null, the same as no mapping.
            if (subObj instanceof StringSubstitutionPair)
            {
                StringSubstitutionPair subPair = (StringSubstitutionPair)subObj;
                value = subPair.getNew();
            }
        }

        return value;
    }

    /**
     * Returns true if a substitution exists for the given key and false otherwise.
     * The old value for each substitution represents the name or
     * ID sought, and the new value represents the mapped value.
     *
     * @param key The name or ID of the mapped value.
     * @return True if a substitution exists, false otherwise.
     */
    private boolean substitutionExists(final String key)
    {
        // True only when a non-null new value is mapped, so a pair stored with a null new value
        // counts as absent and can be replaced.
        return (getSubstitution(key) != null);
    }

    /**
     * Sets a String substitution pair to be checked for finding a
     * substitution.  The old value represents the name or ID sought,
     * and the new value represents the mapped value.
     *
     * @param oldValue The old name or ID.
     * @param newValue The new name or ID.
     */
    private void setSubstitution(final String oldValue, final String newValue)
    {
        // The first non-null mapping for a key wins, and later calls for the same old value are
        // ignored, so the order in which substitutions are added decides which one holds. A null
        // old value is never stored.
        if (oldValue != null && !substitutionExists(oldValue))
        {
            StringSubstitutionPair sub = new StringSubstitutionPair(oldValue, newValue);
            _substitutions.put(oldValue, sub);
        }
    }

    /**
     * Get the template global calculated items list and return
     * true if thisNode provided it.
     *
     * @param thisNode The {@link Node} to check.
     *
     * @return true if thisNode provided the template list of global calculated items.
     */
    private boolean getGlobalCalcItemsTemplate(final Node thisNode)
        throws ApplicationException
    {
        boolean done = false;

        if (thisNode != null)
        {
            String tagName = thisNode.getNodeName();

            if ("GlobalCalculatedItems".equals(tagName))
            {
                List list = _xmlHandler.createListOfDOs(thisNode, null);
                // The template list is replaced each time a GlobalCalculatedItems node is read. It
                // becomes an empty list rather than null when the node holds no items, and entries
                // of other types are dropped.
                _globalCalcItemsTemplate = new ArrayList<CalculatedItemDO>();

                if (list != null)
                {
                    Iterator it = list.iterator();
                    Object next;

                    while (it.hasNext())
                    {
                        next = it.next();

                        if (next instanceof CalculatedItemDO)
                        {
                            _globalCalcItemsTemplate.add((CalculatedItemDO)next);
                        }

                    }

                }

                // Returns true for any GlobalCalculatedItems node, even one with no items.
                done = true;
            }

        }

        return done;
    }

    /**
     * For the given containing {@link BaseDO} object, look up the global calculated
     * items matching the template ones and add a "mapping" (substitution) from each
     * template ID, and its name part, to the matching item's.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     *
     * @throws ApplicationException If an error occurs.
     */
    private void setUpGlobalCalculatedItemMappings
    (
        final BaseDO containingDO
    )
        throws ApplicationException
    {
        // Mappings are looked up only for a FlowDO or CampaignDO; any other containing object adds
        // none. The template list is still null here if no GlobalCalculatedItems node was read.
        if (containingDO instanceof FlowDO || containingDO instanceof CampaignDO)
        {
            Map<String, CalculatedItemDO> map =
                _apiSession.getGlobalCalculatedItems(containingDO, _globalCalcItemsTemplate);

            if (map != null)
            {
                Set keySet = map.keySet();

                if (keySet != null)
                {
                    Iterator it = keySet.iterator();
                    Object key, value;
                    CalculatedItemDO calcItem;
                    String oldId, newId;

                    while (it.hasNext())
                    {
                        key = it.next();

                        // Entries whose key is not a String, whose value is not a
                        // CalculatedItemDO, or whose matched item has no qualified ID add no
                        // mapping.
                        if (key instanceof String)
                        {
                            value = map.get(key);

                            if (value instanceof CalculatedItemDO)
                            {
                                calcItem = (CalculatedItemDO)value;

                                oldId = (String)key;
                                newId = calcItem.getQualifiedId();

                                if (newId != null)
                                {
                                    setSubstitution(oldId, newId);

                                    //
                                    //Also add mappings for names of these items.
                                    //

                                    if (oldId.contains("."))
                                    {
                                        // The part after the last dot is mapped as well. A
                                        // template ID "A.B.Item1" matched to "X.Y.Item9" adds
                                        // "A.B.Item1" to "X.Y.Item9" and then "Item1" to "Item9".
                                        // If either ID lacks a dot, only the full ID mapping is
                                        // added.
                                        oldId = oldId.substring(oldId.lastIndexOf(".") + 1);

                                        if (newId.contains("."))
                                        {
                                            newId = newId.substring(newId.lastIndexOf(".") + 1);
                                            setSubstitution(oldId, newId);
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        // Template and target must be the same node kind. A mismatched pair, or any other kind, is
        // left unchanged and returns false.
        if (templateDO instanceof SelectNodeDataDO && targetDO instanceof SelectNodeDataDO)
        {
            // changed is passed through each overload and only ever ORed, so once true it stays
            // true for the rest of the chain.
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (SelectNodeDataDO)templateDO, (SelectNodeDataDO)targetDO, changed
                );

        }
        else if ((Object)templateDO instanceof MultiSelectNodeDataDO && (Object)targetDO instanceof MultiSelectNodeDataDO)
        {
            // The cast through Object lets the instanceof test and the cast compile even where the
            // compiler sees the declared types as unrelated. The real check happens at run time.
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (MultiSelectNodeDataDO)(Object)templateDO, (MultiSelectNodeDataDO)(Object)targetDO, changed
                );

        }
        else if (templateDO instanceof SplitNodeDataDO && targetDO instanceof SplitNodeDataDO)
        {
            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, (SplitNodeDataDO)templateDO, (SplitNodeDataDO)targetDO, changed
                );

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final SplitNodeDataDO templateDO,
        final SplitNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // A split node is handled through the node it splits on, which must be a select node
            // or a multi-select node on both sides.
            NodeDataDO splitOnNodeTemplate = templateDO.getSplitOnNodeDataDO();
            NodeDataDO splitOnNodeTarget = targetDO.getSplitOnNodeDataDO();

            if (splitOnNodeTemplate instanceof SelectNodeDataDO &&
                splitOnNodeTarget instanceof SelectNodeDataDO)
            {
                changed |=
                    doGlobalCalcItemSubstitutionsByName
                    (
                        containingDO, (SelectNodeDataDO)splitOnNodeTemplate, (SelectNodeDataDO)splitOnNodeTarget, changed
                    );

            }
            else
            {
                if ((Object)splitOnNodeTemplate instanceof MultiSelectNodeDataDO &&
                    (Object)splitOnNodeTarget instanceof MultiSelectNodeDataDO)
                {
                    changed |=
                        doGlobalCalcItemSubstitutionsByName
                        (
                            containingDO, (MultiSelectNodeDataDO)(Object)splitOnNodeTemplate, (MultiSelectNodeDataDO)(Object)splitOnNodeTarget, changed
                        );

                }

            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final SelectNodeDataDO templateDO,
        final SelectNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // The template var ref is the one rewritten; the target var ref supplies the usage
            // test.
            VarRefDO targetVarRef = targetDO.getVarRefDO();
            VarRefDO templateVarRef = templateDO.getVarRefDO();
            String varInfoId;

            changed |=
                doGlobalCalcItemSubstitutionsByName
                (
                    containingDO, templateVarRef, targetVarRef, changed
                );

            if (changed)
            {
                // The select node carries its own var info ID, which is brought in line with the
                // template var ref.
                varInfoId = templateVarRef.getVarInfoId();
                templateDO.setVarInfoId(varInfoId);
            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final MultiSelectNodeDataDO templateDO,
        final MultiSelectNodeDataDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            SQLExpressionDO templateSql = templateDO.getSQLExpression();
            SQLExpressionDO targetSql = targetDO.getSQLExpression();

            if (templateSql == null || targetSql == null)
            {
                //we're done here
            }
            else
            {
                AbstractNodeDO templateRoot = templateSql.getRootNode();
                AbstractNodeDO targetRoot = targetSql.getRootNode();

                if (templateRoot == null || targetRoot == null)
                {
                    //we're done here
                }
                else
                {
                    List templateChildren = templateRoot.getChildren();
                    List targetChildren = targetRoot.getChildren();

                    Object templateObj, targetObj;
                    VarRefDO templateVarRef, targetVarRef;

                    // Children are compared by position, so the target needs at least as many
                    // children as the template. Extra target children are ignored, and a shorter
                    // target skips the comparison entirely.
                    if (templateChildren == null || targetChildren == null ||
                        targetChildren.size() < templateChildren.size())
                    {
                        //we're done here
                    }
                    else
                    {
                        //
                        //Compare the template's children with the target's children at the same positions.
                        //
                        for (int listIndex = 0; listIndex < templateChildren.size(); listIndex++)
                        {
                            templateObj = templateChildren.get(listIndex);

                            // Only positions where both sides hold a FilterNodeDO with non-null
                            // var refs are compared. Other node kinds at the same index are passed
                            // over.
                            if (templateObj instanceof FilterNodeDO)
                            {
                                targetObj = targetChildren.get(listIndex);

                                if (targetObj instanceof FilterNodeDO)
                                {
                                    templateVarRef = ((FilterNodeDO)templateObj).getVarRef();
                                    targetVarRef = ((FilterNodeDO)targetObj).getVarRef();

                                    if (templateVarRef != null && targetVarRef != null)
                                    {
                                        changed |=
                                            doGlobalCalcItemSubstitutionsByName
                                            (
                                                containingDO, templateVarRef, targetVarRef, changed
                                            );

                                    }

                                }

                            }

                        }

                    }

                    // The root is checked on its own as well, and this runs even when the child
                    // comparison above was skipped for a short or missing child list.
                    if ((Object)templateRoot instanceof FilterNodeDO
                    && (Object)targetRoot instanceof FilterNodeDO)
                    {
                        FilterNodeDO template = (FilterNodeDO)(Object)templateRoot;
                        FilterNodeDO target = (FilterNodeDO)(Object)targetRoot;
                        templateVarRef = template.getVarRef();
                        targetVarRef = target.getVarRef();

                        if (templateVarRef != null && targetVarRef != null)
                        {
                            changed |=
                                doGlobalCalcItemSubstitutionsByName
                                (
                                    containingDO, templateVarRef, targetVarRef, changed
                                );

                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Conditionally substitute global calculated item names, using
     * the new import target's global calculated item with the same name
     * instead.
     *
     * @param containingDO The {@link FlowDO} describing the diagram or
     *  the @{link CampaignDO} describing the campaign.
     * @param templateDO The template data object.
     * @param targetDO The target data object.
     * @param changed is true if any item was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doGlobalCalcItemSubstitutionsByName
    (
        final BaseDO containingDO,
        final VarRefDO templateDO,
        final VarRefDO targetDO,
        boolean changed
    )
        throws ApplicationException
    {
        if (templateDO == null || targetDO == null)
        {
            //we're done here
        }
        else
        {
            // A null or empty template name leaves the var ref unchanged.
            String templateVarName = templateDO.getVarName();

            if (templateVarName == null || templateVarName.length() <= 0)
            {
                //can't do what needs doing without a name
            }
            else
            {
                String targetVarName = targetDO.getVarName();

                if (templateVarName != targetVarName)
                {
                    //
                    //Only substitute if the target's calculated item is in use.
                    //
                    if (_apiSession.isGlobalCalculateItemUsed(containingDO, targetDO))
                    {
                        // The lookup is by the template's name in the import target, so the item
                        // must already exist there under that name.
                        CalculatedItemDO newCalcItem =
                            _apiSession.findGlobalCalculatedDataItemByName(containingDO, templateVarName);

                        // A missing item is an error rather than a warning: the substitution fails
                        // instead of leaving a var ref to an item the import target lacks.
                        if (newCalcItem == null)
                        {
                            String msg = "Failed to find global calculated item " + templateVarName;
                            throw new ApplicationException(msg);
                        }
                        else
                        {
                            changed |= true;
                            // Only the template var ref gets the target's qualified ID; the target
                            // var ref is read but not changed.
                            templateDO.setVarInfoId(newCalcItem.getQualifiedId());
                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Attempts to match the ReportLinkNodeDataDO's reportExport name.
     * Stuffs the appropriate folder, ID and name into the
     * objects if successful.  If not successful, generates a
     * warning.
     *
     * @param templateDO  The {@link BaseDO} from the template.
     * @param targetDO  The {@link BaseDO} from the target.
     *
     * @return true if templateDO was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    private boolean doReportLinkNodeDataDOSubstitutions
    (
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        if (templateDO instanceof ReportLinkNodeDataDO && targetDO instanceof ReportLinkNodeDataDO)
        {
            ReportLinkNodeDataDO template = (ReportLinkNodeDataDO)templateDO;
            ReportLinkNodeDataDO target = (ReportLinkNodeDataDO)targetDO;

            String templateName = template.getReportExportName();
            FolderDO templateFolder = template.getReportExportFolder();

            ReportExportConciseInfoDO concise;

            // Without a report export name there is nothing to look up, and the method returns
            // false.
            if (templateName != null && templateName.length() > 0)
            {
                if (templateFolder == null)
                {
                    //
                    //template asked for the default folder
                    //
                    templateFolder = target.getReportExportFolder();
                }

                concise = _apiSession.getReportExportConciseInfo(templateFolder, templateName);

                if (concise != null)
                {
                    // Template and target get the same five fields from the found export, so both
                    // end up naming the export that was found.
                    template.setReportExportDescription(concise.getDescription());
                    template.setReportExportFolder(concise.getFolder());
                    template.setReportExportId(concise.getId());
                    template.setReportExportName(concise.getName());
                    template.setReportExportQueryType(concise.getQueryType());

                    target.setReportExportDescription(concise.getDescription());
                    target.setReportExportFolder(concise.getFolder());
                    target.setReportExportId(concise.getId());
                    target.setReportExportName(concise.getName());
                    target.setReportExportQueryType(concise.getQueryType());

                    changed = true;
                }
                else
                {
                    // A missing export only logs and returns false; unlike a missing link target,
                    // it does not throw.
                    StringBuffer buf = new StringBuffer("The report export <");
                    buf.append(templateFolder.getFullPathName());
                    buf.append("\\");
                    buf.append(templateName);
                    buf.append("> was not found");

                    getLog().log(5, buf.toString());
                }

            }

        }

        return changed;
    }

    /**
     * Attempt to match the LinkNodeDataDO's target flow/campaign and cell.
     * Stuffs the appropriate folder path, flowID and name into the
     * objects if successful.  If not successful, throws an exception.
     *
     * @param templateNode  The XML node of the template objects.
     * @param templateDO  The {@link BaseDO} from the template.
     * @param targetDO  The {@link BaseDO} from the target.
     *
     * @return true if templateDO was changed.
     *
     * @throws ApplicationException If an error occurs.
     */
    boolean doLinkNodeDataDOSubstitutions
    (
        final Node templateNode,
        final BaseDO templateDO,
        final BaseDO targetDO
    )
        throws ApplicationException
    {
        boolean changed = false;

        if (templateNode == null)
        {
            //
            //Missing data - can't do what we wanted.
            //
        }
        else
        {
            if (templateDO instanceof LinkNodeDataDO && targetDO instanceof LinkNodeDataDO)
            {
                LinkNodeDataDO template = (LinkNodeDataDO)templateDO;
                LinkNodeDataDO target = (LinkNodeDataDO)targetDO;

                boolean fromCampaign = target.isFromCampaign();
                // A boolean read from the template object can't show whether the template gave
                // FromCampaign at all, so the raw XML tag decides. Without the tag, the target's
                // value is kept.
                String setValue = _xmlHandler.findTagValue(templateNode, "FromCampaign", null);

                //
                //If template provided a value, use that, else just clone the
                //target's value (done just above here).
                //
                if (setValue != null)
                {
                    fromCampaign = template.isFromCampaign();
                }

                // For folder, flow name and cell name, a non-null template value overrides the
                // target's, and nulls fall back to the target.
                FolderDO flowFolder = target.getFlowFolder();

                if (template.getFlowFolder() != null)
                {
                    flowFolder = template.getFlowFolder();
                }

                String flowName = target.getFlowName();

                if (template.getFlowName() != null)
                {
                    flowName = template.getFlowName();
                }

                String cellName = target.getCellName();

                if (template.getCellName() != null)
                {
                    cellName = template.getCellName();
                }

                APISession.LinkTargetInfoEncapsulation linkInfo =
                    _apiSession.findLinkTarget(flowFolder,
                                               flowName,
                                               cellName,
                                               fromCampaign);

                NodeDataDO from = null;
                String flowId = null;
                if (linkInfo != null)
                {
                    flowId = linkInfo._flowId;
                    from = linkInfo._linkable;
                }

                // The lookup result decides what is copied. A link node gives all five fields from
                // the found node, while a cell node gives only the cell, with the folder and flow
                // name coming from the resolved inputs and the flow ID from the lookup.
                if (from instanceof LinkNodeDataDO)
                {
                    LinkNodeDataDO linkTarget = (LinkNodeDataDO)from;
                    template.setCellId(linkTarget.getCellId());
                    template.setCellName(linkTarget.getCellName());
                    template.setFlowFolder(linkTarget.getFlowFolder());
                    template.setFlowId(linkTarget.getFlowId());
                    template.setFlowName(linkTarget.getFlowName());

                    target.setCellId(linkTarget.getCellId());
                    target.setCellName(linkTarget.getCellName());
                    target.setFlowFolder(linkTarget.getFlowFolder());
                    target.setFlowId(linkTarget.getFlowId());
                    target.setFlowName(linkTarget.getFlowName());

                    changed = true;
                }
                else
                {
                    // A report link target is accepted as is: nothing is copied and the method
                    // returns false.
                    if (from instanceof ReportLinkNodeDataDO)
                    {
                        //
                        //well, this is ok
                        //
                    }
                    else
                    {
                        if (from instanceof CellNodeDataDO)
                        {
                            CellNodeDataDO linkTarget = (CellNodeDataDO)from;
                            template.setCellId(linkTarget.getNodeId());
                            template.setCellName(linkTarget.getNodeName());
                            template.setFlowFolder(flowFolder);
                            template.setFlowId(flowId);
                            template.setFlowName(flowName);

                            target.setCellId(linkTarget.getNodeId());
                            target.setCellName(linkTarget.getNodeName());
                            target.setFlowFolder(flowFolder);
                            target.setFlowId(flowId);
                            target.setFlowName(flowName);

                            changed = true;
                        }
                        else
                        {
                            // Any other result, including a null lookup result, fails the
                            // substitution with an exception.
                            StringBuffer buf = new StringBuffer("Failed to find link target ");
                            buf.append(cellName);
                            buf.append(" in ");
                            if (fromCampaign)
                            {
                                buf.append("(campaign)");
                            }
                            else
                            {
                                buf.append("(diagram)");
                            }

                            buf.append(flowFolder.getFullPathName());
                            buf.append("\\");
                            buf.append(flowName);

                            throw new ApplicationException(buf.toString());
                        }

                    }

                }

            }

        }

        return changed;
    }

    /**
     * Tries to match the sub diagram and event by name in the target
     * system, moving the sub diagram folder to the target root path.
     * Logs warnings if the event cannot be matched.
     *
     * @param containingDO  The flow which contains the node in question.
     * @param sourceDO  The {@link NodeDataDO} that is being cloned/copied/imported
     *  from the another system.
     *
     * @throws ApplicationException If an error occurs that can't be recovered from.
     */
    private void doSubDiagramNodeSubstitutions
    (
        final BaseDO containingDO,
        NodeDataDO sourceDO
    )
        throws ApplicationException
    {
        if (containingDO == null)
        {
            //
            //Nothing to do without a containing object.
            //
        }
        else
        {
            // Only a SubDiagramNodeDataDO is changed; other node kinds pass through untouched.
            if ((Object)sourceDO instanceof SubDiagramNodeDataDO)
            {
                SubDiagramNodeDataDO subDiagramData = (SubDiagramNodeDataDO)(Object)sourceDO;

                FolderDO sourceFolder = subDiagramData.getSubdiagramFolder();
                String flowName = subDiagramData.getSubdiagramName();
                EventDataDO sourceEvent = subDiagramData.getSubdiagramEvent();
                String eventName = null;
                if (sourceEvent != null)
                {
                    eventName = sourceEvent.getName();
                }

                // The sub diagram folder is moved from the source root path, taken from the import
                // properties, to the session's root path.
                String targetRootPath = _apiSession.getRootDataFolderPath();
                String sourceRootPath = _importProperties.getRootDataFolderPath();

                FolderDO targetFolder;

                targetFolder = _xmlHandler.getFolderForNewRootPath(sourceFolder,
                                                                   sourceRootPath,
                                                                   targetRootPath);

                // The event lookup below searches the remapped folder, not the source one.
                subDiagramData.setSubdiagramFolder(targetFolder);

                String campaignId;
                String flowId;
                EventDataDO targetEvent;
                String errorMessage;

                APISession.SubDiagramEventEncapsulation eventData =
                    _apiSession.getSubdiagramEvent(targetFolder,
                                                   flowName,
                                                   eventName);

                campaignId = eventData.getCampaignId();
                flowId = eventData.getFlowId();
                targetEvent = eventData.getEvent();
                errorMessage = eventData.getErrorMessage();

                // A missing named event only logs. The node is still updated, and no exception is
                // thrown.
                if (eventName != null
                &&  eventName.length() > 0
                &&  targetEvent == null)
                {
                    String msg = "Warning failed to find sub diagram event <" + eventName + ">";
                    getLog().log(5, msg);
                }

                if (errorMessage != null)
                {
                    getLog().log(5, errorMessage);
                }

                //
                //A named sub diagram event that is missing in the target
                //leaves this diagram invalid.
                //
                if (targetFolder != null
                &&  flowName != null
                &&  eventName != null
                &&  eventName.length() > 0
                &&  targetEvent == null)
                {
                    StringBuffer buf = new StringBuffer();

                    buf.append("The campaign <");
                    buf.append(targetFolder.getFullPathName());
                    buf.append("\\");
                    buf.append(flowName);
                    buf.append("> must provide the event <");
                    buf.append(eventName);
                    buf.append("> before this diagram can be valid.");

                    getLog().log(5, buf.toString());
                }

                // This runs before the event on the node is replaced, while both source and target
                // events are still at hand; either may be null here.
                _xmlHandler.updateIBVarListValues(sourceEvent, targetEvent);

                // With no target event the source event is kept. When there is no source event
                // either, the node keeps no event.
                if (targetEvent == null)
                {
                    if (sourceEvent != null)
                    {
                        //
                        //Keep the source event's definition, without its ID.
                        //
                        sourceEvent.setId(null);
                        subDiagramData.setSubdiagramEvent(sourceEvent);
                    }

                }
                else
                {
                    // A found target event replaces the source one entirely.
                    subDiagramData.setSubdiagramEvent(targetEvent);
                }

                //
                //Reset this.
                //
                subDiagramData.setSubdiagramId(flowId);

                if (campaignId == null)
                {
                    //
                    //The campaign ID can't be null; use '_' instead.
                    //
                    campaignId = "_";
                }

                // flowId is written even when the lookup returned null, so the sub diagram ID is
                // always reset.
                subDiagramData.setCampaignId(campaignId);
            }
        }

    }

}
