/*
 * Edits a property value as text in one CellTextField that serves as both editor and renderer,
 * with numeric checks for properties whose descriptor type is "double" or "int". setValue formats
 * incoming values for display and getValue reads the trimmed text back. On unparsable numeric
 * input both fall back to the text of oldValue, or "." when there is none, and "." also marks a
 * null or NaN number. init must run first, since setValue does nothing while tf is null.
 */
package com.ralnoro.analytics.eminer.visuals;

import javax.swing.SwingConstants;

public class TextCell extends PropertyCell
{
	protected CellTextField tf;

	public Object getValue()
	{
		String text = tf.getText().trim();
		// Parsing here only validates the text. The result is still returned as a String, so "3.0"
		// stays "3.0" rather than becoming a Double.
		if(propertyDescriptor.type.equals("double"))
		{
			try
			{
				Double.parseDouble( text );
			}
			catch(Exception e)
			{
				text = (oldValue != null) ? oldValue.toString() : ".";
			}
		}
		else if (propertyDescriptor.type.equals("int"))
		{
			try
			{
				Integer.parseInt( text );
			}
			catch (Exception e)
			{
				text = (oldValue != null) ? oldValue.toString() : ".";
			}
		}
		return text;
	}

	public void init()
	{
		tf = new CellTextField();
		editorComponent = tf;
		rendererComponent = tf;
		tf.addActionListener( this );
		tf.addFocusListener(new TextFocusListener());
	}

	public void setValue(Object value)
	{
		if (tf == null)
			return;

		if (value == null)
		{
			//a null value shows the missing marker for numeric types only
			if( propertyDescriptor != null
					&& (propertyDescriptor.type.equals("double")
							|| propertyDescriptor.type.equals("int")))
				tf.setText(".");
			return;
		}

		tf.setHorizontalAlignment(SwingConstants.LEFT);

		if (value instanceof Double && ((Double)value).isNaN())
		{
			tf.setText(".");
			return;
		}

		if(propertyDescriptor.type.equals("double"))
		{
			if (value == null)
			{
				tf.setText(".");
				return;
			}
			try
			{
				Double.parseDouble(value.toString());
			}
			catch (Exception e)
			{
				tf.setText((oldValue != null) ? oldValue.toString() : ".");
				return;
			}
		}
		else if (propertyDescriptor.type.equals("int"))
		{
			if (value == null)
			{
				tf.setText(".");
				return;
			}
			int i=0;
			try
			{
				double d = Double.parseDouble( value.toString() );
				// The value is parsed as a double and cast, which truncates toward zero: "12.9"
				// shows 12 and "-3.7" shows -3. Text like "abc" shows oldValue instead.
				i = (int)d;
			}
			catch (Exception e)
			{
				tf.setText((oldValue != null) ? oldValue.toString() : ".");
				return;
			}
			tf.setText(Integer.toString(i));
			return;
		}

		tf.setText((value != null) ? value.toString() : "");
		return;
	}
}
