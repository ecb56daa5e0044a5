/*
 * Parser exception built from a message; the URI is not kept, and the superclass gets no cause,
 * false and 1.
 */
package ads.core;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;

public final class UriSpec extends ParserException {
    public UriSpec(String message, Uri uri) {
        super(message, null, false, 1);
    }
}
