package com.ralnoro.analytics.mfg.warranty.dcwebapp.view;

import com.ralnoro.analytics.mfg.warranty.apwebapp.servlet.HTMLHelper;

import java.util.List;
import java.util.Map;

/**
 * View of ObjectOwnershipAcrossUsersController: the counts of projects, data selections and analytic reports
 * (the model's three lists) overall and by user.
 */
public class ObjectOwnershipAcrossUsersView extends BaseWarrantyView
{
    protected void getPageContent(StringBuffer sb, Map<String, Object> model) throws Exception
    {
        List objs = (List) model.get("modattrObjects");
        new HTMLHelper().writeObjectOwnershipPage(sb, (List) objs.get(0), (List) objs.get(1), (List) objs.get(2));
    }
}
