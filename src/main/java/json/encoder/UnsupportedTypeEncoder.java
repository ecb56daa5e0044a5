/*
 * For any input, throws EncodingException naming the object's canonical class name, so a type with
 * no registered encoder stops encoding. A null object instead fails with NullPointerException at
 * getClass.
 */
package json.encoder;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

/**
 * Fallback encoder for types that have no registered encoder; always fails.
 */
public final class UnsupportedTypeEncoder implements ObjectEncoder<Object> {

    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override public void encode(Object object, ObjectEncoderContext context) {
        throw new EncodingException("Couldn't find encoder for " +
                "type " + object.getClass().getCanonicalName());
    }

}
