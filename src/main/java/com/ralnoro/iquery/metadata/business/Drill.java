package com.ralnoro.iquery.metadata.business;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import javax.annotation.Nonnull;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Defines the level and level member on which an OLAP result row/column sequence is positioned as a result of
 * level drill-down action.
 */
public class Drill extends AbstractModelItem
   implements Cloneable
{

   /**
    * After the no-argument constructor all four fields stay null until consumeAttributes and
    * consumeRelatedObjects fill them. equals and hashCode expect the three names to be set by
    * then.
    */
   private SelectedItem _item;
   private String _levelName;
   private String _memberName;
   private String _uniqueName;

   /**
    * A constructor for class loading.
    */
   @SASScope
   public Drill(){}

   /**
    * A constructor for normal use.
   * @param item A reference to a hierarchy or hierarchy level in a dimension item.
   * @param levelName The unique name of a level.
   * @param memberName The unqiue name of a member.
   * @param uniqueName The unique attribute identification array.
    */
   public Drill(@Nonnull SelectedItem item,
           @Nonnull String levelName, @Nonnull String memberName, @Nonnull String uniqueName){
      _item = item;
      _levelName = levelName;
      _memberName = memberName;
      _uniqueName = uniqueName;
   }

   /**
    * Returns a string that specifies the unique name for the level.
    *
    * @return A string that specifies the unique name for the level.
    */
   @Nonnull
   public String getLevelName(){
      return _levelName;
   }

   /**
    * Returns a string that specifies the unique name for the member.
    *
    * @return A string that specifies the unique name for the member.
    */
   @Nonnull
   public String getMemberName(){
      return _memberName;
   }

   /**
    * Returns a string that specifies the unique name attribute identification array for the member.
    *
    * @return A string that specifies the unique name attribute identification array for the member.
    */
   @Nonnull
   public String getUniqueName(){
      return _uniqueName;
   }
   
   @Override
   protected String getDefinitionElementName()
   {
      // This is the element name under which writeDefinition output is stored.
      return "DrillStateInfo";
   }

   

   @SASScope
   @Override
   protected void writeDefinition(Element thisElement, WritingContext writingContext)
         throws MetadataException
   {
      // Superclass content is written first, then the "Item" reference, then the three names. The
      // "Item" label and attribute names must match those read back in consumeRelatedObjects and
      // consumeAttributes, where the empty-default readers pair with these empty-default setters.
      super.writeDefinition( thisElement, writingContext );

      // write the item reference element
      writeRelatedObject( _item, thisElement, writingContext, "Item");

      // set the remaining attributes
      IQModelImplUtilities.setAttrWithEmptyDefault(thisElement, "levelName", _levelName ); 
      IQModelImplUtilities.setAttrWithEmptyDefault(thisElement, "memberName", _memberName );
      IQModelImplUtilities.setAttrWithEmptyDefault(thisElement, "uniqueName", _uniqueName );
   }

   @SASScope
   @Override
   public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
   {
      super.consumeAttributes(attrsProvider);
      // These attribute names must match the ones used in writeDefinition.
      _levelName = attrsProvider.consumeAttrEmptyDefault("levelName");
      _memberName = attrsProvider.consumeAttrEmptyDefault("memberName");
      _uniqueName = attrsProvider.consumeAttrEmptyDefault("uniqueName");
   }

        
   @SASScope
   @Override
   public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
   {
      super.consumeRelatedObjects(riHolder);
      // The cast assumes the "Item" entry holds a SelectedItem; anything else throws
      // ClassCastException.
      _item = (SelectedItem)riHolder.consumeObject("Item");
   }
   @Override
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition(
         List<? super ModelItem> intoList )
   {
      // _item is the only directly referenced item reported. Keep this method and
      // replaceDirectReferences in step.
      intoList.add( _item );
   }

   @Override
   protected void replaceDirectReferences( Object oldObject, Object newObject ){
      // _item is routed through replace so that the reference reported above follows a
      // substitution.
      _item = replace( _item, oldObject, newObject );
   }   

   @SASScope
   @Override
   public Object clone() throws CloneNotSupportedException
   {
      return super.clone();
   }
   
   @SASScope
   @Override
   public boolean equals( Object obj )
   {

      // Two objects are equal if the superclass says so, or if the other object is a Drill with
      // the same three names. _item is not compared. The names must be non-null here, or the
      // comparison throws NullPointerException.
      boolean equal = super.equals( obj );

      // if not equal at the top level then check the levelname,
      // membername and uniquename are equal
      if( !equal && obj instanceof Drill ){

         Drill lhs = (Drill)obj;

         if( lhs._levelName.equals( this._levelName ) && 
             lhs._memberName.equals( this._memberName ) &&
             lhs._uniqueName.equals( this._uniqueName) )
            equal = true;
      }

      return equal;
   }
   
   @SASScope
   @Override
   public int hashCode(){
      // The hash is built from the same three names compared in equals, and _item is left out as
      // it is there. Addition is order-independent, so two Drills whose names are swapped between
      // fields hash the same.
      int result = 37;
      result += _levelName.hashCode();
      result += _memberName.hashCode();
      result += _uniqueName.hashCode();      
      return result;
    }

   
   @Override
      public String toString()
      {
         StringBuffer buffer = new StringBuffer();
         
         buffer.append( "DrillStateInfo: " );
         buffer.append( "Level Name - [" ); 
         buffer.append( _levelName );
         buffer.append( "]" );
         
         buffer.append( " Member Name - [" );
         buffer.append( _memberName );
         buffer.append( "]" );

         buffer.append( " Unique Name - [" );
         buffer.append( _uniqueName );
         buffer.append( "]" );
         
         return buffer.toString();
      }

   

}
