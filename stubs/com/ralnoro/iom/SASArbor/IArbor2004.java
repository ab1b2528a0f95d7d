/* Stand-in for the analytics server's tree-engine client API (not available here): the interactive tree interface. */
package com.ralnoro.iom.SASArbor;

import com.ralnoro.iom.SASIOMDefs.BooleanSeqHolder;
import com.ralnoro.iom.SASIOMDefs.DoubleSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.ShortSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.DoubleHolder;
import org.omg.CORBA.IntHolder;

public interface IArbor2004 extends IArboretum {
    void Run(String action) throws GenericError;

    void InteractiveTraining(String action, int node, IntHolder result) throws GenericError;

    void SplitWithVariable(int node, String variable) throws GenericError;

    void SplitWithRule(int node, String variable, short[] stat, double[] numericValue, String[] characterValue,
            DoubleHolder worth) throws GenericError;

    void SASTable(String role, String libname, String memname, BooleanHolder exists) throws GenericError;

    void SetProperties(short[] properties, String variable, double[] values) throws GenericError;

    void GetProperties(short[] properties, String variable, DoubleSeqHolder values, BooleanSeqHolder isDefault)
            throws GenericError;

    void SetCharacterValues(String kind, String[] values) throws GenericError;

    void GetCharacterValues(String kind, int node, String variable, StringSeqHolder values) throws GenericError;

    void SetTable(String kind, double[][] table) throws GenericError;

    void GetResultTable(String kind, int node, boolean all, VariableArray2dOfDoubleHolder table) throws GenericError;

    void GetResultMultipleY(String kind, int node, boolean all, StringSeqHolder targets,
            VariableArray2dOfDoubleHolder table) throws GenericError;

    void GetVariableName(int role, StringSeqHolder names, StringSeqHolder labels) throws GenericError;

    void GetPath(int node, LongSeqHolder nodes, LongSeqHolder leaves, StringSeqHolder varnames,
            StringSeqHolder variables, StringSeqHolder relations, DoubleSeqHolder numericValues,
            StringSeqHolder characterValues) throws GenericError;

    void GetRule(String kind, int node, boolean all, LongSeqHolder outnode, ShortSeqHolder role, ShortSeqHolder rank,
            ShortSeqHolder stat, DoubleSeqHolder numericValues, StringSeqHolder characterValues) throws GenericError;

    void GetCandidate(int node, String variable, ShortSeqHolder rank, ShortSeqHolder stat,
            DoubleSeqHolder numericValues, StringSeqHolder characterValues) throws GenericError;

    void UseTarget(String target, int node) throws GenericError;

    void VariableImportance(String kind, StringSeqHolder variables, ShortSeqHolder columns,
            VariableArray2dOfDoubleHolder values) throws GenericError;

    void CladeCopy(int node, int maxDepth, IntHolder result) throws GenericError;

    void CladePaste(int node, IntHolder result) throws GenericError;

    void CladeImport(String libname, String memname, int fromNode, int toNode, int maxDepth, IntHolder result)
            throws GenericError;
}
