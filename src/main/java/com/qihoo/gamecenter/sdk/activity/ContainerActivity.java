/*
 * Runs one SDK layer, chosen by the intent's function_code, inside this activity. onCreate picks
 * the layer, answers with an error and finishes if there is none, and otherwise runs it. The layer
 * may install an ActivityControl, which then gets every lifecycle call. When no control is
 * installed, only Back does anything, through the container's own handlers. The layer's answer
 * goes through execCallback to the IDispatcherCallback that Matrix kept for this intent. The
 * matching intent entry in Matrix is released first. onDestroy can send a null answer when the
 * intent demands one and the layer never answered.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LaunchCallback;
import com.qihoo.gamecenter.sdk.login.plugin.qihoo.QihooLoginLayer;
import com.qihoo.gamecenter.sdk.login.plugin.zalrelor.ZalreLorLoginManager;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionPluginLayer;
import com.qihoo.gamecenter.sdk.support.gameupdate.GameUpdateLayer;
import com.qihoo.gamecenter.sdk.wukong.pay.PayLauncher;

import org.json.JSONObject;

/**
 * Runs the layer of the intent's function code. The layer installs its control, which gets every
 * lifecycle call; the layer's answer goes to the callback that Matrix kept for the intent.
 */
public class ContainerActivity extends Activity implements ActivityControl, ActivityHost {
    private static final String TAG = "ContainerActivity";
    private ActivityControl control;
    private IDispatcherCallback callback;
    /**
     * Set by execCallback, so onDestroy can tell whether an answer was already sent.
     */
    private boolean callbackDone = false;

    /**
     * Maps a function code to a layer, or returns null. The login codes come from
     * ZalreLorLoginManager, so they are checked before the fixed codes in the switch. The login
     * entry is a method reference, which is why LaunchCallback serves as the return type.
     */
    static LaunchCallback layerFor(int functionCode) {
        ZalreLorLoginManager login = ZalreLorLoginManager.getInstance();
        if (functionCode == login.getQikuFuncCode() || functionCode == 258) {
            // the qiku login (258: its retry); without its client only an error can answer
            return login.isLoginEnabled() ? login::showManualLogin : null;
        }
        if (functionCode == login.getQihooFuncCode()) {
            // the 360 account login (the other of 257 and 268)
            return new QihooLoginLayer();
        }
        // 2085 is the update layer, 2088 the game-union layer and PayLauncher.FUNCTION_CODE the
        // pay layer. Any other code gives null, which onCreate turns into an error answer.
        switch (functionCode) {
            case 2085:
                return new GameUpdateLayer();
            case 2088:
                return new GameUnionPluginLayer();
            case PayLauncher.FUNCTION_CODE:
                return new PayLauncher();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The callback is looked up before the layer, so the error path below can still answer the
        // caller.
        callback = Matrix.callbackFor(intent);
        int functionCode = intent.getIntExtra("function_code", 0);
        LaunchCallback layer = layerFor(functionCode);
        if (layer == null) {
            Log.e(TAG, "no layer for function code " + functionCode);
            // A missing layer is answered with errno -1 and a message, so the caller is never left
            // waiting.
            execCallback("{\"errno\":-1,\"errmsg\":\"unsupported function code " + functionCode + "\"}");
            finish();
            return;
        }
        // The layer runs with this activity as its host and usually calls setActivityControl here.
        // That is why control is only checked after this call.
        layer.run(this, intent);
        if (control != null) {
            // The control's create step runs after the layer is installed and after
            // super.onCreate.
            control.onCreateControl(savedInstanceState);
        }
    }

    public void setActivityControl(ActivityControl control) {
        this.control = control;
    }

    @Override
    public void execCallback(String data) {
        // The flag is set first, so the onDestroy fallback can never send a second answer.
        callbackDone = true;
        // the answer's errno only: its data may hold tokens
        Object errno = null;
        try {
            errno = new JSONObject(data).opt("errno");
        } catch (Exception e) {
            // no answer, or not JSON
        }
        Log.d(TAG, "function code " + getIntent().getIntExtra("function_code", 0) + " answers errno " + errno);
        // The Matrix entry is released before the callback runs.
        Matrix.release(getIntent());
        if (callback != null) {
            // The callback can be null when Matrix held none for the intent. In that case the
            // answer is only logged.
            callback.onFinished(data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (control != null) {
            control.onResumeControl();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (control != null) {
            control.onPauseControl();
        }
    }

    @Override
    protected void onDestroy() {
        // The control is torn down before any fallback answer is sent.
        if (control != null) {
            control.onDestroyControl();
        }
        // When the intent sets must_execute_callback and nothing answered, the caller gets null.
        // This is how a layer closed without a result still ends the request.
        if (!callbackDone && getIntent().getBooleanExtra("must_execute_callback", false)) {
            execCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a control, Back is the layer's decision, and the layer can consume it. Without one,
        // the activity's normal Back runs.
        if (control != null) {
            control.onBackPressedControl();
        } else {
            onBackPressedControl();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResultControl(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (control != null) {
            control.onWindowFocusChangedControl(hasFocus);
        }
    }

    // The container's own handling, where a layer's control hands a call back to its host.
    @Override
    public void onCreateControl(Bundle savedInstanceState) {
    }

    @Override
    public void onResumeControl() {
    }

    @Override
    public void onPauseControl() {
    }

    @Override
    public void onDestroyControl() {
    }

    @Override
    public void onBackPressedControl() {
        // This is where a control's forwarded Back becomes the activity's real Back, which
        // finishes the container.
        super.onBackPressed();
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChangedControl(boolean hasFocus) {
    }
}
