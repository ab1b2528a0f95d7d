/*
 * Describes the seeds for an export: whether seeds are on, the method and destination used, and
 * the seed lists that supply them. toDataVO copies this into a SeedsVO, turning each seed list
 * into an id and a name. getSeedCounts turns the same state into a single line for the log and
 * accepts a null SeedsDO.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeedsDO extends BaseDO {
    private static final long serialVersionUID = 1L;
    /**
     * Held as a raw List, so setSeedLists accepts elements of any type. getSeedLists returns the
     * list as stored, while toDataVO skips any element that is not a SeedListDO.
     */
    private List _seedLists;
    private String _seedsMethod;
    private String _seedsDestination;
    /**
     * Seeds start enabled; only an explicit setSeedsEnabled(false) turns them off.
     */
    private boolean _seedsEnabled = true;

    public List<SeedListDO> getSeedLists() {
        return _seedLists;
    }

    public void setSeedLists(List seedLists) {
        _seedLists = seedLists;
    }

    public String getSeedsMethod() {
        return _seedsMethod;
    }

    public void setSeedsMethod(String seedsMethod) {
        _seedsMethod = seedsMethod;
    }

    public String getSeedsDestination() {
        return _seedsDestination;
    }

    public void setSeedsDestination(String seedsDestination) {
        _seedsDestination = seedsDestination;
    }
    
    public boolean isSeedsEnabled() {
		return _seedsEnabled;
	}
    public void setSeedsEnabled(boolean _seedsEnabled) {
		this._seedsEnabled = _seedsEnabled;
	}
    
    /**
     * The Boolean is unboxed when it is assigned, so passing null throws a NullPointerException.
     */
    public void setSeedsEnabled(Boolean _seedsEnabled) {
		this._seedsEnabled = _seedsEnabled;
	}

    /** The seeds as the client shows them: the seed lists by id and by name. */
    public SeedsVO toDataVO(String rootFolderPath, Map<String, VarInfoDO> varMap) {
        SeedsVO vo = new SeedsVO();
        vo.enabled = _seedsEnabled;
        vo.method = _seedsMethod;
        vo.destination = _seedsDestination;
        // The two lists are filled together, so position i in the ids matches position i in the
        // names.
        vo.seedListIds = new ArrayList<String>();
        vo.seedListPathNames = new ArrayList<String>();
        // A null seed list leaves both lists empty rather than null.
        if (_seedLists != null) {
            for (Object o : _seedLists) {
                // Elements that are not SeedListDO are left out of both lists, so the output can
                // be shorter than the stored list.
                if (o instanceof SeedListDO) {
                    vo.seedListIds.add(((SeedListDO) o).getId());
                    vo.seedListPathNames.add(((SeedListDO) o).getName());
                }
            }
        }
        return vo;
    }

    /** For the log: whether seeds are on, their method and destination, and how many seed lists there are. */
    public static String getSeedCounts(SeedsDO seeds) {
        // A null argument gives this fixed text instead of failing.
        if (seeds == null) {
            return "no seeds";
        }
        // Unset method or destination values print as "null", and a null seed list counts as 0.
        // For example, an instance with nothing set prints "enabled=true, method=null,
        // destination=null, seed lists=0".
        return "enabled=" + seeds.isSeedsEnabled() + ", method=" + seeds.getSeedsMethod() + ", destination="
                + seeds.getSeedsDestination() + ", seed lists=" + (seeds.getSeedLists() == null ? 0 : seeds.getSeedLists().size());
    }
}
