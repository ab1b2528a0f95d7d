/*
 * A browse prompt for picking a collection, where subclasses supply the SAS code that creates a
 * new one. On OK, a name not already in the list is validated as a library name against the
 * session's libraries, and the generated code is submitted. Only after that is the choice stored
 * and the base OK run.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.List;

public abstract class FMDatasetBrowsePrompt extends BasicBrowsePrompt
{

    public FMDatasetBrowsePrompt(View view, RiskItem riskItem, List initialItemList)
    {
        super(view, riskItem, ResourceManager.getResource(FMDatasetBrowsePrompt.class, "label.collection"), initialItemList);
    }

    protected abstract String getSASCode(String collectionName);

    public void doOK()
    {
        try
        {
            String selectedName = getCollectionSelected();
            // An existing name is used as it is. A new name is validated and created, and it is
            // the validated form that gets stored.
            if (!_collectionNames.contains(selectedName))
            {
                selectedName = ToolsSetupLibrariesCommand.validateLibraryName(_view.getSession(), selectedName, _view.getSession().getLibraryNames());
                _view.getSession().submitSASCodeForSession(getSASCode(selectedName));
            }
            
            _selectedName = selectedName;
        }
        catch (RiskException re)
        {
            // A failed validation or submission is rethrown unchecked, so both the stored
            // selection and the base OK are skipped.
            throw new RuntimeException(re);
        }
        
        super.doOK();
    }
    
}
