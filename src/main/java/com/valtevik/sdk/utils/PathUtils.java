/*
 * Builds the FIREDG/PHONE_INFO directory under one of three roots: the external storage root, the
 * app's external files directory, or the internal files directory. Each getter appends the same
 * two path segments and creates any missing directories through createDirs. It returns the
 * absolute path, or null when external storage is not mounted or the directories cannot be
 * created.
 */
package com.valtevik.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    private static final String FIREDG_FILE_NAME = "FIREDG";
    private static final String PHONE_INFO_NAME = "PHONE_INFO";

    /**
     * 获取手机信息存储路径(SD根目录)
     * @return
     *  /FIREDG/PHONE_INFO
     */
    public String getPhoneInfoPathInSDCardRootDir(){

        String resultPath = null;

        // The external getters return null early when storage is not mounted, so callers must test
        // the result for null or empty before using it.
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

            //检测SDCard是否存在
            return resultPath;
        }

        //SD根目录
        String sdCardRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        sdCardRootDir = sdCardRootDir + File.separator + FIREDG_FILE_NAME + File.separator + PHONE_INFO_NAME;

        if(createDirs(sdCardRootDir)){
            resultPath = sdCardRootDir;
        }

        return resultPath;
    }

    /**
     * 获取手机信息存储路径
     * @return
     *  /storage/sdcard0/Android/data/packagename/files/FIREDG/PHONE_INFO
     */
    public String getPhoneInfoPathInSDCardAppSpace(Context context){
        String resultPath = null;

        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

            //检测SDCard是否存在
            return resultPath;
        }

        //应用在SD卡上的私有目录
        String sdCardRootDir = context.getExternalFilesDir("").getAbsolutePath();
        // The result looks like <app external files dir>/FIREDG/PHONE_INFO, and the directory
        // exists before the path is returned.
        sdCardRootDir = sdCardRootDir + File.separator + FIREDG_FILE_NAME + File.separator + PHONE_INFO_NAME;

        if(createDirs(sdCardRootDir)){
            resultPath = sdCardRootDir;
        }

        return resultPath;
    }

    /**
     * 在内置存储中获取文件路径
     * @return
     *
     */
    public String getPhoneInfoPathInInternalSpace(Context context){

        String resultPath = null;

        // Internal storage has no mount check, so this path is null only when mkdirs fails.
        String internalSpaceRootDir = context.getFilesDir().getAbsolutePath();
        internalSpaceRootDir = internalSpaceRootDir + File.separator + FIREDG_FILE_NAME + File.separator + PHONE_INFO_NAME;

        if(createDirs(internalSpaceRootDir)){
            resultPath = internalSpaceRootDir;
        }

        return resultPath;
    }


    /**
     * 创建多级目录
     * @param path 文件所在路径
     * @return true 路径创建成功或路径已存在
     */
    private  boolean createDirs(String path){
        boolean result;

        File targetFile = new File(path);
        // exists() is true for files as well as directories, so any existing entry counts as
        // success. mkdirs creates every missing parent and returns false if it could not create
        // them.
        if( ! targetFile.exists()){

            result = targetFile.mkdirs();
        }else{

            result = true;
        }

        return result;
    }

}
