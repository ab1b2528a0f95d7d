/*
 * Link rule that refuses every target type, whatever nodeType is passed.
 */
package com.ralnoro.analytics.crm.flow.client;

class NoneLinkRule implements LinkRuleInterface {

    public boolean canLinkTo(int nodeType) {
        return false;
    }

}
