/*
 * Runs an in-app update check before login. init stores the calling Activity, resets per-run
 * state, builds the dialogs and asks the server for the newest package version. The reply decides
 * between going on to login through goToLogin, installing a download that already finished, and
 * asking the user to update. Downloads go through FileDownloadManager with a listener that drives
 * the progress dialog and saves a DownLoadInfor record as JSON in SharedPreferences, so a later
 * start with the same version and URL at 100 installs without downloading again. init must run
 * before download or any dialog code, because they use the mContext, loadInfor and dialogs it
 * sets.
 */
package com.valtevik.sdk.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.download.DownloadListener;
import com.valtevik.sdk.download.DownloadStatus;
import com.valtevik.sdk.download.FileDownload;
import com.valtevik.sdk.download.FileDownloadManager;
import com.valtevik.sdk.plugin.STSSAggUser;
import com.valtevik.sdk.qnInterface.ISTSSAggActivityCallback;
import com.valtevik.sdk.utils.ReqResult;
import com.valtevik.sdk.utils.RequestParams;
import com.valtevik.sdk.utils.RequestTask;
import com.valtevik.sdk.utils.STSSAggJsonUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线升级
 *
 */
public class ApkUpdata {

    public static final int HANDLE_DOWNLOAD = 1;
    private ProgressDialog mProgressDlg;
    private Dialog mDialog;
    private FileDownload download;
    /**
     * Version number from the last server check; it is also written into the download record as a
     * string.
     */
    private int packetVersion;
    public String downloadUrl;
    private Context appContext;
    /**
     * True when the server's forceStatus is 1; it decides between finishing the activity and
     * continuing to login after a decline or a failed download.
     */
    public boolean forceStatus;
    private Activity mContext;
    /**
     * Set by installApk and cleared by init; while true, the next onStop shows the install-failed
     * dialog.
     */
    private boolean isInstallAPK;
    /**
     * Stays non-null once the install-failed dialog has been built, so onStop shows it at most
     * once per init.
     */
    private AlertDialog.Builder builder;
    /**
     * Largest progress jump between two progress events; reset to 0 when a download finishes or
     * fails.
     */
    private int maxDowSpeed;//用于标记每次下载时进度条的变化率
    private DownLoadInfor loadInfor;

    /**
     * Runs once for the singleton, so the activity callback is registered a single time; it reads
     * fields that each init resets.
     */
    private ApkUpdata(){
    	appContext = STSSAggSdk.getInstance().getApplication();
    	
        STSSAggSdk.getInstance().setActivityCallback(new ISTSSAggActivityCallback() {
            @Override
            public void onStop() {
                STSSAggSdk.wLog("ApkUpdata","ApkUpdata onStop");
                //安装未成功时提示，并可退出活动
                if (isInstallAPK && builder == null){
                	STSSAggSdk.wLog("ApkUpdata","ApkUpdata builder");
					builder = new AlertDialog.Builder(mContext);
					builder.setTitle("安装失败");
					builder.setMessage("新版本安装失败");
					builder.setCancelable(true);
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Exit finishes the activity held by the SDK.
							STSSAggSdk.getInstance().getContext().finish();
						}
					});
					builder.show();
                }
            }
            @Override
            public void onStart() {}
            @Override
            public void onResume() {}
            @Override
            public void onRestart() {}
            @Override
            public void onPause() {}
            @Override
            public void onNewIntent(Intent intent) {}
            @Override
            public void onDestroy() {}
            @Override
            public void onCreate() {}
            @Override
            public void onBackPressed() {}
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
            @Override
            public void onConfigurationChanged(Configuration newConfig) {}
        });
    }

    
    private static ApkUpdata instance = null;
    /**
     * Created on the first call; later calls reuse the same object and keep its state.
     */
    public static ApkUpdata getInstance(){
    	if(instance == null)
    		instance = new ApkUpdata();
    	return instance;
    }

    
    
    /**
     * Each call resets the per-run state, rebuilds both dialogs and starts a new version check.
     */
    public void init(Activity context){
    	maxDowSpeed = 0;
    	mContext = context;
    	isInstallAPK = false;
    	builder = null;
    	loadInfor = new DownLoadInfor();
    	
    	initDialog();
    	checkUpdata();
    }

    private void initDialog() {
        // The progress dialog cannot be cancelled or dismissed by touching outside it, so it stays
        // visible until onFinish or onFail dismisses it.
        mProgressDlg = new ProgressDialog(mContext,ProgressDialog.THEME_HOLO_DARK);
        mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDlg.setIndeterminate(false);
        mProgressDlg.setCancelable(false);
        mProgressDlg.setCanceledOnTouchOutside(false);   

        mDialog = new AlertDialog.Builder(mContext,ProgressDialog.THEME_HOLO_DARK)
                .setTitle("版本更新")
                .setMessage("当前版本过低，是否更新？")
                .setCancelable(false)
                .setPositiveButton("更新",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        //强制更新时选择取消更新，退出游戏。否则就正常初始化
                        if (forceStatus){
                            mContext.finish();
                        }
                        else{
                        	goToLogin();
                        }
                    }
                }).create();
    }

    //计算升级接口签名（参数为游戏ID、渠道ID），向服务器查询最新版本，结果交给postCheckNewestVersionCommand2Server
    private void checkUpdata() {
        // The upgrade signature covers only the game and channel ids.
        Map<String, String> signParams = new HashMap<>();
        signParams.put("game_id", STSSAggSdk.getInstance().getGame_id() + "");
        signParams.put("channel_id", STSSAggSdk.getInstance().getCurrChannel());
        Map<String, String> reqData = STSSAggJsonUtils.commonKeys();
        reqData.put("sign", STSSAggJsonUtils.reqDataMD5(STSSAggJsonUtils.sortMapByKey(signParams)));

        new RequestTask(new ReqResult() {
            @Override
            public void requestResult(String result) {
                // Runs from the RequestTask callback; the UI work it triggers is posted to the
                // main thread.
                postCheckNewestVersionCommand2Server(result);
            }
        }).execute(new RequestParams(reqData, STSSAggSdk.getInstance().getURL("qnAgg_url_update")));
	}

	private void postCheckNewestVersionCommand2Server(String authResult) {
        // With no reply the update step is skipped and startup goes on to login.
        if(TextUtils.isEmpty(authResult)){
        	goToLogin();
        	return;
        }
        try {
            //string转json
            JSONObject jsonObj = new JSONObject(authResult);
            //状态
            int state = jsonObj.getInt("code");
            if(state == 1) {
                JSONObject jsonData = jsonObj.getJSONObject("data");
                STSSAggSdk.dLog("ApkUpdata", "jsonData" + jsonData.toString());
                
                String sdkUserName;
                // Tests for the key as a substring of the whole data JSON; the value is only
                // logged.
                if(jsonData.toString().contains("sdkUserName")) {
                	sdkUserName = jsonData.getString("sdkUserName");
                } else {
                	sdkUserName = "test";
                }
                STSSAggSdk.dLog("ApkUpdata", "sdkUsername:"+ sdkUserName);
                
                //服务器版本号
                packetVersion = jsonData.getInt("packetVersion");
                //下载地址
                downloadUrl = jsonData.getString("downloadUrl");
                //是否为强制更新
                forceStatus = jsonData.getInt("forceStatus") == 1;
                // Versions are compared as integers, e.g. server 12 against local 11 leads to the
                // download path, while 11 against 11 leads to cleanup and login.
                int currentVersionCode = Integer.valueOf(STSSAggSdk.getInstance().getPacketVersion());
                if (packetVersion > currentVersionCode) {
                    STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                setDownLoadPath(downloadUrl);
                            }});
                }
                else {
                	// When already up to date, leftover package files and the download record are
                	// removed before login.
                	fileDelete();
                	goToLogin();
                }
            } 
            else {
                STSSAggSdk.wLog("ApkUpdata","auth failed. the state is " + state);
                goToLogin();
            }
        }catch (JSONException e) {
            e.printStackTrace();
            goToLogin();
        }
    }

    private void setDownLoadPath(String downLoadUrl) {
        //自定义下载路径
        String path = appContext.getExternalFilesDir("STSSAggSdk").getAbsolutePath();
       
        download = new FileDownload(downloadUrl);
        download.setDownloadDir(path);
        download.setSuffix(".apk");

        //判断已下载
        File file = new File(download.getDownloadDir(),download.getFileName() + download.getSuffix());
        // The package file name comes from FileDownload plus the .apk suffix set just above.
        DownLoadInfor downLoadInfor =  getDownloadFlagValue();
        //判断同一版本情况下，已下载的文件，直接安装
        if(file.exists() && downLoadInfor != null && downLoadInfor.same("" + packetVersion,downLoadUrl,100)){
            installApk(appContext,Uri.fromFile(file.getAbsoluteFile()));
        }
        else{
        	// A finished record that did not match belongs to an older package, so its files and
        	// record are cleared; a partial record is kept.
        	if (downLoadInfor != null && downLoadInfor.value == 100){
        		STSSAggSdk.wLog("ApkUpdata","删掉已下载的上版本信息");
        		fileDelete();
        	}
        	doNewVersionUpdate();
        }
    }

    //开始下载新版本安装包
    protected void download(){
    	// download is normally set by setDownLoadPath; this branch builds it the same way if it is
    	// missing.
    	if(download == null){
    		download = new FileDownload(downloadUrl);
    		download.setDownloadDir(appContext.getExternalFilesDir("STSSAggSdk").getAbsolutePath());//自定义下载路径
    		download.setSuffix(".apk");
    	}
    	
    	loadInfor.downloadUrl = downloadUrl;
    	loadInfor.path = download.getDownloadDir() + download.getSuffix();
    	loadInfor.versionCode = "" + packetVersion;
    	// Progress restarts at 0 so the first progress delta is measured from zero.
    	loadInfor.value = 0;
    	
        FileDownloadManager.getInstance().registerListener(new DownloadListener() {
            @Override
            public void onProgress(DownloadStatus status) {
            	// Delta since the last event, e.g. progress going from 30 to 42 gives 12.
            	int speed = status.getProgress() - loadInfor.value;
            	maxDowSpeed = speed > maxDowSpeed? speed : maxDowSpeed;//记录下载过程中进度条的最大变化率，进度条快到100%时，如马上变为100%从而误以为解压过程比较长，需要停顿一会
            	
            	loadInfor.value = status.getProgress();
            	setDownloadFlagValue(loadInfor);//记录下载进度
            			
            	// With a largest jump of 12, any progress at 88 or above shows the dialog as
            	// unpacking at 100%.
            	if (status.getProgress() >= (100 - maxDowSpeed)) {//进度接近完成时直接显示为100%
                    mProgressDlg.setTitle("正在解压");
                    mProgressDlg.setMessage("请稍候...");
                    mProgressDlg.setProgress(100);
                }
                else {
	                // Bytes to megabytes, e.g. 5242880 bytes at 40% shows 2.00M/5.00M.
	                float size = (float) (status.getFileSize() / (1024 * 1024.0));
	                float downSize = (float) (size * (status.getProgress() / 100.0));
	                String sizeStr = String.format("%.2f",size);
	                String downStr = String.format("%.2f",downSize);
	                mProgressDlg.setMessage("已经下载：" + downStr + "M/" + sizeStr + "M");
                    mProgressDlg.setProgress(status.getProgress());
                }
            }

            @Override
            public void onPrepare() {
            	DownLoadInfor downLoadInfor =  getDownloadFlagValue();
            	// Reads the saved record; if the earlier run had reached 98 or more, the dialog
            	// opens in the unpacking state.
            	if (downLoadInfor != null && downLoadInfor.value >= 98){//在下载接近百分百时就开始做解压准备
            		mProgressDlg.setTitle("正在解压");
                    mProgressDlg.setMessage("请稍候...");
            		mProgressDlg.show();
            		// The bar jumps to 100 only 250 ms after the dialog is shown.
            		new Handler().postDelayed(new Runnable() {
                        public void run() {
                        	mProgressDlg.setProgress(100);
                        }
                    }, 250);
            	}
            	else{
            		mProgressDlg.setTitle("正在更新");
                    mProgressDlg.setMessage("请稍候...");
                    mProgressDlg.show();
            	}
            }

            @Override
            public void onFinish(DownloadStatus status) {
            	STSSAggSdk.dLog("ApkUpdata", "下载完成");
            	// Reset so the next download measures its jumps from scratch.
            	maxDowSpeed = 0;
            	
            	loadInfor.value = status.getProgress();
            	STSSAggSdk.getInstance().runOnMainThread(new Runnable() {//保证在Ui线程更新界面
                    @Override
                    public void run() {
                    	mProgressDlg.dismiss();
                    	setDownloadFlagValue(loadInfor);//记录下载进度
                    	// Installs from the save path reported by the downloader, not from the
                    	// path stored in loadInfor.
                    	installApk(mContext,Uri.fromFile(new File(status.getSavePath())));
                    }});
            }

            @Override
            public void onFail(String errorInfo) {
            	maxDowSpeed = 0;

                STSSAggSdk.getInstance().runOnMainThread(new Runnable() {//保证在Ui线程更新界面
                    @Override
                    public void run() {
                    	mProgressDlg.dismiss();
                    	//强制更新
                    	if(forceStatus){
                    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	                        builder.setTitle("下载失败");
	                        builder.setMessage(errorInfo);
	                        builder.setCancelable(true);
	                        builder.setPositiveButton("重新下载",new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                                download();
	                            }
	                        });
	                        builder.setNeutralButton("退出游戏",new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                                STSSAggSdk.getInstance().getContext().finish();
	                            }
	                        });
	                        builder.show();
                    	}
                    	
                    	//非强制更新
                    	else{
							// A failed optional update goes on to login.
							goToLogin();
                    	}
                    }});
            }
        });
        // The listener is registered before the download starts.
        FileDownloadManager.getInstance().start(download);
    }

    private void doNewVersionUpdate() {
    	STSSAggSdk.dLog("ApkUpdata", "进入更新界面");
    	// Shows the update prompt; its buttons lead to download() or, when declined, to finishing
    	// the activity or going to login.
    	mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	mDialog.show();
                }         
        });
    }

          
    /**
     * 获取当前应用程序的版本号
     */
    public static int getAPPVersionCode(Context ctx){
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            String appVersionName = info.versionName; // 版本名
            versionCode = info.versionCode; // 版本号
            STSSAggSdk.dLog("ApkUpdata",versionCode + " " + appVersionName);
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    
    private void installApk(Context context, Uri downUri) {
    	// Set before the installer starts so that the next onStop can show the install-failed
    	// dialog.
    	isInstallAPK = true;

    	// setAction below replaces this action, so the intent ends as ACTION_VIEW with the APK
    	// MIME type; FLAG_ACTIVITY_NEW_TASK allows starting it from the application context used
    	// in setDownLoadPath.
    	Intent installIntent = new Intent("android.intent.action.INSTALL_PACKAGE");
    	installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	installIntent.setAction(Intent.ACTION_VIEW);
    	installIntent.setDataAndType(downUri,"application/vnd.android.package-archive");
        context.startActivity(installIntent);
    }
    
    
    //读取本地记录的下载信息
    private DownLoadInfor getDownloadFlagValue() {
        // One record per app, stored under the package name in the downlaodFlag preferences.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("downlaodFlag", Context.MODE_PRIVATE);
        String str;
        try {
        	// A missing record comes back as the empty default; any parse error makes this method
        	// return null.
        	str = sharedPreferences.getString(appContext.getPackageName(), "");//没有则返回"" 
        	if (str == null)
        		return null;
        	STSSAggSdk.dLog("ApkUpdata", "获取本地下载信息：" + str);
        	Gson gson = new Gson();
            DownLoadInfor infor = gson.fromJson(str, DownLoadInfor.class);
            return infor;
		} catch (Exception e) {
			return null;
		}
    }

    private void setDownloadFlagValue(DownLoadInfor downLoadInfor) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("downlaodFlag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String str = gson.toJson(downLoadInfor);
        editor.putString(appContext.getPackageName(), str);
        // apply writes in the background; this runs on every progress event as well as on finish.
        editor.apply();
        STSSAggSdk.dLog("ApkUpdata", "进度：" + downLoadInfor.value);
    }

    /**
     * Reports init through InitResult(false), clears the SDK's isUpdate flag, then calls login
     * only when the SDK's isLogin flag is set.
     */
    public void goToLogin() {
    	//调用初始化回调，通知初始化完成
		InitResult initResult = new InitResult(false);
		STSSAggSdk.getInstance().onInitResult(initResult);
        STSSAggSdk.getInstance().isUpdate = false;
       
		//判断游戏是否执行登录操作
		if(STSSAggSdk.getInstance().isLogin)
			STSSAggUser.getInstance().login();
    }
    
    //删除已下载的文件及下载记录
    private void fileDelete(){
    	// Only the direct files of the download directory are deleted before the directory itself;
    	// subdirectories are left in place.
    	File target = new File(appContext.getExternalFilesDir("STSSAggSdk").getAbsolutePath());
    	if(target.isDirectory()) {
    		//删除目录下文件
    		File[] files=target.listFiles();
    		if(files == null || files.length == 0){
    			target.delete();
    		}
    		else{
                //遍历
    			for(int i=0;i<files.length;i++) {
                	File file=files[i];
                	 delete(file);
                }
                target.delete();
    		}
        }
    	
    	//清除下载记录
    	SharedPreferences sharedPreferences = appContext.getSharedPreferences("downlaodFlag", Context.MODE_PRIVATE);
        // clear removes every key in this preferences file, and commit writes synchronously.
        sharedPreferences.edit().clear().commit();
    }
    private void delete(File file){
    	// Entries that are not plain files are skipped.
    	if(file.isFile()) {
    		file.delete();
    	}
    }
}
