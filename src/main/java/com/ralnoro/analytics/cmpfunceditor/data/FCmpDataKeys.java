package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * FCmpDataKeys contains key names for the FCmp bundle.
 */
public class FCmpDataKeys extends CommonKeys
{
    /**
     * These values are lookup keys into the resource bundle. Renaming one without the bundle entry
     * breaks the label lookup.
     */
    public static final String LABEL_FUNCTION = "FCmp.ETSEntitySummary.function.label.txt"; //$NON-NLS-1$
    public static final String LABEL_SUBROUTINE = "FCmp.ETSEntitySummary.subroutine.label.txt"; //$NON-NLS-1$
    public static final String LABEL_FUNCTION_PACKAGE = "FCmp.ETSEntitySummary.functionPackage.label.txt"; //$NON-NLS-1$
    public static final String LABEL_DATASET = "FCmp.ETSEntitySummary.dataset.label.txt"; //$NON-NLS-1$
    public static final String LABEL_LIBRARY = "FCmp.ETSEntitySummary.library.label.txt"; //$NON-NLS-1$
    public static final String ENCRYPTED_ENTITY_MESSAGE = "FCmp.ETSEntitySummary.error.encryptedItem.label.txt"; //$NON-NLS-1$
    
    // group
    public static final String LABEL_GROUP_FUNCTION = "FCmp.ETSEntitySummary.functionGroup.label.txt"; //$NON-NLS-1$

    /** Function/subroutine kind: <b>INPUT</b>. */
    public static final String LABEL_KIND_INPUT = "FCmp.FunctionIdentityPanel.kind.input.label.txt"; //$NON-NLS-1$
    /** Function/subroutine kind: <b>TRANSFORM</b>. */
    public static final String LABEL_KIND_TRANS = "FCmp.FunctionIdentityPanel.kind.trans.label.txt"; //$NON-NLS-1$
    /** Function/subroutine kind: <b>PROJECT</b>. */
    public static final String LABEL_KIND_PROJECT = "FCmp.FunctionIdentityPanel.kind.project.label.txt"; //$NON-NLS-1$
    /** Function/subroutine kind: <b>PRICING</b>. */
    public static final String LABEL_KIND_PRICING = "FCmp.FunctionIdentityPanel.kind.pricing.label.txt"; //$NON-NLS-1$
    /** Function/subroutine kind: <b>DEFAULT</b>. */
    public static final String LABEL_KIND_DEFAULT = "FCmp.FunctionIdentityPanel.kind.default.label.txt"; //$NON-NLS-1$
}
