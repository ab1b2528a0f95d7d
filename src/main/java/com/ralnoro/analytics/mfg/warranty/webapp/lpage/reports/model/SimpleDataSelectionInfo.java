/*
 * Builds a display summary of a simple data filter. The name, warehouse refresh date and size come
 * from the filter itself. The filter's components are then fetched through the workspace proxy and
 * handled by type: product and claim components become ProductSelectionInfo and EventSelectionInfo
 * objects held here, and subsetting components go to the inherited createSubsettingDataSelection.
 * All of this runs in the constructor, so a remote or warranty error thrown there means no object
 * is created.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.reports.model;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Class used to create a simple data selection information.
 */
public class SimpleDataSelectionInfo extends CommonDataSelectionInfo {

	private String dataSelectionName;
	private BaseDataSelectionInfo productSelectionInfo;
	private BaseDataSelectionInfo claimSelectionInfo;
	
	public SimpleDataSelectionInfo(
			SimpleDataFilter simpleDataFilter,
			FilterWorkspaceProxy filterWorkspaceProxy,
			HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException{
		
		setDataSelectionName(simpleDataFilter.getName());
		setDataSelectionInfo(simpleDataFilter, filterWorkspaceProxy, httpServletRequest);
	}

	private void setDataSelectionInfo(SimpleDataFilter simpleDataFilter, FilterWorkspaceProxy filterWorkspaceProxy, HttpServletRequest httpServletRequest) throws RemoteException, WarrantyException{

		// These setters are inherited, so the refresh date and size are stored in the base class,
		// not in this class's fields.
		setWarehouseRefreshDate(simpleDataFilter.getWarehouseRefreshDate());
		setDataSize(simpleDataFilter.getSize());

		List simpleDataFilterComponents = filterWorkspaceProxy.getDataFilterComponents(simpleDataFilter);
		
		Iterator iter = simpleDataFilterComponents.iterator();
		// Components are visited in list order. If two components share the product or claim type,
		// the later one replaces the earlier. Components whose type is not product, claim or
		// subsetting are skipped.
		while(iter.hasNext()){
			DataFilter dataFilter = (DataFilter) iter.next();
			DataFilterType type = dataFilter.getType();
			if(DataFilterType.PRODUCT.equals(type)){
				productSelectionInfo = new ProductSelectionInfo((DataSelection)dataFilter, httpServletRequest);
			} else if(DataFilterType.CLAIM.equals(type)){
				claimSelectionInfo = new EventSelectionInfo((DataSelection)dataFilter, httpServletRequest);
			} else if(DataFilterType.SUBSETTING.equals(type)){
				createSubsettingDataSelection((SubsettingDataFilter)dataFilter, httpServletRequest);
			}
		}
	}
	
	
	public String getDataSelectionName(){
		return dataSelectionName;
	}

	/**
	 * Null when the filter has no product component; getClaimSelection likewise returns null when
	 * there is no claim component.
	 */
	public BaseDataSelectionInfo getProductSelection(){
		return productSelectionInfo;
	}
		
	public BaseDataSelectionInfo getClaimSelection(){
		return claimSelectionInfo;
	}
	
	public DataFilterType getDataSelectionType(){
		return DataFilterType.SIMPLE;
	}

	/**
	 * Returns true if the inherited check accepts the type, or if the type is SIMPLE.
	 */
	@Override
	public boolean isOfType(DataFilterType type) {
		boolean result = super.isOfType(type);
		if (!result) {
			result = getDataSelectionType().equals(type);
		}
		return result;
	}

	private void setDataSelectionName(String name){
		dataSelectionName = name;
	}
	
}
