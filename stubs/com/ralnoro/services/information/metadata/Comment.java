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
    public Comment(com.ralnoro.services.user.UserContextInterface user, java.lang.String comment)
    {
        this.author = user == null ? null : user.getUserName();
        this.text = comment;
    }
    public java.lang.String getAuthor() { return author; }
    public java.lang.String getText() { return text; }
    public java.lang.String getTimestamp(java.text.SimpleDateFormat format) { return format.format(timestamp); }
}
