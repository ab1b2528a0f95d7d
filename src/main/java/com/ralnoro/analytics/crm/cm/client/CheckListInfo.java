package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The check list of a campaign definition: its steps in order. A definition that holds one has its
 * check list migrated from the old items (CheckListItemDO).
 */
public class CheckListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CheckListStepVO> _checkList;

    public CheckListInfo() {
        _checkList = new ArrayList<CheckListStepVO>();
    }

    public CheckListInfo(List<CheckListStepVO> steps) {
        _checkList = steps == null ? new ArrayList<CheckListStepVO>() : steps;
    }

    /** The old check list items as the new check list, or null where there are none. */
    public static CheckListInfo initFromDO(List items) {
        return CheckListHelper.createInfo(items);
    }

    public List<CheckListStepVO> getCheckList() {
        return _checkList;
    }

    public void setCheckList(List<CheckListStepVO> checkList) {
        _checkList = checkList;
    }

    public boolean isEmpty() {
        return _checkList == null || _checkList.isEmpty();
    }

    /** The step of the page with the given id, or null. */
    public CheckListStepVO getCheckListStep(String pageId) {
        if (_checkList != null && pageId != null) {
            for (CheckListStepVO step : _checkList) {
                if (pageId.equals(step.id)) {
                    return step;
                }
            }
        }
        return null;
    }

    /** The steps as old check list items (see CheckListHelper.getCheckListItems). */
    public List<CheckListItemDO> getCheckListItems() {
        return CheckListHelper.getCheckListItems(this);
    }
}
