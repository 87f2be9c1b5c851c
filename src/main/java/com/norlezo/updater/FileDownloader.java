package com.norlezo.updater;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private static final int  MEGABYTE = 1024 * 1024;

    /**
     * Streams fileURL into the file given as directory, posting a percentage to txtDownLoadLoader
     * on the UI thread. Errors are only printed; the method then deletes the partial file and
     * returns false.
     */
    public static boolean downloadFile(String fileURL, File directory, TextView txtDownLoadLoader, Activity activity) {
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Both streams are closed on success and on failure; closing the input releases the
            // connection.
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
                byte[] buffer = new byte[4096];
                // Taken from the response's Content-Length header and used as the divisor for
                // progress. It is -1 when the server sends no length, and then no progress is
                // shown.
                int totalSize = urlConnection.getContentLength();
                int bufferLength = 0;
                int downloaded = 0;

                while((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                    downloaded += bufferLength;
                    // Integer percentage of bytes so far, e.g. 2048 of 8192 bytes gives 25. The
                    // product is a long, so files above 21 MB do not overflow it.
                    int percentage = totalSize > 0 ? (int) (downloaded * 100L / totalSize) : 0;
                    // Progress is optional: a null activity or text view skips UI updates, but the
                    // file is still written.
                    if(activity != null && totalSize > 0)
                        activity.runOnUiThread(() -> {
                            if(txtDownLoadLoader != null) {
                                // At 100% the label is hidden instead of showing "100%".
                                if (percentage >= 100) {
                                    txtDownLoadLoader.setVisibility(View.GONE);
                                } else {
                                    txtDownLoadLoader.setText(percentage + "%");
                                }
                            }

                        });
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        directory.delete();
        return false;
    }
    /**
     * Same download without progress reporting, reading through a one-megabyte buffer. It also
     * deletes the partial file and returns false on an error.
     */
    public static boolean downloadFile(String fileURL, File directory) {
        try {
            URL url = new URL(fileURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            try (InputStream inputStream = urlConnection.getInputStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(directory)) {
                urlConnection.getContentLength();
                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;

                while((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        directory.delete();
        return false;
    }

}
