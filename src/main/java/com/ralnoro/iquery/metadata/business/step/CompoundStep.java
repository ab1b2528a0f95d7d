package com.ralnoro.iquery.metadata.business.step;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.RelatedObjectListsHolder;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.Preconditions;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableToStringInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Compound data step that groups a number of steps together under AND/OR conditions.
 */
@SASScope("ALL")
@SubjectToChange
public class CompoundStep extends AbstractModelItem implements StepInterface, Cloneable, LocalizableToStringInterface
{
   @Override
   @SASScope
   public String toString()
   {
      return toString( (Locale)null );
   }

   @Override
   @SASScope
   public String toString( final Locale locale )
   {
      MessageFormatter message = IQModelImplUtilities.getMessageFormatter( "CompoundStep.toString.fmt.txt",
         new ArrayMessageFormatter( ArrayMessageFormatter.LISTSTYLE_SHORT, _typeOfSteps.toArray() ),
         new ArrayMessageFormatter( ArrayMessageFormatter.LISTSTYLE_SHORT, _steps.toArray() ),
         Integer.valueOf( _negateThisExpression ? 1 : 0 ) );

      return message.getMessage( locale );
   }

   /**
    * Event fired when the negation attribute changes.
    */
   public static final String EVENT_NEGATION_CHANGED = "The negation attribute has changed";

   /**
    * Event fired when the list of steps changes.
    */
   public static final String EVENT_STEPS_CHANGED = "The list of steps changed";

   /**
    * Event fired when a Boolean condition type changes.
    * @internal
    */
   public static final String EVENT_CONDITION_TYPE_CHANGED = "The condition type changed";

   /**
    * String representation of the 'AND' condition between 2 steps.
    */
   public static final String AND_CONDITION = "AND";

   /**
    * String representation of the 'OR' condition between 2 steps.
    */
   public static final String OR_CONDITION = "OR";

   /**
    * Adds a step to the list of all steps of this compound step.
    * @param step the step to add
    * @throws NullPointerException if step is null
    */
   public void addStep( final StepInterface step )
   {
      changeableCheck();
      // The null check runs inside add(), so a null step throws before the list changes or any
      // listener is added.
      _steps.add( Preconditions.ensureNonNull( step ) );

      step.addListener( this );
      fireChangeEvent( EVENT_STEPS_CHANGED );
   }

   /**
    * Indicates whether the complex step is negated.
    * @return Boolean indicating whether the step is negated
    */
   public boolean isNegated()
   {
      return _negateThisExpression;
   }

   /**
    * Sets whether this step is negated.
    * @param isNegated Boolean to set the step as negated or not
    */
   public void setNegated( final boolean isNegated )
   {
      changeableCheck();
      if( _negateThisExpression != isNegated )
      {
         _negateThisExpression = isNegated;
         fireChangeEvent( EVENT_NEGATION_CHANGED );
      }
   }

   /**
    * Adds the type of logical operator between 2 steps. Can be AND or OR (case-insensitive).
    * @param stepCondition The string 'AND' or the string 'OR' for the logical operator.
    * @throws IQueryServicesIllegalArgumentException if the condition is neither AND nor OR.
    * @internal
    */
   public void setConditionType( final String stepCondition )
   {
      changeableCheck();
      if( AND_CONDITION.equalsIgnoreCase( stepCondition ) )
      {
         // Stores the upper-case constant whatever case was passed in. Only these exact values
         // pass processOneCondition when the XML is read back. Each call appends, and nothing here
         // checks the count against the number of steps.
         _typeOfSteps.add( AND_CONDITION );
      }
      else if( OR_CONDITION.equalsIgnoreCase( stepCondition ) )
      {
         _typeOfSteps.add( OR_CONDITION );
      }
      else
      {
         MessageFormatter msg = IQModelImplUtilities.getMessageFormatter( "CompoundStepNotANDOR.txt" );
         _logger.error( msg );
         throw new IQueryServicesIllegalArgumentException( msg );
      }
      fireChangeEvent( EVENT_CONDITION_TYPE_CHANGED );
   }


   /**
    * Gets all of the steps (read only, never null).
    * @return List of all of the steps (read only, never null)
    */
   public List<StepInterface> getSteps()
   {
      List<StepInterface> out;

      if( _steps == null )
      {
         out = new ArrayList<StepInterface>( 0 );
      }
      else
      {
         // Returns a fresh copy; changes to it do not affect this step.
         out = new ArrayList<StepInterface>( _steps );
      }

      return out;
   }

   /**
    * Gets all of the conditions between the steps (read only, never null).
    * @return List of all of the conditions between the steps (read only, never null)
    * @internal
    */
   public List<String> getStepsConditions()
   {
      List<String> out;

      if( _typeOfSteps == null )
      {
         out = new ArrayList<String>( 0 );
      }
      else
      {
         // A fresh copy, as in getSteps().
         out = new ArrayList<String>( _typeOfSteps );
      }

      return out;
   }


   @Override
   @SASScope
   protected String getDefinitionElementName()
   {
      return "CompoundStep";
   }

   @Override
   @SASScope
   protected void writeDefinition( final Element thisElement, final WritingContext writingContext ) throws MetadataException
   {
      super.writeDefinition( thisElement, writingContext );

      IQModelImplUtilities.setBooleanAttr( thisElement, "negate", _negateThisExpression, false );

      // Call on writing related objects
      writeRelatedObjects( _steps, thisElement, writingContext, "Steps" );

      // Call to store conditions
      writeConditions( thisElement );
   }

   /**
    * Handles the storage of the <code>_typeOfSteps</code> list into the xml. Goes through the
    * List and adds all of the <code>String</code>s to the output <code>String</code> separated
    * by commas.
    * @param element The <code>Element</code> to set the "conditions" <code>Attribute</code> of
    * @throws MetadataException thrown if the attribute could not be set
    * Note: omitted if empty
    * @internal
    */
   private void writeConditions( final Element element ) throws MetadataException
   {
      if( _typeOfSteps != null )
      {
         int size = _typeOfSteps.size();
         // Four characters per entry covers the longest one, "AND" plus its comma.
         StringBuffer buf = new StringBuffer( size * 4 );
         for( int i = 0; i < size; i++ )
         {
            if( i != 0 )
            {
               buf.append( CONDITION_SEPARATOR );
            }

            String s = _typeOfSteps.get( i );
            buf.append( s );
         }

         // An empty list writes no attribute, so parsing never sees an empty "conditions" value
         // from this writer.
         if( buf.length() > 0 )
         {
            IQModelImplUtilities.setAttr( element, "conditions", buf.toString() );
         }
      }
   }

   @Override
   @SASScope
   public void consumeAttributes( final AttributesProvider attrsProvider ) throws SAXException
   {
      super.consumeAttributes( attrsProvider );

      _negateThisExpression = attrsProvider.consumeBooleanAttr( "negate", false );

      final String conditions = attrsProvider.consumeAttr( "conditions" );
      // Reset before parsing so read conditions replace any existing ones rather than adding to
      // them. A missing attribute leaves an empty list.
      _typeOfSteps = new ArrayList<String>();

      if( conditions != null )
      {
         parseConditions( conditions );
      }
   }

   /**
    * Does the parsing of the <code>String</code> of conditions from the xml.
    * @param conditionsAttr String containing the conditions from the setting stored in the XML
    */
   private void parseConditions( final String conditionsAttr ) throws SAXException
   {
      int start = 0;

      // Splits on each comma and handles the text after the last comma below. For example,
      // "AND,OR" finds the comma at 3, takes "AND", sets start to 4, finds no more commas, then
      // takes "OR". An empty segment, as in "AND,,OR" or a trailing comma, reaches
      // processOneCondition as "" and throws.
      for( int i = conditionsAttr.indexOf( CONDITION_SEPARATOR ); i != -1; i = conditionsAttr.indexOf( CONDITION_SEPARATOR, start ) )
      {
         final String oneCondition = conditionsAttr.substring( start, i );
         processOneCondition( oneCondition );
         start = i + 1;
      }

      final String oneCondition = conditionsAttr.substring( start );
      processOneCondition( oneCondition );

   }

   /**
    * Does the verification of the conditions and moves them into the internal list.
    * @param oneCondition condition to process
    * @throws SAXException thrown if the condition is neither AND nor OR
    */
   private void processOneCondition( String oneCondition ) throws SAXException
   {
      // Interning lets the identity test below work, because the AND and OR constants are string
      // literals and so are already interned. The match is case-sensitive: "and" is rejected here,
      // unlike in setConditionType.
      oneCondition = oneCondition.intern();

      if( oneCondition == AND_CONDITION || oneCondition == OR_CONDITION )
      {
         _typeOfSteps.add( oneCondition );
      }
      else
      {
         throw new SAXException( "Invalid condition value: " + oneCondition );
      }
   }

   @Override
   @SASScope
   public void consumeRelatedObjects( final RelatedObjectListsHolder riHolder ) throws SAXException
   {
      super.consumeRelatedObjects( riHolder );

      _steps = riHolder.consumeObjects( "Steps", StepInterface.class );
   }

   /**
    * Reads the version 1 definition of a <code>CompoundStep</code>.
    * @throws MetadataException thrown if the definition is not in a valid format.
    */
   @Override
   @SASScope
   protected void readDefinitionV1( final Element thisElement, final ReadingContext readingContext ) throws MetadataException
   {
      _negateThisExpression = IQModelImplUtilities.getBooleanAttr( thisElement, "NegativeCompoundStep", false );

      _steps = v1_readItemListDirectlyUnderElement( thisElement, readingContext, null, new Class[ ] { StepInterface.class } );
      _typeOfSteps = IQModelImplUtilities.getMultiValueAttr( thisElement, "CompoundStepConditions" );

      //intern all of the strings in the list
      for( int i = 0; i < _typeOfSteps.size(); i++ )
      {
         String s = _typeOfSteps.get( i );
         if( s != null )
         {
            _typeOfSteps.set( i, s.intern() );
         }
      }
   }

   /**
    * Replaces references to one resource with another resource.
    * @param oldResource The old resource that must be replaced
    * @param newResource The new resource, which will be inserted into all places that oldResource occurs
    * @param model The model in which the resource replacement will take place
    * @param recursive Specifies whether the replacement should be done recursively.
    * @throws MetadataException if the resource could not be replaced
    */
   @Override
   @SASScope
   public void replaceResource( final BusinessModelResource oldResource, final BusinessModelResource newResource, final BusinessModel model, final boolean recursive ) throws MetadataException
   {
      /* note: a CompoundStep holds no resource references, so there is nothing to do. */
   }

   @Override
   @SASScope
   public void replaceResource( final BusinessModelResource oldResource, final BusinessModelResource newResource, final BusinessModel model ) throws MetadataException
   {
      // The three-argument form always does the replacement recursively.
      replaceResource( oldResource, newResource, model, true );
   }

   /**
    * Accumulate reasons why this item is unusable.
    * @param reasons List of reasons why this item is unusable
    */
   @Override
   @SASScope
   protected void accumulateReasonsItemItselfIsUnusable( final List<Reason> reasons )
   {
      super.accumulateReasonsItemItselfIsUnusable( reasons );

      /*
       * The usability of the referenced steps is not checked.
       */
   }

   /**
    * Accumulates all of the ModelItems that this <code>CompoundStep</code> directly references
    * into the list given.
    * @param intoList The list that all of the directly referenced ModelItems should be added to.
    */
   @Override
   @SASScope
   protected void accumulateDirectlyReferencedItemsInDownwardDefinition( final List<? super ModelItem> intoList/*out parm*/ )
   {
      // Only direct child steps are added; their own children are not.
      if( _steps != null )
      {
         intoList.addAll( _steps );
      }
   }

   /**
    * Replaces in any internal references from an oldObject to a newObject.
    * @param oldObject The object that must be replaced.
    * @param newObject The new object, which will be inserted into all places that oldObject occurs
    */
   @Override
   @SASScope
   protected void replaceDirectReferences( final Object oldObject, final Object newObject )
   {
      replaceInList( _steps, oldObject, newObject );
   }

   /**
    * Implements cloning
    * @return clone
    */
   @Override
   @SASScope
   public Object clone() throws CloneNotSupportedException
   {
      // super.clone() copies only references, so both lists are rebuilt here to keep the clone
      // from sharing them with this step. Each child step is cloned and reports to the clone, not
      // to this step. Null entries are dropped, and a step that is not an AbstractModelItem makes
      // the whole clone fail.
      CompoundStep clone = (CompoundStep)super.clone();

      clone._typeOfSteps = new ArrayList<String>( _typeOfSteps );

      clone._steps = new ArrayList<StepInterface>();
      for( final StepInterface iStep : _steps )
      {
         StepInterface step = iStep;

         if( step != null )
         {
            if( step instanceof AbstractModelItem )
            {
               step = (StepInterface)( (AbstractModelItem)step ).clone();
               clone._steps.add( step );

               step.addListener( clone );
            }
            else
            {
               throw new CloneNotSupportedException( IQModelImplUtilities.getMessage( "StepFactory.CannotCloneStep.fmt.txt", getIdentityString() ) );
            }
         }
      }

      return clone;
   }

   /**
    * Whether this compound step is negated.
    */
   private boolean _negateThisExpression = false;

   /**
    * All of the individual steps stored for this <code>CompoundStep</code>.
    */
   private List<StepInterface> _steps = new ArrayList<StepInterface>();

   /**
    * All of the types of conditions between individual steps ( e.g. if someone adds
    * "A (=1) or B (=2) and C (>3)" then we'd have a
    * <code>_steps</code> [ A, B, C ], and a
    * <code>_typeOfSteps</code> [ OR, AND ] ).
    */
   private List<String> _typeOfSteps = new ArrayList<String>();

   private static final Logger _logger = Logger.getLogger( CompoundStep.class );

   /**
    * This is the separator that gets written in between the conditions in the xml.
    */
   private static final char CONDITION_SEPARATOR = ',';
}
