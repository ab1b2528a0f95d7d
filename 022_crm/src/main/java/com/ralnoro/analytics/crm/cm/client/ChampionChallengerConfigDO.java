package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * How the challenger groups of a champion/challenger test are sized: by count or by percentage
 * (the sizing type says which).
 */
public class ChampionChallengerConfigDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private int _challengerSizingType;

    private long _challengerCount = -1L;

    private double _challengerPercentage = -1.0;

    public ChampionChallengerConfigDO() {
    }

    public int getChallengerSizingType() {
        return _challengerSizingType;
    }

    public void setChallengerSizingType(int challengerSizingType) {
        _challengerSizingType = challengerSizingType;
    }

    public long getChallengerCount() {
        return _challengerCount;
    }

    public void setChallengerCount(long challengerCount) {
        _challengerCount = challengerCount;
    }

    public double getChallengerPercentage() {
        return _challengerPercentage;
    }

    public void setChallengerPercentage(double challengerPercentage) {
        _challengerPercentage = challengerPercentage;
    }
}
