package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseVO;

import java.util.List;

/**
 * A cell whose staged treatments a node removes: its treatments and channels, how they are
 * removed, and the packages of its A/B test cells.
 */
public class RemoveStagedTreatmentPackageVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String cellId;

    public String cellName;

    public String cellCode;

    public List<TreatmentConciseVO> treatments;

    public List<ChannelDefinitionVO> channels;

    public int removalMethod;

    public boolean abTestEnabled;

    public List<RemoveStagedTreatmentPackageVO> abTestRemoveStagedTreatmentPackages;
}
