package com.ralnoro.analytics.crm.ma.staging;

import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The treatments to stage, grouped by the cell (contributor) and date they come from, and how
 * often each treatment (by id) occurs among them.
 */
public class MAStagingData {

    private final List<TreatmentData> _treatmentDataList = new ArrayList<TreatmentData>();
    private final Map<String, Integer> _countMap = new LinkedHashMap<String, Integer>();

    /** Adds the treatments of a cell; with count set, each of them counts once more. */
    public void addTreatmentDataList(TreatmentData treatmentData, boolean count) {
        _treatmentDataList.add(treatmentData);
        if (count && treatmentData.getTreatmentList() != null) {
            for (TreatmentDO treatment : treatmentData.getTreatmentList()) {
                Integer current = _countMap.get(treatment.getId());
                _countMap.put(treatment.getId(), Integer.valueOf(current == null ? 1 : current.intValue() + 1));
            }
        }
    }

    public List<TreatmentData> getTreatmentDataList() {
        return _treatmentDataList;
    }

    /** How often each treatment occurs, by treatment id. */
    public Map<String, Integer> getCountMap() {
        return _countMap;
    }

    /** How often the treatment with the id occurs (0 where it does not). */
    public int getCount(String treatmentId) {
        Integer count = _countMap.get(treatmentId);
        return count == null ? 0 : count.intValue();
    }
}
