/*
 * Drives a serial-attached scanner through PosApi for Weex JavaScript. An init call selects a
 * device configuration from the build model and display strings, registers a communication
 * listener and two broadcast receivers, and loads a beep sound. The listener's success report
 * marks the module initialised and, a second later, powers the device and opens its serial port.
 * Scan-key broadcasts pulse the trigger GPIO, while scanned bytes arrive as status broadcasts and
 * are decoded, beeped and rebroadcast to the app's own package. closeDevice undoes the
 * registrations.
 */
package uni.dcloud.io.uniplugin_pda5501;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.posapi.PosApi;
import android.posapi.PrintQueue;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.UnsupportedEncodingException;

public class PDA5501WXModule  extends WXSDKEngine.DestroyableModule {
    public String str_message = "";
    public String mCurDev1 = "";                                              //设备名称
    public byte mGpioPower = 30;                                         //* gpio控制电源, 为0x1E
    public byte mGpioTrig = 41;                                          //* gpio控制扫描触发, 为0x29
    public int mCurSerialNo = 3;                                         //* 串口操作端口号
    public int mBaudrate = 4;                                            //* 操作的波特率
    PosApi mPosSDK = null;                                                    //* PosApi类的实例
    /**
     * Set only by the communication listener's result for cmdFlag 0, so it stays false until the
     * device reports back; closeDevice clears it.
     */
    public boolean hasInit = false;
    public static PrintQueue mPrintQueue;

    /**
     * True while both receivers are registered; it guards unregisterReceiver so closeDevice and
     * destroy unregister them at most once per registration.
     */
    public boolean mReceiverTag = false;         //广播接受者标识
    public static Intent newIntent;

    /**
     * @Title: initScan
     * @Description: 扫描初始化
     */
    @JSMethod
    public void initScan(JSCallback callback) {
        try {

            // hasInit is true only after the device has reported a successful init, and then the
            // call just answers with a "code" message.
            if (!hasInit) {
                Log.v("hello", "asdsdasd");
                mPosSDK = PosApi.getInstance(mWXSDKInstance.getContext());
                Log.v("hello", Build.MODEL);
                // Chooses the configuration passed to initPosDev. Any of the listed model or
                // display substrings gives "ima35s09", a model containing "5501" gives "ima35s12",
                // and everything else gives "ima80m01"; for example, a model "PDA5501" with an
                // unrelated display yields "ima35s12".
                if (Build.MODEL.contains("LTE") || Build.DISPLAY.contains("3508")
                        || Build.DISPLAY.contains("403") || Build.DISPLAY.contains("35S09")) {
                    mPosSDK.initPosDev("ima35s09");
                } else if (Build.MODEL.contains("5501")) {
                    mPosSDK.initPosDev("ima35s12");
                } else {
                    mPosSDK.initPosDev("ima80m01");
                }

                // This listener receives the init result and starts openDevice, so hasInit can
                // only become true through it.
                mPosSDK.setOnComEventListener(mCommEventListener);
                IntentFilter filter = new IntentFilter();
                filter.addAction("cn.ismart1.pos.commStatus");
                // Scan data from the device arrives as commStatus broadcasts handled by receiver.
                mWXSDKInstance.getContext().registerReceiver(receiver, filter);
                mReceiverTag = true;

                scanBroadcastReceiver = new ScanBroadcastReceiver();
                IntentFilter filter1 = new IntentFilter();
                filter1.addAction("ismart.intent.scandown");
                // Scan-key presses arrive as this broadcast and are turned into trigger pulses by
                // scanDown.
                mWXSDKInstance.getContext().registerReceiver(scanBroadcastReceiver,filter1);
                // The player is static, so every module instance shares it; receiver plays it on
                // each scan.
                player = MediaPlayer.create(mWXSDKInstance.getContext(), R.raw.beep);

                JSONObject object = new JSONObject();
                object.put("code", "初始化成功");
                // The reply only means the setup calls were issued; the device's own result
                // arrives later through mCommEventListener as a toast.
                callback.invoke(object);

                Log.v("hello", "success");
            } else {
                JSONObject object = new JSONObject();
                object.put("code", "请勿重复初始化");
                callback.invoke(object);
            }
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            // Any exception from setup is returned under "error" instead of "code".
            object.put("error", e);
            callback.invoke(object);
            Log.v("hello2", String.valueOf(e));
        }

    }


    /**
     * @Title: initDevicePDA5501
     * @Description: 扫描初始化
     */
    @JSMethod
    public void initDevicePDA5501(JSCallback callback) {


        // Performs the same setup as initScan, but only when the context is an Activity.
        if (mWXSDKInstance.getContext() instanceof Activity && !hasInit) {
            Log.v("hello", "asdsdasd");
            mPosSDK = PosApi.getInstance(mWXSDKInstance.getContext());
            Log.v("hello", Build.MODEL);
            if (Build.MODEL.contains("LTE") || Build.DISPLAY.contains("3508")
                            || Build.DISPLAY.contains("403") || Build.DISPLAY.contains("35S09")) {
                mPosSDK.initPosDev("ima35s09");
            } else if (Build.MODEL.contains("5501")) {
                mPosSDK.initPosDev("ima35s12");
            } else {
                mPosSDK.initPosDev("ima80m01");
            }

            mPosSDK.setOnComEventListener(mCommEventListener);
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.ismart1.pos.commStatus");
            mWXSDKInstance.getContext().registerReceiver(receiver, filter);
            mReceiverTag = true;

            scanBroadcastReceiver = new ScanBroadcastReceiver();
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("ismart.intent.scandown");
            mWXSDKInstance.getContext().registerReceiver(scanBroadcastReceiver,filter1);
            player = MediaPlayer.create(mWXSDKInstance.getContext(), R.raw.beep);

            JSONObject object = new JSONObject();
            object.put("code", "初始化成功");
            callback.invoke(object);


        } else {
            if (hasInit) {
                JSONObject object = new JSONObject();
                object.put("code", "请勿重复初始化");
                callback.invoke(object);
            }
        }

    }


    ScanBroadcastReceiver scanBroadcastReceiver;

    /**
     * @Title: closeDevice
     * @Description: 关闭打印扫描
     */
    @JSMethod(uiThread = false) //运行在消息队列子线程中。
    public void closeDevice() {

        // Receivers and player are released only if they were registered; the print queue and
        // device are closed on every call.
        if (mReceiverTag) {
            mReceiverTag = false;
            hasInit = false;
            mWXSDKInstance.getContext().unregisterReceiver(receiver);
            mWXSDKInstance.getContext().unregisterReceiver(scanBroadcastReceiver); //注销广播接受者
            if (player != null) {
                player.release();
            }
        }
        if (mPrintQueue != null) {
            mPrintQueue.close();
        }
        if (mPosSDK != null) {
            mPosSDK.closeDev();
        }
        Toast.makeText(mWXSDKInstance.getContext(), "打印扫描已关闭", Toast.LENGTH_SHORT).show();

    }



    PosApi.OnCommEventListener mCommEventListener = new PosApi.OnCommEventListener() {
        @Override
        public void onCommState(int cmdFlag, int state, byte[] resp, int respLen) {
            // Only cmdFlag 0, the init result, is handled, and state 1 takes the success branch.
            switch (cmdFlag) {
                case 0: // 设备初始化
                    if (state == 1) {
                        // Success schedules openDevice; failure leaves hasInit false so init can
                        // be called again.
                        resume();
                        Toast.makeText(mWXSDKInstance.getContext(), "设备初始化成功", Toast.LENGTH_SHORT).show();
                        hasInit = true;
                    } else {
                        Toast.makeText(mWXSDKInstance.getContext(), "设备初始化失败", Toast.LENGTH_SHORT).show();
                        hasInit = false;
                    }
                    break;
            }
        }
    };

    public void resume() {

        // new Handler() binds to the calling thread's Looper; openDevice runs there 1000 ms after
        // the init success.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openDevice();
            }
        }, 1000);

    }

    /**
     * 设备电源上电
     * 设备串口打开
     */
    public void openDevice() {
        // Power goes on first, then the extended serial port is opened with mCurSerialNo and
        // mBaudrate; scanned data later arrives through the commStatus broadcasts.
        mPosSDK.gpioControl(mGpioPower, 0, 1);  //gpio控制上电
        mPosSDK.extendSerialInit(mCurSerialNo, mBaudrate, 1, 1, 1, 1);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("cn.ismart1.pos.commStatus")) {
                int cmdFlag = intent.getIntExtra("cmdFlag", -1);
                byte[] buffer = intent.getByteArrayExtra("buffer");
                // Only cmdFlag 20 carries scan data; a missing buffer is ignored.
                switch (cmdFlag) {
                    case 20: {
                        if (buffer == null) {
                            return;
                        }
                        try {
                            // The bytes are decoded as GBK and the beep is played. The text is
                            // then rebroadcast as "com.qs.scancode" with extra "code", limited by
                            // setPackage to this app's own package.
                            String recvMsg = new String(buffer, "GBK");
                            player.start();
                            Log.v("code", recvMsg);
                            Intent code = new Intent();
                            code.putExtra("code",recvMsg);
                            code.setAction("com.qs.scancode");
                            code.setPackage(mWXSDKInstance.getContext().getPackageName());
                            mWXSDKInstance.getContext().sendBroadcast(code);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 触发相应设备的扫描操作，需要设备支持
     */
    public void scanDown() {
        // Each scan-key press sets the trigger pin to 0 and schedules run to set it back to 1
        // after 3000 ms. A press during an active scan first writes 1 then 0 to restart the
        // trigger, and removeCallbacks drops the pending release so the count starts again; for
        // example, presses at 0 s and 2 s release the pin at 5 s.
        if (!isScan) {
            mPosSDK.gpioControl(mGpioTrig, 0, 0);
            isScan = true;
            handler.removeCallbacks(run);
            handler.postDelayed(run, 3000);
        } else {
            mPosSDK.gpioControl(mGpioTrig, 0, 1);
            mPosSDK.gpioControl(mGpioTrig, 0, 0);
            isScan = true;
            handler.removeCallbacks(run);
            handler.postDelayed(run, 3000);
        }
    }

    boolean isScan = false;
    /**
     * Created with the module, so run executes on the Looper of the thread that constructed it.
     */
    Handler handler = new Handler();
    Runnable run = new Runnable() {
        @Override
        public void run() {
            mPosSDK.gpioControl(mGpioTrig, 0, 1);
            // Clearing isScan makes the next press take the plain first branch of scanDown.
            isScan = false;
        }
    };

    /**
     * Registered for "ismart.intent.scandown"; every such broadcast calls scanDown regardless of
     * its extras.
     */
    class ScanBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanDown();
        }
    }

    public static MediaPlayer player;

    @Override
    public void destroy() {
        // closeDevice is skipped when the receivers were never registered, so an uninitialised
        // module does not touch the device on destroy.
        if (mReceiverTag) {
            closeDevice();
        }
    }
}
