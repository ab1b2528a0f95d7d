package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.PropertyCell;

import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Property cell for the maximum number of SVD dimensions.
 * 
 * The cell is enabled only when the "computeSVD" property is set.
 */
public class MaxDimensionCell extends PropertyCell
{
	protected CellTextField tf;
	
	private final String m_cellKey = "resolution";
	private String m_cellKeyValue = null;
	private int defaultValue = 2;

	private static Logger logger = Logger.getLogger( MaxDimensionCell.class );
	
	private Map propertiesMap ;
	/**
	 * The enabled state is fixed here from "computeSVD". That property must be present because it
	 * is unboxed to a boolean.
	 */
	public void init()
	{
		tf = new CellTextField();
		editorComponent = tf;
		// One text field both renders and edits, so the cell always shows the value being edited.
		rendererComponent = tf;
		
		//get the target key value
		m_cellKeyValue = getTarget();

		//get the properties in a map
		Map propertiesMap = this.getProperties();
		
		//Get the checkbox status 
		Boolean computeSVD = (Boolean)propertiesMap.get( "computeSVD" );

		//If checkbox "computeSVD" is ticked then enable or disable the property
		if(computeSVD)
		{
			//enable the property
			editorComponent.setEnabled(true);
			rendererComponent.setEnabled(true);
		}
		else
		{
			//disable the property
			editorComponent.setEnabled(false);		
			rendererComponent.setEnabled(false);
		}
	}
	
	private String getTarget()
	{
		Map propertiesMap = this.getProperties();
		String target = (String) propertiesMap.get( "resolution" );

		return target;
	}

	/**
	 * Returns the trimmed text. For an int property, text that is not an integer becomes
	 * defaultValue, e.g. "abc" gives "2" unless setValue raised the default.
	 */
	public Object getValue()
	{
		String text = tf.getText().trim();

		if( this.propertyDescriptor.type.equals( "int" ) )
		{
			try
			{
				// Check for an integer.
				Integer.parseInt( text );
			}
			catch( Exception e )
			{
				text = this.defaultValue + "";
			}
		}

		return text;
	}

	/**
	 * Display the value of the cell.
	 * Called for each cell that needs displaying
	 */
	public void setValue( Object value )
	{
		tf.setHorizontalAlignment( SwingConstants.LEFT );

		if( this.propertyDescriptor.type.equals( "int" ) )
		{
			try
			{
				
				// The value is parsed as a double and truncated, so "5.7" shows 5. Only values
				// above 2 replace defaultValue, so 1 or 2 shows the current default instead.
				double d = Double.parseDouble(value.toString());
				int i = (int)d;

				if( i > 2 )
				{
					this.defaultValue = i;
				}
			}
			catch( Exception e )
			{
				//Exception when the property returns blank 
				tf.setText( this.defaultValue + "" );
				// Blank or unparsable values show the current default.
				return;
			}

			tf.setText( Integer.toString(this.defaultValue) );

			return;
		}

	}
}
