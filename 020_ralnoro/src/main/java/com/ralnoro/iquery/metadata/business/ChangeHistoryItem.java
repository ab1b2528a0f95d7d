package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A change history entry for an IQModel. Entries in the list are
 * supposed to be in ascending chronological order.
 */
@SASScope("ALL")
@SubjectToChange
public class ChangeHistoryItem extends AbstractModelItem 
{
   /**
    * The time of the change.
    */
   private Date _timestamp;
   /**
    * The user who made the change
    */
   private String _userName = "";
   /**
    * A description of the change
    */
   private String _description = "";

   /**
    * Create a change history item with an undefined time.
    */
   @SASScope
   public ChangeHistoryItem()
   {
      // nothing
   }

   /**
    * Create a change history item with the specified time stamp.
    * @param timestamp the time stamp
    *
    */
   @SASScope
   public ChangeHistoryItem(Date timestamp)
   {
      // The time stamp is stored as given, and null is accepted. A null time stamp is not written
      // by writeDefinition, and reading it back yields null again.
      _timestamp = timestamp;
   }

   /**
    * Create a change history item with the specified time and 
    * specified time zone ID.
    * @param timestamp the timestamp for the change
    * @param timezoneID the id of the time zone associated with the timestamp
    *
    */
   @SASScope
   public ChangeHistoryItem(Date timestamp, String timezoneID)
   {
      _timestamp = timestamp;
   }
   
   
   /**
    * Gets the time of the change
    * @return the time
    */
   @SASScope("ALL")
   @SubjectToChange
   public Date getTimestamp()
   {
      return _timestamp;
   }

   /**
    * If a time zone is set, then the time {@code getTimestamp} 
    * returns is local to this time zone. Otherwise, the time is UTC.
    * @return the time zone
    */
   @SASScope
   public TimeZone getTimeZone()
   {
      return null;
   }

   /**
    * If a time zone is set, then the time {@code getTimestamp} 
    * returns is local to this time zone. Otherwise, the time is UTC.
    * @return the id of the time zone
    */
   @SASScope
   public String getTimeZoneID()
   {
      return "";
   }
   
   /**
    * Gets the name of the user who made the change.
    * @return the name of the user
    */
   @SASScope("ALL")
   @SubjectToChange
   public String getUserName()
   {
      return this._userName;
   }

   /**
    * Sets the name of the user who made the change.
    * @param userName the name of the user
    */
   @SASScope("ALL")
   @SubjectToChange
   public void setUserName(String userName)
   {
	   this._userName = userName;
   }

   /**
    * Gets the description for the change
    * @return the description
    */
   @SASScope("ALL")
   @SubjectToChange
   public String getDescription()
   {
      return this._description;
   }

   /**
    * Sets the description for the change
    * @param description the description
    */
   @SASScope("ALL")
   @SubjectToChange
   public void setDescription(String description)
   {
	   this._description = description;
   }

   @Override
   @SASScope
   protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
   {
      super.writeDefinition(thisElement, writingContext);
      // The attribute is left out when there is no time stamp. consumeAttributes reads it with a
      // null default, so an item without a time stamp round-trips unchanged.
      if (_timestamp != null) {
         String xmlTimestamp = writingContext.getXMLTimestampToMillisecond(_timestamp);
         IQModelImplUtilities.setAttr(thisElement, "timestamp", xmlTimestamp);
      }
      // These writes pair with consumeAttrEmptyDefault in consumeAttributes, so an empty user or
      // description reads back as an empty string.
      IQModelImplUtilities.setAttrWithEmptyDefault(thisElement, "user", _userName);
      IQModelImplUtilities.setAttrWithEmptyDefault(thisElement, "desc", _description);
   }

   @Override
   @SASScope
   protected String getDefinitionElementName()
   {
      // Readers locate change entries by this element name. Changing it stops previously written
      // models from being read as change history.
      return "Change";
   }

   @Override
   @SASScope
   public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
   {
      super.consumeAttributes(attrsProvider);
      // The attribute names here must match those used in writeDefinition: "timestamp", "user" and
      // "desc".
      _timestamp = attrsProvider.consumeTimestampAttr("timestamp", null);
      _userName = attrsProvider.consumeAttrEmptyDefault("user");
      _description = attrsProvider.consumeAttrEmptyDefault("desc");
   }

   @Override
   @SASScope
   protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
   {
      // V1 documents use their own time stamp format, so the V1 helper is used here rather than
      // the attributes provider.
      _timestamp = IQModelImplUtilities.getTimestampAttrV1(thisElement, "timestamp");
      // In the V1 format the user name is stored under "label", not "user". Only the V2 writer
      // uses "user".
      _userName = IQModelImplUtilities.getAttr(thisElement, "label");
      _description = IQModelImplUtilities.getAttr(thisElement, "desc");
   }

   @Override
   @SASScope
   protected boolean isReferrableToWithinModel()
   {
      // All the 'references' in a change history item
      // are actually pass-by-value
      // (the referenced data is also used for display directly
      // and therefore needs to be in the model itself).
      // Therefore, return false here:
      // a change history item cannot reference anything.
      // That also means that it cannot be referenced by anything.
      return false;
   }

   @Override
   @SASScope
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
   {
      // change history entries do not have references
   }

   @Override
   @SASScope
   protected void replaceDirectReferences(Object oldObject, Object newObject)
   {
      // change history entries do not have references
   }
}
