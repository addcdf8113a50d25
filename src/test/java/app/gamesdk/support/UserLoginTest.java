/*
 * Drives the game activity's login under Robolectric. The sign-in SDK is primed with an account,
 * and building the activity runs onCreate, which starts the login; the main looper is then idled
 * so the queued callbacks finish. Results are read from the activity's loggedIn flag, the fields
 * of GameSdkHelper.instance, the last message logged under TrackerClient's tag, and the latest
 * dialog shown. SignInSdk, GameSdkHelper.instance and AdConstants are static, so each test sets
 * the account it needs before opening the game.
 */
package app.gamesdk.support;

import ads.core.AdConstants;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.UserInfo;
import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import com.obvavo.cocosplayer.component.GameV2Activity;
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;
import com.vivo.unionsdk.SignInSdk;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import tracking.TrackerClient;

/** The game activity's login through the user center the app's start picked. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
  private GameV2Activity activity;

  /** The game screen opens and logs in (onCreate) with the account the sign-in SDK holds. */
  private void openGame(String openId, String ssoId) {
    // The account has to be in place before setup(), because setup() runs onCreate and with it the
    // login.
    SignInSdk.signIn(openId, ssoId);
    activity = Robolectric.buildActivity(GameV2Activity.class).setup().get();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Returns the newest message under the tracker's tag, or null when nothing has been tracked yet.
   */
  private static String lastTracked() {
    List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(TrackerClient.TAG);
    return items.isEmpty() ? null : items.get(items.size() - 1).msg;
  }

  @Test
  public void signedInAccountLogsInThroughSignatureAndUserInfo() {
    assertTrue(GameSdkHelper.instance.primary instanceof VivoUserCenter);
    openGame("open-1", "sso-1");
    idle();
    assertTrue(activity.loggedIn);
    assertEquals("loginSuccess", lastTracked());
    UserInfo account = (UserInfo) GameSdkHelper.instance.secondary;
    assertEquals("open-1", account.uid);
    assertEquals("sso-1", account.ssoId);
    assertEquals("open-1", GameSdkHelper.instance.userSignature.openId);
    // Only the length of the signature is pinned, not its value.
    assertEquals(64, GameSdkHelper.instance.userSignature.sign.length());
    assertEquals("open-1", AdConstants.instance.userId);
  }

  @Test
  public void refusedLoginShowsTheDialogWhoseRetryLogsInAgain() {
    openGame(null, null);
    idle();
    assertFalse(activity.loggedIn);
    // A null account is refused with SignInSdk.NO_ACCOUNT, and the tracker records the failure as
    // a JSON body holding data and code.
    assertEquals("loginFailed {\"data\":\"login refused\",\"code\":" + SignInSdk.NO_ACCOUNT + "}", lastTracked());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The account is swapped in before the click, so the login that the click triggers finds a
    // signed-in account.
    SignInSdk.signIn("open-2", "sso-2");
    dialog.findViewById(2131230973).performClick();
    idle();
    assertFalse(dialog.isShowing());
    assertTrue(activity.loggedIn);
    // Cancel on a second refusal gives the login up: the game screen closes.
    SignInSdk.signIn(null, null);
    // login() is called directly because the activity is already open; the second refusal shows a
    // new dialog, which getLatestDialog returns.
    activity.login();
    idle();
    ShadowDialog.getLatestDialog().findViewById(2131230856).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void signatureWithoutOpenIdFails() {
    // An empty openId, unlike null, produces a failure with code 0 and no data, and loggedIn stays
    // false.
    openGame("", "sso-3");
    idle();
    assertEquals("loginFailed {\"code\":0}", lastTracked());
    assertFalse(activity.loggedIn);
  }

  @Test
  public void withoutUserCenterTheDialogTellsMinus1000() {
    openGame("open-4", "sso-4");
    // A helper built as GameSdkHelper(0, null, null) has no user center: its login reports -1000
    // "not support" and shows a dialog, and openLeisureSubject leaves the page counter unchanged.
    GameSdkHelper noSdk = new GameSdkHelper(0, null, null);
    GameSdkHelper target = new GameSdkHelper(1, activity, new gameplay.LoginRunnable(activity, 0));
    noSdk.login(activity, target);
    assertEquals("loginFailed {\"data\":\"not support\",\"code\":-1000}", lastTracked());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    int opened = SignInSdk.leisurePagesOpened;
    noSdk.openLeisureSubject();
    assertEquals(opened, SignInSdk.leisurePagesOpened);
  }

  @Test
  public void userCenterJumpsAndExits() {
    openGame("open-5", "sso-5");
    int opened = SignInSdk.leisurePagesOpened;
    GameSdkHelper.instance.openLeisureSubject();
    assertEquals(opened + 1, SignInSdk.leisurePagesOpened);
    PaymentSdk center = (PaymentSdk) GameSdkHelper.instance.primary;
    List<Object> answers = new ArrayList<>();
    // exitGame answers through the callback once the looper runs; the list shows a single answer,
    // true.
    center.exitGame(activity, answers::add);
    idle();
    assertEquals(List.of(true), answers);
  }
}
