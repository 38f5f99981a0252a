/*
 * Bound Android service that hands downloads to the shared DownloadManager singleton and passes
 * their progress and completion on to one registered callback. A client binds, takes the service
 * from DownBinder.getService, sets a downloadCallback and then calls startDownload. initDownloads
 * registers a listener for the URL and starts it, saving under DOWNLOAD_FILE_PATH as the given
 * name plus .zip. Only the most recent URL is kept in downloadingUrl; onFinished clears it and
 * onDestroy pauses it if it is still running.
 */
package com.dalmero.energy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.DownloadListner;
import com.dalmero.energy.utils.DownloadManager;

public class DownloadService extends Service {
	private static final String CACHE_URL = "cache_url";
	private static final String CACHE_NAME = "cache_name";
	private DownloadManager mDownloadManager;
	private String downloadingUrl;
	private String downloadingPath;
	/**
	 * Single listener that may be null; a new call to setCallback replaces the old one, and each
	 * event reads whichever is current.
	 */
	private downloadCallback callback;
	public interface downloadCallback{
		void downloadFinish(String urlPath);
		void downloadProgress(String urlPath, int progress,String size,String totalSize);
	}
	public void setCallback( downloadCallback callback){
		this.callback = callback;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownBinder();
	}
	public class DownBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadManager = DownloadManager.getInstance();
	}
	public void startDownload(final String url,final String savePath){
		initDownloads(url,savePath);
	}

	public void pauseDownload(String url){
		mDownloadManager.pause(url);
	}
	public boolean isDownloadUrl(String url){
		return mDownloadManager.isDownloading(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mDownloadManager!= null && !TextUtils.isEmpty(downloadingUrl) && mDownloadManager.isDownloading(downloadingUrl)){
			mDownloadManager.pause(downloadingUrl);
		}
	}
	private void initDownloads(final String url,final String path) {
		downloadingUrl = url;
		downloadingPath = path+".zip";
			mDownloadManager.add(url, GlobalConstants.DOWNLOAD_FILE_PATH,path+".zip", new DownloadListner() {

				@Override
				public void onProgress(float progress, long total) {
					// Divides total by 1024 twice and treats progress as a fraction; e.g. total
					// 5242880 and progress 0.4 give 5.00 and 2.00, reported as 40, "2.00M" and
					// "5.00M"; the int cast truncates, so 0.999 shows as 99.
					float sizeValue = total / 1024f / 1024f;
					float downloadedSize = sizeValue * progress;
					Log.e("liangpingyy","download progress is "+progress);
					if (callback!= null){
						// Reports the caller's save name, not the URL, so clients match events by
						// the name they passed to startDownload.
						callback.downloadProgress(path,(int)(progress*100),String.format("%.2f", downloadedSize)+"M",String.format("%.2f", sizeValue)+"M");
					}
				}

				@Override
				public void onPause() {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onFinished() {
					// Clearing the URL keeps onDestroy from pausing a download that has already
					// completed.
					downloadingUrl = null;
					downloadingPath = null;
					if (callback!=null){
						callback.downloadFinish(path);
					}
				}
			});
			mDownloadManager.download(url);
	}
}
