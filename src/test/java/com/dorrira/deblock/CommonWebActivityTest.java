/*
 * Robolectric tests of CommonWebActivity's WebView screen. They call the WebChromeClient and
 * WebViewClient it installs as the WebView would, covering the page load, progress bar, error
 * layout, JavaScript bridge, file chooser, permission requests, alerts and the back key. Each test
 * gets a freshly built and resumed activity from the @Before method. The system WebView is reached
 * through getView() on the activity's webView field. The back-key test also changes
 * MainActivity.isBack, which is shared static state.
 */
package com.dorrira.deblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    /**
     * The page the activity must load on start; the permission test reuses its host.
     */
    private static final String HOME_URL = "https://m.app-site.example/home";

    private CommonWebActivity activity;
    private WebView systemView;
    private ShadowWebView shadowView;
    private WebChromeClient chrome;

    @Before
    public void startActivity() {
        // setup() runs create, start and resume, so the first load and both clients are in place
        // before any test body runs.
        activity = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        systemView = (WebView) activity.webView.getView();
        shadowView = shadowOf(systemView);
        // Tests call this client's callbacks directly, in place of events a live page would raise.
        chrome = shadowView.getWebChromeClient();
    }

    @Test
    public void loadsHomePageWithJavaScript() {
        assertEquals(HOME_URL, shadowView.getLastLoadedUrl());
        assertTrue(systemView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void progressBarShowsProgressUntilLoaded() {
        // Below 100 the bar must stay visible and show the value; at 100 it must be hidden.
        chrome.onProgressChanged(systemView, 40);
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        assertEquals(40, activity.progressView.getProgress());

        chrome.onProgressChanged(systemView, 100);
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }

    @Test
    public void loadErrorShowsErrorLayoutAndTapReloads() {
        View errorLayout = activity.findViewById(R.id.common_web_view_activity_errorLL);
        assertEquals(View.GONE, errorLayout.getVisibility());

        // Reports a failed main-page load. The error layout must appear, and a tap on it must hide
        // it and call reload exactly once.
        shadowView.getWebViewClient().onReceivedError(systemView, -2, "net::ERR_NAME_NOT_RESOLVED", HOME_URL);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());

        errorLayout.performClick();
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertEquals(1, shadowView.getReloadInvocations());
    }

    @Test
    public void bridgeGivesManifestVersionName() {
        // The bridge must be registered for page scripts under the name AndroidInterface, and its
        // version must equal the manifest versionName.
        CommonWebActivity.WebAppInterface bridge =
                (CommonWebActivity.WebAppInterface) shadowView.getJavascriptInterface("AndroidInterface");
        assertEquals("1.0", bridge.getAndroidVersion());
    }

    @Test
    public void imagePicksReachTheWaitingCallbackOnce() {
        ShadowActivity shadowActivity = shadowOf(activity);
        List<Object> delivered = new ArrayList<>();

        // On the multi-file path the client must accept by returning true and start a chooser for
        // result with code 101. That chooser wraps a GET_CONTENT intent for images.
        assertTrue(chrome.onShowFileChooser(systemView, delivered::add, null));
        ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
        assertEquals(101, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri first = Uri.parse("content://media/images/1");
        Uri second = Uri.parse("content://media/images/2");
        // Two picks arrive as ClipData items rather than through getData, and both must reach the
        // callback in order as one Uri array.
        ClipData clip = new ClipData(new ClipDescription("images", new String[]{"image/*"}), new ClipData.Item(first));
        clip.addItem(new ClipData.Item(second));
        Intent twoImages = new Intent();
        twoImages.setClipData(clip);
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, twoImages);
        assertArrayEquals(new Uri[]{first, second}, (Uri[]) delivered.get(0));

        chrome.onShowFileChooser(systemView, delivered::add, null);
        // A cancelled pick must still answer the waiting callback, with null, as a second
        // delivery.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, delivered.size());
        assertNull(delivered.get(1));

        List<Uri> single = new ArrayList<>();
        // The older single-file openFileChooser path. A second result for the same chooser must
        // not reach the callback again, so only the first Uri is recorded.
        chrome.openFileChooser((ValueCallback<Uri>) single::add, "image/*", "");
        Intent singleChooser = shadowActivity.getNextStartedActivityForResult().intent;
        shadowActivity.receiveResult(singleChooser, Activity.RESULT_OK, new Intent().setData(first));
        shadowActivity.receiveResult(singleChooser, Activity.RESULT_OK, new Intent().setData(second));
        assertEquals(List.of(first), single);
    }

    @Test
    public void permissionsGrantedOnlyToHttpsHomeHost() {
        // A mixed-case host and a non-default port must still match the home host. The grant must
        // pass on exactly the resources that were asked for.
        FakePermissionRequest home = new FakePermissionRequest("https://M.app-site.example:8443/");
        chrome.onPermissionRequest(home);
        assertArrayEquals(home.getResources(), home.granted);

        // Plain http on the home host and https on another host must both be denied and never
        // granted.
        FakePermissionRequest plain = new FakePermissionRequest("http://m.app-site.example/");
        chrome.onPermissionRequest(plain);
        FakePermissionRequest foreign = new FakePermissionRequest("https://other.example/");
        chrome.onPermissionRequest(foreign);
        assertTrue(plain.denied && foreign.denied);
        assertNull(plain.granted);
        assertNull(foreign.granted);
    }

    @Test
    public void alertsAreConfirmedWithoutShowing() {
        boolean[] confirmed = new boolean[1];
        // The lambda records true if confirm() was called and false if cancel() was. The alert
        // must be handled by returning true and confirmed without showing a dialog.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        assertTrue(chrome.onJsAlert(systemView, HOME_URL, "hello", result));
        assertTrue(confirmed[0]);
    }

    @Test
    public void backStepsThroughHistoryThenLeaves() {
        // While history remains, the back key must step back in the WebView, keep the activity
        // open and leave isBack set. Only when history is empty must it clear the flag and finish.
        MainActivity.isBack = true;
        shadowView.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertTrue(MainActivity.isBack);

        shadowView.setCanGoBack(false);
        activity.onBackPressed();
        assertFalse(MainActivity.isBack);
        assertTrue(activity.isFinishing());
    }

    /**
     * Records what the activity does with a permission request, with no real page involved; the
     * origin is the only input the tests vary.
     */
    private static class FakePermissionRequest extends PermissionRequest {
        private final Uri origin;
        String[] granted;
        boolean denied;

        FakePermissionRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            // Every request asks for video capture alone.
            return new String[]{RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
            denied = true;
        }
    }
}
