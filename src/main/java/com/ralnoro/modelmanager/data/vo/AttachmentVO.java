/*
 * A class with no fields whose only member is a public no-argument constructor.
 */
package com.ralnoro.modelmanager.data.vo;

public class AttachmentVO
{
    public AttachmentVO() { }
}
