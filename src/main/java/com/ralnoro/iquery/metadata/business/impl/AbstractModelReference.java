package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import org.w3c.dom.Element;

/**
 * AbstractModelReference is a model item that consists of a reference to an
 * object in an AbstractModel. The model item describes where and what that
 * referenced object is.
 */
public abstract class AbstractModelReference extends AbstractModelItem
   {
   private AbstractModel _container;
   private String _id;
   
   /** Default constructor */
   protected AbstractModelReference()
      {
      }
   
   /**
    * Constructor to create a reference for a remote AbstractModel.
    */
   protected AbstractModelReference(AbstractModel model, String ID)
      {
      _container = model;
      _id = ID;
      }
   
   /** Sets the referenced model */
   protected void _setReferencedModel(AbstractModel model)
      {
      _container = model;
      }
   
   /**
    * Returns the referenced model
    */
   public AbstractModel getReferencedModel()
      {
      return _container;
      }
   
   /**
    * Only the referenced ID is compared; the container is ignored. References to the same ID in
    * different containers are therefore equal.
    */
   public boolean equals(Object obj)
      {
      boolean same = false;
      // Any two instances of AbstractModelReference are the same if their ids match
      if (obj instanceof AbstractModelReference)
         {
         AbstractModelReference that = (AbstractModelReference)obj;
         same = IQModelImplUtilities.same(_id, that._id);
         }
      return same;
      }
   
   public int hashCode()
      {
      // Based on the ID alone, matching equals. A null ID hashes to 0.
      return _id == null ? 0 : _id.hashCode();
      }
   
   /**
    * Convenience method for getReferencedModel()
    */
   public AbstractModel getReferencedContainer()
      {
      return _container;
      }
   
   /** Returns the ID of the referenced container */
   public String getReferencedContainerIdentity()
      {
      return _id;
      }
   
   /** Returns name of XML attribute that gives referenced model ID */
   protected abstract String getReferencedContainerIdentityAttributeName();
   
   protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
      {
      throw new UnsupportedOperationException();
      }
   
    /**
     * Reads only the container ID. The container itself is attached later through
     * _setReferencedModel.
     */
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext)
           throws MetadataException
       {
       _id = IQModelImplUtilities.getAttr(
             thisElement, getReferencedContainerIdentityAttributeName());
       }
   
   /**
    * Example: references with IDs "A" and "B" give "A,B". An empty array gives "", and a null ID
    * is appended as "null".
    */
   static String commaSeparatedListOfIDs(AbstractModelReference[] references)
      {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < references.length; i++)
         {
         if (i != 0) buf.append(',');
         buf.append(references[i].getReferencedContainerIdentity());
         }
      return buf.toString();
      }
   }
