package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.models.repository.HpfModelRepository;

/**
 * Allows you to generate code to remove an entry in the repository.
 *
 */
public class RemoveEntryGenerator {

    /**
     * Constructor. Once you have established the repository, you can write calls to remove entries from the repository.
     * @param repo the repository.
     */
    public RemoveEntryGenerator(HpfModelRepository repo)
    {
        _repository = repo;
    }

    /**
     * Generates SAS code to remove the indicated entry.
     * 
     * @param entryName the SAS name of the entry.
     * @return the SAS code to remove that one. Structure is:
     * <code>
     * <pre>
     *     PROC CATALOG
   CATALOG = 'forecastLib.dmfai.mdlRepos.source';
   DELETE pulse_reg.XML;
     *</pre>
   </code>
     */
    public String toSas(String entryName) {
        StringBuffer buf = new StringBuffer();
        buf.append("PROC CATALOG ");
        // The repository's SAS name is written as returned, with no quoting added.
        buf.append("\n\tCATALOG = " + _repository.getSasName() + " ; ");
        // ".xml" is appended, so the entry name must be passed without an extension. For example,
        // "pulse_reg" gives "DELETE pulse_reg.xml ; ".
        buf.append("\n\tDELETE " + entryName + ".xml ; ");
        return buf.toString();
    }

    private HpfModelRepository _repository;
}
