/*
 * Provides the shared behaviour of business-model objects: identity handling, extended attributes,
 * usability checks, cloning, copying and moving into folders, resolving references and classifying
 * expressions by data structure. Identity strings come from the inter-model ID, falling back to
 * the intra-model ID, and they feed every Reason message built here. The extended-attributes
 * entity is the one piece of state owned here: it is written and read under the
 * "ExtendedAttributes" subelement and copied on clone. copyTo relies on clone, then on the model's
 * ID generator, and then on setIntraModelID before the copy is placed in the model and folder.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FolderItem;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.expr.ResourceAwareStringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeExpressionMeasure;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.metadata.physical.CalculatedMember;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.NamedSet;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/** Base class for objects contained in a business model.
 *  It holds the extended attributes and the identity, copy and move handling
 *  shared by the BusinessModelObject and BusinessItem hierarchies.
 */

public abstract class AbstractBusinessModelObject extends AbstractModelItemWithIdentity implements BusinessModelObject
   {
   /**
    * Optional extra attributes, null by default. The field is written under the
    * "ExtendedAttributes" subelement, restored by consumeRelatedObjects or readDefinitionV1, and
    * given its own copy in clone so that a clone never shares it.
    */
   private EntityInterface _extendedAttributes = null;
   private static final Logger _logger = Logger.getLogger(AbstractBusinessModelObject.class);
   
   public AbstractBusinessModelObject()
      {
      }
  
   protected AbstractBusinessModelObject(AbstractBusinessModel businessModel)
      {
      super(businessModel);
      }
   
   /**
    * Builds a new list on every call, so callers may change the returned list freely; the checks
    * themselves run in accumulateReasonsNotPersistableWithinModel.
    */
   public final List<Reason> getReasonsNotPersistable()
      {
      List<Reason> reasons = new ArrayList<Reason>();
      accumulateReasonsNotPersistableWithinModel(reasons);
      return reasons;
      }
   
   /**
    * Returns the same model as getBusModel, cast to the public interface rather than the
    * implementation class.
    */
   public BusinessModel getBusinessModel()
      {
      return (BusinessModel)getModel();
      }

   protected AbstractBusinessModel getBusModel()
      {
      return (AbstractBusinessModel)getModel();
      }
   
   // Creation and update dates are not supported here
   public Date getCreated()
      {
      throw new UnsupportedOperationException();
      }
   
   public Date getUpdated()
      {
      throw new UnsupportedOperationException();
      }
   
   /**
    * Checks for a cycle first, because walking the subitems of a cyclic definition would never
    * end; a cyclic item gets only the cycle reason and its subitems are not examined.
    */
   protected final void accumulateReasonsUnusable(List<Reason> reasons)
      {
      if (hasCycleInDownwardDefinition())
         {
         reasons.add(new Reason(this, 2, 200,
            "AbstractModelItem.ObjectHasCycleInItsDefinition.fmt.txt", getIdentityString()));
         // Avoid infinite recursion
         }
      else
         {
         accumulateReasonsUnusableNonrecursiveForOneItem(reasons, this);
  
         // Remembers where this item's own reasons end, so the summary reason can count and
         // precede only the reasons added by subitems.
         int reasonListSize = reasons.size();
  
         accumulateReasonsUnusableForSubitems(reasons);
  
         // Make an explicit statement about this item, if any subitem is not usable
         if (reasons.size() > reasonListSize)
            {
            // Worked example: the list holds 2 entries after this item's own checks and the
            // subitems add 3 more, so the size is 5. The summary then says "3" and is inserted at
            // index 2, ahead of those three entries.
            Reason reason = new Reason(this, 2, 67,
                     "BusinessModelObjectImpl.ReferencesObjectsThatAreNotUsable.fmt.txt", getIdentityString(),
                     "" + (reasons.size() - reasonListSize));
            reasons.add(reasonListSize, reason);
            }
         }
      }
   
   /**
    * False when there is no model or the model does not contain this object;
    * accumulateReasonsItemItselfIsUnusable reports that case as a reason.
    */
   public boolean isContainedInBusinessModel()
      {
      boolean contained = true;
      AbstractBusinessModel model = getBusModel();
      if (model==null || !model.contains(this)) contained = false;
      return contained;
      }
      
      public String getID() throws InvalidIDException
         {
         return getInterModelIdentity();
         }
      
      public String getIntraModelID()
         {
         return getIntraModelIdentity();
         }
      
      /**
       * changeableCheck runs first, so a read-only object is rejected before the ID is validated.
       * An illegal ID throws before anything is changed, and listeners are told only after the new
       * identity is stored.
       */
      public void setIntraModelID(String ID) throws InvalidIDException
         {
         changeableCheck();
         
         if (!getBusModel().isLegalID(ID))
            throw new InvalidIDException(IQModelImplUtilities.getMessageFormatter(
                  "BusinessModelObjectImplBadID.fmt.txt", new String(BusinessModel.INVALID_ID_CHARS)));
         
         setIdentityWithinContainer(ID);
         
         fireChangeEvent("item identity changed");
         }
      
      /**
       * A null ID counts as not OK. Otherwise the list's first occurrence of this ID is taken to
       * be this object, and any further match is a duplicate. Example: with IDs [A, B, A] and this
       * ID A, removing the first A leaves [B, A], which still holds A, so the result is false.
       */
      public boolean isIDOK()
         {
         String thisID = getIntraModelIdentity();
         if (thisID == null)
            return false;
         // check for dups
         List<String> allIDsInModel = getBusModel().getAllContainedIntraModelIDs();
         allIDsInModel.remove(thisID); // the occurrence where we are
         return !allIDsInModel.contains(thisID); // is there another one?
         }
      
      /**
       * Fails through changeableCheck on a read-only object; otherwise the entity is stored as
       * given, without a copy, and a change event is fired.
       */
      public void setExtendedAttributes(EntityInterface attrEntity) throws MetadataException
         {
         changeableCheck();
         _extendedAttributes = attrEntity;
         fireChangeEvent("A property associated with the object has changed");
         }
      
      public EntityInterface getExtendedAttributes()
         {
         return _extendedAttributes;
         }
      
      public boolean isReadOnly()
         {
         return !isChangeable();
         }
      
      public boolean isOrphaned()
         {
         // Subclasses override this where it applies
         return false;
         }
      
      /**
       * super.clone gives a field-by-field copy, so the extended attributes are copied separately
       * to keep the clone from changing the original's entity. A MetadataException from the copy
       * becomes a CloneNotSupportedException that keeps the original exception as its cause.
       */
      public Object clone() throws CloneNotSupportedException
         {
         AbstractBusinessModelObject clone = (AbstractBusinessModelObject)super.clone();
         // To get a properly write protected clone, without sharing
         // changeable entities, we clone all fields that need to be cloned
         if (_extendedAttributes != null)
            try
               {
               clone._extendedAttributes = Utils.copy(_extendedAttributes);
               }
         catch (MetadataException e) // wrap it
            {
            CloneNotSupportedException e2 = new CloneNotSupportedException(IQModelImplUtilities.getMessage(
                  "AbstractBusinessModelObject.CannotCloneAttributes.fmt.txt", getIdentityString()));
            e2.initCause(e);
            throw e2;
            }
         return clone;
         }
      
      /**
       * The subelement name "ExtendedAttributes" must match the name that consumeRelatedObjects
       * consumes, or the attributes are lost on reading.
       */
      protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
         {
         super.writeDefinition(thisElement, writingContext);
         
         // Since the ExtendedAttributes is delivered by an interface type,
         // we must use this variant of writeForeignObject.
         writeForeignObjectUnderNewSubelement(_extendedAttributes, thisElement, writingContext, "ExtendedAttributes");
         }
      
      public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
         {
         super.consumeRelatedObjects(riHolder);
         
         // Replaces any attributes already held with the object stored under the same
         // "ExtendedAttributes" name that writeDefinition uses.
         _extendedAttributes = (EntityInterface)riHolder.consumeForeignObject("ExtendedAttributes");
         }
      
      
      /**
       * The superclass reads its part first; the model is then set from the reading context before
       * the V1 extended attributes are read from the element.
       */
      protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
         {
         super.readDefinitionV1(thisElement, readingContext);
         setModel(readingContext.getModelBeingRead());
         _extendedAttributes = v1_readExtendedAttributes(thisElement);
         }
      
      /**
       * If the full ID can't be obtained, the intra-model ID is used instead
       */
      public String getIdentityString()
         {
         // When getID throws, the fallback is a dot followed by the intra-model ID, e.g. ".Item1"
         // for intra-model ID "Item1". The result is then formatted with the element name and
         // label.
         String tempid = null;
         try
            {
            // getID should not throw an exception, since getIntraModelID here should never return null,
            // which it might otherwise when initialization is incomplete.
            tempid = getID();
            }
         catch (MetadataException e)
            {
            tempid = "."+getIntraModelID();
            }
         String msg = IQModelImplUtilities.getMessage("IdentityStringThreeArgs.fmt.txt",
               this.getDefinitionElementName(), this.getLabel(), tempid);
         return msg;
         }
      
      /**
       * Identity string that also includes the hash code
       */
      String getIdentityStringWithHashCode()
         {
         // Same fallback as getIdentityString, with the hash code added as a fourth argument so
         // that different instances with the same identity can be told apart.
         String tempid = null;
         try
            {
            // getID should not throw an exception, since getIntraModelID here should never return null,
            // which it might otherwise when initialization is incomplete.
            tempid = getID();
            }
         catch (MetadataException e)
            {
            tempid = "."+getIntraModelID();
            }
         String msg = IQModelImplUtilities.getMessage("IdentityStringFourArgs.fmt.txt",
               this.getDefinitionElementName(), this.getLabel(), tempid, ""+hashCode());
         return msg;
         }
      
      /**
       * Final and label-only; the full identity text comes from toDebugString or
       * getIdentityString.
       */
      public final String toString()
         {
         return getLabel();
         }
      
      /** Returns identity string. */
      public String toDebugString()
         {
         return getIdentityString();
         }
      
      /** Must be implemented by all subclasses. */
      protected abstract String getDefaultIDPrefix();
      
      /**
       * The two checks are independent, so an object that is outside the model and also orphaned
       * gets both reasons, after whatever the superclass added.
       */
      protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
         {
         super.accumulateReasonsItemItselfIsUnusable(reasons);
         
         if (!isContainedInBusinessModel())
            {
            reasons.add(new Reason(this, 2, 6,
                     "BusinessModelObjectImplObjectNotContainedInModel.fmt.txt", getIdentityString()));
            }
         if (isOrphaned())
            {
            reasons.add(new Reason(this, 2, 21,
                     "BusinessModelObjectImplObjectOrphanNoUsable.fmt.txt", getIdentityString()));
            }
         }
      
      /**
       * Only BusinessItem instances can move, and a null folder is refused. The move itself is
       * left entirely to the new folder's addBusinessItem.
       */
      public void moveTo(MapFolder newParent) throws MetadataException
         {
         if (!(this instanceof BusinessItem))
            {
            throw new UnsupportedOperationException(IQModelImplUtilities.getMessage(
                  "AbstractBusinessModelObject.CannotMoveNonBusinessItem.fmt.txt", getIdentityString(),
                  this.getClass().getName()));
            }
         
         if (newParent == null)
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter(
                  "MapFolderCantMoveNullParentFolder.txt"));
         
         newParent.addBusinessItem((BusinessItem)this);
         }
      
      public Map<FolderItem,FolderItem> copyTo(MapFolder newParent, boolean recursive)
            throws MetadataException
         {
         // Non-BusinessItem objects are refused, as in moveTo. A missing model is refused next,
         // because the copy needs the model to generate its ID.
         if (!(this instanceof BusinessItem)) { throw new UnsupportedOperationException(IQModelImplUtilities.getMessage(
                  "AbstractBusinessModelObject.CannotMoveNonBusinessItem.fmt.txt", getIdentityString())); }
         
         BusinessModel model = this.getBusinessModel();
         if (model == null) { throw new MetadataException(IQModelImplUtilities.getMessageFormatter(
                  "BusinessModelObjectImplObjectNotFoundInModel.fmt.txt", getIdentityString())); }
         
         BusinessItem clone = null;
         try
            {
            // The clone gets its own extended attributes (see clone). Any
            // CloneNotSupportedException is wrapped in a MetadataException.
            clone = (BusinessItem)this.clone();
            }
         catch (CloneNotSupportedException e)
            {
            throw new MetadataException(e);
            }
         
         String label = clone.getLabel();
         // A new ID is generated from the label and set before the clone is added to the model, so
         // the copy never enters the model holding the original's ID.
         String id = model.generateIntraModelID(label);
         ((AbstractBusinessModelObject) clone).setIntraModelID(id);
         model.addBusinessItem(clone);
         newParent.addBusinessItem(clone);
         
         //clone all dependent objects
         Map<FolderItem,FolderItem>  rules 
                       = new HashMap<FolderItem, FolderItem>();
         
         
         // The map is handed to the replacement step together with the recursive flag and then
         // returned to the caller as the record of dependent objects.
         Utils.ruleBasedResourceReplacement(model, this, clone, rules, recursive);
         
         return rules;
         }
      
      /**
       * True only for a BusinessItem with a model; this matches the first two checks in copyTo.
       */
      public boolean canCopy()
         {
         BusinessModel model = getBusinessModel();
         if (this instanceof BusinessItem == false) { return false; }
         return model != null ? true : false;
         }
      
      /**
       * Same rule as canCopy: a BusinessItem that has a model.
       */
      public boolean canMove()
         {
         BusinessModel model = getBusinessModel();
         if (this instanceof BusinessItem == false) { return false; }
         return model != null ? true : false;
         }
      
      /**
       * Splits the inter-model identity with leftOfDot and rightOfDot into a container ID and an
       * object ID, looks up the container in the model being read and asks it for the object. The
       * result is null when no container is found.
       */
      public AbstractBusinessModelObject resolve(ReadingContext resolutionContext) throws MetadataException
         {
         AbstractBusinessModelObject out = null;
         
         AbstractBusinessModel modelBeingRead = (AbstractBusinessModel)resolutionContext.getModelBeingRead();
         
         String idToResolve = this.getInterModelIdentity();
         
         //Get out the containerID
         String containerID = IQModelImplUtilities.leftOfDot(idToResolve);
         //Get out the objectID
         String objID = IQModelImplUtilities.rightOfDot(idToResolve);
         
         AbstractBusinessModel model = (AbstractBusinessModel)modelBeingRead.findContainerByID(containerID);
         if (model != null)
            {
            out = model.getItemByID(objID);
            }
         
         return out;
         }
      
      /**
       * Any property event from an object this one listens to is re-fired as a generic change of
       * this object.
       */
      public void propertyChange(PropertyChangeEvent event)
         {
         fireChangeEvent("A property associated with the object has changed");
         }
      
      boolean isBasedOn(BusinessQuery query)
         {
         //Subclasses can override this function and be accurate
         return false;
         }
      
      /**
       * Column is the result for anything that matches no branch. Branch order matters: an object
       * that passes an earlier instanceof test never reaches a later one.
       */
      protected StructureOfDataItem getStructure(Object item)
         {
         StructureOfDataItem out = StructureOfDataItem.STRUCTURE_COLUMN;
         if (item instanceof Column)
            out = StructureOfDataItem.STRUCTURE_COLUMN;
         else if (item instanceof ConstantExpression)
            out = StructureOfDataItem.STRUCTURE_COLUMN;
         else if (item instanceof DataItem)
            out = ((DataItem)item).getStructure();
         else if (item instanceof Dimension)
            out = StructureOfDataItem.STRUCTURE_DIMENSION;
         else if (item instanceof Hierarchy)
            out = StructureOfDataItem.STRUCTURE_HIERARCHY;
         else if (item instanceof Level)
            out = StructureOfDataItem.STRUCTURE_LEVEL;
         else if (item instanceof Measure)
            out = StructureOfDataItem.STRUCTURE_MEASURE;
         else if (item instanceof NamedSet)
            out = StructureOfDataItem.STRUCTURE_NAMED_SET;
         else if (item instanceof CalculatedMember)
            out = StructureOfDataItem.STRUCTURE_CALCULATED_MEMBER;
         else if (item instanceof StringExpression || item
               instanceof FractionOfTotalExpression || item instanceof TimeExpressionMeasure)
            {
            BusinessModel businessModel = getBusinessModel();
            // With no model, or a relational one, every expression of these kinds is treated as a
            // column.
            if (businessModel == null || businessModel.getStructure().isRelational())
               {
               out = StructureOfDataItem.STRUCTURE_COLUMN;
               }
            else
               {
               if (item instanceof ResourceAwareStringExpression)
                  {
                  int dimType = -1;
                  try
                     {
                     // If the lookup throws, dimType stays -1, so the check below still yields
                     // hierarchy.
                     dimType = BusinessQueryOLAPUtil.getDimensionType(businessModel, item);
                     }
                  catch (MetadataException me)
                     {
                     if (_logger.isEnabledFor(org.apache.log4j.Level.ERROR))
                        _logger.error(IQModelImplUtilities.getMessage(
                              "DataItemErrorExpression.txt"));
                     //Default to some type.
                     out = StructureOfDataItem.STRUCTURE_HIERARCHY;
                     }
                  // dimension type 2 is a measure dimension
                  if (dimType == 2)
                     out = StructureOfDataItem.STRUCTURE_MEASURE;
                  else
                     out = StructureOfDataItem.STRUCTURE_HIERARCHY;
                  }
               else
                  out = StructureOfDataItem.STRUCTURE_MEASURE;
               }
            }
         
         return out;
         }
      
      protected boolean isValidResultSetID(String ID, DataItem di) throws MetadataException
         {
         // language: 0 = default, 1 = SQL, 2 = SPDS, 3 = OLAP
         int languageID = 0;
         // A null or unresolved data item, or one without an expression, keeps language 0.
         // Otherwise OLAP structure takes priority over the SPDS test, and SQL is the remaining
         // case.
         if (di != null && !di.isUnresolved())
            {
            ExpressionInterface expr = di.getExpression();
            if (expr != null)
               {
               StructureOfDataItem structureOfDataItem = this.getStructure(expr);
               if (structureOfDataItem.isOLAP()) languageID = 3;
               else if (GenerationUtil.isSPDS(expr)) languageID = 2;
               else languageID = 1;
               }
            }
         boolean valid = GenerationUtil.isValidIdentifierName(ID, languageID);
         return valid;
         }
      
      protected void checksForCopyingFromObject(Object obj) throws MetadataException
         {
         // The superclass checks run first, and the cast assumes obj is an
         // AbstractBusinessModelObject. The source must belong to the same model object (compared
         // by reference) while not being contained in it, and this target must be contained in
         // that model.
         super.checksForCopyingFromObject(obj);
         
         AbstractBusinessModelObject from = (AbstractBusinessModelObject)obj;
         
         BusinessModel fromModel = from.getBusinessModel();
         BusinessModel toModel = this.getBusinessModel();
         
         if (fromModel != toModel) { 
            MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter(
            "AbstractBusinessModelObject.CannotCopyObjectsBetweenDifferentModels.txt");
            throw new MetadataException(formatter); 
         }
         
         if (fromModel.contains(from)) { 
            MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter(
            "AbstractBusinessModelObject.CannotCopyFromAnObjectContainedWithinItsModel.txt");
            throw new MetadataException(formatter);
         }
         
         if (!toModel.contains(this)) { 
            MessageFormatter formatter = IQModelImplUtilities.getMessageFormatter(
            "AbstractBusinessModelObject.CannotCopyToAnObjectNotContainedWithinItsModel.txt");
            throw new MetadataException(formatter);
         }
         }
   }
