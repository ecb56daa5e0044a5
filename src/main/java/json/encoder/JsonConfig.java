/*
 * Keeps two type-keyed maps, one of object encoders and one of value encoders, plus a fallback
 * encoder and a null-handling flag that JsonEncoder hands to each writer. Registering a type puts
 * it in one map and removes it from the other, so each type has at most one encoder and the latest
 * registration wins. String, Boolean and Date start as value encoders.
 */
package json.encoder;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds the encoders, keyed by type, that {@link JsonEncoder} uses.
 */
public final class JsonConfig implements EncoderConfig<JsonConfig> {

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /**
     * Used for types found in neither map; by default it throws, so encoding an unregistered type
     * fails.
     */
    public ObjectEncoder<Object> fallbackEncoder = UnsupportedTypeEncoder.INSTANCE;
    public boolean ignoreNullValues = false;

    public JsonConfig() {
        objectEncoders = new HashMap<Class<?>, ObjectEncoder<?>>();
        valueEncoders = new HashMap<Class<?>, ValueEncoder<?>>();

        // Default encoders.
        valueEncoders.put(String.class, StringEncoder.INSTANCE);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BooleanEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    @Override public <T> JsonConfig registerEncoder(Class<T> type, ObjectEncoder<? super T> encoder) {
        objectEncoders.put(type, encoder);
        // Removing the type from the value map prevents it from having both kinds of encoder; for
        // example, registering Date here replaces the default date value encoder.
        valueEncoders.remove(type);
        return this;
    }

    @Override public <T> JsonConfig registerEncoder(Class<T> type, ValueEncoder<? super T> encoder) {
        valueEncoders.put(type, encoder);
        objectEncoders.remove(type);
        return this;
    }

    /**
     * Writes dates as ISO 8601 strings in UTC.
     */
    public static final class DateEncoder implements ValueEncoder<Date> {

        public static final DateFormat dateFormat;

        static {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override public void encode(Date date, ValueEncoderContext context) throws IOException {
            // Because the time zone is set to UTC, a Date at epoch millisecond 0 formats as
            // 1970-01-01T00:00:00.000Z, which makes the literal Z accurate.
            context.add(dateFormat.format(date));
        }

    }

}
