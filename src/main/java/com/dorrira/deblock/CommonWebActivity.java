/*
 * Hosts a full-screen WebView from the com.tencent.smtt SDK that opens the fixed home page, shows
 * a progress bar while a page loads, and shows an error layout that reloads the page when tapped.
 * onCreate runs initViews first, and only if that setup did not finish the activity does it attach
 * the tap listener and the JavaScript bridge. Page file pickers store their callback in one of two
 * fields and launch an image chooser. onActivityResult then hands the picked URIs back and clears
 * that field. Leaving through back from the first history entry clears MainActivity.isBack, which
 * InDex3Activity reads on resume to choose its next screen.
 */
package com.dorrira.deblock;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebActivity extends AppCompatActivity {

    private static final String TAG = CommonWebActivity.class.getSimpleName();
    /**
     * Loaded when the activity starts, and its host is the only one isHomeOrigin accepts when
     * granting page permission requests.
     */
    private static final String HOME_URL = "https://m.app-site.example/home";
    /**
     * the web view that shows the site
     */
    protected WebView webView;
    /**
     * webview's ProgressBar
     */
    protected ProgressBar progressView;
    /**
     * Hidden while pages load normally and shown by showErrorHint(true) after a load error;
     * tapping it reloads.
     */
    private View layoutForError;

    /**
     * Single-URI callback set by the three openFileChooser overloads; onActivityResult delivers to
     * it and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-URI callback set by onShowFileChooser; when both fields are set, onActivityResult
     * serves this one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Both picker paths share this request code, so onActivityResult tells them apart by which
     * callback field is non-null.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 101;

    boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // True when initViews caught an exception and called finish(); returning here keeps
        // initListeners and initDatas from using views that may never have been found.
        if (isFinishing()) {
            return;
        }
        initListeners();
        initDatas();
    }

    /**
     * webview setting
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initViews() {
        // Any exception during setup is logged and the activity leaves as back does, so onCreate
        // skips the rest and InDex3Activity opens MainActivity rather than this screen again.
        try {
            setContentView(R.layout.common_web_view_activity);

            layoutForError = findViewById(R.id.common_web_view_activity_errorLL);

            webView = findViewById(R.id.common_web_view2_webview);

            webView.loadUrl(HOME_URL);

            progressView = findViewById(R.id.common_web_view_activity_progressbar);
            WebSettings webSettings = webView.getSettings();

            // Needed both for the page's own scripts and for the AndroidInterface bridge that
            // initDatas adds.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Lets the https home page load http subresources to the extent that compatibility
                // mode allows.
                webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webSettings.setSupportMultipleWindows(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setBlockNetworkImage(false);
            // The app cache is kept under the app's own cache directory.
            webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webView.setWebChromeClient(new MyWebChromeClient());
            // Only load errors are handled, and any error shows the error layout, which stays
            // visible until the user taps it.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    showErrorHint(true);
                }
            });
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            MainActivity.isBack = false;
            finish();
        }

    }

    /**
     * Reloads the page when the error layout is tapped
     */
    private void initListeners() {
        layoutForError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
    }

    /**
     * Exposes the JavaScript interface to the page
     */
    private void initDatas() {
        // Page scripts reach WebAppInterface under this name, for example
        // window.AndroidInterface.getAndroidVersion().
        webView.addJavascriptInterface(new WebAppInterface(this), "AndroidInterface");

    }


    /**
     * Passing true shows the error layout and false hides it; any exception, such as one from an
     * unset layout, is only logged.
     */
    private void showErrorHint(boolean isError) {
        try {
            if (isError) {// 显示错误信息
                if (layoutForError.getVisibility() != View.VISIBLE) {// 从正常到异常，需要提示
                    layoutForError.setVisibility(View.VISIBLE);
                }
            } else {// 正常状态，直接隐藏
                layoutForError.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Hides the error hint and reloads the page
     */
    private void reloadPage() {
        // The hint is hidden before reloading so that, if the reload fails again, onReceivedError
        // can show it afresh.
        showErrorHint(false);
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and only leaves the activity when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Cleared before super so that InDex3Activity, on resuming, opens MainActivity instead
            // of this screen.
            MainActivity.isBack = false;
            super.onBackPressed();
        }
    }

    public class WebAppInterface {
        Context mContext;

        /* 将Android项目版本号传递到H5页面上
         * @param c
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String getAndroidVersion() {
            String version = "";
            try {
                // Returns the app's versionName, or "0" when that is null or empty; if the lookup
                // throws, the stack trace is printed and "" is returned.
                version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                        0).versionName;
                if (TextUtils.isEmpty(version)) {
                    return "0";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return version;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means loading is complete, so the bar is hidden; any lower value shows it and
            // sets it to that percentage.
            if (newProgress == 100) {
                // loading finish, hide progressView
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        // multi-file chooser callback
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Keeps the callback for onActivityResult and returns true, promising to call it
            // later; the chooser is limited to images regardless of fileChooserParams.
            mUploadCallbackAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "file browser"), FILE_CHOOSER_RESULT_CODE);
            return true;
        }

        /**
         * All three openFileChooser variants store the single-URI callback and open the same image
         * chooser.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            //open file picker
            choosePicture();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;
            //open file picker
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            // open picker
            choosePicture();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Below Lollipop the request is neither granted nor denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isHomeOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms at once without showing a dialog; returning true marks the alert as
            // handled, so the page script continues.
            result.confirm();
            return true;
        }
    }

    private static boolean isHomeOrigin(Uri origin) {
        // A null origin or any scheme other than https fails immediately.
        if (origin == null || !"https".equalsIgnoreCase(origin.getScheme())) {
            return false;
        }
        String homeHost = Uri.parse(HOME_URL).getHost();
        // The hosts are compared case-insensitively, so "M.App-Site.Example" matches, but a
        // subdomain such as "x.m.app-site.example" does not.
        return homeHost != null && homeHost.equalsIgnoreCase(origin.getHost());
    }

    /**
     * Opens the image picker
     */

    private void choosePicture() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "file browser"), FILE_CHOOSER_RESULT_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If neither callback is waiting, the picker result is ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            // A cancelled pick or missing data gives null, which tells the page that no file was
            // chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) {
                // The single-URI callback is left untouched on this path.
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Delivers the chosen files to the multi-file callback
     */

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            // When the user cancels or no intent arrives, results stays null and is delivered as
            // null.
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // ClipData carries the URIs when several items are picked, with one array slot
                    // per item.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            // The callback receives exactly one value, even null, and is then cleared so a later
            // result cannot reuse it.
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }
    }
}
