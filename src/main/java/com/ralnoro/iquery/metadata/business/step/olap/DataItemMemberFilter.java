/*
 * Models an OLAP filter step built from a list of member-name expressions, a list-or-range filter
 * type, a negation flag and an optional locale for the names. The constructors and setters
 * validate their input and fire change events. The reading paths (consumeAttributes,
 * consumeRelatedObjects, readDefinitionV1) assign fields directly and fire no events.
 * writeDefinition and the consume methods share the attribute names and the "MemberFilters" and
 * "DataLocale" keys, so a written filter reads back with the same state. The filter type is an int
 * in memory and a string in XML, translated both ways by the shared valuePersistor mapping.
 */
package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.ModelVersion;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.MonotonicIntegerToStringMapping;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Implements a data item member filter
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class DataItemMemberFilter extends BaseFilter implements BusinessModelResourceReferencer {
   
   /**
    * Passed to fireChangeEvent by the matching setter.
    */
   public static final String EVENT_MEMBER_FILTER_TYPE_CHANGED = "Member filter type changed"; //$NON-NLS-1$
   public static final String EVENT_MEMBER_NAMES_CHANGED = "Member names changed"; //$NON-NLS-1$
   public static final String EVENT_NEGATION_CHANGED = "The negation attribute has changed"; //$NON-NLS-1$
   
   /**
    * Kept non-null: setters and readers clear and refill this same list rather than replacing it,
    * and only clone assigns a new list.
    */
   @NonNull
   private List<NonCalculatedValue> _memberNames = new ArrayList<NonCalculatedValue>();
   /**
    * Set through setMemberFilterType it is always 0 or 1; the readers store whatever
    * valuePersistor yields.
    */
   private int _memberFilterType;
   private boolean _negateThisExpression = false;
   /**
    * Null until setMemberNames runs or a stored locale is read; writeDefinition writes it only
    * when non-null.
    */
   private Locale _memberLocale = null;
      
   /** The filter type to use for this filter */
   public static final int LIST_MEMBER_FILTER_TYPE = 0;
   
   /** The filter type to use for this filter */
   public static final int RANGE_MEMBER_FILTER_TYPE = 1;
   
   private final static Logger _logger = Logger.getLogger(DataItemMemberFilter.class);

   /**
    * constructor with 0 list member names
    */
   public DataItemMemberFilter() {
      // Starts as an empty list filter, which reports itself unusable until member names are set.
      this(new String[0], LIST_MEMBER_FILTER_TYPE);
   }

   /**
    * Constructor
    * 
    * @param memberNames The member names to use for this filter.
    * @param memberFilterType The filter type to use for this filter
    */
   public DataItemMemberFilter(@NonNull String[] memberNames, int memberFilterType) {
      // The type is set first, so an invalid type throws before any member expressions are built.
      setMemberFilterType(memberFilterType);
      List<StringExpression> memberNameList = new ArrayList<StringExpression>();
      // A null array is tolerated despite the annotation and gives an empty member list.
      if (memberNames != null) {
         for (String s : memberNames) {
            final StringExpression member = new StringExpression();
            member.setText(s);
            // Each name becomes a plain string expression of type 3, the same type the properties
            // filter gives its right-hand value.
            member.setExpressionType(3);
            memberNameList.add(member);
         }
      }
      // Goes through setMemberNames, so the locale becomes the default viewer locale and a
      // names-changed event fires.
      setMemberNames(memberNameList);
   }

   /**
    * @param memberFilterType
    */
   public void setMemberFilterType (int memberFilterType) {
      // The valid range is tied to the length of the persisted-name table; with two entries only 0
      // (list) and 1 (range) pass, and 2, for example, is logged and thrown. The static table is
      // initialised before any instance exists.
      if (memberFilterType < 0 || memberFilterType >= TYPE_PERSISTENCE_VALUES.length) {
         MessageFormatter msg = IQModelImplUtilities.getMessageFormatter("DataItemMemberFilterBadFilter.txt");
         _logger.error(msg);
         throw new IQueryServicesIllegalArgumentException(msg);
      }else{
         _memberFilterType = memberFilterType;
         // Fires even when the type is unchanged, unlike setIsNegated.
         fireChangeEvent(EVENT_MEMBER_FILTER_TYPE_CHANGED);
      }
   }
   
  /**
    * @return _memberFilterType
    */
   public int getMemberFilterType (){
      return _memberFilterType;
   }
   
   /**
    * Answers the flag showing whether to negate this filter
    */
   public boolean isNegated() {
      return _negateThisExpression;
   }

   /**
    * Sets the flag showing whether to negate this filter
    * @param flag
    */
   public void setIsNegated(boolean flag) {
      // The event fires only on an actual change.
      if (flag != _negateThisExpression) {
         _negateThisExpression = flag;
         fireChangeEvent(EVENT_NEGATION_CHANGED);
      }
   }

   /**
    * @param memberNames
    * @param locale - the locale, or null to use the default
    */
   public void setMemberNames(List<? extends NonCalculatedValue> memberNames, Locale locale) {
      
      // A null locale is replaced by the default viewer locale, so after this call getMemberLocale
      // returns the default rather than null.
      if (locale == null) locale = LocaleUtilities.getDefaultViewerLocale();
      
      if (memberNames == null) memberNames = Collections.emptyList();

      // validate the list
      for (Object o : memberNames) {
         // Every element is checked before any state changes, so a bad element, null included,
         // leaves the old names and locale intact.
         if (!(o instanceof NonCalculatedValue)) { // null is not allowed
            Object[] msgArgs = new Object[] { o == null ? "null" : o.getClass().getName(),
                  NonCalculatedValue.class.getName() };
            throw new IQueryServicesIllegalArgumentException(IQModelImplUtilities.getMessageFormatter("IQModelImplUtilities.ImproperObjTypeSpecified.fmt.txt", msgArgs));
         }
      }

      _memberLocale = locale;
      
      // The field's list is refilled in place; the caller's list is copied, not kept.
      this._memberNames.clear();
      this._memberNames.addAll(memberNames);

      fireChangeEvent(EVENT_MEMBER_NAMES_CHANGED); // broadcast an event
   }
   
   /**
    * @param memberNames
    */
   public void setMemberNames(List<? extends NonCalculatedValue> memberNames) {
      // Always resets the locale to the default viewer locale.
      setMemberNames(memberNames, null);
   }
   
   /**
    * @return the locale of the member names
    */
   public Locale getMemberLocale() {
      return _memberLocale;
   }

   public List<NonCalculatedValue> getMemberNames() {
      // Returns a copy; editing it does not change the filter, so callers must pass changes back
      // through setMemberNames.
      return new ArrayList<NonCalculatedValue>(this._memberNames);
   }

   /** @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModelResource,
    *       com.ralnoro.iquery.metadata.business.BusinessModel) */
   @Override
   @SASScope
   public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
         BusinessModel model) throws MetadataException {
      replaceResource(oldResource, newResource, model, true);
   }

   /**
    * @see com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer#replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource,
    *      com.ralnoro.iquery.metadata.business.BusinessModelResource, com.ralnoro.iquery.metadata.business.BusinessModel, boolean)
    */
   @Override
   @SASScope
   public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource,
         BusinessModel model, boolean recursive) throws MetadataException {
      // Rewrites each member expression in place through the list iterator; the replacement must
      // be a NonCalculatedValue for the cast to succeed, and no change event fires.
      ListIterator<NonCalculatedValue> memberIterator = _memberNames.listIterator();
      while (memberIterator.hasNext()) {
         ExpressionInterface expression = (ExpressionInterface) memberIterator.next();
         ExpressionInterface newExp = (ExpressionInterface) Utils.replaceResource(expression, oldResource, newResource,
               model, recursive);
         memberIterator.set((NonCalculatedValue) newExp);
      }
   }
   
   @Override
   @SASScope
   protected String getDefinitionElementName() {
      return "DataItemMemberFilter"; //$NON-NLS-1$
   }
   
   /**
    * Each entry's index equals the int constant it persists, and TYPE_MODEL_INT_VALUES pairs the
    * two in the same order; setMemberFilterType bounds its check on this length.
    */
   private static final String [] TYPE_PERSISTENCE_VALUES = { 
         "LIST_MEMBER_FILTER",   //$NON-NLS-1$ 
         "RANGE_MEMBER_FILTER"   //$NON-NLS-1$ 
   };
   private static final int [] TYPE_MODEL_INT_VALUES = { 
      LIST_MEMBER_FILTER_TYPE,
      RANGE_MEMBER_FILTER_TYPE
   };
   /**
    * Shared by writeDefinition, consumeAttributes and readDefinitionV1 to convert between the int
    * type and its persisted string.
    */
   private static final MonotonicIntegerToStringMapping valuePersistor = new MonotonicIntegerToStringMapping(TYPE_PERSISTENCE_VALUES, TYPE_MODEL_INT_VALUES);

   @Override
   @SASScope
   protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException {
      super.writeDefinition(thisElement, writingContext); // do the usual tasks first
      IQModelImplUtilities.setBooleanAttr(thisElement, "negate", _negateThisExpression, false); //$NON-NLS-1$
      // The attribute is skipped for the list type because both readers default to
      // LIST_MEMBER_FILTER_TYPE when it is absent, so a round trip keeps the type.
      if (_memberFilterType != DataItemMemberFilter.LIST_MEMBER_FILTER_TYPE) 
         IQModelImplUtilities.setAttr(thisElement, "filterMemberType",  valuePersistor.stringValue(_memberFilterType)); //$NON-NLS-1$
     
      writeRelatedObjects(_memberNames, thisElement, writingContext, "MemberFilters"); //$NON-NLS-1$
      // Only a set locale is written, and writing it raises the output's model version to
      // VERSION_94.
      if (_memberLocale != null) {
         writeDataLocale(_memberLocale, thisElement, writingContext, "DataLocale"); //$NON-NLS-1$      
         writingContext.adjustModelVersion(ModelVersion.VERSION_94);     
       }
   }

   @Override
   @SASScope
   public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException {
      super.consumeAttributes(attrsProvider);
      // Fields are assigned directly, so loading fires no change events.
      _negateThisExpression = attrsProvider.consumeBooleanAttr("negate", false); //$NON-NLS-1$
      _memberFilterType = attrsProvider.consumeIntWrittenAsString("filterMemberType", valuePersistor, LIST_MEMBER_FILTER_TYPE); //$NON-NLS-1$
   }
   
   @Override
   @SASScope
   public void consumeRelatedObjects(RelatedObjectListsHolder riHolder) throws SAXException {
      super.consumeRelatedObjects(riHolder);
      _memberNames.clear();
      _memberNames.addAll(riHolder.consumeObjects("MemberFilters", NonCalculatedValue.class)); //$NON-NLS-1$
      // Read from the same key writeDefinition uses when the locale is set.
      _memberLocale = (Locale)riHolder.consumeForeignObject("DataLocale"); //$NON-NLS-1$
   
   }

   @Override
   @SASScope
   protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException {
      super.readDefinitionV1(thisElement, readingContext);
      // The V1 layout stores negation under NegativeCompoundStep rather than negate and carries no
      // locale, so _memberLocale is left as it was.
      _negateThisExpression = IQModelImplUtilities.getBooleanAttr(thisElement, "NegativeCompoundStep", false); //$NON-NLS-1$
      final String filterTypeStr = IQModelImplUtilities.getAttr(thisElement,"filterMemberType");   //$NON-NLS-1$
      // The default passed here is the list type, matching how writeDefinition omits it.
      _memberFilterType = valuePersistor.intValue(filterTypeStr, DataItemMemberFilter.LIST_MEMBER_FILTER_TYPE);
      
      _memberNames.clear();
      _memberNames.addAll(v1_readItemListUnderSubelement(thisElement, readingContext, "memberFilterList", VALID_TYPES_NONCALCULATED_VALUE)); //$NON-NLS-1$
   }
   
   @Override
   @SASScope
   protected void accumulateReasonsItemItselfIsUnusable(List<Reason> reasons) {
      super.accumulateReasonsItemItselfIsUnusable(reasons);

      // Reports the filter unusable when it has no member names, for example after the no-argument
      // constructor.
      if ( _memberNames==null || _memberNames.size()==0) {
         reasons.add(new Reason(this, 2, 63, "DataItemMemberFilterEmptyMemberNames.txt")); //$NON-NLS-1$
      }
   }

   @Override
   @SASScope
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List intoList) {
      // Adds the member expressions themselves, not copies, as direct references.
      intoList.addAll(_memberNames);
   }

   @Override
   @SASScope
   protected void replaceDirectReferences(Object oldObject, Object newObject) {
      for (ListIterator<NonCalculatedValue> memberIterator = _memberNames.listIterator(); memberIterator.hasNext();) {
         NonCalculatedValue ncv = memberIterator.next();
         // Matches by identity rather than equals, and replaces every occurrence of oldObject.
         if (ncv == oldObject) {
            memberIterator.set((NonCalculatedValue) newObject);
         }
      }
   }
   
   /** @see java.lang.Object#clone() */
   @Override
   @SASScope
   public Object clone() throws CloneNotSupportedException {
      final DataItemMemberFilter clone = (DataItemMemberFilter) super.clone();
      // super.clone leaves the clone sharing this list, so a fresh list must be in place before
      // setMemberNames clears it, or the original's names would be wiped.
      clone._memberNames = new ArrayList<NonCalculatedValue>(this._memberNames.size());
      // Member expressions are cloned through cloneReferencedExpressionList rather than shared.
      clone.setMemberNames(cloneReferencedExpressionList(this._memberNames));
      // setMemberNames has just set the default viewer locale, so the original locale, possibly
      // null, is restored here.
      clone._memberLocale = this._memberLocale;
      return clone;
   }

   @Override
   @SASScope
   public String toString(Locale locale) {
      // The filter type is passed as its int value and negation as 1 or 0, and the members are
      // listed in short style.
      MessageFormatter message = IQModelImplUtilities.getMessageFormatter("DataItemMemberFilter.toString.fmt.txt", actionTypeMessageFormatter(), //$NON-NLS-1$
            Integer.valueOf(_memberFilterType), Integer.valueOf(_negateThisExpression ? 1 : 0), new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_SHORT, _memberNames == null ? null : _memberNames.toArray()));
      return message.getMessage(locale);
   }
}
