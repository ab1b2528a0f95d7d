package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbol;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ModSymbols;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A filter for ModSymbols classes -- primarily used for display reasons.
 * Display only Program Variables
 */


public class SymbolsFilter
    extends AbstractListModel
    implements ListDataListener
{

    private boolean _displayVariablesOnly = false;
    private ModSymbols _data;
    /**
     * Number of shown symbols, which is the number of filled entries at the front of displayedMap.
     */
    int numDisplayed = 0;

    // Maps have MAX(displayed, all) entries
    // displayedMap[0]= the index of the first displayed value in the
    // symboltable
    // allMap[5]= the position in the displayed list the 5'th symbol in the
    // symboltable
    int[] displayedMap;
    /**
     * Example: four symbols with symbol 1 hidden give displayedMap [0,2,3,-1] and allMap
     * [0,-1,1,2].
     */
    int[] allMap;

    /**
     * Remove all listeners and detach from the symbols
     * 
     * @see SymbolTableModel#cleanup()
     */
    public void cleanup()
    {
        // Removes every listener, the owning table included.
        ListDataListener[] f = this.getListDataListeners();
        if (f != null && f.length > 0)
        {
            for (int i = 0; i < f.length; i++)
            {
                try
                {
                    this.removeListDataListener(f[i]);
                }
                catch (Exception e)
                {
                }
            }

        }
        if (_data != null)
        {
            _data.removeSymbolListListener(this);
            _data = null;
        }

    }

    /**
     * Fill in model program symbol information into the table
     * 
     * @param dataModel ModSymbols to display
     */
    public void populateDetails(ModSymbols dataModel)
    {
        if (_data != null)
        {
            _data.removeSymbolListListener(this);
        }
        _data = dataModel;
        // A null model leaves both maps empty and shows nothing.
        if (dataModel != null)
        {
            _data.addSymbolListListener(this);
        }
        buildMap();
    }

    /**
     * Rebuild the displayed/real row maps from the current symbols
     */
    private void buildMap()
    {
        if (_data == null)
        {
            displayedMap = new int[0];
            allMap = new int[0];
            numDisplayed = 0;
            return;
        }
        List indices = null;
        if (_displayVariablesOnly)
        {
            // In this branch the indices come from ModSymbols as they are; the system-variable
            // check below is not applied.
            indices = _data.getProgramVariablesIndiciesForFitting();
        }
        else
        {
            indices = new ArrayList();
            for (int i = 0; i < _data.size(); i++)
            {
                ModSymbol ms = _data.get(i);
                if (!ms.isSystemVariable())
                {
                    indices.add(new Integer(i));
                }
            }
        }

        // We know that max(displayed.length) == _data.size()
        int symbolListSize = _data.size();
        displayedMap = new int[symbolListSize];
        allMap = new int[symbolListSize];
        numDisplayed = 0;

        // Initialize
        for (int i = 0; i < symbolListSize; i++)
        {
            // -1 marks hidden symbols and unused displayed slots.
            allMap[i] = -1;
            displayedMap[i] = -1;
        }
        // Set the values for "SHOWN" data
        for (int j = 0; j < indices.size(); j++)
        {
            Integer index = (Integer)indices.get(j);
            if (index != null)
            {
                int i = index.intValue();
                // Displayed order follows the order of the indices list; null entries are skipped.
                displayedMap[numDisplayed] = i;
                allMap[i] = numDisplayed++;
            }
        }

    }

    /**
     * Return the "true" row mapping from the displayed row
     * 
     * @param displayed the displayed row
     * 
     * @return the "true" row within the data model
     */
    public int getRealRow(int displayed)
    {
        // displayed == numDisplayed gets past this check but hits a -1 slot or the length check,
        // so it also gives -1. Values below -1 are not handled.
        if (displayed > numDisplayed)
        {
            return -1;
        }
        if (displayed == -1)
        {
            return -1;
        }
        if (displayedMap.length <= displayed)
        {
            return -1;
        }
        return displayedMap[displayed];
    }

    /**
     * Return the displayed row that corresponds to the given "true" row
     * 
     * @param realRow the real row
     * 
     * @return the displayed row (of -1 if this row is not currently
     *         "displayed"
     */
    public int getDisplayedRow(int realRow)
    {
        if (realRow == -1)
        {
            return -1;
        }
        if (allMap.length <= realRow)
        {
            return -1;
        }
        return allMap[realRow];
    }

    /**
     * Return the displayed row that corresponds to the given "ModSymbol"
     * 
     * @param ms the symbol
     * 
     * @return the displayed row (of -1 if this row is not currently
     *         "displayed" or if ms is null
     */
    public int getDisplayedRow(ModSymbol ms)
    {
        if (ms == null)
        {
            return -1;
        }
        int realIndex = _data.getIndex(ms);
        return getDisplayedRow(realIndex);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
     */
    public void intervalAdded(ListDataEvent e)
    {
        // Consume and propagate (with filtered numbers)
        buildMap();
        // The map is rebuilt first because the new symbols have no displayed row in the old map.
        // Hidden additions forward -1.
        int index0 = -1;
        int index1 = -1;
        for (int i = e.getIndex0(); i <= e.getIndex1(); i++)
        {
            int row = getDisplayedRow(i);
            if (row != -1)
            {
                if (index0 == -1 || row < index0)
                {
                    index0 = row;
                }
                if (row > index1)
                {
                    index1 = row;
                }
            }
        }
        this.fireIntervalAdded(e.getSource(), index0, index1);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
     */
    public void intervalRemoved(ListDataEvent e)
    {
        // Indices are translated before the rebuild because the removed symbols exist only in the
        // old map.
        int index0 = getDisplayedRow(e.getIndex0());
        int index1 = getDisplayedRow(e.getIndex1());
        buildMap();
        this.fireIntervalRemoved(e.getSource(), index0, index1);
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
     */
    public void contentsChanged(ListDataEvent e)
    {
        // No rebuild happens here, so which symbols are shown stays as it was.
        int index0 = getDisplayedRow(e.getIndex0());
        int index1 = getDisplayedRow(e.getIndex1());
        this.fireContentsChanged(e.getSource(), index0, index1);

    }

    /* (non-Javadoc)
     * @see javax.swing.ListModel#getElementAt(int)
     */
    public Object getElementAt(int index)
    {
        return getSymbol(index);
    }

    /* (non-Javadoc)
     * @see javax.swing.ListModel#getSize()
     */
    public int getSize()
    {
        return numDisplayed;
    }

    /**
     * Return the ModSymbol in the given displayed row
     * 
     * @param displayedRow
     * @return symbol or null
     */
    public ModSymbol getSymbol(int displayedRow)
    {
        int realRow = getRealRow(displayedRow);
        if (realRow == -1) { return null; }
        return _data.get(realRow);
    }


    /**
     * Return the ModSymbol in the given real row
     * 
     * @param realRow
     * @return symbol
     */
    public ModSymbol getRealRowSymbol(int realRow)
    {
        // Unfiltered: realRow indexes ModSymbols directly.
        return _data.get(realRow);
    }

    /**
     * Specify whether only Model Program Parameters are displayed.
     *
     * @param t true if only Model Parameters should be displayed
     */
    public void setDisplayVariablesOnly(boolean t)
    {
        // The map is rebuilt only when the flag changes, and no event is fired, so listeners must
        // refresh themselves.
        if (t != this._displayVariablesOnly)
        {
            this._displayVariablesOnly = t;
            buildMap();
        }
    }

    /**
     * @return true if only Model Program variables are displayed
     */
    public boolean isDisplayVariablesOnly()
    {
        return _displayVariablesOnly;
    }
}
