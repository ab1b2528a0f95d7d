/*
 * Models one method entry together with its argument variables, parsed from a MappedList that
 * holds an "ARGUMENTS" sublist. setMethodProgramList turns each element of that sublist into a
 * MethodVariable, which reads the NAME, TYPE and LABEL values and the input, output and inter
 * flags. getVariables hands those arguments out as an array. The constructor must run first,
 * because it creates the list that setMethodProgramList fills.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.iom.Entry;
import com.ralnoro.analytics.cmp.iom.Variable;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.iom.SAS.IWorkspace;

import java.util.ArrayList;
import java.util.List;

public class IOMMethod extends Entry  {
    /**
     * Static, so one counter is shared by every IOMMethod and increases on each getUniqueEntryName
     * call.
     */
    private static int newId=1;

    @Override
    public String getEntryType()
    {
        return "method";
    }

    /**
     * The result comes only from the counter: the first call returns "Method1", the next
     * "Method2", and so on.
     */
    public String getUniqueEntryName( String base )
    {
        return "Method" + (newId++);
    }

    private List<MethodVariable> _varList;

    public class MethodVariable extends Variable
    {
        private String _name, _type, _iotype, _description;

        protected MethodVariable( MappedList origdata )
        {
            _name = (String)origdata.get("NAME");
            _type = (String)origdata.get("TYPE");
            _description = (String)origdata.get("LABEL");
            // Flags are checked in this order, so input=Y with inter=y gives "input/intermediate";
            // any value other than Y, in any case, leaves that flag out.
            String [] iotypes = { "input", "output", "inter" };
            _iotype = "";
            for( int i = 0; i < iotypes.length; i++ )
            {
                if( "Y".equalsIgnoreCase((String)origdata.get(iotypes[i])) )
                {
                    if( _iotype.length() > 0 )
                        _iotype += "/";
                    _iotype += "inter".equals(iotypes[i]) ? "intermediate" : iotypes[i];
                }
            }

        }

        /**
         * A null, empty or whitespace-only type counts as not set.
         */
        @Override
        public boolean isTypeSet() { return !( _type == null || _type.trim().length() == 0 ); }
        @Override
        public String getName() { return _name; }
        @Override
        public String getType() { return _type; }
        @Override
        public String getIOType() { return _iotype; }
        @Override
        public String getDescription() { return _description; }

        public void setType( String t ) { _type = t; }
        @Override
        public void setDescription( String t ) { _description = t; }

    }

    /**
     * Earlier arguments are discarded, so each call replaces the list; with no ARGUMENTS sublist
     * the list ends up empty.
     */
    public void setMethodProgramList( MappedList origdata  )
    {
        if( _varList != null )
            _varList.clear();
        
        
        origdata = MappedListUtils.findMappedList(origdata, "ARGUMENTS");
        int size = origdata != null ? origdata.size() : 0;

        for( int i = 0; i < size; i++ )
        {                                                                                 
            // Each element of the sublist is cast to MappedList, one per argument.
            MethodVariable v = new MethodVariable( (MappedList)origdata.get(i) );
            _varList.add(v);
        }  
        
    }

    public IOMMethod( IWorkspace workspace, String parentPath, String methodKind )
    {
        super.setName( methodKind );
        // Created here because setMethodProgramList and getVariables both use the list without
        // creating it.
        _varList = new ArrayList<MethodVariable>();
    }

    @Override
    public Variable[] getVariables()
    {
        // Returns a new array in argument order, so changes to the array do not touch the list.
        return _varList.toArray(new Variable[_varList.size()]);
    }


}
