/*
 * Holds an export's seed settings and turns them into a SeedsDO once the seed lists are resolved.
 * updateSeedsDO fills the fields from a client SeedsVO, and toSeedsDO looks each id up in a map
 * the caller supplies. clone copies both lists, so a copy can change apart from the original.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seeds that an export adds when it runs: the seed lists by id (with their path names), the
 * method, the destination and whether seeds are added at all.
 */
public class LiveSeedsDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    /**
     * The lists start empty and seeds start enabled, so a new object yields an empty, enabled
     * SeedsDO.
     */
    private List<String> _seedListIds = new ArrayList<String>();
    private List<String> _seedListPathNames = new ArrayList<String>();
    private String _seedsMethod;
    private String _seedsDestination;
    private boolean _seedsEnabled = true;

    public List<String> getSeedListIds() { return _seedListIds; }
    /**
     * Stores the caller's list itself, unlike updateSeedsDO, which copies.
     */
    public void setSeedListIds(List<String> ids) { _seedListIds = ids; }

    public List<String> getSeedListPathNames() { return _seedListPathNames; }
    public void setSeedListPathNames(List<String> pathNames) { _seedListPathNames = pathNames; }

    public String getSeedsMethod() { return _seedsMethod; }
    public void setSeedsMethod(String method) { _seedsMethod = method; }

    public String getSeedsDestination() { return _seedsDestination; }
    public void setSeedsDestination(String destination) { _seedsDestination = destination; }

    public boolean isSeedsEnabled() { return _seedsEnabled; }
    public void setSeedsEnabled(boolean enabled) { _seedsEnabled = enabled; }

    /** The seeds with their seed lists looked up by id (ids that the map lacks are left out). */
    public SeedsDO toSeedsDO(Map<String, SeedListDO> seedListMap) {
        SeedsDO seeds = new SeedsDO();
        List<SeedListDO> lists = new ArrayList<SeedListDO>();
        // Null ids or a null map give an empty seed list rather than an error; order follows
        // _seedListIds, so ids a, b, c with only a and c in the map give the lists for a and c.
        if (_seedListIds != null && seedListMap != null) {
            for (String id : _seedListIds) {
                SeedListDO list = seedListMap.get(id);
                if (list != null) {
                    lists.add(list);
                }
            }
        }
        // Path names are not passed on; only the resolved lists, method, destination and flag are.
        seeds.setSeedLists(lists);
        seeds.setSeedsMethod(_seedsMethod);
        seeds.setSeedsDestination(_seedsDestination);
        seeds.setSeedsEnabled(_seedsEnabled);
        return seeds;
    }

    /** Takes the seeds as the client set them. */
    public void updateSeedsDO(SeedsVO vo) {
        if (vo == null) {
            return;
        }
        _seedsEnabled = vo.enabled;
        _seedsMethod = vo.method;
        _seedsDestination = vo.destination;
        // The lists are copied, so later changes to the VO don't reach this object; a null list
        // becomes empty.
        _seedListIds = vo.seedListIds == null ? new ArrayList<String>() : new ArrayList<String>(vo.seedListIds);
        _seedListPathNames = vo.seedListPathNames == null ? new ArrayList<String>() : new ArrayList<String>(vo.seedListPathNames);
    }

    public Object clone() throws CloneNotSupportedException {
        LiveSeedsDO copy = (LiveSeedsDO) super.clone();
        // super.clone shares the lists, so each one is copied here; a null list stays null.
        copy._seedListIds = _seedListIds == null ? null : new ArrayList<String>(_seedListIds);
        copy._seedListPathNames = _seedListPathNames == null ? null : new ArrayList<String>(_seedListPathNames);
        return copy;
    }
}
