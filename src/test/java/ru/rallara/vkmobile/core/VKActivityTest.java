/*
 * Robolectric tests of VKActivity. Building and destroying it sets and clears the static Instance.
 * Login() starts VK's web-view authorization for result, and the results fed back either replace
 * or keep _vkAccessToken. getCertificateFingerprint reports the signing certificates of the
 * package that UnityPlayer.currentActivity belongs to. Call start() before login(), because the
 * request is expected on the started activity's shadow even though Login() runs on a separate
 * object. Login failures are seen only through log lines under VKActivity.DEBUG_TAG.
 */
package ru.rallara.vkmobile.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import com.unity3d.player.UnityPlayer;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.internal.VKInitProvider;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import ru.rallara.vkmobile.demo.R;

@RunWith(RobolectricTestRunner.class)
public class VKActivityTest {
    /**
     * The tests expect the user_id and email in this extra to come back through _vkAccessToken
     * after a successful result.
     */
    private final Intent token = new Intent().putExtra("extra-token-data", "access_token=abc&user_id=42&email=a@b.c");

    /** Android starts the activity that the manifest declares. */
    private VKActivity start() {
        return Robolectric.buildActivity(VKActivity.class).setup().get();
    }

    /** Android starts VK's provider; Unity calls Login() on any VKActivity object. */
    private IntentForResult login(VKActivity activity) {
        Robolectric.setupContentProvider(VKInitProvider.class);
        new VKActivity().Login();
        // This takes the pending request off the shadow's queue, so each test reads it once and
        // keeps the returned intent for later results.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static boolean loggedLoginFailure() {
        // Logs pile up for the whole test, so once a failure has been logged this stays true.
        return ShadowLog.getLogsForTag(VKActivity.DEBUG_TAG).stream().anyMatch(log -> log.msg.startsWith("onLoginFailed"));
    }

    @Test
    public void startSetsInstance() {
        assertSame(start(), VKActivity.Instance);
        // The second activity takes over Instance, and destroying it leaves Instance null.
        Robolectric.buildActivity(VKActivity.class).setup().destroy();
        assertNull(VKActivity.Instance);
    }

    @Test
    public void loginStartsVkAuthorizationWithTheAppId() {
        VKActivity activity = start();
        IntentForResult request = login(activity);
        assertEquals(282, request.requestCode);
        assertEquals(VKWebViewAuthActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(activity.getResources().getInteger(R.integer.com_vk_sdk_AppId),
                request.intent.getBundleExtra("vk_auth_params").getInt("vk_app_id"));
    }

    @Test
    public void loginResultKeepsTheToken() {
        VKActivity activity = start();
        // receiveResult pairs the result with the request's code, so the activity gets code 282
        // with RESULT_OK.
        shadowOf(activity).receiveResult(login(activity).intent, Activity.RESULT_OK, token);
        assertEquals("a@b.c", activity._vkAccessToken.getEmail());
        assertEquals(42, activity._vkAccessToken.getUserId());
    }

    @Test
    public void cancelledNullOrForeignResultsKeepTheEarlierToken() {
        VKActivity activity = start();
        Intent request = login(activity).intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, token);
        VKAccessToken earlier = activity._vkAccessToken;
        Intent other = new Intent().putExtra("extra-token-data", "access_token=xyz&user_id=7&email=x@y.z");
        // Neither null data with the right code nor a token under another code may reach the VK
        // callback or replace the token.
        activity.onActivityResult(282, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_OK, other);
        assertFalse("the VK callback ran", loggedLoginFailure());
        // A cancelled result with the right code does reach the callback and logs a failure, but
        // the earlier token stays.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, other);
        assertTrue(loggedLoginFailure());
        assertSame(earlier, activity._vkAccessToken);
    }

    @Test
    public void fingerprintsAreSha1OfEachCertificateOfUnitysActivity() throws Exception {
        VKActivity activity = start();
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // The test expects one upper-case hex fingerprint per certificate, in signature order,
        // with no separators.
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3}), new Signature(new byte[] {4, 5, 6})};
        shadowOf(activity.getPackageManager()).installPackage(info);
        // The fingerprint is read through UnityPlayer.currentActivity, not through the object it
        // is called on.
        UnityPlayer.currentActivity = activity;
        assertArrayEquals(new String[] {"7037807198C22A7D2B0807371D763779A84FDFCF",
                "E809C5D1CEA47B45E34701D23F608A9A58034DC9"}, new VKActivity().getCertificateFingerprint());
    }
}
