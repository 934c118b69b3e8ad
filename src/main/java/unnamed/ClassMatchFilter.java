/*
 * Accepts a route only when the URL's part before the first '?' maps through PageRegistry to the
 * route's exact class.
 */
package unnamed;

import android.text.TextUtils;

public class ClassMatchFilter implements Filter {

    @Override
    public boolean accept(String url, Route route) {
        if (route == null || TextUtils.isEmpty(url)) {
            return false;
        }

        String[] data = url.split("\\?");

        if (data == null || data.length <= 0) {
            return false;
        }

        // For example "a/b?x=1" gives the key "a/b"; a URL without '?' is used whole.
        String key = data[0];

        Class cls = PageRegistry.findClass(key);
        if (cls == null) {
            return false;
        }

        // Requires exact class equality, so a subclass of the registered class does not match.
        return cls.equals(route.getClass());
    }
}
