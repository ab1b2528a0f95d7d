/*
 * Renders one graphic element per subgroup observation as a chart overlay, and keeps property
 * changes queued until they are applied. Setup goes through setDataSource, setTransformObject and
 * setRole, which fill dataFilter, transform and the subgroup variable. Rendering then runs in a
 * fixed order driven by shared flags. build creates a SubElement for each observation while
 * updateData is set, then flags the layout. buildJ2D passes the graphics handle to every element,
 * clears the layout flag and sets updateGraph, and draw renders the elements and clears
 * updateGraph. Property setters only queue values in pending until applyPropertyChanges replays
 * them.
 */
package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ResourceBundle;
import java.util.Vector;

public class NewComponent implements ShewhartOverlayInterface,PropertyInterface {

 protected Style style=null;
 protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.silk_NLS");
 /**
  * Variable ids assigned by setRole; the observation count of subgrpVar decides how many elements
  * build creates.
  */
 protected Object subgrpVar, processVar;
 
 protected TransformInterface transform;
 protected DataFilterReadInterface dataFilter;	 



 
	 /**
	  * One element per subgroup, indexed by observation number. It stays null until build runs, so
	  * buildJ2D and draw depend on nSubgrp still being 0 before then.
	  */
	 protected SubElement subs[];
	 /**
	  * When false, draw renders nothing; isLegendOn reports the same value.
	  */
	 protected boolean display;
	 protected int nSubgrp=0;
	 protected Point origin = new Point();	       
	 /**
	  * Queue of property values stored by setPropertyValue and replayed by applyPropertyChanges;
	  * it is created in the constructor.
	  */
	 private PropertyList pending=null;	
	 
     /**
      * build needs updateData and buildJ2D needs updateLayout; each clears its own flag and raises
      * the next one, and draw clears updateGraph. setColorScheme raises updateStyle together with
      * updateLayout.
      */
     protected boolean updateData,updateLayout,updateStyle,updateGraph;
	 
	/**
	 * Per-subgroup element holding its observation index, the shared transform and style, and the
	 * tip text that getPickContents later copies out.
	 */
	private class SubElement
	    {
 	    	protected int igrp;
 	    	protected TransformInterface transform;
 	    	protected Style style=null;
 	    	
 	    	protected String tipProcessLabel,tipSubgrpLabel, tipSubgrpValue;
 		    protected String tipLabels[],tipValues[];
           
 	    	
	    	public SubElement (int i, TransformInterface aTransform)
	    	{
	    		igrp      = i;
	    		transform = aTransform;             
	    	}
	    	
	    	
	 	    /**
	 	     * Build model components for one feature which are not graphically dependent.     
	 	     */
	 	    public boolean build (Object bldPtr)
	 	    {
	 	    	 // Always succeeds; build ignores the return value.
	 	    	 return true;
	 	    }

	 	    
	 	    /**
	 	     * Build graphic oriented components for one feature.    
	 	     */
	 	    public boolean buildJ2D (Object p)
	 	    {
	 	 	    // A null graphics handle returns false; any other handle returns true.
	 	 	    if(p==null)return false;
	 	 	   
	 	 	    return true;
	 	    }

	 	    
	 	    /**
	 	     * Render feature to a graphics object.   
	 	     */
	 	    public void draw (Graphics2D g, boolean callHighlightDraw)
	 	    {
	 	 	   
	 	    }
	 	    
	 	    
	 	    /**
	 	     * Return flag indicating if feature is to be displayed
	 	     */
	 	    public boolean isValid()
	 	    {
	 	 	    // Every element counts as valid, so pick considers each non-null one.
	 	 	    return true;
	 	    }
	 	    

	 	    /**
	 	     * Return observation number associated with the feature.
	 	     */
	 	    public int getObsIndex()
	 	    {
	 	    	return igrp;      
	 	    }
	 	    
	 	    public void formatPickContents() {
	 	    	
	 	    	// Resets the tip to an empty state: the subgroup label and value become null and
	 	    	// both tip arrays get length zero.
	 	    	tipSubgrpLabel=null;
 	    		tipSubgrpValue=null;
 	    		
	 	    	int n=0;
	        	 tipLabels=new String[n];
	        	 tipValues=new String[n];
	 	    }

	    }



 	    
	 	    public NewComponent()
	 	    {
	 	 	    // Starts visible with every stage flag raised, so the first build, buildJ2D and
	 	 	    // draw sequence runs in full.
	 	 	    display = true;
	 	 	   
	 	 	    updateData = updateStyle = updateLayout = updateGraph = true;    
	 	    	pending = new PropertyList();
	 	    }
	 	    
	    public boolean setDataSource(Object source)
	    {
	       DataFilterReadInterface filter = null;
	       
	       if (source == null || (filter=FilterFactory.getDataSourceFilter(source)) == null)    
	       {
	       }
	       // Returns true in every case. dataFilter becomes null when source is null or
	       // FilterFactory finds no filter for it, and later setRole and build calls need it to be
	       // non-null.
	       dataFilter = filter;
	       
		   return true;
	    }
 

	    public boolean setTransformObject(Object transIn)
	    {
	 	    if(transIn != null && !(transIn instanceof TransformInterface))
	 	    {
	 	    }
	 	   // A non-null object that is not a TransformInterface makes this cast throw
	 	   // ClassCastException; null is stored as is.
	 	   transform = (TransformInterface)transIn;
	 	   return true;
	    }
	 	    
	 	    	    
	    //return true if legend needs to be displayed
	    	public boolean isLegendOn()
	 	    {
	 	 	    return display;
	 	    }
	    
	    public boolean addRole(Object variableId, Object role)
		{   
			boolean rc;
		    // Delegates to setRole, so adding a role replaces the earlier variable for that role
		    // rather than keeping both.
		    rc = setRole(variableId, role);
		  
		    return rc;
		}
	    
	    
	    /**
		 *   Set variable to graph role 
		 */
		public boolean setRole(Object variableId, Object role)
		{
		 	String s = null;

			// Only String roles are accepted; anything else, including null, returns false with no
			// change.
			if((role != null) && (role instanceof String))   
			{   
			    // Requires dataFilter to have been set by setDataSource first; an unknown variable
			    // returns false before any role is assigned.
			    if(!dataFilter.verifyVariable(variableId))
					return false;
			      
			    s = ((String)role).toUpperCase();

				// Matching ignores case, so "process", "Response" and "DEPENDENT" all set
				// processVar, while SUBGROUP, CATEGORY or INDEPENDENT set subgrpVar.
				if(s.equalsIgnoreCase("SUBGROUP") ||
				   s.equalsIgnoreCase("CATEGORY") ||
				   s.equalsIgnoreCase("INDEPENDENT"))
				  subgrpVar = variableId; 
				else 
				if((s.equalsIgnoreCase("RESPONSE"))||
					(s.equalsIgnoreCase("DEPENDENT"))||
					(s.equalsIgnoreCase("PROCESS")))	
				processVar = variableId; 

				// A role string that matches none of these still returns true without assigning
				// either variable.
				return true;
			}
			else
				return false;
		}
				
				
	    	  
		//'<multiple inheritance> ShewhartOverlayInterface methods
	    	public boolean isUpdateDataRequired ()
	 	    {
	 	 	    return updateData;
	 	    }
 
	    	
	    	public boolean isUpdateLayoutRequired ( )
	 	    {
	 	 	    return updateLayout;
	 	    }
	    	

	    	public boolean isUpdateGraphRequired ()
	 	    {
	 	 	    return updateGraph;
	 	    }
	    	
		
	    	/**
	 	     * Set a  flag to update the model associated with this surface.  It is typically
	 	     * called when data changes.
	 	     */
	    	public void setUpdateDataRequired (boolean update)
	 	    {
	 	 	    updateData = update;
	 	    }
	    	

	 	    /**
	 	     * Set a  flag to  redraw this surface.
	 	     */	
	    	public void setUpdateLayoutRequired (boolean update)
	 	    {
	 	 	    updateLayout = update;
	 	    }
	    	

	 	    public void setUpdateStyleRequired(boolean update)
	 	    {
	 	 	    updateStyle = update;
	 	    }
	    	

	    	public void setUpdateGraphRequired (boolean update)
	 	    {
	 	 	    updateGraph = update;
	 	    }
		
	    
			public boolean build (Object bldPtr)
		{
			 // Returns false without rebuilding unless updateData is set, so repeated calls do
			 // nothing until new data is flagged.
			 if ((updateData)==false) return false;      
		        
			 // The element count comes from the observations of the subgroup variable; for
			 // example, 25 observations give subs[0] through subs[24], each with igrp equal to its
			 // index.
			 nSubgrp=dataFilter.getNumberObservations(subgrpVar);
				// Replaces any earlier elements along with their tip state.
				subs = new SubElement[nSubgrp];		
			 for(int i = 0; i < nSubgrp; i++)
			 {
			           SubElement sub = new SubElement(i,transform);
			           // Every element shares this component's transform and its current style.
			           sub.style=style;
				       sub.build(bldPtr);
				       subs[i]=sub;
			 }
			 updateData = false;
		        
		     // Makes the next buildJ2D call run, since the new elements have no graphic state yet.
		     setUpdateLayoutRequired(true);
		        
		     return true;


		}
	    	
		public boolean buildJ2D (Object p)
	 	{
	 	 	// A null handle, or a layout that is not flagged, returns false before any element is
	 	 	// touched.
	 	 	if(p==null)return false;
	 	    if (updateLayout == false) return false;
	      
	 	 
	 		for(int igrp = 0; igrp < nSubgrp; igrp++)
	 	    {
	 	        SubElement sub = subs[igrp];
	 	        if(updateStyle)
	 	          {
	 	       
	 	       
	 	          }
	 	         
	 	         sub.buildJ2D(p);
	 	      }
					 
	 	 	 setUpdateLayoutRequired(false);
	 	 	 // Marks that the next draw shows the new layout.
	 	 	 updateGraph = true;
	 	 	 
	 	 	return true;
	 	}
		
		
	    /**
	     * Render all subgroup features to a graphics object.
	     */
	     public void draw (Graphics2D g, boolean callHighlightDraw)
	 	{
	 	 
	 	 	// A hidden component returns before clearing updateGraph, so the pending redraw stays
	 	 	// flagged.
	 	 	if(!display)return;

	 	 	for (int igrp=0; igrp<nSubgrp; igrp++){
	 	 		SubElement sub=subs[igrp];
	        
		        sub.draw(g, callHighlightDraw);
	      	}
	 	 
	 	  updateGraph = false;
	 	 
	 	 }

	    // Margin sizes of this component; always zero.
	    public int getTopHeight()
	    {    
	        return 0;    
	    }
	    
	                                                                                                                                          
	    public int getBottomHeight()
	    {
	        return 0;
	    }
	    
	    
	    public int getLeftWidth()
	    {
	        return 0;
	    }
	    
	                                                                                                                                          
	    public int getRightWidth()
	    {
	        return 0;
	    }


		public void setOrigin(int ulx, int uly)
		{
		  // Stores the upper-left pixel position in the existing Point rather than replacing it.
		  origin.setLocation(ulx, uly);
		}
	                                                                                                                 
		public boolean setStyle(Object o)
		{
			
			if(o==null)
			{
				// A null argument clears the style; setColorScheme then returns false, but
				// setStyle still returns true.
				style=null;
			}
			else{
			
				// The same style again returns true at once, without raising the style or layout
				// flags.
				if(o.equals(style))return true; //this is like reloading the same theme
				if(o instanceof Style){
					style=(Style)o;
				}
				else if(o instanceof String)
				{
					// Named styles are looked up in the StyleCollection kept by SILKGlobal; an
					// unknown name returns false and leaves the current style in place.
					StyleCollection sc=(StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
					if (sc.getStyle((String)o)==null){
						return false;
					}
					else
					{
					   style=sc.getStyle((String)o);
					}
				}
			}
			
			// Reached in every case except a repeated style or an unknown name. With a non-null
			// style it raises the style and layout flags, and an object that is neither a Style
			// nor a String keeps the old style.
			setColorScheme();
			
			return true;
		}
	         
	 	
		 public boolean setColorScheme() 
		 {	  
			 
			 // Without a style nothing is flagged; otherwise the next buildJ2D call rebuilds the
			 // layout with the style flag raised.
			 if (style==null)return false;
			 
			  setUpdateStyleRequired(true);
			  setUpdateLayoutRequired(true);
			  return true;
		 }

			
			 /**
			  *   Set color scheme for the graph.
			  *   @param  scheme    a Style object or the name of a style
			  *   @return  return true if scheme is set successfully, otherwise false.
			  */
		 public boolean setColorScheme(Object scheme) 
		 {
			 // Same result as setStyle, including true for null.
			 return setStyle(scheme);
		 } 

		    
		 public boolean isPropertySupported(int id)
		    {
		    	
		    	// Runs handleProperty in verify mode; since no id has a case of its own, every id
		    	// is reported as unsupported.
		    	return handleProperty(id,null,false,true);
		    }
		    
		    
		    protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify)
		    {
		  
		        // Queueing needs the pending list; without it, a call that does not execute
		        // returns false.
		        if(execute==false && pending==null)
		    	  return false;	
		        	 
		      Object value;
		   
		      // Values wrapped in a PropertyEvent are unwrapped, so events and plain values are
		      // handled alike.
		      if(valueIn != null && valueIn instanceof PropertyEvent)
		        value = ((PropertyEvent)valueIn).value;
		      else
		      value = valueIn;
		           
		      switch(id)
		      {
		          // With no specific cases, every id lands here. Verify returns false, a queue
		          // request stores the value, and an execute request returns true.
		          default:
		               
		            if(verify)
		             return false;
		             
		            if(execute==false)
		              pending.store(id, value);//not all properties should be pended
		               
		            return true;
		    }
		   }
		    
		 protected  Object fetchProperty(int id)
		    {
		    	Object out = null;
		    	
		    	
		    	// A queued value takes precedence; otherwise every id yields null.
		    	if(isPropertyPending(id))
				  return pending.getValueById(id);
		 
		    	switch (id)
		        {
		         
		            default:
		                out = null;
		        }
		        
		        
		    	
		        return out;
		    }
		 
		 
		  /**
		     * Return flag to indicate property change to be applied later
		     */
		   public boolean isPropertyPending (int id)
		    {
		    	// False when there is no pending list.
		    	return pending==null?false:pending.isPending(id);
		   }
		  
		    //'<multiple inheritance> PropertyInterface methods

		   
		    public Object getPropertyValue(int id)
		    {
		    		return fetchProperty(id);
		    }


		    public boolean setPropertyValue(int id, Object value)
		    {
		        return handleProperty(id, value, false, false);
		    }
		    
		    
		       
		    public int getNumberPendingProperties()
		    {
		    	
		    	return pending==null?0:pending.getNumberPending(null);
		    }
		    	
		    
		    /**
			 * Apply changed properties.
			 */
		    public boolean applyPropertyChanges()
		    {
		    	// Delegates with a null source to the per-source overload.
		    	return applyPropertyChanges(null); 
		    }
			
		    
		    
		    public boolean applyPropertyChanges(Object source)
		    {
			    // Fetches the queued events for the source from the pending list, which the
			    // constructor always creates.
			    Vector changes = pending.getChangesBySource(source);
			    
			    
			    int i;
			    for(i = 0; i < changes.size(); i++)
			    {
			     PropertyEvent event = (PropertyEvent)changes.elementAt(i);
			     
			     
			     int key   = event.id;
			     
			     
			     Object value = event.value;
			     

			    
			     // Each queued event is replayed with execute set, so it is applied rather than
			     // stored again.
			     handleProperty(key, value, true, false);
			     
			    }
			     
			    // Removal happens only after the loop, so the events being replayed stay in the
			    // list while they are applied.
			    pending.removeChangesBySource(source);
			    
			    return true;
		    }
		    
		    
		    public void cancelPropertyChanges()
		    {
		    	cancelPropertyChanges(null);
		    }
		     
		    
		    //'<multiple inheritance> PropertyInterface methods
		     
		    public void cancelPropertyChanges(Object source)
		    {
			    if(pending != null)
			    {
			      // Discards the queued values for the source without applying them.
			      pending.removeChangesBySource(source);
			      
			    }
		    }
		    
		    public int[] getPendingChanges()
		    {
		      return getPendingChanges(null);
		    }
		    

		    public int[] getPendingChanges(Object source)
		    {
		    
		    	
			      // Ids of the queued properties for the source, or null when there is no pending
			      // list.
			      return (pending == null ?  null : pending.getPending(source));
		    }
		    
		    
		    public boolean hasUserSetValue(int id)

		    {
		    	// Reports no property as explicitly set by the user.
		    	return false;
		    }
			 
		    
		    /**
			   * Pick a surface element using the pixel location of a mouse click.  
			   *
			   * @param x is the x coordinate of the pick point in pixels.
			   * @param y is the y coordinate of the pick point in pixels.
			   * @param v receives the picked element.
			   *
			   * @return the number of picked elements; 0 indicates no pick.
			   */
			  public int pick(int x, int y, Vector v)
			  {
				  int i;
				  boolean in;
				  int count=0;
				  
				  // Scans subgroups in index order and stops at the first non-null valid element,
				  // so the count is 0 or 1.
				  for (i = 0; i < nSubgrp; i++)
				  {
				    SubElement sub = subs[i];
				    
				    if(sub != null && sub.isValid())
				    {
				       
				           
				    in = true;
				    

				    if(in)
				     {
				     // The picked element itself goes into v; both getPickContents overloads later
				     // expect it at index 0.
				     v.add(sub);
				     count=1;
				     break;
				     }
				    }
				   }
				  return count;
			  }
			    
			  
			  public int pick(Point p, Vector v)
			  {
			   // Unpacks the Point into pixel coordinates for the scanning overload.
			   return pick(p.x, p.y, v);
			  }   
		    
		   
		    /**
		     * Return sorted tip string array to pick event handler.
		     */
		    public void getPickContents(Vector v, String[] contents)
		    {
			    
			    // v must hold at least one element; get(0) on an empty Vector throws
			    // ArrayIndexOutOfBoundsException.
			    Object o = v.get(0);

			                       
			                       
			    // Anything other than a SubElement leaves contents untouched.
			    if(!(o instanceof SubElement))return;
			                        
			    SubElement box = (SubElement)v.get(0);
			                       
			    int i;
			    // Every slot is cleared first, so only the first slot carries text after the call;
			    // contents needs a length of at least 1.
			    for(i = 0; i < contents.length; i++)
			      contents[i] = null;
			                       
			        i = 0;  
			        // The label and the value are joined with no separator between them.
			        contents[i++] = box.tipSubgrpLabel +  box.tipSubgrpValue;
			                          	
			    }
			    
			                       
		    
		    /**
		     * Return the parts of tip string to painter
		     */
		    public int[] getPickContents(Vector v, String[] labels, String[] values)
		    {
		            
		        Object o = v.get(0);
		                        
		        // Returns null when the first picked object is not a SubElement, leaving both
		        // arrays untouched.
		        if(!(o instanceof SubElement))return null;
		                        
		        SubElement box = (SubElement)v.get(0);
		                        
		        int i;
		        // Both arrays are cleared and only index 0 is filled, so each needs a length of at
		        // least 1.
		        for(i = 0; i < labels.length; i++)
		            labels[i] = null;
		                       
		        for(i = 0; i < values.length; i++)
		          values[i] = null;
		                      
		        i = 0;
		        labels[i] = box.tipSubgrpLabel;
		        values[i] = box.tipSubgrpValue;
		                      
		         i++;
		                       
		        // A single separator after the first entry: the result is {1}, since one label and
		        // value pair was written.
		        int[] separators = new int[1];
		        separators[0] = i;
		                       
		        return separators;
		    }
		    
		    





			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#getMinX(int, boolean)
			 */
			public double getMinX(int igrp, boolean screen) {
				
				// Extent queries report 0 whatever igrp and screen are.
				return 0;
			}


			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#getMaxX(int, boolean)
			 */
			public double getMaxX(int igrp, boolean screen) {
				return 0;
			}


			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#getMinY(int, boolean)
			 */
			public double getMinY(int igrp, boolean screen) {
				return 0;
			}


			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#getMaxY(int, boolean)
			 */
			public double getMaxY(int igrp, boolean screen) {
				return 0;
			}

			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#pick(int, int)
			 */
			public boolean pick(int x, int y) {
				// This overload reports no hit for any point, unlike pick(int, int, Vector).
				return false;
			}

			/**
			 * @see com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface#getBlockData(java.awt.Point)
			 */
			public BlockDataInfo getBlockData(Point pos) {
				// No block data is returned for any position.
				return null;
			}

	
}
