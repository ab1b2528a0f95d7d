package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOTemplateInterface;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.promotion.Log;

import java.util.regex.Pattern;

/**
 * Finds the prefix ("businessContextId.") of the qualified calculated-item ids that the stored data
 * objects of a flow refer to: the prefix of the first variable whose id is qualified. The objects
 * are left as they are.
 */
class MAPOLocateIDPrefix implements CIMAPOTemplateInterface {
    private static final Pattern VARINFO_MAPO_PATTERN = Pattern.compile("VarInfoDO$");

    private String _prefix;

    public MAPO visitMAPO(MAPO target) {
        if (null == _prefix && VARINFO_MAPO_PATTERN.matcher(target.getClassName()).find()) {
            Object id = target.getProperties().get("_id");
            int idx = id instanceof String ? ((String) id).indexOf('.') : -1;
            if (idx > 0) {
                _prefix = ((String) id).substring(0, idx + 1);
            }
        }
        return target;
    }

    public Log getLogger() {
        return null;
    }

    /** The prefix found, or null. */
    String getPrefix() {
        return _prefix;
    }
}
