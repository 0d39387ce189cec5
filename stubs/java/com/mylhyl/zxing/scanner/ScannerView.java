// Stand-in for the zxing scanner view library (com.mylhyl.zxing.scanner): a plain FrameLayout with no camera; codes come in through decoded(String).
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * decoded(text) stands for the camera reading a QR code: while the view is resumed and not
 * paused by an earlier decode, the listener gets it on the main thread (posted), with no
 * barcode bitmap, and decoding pauses until restartPreviewAfterDelay. The beep and the torch
 * are not played or lit.
 */
public class ScannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnScannerCompletionListener listener;
    private boolean resumed;
    private boolean decodePaused;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setLaserLineResId(int resId) {
    }

    public void setMediaResId(int resId) {
    }

    public void toggleLight(boolean on) {
    }

    public void onResume() {
        resumed = true;
        decodePaused = false;
    }

    public void onPause() {
        resumed = false;
        main.removeCallbacksAndMessages(null);
    }

    public void restartPreviewAfterDelay(long delayMs) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                decodePaused = false;
            }
        }, delayMs);
    }

    /** Test entry point: the camera read text. Returns whether it was taken (resumed, not paused). */
    public boolean decoded(String text) {
        if (!resumed || decodePaused) {
            return false;
        }
        decodePaused = true;
        final Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        final ParsedResult parsed = ResultParser.parseResult(result);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnScannerCompletion(result, parsed, null);
                }
            }
        });
        return true;
    }
}
