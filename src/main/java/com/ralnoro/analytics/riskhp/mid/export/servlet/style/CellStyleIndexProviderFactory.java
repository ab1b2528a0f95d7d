package com.ralnoro.analytics.riskhp.mid.export.servlet.style;

public class CellStyleIndexProviderFactory {

    private static CellStyleIndexProvider cellStyleIndexProvider = null;

    /**
     * Returns the singleton CellStyleIndexProvider associated to this class
     *
     * @return CellStyleIndexProvider instance
     */
    public static CellStyleIndexProvider getCellStyleIndexProvider(){
        // Created lazily on the first call. Later calls return the same instance.
        if(null == cellStyleIndexProvider){
            cellStyleIndexProvider = new DefaultCellStyleIndexProvider();
        }
        return cellStyleIndexProvider;
    }

}
