/*
 * Stand-in for the platform's prompt UI configuration (com.ralnoro.prompts.uiconfig): how a prompt group is shown.
 */
package com.ralnoro.prompts.uiconfig;

public interface UIConfigurationInterface extends java.io.Serializable
{
}
