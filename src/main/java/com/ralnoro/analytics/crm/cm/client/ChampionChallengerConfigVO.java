package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The champion/challenger settings as the client shows them: how challengers are sized (by count
 * or by percentage), the count and percentage, and what is done when a challenger is too small.
 */
public class ChampionChallengerConfigVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int challengerSizingType;
    public long challengerCount = -1L;
    public double challengerPercentage = -1.0;
    public int challengerTooSmallBehavior;
}
