package com.ralnoro.analytics.bootstrap;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.springframework.http.HttpStatus;

/**
 * A basic POJO containing information about the status of a bootstrap attempt for a resource.
 */
public class BootstrapStatus
{
    /**
     * All fields are final, so a status never changes after construction, which keeps equals and
     * hashCode stable.
     */
    private final String resourceId;
    private final int code;
    private final String mediaType;
    private final boolean retryable;

    /**
     *
     * @param resourceId the Id of the resource
     * @param code the status code
     * @param mediaType the media type (null if not applicable)
     * @param retryable - can operation be retried?
     */
    public BootstrapStatus(String resourceId, int code, String mediaType, boolean retryable)
    {
        this.resourceId = resourceId;
        this.code = code;
        this.mediaType = mediaType;
        this.retryable = retryable;
    }


    public int getCode() {
        return code;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public boolean isRetryable() {
        return retryable;
    }

    /**
     * A code that HttpStatus does not define makes valueOf throw, which is reported as false
     * rather than thrown. So 200 and 201 are true, 404 is false, and an undefined 299 is false
     * despite being in the 2xx range.
     */
    public boolean isSuccess()
    {
        Optional<HttpStatus> httpStatus;
        try
        {
            httpStatus = Optional.of(HttpStatus.valueOf(code));
        }
        catch (IllegalArgumentException e)
        {
            httpStatus = Optional.empty();
        }
        return httpStatus.isPresent() && httpStatus.get().is2xxSuccessful();
    }


    /**
     * Final, and compares the same four fields that hashCode hashes. Subclasses therefore cannot
     * make equality asymmetric or break hash-based collections.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BootstrapStatus)) return false;
        BootstrapStatus that = (BootstrapStatus) o;
        return getCode() == that.getCode() && isRetryable() == that.isRetryable() &&
                Objects.equals(getResourceId(), that.getResourceId()) && Objects.equals(getMediaType(), that.getMediaType());
    }

    @Override
    public final int hashCode() {
        return Objects.hash(getResourceId(), getCode(), getMediaType(), isRetryable());
    }

    /**
     * Returns the string representation of this object.
     * @return simple string representation.
     */
    @Override
    public String toString()
    {
        return new ToStringBuilder(this)
                .append("resourceId", resourceId)
                .append("code", code)
                .append("mediaType", mediaType)
                .append("retryable", retryable)
                .toString();
    }
}
