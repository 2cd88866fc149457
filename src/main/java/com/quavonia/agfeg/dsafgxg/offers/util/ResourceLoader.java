/*
 * Finds packaged resources by file name: layouts by resource name in the app's own package, and
 * drawables from a folder under assets.
 */
package com.quavonia.agfeg.dsafgxg.offers.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    /** "name.xml" gives the compiled layout res/layout/name.xml. */
    public static XmlResourceParser loadLayout(Context context, String fileName) {
        // Drops the extension; a name with no dot makes lastIndexOf return -1, and substring then
        // throws.
        String name = fileName.substring(0, fileName.lastIndexOf('.'));
        // getIdentifier returns 0 for an unknown name, and getLayout then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return context.getResources().getLayout(id);
    }

    /** Reads the file from the winads/offers/ folder under assets; null when it can't be read. */
    public static Drawable loadDrawable(Context context, String fileName) {
        try (InputStream in = context.getAssets().open("winads/offers/" + fileName)) {
            // createFromStream can also return null when the bytes are not a decodable image.
            return Drawable.createFromStream(in, fileName);
        } catch (IOException e) {
            return null;
        }
    }
}
