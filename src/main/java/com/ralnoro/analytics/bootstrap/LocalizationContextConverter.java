/*
 * Turns a set of properties files into LocalizationContext objects keyed by id. Filenames are
 * parsed as an id, an optional "_locale" suffix and ".properties", and names not matching that
 * shape are dropped with a warning. getBaseResourceMap pairs each base file, one without an
 * underscore, with every file sharing its id, and apply loads each file in a group into a
 * LocaleDetail named by its locale, building one context per base id.
 */
package com.ralnoro.analytics.bootstrap;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.localization.representations.LocalizationContext;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.stereotype.Component;

@Component
public class LocalizationContextConverter implements Function<Resource[], Map<String, LocalizationContext>> {

  private static final Logger LOGGER = LoggerFactory.getLogger(LocalizationContextConverter.class);
  
  @Autowired
  private AuditHelper auditHelper;
  /**
   * Holder of a resource and the id and locale parsed from its filename.
   */
  @Builder
  @Getter
  @EqualsAndHashCode
  private static class ResourceAndTokens {
    /**
     * Text before the first underscore of the filename.
     */
    private final String id; 
    private final String locale; // a locale name, or empty string for the default
    private final Resource resource;
  }



  @Override
  public Map<String, LocalizationContext> apply(Resource[] resources) {
    // A null array is rejected, while individual files with unusable names are only filtered out.
    if (resources == null) {
      String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.RESOURCES_MUST_NOT_BE_NULL);
      throw new IllegalArgumentException(serverLocaleMessage);
    }

    resources = filterIllegalFilenames(resources); 
    
    // Keys and values of the base map are parsed again into ResourceAndTokens, and the key's id
    // becomes the context's id and name.
    return getBaseResourceMap(resources).entrySet().stream()
        .collect(Collectors.toMap(entry -> captureTokensFromResource(entry.getKey()),
            entry -> Arrays.stream(entry.getValue()).map(this::captureTokensFromResource).collect(Collectors.toList())))
        .entrySet().stream()
        .map(entry -> {
          List<LocalizationContext.LocaleDetail> details = entry.getValue().stream().map(resourceAndTokens -> {
            Properties properties;
            try {
              // An unreadable file is logged and rethrown unchecked, since the lambda cannot throw
              // IOException.
              properties = PropertiesLoaderUtils.loadProperties(resourceAndTokens.resource);
            } catch (IOException e) {
              String serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.UNABLE_TO_LOAD_RESOURCE_FMT,
                  resourceAndTokens.resource.getFilename());
              LOGGER.error(serverLogMessage, e);
              String unableToLoadMessage = auditHelper.getServerLocaleMessage(LogMessages.UNABLE_TO_LOAD_RESOURCE_FMT,
                  resourceAndTokens.resource.getFilename());
              throw new RuntimeException(unableToLoadMessage, e);
            }
            // Properties is a Map of Object to Object, so it is passed through a raw Map cast
            // without copying entries.
            return LocalizationContext.LocaleDetail.builder().localeName(resourceAndTokens.locale).baseNameValues((Map) properties).build();
          }).collect(Collectors.toList());
          final LocalizationContext localizationContext = new LocalizationContext();
          localizationContext.setId(entry.getKey().id);
          localizationContext.setName(entry.getKey().id);
          localizationContext.setLocaleDetails(details);
          return localizationContext;
        }).collect(Collectors.toMap(RevisionTrackingResource::getId, localizationContext -> localizationContext));
  }
  /**
   * Example: "help.properties", "help_fr.properties" and "help_de_DE.properties" give
   * help.properties mapped to all three files, the base included; localized files whose id has no
   * base file are dropped, and the array order is not fixed because it comes from a Set.
   */
  public Map<Resource, Resource[]> getBaseResourceMap(Resource[] resources) {
    final String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.RESOURCES_MUST_NOT_BE_NULL);
    if (resources == null) {
      throw new IllegalArgumentException(serverLocaleMessage);
    }
    
    // Public entry point, so it filters names itself rather than relying on apply having done so.
    resources = filterIllegalFilenames(resources);

    List<ResourceAndTokens> resourcesAndTokens =
        Arrays.stream(resources).map(this::captureTokensFromResource).collect(Collectors.toList());

    // Parse base properties files and group them by Id.
    Map<String, List<ResourceAndTokens>> baseResourceMap = resourcesAndTokens.stream()
        .filter(resourceAndTokens -> !resourceAndTokens.resource.getFilename().contains("_"))
        .collect(Collectors.groupingBy(resourceAndToken -> resourceAndToken.id, Collectors.toList()));

    // Remove any ids with duplicate 'base' properties.
    Map<Resource, Resource[]> map = resourcesAndTokens.stream().filter(resourceAndTokens -> {
      // Localized files without a base file for their id are dropped here.
      if (!baseResourceMap.containsKey(resourceAndTokens.id)) {
        return false;
      }
      if (baseResourceMap.get(resourceAndTokens.id).size() > 1) {
        String serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.RESOURCE_BUNDLE_DUPLICATE_FILE_FMT,
            resourceAndTokens.resource.getFilename(), resourceAndTokens.id);
        LOGGER.error(serverLogMessage);
        return false;
      } else {
        return true;
      }
    }).collect(Collectors.groupingBy(resourceAndTokens -> baseResourceMap.get(resourceAndTokens.id).get(0).resource,
        Collectors.toSet())).entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
            entry -> entry.getValue().stream().map(resourceAndTokens -> resourceAndTokens.resource).collect(Collectors.toSet()).toArray(new Resource[0])));

    // Map each duplicate 'base' resource to an empty array.
    baseResourceMap.entrySet().stream().filter(entry -> entry.getValue().size() > 1).flatMap(entry -> entry.getValue().stream())
        .forEach(resourceAndTokens -> {
          Resource[] replaced = map.put(resourceAndTokens.resource, new Resource[0]);
        });
    return map;
  }

  /**
   * The id is one or more non-underscore characters, the optional locale group starts at the first
   * underscore, and the name must end in ".properties".
   */
  private static final Pattern capturePattern = Pattern.compile("(?<id>[^_]+)(?<locale>_.*)?\\.properties$");

  private ResourceAndTokens captureTokensFromResource(Resource resource) {
    Matcher matcher = capturePattern.matcher(resource.getFilename());
    if (matcher.find()) {
      // The leading underscore is cut, so "help_de_DE.properties" yields locale "de_DE" and a base
      // file yields "".
      String locale = matcher.group("locale") == null ? "" : matcher.group("locale").substring(1);
      return ResourceAndTokens.builder().resource(resource).id(matcher.group("id")).locale(locale).build();
    } else {
      String serverLocaleMessage = auditHelper.getServerLocaleMessage(LogMessages.ERROR_PARSING_FILENAME_FMT,
          resource.getFilename());
      // Names that do not match fail here, which is why callers filter with filterIllegalFilenames
      // first.
      throw new IllegalArgumentException(serverLocaleMessage);
    }
  }
  
  /**
   * Uses matches() so the whole filename must fit the pattern; "readme.txt", for example, is
   * logged and left out.
   */
  private Resource[] filterIllegalFilenames(Resource[] unfiltered) {
    return Arrays.stream(unfiltered).filter(resource -> {
      if (!capturePattern.matcher(resource.getFilename()).matches()) {
        String serverLogMessage = auditHelper.getServerLocaleMessage(LogMessages.RESOURCE_BUNDLE_ILLEGAL_FILENAME_FMT, resource.getFilename());
        LOGGER.warn(serverLogMessage);
        return false;
      }
      return true;
    }).collect(Collectors.toList()).toArray(new Resource[] {});
  }

}
