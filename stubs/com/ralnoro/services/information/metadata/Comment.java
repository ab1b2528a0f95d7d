// Stand-in for the platform's com.ralnoro.services.information.metadata.Comment (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call: a remark's text, its author (the user's name) and when it was made.
package com.ralnoro.services.information.metadata;

public class Comment implements CommentInterface, java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String author;
    private final String text;
    private final java.util.Date timestamp = new java.util.Date();

    public Comment() { this(null, null); }
    public Comment(com.ralnoro.services.user.UserContextInterface a0, java.lang.String a1)
    {
        this.author = a0 == null ? null : a0.getUserName();
        this.text = a1;
    }
    public java.lang.String getAuthor() { return author; }
    public java.lang.String getText() { return text; }
    public java.lang.String getTimestamp(java.text.SimpleDateFormat a0) { return a0.format(timestamp); }
}
