package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.custdata.client.SubjectVO;

import java.util.List;

/**
 * A reply definition as the client edits it: its channel and the channels the client may choose
 * from, its subject, its responses, whether it tracks presented treatments, the prompt loader its
 * prompt values come from, and whether it has been saved.
 */
public class ReplyDefinitionVO extends SharableDefinitionVO
{
    private static final long serialVersionUID = 1L;
    public String channel;
    public List<String> allChannels;
    public SubjectVO subject;
    public List<ResponseListItemVO> responseList;
    public boolean trackingPresentedTreatments;
    public String promptLoaderId;
    public boolean saved;
}
