/*
 * Decides at launch whether the app must update, may update or is current, by comparing the
 * installed versionCode with the minVersion and maxVersion sent from the AIR side as JSON in
 * args[0]. Builds that are current or newer go straight to updateComplete, which hands off to
 * ExternalResource or HotUpdate; older builds get a dialog that either opens the download link in
 * a browser or binds UpdateApkService to download an APK. The service reports progress to a
 * ProgressDialog whose install button stays disabled until the download succeeds; installApk then
 * launches the package installer and the process is killed.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.VersionData;
import air.ane.update.ExternalResource;
import air.ane.update.HotUpdate;
import air.ane.update.UpdateApkService;
import air.ane.utils.RUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

import org.json.JSONObject;

public class UpdateFunction implements FREFunction
{

    private FREContext context;
    private VersionData versionData;
    private ProgressDialog mpDialog;
    /**
     * Set only once the service is bound; the retry button in the error dialog uses it to restart
     * the download.
     */
    private UpdateApkService apkService;
    /**
     * Replaced by each startService call and kept so that onDownloadSuccess can unbind the same
     * connection.
     */
    public static ServiceConnection serviceConn;
    /**
     * Set by onDownloadSuccess; the install button checks it before launching the installer.
     */
    private File apkFile;

    public static final int REQUEST_CODE = 951623;

    @Override
    public FREObject call(FREContext ctx, FREObject[] args)
    {
        Log.i("ANE", "--------------------UpdateFunction---------------");
        context = ctx;
        // Cleared before any parsing, so it is false even when the JSON is bad and update_fail is
        // sent.
        SDKContext.needCallUpdate = false;

        try
        {
            // Every key read with getInt or getString here is required; a missing key or a value
            // of the wrong type throws JSONException and ends in update_fail.
            JSONObject data = new JSONObject(args[0].getAsString());
            versionData = new VersionData();
            versionData.minVersion = data.getInt("minVersion");
            versionData.maxVersion = data.getInt("maxVersion");
            versionData.fileUrl = data.getString("downloadUrl");
            // Whitespace is trimmed because the URL goes to the download service and to Uri.parse
            // as it stands.
            versionData.fileUrl = versionData.fileUrl.trim();
            versionData.messageTxt = data.getString("messageTxt");
            versionData.channelID = data.getString("channelID");
            versionData.targetMD5 = data.getString("targetMD5");

            // ---------------------更新参数-------------------------------
            versionData.hotVersion = data.getInt("hotVersion");
            versionData.patchUrl = data.getString("patchUrl");
            // ---------------------更新参数-------------------------------

            if (data.has("isGooglePlay"))
            {
                // When the key is absent, isGooglePlay keeps the value VersionData already holds.
                versionData.isGooglePlay = data.getBoolean("isGooglePlay");
            }
            if (data.has("externalResource"))
            {
                versionData.setExternalResource(ctx.getActivity(), data.getString("externalResource"));
            }
            else
            {
                // An empty string is passed when the key is absent, so setExternalResource runs on
                // every path.
                versionData.setExternalResource(ctx.getActivity(), "");
            }

            PackageInfo pi = ctx.getActivity().getPackageManager()
                    .getPackageInfo(ctx.getActivity().getPackageName(), 0);
            versionData.versionCode = pi.versionCode;

            // Both codes are shown in dotted form, for example installed 1002003 and latest
            // 1003000 read 1.2.3 and 1.3.0.
            String msg = RUtil.getRString(R.string.update_function_current_version) + getVersionName(versionData.versionCode)
                    + "\t" + RUtil.getRString(R.string.update_function_lastest_version)
                    + getVersionName(versionData.maxVersion);
            // ---- 检测版本信息-----------------
            if (versionData.versionCode > versionData.maxVersion)
            {
                // 比线上版本高 不做热更新
                ProgressDialog sDialog = SDKContext.progressDialog;

                // Installed build is newer than maxVersion: the shared progress dialog is hidden
                // and hot update is skipped (false).
                if (sDialog != null && sDialog.isShowing())
                {
                    sDialog.hide();
                }

                updateComplete(false);
            }
            else if (versionData.versionCode == versionData.maxVersion)
            {
                // 和线上保持一致
                ProgressDialog sDialog = SDKContext.progressDialog;

                // Installed build equals maxVersion, so no APK is needed, but the hot update still
                // runs (true).
                if (sDialog != null && sDialog.isShowing())
                {
                    sDialog.hide();
                }

                updateComplete(true);
            }
            else if (versionData.versionCode < versionData.minVersion)
            {
                // 比最小版本更低 强制更新
                Dialog adDialog = new AlertDialog.Builder(context.getActivity())
                        .setTitle(RUtil.getRString(R.string.update_function_need_update))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setPositiveButton(RUtil.getRString(R.string.update_function_update_now),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Mandatory update: with isGooglePlay the link opens in a
                                        // browser and the process ends, so the old build cannot go
                                        // on; otherwise the APK is downloaded in the app.
                                        if (versionData.isGooglePlay)
                                        {
                                            openInBrowser();
                                            int nPid = android.os.Process.myPid();
                                            android.os.Process.killProcess(nPid);
                                        }
                                        else
                                        {
                                            startService();
                                        }
                                    }
                                })
                        .setNegativeButton(RUtil.getRString(R.string.exit_game), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Declining a mandatory update ends the process at once.
                                int nPid = android.os.Process.myPid();
                                android.os.Process.killProcess(nPid);
                            }
                        }).create();

                // setCancelable(false) means the back key cannot close the dialog, so only the two
                // buttons lead on.
                adDialog.show();

            }
            else if (versionData.versionCode >= versionData.minVersion)
            {
                // 最小版本 - 最高版本之间的版本更新
                Dialog adDialog = new AlertDialog.Builder(context.getActivity())
                        .setTitle(RUtil.getRString(R.string.update_function_has_new_version))
                        .setMessage(msg)
                        .setCancelable(false)
                        .setIcon(android.R.drawable.stat_notify_error)
                        .setPositiveButton(RUtil.getRString(R.string.update_function_update_now),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Optional update, taken when minVersion <= versionCode <
                                        // maxVersion; for example min 1000000, max 1003000 and
                                        // installed 1002000 land here.
                                        startService();
                                    }
                                })
                        .setNegativeButton(RUtil.getRString(R.string.update_function_cancel_update),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Declining the optional update goes on to the hot update
                                        // as if the build were current.
                                        updateComplete(true);
                                    }
                                }).create();

                adDialog.show();
            }
        }
        catch (Exception e)
        {
            // A missing args[0], a JSON error or a package lookup failure all end here with no
            // dialog shown.
            Log.e("ANE", "UpdateFunction->" + e.toString());
            SDKExtension.callback("update_fail{|}data");
        }
        return null;
    }

    /**
     * An external resource, when VersionData reports one, takes priority over the plain hot
     * update; needHotupdate is passed to both unchanged.
     */
    public void updateComplete(boolean needHotupdate)
    {
        if (versionData.hasExternalResource)
        {
            new ExternalResource(context.getActivity(), versionData, needHotupdate);
        }
        else
        {
            new HotUpdate(context.getActivity(), versionData, needHotupdate);
        }
    }

    /**
     * Splits a packed code as major*1000000 + minor*1000 + patch; parts are not zero-padded, so
     * 2001005 gives 2.1.5 and 2013045 gives 2.13.45.
     */
    private String getVersionName(int versionCode)
    {

        StringBuffer versionBuffer = new StringBuffer();
        versionBuffer.append(versionCode / 1000000);
        versionBuffer.append(".");
        versionBuffer.append(versionCode % 1000000 / 1000);
        versionBuffer.append(".");
        versionBuffer.append(versionCode % 1000);

        return versionBuffer.toString();
    }

    private void startService()
    {
        // Without mounted external storage only a toast is shown; no dialog opens and nothing is
        // downloaded.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(context.getActivity(), RUtil.getRString(R.string.update_function_sdcard_error), Toast.LENGTH_LONG).show();
        }

        else
        {
            // The progress dialog is created before binding so that mpDialog exists when the first
            // progress callback arrives.
            setProgressBar();
            Intent intent = new Intent(context.getActivity(), UpdateApkService.class);
            intent.putExtra("fileUrl", versionData.fileUrl);
            intent.putExtra("messageTxt", versionData.messageTxt);
            intent.putExtra("channelID", versionData.channelID);
            intent.putExtra("serverVersion", versionData.maxVersion);

            serviceConn = new ServiceConnection()
            {

                @Override
                public void onServiceDisconnected(ComponentName cName)
                {
                    Log.i("ANE", "+++++++++onServiceDisconnected" + cName);
                }

                @Override
                public void onServiceConnected(ComponentName cName, IBinder binder)
                {
                    // The binder must be UpdateApkService's UpdateBinder; the cast fails for any
                    // other binder.
                    apkService = ((UpdateApkService.UpdateBinder) binder).getService();
                    apkService.setOnProgressListener(new OnProgressListener()
                    {

                        @Override
                        public void onProgress(int progress)
                        {
                            // The value goes straight to the bar, so the install button's check
                            // against getMax passes only when the service reports the bar's
                            // maximum.
                            mpDialog.setProgress(progress);
                            Log.e("MOS", progress + "%");
                        }

                        @Override
                        public void onDownloadSuccess(File file)
                        {
                            apkFile = file;
                            final Button btn = mpDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            mpDialog.setMessage(RUtil.getRString(R.string.update_apk_service_dl_complte));
                            // The button disabled in onShow is enabled only here, once the file is
                            // in place, and the service is then unbound.
                            btn.setEnabled(true);
                            context.getActivity().unbindService(serviceConn);
                        }

                        @Override
                        public void onDownloadError()
                        {

                            Dialog adDialog = new AlertDialog.Builder(context.getActivity())
                                    .setTitle(RUtil.getRString(R.string.global_error))
                                    .setMessage(RUtil.getRString(R.string.update_function_network_error))
                                    .setCancelable(false)
                                    .setIcon(android.R.drawable.stat_notify_error)
                                    .setPositiveButton(RUtil.getRString(R.string.update_function_re_download),
                                            new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // Retries through the same bound service, so the
                                                    // existing progress listener keeps receiving
                                                    // updates.
                                                    apkService.restartDownload();
                                                }
                                            })
                                    .setNegativeButton(RUtil.getRString(R.string.exit_game), new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            int nPid = android.os.Process.myPid();
                                            // Choosing exit after a failed download ends the
                                            // process, as the mandatory update allows no way back.
                                            android.os.Process.killProcess(nPid);
                                        }
                                    }).create();

                            adDialog.show();

                        }

                    });

                }
            };

            context.getActivity().bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Builds and shows the non-cancelable download dialog; its positive button is the only way to
     * start the install.
     */
    private void setProgressBar()
    {
        mpDialog = new ProgressDialog(context.getActivity());

        // 设置进度条风格，风格为长形，有刻度的
        mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // 设置ProgressDialog 标题
        mpDialog.setTitle(RUtil.getRString(R.string.global_tip));

        // 设置ProgressDialog 标题图标
        mpDialog.setIcon(android.R.drawable.stat_sys_download);

        // 设置ProgressDialog 提示信息
        mpDialog.setMessage(RUtil.getRString(R.string.update_function_downloading_wait));

        // 设置ProgressDialog 的进度条是否不明确 false 就是不设置为不明确
        mpDialog.setIndeterminate(false);

        // 设置ProgressDialog 是否可以按退回键取消
        mpDialog.setCancelable(false);

        // 更新进度条当前的值
        mpDialog.setProgress(0);
        Log.e("MOS", "setProgressBar******"+0+"%");

        // 设置ProgressDialog 进度条的一些增量
        mpDialog.incrementProgressBy(1);

        mpDialog.setButton(DialogInterface.BUTTON_POSITIVE, RUtil.getRString(R.string.update_function_install_mos), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Installs only when the bar has reached its maximum and the file exists; pressing
                // a dialog button closes the dialog, so it is shown again when the file is
                // missing.
                if (mpDialog.getProgress() >= mpDialog.getMax())
                {
                    if (apkFile != null && apkFile.exists())
                    {
                        installApk();
                        int nPid = android.os.Process.myPid();
                        // The process ends right after the installer is started, so the old build
                        // does not keep running during installation.
                        android.os.Process.killProcess(nPid);
                    }
                    else
                    {
                        mpDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(context.getActivity(), RUtil.getRString(R.string.update_function_file_downloading), Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Runs on every show, including the show again on a missing file, so the button is
        // disabled each time the dialog appears.
        mpDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // getButton returns the button only once the dialog is showing, which is why this
                // is done in onShow and not at build time.
                final Button btn = mpDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // 无可点击按钮
                btn.setEnabled(false);
            }
        });

        mpDialog.show();

    }

    private void openInBrowser()
    {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(versionData.fileUrl));
        // Tries the stock browser by class name first; when it is missing, the component is
        // cleared so any app that views the link can open it.
        it.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try
        {
            context.getActivity().startActivity(it);
        }
        catch (ActivityNotFoundException e)
        {
            // no stock browser: any app that views the link
            it.setComponent(null);
            context.getActivity().startActivity(it);
        }
    }

    private void installApk()
    {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the installer run in its own task, since this process is
        // killed right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        // The file URI together with the APK MIME type is what routes the intent to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(apkFile), type);
        context.getActivity().startActivity(intent);
    }

}
