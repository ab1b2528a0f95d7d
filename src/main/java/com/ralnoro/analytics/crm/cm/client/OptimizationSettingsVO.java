package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * Optimization settings of a campaign or a campaign group, as the client shows and edits them.
 */
public class OptimizationSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    // Settings of the campaign or the group itself
    public BaseVO rootNode;

    public List<ChannelDefinitionVO> channels;

    public String optimizationMethod;

    // Whether the optimization method may be changed
    public boolean allowOptimizationMethodChange;

    public List<String> scoreNames;

    // Scores of the data patterns that can be chosen
    public List<ScoreVO> availableScores;

    public String subjectId;
}
