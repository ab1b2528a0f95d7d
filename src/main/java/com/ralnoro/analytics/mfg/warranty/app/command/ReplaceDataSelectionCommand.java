/*
 * Lets the user swap the data selection behind a data node for another one the user owns, as the
 * edit hook of BaseEditDataNodeDataFilterCommand. editDataNodeDataFilter works out the allowed
 * filter types and data source, fetches the candidates and drops the selection the node is based
 * on. It then shows them in a SelectFilterDialog inside AppUtil.runSyncSWT and, on OK, asks the
 * project to replace the node's filter. isDataNodeDataFilterEdited reports whether that
 * replacement happened.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterTypeViewerFilter;
import com.ralnoro.analytics.mfg.warranty.app.filter.SelectFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.DataNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReplaceDataSelectionCommand extends BaseEditDataNodeDataFilterCommand {

  private DataNodeDetailsPanel _dataNodePanel;
  /**
   * A field so the Runnable can create it and the code after runSyncSWT can read its result.
   */
  private SelectFilterDialog _dialog;
  /**
   * Set only after replaceDataFilter returns, so a cancelled dialog or a thrown exception leaves
   * it false.
   */
  private boolean _nodeFilterEdited = false;

  public ReplaceDataSelectionCommand(DataNodeDetailsPanel dataNodePanel) {
    _dataNodePanel = dataNodePanel;
  }

  protected void editDataNodeDataFilter() throws Exception {

    final DataNode dataNode = (DataNode)_dataNodePanel.getProjectNode();
    if (dataNode == null)
      throw new IllegalStateException("Data node not found.");

    DataFilter dataNodeFilter = _dataNodePanel.getDataNodeDataFilter();
    if (dataNodeFilter == null)
      throw new IllegalStateException("Invalid data node data selection: " + dataNodeFilter);

    // With analyses under the node, the choice is narrowed to the node's data source and its own
    // filter type; with none, simple and complex filters are allowed and null is passed as data
    // source.
    int nChildAnalyses = getDataNodeChildAnalysisNodes().size();
    List types = new ArrayList();
    DataSource dataSource = null;
    if (nChildAnalyses > 0) {
      dataSource = _dataNodePanel.getDataFilterDataSource();
      types.add(dataNode.getDataFilterType());
    }
    else {
      types.add(DataFilterType.SIMPLE);
      types.add(DataFilterType.COMPLEX);
    }

    FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
    List allFilters = proxy.getDataFilters(new DataFilterRetrievalFilter(dataSource, RetrievalFilterType.I_OWN, types));
    // With child analyses the candidates must also carry exactly the node filter's data types.
    if (nChildAnalyses > 0)
      allFilters = getDataFilterDescriptorsWithSameDataTypeAsDataFilter(allFilters, dataNodeFilter);

    final List filters = new ArrayList(allFilters.size());
    // When the node is based on a saved data selection, that one is left out so it cannot be
    // picked again; with no base id every candidate is kept.
    ID basedOnFilterId = dataNodeFilter.getBasedOnDataSelectionId();
    if (basedOnFilterId != null) {
      Iterator iter = allFilters.iterator();
      while (iter.hasNext()) {
        DataFilterDescriptor filterDesc = (DataFilterDescriptor)iter.next();
        if (!filterDesc.getId().equals(basedOnFilterId)) // leave out the data selection the node is based on
          filters.add(filterDesc);
      }
    }
    else
      filters.addAll(allFilters);

    // One viewer filter per allowed type, matching the one or two types used in the query.
    final List viewFilters = new ArrayList(types.size());
    Iterator iter = types.iterator();
    while (iter.hasNext()) {
      DataFilterType type = (DataFilterType)iter.next();
      viewFilters.add(new DataFilterTypeViewerFilter(type));
    }
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _dialog = new SelectFilterDialog(AppUtil.getActiveShell(), filters);
        _dialog.setViewFilters(viewFilters);
        _dialog.open();
      }
    });

    if (_dialog.returnIsOK()) {
      ID filterId = _dialog.getSelectedFilterId();
      getProjectView().getProject().replaceDataFilter(dataNode.getNodeId(), filterId);
      _nodeFilterEdited = true;
    }
  }

  protected boolean isDataNodeDataFilterEdited() {
    return _nodeFilterEdited;
  }

  /**
   * Keeps descriptors whose data type set has the filter's size and is contained in the filter's
   * set, which for sets means equal. Example: filter types {A, B} keep {A, B}, drop {A} by size
   * and {A, C} by containsAll.
   */
  private List getDataFilterDescriptorsWithSameDataTypeAsDataFilter(List filters, DataFilter filter) {
    List result = new ArrayList();
    Set dataFilterDataTypes = filter.getDataTypes();
    int nDataTypes = dataFilterDataTypes.size();
    Iterator iter = filters.iterator();
    while (iter.hasNext()) {
      DataFilterDescriptor desc = (DataFilterDescriptor)iter.next();
      Set dataTypes = desc.getDataTypes();
      if ((dataTypes.size() == nDataTypes) && dataFilterDataTypes.containsAll(dataTypes))
        result.add(desc);
    }
    return result;
  }

}
