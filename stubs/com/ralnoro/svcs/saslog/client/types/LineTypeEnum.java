// Stand-in for the platform's web-service data type com.ralnoro.svcs.saslog.client.types.LineTypeEnum:
// the kind of a SAS log line, in the order of the language service's line type codes (0 normal,
// 1 highlighted, 2 source, 3 title, 4 byline, 5 footnote, 6 error, 7 warning, 8 note, 9 message).
package com.ralnoro.svcs.saslog.client.types;

public enum LineTypeEnum {
    NORMAL, HIGHLIGHTE, SOURCE, TITLE, BYLINE, FOOTNOTE, ERROR, WARNING, NOTE, MESSAGE
}
