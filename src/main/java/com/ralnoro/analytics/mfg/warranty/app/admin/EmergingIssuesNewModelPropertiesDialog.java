package com.ralnoro.analytics.mfg.warranty.app.admin;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * This dialog allows the user to specify new properties for New Model Predictions analysis.  The same
 * dialog is used to edit existing records and to create new records.
 * 
 *
 */
public class EmergingIssuesNewModelPropertiesDialog extends EmergingIssuesAnalysisPropertiesDialog 
{
    public EmergingIssuesNewModelPropertiesDialog(Shell parentShell, EIAnalysis analysis, List analyses,
                                                    InputFieldHolder holder) {
        super(parentShell, analysis, analyses, holder);
    }

    public EmergingIssuesNewModelPropertiesDialog(Shell parentShell, EIAnalysis analysis, List analyses) {
        super(parentShell, analysis, analyses);
    }
    
    /**
     * The replace-data link is offered only when creating an analysis, never when editing one.
     */
    protected void addReplaceDataSelectionLink(Composite parent) {		
		if ( isNew() ) {
			super.addReplaceDataSelectionLink(parent);
		}
	} 
    
	/**
	 * Empty on purpose so the base class adds no locale panel.
	 */
	protected void addLocalePanel() {
		// No locale panel for this dialog.
	}

}
