// Stand-in for the ad service's string codec (app.ads.sdk.util.SecretCodec): by house rule hidden ids
// are never decoded, so decode hands back its input.
package app.ads.sdk.util;

import android.content.Context;

public class SecretCodec {
    public static final SecretCodec instance = new SecretCodec();

    public static SecretCodec getInstance() {
        return instance;
    }

    public String decode(Context context, String encoded) {
        return encoded;
    }
}
