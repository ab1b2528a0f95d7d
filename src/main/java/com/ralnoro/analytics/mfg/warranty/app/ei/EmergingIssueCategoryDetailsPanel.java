/*
 * Abstract base panel for the detail views of an Emerging Issue category. It holds the current
 * category holder and calls onCategoryHolderChanged only when a different holder is set.
 * Subclasses supply the selection provider and may override the package-level activate and
 * deactivate hooks, which do nothing here.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.commons.ITaskProvider;
import com.ralnoro.util.Util;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;

public abstract class EmergingIssueCategoryDetailsPanel extends Composite implements ITaskProvider 
{
	private EmergingIssueCategoryHolder _categoryHolder;
	
	protected EmergingIssueCategoryDetailsPanel(Composite parent, int style) {
		super(parent, style);
	}
	
	public void setCategoryHolder(EmergingIssueCategoryHolder categoryHolder) {
		// Setting the same holder again triggers no callback.
		if (Util.unequal(_categoryHolder, categoryHolder)) {
			_categoryHolder = categoryHolder;
			onCategoryHolderChanged();
		}
	}
	
	public EmergingIssueCategoryHolder getCategoryHolder() {
		return _categoryHolder;
	}
	
	protected abstract void onCategoryHolderChanged();
	
	protected abstract ISelectionProvider getSelectionProvider();
	
	void onActivate() {}
	
	void onDeactivate() {}
}
