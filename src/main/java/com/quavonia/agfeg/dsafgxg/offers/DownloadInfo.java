/*
 * An immutable pair of a package name and its message, both fixed in the constructor and only read
 * afterwards.
 */
package com.quavonia.agfeg.dsafgxg.offers;

class DownloadInfo {
    private final String packageName;
    private final String message;

    DownloadInfo(String packageName, String message) {
        this.packageName = packageName;
        this.message = message;
    }

    String getPackageName() {
        return packageName;
    }

    /** The offer's explain text. */
    String getMessage() {
        return message;
    }
}
