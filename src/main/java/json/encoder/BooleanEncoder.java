package json.encoder;

import ab.ValueEncoder;
import ab.ValueEncoderContext;

import java.io.IOException;

/**
 * Writes booleans as plain values.
 */
public final class BooleanEncoder implements ValueEncoder<Boolean> {

    /**
     * Stateless; JsonConfig registers this shared instance as a value encoder by default.
     */
    public static final BooleanEncoder INSTANCE = new BooleanEncoder();

    @Override public void encode(Boolean b, ValueEncoderContext context) throws IOException {
        context.add(b);
    }

}
