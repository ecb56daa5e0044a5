package ads.core;

import android.net.Uri;

public final class UriSpec extends BaseSpec {
    public UriSpec(String message, Uri uri) {
        super(message, null, false, 1);
    }
}
