/*
 * Passes each String unchanged to the encoding context as one value; JsonConfig registers the
 * shared, stateless INSTANCE by default.
 */
package json.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes strings as plain values.
 */
public final class StringEncoder implements ValueEncoder<String> {

    public static final StringEncoder INSTANCE = new StringEncoder();

    @Override public void encode(String s, ValueEncoderContext context) throws IOException {
        context.add(s);
    }

}
