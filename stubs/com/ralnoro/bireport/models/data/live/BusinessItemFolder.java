package com.ralnoro.bireport.models.data.live;

import java.util.List;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model (the report elements that the report object model
 * beans are made from and written back to): BusinessItemFolder.
 * Only the members that the suite calls; the conversions between the model and its ROM beans
 * and the XML writer are the platform's and refuse here.
 */
public class BusinessItemFolder extends ReportElement implements BusinessItemFolderContentInterface {

    private List<BusinessItemFolderContentInterface> businessItemFolderContentList;

    public List<BusinessItemFolderContentInterface> getBusinessItemFolderContentList() {
        return businessItemFolderContentList;
    }

    public void setBusinessItemFolderContentList(List<BusinessItemFolderContentInterface> businessItemFolderContentList) {
        this.businessItemFolderContentList = businessItemFolderContentList;
    }
}
