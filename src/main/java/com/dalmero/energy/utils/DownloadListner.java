/*
 * Callbacks for a download's progress together with its total, and for pause, cancel and
 * completion.
 */
package com.dalmero.energy.utils;

public interface DownloadListner {
	void onProgress(float progress, long total);
	void onPause();
	void onCancel();
	void onFinished();
}
