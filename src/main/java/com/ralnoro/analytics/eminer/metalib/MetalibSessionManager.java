package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

/**
 * Gives the metadata library its SAS session: the project's, begun and ended around each read,
 * or a SAS service that the caller holds open.
 */
public class MetalibSessionManager {

  private final MiningProject _project;

  private final SASService _sas;

  public MetalibSessionManager(MiningProject project) {
    _project = project;
    _sas = null;
  }

  public MetalibSessionManager(SASService sas) {
    _project = null;
    _sas = sas;
  }

  public SASService beginSASSession() throws MetadataReadException {
    if (_project == null) {
      return _sas;
    }
    try {
      return _project.beginSASSession();
    } catch (ApplicationException e) {
      throw new MetadataReadException(e);
    }
  }

  public void endSASSession() {
    if (_project != null) {
      _project.endSASSession();
    }
  }
}
