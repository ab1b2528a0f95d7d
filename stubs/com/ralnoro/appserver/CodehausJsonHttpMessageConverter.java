package com.ralnoro.appserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractGenericHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

/**
 * Part of the application server stand-in: the JSON reader and writer of the platform's web
 * applications, which serialize their REST bodies with the Jackson 1 (org.codehaus) writers and
 * readers that their classes name. It reads and writes application/json and every +json type.
 */
public class CodehausJsonHttpMessageConverter extends AbstractGenericHttpMessageConverter<Object> {

    private final ObjectMapper mapper = new ObjectMapper();

    public CodehausJsonHttpMessageConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.APPLICATION_JSON, new MediaType("application", "*+json")));
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        return !CharSequence.class.isAssignableFrom(clazz) && !byte[].class.equals(clazz);
    }

    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage input) throws IOException, HttpMessageNotReadableException {
        return mapper.readValue(input.getBody(), clazz);
    }

    @Override
    public Object read(Type type, Class<?> contextClass, HttpInputMessage input) throws IOException, HttpMessageNotReadableException {
        return mapper.readValue(input.getBody(), mapper.getTypeFactory().constructType(type));
    }

    @Override
    protected void writeInternal(Object value, Type type, HttpOutputMessage output) throws IOException, HttpMessageNotWritableException {
        mapper.writeValue(output.getBody(), value);
    }
}
