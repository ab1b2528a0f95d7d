package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.impl.models.repository.HpfModelRepository;

/**
 * Description: This class generates the code required to remove an entry from the repository.
 */
public class RemoveEntryGenerator {

  private HpfModelRepository _repository;

  /**
   * Construct a RemoveEntryGenerator. This instance can be used to produce SAS code that will remove an entry from the
   * model repository.
   * 
   * @param repo
   *          The HpfModelRepository from which the entry should be removed.
   */
  public RemoveEntryGenerator( HpfModelRepository repo) {
    _repository = repo;
  }

  /**
   * Return the SAS code to remove an entry from the model repository.
   * 
   * @param entryName
   *          The entry name of the item to be removed.
   * @return The SAS code to remove the indicated entry.
   */
  public String toSas(String entryName) {
    // The entry is deleted as "<entryName>.xml", so entry M1 gives "DELETE M1.xml ;".
    StringBuffer buf = new StringBuffer();
    buf.append("PROC CATALOG ");
    buf.append("\n\tCATALOG = " + _repository.getSasName() + " ; ");
    buf.append("\n\tDELETE " + entryName + ".xml ; ");
    return buf.toString();
  }
}
