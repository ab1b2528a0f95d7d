/*
 * Stand-in for the platform LASR client's column description message (com.ralnoro.lasr.messages.LASRColInfo): the
 * members that 020's LASR column info reads. No server answers here, so no message arrives; a column is kept as
 * made (no name, label or format; zero lengths, type and SAS type).
 */
package com.ralnoro.lasr.messages;

public class LASRColInfo
{
    public String getName() { return null; }
    public int getTkvType() { return 0; }
    public int getByteLength() { return 0; }
    public int getFormByteLength() { return 0; }
    public int getNfl() { return 0; }
    public int getNfd() { return 0; }
    public String getFormat() { return null; }
    public String getLabel() { return null; }
    public int getSasType() { return 0; }
}
