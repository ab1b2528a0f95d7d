package com.ralnoro.ci.services.common.bctx;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The code and name settings of one kind of object (campaign codes, campaign group codes, cell
 * codes ...) in a business context, as the client shows and edits them.
 */
public class CodeSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /** The kind of code ("campaignCode", "campaignGroupCode" ...). */
    public String id;
    /** The kind's name to show. */
    public String name;
    public String codeFormat;
    public String nameFormat;
    /** Whether users may edit codes of this kind. */
    public boolean codeEditable;
    /** Whether codes of this kind are generated. */
    public boolean codeGenerated;
    public boolean codeGenerationSupported;
    public boolean codeSettingsEditable;
    public boolean nameFormatSupported;
}
