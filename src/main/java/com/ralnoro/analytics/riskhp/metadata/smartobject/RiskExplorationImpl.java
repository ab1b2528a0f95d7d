package com.ralnoro.analytics.riskhp.metadata.smartobject;

import com.ralnoro.analytics.riskhp.content.client.RiskExplorationDTO;
import com.ralnoro.services.information.metadata.MetadataInterface;

/**
 * The risk mid tier's metadata object of a stored exploration, the form in which an exploration
 * stands in a user's recent and favorite folders.
 */
public class RiskExplorationImpl implements MetadataInterface {

    private final RiskExplorationDTO exploration;

    public RiskExplorationImpl(RiskExplorationDTO exploration) {
        this.exploration = exploration;
    }

    public String getName() {
        return exploration.getName();
    }

    /** The exploration is kept in the store as it is changed, so there is nothing to write back. */
    public void update() {
    }

    /** Every user who can reach the exploration's store may use it. */
    public boolean isAuthorized(String permission) {
        return true;
    }

    /** The exploration's key in the store. */
    public String getReposKey() {
        return exploration.getId();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RiskExplorationImpl && ((RiskExplorationImpl) other).getReposKey().equals(getReposKey());
    }

    @Override
    public int hashCode() {
        return getReposKey().hashCode();
    }
}
