package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.risk.c_shared.models.CounterpartyVariable;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentVariable;
import com.ralnoro.analytics.risk.c_shared.models.MitigationVariable;
import com.ralnoro.analytics.risk.c_shared.models.OutputVariable;
import com.ralnoro.analytics.risk.c_shared.models.ProjectVariable;
import com.ralnoro.analytics.risk.c_shared.models.ReferenceVariable;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;
import com.ralnoro.analytics.risk.c_shared.models.StateVariable;
import com.ralnoro.analytics.risk.c_shared.models.SystemDefinedVariable;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for the variables...
 * 
 */
public final class VariableUtil {
        /**
         * Maps each VarObjectType to its model class. The map is fixed after static init, and
         * UNKNOWN has no entry.
         */
        private static Map _types;

        static {

                Map map = new HashMap();
                map.put(VarObjectType.SYSTEM, SystemDefinedVariable.class);
                map.put(VarObjectType.INSTRUMENT, InstrumentVariable.class);
                map.put(VarObjectType.RFVAR, RiskFactorVariable.class);
                map.put(VarObjectType.RFCURVE, RiskFactorCurve.class);
                map.put(VarObjectType.STVAR, StateVariable.class);
                map.put(VarObjectType.REFERENCE, ReferenceVariable.class);
                map.put(VarObjectType.OUTPUT, OutputVariable.class);
                map.put(VarObjectType.PROJVAR, ProjectVariable.class);
                map.put(VarObjectType.COUNTERPARTY, CounterpartyVariable.class);
                map.put(VarObjectType.MITIGATION, MitigationVariable.class);
                _types = Collections.unmodifiableMap(map);
        }


        /**
         * Class not to be instantiated.
         */
        private VariableUtil()
        {
        } //end ctor

        /**
         * Utility to get to the map of variable types
         *
         * @return Map
         */
        protected static Map getTypesMap()
        {
                // The returned map is unmodifiable, so put throws UnsupportedOperationException.
                return _types;
        } //end getTypesMap

        /**
         * Return class for a given type
         *
         * @param type
         * @return Class
         */
        public static Class getTypesClass(String type)
        {
                VarObjectType objv = VarObjectType.UNKNOWN;
                try
                {
                        objv = VarObjectType.lookup(type);
                } //end try
                catch (Exception e)
                {
                        // a failed lookup keeps UNKNOWN, which resolves to null below
                } //end catch

                // Types without an entry, including UNKNOWN after a failed lookup, give null.
                return (Class)getTypesMap().get(objv);

        } //end getTypesClass

        /**
         *  Return the Class for a type
         *
         * @param type
         * @return Class
         */
        public static Class getTypesClass(VarObjectType type)
        {
                // A null type gives null because HashMap allows a null key.
                return (Class)getTypesMap().get(type);
        } //end getTypesClass

        /**
         *  Get the class for a variable type
         *
         * @param type
         * @return Class for variable type
         */
        public static Class getVariableClass(VarObjectType type)
        {
                // Same lookup as getTypesClass(VarObjectType).
                Class f = (Class)_types.get(type);
             return f;
        } //end getVariableClass
} //end class VariableUtil
