/*
 * Passes each Boolean unchanged to the encoding context as a single value; JsonConfig registers
 * the shared, stateless INSTANCE by default.
 */
package json.encoder;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes booleans as plain values.
 */
public final class BooleanEncoder implements ValueEncoder<Boolean> {

    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override public void encode(Boolean b, ValueEncoderContext context) throws IOException {
        context.add(b);
    }

}
