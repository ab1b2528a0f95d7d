package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * The PropertySheetDialog class is a dialog instance that
 * contains a PropertySheet instance to render a PropertiesBean
 * instance.  An optional PropertyValidator instance can be
 * added to check properties before closing dialog. 
 */

public class PropertySheetDialog extends EMDialog
{
	
	private PropertyDescriptor[] m_descriptors;
	private Map m_properties;
	private PropertySheet propertySheet;
	private Map m_propertyNames = new HashMap();
	private PropertyValidator m_validator;

	public PropertySheetDialog(JDialog parent, PropertiesBean propertyProvider, String title)
	{
		super(parent);
		setup(propertyProvider, title);
	}

	public PropertySheetDialog(JDialog parent, PropertiesBean propertyProvider, String title, PropertyValidator pv)
	{
		this(parent, propertyProvider, title);
		m_validator = pv;
	}

	public PropertySheetDialog(JFrame parent, PropertiesBean propertyProvider, String title)
	{
		super(parent);
		setup(propertyProvider, title);
	}

	public PropertySheetDialog(JFrame parent, PropertiesBean propertyProvider, String title, PropertyValidator pv)
	{
		this(parent, propertyProvider, title);
		m_validator = pv;
	}

	/**
	 * This method checks all the required properties to make sure the
	 * values are set.  
	 *  
	 */
	private boolean checkForRequiredValues()
	{
		boolean ok = true;
		// The loop stops at the first missing value, so at most one message is shown per attempt.
		for (int i=0; i<m_descriptors.length && ok; i++)
		{
			PropertyDescriptor pd = m_descriptors[i];
			
			// A required property that is absent from the map is not checked. A null value, or a
			// String that is only whitespace such as "  ", fails the check. Any other non-null
			// value passes.
			if(pd.isRequired() && m_properties != null && m_properties.containsKey(pd.getName()))
			{
				Object o = m_properties.get(pd.getName());
				
				// no value
				if(o == null)
					ok = false;
				else 
				if(o instanceof String)
				{
					// empty string
					if(o.toString().trim().length() == 0)
						ok = false;
				}

				if(!ok)
					JOptionPane.showMessageDialog(this, MessageFormat.format(RB.getString("messages.requiredProperty.fmt.txt"),pd.getName()), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
			}
			
		}
		
		return ok;
	}

	/**
	 * Performs data exchange within a Dialog display/hide 
	 * workflow
	 * 
	 * @param saveToModel (did user press OK when dialog displayed?)
	 * 
	 * @return true - can close dialog.  false - prevent closing dialog
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		// Cancel (false) always closes the dialog, without running the validator or the
		// required-value check.
		if (saveToModel)
		{
			// Commits any value still held in the cell editor, so that the checks below see it.
			propertySheet.editingStopped(null);
			boolean b = true;
			
			// Property Validator installed?
			if (m_validator != null)
			{
				// The validator runs before the required-value check. A false result from either
				// one keeps the dialog open.
				b = m_validator.validate(m_properties);
				if (!b)
					return false;
			}
			
			// Required properties?
			b = checkForRequiredValues();
			if (!b)
				return false;
		}

		// true - can close dialog
		return true;
	}

	/** List of dialog buttons that we want on this dialog */
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);
		return list;
	}

	private void setup(PropertiesBean propertyProvider, String title)
	{
		m_descriptors = propertyProvider.getPropertyDescriptors();
		mainPanel.setLayout(new BorderLayout());
		setTitle(title);

		try
		{
			// If this throws, the error is reported and m_properties stays null, but the dialog is
			// still built.
			m_properties = propertyProvider.getProperties();
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(t, this);
		}
		
		PropertySheetModel propertySheetModel = new PropertySheetModel();
		
		propertySheet = new PropertySheet(propertySheetModel);
		VisualUtilities.setup(propertySheet);
		
		propertySheetModel.setPropertyProvider(propertyProvider);

		mainPanel.add(new JScrollPane(propertySheet));
	}

	public void setValidator(PropertyValidator validator)
	{
		m_validator = validator;
	}

    public void setToolTipsEnabled(boolean b)
    {
        propertySheet.setToolTipsEnabled(b);
    }
	
}
