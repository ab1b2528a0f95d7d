package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 
 * This expression references a DataItem and records whether the item's formatted value
 * is used, and whether a character-typed item without a format is formatted.
 */

@SASScope
public class DataItemFormattingExpression extends AbstractModelItem implements ExpressionInterface {
   
   /**
    * Event identifiers.
    */
   public static final String EVENT_IS_FORMATTED_CHANGED = "The is formatted attribute has changed";
   public static final String EVENT_IS_CHARACTER_FORMATTED_WHEN_NO_FORMAT_CHANGED =
                                  "The use of default format for character attribute has changed";
   public static final String EVENT_DATA_ITEM_CHANGED =    "The referenced data item has changed";
   
   /**
    * The defaults here match the defaults used when reading (formatted true,
    * character-when-no-format false). Construction fires no events.
    */
   public DataItemFormattingExpression() {
      super();
      _dataItem = null;
      _isFormatted = true;
      _isCharacterFormattedWhenNoFormat = false;
   }

   /**
    * 
    * @return the referenced DataItem 
    */
   public DataItem getDataItem() {
      return _dataItem;
   }
   
   /**
    * 
    * @param item the referenced data item
    */
   public void setDataItem( DataItem item ) {
      // Identity comparison, so setting the same item again neither re-registers the listener nor
      // fires an event.
      if ( item != _dataItem ) {
         DataItem previousItem = _dataItem;
         _dataItem = item;
         
         // Add & remove listeners
         if ( previousItem != null ) {
            // The old item is detached before the new one is attached, so this expression keeps
            // receiving change events only from the item it currently references. Either side is
            // skipped when null.
            previousItem.removeListener(this);
         }
         if ( item != null ) {
            item.addListener(this);
         }
         
         // The event carries the new item first and the previous one second; either may be null.
         fireChangeEvent(EVENT_DATA_ITEM_CHANGED, item, previousItem);
      }
   }
   
   /**
    * 
    * @return whether the associated DataItem is formatted. 
    */
   public boolean isFormatted() {
      return _isFormatted;
   }
   
   /**
    * 
    * Indicate whether the associated DataItem is formatted.
    * 
    * @param isFormatted whether the associated DataItem is formatted.
    */
   public void setIsFormatted( boolean isFormatted ) {
      // An event fires only on a real change, so setting the current value does nothing.
      if ( _isFormatted != isFormatted ) {
         _isFormatted = isFormatted;
         fireChangeEvent(EVENT_IS_FORMATTED_CHANGED, null, null);
      }
   }

   /**
    * 
    * @return Whether the associated DataItem is a character typed value that should be
    *         formatted when it does not specifically define a format.
    */
   public boolean isCharacterFormattedWhenNoFormat() {
      return _isCharacterFormattedWhenNoFormat;
   }
   
   /**
    * 
    * Indicate whether the associated DataItem is a character typed value that should be
    * formatted when it does not specifically define a format.
    * 
    * @param isCharacterFormattedWhenNoFormat - Whether the associated 
    *                                           DataItem is a character typed value
    *                                           that should be formatted when it does not specifically
    *                                           define a format.
    */
   public void setIsCharacterFormattedWhenNoFormat( boolean isCharacterFormattedWhenNoFormat ) {
      // As with setIsFormatted, an event fires only when the value actually changes.
      if ( _isCharacterFormattedWhenNoFormat != isCharacterFormattedWhenNoFormat ) {
         _isCharacterFormattedWhenNoFormat = isCharacterFormattedWhenNoFormat;
         fireChangeEvent( EVENT_IS_CHARACTER_FORMATTED_WHEN_NO_FORMAT_CHANGED, null, null);
      } 
   }

   /**
    * 
    * {@inheritDoc}
    * <p>
    * A formatted expression has type 3; otherwise the referenced DataItem's type
    * ignoring forced formatting is used, or 0 when there is no DataItem.
    */
   public int getExpressionType() {
      int type = 0;  
      // Formatting takes precedence. While _isFormatted is true the result is 3 whether or not a
      // DataItem is set, and the item's own type is not consulted.
      if ( _isFormatted ) {
         type = 3;
      } else if ( _dataItem != null ) {
         // The item's type is used only for an unformatted expression. Without an item the result
         // stays 0.
         type = _dataItem.getExpressionTypeIgnoringFormattingForced();
      }
      return type;
   }
  
   
   protected String getDefinitionElementName(  ) {
      return "DataItemFormattingExpr";
   }
   
   protected void writeDefinition( Element thisElement,
                                   WritingContext writingContext )
                             throws MetadataException {
      
      super.writeDefinition(thisElement, writingContext);

      // The last argument is the default. These defaults must stay in step with consumeAttributes
      // and readDefinitionV1 (true and false), or a saved value would be read back differently.
      IQModelImplUtilities.setBooleanAttr(thisElement, "isFormatted", _isFormatted, true);
      IQModelImplUtilities.setBooleanAttr(thisElement, "charFormattedWhenNoFormat", _isCharacterFormattedWhenNoFormat, false);

      // The role name "Item" must match the name consumeRelatedObjects reads.
      writeRelatedObject(_dataItem, thisElement, writingContext, "Item");
   }
   
   public void consumeAttributes( AttributesProvider attrsProvider ) throws SAXException {
      super.consumeAttributes(attrsProvider);
      
      // Fields are assigned directly, so loading fires no change events.
      _isFormatted = attrsProvider.consumeBooleanAttr("isFormatted",true);
      _isCharacterFormattedWhenNoFormat = attrsProvider.consumeBooleanAttr("charFormattedWhenNoFormat", false);
  }
      
   public void consumeRelatedObjects( RelatedObjectListsHolder riHolder ) throws SAXException {      
      super.consumeRelatedObjects( riHolder );
          
      // Assigned directly rather than through setDataItem, so no listener is added and no event
      // fires here.
      _dataItem = (DataItem) riHolder.consumeObject("Item");
   }

   
   
   /**
    *  ****************************************************
    *  Section: V1 Reader
    *  ---------------
    *  ****************************************************     
    *  <p>
    * {@inheritDoc}
    * <p>
    */
   protected void readDefinitionV1( Element thisElement, ReadingContext readingContext )
                             throws MetadataException {
      
      // The V1 format reads the flag from "formatted", not from "isFormatted" as writeDefinition
      // writes it.
      _isFormatted = IQModelImplUtilities.getBooleanAttr(thisElement, "formatted", true);
      
      _isCharacterFormattedWhenNoFormat = IQModelImplUtilities.getBooleanAttr(thisElement,
                                               "charFormattedWhenNoFormat", false);
      
      /*
       * read the primary referenced DataItem
       */
      _dataItem = (DataItem) v1_readItemUnderSubelement(thisElement, readingContext, 
            "DI", new Class[]{DataItem.class});
   }
   
 
   
 
   /**
    *  ****************************************************
    *  Section: Resource Replacers
    *  ---------------
    *  ****************************************************     
    */

   /**
    * 
    * {@inheritDoc} All immediate resource fields are candidates.
    */
   public void replaceResource( BusinessModelResource oldResource,
                                BusinessModelResource newResource,
                                BusinessModel model )
                          throws MetadataException{
      // The three-argument form always replaces recursively.
      replaceResource(oldResource, newResource, model, true);
   }
   
   /**
    * 
    * {@inheritDoc}  All immediate resource mutable fields are candidates.
    */
   public void replaceResource( BusinessModelResource oldResource, 
                                BusinessModelResource newResource, 
                                BusinessModel model,
                                boolean recursive ) 
                         throws MetadataException {
      
      /*
       * Replace the DataItem.
       */
      DataItem newItem = (DataItem) Utils.replaceResource(_dataItem, oldResource, newResource,
            model, recursive);
      // Listeners move only when Utils.replaceResource returned a different object, by identity.
      // Otherwise nothing changes.
      if (_dataItem != newItem) {
         _dataItem.removeListener(this);
         newItem.addListener(this);
         // The field is updated only after the listeners have been moved.
         _dataItem = newItem;
      }
   }
      
   
   
   /**
    *  ****************************************************
    *  Section:  Usability Reasons
    *  ---------------
    *  ****************************************************     
    */
   @Override
   protected void accumulateReasonsItemItselfIsUnusable( List<Reason> reasons ) {
      super.accumulateReasonsItemItselfIsUnusable(reasons);
   }
   
   
   
   /**
    *  ********************************************************
    *  Section:  Directly Referenced Items
    *  ---------------
    *  ********************************************************     
    */

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
                List<? super ModelItem> intoCollection) {
      // The item is added even when it is null.
      intoCollection.add(_dataItem);
   }

    
    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject) {
      // Whatever replace returns is cast to DataItem, so a replacement that is not a DataItem
      // throws ClassCastException here.
      _dataItem = replace(_dataItem, oldObject, newObject);
    }
     
    
 
   /**
    *  ****************************************************
    *  Section:  Copier
    *  ---------------
    *  ****************************************************     
    */

   /**
    * 
    * {@inheritDoc}  The returned object will share this object's DataItem.
    */
   public Object clone() throws CloneNotSupportedException {
      // Only the field copy from super.clone happens. Both flags are copied as they are, and no
      // listener is registered for the clone.
      DataItemFormattingExpression clone = (DataItemFormattingExpression) super.clone();
      return clone;
   }
   
   
   
   /**
    * 
    * {@inheritDoc}
    */
   public String toString() {
      String diText = null;
      // Without a DataItem the item text appears as "null".
      if (_dataItem != null) {
         try {
            // If the text cannot be built, Utils.toString is used instead, so toString never
            // throws MetadataException.
            diText = StringExpressionUtil.getInstance().getText(
                  _dataItem, ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE, null);
         } catch (MetadataException e) {
            diText = Utils.toString(_dataItem);
         }
      }
      return "DataItemFormattingExpression(" + diText + ", "
            + (_isFormatted ? "'formatted'" : "'unformatted'") + ", "
            + (_isCharacterFormattedWhenNoFormat ? "'charFormattedWhenNoFormat'"
                  : "'charNotFormattedWhenNoFormat'") + ")";
   }
   
   
   
   /*
    * ****************************************************
    * Section: Fields
    * ---------------
    * ****************************************************
    */   
   
   /**
    * The referenced data item.
    */
   private DataItem _dataItem;
   
   private boolean _isFormatted;
   
   private boolean _isCharacterFormattedWhenNoFormat;

}
