package com.dalmero.energy.call;

import com.google.gson.Gson;
import com.dalmero.energy.bean.BaseCallbackBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Writes the body to destFileDir/destFileName and returns that File. A body known to be under 1000
 * bytes is sent to onError(BaseCallbackBean) instead.
 */
public class FileAStringCallBack extends Callback<File>
{
    private String destFileDir;
    private String destFileName;

    public FileAStringCallBack(String destFileDir, String destFileName)
    {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }


    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception
    {

        return saveFile(response,id);
    }

    /**
     * Throws IOException if a read or write fails, and the streams are closed in finally either
     * way.
     */
    public File saveFile(Response response, final int id) throws IOException {

        // A short body is treated as an error message rather than file content. contentLength()
        // is -1 when the length is unknown (chunked), and such a body is saved as the file.
        if(response.body().contentLength() != -1 && response.body().contentLength()<1000) {
            String result = response.body().string();
            onError(new Gson().fromJson(result, BaseCallbackBean.class));
            // No file is written, so the parsed result is null.
            return null;
        }

        InputStream is = null;
        byte[] buf = new byte[2048];
        File file=null;
        FileOutputStream fos=null;
        try {
            is = response.body().byteStream();

            // Here total is at least 1000, or -1 when unknown, so the progress division cannot
            // divide by zero.
            final long total = response.body().contentLength();

            long sum = 0;

            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, destFileName);
            // Overwrites any existing file of the same name.
            fos = new FileOutputStream(file);

            int len = 0;
            while ((len = is.read(buf)) != -1) {
                sum = sum + len;
                fos.write(buf, 0, len);
                // Copies the running count for this chunk, since sum keeps changing and the
                // Runnable needs a final value.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        // For example, 4096 bytes out of 8192 reports 0.5f.
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();

        } finally {
            // Close failures are swallowed, so they never hide the result or an exception from the
            // try.
            try {
                response.body().close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if(fos!=null) fos.close();
            } catch (IOException e) {
            }

        }
        return file;

    }
    @Override
    public void onError(Call call, Exception e, int id)
    {

    }

    @Override
    public void onResponse(File response, int id)
    {

    }
    /**
     * Hook for the short-body case; it is empty unless a subclass overrides it.
     */
    public void onError(BaseCallbackBean error){};
}
