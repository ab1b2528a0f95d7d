/*
 * Supplies one property sheet listener per provider, created lazily from a controller class name
 * given directly or taken from a ComponentInfo.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.components.propertysheetrules.PropertySheetListenerFactory;

public class DefaultPropertySheetRuleProvider implements PropertySheetRuleProvider {

        private PropertySheetListener _psListener;
        private String _controllerClass;
        private ComponentInfo _compInfo;

        public DefaultPropertySheetRuleProvider(String controllerClass) {
                _controllerClass = controllerClass;
        }

        public DefaultPropertySheetRuleProvider(ComponentInfo compInfo) {
                _compInfo = compInfo;
                _controllerClass = _compInfo.getPropertyController();
        }

        public PropertySheetListener getPropertySheetRule(PropertySheetModel psModel) {
            PropertySheetListenerFactory _psFactory = psModel.getPropertySheetListenerFactory();
            // The first model's factory builds the listener; later calls return that same listener
            // and ignore their model's factory.
            if (_psListener == null) {
                _psListener = _psFactory.make(_controllerClass);
            }
            return _psListener;
        }

        /**
         * Returns null until the one-argument overload has run.
         */
        public PropertySheetListener getPropertySheetRule() {
                return _psListener;
        }
}
