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

    /** The settings the client sends. */
    public ChampionChallengerConfigDO(ChampionChallengerConfigVO vo) {
        _challengerSizingType = vo.challengerSizingType;
        _challengerCount = vo.challengerCount;
        _challengerPercentage = vo.challengerPercentage;
    }

    /**
     * The settings for the client, with what is done when a challenger is too small (from the
     * campaign's brief, where there is one).
     */
    public ChampionChallengerConfigVO toChampionChallengerVO(CampaignBriefDO brief) {
        ChampionChallengerConfigVO vo = new ChampionChallengerConfigVO();
        vo.challengerSizingType = _challengerSizingType;
        vo.challengerCount = _challengerCount;
        vo.challengerPercentage = _challengerPercentage;
        if (brief != null) {
            vo.challengerTooSmallBehavior = brief.getChallengerTooSmallBehavior();
        }
        return vo;
    }

    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
