package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.RTDMJaxbContext;
import com.ralnoro.analytics.ph.common.RTDMMarshaller;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreItemNotFoundException;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreOptimisticLockDateChangeException;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreOptimisticLockDateRetrievalException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositorySelectionCriteria;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;
import com.ralnoro.analytics.ph.rt.GenericWorkingSet;
import com.ralnoro.rtdm.smartobj.impl.RDMDirectory;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.RDMSmartObjectInterface;
import com.ralnoro.rtdm.smartobj.serializable.FilterActiveFlow;
import com.ralnoro.rtdm.smartobj.serializable.FilterAllTypes;
import com.ralnoro.rtdm.smartobj.serializable.FilterBase;
import com.ralnoro.rtdm.smartobj.serializable.FilterType;
import com.ralnoro.rtdm.smartobj.serializable.FilterTypeAndName;
import com.ralnoro.rtdm.smartobj.serializable.FilterTypeAndRole;
import com.ralnoro.rtdm.smartobj.serializable.PutStatus;
import com.ralnoro.rtdm.smartobj.serializable.RDMRepositoryItem;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartTypeRole;
import com.ralnoro.services.ServiceException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Repository backed by an RDM root directory reached through a connection. Objects are stored as
 * converted XML text, and this class places no restrictions on operations.
 */
public class RDMRepository extends RDMRepositoryBase {
  /**
   * Factory for JAXB marshallers and unmarshallers.
   */
  private static final RTDMJaxbContext _jaxbContext = new RTDMJaxbContext();

  /** Connection to the repository. */
  private final RDMRepositoryConnection m_connection;

  /** Type of this repository. */
  private final RDMRepositoryType m_type;

  /** JAXB marshaller. */
  protected RTDMMarshaller _marshaller;
  /** JAXB unmarshaller. */
  protected RTDMUnmarshaller _unmarshaller;

  /**
   * Constructor to create the RDMRepository with existing connection.
   * This constructor does not indicate if the connection is to an authoring
   * or deployment environment. Therefore, operations against this object that
   * are illegal in either context are not disallowed.
   *
   * @param connection
   */
  protected RDMRepository(RDMRepositoryConnection connection)
  {
    this.m_connection = connection;
    // The repository type is read once at construction and cached. getProperties, by contrast,
    // reads the create date from the root directory on every call.
    this.m_type = _getType();
    _marshaller = _jaxbContext.getMarshaller();
    _unmarshaller = _jaxbContext.getUnmarshaller();
  }

  @Override
  public RDMRepositoryConnection getConnection()
  {
    return m_connection;
  }

  /**
   * Get the XML to String converter.
   * Uses a "fallback" implementation of this interface: GZIP first, then simple.
   */
  protected XML2StringConverter getConverter()
  {
    // GZIP decoding is tried first, with the plain form as a fallback. A new converter is built on
    // each call, sharing this instance's marshaller and unmarshaller.
    return new FallbackXML2StringConverter(
        new GZipXML2StringConverter(_marshaller, _unmarshaller),
        new SimpleXML2StringConverter(_marshaller, _unmarshaller));
  }

  @Override
  public RDMRepositoryProperties getProperties()
  {
    validateOperationAllowed(Operation.READ);
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    Date createDate = rootDir.getCreateDate();
    RDMRepositoryProperties rp = new RDMRepositoryProperties(m_type, createDate);
    return rp;
  }

  private RDMRepositoryType _getType()
  {
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    return rootDir.getRDMRepositoryType();
  }

  @Override
  public RDMRepositoryType getType()
  {
    return m_type;
  }

  /**
   * Validate the requested operation is valid for this repository.
   * This class has no restrictions.
   * <p>
   * @param op   The operation to be performed.
   */
  @Override
  protected void validateOperationAllowed(Operation op)
  {
    // No-op:  no restrictions.
  }

  @Override
  protected void _delete(RDMSmartType type, String name)
  {
    validateOperationAllowed(Operation.WRITE);
    RDMSmartObjectInterface ent = findSmartObject(type, name);
    if (ent != null) {
      try {
        ent.delete();
      } catch (Throwable t) {
        // Any failure from the delete, checked or not, is wrapped in ObjectStoreException.
        throw new ObjectStoreException(ResourceKey.ObjectStoreDeleteError, t);
      }
    } else {
      // A missing item is reported distinctly from a failed delete.
      throw new ObjectStoreItemNotFoundException(type, name);
    }
  }

  /**
   * Remove all objects from the repository.
   */
  @Override
  public void deleteAll()
  {
    validateOperationAllowed(Operation.WRITE);
    // Retrieve all SAS Decision Services generated items, in all categories
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    List<RDMSmartObjectInterface> items = rootDir.listSmartObjects(
        new FilterAllTypes(FilterBase.GET_NONE));
    Iterator<RDMSmartObjectInterface> it = items.iterator();
    // Deletion continues past failures. Each failed item is logged and deleteAll itself never
    // reports an error.
    while (it.hasNext()) {
      RDMSmartObjectInterface so = it.next();
      try {
        so.delete();
      } catch (Throwable t) {
        logDeleteWarning(so, t);
      }
    }
  }

  /**
   * Issue a message indicating the specified smart object cannot be deleted.
   * @param so
   * @param t - throwable
   */
  private void logDeleteWarning(RDMSmartObjectInterface so, Throwable t)
  {
    // Reading the name or type can itself fail on an item that could not be deleted. The fallback
    // message still logs the original throwable t.
    try {
      _logger.warn("Error deleting SAS Decision Services item \""
                   + so.getName()
                   + "\", type "
                   + so.getType(), t);
    } catch (Throwable t1) {
      _logger.warn("Error deleting SAS Decision Services item.  Unable to retrieve type or name.", t);
    }
  }

  @Override
  public void get(
      RDMRepositoryItemCollectionInterface returnData,
      RDMSmartType type, RDMSmartTypeRole role) {
    validateOperationAllowed(Operation.READ);
    RDMRepositorySelectionCriteria criteria = new RDMRepositorySelectionCriteria(
        type, role,
        RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_ONLY,
        RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS);
    get(returnData, criteria);
  }

  /**
   * Static method to convert a selection criteria object to an OMR repository filter object.
   * <p>
   * @param criteria    Selection criteria object.
   * @return   OMR repository filter object.
   */
  private static FilterBase SelectionCriteriaToOMRFilter(RDMRepositorySelectionCriteria criteria)
  {
    // Determine which related objects to return
    long templateMask = FilterBase.GET_NOTES;
    // Notes are always requested. Children and parents are mutually exclusive, and OBJECT_ONLY
    // adds neither.
    if (criteria.getRelatedObjOptions() == RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_AND_CHILDREN) {
      templateMask |= FilterBase.GET_REFERENCED_ITEMS;
    } else if (criteria.getRelatedObjOptions() == RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_AND_PARENTS) {
      templateMask |= FilterBase.GET_PARENT_ITEMS;
    }

    // A name takes precedence over every other criterion, and the requested activation status is
    // ignored. Callers asking for active items by name must check activation themselves.
    if (criteria.getName() != null) {
      // Retrieve by type and name.  Ignore requested activation status, but note that the object-by-name
      // interface requires the client to check the object's actual activation status.
      return new FilterTypeAndName(criteria.getType(), criteria.getName(), templateMask);
    } else if (criteria.getActiveOptions() == RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS) {
      if (null == criteria.getRole()) {
        return new FilterType(criteria.getType(), templateMask);
      } else {
        return new FilterTypeAndRole(criteria.getType(), criteria.getRole(), templateMask);
      }
    } else if(criteria.getType() == RDMSmartType.FLOW &&
              criteria.getActiveOptions() == RDMRepositorySelectionCriteria.ActiveObjects.ACTIVE_ITEMS) {
      return new FilterActiveFlow(templateMask);
    } else {
      // ACTIVE_ITEMS without a name is supported only for FLOW. Any other type with that option,
      // or any other activation option, is rejected.
      throw new IllegalArgumentException("RDMRepository.get(): invalid arguments");
    }
  }

  @Override
  protected void _get(RDMRepositoryItemCollectionInterface returnData, RDMRepositorySelectionCriteria criteria)
  {
    validateOperationAllowed(Operation.READ);
    // Retrieve the items matching the caller's criteria
    FilterBase omrFilter = SelectionCriteriaToOMRFilter(criteria);
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    List<RDMRepositoryItem> xmlList = rootDir.browseItems(omrFilter);
    itemsToJaxbObjects(xmlList, returnData);
  }

  /**
  * Get all JDBC Library resources and their children resources and permissions.
  *
  * @param resourcesAndChildren    An object that collects all the resources
  * (passed to the methods from higher levels).
  */
  @Override
  protected void _getCandidateLibraryResourcesAndChildren(GenericWorkingSet resourcesAndChildren)
  {
    // Requests JDBC library resources together with their referenced child items, whatever their
    // activation status.
    RDMRepositorySelectionCriteria criteria = new RDMRepositorySelectionCriteria(
        RDMSmartType.RESOURCE,
        RDMSmartTypeRole.Resource_JDBCLibrary,
        RDMRepositorySelectionCriteria.RelatedObjects.OBJECT_AND_CHILDREN,
        RDMRepositorySelectionCriteria.ActiveObjects.ALL_ITEMS);
    get(resourcesAndChildren, criteria);
  }

  @Override
  protected PutStatus _put(ManagedObjectType obj)
  {
    validateOperationAllowed(Operation.WRITE);
    boolean isNew = false;
    boolean newObjectComplete = false;
    String name = null;
    RDMSmartType type = null;
    RDMSmartObjectInterface smartObj = null;
    PutStatus status = null;
    try {
      type = ManagedObjectFactory.managedObjectToSmartType(obj);
      name = obj.getName();
      smartObj = findSmartObject(type, name);
      if (null == smartObj) {
        // New object.  Create as skeletal object, which will occupy the name in "protected" storage,
        // until we can finish the put operation.
        isNew = true;
        smartObj = createSmartObject(type, name);
      } else {
        try {
          // Reload the existing item before the check below, so the modify date compared is the
          // repository's current one.
          smartObj.refresh();
        } catch (ServiceException e) {
          throw new ObjectStoreException(ResourceKey.ObjectStorePutError);
        }
      }

      // The optimistic-lock check applies only to existing items. A new item has no stored modify
      // date to compare against.
      if (!isNew) {
        // Put of existing object:  validate modified date.
        verifyModifiedDateUnchanged(obj, smartObj);
      }

      // Populate data.  Generate GZIP and Base64 encoded form of object, and store.
      // Put the XML to the repository
      String userName = m_connection.get_omrRepository().getOMRServices().getUserName();
      // This sets the caller's object before serialization, so the stored XML records the user.
      // The change stays on the caller's object even if the put later fails.
      obj.setLastModifiedBy(userName);
      RDMRepositoryItem itemAttributes = new RDMRepositoryItem(
          isNew, obj.getDescription(), getConverter().convertToString(obj), getRole(obj));

      // Get item IDs of children and store them as part of the repo item
      getDirectChildItemIDs(itemAttributes.getChildItems(), obj);

      // Put the change out to the OMR Repo
      status = smartObj.put(itemAttributes);
      // Set only after smartObj.put returns. Any exception before this point, including a failed
      // optimistic-lock check or serialization, triggers the cleanup below.
      newObjectComplete = true;
    } catch (IOException e) {
      throw new ObjectStoreException(ResourceKey.ObjectStorePutError, e);
    } finally {
      // A new object is created as a skeleton before its data is written, so it holds the name. If
      // anything fails before the put completes, the skeleton is deleted here so the name is not
      // left occupied by an empty item. A failure of that delete is only logged, so the original
      // exception still reaches the caller.
      if (isNew && !newObjectComplete){
        try {
          smartObj.delete();
        } catch (Throwable t) {
          _logger.warn("Error deleting skeletal SAS Decision Services smart object \""
                       + name
                       + "\", type "
                       + type);
        }
      }
    }
    return status;
  }

  /**
   * Verify that the current object has not been modified by another client.
   *
   * @param obj
   * @param smartObj
   */
  private void verifyModifiedDateUnchanged(ManagedObjectType obj, RDMSmartObjectInterface smartObj)
  {
    // Verify that the item hasn't been modified.
    // Get the modified date that came with the caller's data (when it was read from the repository)
    XMLGregorianCalendar xmlGregorianCal = obj.getModified();
    // Objects that have never carried a modified date skip the lock check entirely, so the put
    // overwrites whatever another client may have stored.
    if (null == xmlGregorianCal) {
      // No modify time.  Can happen if this is an object that was created before the modified
      // date was part of the data model and the object was not subsequently saved.

      // Do not check if modify date is unchanged.  Just do the put and overwrite the existing item in the
      // repository.
      _logger.warn("SASDS managed object, name = \""
                   + obj.getName()
                   + "\", type = "
                   + ManagedObjectFactory.managedObjectToSmartType(obj)
                   + ": modified date is null. Overwriting existing object without modified date check.");
      return;
    }
    Calendar modifiedCalWhenRead = xmlGregorianCal.toGregorianCalendar();
    Date modifiedDateWhenRead = modifiedCalWhenRead.getTime();
    Date modifiedDateCurrent = null;
    try {
      modifiedDateCurrent =  smartObj.getModifyDate();
    } catch (ServiceException e) {
      // Exception:  don't allow put of caller's object.
      throw new ObjectStoreOptimisticLockDateRetrievalException(
          ManagedObjectFactory.managedObjectToSmartType(obj),
          obj.getName(), e);
    } catch (RemoteException e) {
      throw new ObjectStoreOptimisticLockDateRetrievalException(
          ManagedObjectFactory.managedObjectToSmartType(obj),
          obj.getName(), e);
    }
    // Compare and check to see if OK.
    if (!modifiedDateCurrent.equals(modifiedDateWhenRead)) {
      throw new ObjectStoreOptimisticLockDateChangeException(
          ManagedObjectFactory.managedObjectToSmartType(obj), obj.getName());
    }
  }

  public void getActiveFlows(RDMRepositoryItemCollectionInterface returnData)
  {
    validateOperationAllowed(Operation.READ);

    // Retrieve the items matching the caller's criteria
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    List<RDMRepositoryItem> itemList = rootDir.browseActiveFlowItems(false);

    itemsToJaxbObjects(itemList, returnData);
  }

  @Override
  public void getActiveItems(RDMRepositoryItemCollectionInterface returnData)
  {
    validateOperationAllowed(Operation.READ);
    // The active flows with the items that they reference (events, activities, variables, resources)
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    itemsToJaxbObjects(rootDir.browseActiveFlowItems(true), returnData);
  }

  @Override
  public void setFlowActive(String name, boolean isActive)
  {
    validateOperationAllowed(Operation.ADMINISTER);
    //  Set the IsActive flag for the object's single instance in the repository
    RDMSmartObjectInterface ent = findSmartObject(RDMSmartType.FLOW, name);
    // An unknown flow name is an error rather than a silent no-op.
    if (null == ent)  {
      throw new ObjectStoreItemNotFoundException(RDMSmartType.FLOW, name);
    }
    try {
      ent.setIsActive(isActive);
    } catch (Throwable t) {
      throw new ObjectStoreException(
          ResourceKey.ObjectStoreSetFlowActiveError, new Object[] {name, isActive}, t);
    }
  }

  @Override
  public boolean isFlowActive(String name)
  {
    boolean isActive = false;
    validateOperationAllowed(Operation.READ);
    // Get the IsActive flag for the object's single instance in the repository
    RDMSmartObjectInterface ent = findSmartObject(RDMSmartType.FLOW, name);
    // A missing flow raises an exception instead of reporting inactive.
    if (null == ent)  {
      throw new ObjectStoreItemNotFoundException(RDMSmartType.FLOW, name);
    }
    try {
      isActive = ent.getIsActive();
    } catch (Throwable t) {
      throw new ObjectStoreException(
          ResourceKey.ObjectStoreIsFlowActiveError, new Object[] {name}, t);
    }
    return isActive;
  }


  /**
   * Close the repository.
   */
  @Override
  public void close()
  {
    // Closes the underlying connection. The marshaller and unmarshaller are not touched.
    m_connection.close();
  }

  private RDMSmartObjectInterface createSmartObject(RDMSmartType type, String name)
  {
    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    RDMSmartObjectInterface so =  rootDir.createSmartObject(type, name);
    return so;
  }

  private RDMSmartObjectInterface findSmartObject(RDMSmartType type, String name)
  {
    // Type and name are validated before every lookup. createSmartObject relies on _put having
    // already looked up the same pair through this method.
    validateTypeAndName(type, name);

    RDMDirectory rootDir = m_connection.get_rtdmRootDir();
    return rootDir.findSmartObject(type, name);
  }

  /**
   * Utility method that converts a list of RTDM items into JAXB object items and places them
   * in a specified destination object (which can be a GenericWorkingSet or some other type
   * of collection).
   * @param itemList   List of RTDMItem objects.
   * @param returnData    generic working set into which converted items are placed.
   */
  private void itemsToJaxbObjects(
      List<RDMRepositoryItem> itemList, RDMRepositoryItemCollectionInterface returnData)
  {
    for (Iterator<RDMRepositoryItem> it = itemList.iterator(); it.hasNext(); ) {
      RDMRepositoryItem curItem = it.next();
      // Convert the item XML to a managed object, and add to caller's result set
      try {
        ManagedObjectType mo = getConverter().convertFromString(curItem.getXMLText());
        // Items are matched by type and name against what the collection already holds. The first
        // one seen wins, and later duplicates are neither dated nor added.
        if (!returnData.contains(ManagedObjectFactory.managedObjectToSmartType(mo), mo.getName())) {
          // Set the created and modified date values
          mo.setCreated(TimeUtilities.DateToXMLGregorianCalendar(curItem.getCreationDate()));
          mo.setModified(TimeUtilities.DateToXMLGregorianCalendar(curItem.getModifiedDate()));

          // For a flow, set the date and time when the flow was activated
          // NOTE: if flow is active, activation year/month/day and time of day have been set to
          // match modified date/time.
          if (mo instanceof FlowDefinition) {
            FlowDefinition flow = (FlowDefinition) mo;
            // An active flow reports its last modified time as its activation time. The current
            // time from getCurrentTime is overwritten immediately and serves only to obtain a
            // Calendar.
            if (curItem.getIsActive()) {
              // Active:  set flow activation date/time to last modified date/time
              Calendar cal = TimeUtilities.getCurrentTime();
              cal.setTime(curItem.getModifiedDate());
              flow.setActivated(TimeUtilities.CalendarToXMLGregorianCalendar(cal));
            } else {
              // Not active:  indicate (with nil) that flow value is empty.
              flow.setActivated(null);
            }
          }

          returnData.add(mo);
        }
      } catch (Throwable t) {
        // A single item that fails to convert is logged and skipped, and the rest of the list is
        // still processed.
        _logger.warn(t);
      }
    }
  }

}
