/*
 * Supplies the ordered ExportableElement list that PDFExportingTask walks.
 */
package com.ralnoro.analytics.mfg.warranty.app.export;

import java.util.List;

public interface IExportable {

public List getExportableElements();

}
