package com.ralnoro.analytics.crm.ma.api;

import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds session state and helper logic for response lists, channel lookups,
 * non-tear-off definitions, treatment keys and delete-error reporting.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class APISession extends Loggable {

    /**
     * The sid for this session.
     */
    private SID _sid = null;

    /**
     * A reference to the MAConfigInterface
     */
    private MAConfigInterface _config = null;

    /**
     * A reference to the ResponseInterface
     */
    private ResponseInterface _responseInterface = null;

    /**
     * A reference to the InboundAssetsInterface
     */
    private InboundAssetsInterface _inboundAssets = null;

    /**
     * A cache of defined channels.
     */
    HashMap<String, ChannelDefinitionDO> _channels = null;

    /**
     * A list containing any interfaces this service uses and the service will
     * hold onto.
     */
    private List _interfaces = null;

    /**
     * The flow type.
     */
    private String _flowType = null;

    /**
     * A HashMap mapping treatment keys (full path and name plus real version)
     * to the SKs allocated for them.
     */
    private static HashMap<String, Long> _treatmentSKHashMap = null;

    /**
     * A HashMap used to store response id mappings as the import process
     * progresses.
     */
    private HashMap<String, String> _responseIdChangeMap = new HashMap<String, String>();

    /**
     * Templates of non tear-off definitions, used as look-ups for definitions
     * referenced by other objects.
     */
    private List<LockableDO> _nonTearOffDefinitionTemplates = null;

    /**
     * Process an exception associated with a deletion.
     * <p>
     * Determine the object's containing folder, name and class name and pass on
     * to the other form of processDeleteException(...);
     * </p>
     * 
     * @param baseDO
     *            The object.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing failure occurs.
     */
    private void processDeleteException(BaseDO baseDO, Exception e) throws ApplicationException {
        // Nothing is reported unless both the object and the exception are present.
        if ((baseDO != null) && (e != null)) {
            String name = getXmlHandler().getName(baseDO);
            FolderDO folder = getXmlHandler().getFolder(baseDO);
            String type = baseDO.getClass().getSimpleName();
            StringBuffer buf = new StringBuffer("(");
            buf.append(type);
            buf.append(") ");
            // The folder and name may be null here. The next overload substitutes placeholders.
            processDeleteException(type, folder, name, e);
        }
    }

    /**
     * Process an exception associated with a deletion.
     * <p>
     * Create an equivalent object descriptor and pass on to the final form of
     * processDeleteException(...).
     * </p>
     * 
     * @param type
     *            The object type.
     * @param folder
     *            The folder containing the object.
     * @param name
     *            The object name.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing failure occurs.
     */
    private void processDeleteException(String type, FolderDO folder, String name, Exception e)
            throws ApplicationException {
        // Null type or name are replaced with placeholders, so the descriptor is always complete.
        if (type == null) {
            type = "Unknown type";
        }
        if (name == null) {
            name = "Unknown name";
        }
        // For type "TreatmentDO", folder path "F" and name "N", this gives "(TreatmentDO) F\N".
        // With no folder it gives "(TreatmentDO) N".
        StringBuffer buf = new StringBuffer("(");
        buf.append(type);
        buf.append(") ");
        if (folder != null) {
            buf.append(folder.getFullPathName());
            buf.append("\\");
        }
        buf.append(name);
        processDeleteException(buf.toString(), e);
    }

    /**
     * Process an exception associated with a deletion.
     * <p>
     * UserException indicates that one of the objects could not be deleted;
     * this is logged before the exception is rethrown.
     * </p>
     * 
     * @param objectName
     *            The object descriptor.
     * @param e
     *            The exception thrown.
     * @throws ApplicationException
     *             if a processing error occurs or on exit if e is not null.
     */
    private void processDeleteException(String objectName, Exception e) throws ApplicationException {
        // A null exception returns normally. Any other exception is always wrapped and rethrown.
        if (e != null) {
            // Only a UserException gets the extra log entry suggesting a lock held by another
            // user.
            if (e instanceof UserException) {
                String msg = "Error deleting or overwriting <" + objectName + ">. The object may be locked by another user.";
                getLog().log(6, msg);
            }
            throw new ApplicationException(e);
        }
    }

    /**
     * Get an identifier definition by name.
     */
    private IdentifierDO findIdentifier(String name) throws ApplicationException {
        // Returns the first identifier whose name matches. A null name returns null without a
        // remote call. Remote failures are wrapped.
        IdentifierDO found = null;
        if (name != null) {
            try {
                List<IdentifierDO> allIdentifiers = _inboundAssets.getIdentifiers(_sid);
                if (allIdentifiers != null) {
                    for (IdentifierDO identifier : allIdentifiers) {
                        if (name.equals(identifier.getName())) {
                            found = identifier;
                            break;
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return found;
    }

    /**
     * Return true if the flow is an outbound flow.
     */
    private boolean isOutboundFlow() throws ApplicationException {
        // Putting the constant first makes a null flow type return false, so an unknown type is
        // treated as inbound.
        return "maFlow".equals(getFlowType());
    }

    /**
     * Get the flow type.
     */
    private String getFlowType() throws ApplicationException {
        // The flow type is cached once it is non-null. If no interface yields a type, it stays
        // null and the lookup runs again on the next call.
        if (_flowType == null) {
            FlowInterface fi = null;
            if (_interfaces != null) {
                try {
                    // A FlowInterface ends the search at once. A CampaignInterface sets the type
                    // but the loop keeps going, so a later FlowInterface overrides it. Without a
                    // FlowInterface, the last CampaignInterface seen wins.
                    for (Object obj : _interfaces) {
                        if (obj instanceof FlowInterface) {
                            fi = (FlowInterface) obj;
                            _flowType = fi.getFlowType();
                            break;
                        } else if (obj instanceof CampaignInterface) {
                            CampaignInterface ci = (CampaignInterface) obj;
                            _flowType = ci.getFlow().getFlowType();
                        }
                    }
                } catch (RemoteException e) {
                    throw new ApplicationException(e);
                }
            }
        }
        return _flowType;
    }

    /**
     * Create a response list item object.
     * <p>
     * Throw an exception if a definition with this name and this folder (or no
     * folder) in the context in which this API is running already exists.
     * </p>
     * 
     * @param template
     *            The template DO for the new response.
     * 
     * @return The newly created response list item DO.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private ResponseListItemDO createNewResponseListItemDO(ResponseListItemDO template) throws ApplicationException {
        // A null template returns null without searching or creating.
        ResponseListItemDO created = null;
        if (template != null) {
            // If a definition with this name and this folder (or no folder)
            // already exists throw an exception
            String name = template.getName();
            SearchOrLoadDefinition sold = new SearchOrLoadDefinition();
            sold.setClassName(ResponseListItemDO.class.getSimpleName());
            FolderDO folder = template.getFolder();
            // An unfiled template is checked against the root folder, so its duplicate check and
            // creation target the same place.
            if (folder == null) {
                folder = getRootFolder();
            }
            sold.setFolder(folder);
            sold.setName(name);
            List<String> responseIdsFound = countOrloadRootObjects(sold, false);
            // Any existing match aborts before anything is created.
            if ((responseIdsFound != null) && (responseIdsFound.size() > 0)) {
                String msg = "Attempt to create response definition that already exists. <"
                        + getXmlHandler().getFolderPathAndName(template) + ">";
                throw new ApplicationException(msg);
            }

            // Create the new object from the template, save it and reload it
            List<BaseDO> createdObjects = createContainingDO(template);
            String errMsg = null;
            // Exactly one created object is expected. None, several, or one of the wrong type all
            // end in the single throw below.
            if ((createdObjects == null) || (createdObjects.size() == 0)) {
                errMsg = "Failed to create response definition <" + getXmlHandler().getFolderPathAndName(template) + ">";
            } else if (createdObjects.size() > 1) {
                errMsg = "Multiple objects instantiated trying to create response definition <"
                        + getXmlHandler().getFolderPathAndName(template) + ">";
            } else {
                BaseDO baseDO = createdObjects.get(0);
                if (baseDO instanceof ResponseListItemDO) {
                    // The object is saved, then fetched again, and that fetched copy is what gets
                    // returned.
                    saveDO((ResponseListItemDO) baseDO);
                    BaseDO newObject = getContainingDO(baseDO, false);
                    if (newObject instanceof ResponseListItemDO) {
                        created = (ResponseListItemDO) newObject;
                    } else {
                        errMsg = "Failed to recover created response definition <"
                                + getXmlHandler().getFolderPathAndName(template) + ">";
                    }
                } else {
                    String createdDesc = "null";
                    if (baseDO != null) {
                        createdDesc = baseDO.getClass().getSimpleName();
                    }
                    errMsg = "Failed to created response definition <" + getXmlHandler().getFolderPathAndName(template)
                            + ">. An object of type <" + createdDesc + "> was created.";
                }
            }
            // Every failure branch only sets errMsg, so there is one throw point.
            if (errMsg != null) {
                throw new ApplicationException(errMsg);
            }
        }
        return created;
    }

    /**
     * Get a unique UUID.
     * 
     * @return The UUID.
     */
    private String getNextId() {
        // Each call creates a new UUID.
        return new UUID().getUUID();
    }

    /**
     * Replace any transitory channel code list content in a ResponseListItemDO
     * with the channel code list of a full load of the response.
     * <p>
     * If the response can no longer be loaded the object is left unchanged.
     * </p>
     * 
     * @param baseDO
     *            The object to load.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public void populateChannelCodeListInResponseListItemDO(BaseDO baseDO) throws ApplicationException {
        // Objects that are not responses are left untouched.
        if (baseDO instanceof ResponseListItemDO) {
            ResponseListItemDO response = (ResponseListItemDO) baseDO;
            ResponseListItemDO fullResponse = _responseInterface.loadResponse(response.getId(), true);
            // If the response can no longer be loaded, the object keeps its current channel code
            // list.
            if (fullResponse != null) {
                response.setChannelCodeList(fullResponse.getChannelCodeList());
            }
        }
    }

    /**
     * Save the details of the mapping of an existing response id to a system
     * generated id.
     */
    private void saveResponseIdChangeMapping(String oldId, String newId) {
        // A second mapping for the same old id replaces the first.
        _responseIdChangeMap.put(oldId, newId);
    }

    /**
     * Determine whether any mappings of existing response ids to system
     * generated ids exist.
     */
    private boolean isResponseIdMappingsExist() {
        // True only once at least one old-to-new id mapping has been recorded.
        return (_responseIdChangeMap != null) && (_responseIdChangeMap.keySet().size() > 0);
    }

    /**
     * Clear the channelCodeList attribute from all responses used on
     * communication, reply and response nodes, depending on the nature of the
     * flow referenced by the containing DO.
     * 
     * @param containingDO
     *            The referencing DO.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public void clearChannelCodeLists(BaseDO containingDO) throws ApplicationException {
        // Only campaigns and flows are processed. Every other containing DO is a no-op.
        if ((containingDO instanceof CampaignDO) || (containingDO instanceof FlowDO)) {

            List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

            // Communication and response nodes if outbound
            // Reply nodes if inbound
            List<NodeDataDO> allNodes = new ArrayList<NodeDataDO>();
            // Outbound flows take the communication and response nodes. Every other flow type,
            // including an unknown one, takes only reply nodes.
            if (isOutboundFlow()) {

                allNodes.addAll(getAllCommunications(containingDO));
                allNodes.addAll(getAllResponseNodes(containingDO));

            } else {

                allNodes.addAll(getAllReplyNodes(containingDO));
            }

            NodeDataDO nodeDataDO = null;
            List<ResponseListItemDO> list = null;
            ReplyDefinitionDO replyDef = null;
            CommunicationDefinitionDO commDef = null;
            ResponseListItemDO response = null;
            List channelCodes = null;
            boolean updateThisNode = false;

            for (NodeDataDO thisNode : allNodes) {

                // Combined list of responses used on the node
                responses = new ArrayList<ResponseListItemDO>();
                updateThisNode = false;

                nodeDataDO = thisNode;
                if (nodeDataDO instanceof CommunicationDO) {
                    commDef = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
                    if (commDef != null) {
                        list = commDef.getResponseList();
                        if (list != null) {
                            responses.addAll(list);
                        }
                    }
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    replyDef = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
                    if (replyDef != null) {
                        list = replyDef.getResponseList();
                        if (list != null) {
                            responses.addAll(list);
                        }
                    }
                } else if (nodeDataDO instanceof ResponseNodeDataDO) {
                    if (nodeDataDO != null) {
                        response = ((ResponseNodeDataDO) nodeDataDO).getResponseItem();
                        if (response != null) {
                            responses.add(response);
                        }
                    }
                }

                if (nodeDataDO != null) {
                    for (ResponseListItemDO item : responses) {
                        if (item != null) {
                            item.getId();
                            channelCodes = item.getChannelCodeList();
                            // Clear this
                            if ((channelCodes != null) && (channelCodes.size() > 0)) {
                                channelCodes.clear();
                                updateThisNode = true;
                            }
                        }
                    }

                    // Update the node in the diagram
                    if (updateThisNode) {
                        updateDiagramNode(containingDO, nodeDataDO);
                    }
                }
            }
        }
    }

    /**
     * Update any response Ids changed earlier in the import process. Apply the
     * update to all objects of type communication, reply node, communication
     * definition, reply definition or response node in the list.
     * 
     * @param list
     *            A List of objects.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fixUpResponseIds(List<Object> list) throws ApplicationException {
        // Skips the walk entirely when the list is null or empty or no id changes were recorded.
        if ((list != null) && (list.size() > 0) && (isResponseIdMappingsExist())) {
            for (Object obj : list) {
                fixUpResponseIds(obj);
            }
        }
    }

    /**
     * Update any response Ids changed earlier in the import process. Apply the
     * update to objects of type communication, reply node, communication
     * definition, reply definition or response node.
     * 
     * @param object
     *            An object being processed.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fixUpResponseIds(Object object) throws ApplicationException {
        // Non-BaseDO objects, and any call made before a mapping has been recorded, are ignored.
        if ((object instanceof BaseDO) && (isResponseIdMappingsExist())) {

            // Combined list of responses used on the node
            List<ResponseListItemDO> responses = new ArrayList<ResponseListItemDO>();

            boolean isAResponseNode = false;

            // If this is a communication or reply node, or a communication or
            // reply definition, extract the response list. If this is a
            // response node, extract the response.
            if ((object instanceof CommunicationDO) || (object instanceof ReplyNodeDataDO)
                    || (object instanceof CommunicationDefinitionDO) || (object instanceof ReplyDefinitionDO)) {
                // The response list is read by property name, so all four list-bearing types share
                // one path. cleanList keeps only ResponseListItemDO entries.
                Object listObject = getXmlHandler().getValue((BaseDO) object, "ResponseList");
                if (listObject instanceof List) {
                    responses.addAll(ClassTester.cleanList((List) listObject, ResponseListItemDO.class));
                }
            } else if (object instanceof ResponseNodeDataDO) {
                ResponseListItemDO response = ((ResponseNodeDataDO) object).getResponseItem();
                if (response != null) {
                    responses.add(response);
                    // The flag is set only when the node actually has a response, so the cast
                    // below is reached only for ResponseNodeDataDO.
                    isAResponseNode = true;
                }
            }

            // Update the response IDs and (if this is a response node) the
            // response node properties
            String oldId = null;
            String newId = null;
            Object obj = null;
            for (ResponseListItemDO response : responses) {
                if (response != null) {
                    oldId = response.getId();
                    if (oldId != null) {
                        // Ids with no recorded mapping are left as they are, and a mapping to the
                        // same id changes nothing.
                        obj = _responseIdChangeMap.get(oldId);
                        if (obj instanceof String) {
                            newId = (String) obj;
                            if (!oldId.equals(newId)) {
                                response.setId(newId);
                                // A response node holds the response ID separately from its
                                // response item, so both are changed together.
                                if (isAResponseNode) {
                                    ((ResponseNodeDataDO) object).setResponseID(newId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the store of non tear-off definition templates used as look-ups.
     */
    public void setNonTearOffDefinitionTemplates(List<LockableDO> nonTearOffDefinitionTemplates) {
        _nonTearOffDefinitionTemplates = nonTearOffDefinitionTemplates;
    }

    /**
     * Get the store of non tear-off definition templates used as look-ups.
     */
    public List<LockableDO> getNonTearOffDefinitionTemplates() {
        return _nonTearOffDefinitionTemplates;
    }

    /**
     * Find the matching template of a non tear-off definition and copy its
     * comments, attachments and response channel codes or treatment prompt
     * values into the definition.
     * 
     * @param definition
     *            A definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void fullyPopulateNonTearOffDefinition(LockableDO definition) throws ApplicationException {
        // Only non-tear-off definitions are filled, and only when the template store has entries.
        if (getXmlHandler().isANonTearOffDefinition(definition)) {
            if (_nonTearOffDefinitionTemplates != null && _nonTearOffDefinitionTemplates.size() > 0) {
                LockableDO testDefinition = findNonTearOffDefinition(definition);
                if (testDefinition != null) {
                    // When no template matched, testDefinition is a clone of definition. The copy
                    // below then writes the definition's own stores and lists back into it.
                    fullyPopulateNonTearOffDefinition(testDefinition, definition);
                }
            }
        }
    }

    /**
     * Copy the comments and attachments temporary stores and the response
     * channel code list or treatment prompt values from the source to the
     * target, if both are of the same class.
     * 
     * @param source
     *            The source exported object.
     * @param target
     *            The parent target object for the comments and attachments
     *            stores or channel code list.
     */
    private void fullyPopulateNonTearOffDefinition(LockableDO source, LockableDO target) {
        // The classes must be exactly equal, so a subclass instance never matches its superclass.
        if ((source != null) && (target != null) && (source.getClass() == target.getClass())) {
            // The top-level object comment and attachment temporary stores
            target.setAttachmentsTempStore(source.getAttachmentsTempStore());
            target.setCommentsTempStore(source.getCommentsTempStore());

            // Stores are copied for any matching class, but only responses and treatments get
            // their type-specific data. Any other class is logged, not rejected.
            if (source instanceof ResponseListItemDO) {
                ((ResponseListItemDO) target).setChannelCodeList(((ResponseListItemDO) source).getChannelCodeList());

            } else if (source instanceof TreatmentDO) {
                ((TreatmentDO) target).setPromptValues(((TreatmentDO) source).getPromptValues());

            } else {
                getLog().log(5, "Unexpected class " + source.getClass().getName());
            }
        }
    }

    /**
     * Clear the comments and attachments temporary stores and, for a response,
     * the channel code list of a non tear-off definition.
     * 
     * @param target
     *            A definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private void depopulateNonTearOffDefinition(LockableDO target) throws ApplicationException {

        // Definitions that are not non-tear-off definitions are left unchanged.
        if (getXmlHandler().isANonTearOffDefinition(target)) {
            target.setAttachmentsTempStore(null);
            target.setCommentsTempStore(null);

            if (target instanceof ResponseListItemDO) {
                ((ResponseListItemDO) target).setChannelCodeList(new ArrayList<>());

            } else if (target instanceof TreatmentDO) {
                // Do nothing

            } else {
                // An unexpected class throws here, unlike the populate path, which only logs.
                throw new CodingException("Unexpected class " + target.getClass().getName());
            }
        }
    }

    /**
     * Given a treatment, locate its matching definition in the import data, get
     * the version and return it.
     * 
     * @param template
     *            The treatment.
     * @return The version, or -1
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private long findTreatmentVersionForReferencedDefinition(TreatmentDO template) throws ApplicationException {
        // Returns -1 only when the treatment is not a non-tear-off definition or the template
        // store is null or empty. Otherwise findNonTearOffDefinition falls back to a clone of the
        // treatment itself, so the treatment's own real version comes back.
        long version = -1;
        LockableDO found = findNonTearOffDefinition(template);
        if (found instanceof TreatmentDO) {
            version = ((TreatmentDO) found).getRealVersion();
        }
        return version;
    }

    /**
     * Find a treatment definition in the data imported
     * 
     * @param definition
     *            The treatment.
     * @return The matching treatment definition, or null.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public TreatmentDO findSourceSystemTreatmentDefinition(TreatmentDO definition) throws ApplicationException {
        TreatmentDO sourceSystemTreatmentDefinition = null;
        if (definition != null) {
            // This may be a clone of the input rather than an object from the import data, because
            // findNonTearOffDefinition clones the definition when no template matches.
            LockableDO found = findNonTearOffDefinition(definition);
            if (found instanceof TreatmentDO) {
                sourceSystemTreatmentDefinition = (TreatmentDO) found;
            }
        }
        return sourceSystemTreatmentDefinition;
    }

    /**
     * Given a definition that is not a tear-off definition, find its copy, if
     * any, in the import data. If no copy exists return a clone of the
     * definition.
     * 
     * @param definition
     *            The definition.
     * @return The source system copy or, if no source system copy, a clone of
     *         the definition.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private LockableDO findNonTearOffDefinition(LockableDO definition) throws ApplicationException {
        LockableDO definitionFound = null;
        // Returns null when the definition is not a non-tear-off definition or the template store
        // is null or empty.
        if (getXmlHandler().isANonTearOffDefinition(definition)) {
            if (_nonTearOffDefinitionTemplates != null && _nonTearOffDefinitionTemplates.size() > 0) {
                getXmlHandler().getName(definition);
                FolderDO rootFolder = getRootFolder();
                String fullPathAndName = getXmlHandler().getFullPathAndName(definition, rootFolder);

                String className = definition.getClass().getName();
                // Classes are compared by fully qualified name, while messages use the simple
                // name.
                if ((fullPathAndName != null) && (className != null)) {
                    // The first template with the same class and the same full path and name
                    // relative to the root folder wins. Null entries are skipped and reported only
                    // once.
                    for (LockableDO testDefinition : _nonTearOffDefinitionTemplates) {
                        if (testDefinition != null) {
                            // Class name must match
                            if (className.equals(testDefinition.getClass().getName())) {
                                // Full path name too
                                String testFullPathAndName = getXmlHandler().getFullPathAndName(testDefinition,
                                        rootFolder);
                                if (fullPathAndName.equals(testFullPathAndName)) {
                                    // This is the one...
                                    definitionFound = testDefinition;
                                    break;
                                }
                            }
                        } else {
                            String msg = "A null object has been encountered in the _nonTearOffDefinitionTemplates.";
                            getLog().logOneTime(5, msg);
                        }
                    }
                }
                // No matching template, or a null path: a clone of the definition is returned
                // instead of null. A failed clone becomes an ApplicationException.
                if (definitionFound == null) {
                    try {
                        // No original definition found - better use the copy
                        String folderPathAndName = getXmlHandler().getFolderPathAndName(definition);
                        String type = definition.getClass().getSimpleName();
                        String msg = "The original definition for " + type + " <" + folderPathAndName
                                + "> could not be found in the import data. Attempting to use a copy of the contained object.";
                        getLog().log(5, msg);
                        definitionFound = (LockableDO) definition.clone();
                    } catch (CloneNotSupportedException e) {
                        throw new ApplicationException(e);
                    }
                }
            }
        }
        return definitionFound;
    }

    /**
     * Get the SK for a treatment. The first time a given full path and name
     * and real version is seen a new SK is allocated; afterwards the same SK
     * is returned.
     * 
     * @param treatment
     *            The treatment.
     * @return The SK.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public Long getSKForOutOfDateTreatment(TreatmentDO treatment) throws ApplicationException {
        // A null treatment returns null and allocates nothing.
        Long sk = null;
        if (treatment != null) {
            String key = getTreatmentKey(treatment);
            // SKs are stored in a static map, so a key seen by any APISession instance reuses the
            // SK already allocated for it.
            Object found = getTreatmentSKHashMap().get(key);
            if (found instanceof Long) {
                sk = (Long) found;
            } else {
                // This is the first time the key has been seen, so a new SK is allocated and
                // recorded. Later calls with the same path and version return this SK.
                sk = getNextSK(treatment);
                getTreatmentSKHashMap().put(key, sk);
            }
        }
        return sk;
    }

    /**
     * Get a treatment key. The key is a composition of the treatment's full
     * name and path and its realVersion.
     * 
     * @param treatment
     *            The treatment.
     * @return The key, or null if the treatment is null.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private String getTreatmentKey(TreatmentDO treatment) throws ApplicationException {
        String key = null;
        if (treatment != null) {
            String fullPath = getXmlHandler().getFullPathAndName(treatment, getRootFolder());
            long realVersion = treatment.getRealVersion();
            // If the full path and name is "X" and realVersion is 2, the key is "X<>2". A null
            // path becomes the text "null", so all such treatments with the same version share one
            // key.
            key = fullPath + "<>" + realVersion;
        }
        return key;
    }

    /**
     * Get the treatment SK HashMap.
     * 
     * @return the found or created HashMap.
     */
    private HashMap<String, Long> getTreatmentSKHashMap() {
        // Created lazily on first use. Because the field is static, one map serves every instance
        // for the life of the class.
        if (_treatmentSKHashMap == null) {
            _treatmentSKHashMap = new HashMap<String, Long>();
        }
        return _treatmentSKHashMap;
    }

    /**
     * Verify that all channels referenced by this response exist.
     * 
     * @param response
     *            The response DO.
     * @throws ApplicationException
     *             if any do not exist.
     */
    private void verifyChannels(ResponseListItemDO response) throws ApplicationException {
        // Test to see if all channels identified exist
        if (response != null) {
            List channelCodeList = response.getChannelCodeList();
            if (channelCodeList != null) {
                Iterator it = channelCodeList.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    // Entries that are not ResponseChannelCode are skipped.
                    if (next instanceof ResponseChannelCode) {
                        ResponseChannelCode rcc = (ResponseChannelCode) next;
                        String channelCode = rcc.getChannelCode();
                        boolean channelExists = channelExists(channelCode);
                        // The first missing channel aborts the check. A null code never matches,
                        // so its message shows empty angle brackets.
                        if (!channelExists) {
                            StringBuffer buf = new StringBuffer("A channel with code <");
                            if (channelCode != null) {
                                buf.append(channelCode);
                            }
                            buf.append("> required by response definition <");
                            buf.append(response.getName());
                            buf.append("> does not exist.");
                            throw new ApplicationException(buf.toString());
                        }
                    }
                }
            }

        }
    }

    /**
     * Return true if a channel with this channel code exists.
     * 
     * @param channelCode
     *            The channel code.
     * @return The result of the test.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private boolean channelExists(String channelCode) throws ApplicationException {
        return getChannel(channelCode) != null;
    }

    /**
     * Get the channel name associated with an existing channel input by its
     * code.
     * 
     * @param channelCode
     *            The channel code.
     * @return The name, or null if no channel with this code exists.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    public String getChannelName(String channelCode) throws ApplicationException {
        String name = null;
        ChannelDefinitionDO def = getChannel(channelCode);
        if (def != null) {
            name = def.getName();
        }
        return name;
    }

    /**
     * Get the channel associated with a channel code.
     * 
     * @param channelCode
     *            The channel code.
     * @return The channel definition DO, or null if not found.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private ChannelDefinitionDO getChannel(String channelCode) throws ApplicationException {
        ChannelDefinitionDO channelDef = null;
        // A null code returns null without loading the channel cache.
        if (channelCode != null) {
            HashMap<String, ChannelDefinitionDO> channels = getChannels();
            channelDef = channels.get(channelCode);
        }
        return channelDef;
    }

    /**
     * Get a cached copy of all the current environment's channels.
     * 
     * @return The channel cache.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private HashMap<String, ChannelDefinitionDO> getChannels() throws ApplicationException {
        // The cache is filled once per instance on first lookup, so channels defined later in the
        // session are not seen. Null entries and null codes are skipped, and a repeated code keeps
        // the last channel listed.
        if (_channels == null) {
            _channels = new HashMap<String, ChannelDefinitionDO>();
            try {
                List<ChannelDefinitionDO> list = _config.getAllChannelDefinitions(_sid);
                if (list != null) {
                    Iterator<ChannelDefinitionDO> it = list.iterator();
                    if (it != null) {
                        ChannelDefinitionDO channel = null;
                        String channelCode = null;
                        while (it.hasNext()) {
                            channel = it.next();
                            if (channel != null) {
                                channelCode = channel.getChannelCd();
                                if (channelCode != null) {
                                    _channels.put(channelCode, channel);
                                }
                            }
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new ApplicationException(e);
            }
        }
        return _channels;
    }

    /**
     * Apply necessary fix-up of data following recreation from export data.
     * 
     * @param containingDO
     *            The containing DO being processed.
     * @param baseDO
     *            The new DO.
     * @return true if the data in baseDO has been fixed-up or false if not.
     * @throws ApplicationException
     *             if a processing error occurs.
     */
    private boolean doPostDOCreationFixUp(BaseDO containingDO, BaseDO baseDO) throws ApplicationException {
        boolean changed = false;
        // A null DO is reported as unchanged.
        if (baseDO != null) {
            // Apply necessary fix-up of data following recreation from export
            // data.
            changed = getXmlHandler().doPostDOCreationFixUp(baseDO);
            if (changed) {
                // Ensure the change is persisted in the containing DO if
                // necessary
                if (baseDO instanceof NodeDataDO) {
                    NodeDataDO nodeDataDO = (NodeDataDO) baseDO;
                    updateDiagramNode(containingDO, nodeDataDO);
                }
            }
        }
        return changed;
    }

    /**
     * Get the ResponseListItemDO for the specified id.
     * 
     * @param id
     *            The id of the response to load.
     * @param readOnly
     *            true if to be read-only or false if not.
     */
    public ResponseListItemDO loadResponse(String id, boolean readOnly) throws ApplicationException {
        ResponseListItemDO response = null;
        // A null id returns null without a call to the response interface.
        if (id != null) {
            response = _responseInterface.loadResponse(id, readOnly);
        }
        return response;
    }

    /**
     * Return true if the input SelectNodeDataDO is used as the splitOn node of
     * any of the split nodes in the diagram.
     */
    public boolean isAHiddenSelectNode(FlowInterface fi, SelectNodeDataDO selectNode) throws ApplicationException {
        boolean isHidden = false;
        // A null flow interface or select node is never treated as hidden.
        if ((fi != null) && (selectNode != null)) {
            List<SplitNodeDataDO> splitNodes = getAllSplitNodes(fi);
            if ((splitNodes != null) && (splitNodes.size() > 0)) {
                String splitId = selectNode.getNodeId();
                String splitName = selectNode.getNodeName();
                for (SplitNodeDataDO splitNode : splitNodes) {
                    if (splitNode != null) {
                        NodeDataDO splitOnNode = splitNode.getSplitOnNodeDataDO();
                        if (splitOnNode != null) {
                            // Original nodeId
                            if (((splitId != null) && (splitId.equals(splitOnNode.getNodeId())))
                                    || ((splitName != null) && (splitName.equals(splitOnNode.getNodeId())))) {
                                isHidden = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isHidden;
    }

}
