/*
 * A mutable record describing one member position inside an OLAP tuple: its name and label, level,
 * drill-down and continuation flags, child count, properties, coordinate range, span and type,
 * each kept through a plain getter and setter pair. The no-argument and name constructors fill in
 * defaults, while the copy constructor reads a subset of values from another
 * TupleElementInterface. clone builds a new instance and pushes every field into it through the
 * setters. The label falls back to the name when unset, and toString relies on that fallback.
 */
package com.ralnoro.dataservices.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleElementType;
import com.ralnoro.storage.olap.TupleInterface;

import java.util.Map;

@SASScope("ALL")
public class TupleElement implements TupleElementInterface
{

   /**
    * A null label makes getLabel return the name instead.
    */
   private String               label;
   private String               name;
   private String               levelName;
   private boolean              isDrilledDown;
   /**
    * Backs isContinued and setContinued.
    */
   private boolean              sameParent;
   private int                  childCount;
   /**
    * Held by reference, so a clone shares the same map with its source.
    */
   private Map                  properties;
   /**
    * Both coordinates start at -1 when built by name; the copy constructor takes the source's
    * values instead.
    */
   private int                  minimumCoordinate;
   private int                  maximumCoordinate;
   private int                  levelDepth;
   private boolean              isContextual;
   private TupleInterface       parentTuple;
   private int                  elementIndex;
   /**
    * Span and span depth both start at 1 rather than the int default of 0.
    */
   private int                  span;
   private int                  spanDepth;
   private TupleElementType    type;


   public TupleElement()
   {
      // Delegating with an empty name gives the same defaults as the name constructor.
      this("");
   }


   public TupleElement( String name )
   {
      // A null name is stored as "", so an element with neither label nor name reports "" rather
      // than null.
      this.name = name != null ? name : "";
      minimumCoordinate = -1;
      maximumCoordinate = -1;
      span = 1;
      spanDepth = 1;
      type = TupleElementType.UNSPECIFIED;
   }
   
   /**
    * Complete constructor. Creates a <code>TupleElement</code> from
    * another tuple element.
    * @param tupleElement the object to use for initialization
    * @throws OLAPException if there is an error attempting to extract data
    * from the <i>tupleElement</i> object
    */
   public TupleElement( TupleElementInterface tupleElement) throws OLAPException
   {
      // Only nine values are copied; drill-down, continued, child count, properties, level depth,
      // contextual and index keep Java defaults (false, 0, null), and the name is taken without
      // the null guard used by the name constructor.
      this.name = tupleElement.getName();
      this.label = tupleElement.getLabel();
      this.levelName = tupleElement.getUniqueLevelName();
      this.minimumCoordinate = tupleElement.getMinimumCoordinate();
      this.maximumCoordinate = tupleElement.getMaximumCoordinate();
      this.span = tupleElement.getSpan();
      this.spanDepth = tupleElement.getSpanDepth();
      this.parentTuple = tupleElement.getTuple();
      this.type = tupleElement.getType();
   }

   public void setType( TupleElementType type ) throws OLAPException
   {
	  this.type = type;
   }


   public TupleElementType getType() throws OLAPException
   {
      return this.type;
   }


   public void setLabel( String label ) throws OLAPException
   {
      this.label = label;
   }

   
   public String getLabel() throws OLAPException
   {
      // Example: with name "Q1" and no label this returns "Q1", and after setLabel("First
      // quarter") it returns "First quarter".
      return label == null ? name : label;
   }

   
   public void setName( String name ) throws OLAPException
   {      
      this.name = name;
   }
   
   
   public String getName()
   {
      return name;
   }
   
  
  
   public String getUniqueLevelName() throws OLAPException
   {
      return levelName;
   }

   
   public void setUniqueLevelName( String uniqueLevelName ) throws OLAPException
   {
      levelName = uniqueLevelName;
   }

   
 
   
   public void setDrilledDown( boolean isDrilledDown ) throws OLAPException
   {
      this.isDrilledDown = isDrilledDown;
   }
 

  
   public boolean isDrilledDown() throws OLAPException
   {
      return isDrilledDown;
   }
  
   
   public void setContinued( boolean isContinued ) throws OLAPException
   {
      sameParent = isContinued;
   }
   
   
   public boolean isContinued() throws OLAPException
   {
      return sameParent;
   }
   
   
   public void setChildCount( int childCount ) throws OLAPException
   {
      this.childCount = childCount;
   }
   
  
 
   public int getChildCount()  throws OLAPException
   {
      return childCount;
   }
   
   
   
   public void setProperties( Map properties ) throws OLAPException
   {
      this.properties = properties;
   }
   

 
   public Map getProperties() throws OLAPException
   {
      return properties;
   }
   
  
 
   
   public int getSpan() throws OLAPException
   {
      return span;
   }
   
 
   
   public void setSpan( int span ) throws OLAPException
   {
      this.span = span;
   }

   
   
 
   public void setMinimumCoordinate( int minimumCoordinate ) throws OLAPException
   {
      this.minimumCoordinate = minimumCoordinate;
   }
   
  
   
   public int getMinimumCoordinate() throws OLAPException
   {
      return minimumCoordinate;
   }

  
   public void setMaximumCoordinate( int maximumCoordinate ) throws OLAPException
   {
      this.maximumCoordinate = maximumCoordinate;
   }

  
  
   public int getMaximumCoordinate() throws OLAPException
   {
      return maximumCoordinate;
   }
   
		
  

   
   public TupleInterface getTuple() throws OLAPException
   {
      return parentTuple;
   }
   
   
   
   public void setTuple( TupleInterface tuple ) throws OLAPException
   {
      parentTuple = tuple;
   }
   
   
 
   public int getTupleElementIndex() throws OLAPException
   {
      return elementIndex;
   }
   
   
   /**
    * Sets the position of this element within its tuple.
    * @param index the position of this element
    */
   void setTupleElementIndex( int index ) throws OLAPException
   {
      elementIndex = index;
   }
   

   
   public int getLevelDepth() throws OLAPException
   {
      return levelDepth;
   }

   
   
   public void setLevelDepth( int levelDepth ) throws OLAPException
   {
      this.levelDepth = levelDepth;
   }
   

   
   public boolean isContextual() throws OLAPException
   {
      return isContextual;
   }


   
   public void setContextual( boolean isContextual ) throws OLAPException
   {
      this.isContextual = isContextual;
   } 
   

   
   public String getFormat() throws OLAPException
   {
      // Always null, because no format is stored.
      return null;
   }
   
  
   
   public int getSpanDepth() throws OLAPException
   {
      return spanDepth;
   }
   
 
   
   /**
    * Unlike the other setters, this one does not declare OLAPException.
    */
   public void setSpanDepth( int depth )
   {
      spanDepth = depth;
   }
   
   
   /**
    * Returns the label.
    */
   public String toString()
   {
      // getLabel declares OLAPException, so the catch is required; on failure the default Object
      // identity string is returned.
      try
	 {
	      return getLabel();
	 }
	 catch ( OLAPException oe )
	 {
		return super.toString();
	 }
   }

  
   
   public TupleElement clone()
   {
      // The defaults from the no-argument constructor are all overwritten by the setters below.
      TupleElement te = new TupleElement();     
      try 
      {
         // The raw field is copied rather than getLabel, so a clone of an unlabelled element keeps
         // a null label and still falls back to its name.
         te.setLabel( label );
         te.setName( name );
         te.setUniqueLevelName( levelName );
         te.setDrilledDown( isDrilledDown );
         te.setContinued( sameParent );
         te.setChildCount( childCount );
         te.setProperties( properties );
         te.setMaximumCoordinate( maximumCoordinate );
         te.setMinimumCoordinate( minimumCoordinate );
         te.setLevelDepth( levelDepth );
         te.setContextual( isContextual );
         // The copy points at the same parent tuple and reports the same index as the original.
         te.setTuple(parentTuple);
         te.setTupleElementIndex( elementIndex );
         te.setSpan( span );
         te.setSpanDepth( spanDepth );
         te.setType( type );
      } 
      catch (OLAPException e)
      {
          // If a setter throws, the stack trace is printed and the partly filled copy is still
          // returned.
          e.printStackTrace();
      }
      return te;
   }


}
