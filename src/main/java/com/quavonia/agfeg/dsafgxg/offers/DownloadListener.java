/*
 * Callback pair for a download: completion with the saved file path and its DownloadInfo, or
 * failure.
 */
package com.quavonia.agfeg.dsafgxg.offers;

interface DownloadListener {
    void downLoadCompleted(String filePath, DownloadInfo downLoadInfo);

    void downLoadFalse();
}
