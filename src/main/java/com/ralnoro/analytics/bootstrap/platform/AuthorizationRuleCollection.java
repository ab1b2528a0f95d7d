/*
 * Resource collection of authorization rules; the constructor presets start zero, version one and
 * the rule media type on each new instance.
 */
package com.ralnoro.analytics.bootstrap.platform;

import com.ralnoro.authorization.representations.AuthorizationRule;
import com.ralnoro.commons.rest.representations.ResourceCollection;

public class AuthorizationRuleCollection extends ResourceCollection<AuthorizationRule> {
    public AuthorizationRuleCollection() {
        super();
        setStart(0L);
        setVersion(1);
        setAccept("application/vnd.sas.authorization.rule");
    }
}
