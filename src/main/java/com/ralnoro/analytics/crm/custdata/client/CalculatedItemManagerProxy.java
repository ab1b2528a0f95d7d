/*
 * Declares the client-facing service for calculated items and their categories. Unlike the manager
 * interface, no method takes a SID, and each throws only CIException. Items travel as
 * CalculatedItemVO objects identified by string IDs, and categories as FolderVO and FolderTreeVO
 * objects.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for calculated items and their categories (implemented on the server by
 * CalculatedItemManagerProxyImpl).
 */
public interface CalculatedItemManagerProxy
{

    /**
     * Returns a wildcard list, so callers must check the element types themselves.
     */
    public List<?> getCalculatedItemsHierarchy() throws CIException;

    public CalculatedItemVO createCalculatedItem() throws CIException;

    public void deleteCalculatedItem(String calcItemId) throws CIException;

    public CalculatedItemVO getCalculatedItem(String calcItemId, Boolean readOnly) throws CIException;

    public List<BaseVO> getReferencingObjects(CalculatedItemVO calcItemVO) throws CIException;

    public void releaseCalculatedItem(String calcItemId) throws CIException;

    public CalculatedItemVO saveCalculatedItem(CalculatedItemVO calcItemVO) throws CIException;

    /**
     * Takes the new name apart from the VO and, like saveCalculatedItem, returns a
     * CalculatedItemVO.
     */
    public CalculatedItemVO saveAsCalculatedItem(CalculatedItemVO calcItemVO, String newName) throws CIException;

    /**
     * Returns a ProblemReportVO for the item's expression rather than a boolean.
     */
    public ProblemReportVO validateExpression(CalculatedItemVO calcItemVO) throws CIException;

    public List<FolderTreeVO> getCategories() throws CIException;

    public void createCategory(FolderVO newCategoryVO) throws CIException;

    public void deleteCategory(FolderVO category) throws CIException;

}
