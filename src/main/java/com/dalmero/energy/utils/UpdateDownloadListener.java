/*
 * Callbacks a downloader reports to: start, progress with its URL, finish with total size, and
 * failure.
 */
package com.dalmero.energy.utils;

public interface UpdateDownloadListener {
        public void onStarted();

        public void onProgressChanged(int progress, String downloadUrl);

        public void onFinished(float completeSize, String downloadUrl);

        public void onFailure();
    }
