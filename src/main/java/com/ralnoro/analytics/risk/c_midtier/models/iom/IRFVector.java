package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;

/**
 * The IRFVector class is an abstract base class for vector objects.
 */
public abstract  class IRFVector implements RFVector, Cloneable{

    protected static final Double ZERO = new Double(0);
    protected static final Double NAN  = new Double(Double.NaN);
    // properties
    protected String _name;
    /**
     * Never null: it is set to the default here, and setPerturbationType restores the default when
     * given null.
     */
    protected PerturbationType _type = PerturbationType.getDefault();

    /**
     * @return The name of this vector instance.
     */
    public String getName() {
        return this._name;
    }


    /**
     * The name of this vector.
     *
     * @param name The name of this vector.
     */
    public void setName(String name) {
        _name = name;
    }


    /**
     * Returns the perturbation type
     * 
     * @return the PertubationType for this instance; will never be null
     */
    public PerturbationType getPerturbationType(){
        return this._type;
    }

    /**
     * Sets the perturbation type of this instance; if type is null, it will be
     * reset to PerturbationType.getDefault().
     * 
     * @param type The perturbation itself.
     */
    public void setPerturbationType(PerturbationType type){
        _type = type;
        if(_type == null)
            _type = PerturbationType.getDefault();
    }


    public void fromMappedList(MappedList list){

        // A missing NAME becomes the text "null", not a null name, because String.valueOf turns
        // null into that text.
        setName(String.valueOf( list.get( "NAME")));
        Object o = list.get( "TYPE");
      
        PerturbationType pt = PerturbationType.lookup(o);
        // An unrecognised or missing TYPE falls back to the default type.
        if(pt == null)pt =    PerturbationType.getDefault() ;
        setPerturbationType( pt);
    }

    public void toMappedList(MappedList list){
        list.add("NAME", getName());
        // The type is stored by its ID, the form PerturbationType.lookup reads back in
        // fromMappedList.
        list.add("TYPE", getPerturbationType().getID());        
      
    }

    public Object clone(){
	return null;
    }

    public abstract String getSASCodeTranslation();

    public MappedList getMappedList(){
	DefaultMappedList list = new DefaultMappedList();
        toMappedList(list);
        return list;
    }
}
