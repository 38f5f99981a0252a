/*
 * Helpers for fetching, unpacking and listing downloaded course files under the external .siyu
 * folder. DownLoadFiles fetches a URL into that folder through OkHttpUtils and only logs success
 * or failure. upZipFile extracts an archive into a folder, skipping entries that resolve outside
 * it, then deletes the archive and calls cleanLock on the folder; getFilePackage lists the
 * extracted folders and calls lockSubPath on each. The listing helpers read a single directory
 * level and filter by name suffix, while getFolderSize recurses to add up file lengths.
 */
package com.dalmero.energy.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dalmero.energy.EnergyApplication;
import com.dalmero.energy.bean.DownLoadBean;
import com.dalmero.energy.bean.PlayBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import okhttp3.Call;

public class DownLoadUtil {
    // down file
    public static void DownLoadFiles(String filePath, String fileName, Context mContext) {
        OkHttpUtils.get().url(filePath).tag(mContext)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.siyu/", fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("liangpingyy","fail");
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("liangpingyy","success");
                    }
                });
    }
    /**
     * out is joined to entry names by plain string concatenation, so it must end with a separator;
     * if opening or reading throws, the exception propagates and the archive is neither deleted
     * nor passed to cleanLock.
     */
    public static int upZipFile(File targetFile, String out) throws ZipException,IOException {
        File f = new File(out);
        ZipFile zipFile = new ZipFile(targetFile);
        Enumeration<?> entries = zipFile.entries();
        Log.e("liangpingyy","is exist"+targetFile.exists()+":"+targetFile.getPath()+":"+out);
        byte[] buffer = new byte[1024];
        int readedBytes;
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if(entry.isDirectory()){
                Log.d("upZipFile", "ze.getName() = "+entry.getName());
                String dirstr = out + entry.getName();
                // Directory names are turned back into ISO-8859-1 bytes and decoded as GB2312
                // before the folder is created.
                dirstr = new String(dirstr.getBytes("8859_1"), "GB2312");
                Log.d("upZipFile", "str = "+dirstr);
                File dir = new File(dirstr);
                // The check runs on the re-decoded path that will really be created; e.g. with out
                // /s/c/, an entry ../x/ resolves to /s/x and is skipped.
                if (!isInsideDir(f, dir)) {
                    Log.d("upZipFile", "skip entry = "+entry.getName());
                    continue;
                }
                dir.mkdir();
                continue;
            }
            if (!isInsideDir(f, new File(f, entry.getName()))) {
                Log.d("upZipFile", "skip entry = "+entry.getName());
                continue;
            }
            // Creates out only when a file entry is about to be written; mkdir creates just the
            // last level, so the parent of out must already exist.
            if (!f.exists()) {
                f.mkdir();
            }
            Log.d("upZipFile", "ze.getName() = "+entry.getName());
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(
                    getRealFileName(out, entry.getName())));
                 InputStream is = new BufferedInputStream(zipFile
                    .getInputStream(entry))) {
                while ((readedBytes = is.read(buffer, 0, 1024)) != -1) {
                    os.write(buffer, 0, readedBytes);
                }
            }
        }
        zipFile.close();
        // Once the archive is deleted, only extracted content remains for getFilePackage and
        // getAllFilesPath to list.
        targetFile.delete();
        EnergyApplication.getInstance().cleanLock(out);
        Log.d("upZipFile", "finishssssssssssssssssssss");
        return 0;
    }
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator suffix keeps a sibling such as /s/course2 from passing as inside
        // /s/course, and canonical paths resolve .. before the comparison.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
    /**
     * Splits on slashes and creates each parent under baseDir; e.g. baseDir /s/c/ and a/b/v.mp4
     * create /s/c/a/ and /s/c/a/b/ and return /s/c/a/b/v.mp4, while a name with no slash gives
     * baseDir/name and creates nothing.
     */
    public static File getRealFileName(String baseDir, String absFileName){
        String[] dirs=absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if(dirs.length>1){
            for (int i = 0; i < dirs.length-1;i++) {
                // nested directories accumulate onto baseDir
                baseDir = baseDir + dirs[i] +"/";
                substr = baseDir;
                ret = new File(substr);
                if(!ret.exists())
                {
                    ret.mkdirs();
                    Log.d("getRealFileName", "create dir = "+ substr + "/"+dirs[i]);
                }
            }
            ret = new File(substr,dirs[dirs.length-1]);
            Log.d("upZipFile", "2ret = "+ret);
        }else{
            ret =new File(ret, absFileName);
        }
        return ret;
    }
    /**
     * Returns direct children as absolute paths, leaving out names ending in .zip; a missing
     * folder makes listFiles return null, which yields an empty list.
     */
    public static List<String> getAllFilesPath(String filePath){
        File fileAll = new File(filePath);
        List<String> listFileName = new ArrayList<String>();
        File[] files = fileAll.listFiles();
        if(files != null){
            for (File file : files) {
                if (!file.getName().endsWith(".zip")) {
                    listFileName.add(file.getAbsolutePath());
                }
            }
        }
        return listFileName;
    }
    public static List<File> getAllFiles(String filePath){
        File fileAll = new File(filePath);
        List<File> listFileName = new ArrayList<File>();
        File[] files = fileAll.listFiles();
        if(files != null){
            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    listFileName.add(file);
                }
            }
        }
        return listFileName;
    }
    public static List<DownLoadBean> getFilePackage(String filePath){
        File fileAll = new File(filePath);
        List<DownLoadBean> listPath = new ArrayList<DownLoadBean>();
        File[] files = fileAll.listFiles();
        DownLoadBean bean;
        if(files!=null){
            for (File file : files) {
                if(file.isDirectory()){
                    bean = new DownLoadBean();
                    String fileName = file.getPath();
                    bean.setFilePath(fileName);
                    // Listing has a side effect: each folder found is passed to lockSubPath.
                    EnergyApplication.getInstance().lockSubPath(fileName);
                    bean.setSelected(false);
                    listPath.add(bean);
                }
            }
        }
        return listPath;
    }
    /**
     * Adds up byte lengths recursively; if listFiles returns null, the NullPointerException is
     * caught and that level contributes 0.
     */
    public static long getFolderSize(String path) {
        long size = 0;
        File file = new File(path);
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size
                            + getFolderSize(fileList[i].getPath());

                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch(Exception e) {
           e.printStackTrace();
        }
        return size;
    }
    public static List<PlayBean.PlayCourse> getFileBean(String filePath){
        File fileAll = new File(filePath);
        List<PlayBean.PlayCourse> listPath = new ArrayList<PlayBean.PlayCourse>();
        File[] files = fileAll.listFiles();
        PlayBean.PlayCourse bean ;
        if(files!=null){
            for (File file : files) {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4")){
                    bean = new PlayBean.PlayCourse();
                    // Cuts at the last .mp4, so clip.mp4 gives the name clip; the name is the only
                    // field set on each bean.
                    int position = fileName.lastIndexOf(".mp4");
                    String name = fileName.substring(0,position);
                    bean.setName(name);
                    listPath.add(bean);
                }
            }
        }
        return listPath;
    }
}
