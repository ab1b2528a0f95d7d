/*
 * Collects every DataItem reachable from the data source's business item folder tree into the data
 * source item list held by the shared PackageQueryAnalyzerData. _run fetches the data source from
 * the data definition, records a severe DataSourceNotFound error and stops when there is none, and
 * otherwise hands the root folder to addDataItemsFromFolder, which recurses into nested folders
 * and passes each item to addDataItem.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bireport.models.data.live.BusinessItemFolder;
import com.ralnoro.bireport.models.data.live.BusinessItemFolderContentInterface;
import com.ralnoro.bireport.models.data.live.DataItem;
import com.ralnoro.bireport.models.data.live.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The DataSourceDataItemFinder will search the data source for data items.
 */
public class DataSourceDataItemFinder extends AnalyzerThreadClass {

    private PackageQueryAnalyzerData packageQueryAnalyzerData;

    public DataSourceDataItemFinder(
            PackageQueryAnalyzerData packageQueryAnalyzerData) {

        this.packageQueryAnalyzerData = packageQueryAnalyzerData;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.bidata.packager.result.AnalyzerThreadClass#_run()
     */
    @Override
    public void _run()
            throws Exception {

        DataSource ds = this.packageQueryAnalyzerData.getDataDefinition().getDataSourceObject();
        // A missing data source is recorded in the inherited errors list rather than thrown, and
        // in that case nothing is added to the shared item list.
        if (ds == null) {
            this.errors.add(new DataError(
                    ErrorLevel.Severe,
                    ErrorType.DataSourceNotFound,
                    new Exception("No valid data source.")));
            return;
        }

        BusinessItemFolder businessItemFolder = ds.getBusinessItemFolder();
        this.addDataItemsFromFolder(businessItemFolder);
    }

    private void addDataItemsFromFolder(BusinessItemFolder businessItemFolder) {

        // A null folder or a null content list adds nothing; contents that are neither DataItem
        // nor BusinessItemFolder are skipped, and items are added in folder order, depth first.
        if (businessItemFolder != null) {
            List<BusinessItemFolderContentInterface> businessItemList = businessItemFolder.getBusinessItemFolderContentList();
            if (businessItemList != null) {
                for (BusinessItemFolderContentInterface businessItemFolderContent : businessItemList) {
                    if (businessItemFolderContent instanceof DataItem) {
                        this.addDataItem((DataItem)businessItemFolderContent);
                    }
                    else if (businessItemFolderContent instanceof BusinessItemFolder) {
                        this.addDataItemsFromFolder((BusinessItemFolder)businessItemFolderContent);
                    }
                }
            }
        }
    }

    private void addDataItem(DataItem item) {

        // The list is created on first use, so it stays null when the tree holds no data items;
        // items are appended without any duplicate check.
        if (this.packageQueryAnalyzerData.getDataSourceDataItemList() == null) {
            this.packageQueryAnalyzerData.setDataSourceDataItemList(new ArrayList<DataItem>());
        }

        this.packageQueryAnalyzerData.getDataSourceDataItemList().add(item);
    }
}
