package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.NamedObjectInterface;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Model item representing a repository resource.
 * <p>
 *
 * Instances of this class are always read-only.
 */

public abstract class AbstractModelRepositoryResource extends AbstractModelItemWithIdentity implements MetadataRepositoryResource, NamedObjectInterface, ResourceRelationshipInterface
   {
   /**
    * Whether this object is equivalent to physical resource PhysicalResource.
    * 
    * @param res
    *           PhysicalResource
    * @return boolean - true if physically equivalent, false otherwise.
    */
   public boolean isPhysicallyEquivalent(PhysicalResource res) throws MetadataException
      {
	   // True for the same object. Otherwise both must report the same resource type, compared by
	   // reference, and labels equal ignoring case. Objects not implementing
	   // ResourceRelationshipInterface are never equivalent.
	   boolean returnValue=false;
       if (this==res)
         returnValue=true;
         else if (res instanceof ResourceRelationshipInterface)
           {
           // Physically equivalent iff same resource type and same label (ignoring case)
        	   ResourceRelationshipInterface rri = (ResourceRelationshipInterface)res;
           ExternalResourceType resType = rri.getResourceType();
           if (resType==this.getResourceType())
              {
              if (this.getLabel().equalsIgnoreCase(res.getLabel()))
    				  returnValue = true;
              }
           }
         return returnValue;
      }
   
   
   
   /**
    * If this instance is unresolved, i.e. getResource returns null, then will
    * this instance be used if and when an external application does V2
    * resource resolution. If this is true, then the resource is considered as
    * "present in the graph" when the V2 resolution occurs
    */
   private boolean _ifUnresolvedThenByV2ResourceResolution = true;
   
   /**
    * Whether the resolution process found multiple objects in the metadata
    * tree for this unresolved object's resolution property string
    */
   private boolean duplicatesFoundDuringResolutionWhenUnresolved = false;
   
   
  /**
    * Returns information about resources using the given type of relationship to
    * this resource. NOT IMPLEMENTED, so always returns an empty String.
    * Each entry is a resource ID, optionally followed by ". " and then followed
    * by comma-separated names of the relationship property name(s). Note:
    * commas in a property name are encoded as ",,".
    * @param usingType certain kind of external resource type
    */
   public String getUsedBySearchString(ExternalResourceType usingType)
         throws MetadataException
      {
      // Always returns an empty string, whatever type is given.
      return "";
      }

   public String getID() throws InvalidIDException
      {
      return getInterModelIdentity();
      }

   public String getIntraModelID()
      {
      return getIntraModelIdentity();
      }

   protected String getDefaultIDPrefix()
      {
      return "RES_";
      }

   /** Marks this resource as a reference not resolved to its repository object. */
   public void setUnresolved()
      {
      setIsUnresolved(true);
      }

   protected void setV2ResourceResolutionRelationshipsApply(boolean flag)
      {
      _ifUnresolvedThenByV2ResourceResolution = flag;
      }
   
   protected boolean getV2ResourceResolutionRelationshipsApply()
      {
      return _ifUnresolvedThenByV2ResourceResolution;
      }
   
   // Always true for repository resources
   final boolean isLocatedExternalToGivenModel(AbstractModel model)
      {
      return true;
      }
   
   /**
    * Repository resources are not written to or read from a model definition. Both directions
    * throw.
    */
   protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
      {
      throw new UnsupportedOperationException();
      }
   
   protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
      {
      throw new UnsupportedOperationException();
      }
   
   /**
    * Instances are read-only, so one instance can stand for its clone. Callers get the same object
    * back, not a copy.
    */
   @edu.umd.cs.findbugs.annotations.SuppressWarnings(value="CN_IDIOM_NO_SUPER_CALL", justification="Per Alex, read only clone does not require call to super")
   public Object clone() throws CloneNotSupportedException
      {
      // This class has instances that are all read-only,
      // so clone returns same object.
      return this;
      }
   
   protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons)
      {
      super.accumulateReasonsItemItselfIsUnusable(reasons);
      // An unresolved resource is unusable, with its own reason in addition to the inherited ones.
      if (isUnresolved())
         {  reasons.add(new Reason(this, 2, 22,
            "RepositoryObject.IsUnresolved.fmt.txt", getIdentityString()));
         }                     
      }
     
      /**
       * Nothing is collected, so downward-definition walks stop at repository resources.
       */
      protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
         {
         // Do nothing, because it's all "outside the model".
         }
      
   /**
    * No references are replaced, so rule-based replacement leaves repository resources as they
    * are.
    */
   protected void replaceDirectReferences(Object oldObject, Object newObject)
      {
      // Do nothing, because it's all "outside the model".
      }
   
   public abstract String getType();
   
   public ExternalResourceType getResourceType()
      {
      // The type is derived from this instance on each call, not stored.
      return ExternalResourceType.getType(this);
      }
   
   public boolean hasChildResources()
      {
      return getResourceType().hasChildType();
      }
   
   public boolean hasParentResource()
      {
      return getResourceType().hasParentType();
      }

   public MetadataRepositoryResource getConstrainingResource()
         throws MetadataException
      {
      // No constraining resource, so both constrainer queries return null.
      return null;
      }

   public String getRelationshipNameFromKnownConstrainer()
      {
      return null;
      }

   public boolean duplicatesFoundDuringResolution()
      {
      return duplicatesFoundDuringResolutionWhenUnresolved;
      }

   public void setDuplicatesFoundDuringResolution(boolean flag)
      {
      this.duplicatesFoundDuringResolutionWhenUnresolved = flag;
      }

   }
