package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.OLAPMemberStringExpression;
import com.ralnoro.iquery.metadata.impl.Utils;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/*
 * This object represents a single
 * Member Qualifer in a TupleFilter object.
 */
@SASScope("ALL")
@SubjectToChange
public class TupleFilterMemberQualifier extends AbstractModelItem
implements BusinessModelResourceReferencer
{
  /**
   * Both fields stay null until set through the setters or consumeRelatedObjects.
   */
  private OLAPMemberStringExpression _memberExpression = null;
  private DataItem _memberItem = null;
  
  /**
   * Add the model objects directly referenced in the definition
   * (downward reference) of this object, i.e. the member data item,
   * to <code>intoList</code>.
   * 
   * @param intoList The list into which the found objects
   * should be accumulated. Not <code>null</code>.
   * 
   */
  @SASScope
  protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList)
  {
    // Only the data item is reported. The member expression is not.
    if (_memberItem != null)
      intoList.add(_memberItem);
  }
  
  /**
   * Load the referenced objects of this object from
   * the {@linkplain RelatedObjectListsHolder}.
   * 
   * @param riHolder The RelatedObjectListsHolder holding
   * the lists of objects resolved from IDs read from the
   * model element graph.
   * @exception org.xml.sax.SAXException thrown if there be a
   * problem consuming the related objects.
   */
  @SASScope
  public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException
  {
    super.consumeRelatedObjects(riHolder);
    // The keys must match the names that writeDefinition writes.
    _memberItem = (DataItem) riHolder.consumeObject("TupleFilterMember");
    _memberExpression = (OLAPMemberStringExpression)
        riHolder.consumeObject("TupleFilterExpression");
  }
  
  /**
   * @return Returns the tag name of the element which holds the content of
   * this object on the model element graph.
   */
  @SASScope
  protected String getDefinitionElementName()
  {
    return "TupleFilterMemberQualifier";
  }
  
  /**
   * Get value expression.
   *
   * @return The Member Expression object.
   */
  public OLAPMemberStringExpression getMemberExpression()
  {
    return _memberExpression;
  }
  /**
   * Get the member data item.
   * 
   * @return The Member data item object.
   */
  public DataItem getMemberItem()
  {
    return _memberItem;
  }
  
  /**
   * Replace a reference to oldObject in the member data item by
   * a reference to newObject.
   * 
   * @param oldObject The object to remove
   * @param newObject The object to put in its place
   */
  @SASScope
  protected void replaceDirectReferences(Object oldObject, Object newObject)
  {
    // The field takes the result, which may be newObject or the unchanged item.
    _memberItem = replace(_memberItem, oldObject, newObject);
  }
  
  /**
   * Replaces any references to the old resource to the new resource
   * in the member data item.
   *
   * @param oldResource The resource to replace.
   * @param newResource The resource to replace with.
   * @param model The business model.
   */
    @SASScope
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
      throws MetadataException
  {
    // This form changes the data item in place. The four-argument form replaces the field with the
    // returned object.
    _memberItem.replaceResource(oldResource,newResource,model);
  }
  
  /**
   * Replaces the member data item by the result of replacing the old
   * resource with the new resource in it.
   *
   * @param oldResource The resource to replace.
   * @param newResource The resource to replace with.
   * @param model The business model.
   * @param recursive Whether the replacement is done recursively.
   */
    @SASScope
  public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model, boolean recursive)
      throws MetadataException
  { 
    // The field is replaced because Utils.replaceResource may return a different object from the
    // one passed in.
    _memberItem = (com.ralnoro.iquery.metadata.business.DataItem) Utils.replaceResource(_memberItem,
        oldResource,
        newResource,
        model,
        recursive);
  }
  
  /**
   * Sets the member expression
   * @param memberExpression The member expression.
   */
  public void setMemberExpression(OLAPMemberStringExpression memberExpression) {
      this._memberExpression = memberExpression;
  }

    /**
     * Sets the member dataItem
     * @param dataItem The member data item.
     */
    public void setMemberItem(DataItem dataItem) {
        this._memberItem = dataItem;
    }
  /**
   * Provide a string representation of this TupleFilterMemberQualifier
   * object. This is useful for debugging purposes.
   */
   @SASScope
  public String toString()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("TupleQualifier: ");
    if (getMemberItem() != null)
      buffer.append(getMemberItem().getLabel());

    // If the text cannot be read, the string still holds the label without the expression part.
    try {
        if (getMemberExpression() != null)
          buffer.append(":").append(getMemberExpression().getText());
    } catch (MetadataException me) {
        // The expression text is left out if it cannot be obtained.
    }

    return buffer.toString();
  }  

  /**
   * Write the definition of this object to the element.
   * Write object links and attribute by calling
   * {@link #writeRelatedObjects}. Do not write related
   * object references.
   * 
   * @param thisElement the element into which the definition should be written.
   * @param writingContext the WritingContext which can be used to manage
   * references to related objects.
   * @exception com.ralnoro.iquery.metadata.MetadataException thrown if there be a
   * problem interpreting the metadata.
   */
   @SASScope
  protected void writeDefinition(Element thisElement,
      WritingContext writingContext)
      throws MetadataException
  {
    // Base content is written before the related objects of this class.
    super.writeDefinition(thisElement, writingContext);
    // The link names written here must match the keys consumeRelatedObjects reads.
    writeRelatedObject(_memberItem, thisElement, writingContext, "TupleFilterMember",ModelVersion.VERSION_92M3);
    writeRelatedObject(_memberExpression, thisElement, writingContext, "TupleFilterExpression", ModelVersion.VERSION_92M3);
  }
  
}
