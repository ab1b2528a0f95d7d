/*
 * Checked exception carrying an int code; getSelectedCatalog shows the message for code 1.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

public class ExportModelsChooserException extends Exception {
  int messageCode;
  public ExportModelsChooserException(String message, int code){
    super(message);
    this.messageCode = code;
  }
  public int getMessageCode(){
    return messageCode;
  }
}
