/*
 * A dataset browse prompt for functions. Its possible items are the function and model datasets
 * reported by the session. For a chosen name it builds SAS code that compiles an empty subroutine
 * with that dataset as outlib. Both constructors defer to FMDatasetBrowsePrompt, with or without a
 * list of available functions.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.List;

public class FunctionDatasetBrowsePrompt extends FMDatasetBrowsePrompt
{
    /** Constructor without a list of available functions */
    public FunctionDatasetBrowsePrompt(View view, RiskItem item)
    {
        super(view,item,null);
    }
    
    /** Constructor with the given list of available functions */
    public FunctionDatasetBrowsePrompt(View view, RiskItem item, List availFunctions)
    {
        super(view,item,availFunctions);
    }

    boolean _firstSet = true;

    /**
     * Complete list of function and model datasets
     * @see com.ralnoro.analytics.risk.c_swing.components.FMDatasetBrowsePrompt#getPossibleItems()
     */
    protected List getPossibleItems()
    {
        List av = new CaseInsensitiveList();

        try{
            _view.getSession().getFunctionAndModelDatasets(av, null);
        }
        catch(RiskException e){
            e.printStackTrace();
            // A session failure is printed and rethrown unchecked, so no partial list is returned.
            throw new RuntimeException(e);
        }
        return av;
    }
    

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.risk.c_swing.components.FMDatasetBrowsePrompt#getSASCode(java.lang.String)
     */
    protected String getSASCode(String selectedName) {
        // The selected name fills {0}, so "work.funcs" gives outlib=work.funcs with package
        // "package" and an empty subroutine named _empty_.
        String sasPattern = "proc compile outlib={0} package=package; \n subroutine _empty_(); endsub; run;";
        MessageFormat format = new MessageFormat(sasPattern);
        String sas = format.format(new Object[] {selectedName});
        return sas;
    }

}
