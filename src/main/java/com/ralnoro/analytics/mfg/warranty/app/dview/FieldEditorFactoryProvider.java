package com.ralnoro.analytics.mfg.warranty.app.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionAttribute;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableActionParameter;

/**
 * Provides access to field editor factories that leverage field types
 * to create field editors.
 */
public class FieldEditorFactoryProvider
{
	/**
	 * Only static access is provided, so no instances are created.
	 */
	private FieldEditorFactoryProvider()
	{
	}

	/**
	 * Returns the field editor factory for the specified input field.
	 * @param field the field to get the factory for
	 * @return the factory matching the field's type
	 */
	public static IFieldEditorFactory getFactory(InputField field)
	{
		// The first matching type wins. A field implementing several of these interfaces gets the
		// factory tested earliest.
		IFieldEditorFactory factory = null;

		if (field instanceof AnalysisOption)
		{
		    factory = AnalysisOptionFieldEditorFactory.getInstance();
		}
		    else
		if (field instanceof DataSelectionAttribute)
		{
			factory = DataSelectionAttributeFieldEditorFactory.getInstance();
		}
			else
		if (field instanceof ProductBuildOption)
		{
			factory = ProductBuildOptionFieldEditorFactory.getInstance();
		}
			else
		if (field instanceof TableActionParameter)
		{
		    factory = TableActionFieldEditorFactory.getInstance();
		}
		    else
        {
			// Any other type, including a null field, throws here rather than returning a null
			// factory.
			throw new IllegalStateException("Invalid input field: " + field);
		}
		
		return factory;
	}
}
