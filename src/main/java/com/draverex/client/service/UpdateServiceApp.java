/*
 * Downloads an update package in the background from the URL in the start intent, and reports how
 * it is going either in a notification or, for a forced update, through broadcasts with the
 * UPDATE_SERVICES_PROGRESS action. onStartCommand builds an OkHttp client, posts a first
 * notification and then enqueues the request. When the response arrives, a new thread streams the
 * body to disk through DownLoaderUtil, whose progress and complete callbacks drive whichever
 * channel was chosen. The notification manager and builder are fields shared with these callbacks,
 * so they are set before the call is enqueued. A broadcast progress of -1 marks failure, and every
 * outcome path ends in stopSelf.
 */
package com.draverex.client.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.draverex.client.DemoApplication;
import com.draverex.client.R;
import com.draverex.client.config.Constants;
import com.draverex.client.util.DownLoaderUtil;
import com.draverex.client.util.LogOut;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateServiceApp extends Service {
    private static final String TAG = "UpdateServiceApp";
    /**
     * Replaced by a new client on every start command, so each update request gets a fresh client
     * with the timeouts below.
     */
    private OkHttpClient mOkhttpClient;

    /**
     * Both are set in onStartCommand and used later from OkHttp's callback thread and the download
     * thread; every notify and cancel uses id 0, so each update replaces the one notification.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reads the three extras the caller must supply; isForceUpdate defaults to false, so
        // without it progress goes to the notification rather than to broadcasts.
        String updateUrl = intent.getStringExtra("updateUrl");
        String apkName = intent.getStringExtra("apkName");
        // Declared final so the anonymous callbacks below can capture it; it picks broadcast
        // reporting (true) or notification reporting (false) on every path.
        final boolean isForceUpdate = intent.getBooleanExtra("isForceUpdate", false);
        // The read timeout applies to each read from the socket, not to the whole download, so a
        // large file that keeps arriving steadily is not cut off after ten seconds.
        mOkhttpClient = new OkHttpClient.Builder() //创建OKHttpClient
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(updateUrl).build();//创建Request

        //1.先创建一个通知
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on, and posting to channel "update"
        // there needs the channel to exist first; IMPORTANCE_LOW keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyManager.createNotificationChannel(new NotificationChannel("update",
                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, "update");
        mBuilder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("准备中")
                .setSmallIcon(R.mipmap.ic_launcher);
        // Posts the "preparing" state under id 0 so that later progress updates replace it instead
        // of stacking.
        mNotifyManager.notify(0, mBuilder.build());


        mOkhttpClient.newCall(request).enqueue(new Callback() { //执行请求，开启异步任务（该回调方法运行在子线程中，因此需要开启主线程的切换操作）
            @Override
            public void onFailure(Call call, IOException e) {
                LogOut.d("更新", "onFailure :"+e.toString());
                // Connection errors and timeouts end here: a forced update tells its listener with
                // -1, otherwise the notification is removed and a toast is shown.
                if(isForceUpdate){
                    Intent intent = new Intent(Constants.UPDATE_SERVICES_PROGRESS);
                    intent.putExtra("progress", -1);
                    sendBroadcast(intent);
                }else {
                    mNotifyManager.cancel(0);
                    ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("更新失败，请稍后重试");
                }
                stopSelf();//关闭掉自己
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                LogOut.d("更新", "onResponse ");
                // The body is read on this new thread, so the response stays open until
                // DownLoaderUtil has finished with it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogOut.d("更新", "complete  response.isSuccessful() " + response.isSuccessful());
                        LogOut.d("更新", "complete  response.message() " + response.message());
                        LogOut.d("更新", "complete  isForceUpdate " + isForceUpdate);
                        if (response.isSuccessful()) {
                            DownLoaderUtil.writeResponseBodyToDisk(response.body(), apkName, new DownLoaderUtil.DownLoaderProgressListener() {
                                // Both times belong to this listener instance; preTime starts at
                                // 0, so the first progress call always passes the one-second
                                // throttle.
                                long currentTime = 0;
                                long preTime = 0;

                                @Override
                                public void progress(int progress) {
                                    LogOut.d("更新", "progress "+progress);
                                    //更新通知进度
                                    currentTime = System.currentTimeMillis();
                                    // Example: calls at 0 ms, 400 ms and 1200 ms report at 0 and
                                    // 1200 only, because preTime is reset after each report.
                                    // Percentages in between are dropped, and complete then
                                    // reports the final state.
                                    if (currentTime - preTime > 1000) {//每隔1s刷新一次
                                        if(isForceUpdate){
                                            Intent intent = new Intent(Constants.UPDATE_SERVICES_PROGRESS);
                                            intent.putExtra("progress", progress);
                                            sendBroadcast(intent);
                                        }else {
                                            // Max 100 with indeterminate false gives a bar that
                                            // fills with the percentage.
                                            mBuilder.setProgress(100, progress, false);
                                            mBuilder.setContentText("下载进度：" + progress + "%");
                                            mNotifyManager.notify(0, mBuilder.build());
                                        }

                                        preTime = System.currentTimeMillis();
                                    }
                                }

                                @Override
                                public void complete(File file) {
                                    LogOut.d("更新", "complete ");
                                    if(isForceUpdate){
                                        Intent intent = new Intent(Constants.UPDATE_SERVICES_PROGRESS);
                                        intent.putExtra("progress", 100);
                                        sendBroadcast(intent);
                                    }else {
                                        // setProgress(0, 0, false) removes the bar; the finished
                                        // notification is posted and then cancelled straight away,
                                        // so the user is left with no update notification.
                                        mBuilder.setContentText("下载完成").setProgress(0, 0, false);
                                        mNotifyManager.notify(0, mBuilder.build());
                                        mNotifyManager.cancel(0);
                                    }
                                }
                            });
                        } else {
                            // Reached for a non-2xx status: the response is closed and no file is
                            // written, then failure is reported the same way as in onFailure.
                            response.close();
                            if(isForceUpdate){
                                Intent intent = new Intent(Constants.UPDATE_SERVICES_PROGRESS);
                                intent.putExtra("progress", -1);
                                sendBroadcast(intent);
                            }else {
                                // This code runs on the worker thread, so the toast and logging
                                // are handed to the main thread.
                                runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("更新失败，请稍后重试");
                                        LogOut.d(TAG, "errorBody:"+response.body());
                                        LogOut.d(TAG, "message:"+response.message());
                                    }
                                });
                                mNotifyManager.cancel(0);
                            }
                        }
                        // Runs after writeResponseBodyToDisk returns, or after the failure branch,
                        // and stops the service in both cases.
                        stopSelf();
                    }
                }).start();

            }
        });
        // Not sticky: a restart after the process was killed would come without the intent's extras.
        return START_NOT_STICKY;
    }

    //***************************** 查找线程的Looper 相关*************************
    //用于判断当前线程是否运行在主线程中
    public boolean isRunInMainThread(){
        // Compares the kernel thread id of the calling thread with the id the application recorded
        // for its main thread.
        return android.os.Process.myTid()==getMainThreadId();
    }

    //获取主线程Id
    public  long getMainThreadId(){
        return DemoApplication.getMainThreadId();
    }
    //切换到主线程中执行
    public void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; otherwise it is queued on the main looper
        // and runs later.
        if (isRunInMainThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
    //通过主线程的 Handler 把任务投递到主线程的消息队列，返回值表示是否成功放入队列
    public boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public Handler getHandler() {
        // A new Handler on the main Looper is built on each call; whichever Handler posts it, a
        // runnable runs on the main thread.
        return new Handler(android.os.Looper.getMainLooper());
    }
}
