package android.posapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;

/**
 * Stand-in for the handheld's PosApi (a device): reports its init to the listener through the main looper;
 * once the scanner is powered (GPIO 30 high) and its serial port open, each pull of the trigger GPIO 41 low
 * reads the barcode in view and broadcasts it as cn.ismart1.pos.commStatus, cmdFlag 20, GBK bytes in "buffer".
 */
public class PosApi {
    private static final byte GPIO_POWER = 30;
    private static final byte GPIO_TRIG = 41;
    private static String sInView = null;
    private final Context mContext;
    private OnCommEventListener mListener = null;
    private String mDevType = null;
    private boolean mPowered = false;
    private boolean mSerialOpen = false;
    private boolean mTrigLow = false;

    public interface OnCommEventListener {
        void onCommState(int cmdFlag, int state, byte[] resp, int respLen);
    }

    private PosApi(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PosApi getInstance(Context context) {
        return new PosApi(context);
    }

    /** The person at the device holds a barcode in front of the scanner (null: none). */
    public static void putInView(String barcode) {
        sInView = barcode;
    }

    /** The device type the app started the device as. */
    public String getDevType() {
        return mDevType;
    }

    public void initPosDev(String devType) {
        mDevType = devType;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCommState(0, 1, null, 0);
                }
            }
        });
    }

    public void setOnComEventListener(OnCommEventListener listener) {
        mListener = listener;
    }

    public void gpioControl(byte gpio, int mode, int level) {
        if (gpio == GPIO_POWER) {
            mPowered = level == 1;
        } else if (gpio == GPIO_TRIG) {
            boolean pulled = level == 0 && !mTrigLow;
            mTrigLow = level == 0;
            if (pulled && mPowered && mSerialOpen && sInView != null) {
                Intent intent = new Intent("cn.ismart1.pos.commStatus");
                intent.putExtra("cmdFlag", 20);
                intent.putExtra("buffer", sInView.getBytes(Charset.forName("GBK")));
                mContext.sendBroadcast(intent);
            }
        }
    }

    public void extendSerialInit(int port, int baudrate, int dataBits, int parity, int stopBits, int flowControl) {
        mSerialOpen = true;
    }

    public void closeDev() {
        mListener = null;
        mPowered = false;
        mSerialOpen = false;
    }
}
