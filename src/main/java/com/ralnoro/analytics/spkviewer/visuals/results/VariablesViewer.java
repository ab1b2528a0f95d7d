/*
 * Table view that shows the data model for the primary key after replacing each string cell with a
 * localized label from the resource bundle. It also prints itself scaled onto one page. init runs
 * the base setup, rewrites the model in setupDataModel, then hands the model to the table.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class VariablesViewer extends SgTableView implements Printable{
	

	public VariablesViewer() 
	{ 
		super();
	}

	public void init() throws ResultViewException, Exception
	{
	    super.init();

	    DataModel dm = getDataModel(m_key);
	    setupDataModel( dm );
	    bipTable.setDataSource( dm );
	    showToolTips();
	   	add( bipTable, BorderLayout.CENTER );
	}
	
	/**
	 * Numeric columns are left unchanged; each string column gets the key prefix variables.<column
	 * name>.
	 */
	protected void setupDataModel( DataModel dm )
	{
	    int numCols = dm.getNumVars();
	    int numRows = dm.getNumObs();
	    
		for (int col = 0; col < numCols; ++col) 
		{
			if(dm.isVarNumeric(col))
				continue;
			
			String columnName = dm.getVarName(col);
			String colprefix = "variables." + columnName + ".";
			setRowValues( dm, numRows, col, colprefix );
		}
	}
	
	protected String getRBString( String rbstr ) throws Exception
	{
		return VisualUtilities.RB.getString( rbstr );
	}
	
	/**
	 * Rewrites the model in place. A cell "Char " in column TYPE is looked up as
	 * variables.TYPE.Char.txt; when the key is missing, the trimmed text is written back instead.
	 */
	protected void setRowValues( DataModel dm, int numRows, int col, String colprefix ) 
	{
		for (int k = 0; k < numRows; k++) 
		{
			Object value = dm.getValue(col,k);
			String s = value.toString().trim();
			String rbstr = colprefix + s+ ".txt";
			try{
				s = getRBString(rbstr);
			}
			catch(Exception e){}

			dm.setValue(col,k,s);
		}
	}
	
	public void print()
	{
		com.ralnoro.graphics.silk.util.Print.print( this );
	}

	 /**
	  * Prints only page 0, scaled evenly to fit the printable area. For an 800x600 panel on a
	  * 468x648 area, scaleX is 0.585 and scaleY is 1.08, so a scale of 0.585 keeps the aspect
	  * ratio.
	  */
	 public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
	 {
		 if (graphics == null || pageFormat == null)
		       return NO_SUCH_PAGE;
		   if (pageIndex == 0) {
			 {// good page
		         Graphics2D g2 = (Graphics2D) graphics;
		         g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		         // Compute supplemental scaling
		         Dimension d = this.getSize();
		         final double scaleX = pageFormat.getImageableWidth() / (double) d.width;
		         final double scaleY = pageFormat.getImageableHeight() / (double) d.height;
		                 final double scale = Math.min(scaleX, scaleY);

		                 AffineTransform defaultXfm = g2.getTransform();
		                 AffineTransform xfm = new AffineTransform(defaultXfm);
		                 xfm.scale(scale,scale);

		                 // Place the model into the pageFormat
		                 g2.setTransform(xfm);
		                 paint(g2);

		                 // tell the caller that this page is part of the printed document
		                 return Printable.PAGE_EXISTS;
		         }
		   } 
		   else //beyond last page
		   {
		      // tell the caller that this page is beyond the last
		      // page and thus is undefined

		      return Printable.NO_SUCH_PAGE;
		   }
	 }  
}
