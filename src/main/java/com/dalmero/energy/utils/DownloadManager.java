/*
 * Keeps one task per URL, registered with add and started with download, which queues it on a
 * single worker thread, so downloads run one after another. Task.run resumes from the file's
 * current length and streams the body into the file. It reports through post, which switches to
 * the main thread before calling the listener. The volatile downloading flag is shared by the
 * caller's thread and the worker: pause clears it, and the read loop stops at the next buffer.
 * finish removes the task from the map, so a finished URL must be added again before it can
 * download again.
 */
package com.dalmero.energy.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file at a time on a worker thread. A paused file is resumed from its length on
 * disk with a Range request. Listeners hear progress, pause and finish on the main thread; a failed
 * download is reported as paused.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A second add for the same URL replaces the earlier task.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void add(String url, String dir, String name, DownloadListner listener) {
        tasks.put(url, new Task(url, new File(dir, name), listener));
    }

    public void download(String url) {
        Task task = tasks.get(url);
        // A repeated call while the task is running or still queued is ignored.
        if (task != null && !task.downloading) {
            task.downloading = true;
            executor.execute(task);
        }
    }

    public void pause(String url) {
        Task task = tasks.get(url);
        if (task != null && task.downloading) {
            task.downloading = false;
            // pause reports the pause itself; the worker then sees the cleared flag and posts
            // neither PAUSE nor FINISH.
            task.post(Task.PAUSE, 0, 0);
        }
    }

    public boolean isDownloading(String url) {
        Task task = tasks.get(url);
        return task != null && task.downloading;
    }

    private class Task implements Runnable {
        static final int PROGRESS = 0, PAUSE = 1, FINISH = 2;
        final String url;
        final File file;
        final DownloadListner listener;
        volatile boolean downloading;

        Task(String url, File file, DownloadListner listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public void run() {
            // If pause ran before the worker reached this task, the run does nothing.
            if (!downloading) {
                return;
            }
            file.getParentFile().mkdirs();
            long done = file.length();
            // Resumes from the bytes already on disk; for example, 5000 bytes on disk sends
            // "bytes=5000-".
            Request request = new Request.Builder().url(url).header("Range", "bytes=" + done + "-").build();
            try {
                Response response = client.newCall(request).execute();
                try {
                    // 416 means the requested start is past the end, which is taken to mean the
                    // file is already complete.
                    if (response.code() == 416) {
                        finish(done);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A plain 200 carries the whole file, so counting restarts at 0. With done at
                    // 0, the stream below opens without append and truncates the partial file.
                    if (response.code() != 206) {
                        done = 0;
                    }
                    ResponseBody body = response.body();
                    // For example, 5000 bytes on disk plus a 15000-byte body gives a total of
                    // 20000.
                    long total = done + body.contentLength();
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(file, done > 0);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        int percent = -1;
                        while (downloading && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Posts only when the whole percent changes, so there are at most
                            // about 101 posts per run. For example, done 10000 of 20000 gives 50
                            // and posts 0.5.
                            if (total > 0 && (int) (done * 100 / total) != percent) {
                                percent = (int) (done * 100 / total);
                                post(PROGRESS, done / (float) total, total);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    // The loop also ends on pause; only reaching the end of the stream with the
                    // flag still set counts as finished.
                    if (downloading) {
                        finish(done);
                    }
                } finally {
                    response.close();
                }
            } catch (IOException e) {
                Log.e("DownloadManager", url, e);
                // A failure after a pause is not reported a second time.
                if (downloading) {
                    downloading = false;
                    post(PAUSE, 0, 0);
                }
            }
        }

        private void finish(long total) {
            downloading = false;
            // Removes the entry only if it still maps to this task, so a newer task added for the
            // same URL stays.
            tasks.remove(url, this);
            // Both messages go to the same main-thread queue, so the listener always sees progress
            // 1 before onFinished.
            post(PROGRESS, 1f, total);
            post(FINISH, 0, 0);
        }

        void post(final int what, final float progress, final long total) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (what == PROGRESS) {
                        listener.onProgress(progress, total);
                    } else if (what == PAUSE) {
                        listener.onPause();
                    } else {
                        listener.onFinished();
                    }
                }
            });
        }
    }
}
