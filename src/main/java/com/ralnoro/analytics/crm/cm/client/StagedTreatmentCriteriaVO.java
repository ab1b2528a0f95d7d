package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.custdata.client.SubjectVO;

import java.io.Serializable;
import java.util.List;

/**
 * Which staged treatments to count or delete: those of a subject, sent on the given channels,
 * of the given treatments.
 */
public class StagedTreatmentCriteriaVO implements Serializable
{
    private static final long serialVersionUID = 1L;

    public SubjectVO subject;
    public List<ChannelDefinitionVO> channels;
    public List<TreatmentConciseVO> treatments;
}
