// Stand-in for the Fetch download library, which no registry here serves (stubs/, see README):
// only what MainActivity calls, written from those calls.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Fetches each enqueued request over HTTP into its file, at most the configured number at a time,
 * and tells every added listener on the main thread.
 */
public class Fetch {
    private static final OkHttpClient client = new OkHttpClient();

    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Download> downloads = new CopyOnWriteArrayList<>();
    private volatile boolean closed;

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Queues the request; func hears it once queued, errorFunc when it cannot be. */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> errorFunc) {
        // Unlike the Fetch library, which reports an enqueued request to listeners through onAdded
        // and onQueued and posts the func result to the main thread, this stub calls neither
        // listener method and runs func or errorFunc at once on the calling thread.
        Download download = new Download(request.getFile());
        try {
            executor.execute(() -> transfer(request, download));
        } catch (RuntimeException e) {
            errorFunc.call(new Error(e, e.toString()));
            return this;
        }
        downloads.add(download);
        func.call(request);
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Stops every download of this instance, deletes its file and reports it deleted. */
    public Fetch deleteAll() {
        for (Download download : downloads) {
            download.deleted = true;
            new File(download.getFile()).delete();
            dispatch(listener -> listener.onDeleted(download));
        }
        downloads.clear();
        return this;
    }

    /** Stops the transfers; no listener hears anything afterwards. */
    public void close() {
        // Unlike the Fetch library, which throws when a closed instance is used again, this stub
        // takes a later enqueue without throwing: the shut-down executor rejects the task, and
        // only errorFunc hears of it.
        closed = true;
        executor.shutdownNow();
    }

    private void transfer(Request request, Download download) {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.getUrl()).build();
        try (Response response = client.newCall(httpRequest).execute()) {
            if (!response.isSuccessful()) {
                Error error = new Error(null, "HTTP " + response.code() + " " + response.message());
                dispatch(listener -> listener.onError(download, error, null));
                return;
            }
            download.total = response.body().contentLength();
            dispatch(listener -> listener.onStarted(download, Collections.emptyList(), 1));
            long start = System.currentTimeMillis();
            long lastReport = 0;
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(download.getFile())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (download.deleted || closed) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    download.downloaded += read;
                    long now = System.currentTimeMillis();
                    if (lastReport == 0 || now - lastReport >= configuration.progressReportingInterval) {
                        lastReport = now;
                        long elapsed = Math.max(now - start, 1);
                        long bytesPerSecond = download.downloaded * 1000 / elapsed;
                        long eta = download.total > 0 && bytesPerSecond > 0
                                ? (download.total - download.downloaded) * 1000 / bytesPerSecond : -1;
                        Download progress = new Download(download.getFile());
                        progress.downloaded = download.downloaded;
                        progress.total = download.total;
                        dispatch(listener -> listener.onProgress(progress, eta, bytesPerSecond));
                    }
                }
            }
            if (!download.deleted) {
                dispatch(listener -> listener.onCompleted(download));
            }
        } catch (IOException e) {
            if (!download.deleted && !closed) {
                Error error = new Error(e, e.toString());
                dispatch(listener -> listener.onError(download, error, e));
            }
        }
    }

    /** Runs on the main thread, for the listeners added by then. */
    private void dispatch(Consumer<FetchListener> event) {
        mainHandler.post(() -> {
            if (!closed) {
                for (FetchListener listener : listeners) {
                    event.accept(listener);
                }
            }
        });
    }
}
