package com.ralnoro.analytics.gateway.service.helpers;

import org.springframework.stereotype.Component;

/**
 * Injected into the provider's services; they call none of its members.
 */
@Component
public class FolderMemberVerifier {
}
