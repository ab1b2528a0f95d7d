package com.ralnoro.analytics.mo.model.events;

/**
 * Marker interface for informational type events.
 *
 */
public interface IInformationalEvent extends IMOEvent {}
