/*
 * Keeps raw values in _values and their localized labels at the same indices in the inherited
 * combo model, so the combo box shows labels while callers select and read raw values.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class ResourceComboBoxModel extends DefaultComboBoxModel {
    private String _resKey;

    private List _values = new  ArrayList();

    public ResourceComboBoxModel ( String resKey ) {
        _resKey = resKey;
    }

    public ResourceComboBoxModel ( String resKey, List values ) {
        this( resKey );
        addList( values );
    }

    public void addElement( Object obj ) {
        _values.add(obj);
        // Appending to both lists here keeps index i in _values paired with the label at index i.
        super.addElement( convertValueToLabel(obj));
    }

    public void removeElement( Object obj ){
        int index = _values.indexOf(obj);
        if (index >= 0) {
            removeElementAt(index);
        }
    }

    public void removeAllElements(){
        _values.clear();
        super.removeAllElements();
    }

    public void removeElementAt(int i){
        _values.remove( i );
        super.removeElementAt(i);
    }

    public Object getSelectedValue() {
        Object rval = "";

        // get the value for this index
        int index = getIndexOf( getSelectedItem());
        // A negative index means nothing is selected, and then the empty string is returned. If
        // two values share a label, getIndexOf finds the first one.
        if( index >= 0 ) {
            rval = _values.get( index ).toString();
        }

        return rval;
    }

    public void setSelectedValue( Object value ) {
        int index = _values.indexOf( value );

        if( index >= 0 ){
            setSelectedItem( getElementAt( index ));
        }
    }

    private void addList( List values ){
        if( values != null ) {
            Iterator iter = values.iterator();
            while( iter.hasNext() ) {
                addElement( iter.next());
            }
        }
    }

    private Object convertValueToLabel( Object value ) {
        // The value fills {0} in the pattern: pattern Status.{0}.txt with value OPEN gives key
        // Status.OPEN.txt, which is then looked up.
        String key = MessageFormat.format( _resKey, value );
        return AppResources.getResource( key );
    }
}
