package com.dorrerio.project;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrerio.project.activitys.AcmLoginActivity;
import com.dorrerio.project.activitys.BindPhoneActivity;
import com.dorrerio.project.activitys.CommentMeActivity;
import com.dorrerio.project.activitys.EditInfoActivity;
import com.dorrerio.project.activitys.FindPasswordActivity;
import com.dorrerio.project.activitys.HtmlActivity;
import com.dorrerio.project.activitys.LoadingActivity;
import com.dorrerio.project.activitys.LoginActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.MyCommentActivity;
import com.dorrerio.project.activitys.MyFavorateActivity;
import com.dorrerio.project.activitys.MyPublishActivity;
import com.dorrerio.project.activitys.OtherInfoActivity;
import com.dorrerio.project.activitys.PersonalActivity;
import com.dorrerio.project.activitys.PersonalLetterActivity;
import com.dorrerio.project.activitys.PrivateMessageActivity;
import com.dorrerio.project.activitys.RegisterActivity;
import com.dorrerio.project.activitys.ReplyMeActivity;
import com.dorrerio.project.activitys.SettingActivity;
import com.dorrerio.project.activitys.SystemMessageActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.Preferences;
import com.google.gson.JsonElement;
import com.melnonia.aichumen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: login by phone, registration and password reset with a code, third-party login,
 * binding a phone, the personal centre, another user's profile, editing the profile, logout and the
 * login kept over a restart.
 */
public class AccountJobsTest extends AppTest {

	@Test
	public void phoneLoginRejectsWrongPasswordThenLogsInAndClosesLoginScreens() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.acm_login).performClick();
		Activity acm = next(login);
		assertEquals(AcmLoginActivity.class, acm.getClass());
		type(acm, R.id.phone_no, "13800000001");
		// Not the seeded password, so the login must fail and leave the screen open.
		type(acm, R.id.password, "654321");
		acm.findViewById(R.id.acm_login).performClick();
		settle();
		assertNull(user());
		assertFalse(acm.isFinishing());
		assertFalse(Preferences.getPreferIsLogin());

		// The password shared by the seeded accounts.
		type(acm, R.id.password, "123456");
		acm.findViewById(R.id.acm_login).performClick();
		settle();
		assertTrue(acm.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals("13800000001", user().getAccount().getPhone());
		assertTrue(Preferences.getPreferIsLogin());
		// The token is kept in preferences for the next start.
		assertEquals(user().getToken(), Preferences.getPreferToken());
		// A phone login opens the personal centre.
		Activity personal = next(acm);
		assertEquals(PersonalActivity.class, personal.getClass());
		assertEquals("蜀道行者", text(personal, R.id.personal_name));
	}

	@Test
	public void registrationWithTheServersCode() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.acm_register).performClick();
		Activity register = next(login);
		assertEquals(RegisterActivity.class, register.getClass());
		// askCode returns the code the server recorded for this phone.
		type(register, R.id.check_code, askCode(register, "13900000009"));
		// The button counts down and stays disabled meanwhile.
		assertTrue(text(register, R.id.get_code).matches("请\\d+秒后重试"));
		assertFalse(register.findViewById(R.id.get_code).isEnabled());
		type(register, R.id.password, "abcdef");
		register.findViewById(R.id.next_step).performClick();
		settle();
		assertTrue(register.isFinishing());
		assertTrue(login.isFinishing());
		// The new account's default name ends with the phone's last four digits.
		assertEquals("用户0009", text(next(register), R.id.personal_name));

		// Logs out in memory, then logs in again to show the password was stored with the account.
		OwnApplication.getInstance().setUser(null);
		AcmLoginActivity acm = open(AcmLoginActivity.class, new Intent().putExtra("not_launch", true));
		type(acm, R.id.phone_no, "13900000009");
		type(acm, R.id.password, "abcdef");
		acm.findViewById(R.id.acm_login).performClick();
		settle();
		assertNotNull(user());
	}

	/** A code is asked only for a plausible phone; the server's refusal or the countdown's end frees the button. */
	@Test
	public void codeButtonAndRegistrationChecks() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, new Intent());
		TextView getCode = (TextView) register.findViewById(R.id.get_code);
		// Too short for a phone: the field shows an error and no code is asked for.
		type(register, R.id.phone_no, "138000");
		getCode.performClick();
		assertNotNull(((EditText) register.findViewById(R.id.phone_no)).getError());
		assertTrue(getCode.isEnabled());

		// The phone is already registered, so the server sends no code and the button resets at
		// once.
		assertNull("a code for a registered phone", askCode(register, "13800000001"));
		assertTrue(getCode.isEnabled());
		assertEquals("获取验证码", getCode.getText().toString());

		// Types a code sure to differ from the real one.
		type(register, R.id.check_code, "000000".equals(askCode(register, "13900000008")) ? "111111" : "000000");
		type(register, R.id.password, "abcdef");
		register.findViewById(R.id.next_step).performClick();
		settle();
		assertNull(user());
		assertFalse(register.isFinishing());

		// Advances the main looper clock 61 seconds, so the countdown has ended.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		// The agreement link opens the HTML screen.
		register.findViewById(R.id.agree_rule_tv).performClick();
		assertStarted(register, HtmlActivity.class);
	}

	@Test
	public void passwordResetThenLoginWithTheNewPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.acm_login).performClick();
		Activity acm = next(login);
		acm.findViewById(R.id.forget_psw).performClick();
		Activity find = next(acm);
		assertEquals(FindPasswordActivity.class, find.getClass());
		type(find, R.id.check_code, askCode(find, "13800000002"));
		type(find, R.id.password, "newpass");
		find.findViewById(R.id.ensure).performClick();
		settle();
		assertTrue(find.isFinishing());
		assertEquals("重置密码成功~", ShadowToast.getTextOfLatestToast());

		// The password screen has finished, so the phone login screen is used again.
		type(acm, R.id.phone_no, "13800000002");
		type(acm, R.id.password, "newpass");
		acm.findViewById(R.id.acm_login).performClick();
		settle();
		// The nickname shows that account 2 signed in with the new password.
		assertEquals("熊猫小妹", user().getAccount().getNickname());
	}

	@Test
	public void thirdPartyLoginSignsInThePlatformsUser() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		// The platform's login answers at once with a user that has no phone.
		login.findViewById(R.id.wx_login).performClick();
		settle();
		assertTrue(login.isFinishing());
		assertEquals("本机用户", user().getAccount().getNickname());
		assertNull(user().getAccount().getPhone());
		assertTrue(Preferences.getPreferIsLogin());
		// 200 shows the server accepts the token header the app now sends.
		assertEquals(200, mineStatus());
		assertEquals("本机用户", text(next(login), R.id.personal_name));
	}

	/** Buying a ticket asks for a login (staying on the home screen after it), then for a phone. */
	@Test
	public void ticketPurchaseLogsInAndBindsAPhoneFirst() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		View home = main.getSupportFragmentManager().findFragmentByTag("index2").getView();
		home.findViewById(R.id.home_ticket_layout).performClick();
		// Not logged in, so the ticket row opens the login screen.
		Activity login = next(main);
		assertEquals(LoginActivity.class, login.getClass());
		login.findViewById(R.id.qq_login).performClick();
		settle();
		assertTrue(login.isFinishing());
		// This login was opened with not_launch, so it starts nothing after closing.
		assertNull("not_launch: no personal centre", shadowOf(login).getNextStartedActivity());
		// Logged in but without a phone, so the ticket row asks to bind one.
		home.findViewById(R.id.home_ticket_layout).performClick();
		Activity bind = next(main);
		assertEquals(BindPhoneActivity.class, bind.getClass());

		// A phone that belongs to another account gets no code.
		assertNull("a code for another account's phone", askCode(bind, "13800000002"));
		String code = askCode(bind, "13700000007");
		// A code sure to be wrong; the bind is refused with a toast.
		type(bind, R.id.check_code, code.equals("000000") ? "111111" : "000000");
		bind.findViewById(R.id.bind_phone).performClick();
		settle();
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.check_code, code);
		bind.findViewById(R.id.bind_phone).performClick();
		settle();
		assertEquals("13700000007", user().getAccount().getPhone());
		Intent ticket = shadowOf(bind).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), ticket.getComponent().getClassName());
		// The ticket page gets the bound phone in its URL.
		assertTrue(ticket.getStringExtra("url").contains("mobile=13700000007"));

		// With a phone bound, the ticket page opens directly.
		home.findViewById(R.id.home_ticket_layout).performClick();
		assertStarted(main, HtmlActivity.class);

		BindPhoneActivity again = open(BindPhoneActivity.class, new Intent());
		again.findViewById(R.id.change_phone_login).performClick();
		// The dialog's negative button logs out and opens the phone login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertNull(user());
		assertFalse(Preferences.getPreferIsLogin());
		assertStarted(again, AcmLoginActivity.class);
	}

	/** Account 2 writes to account 1 from 1's profile; 1's personal centre then shows the unread dots. */
	@Test
	public void otherUsersProfileAndPersonalCentre() throws Exception {
		// Logs in as account 1 only to read its id.
		login("13800000001");
		String first = user().getAccount().getObjectId();
		login("13800000002");
		OtherInfoActivity other = open(OtherInfoActivity.class, new Intent().putExtra("id", first));
		assertEquals("蜀道行者", text(other, R.id.other_name));
		assertEquals("男", text(other, R.id.other_sex));
		assertEquals("26-35岁", text(other, R.id.other_age));
		other.findViewById(R.id.send_message).performClick();
		Activity letter = next(other);
		assertEquals(PersonalLetterActivity.class, letter.getClass());
		type(letter, R.id.content, "你好");
		letter.findViewById(R.id.button1).performClick();
		settle();

		login("13800000001");
		MainActivity main = open(MainActivity.class, new Intent());
		View home = main.getSupportFragmentManager().findFragmentByTag("index2").getView();
		// The home screen shows the unread dot on the user button.
		assertTrue(home.findViewById(R.id.user_spot).isShown());
		home.findViewById(R.id.right_btn).performClick();
		Activity personal = next(main);
		assertEquals(PersonalActivity.class, personal.getClass());
		assertEquals("走遍天府每一个角落", text(personal, R.id.personal_sign));
		assertEquals(View.VISIBLE, personal.findViewById(R.id.user_spot).getVisibility());
		ListView rows = (ListView) personal.findViewById(R.id.personal_aboutMes);
		// The third child of each row is its unread dot. Only the first row, private messages, has
		// an unread item.
		assertEquals(View.VISIBLE, ((ViewGroup) rows.getChildAt(0)).getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, ((ViewGroup) rows.getChildAt(1)).getChildAt(2).getVisibility());

		Class<?>[] entries = {PrivateMessageActivity.class, SystemMessageActivity.class, MyCommentActivity.class,
				CommentMeActivity.class, ReplyMeActivity.class};
		// getNextStartedActivity takes each intent off the queue, so each check sees only the
		// start caused by its own click.
		for (int i = 0; i < entries.length; i++) {
			rows.performItemClick(rows.getChildAt(i), i, i);
			assertStarted(personal, entries[i]);
		}
		int[] buttons = {R.id.personal_info_layout, R.id.personal_fb_layout, R.id.personal_sc_layout, R.id.right_btn};
		Class<?>[] opened = {EditInfoActivity.class, MyPublishActivity.class, MyFavorateActivity.class, SettingActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			personal.findViewById(buttons[i]).performClick();
			assertStarted(personal, opened[i]);
		}

		// Logged out, so sending a message asks for a login instead.
		OwnApplication.getInstance().setUser(null);
		other.findViewById(R.id.send_message).performClick();
		assertStarted(other, LoginActivity.class);
	}

	/** The edit is uploaded as one multipart request, read back, and kept for the next start. */
	@Test
	public void editProfileReadsBackAndSurvivesRestart() throws Exception {
		login("13800000001");
		// Kept to show that the avatar upload changes it.
		String head = user().getAccount().getHeadImageUrl();
		PersonalActivity personal = open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.personal_info_layout).performClick();
		final Activity edit = next(personal);
		type(edit, R.id.edit_info_name, "新名字");
		type(edit, R.id.edit_info_sign, "新签名");
		// tab_2 selects the sex that is read back below as "女".
		edit.findViewById(R.id.tab_2).performClick();
		edit.findViewById(R.id.edit_info_age).performClick();
		ListView ages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_lists);
		// Row 3 of the age list is "30-40"; its start, "30", is what the account stores.
		ages.performItemClick(null, 3, 3);
		assertEquals("30-40", text(edit, R.id.edit_info_age));

		// A 4x4 PNG in the cache acts as the picked photo.
		File image = new File(edit.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		edit.findViewById(R.id.edit_info_change_avatar).performClick();
		// The photo button starts a picker, whose result comes back as the file's Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_photo).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(image)));
		// The add button picks the background picture through select_result.
		edit.findViewById(R.id.edit_info_add).performClick();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(image.getPath());
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", picked));
		edit.findViewById(R.id.edit_info_save).performClick();
		// The multipart upload may take more than one settle.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("保存资料成功~", ShadowToast.getTextOfLatestToast());

		personal = open(PersonalActivity.class, new Intent());
		settle();
		assertEquals("新名字", text(personal, R.id.personal_name));
		assertEquals("新签名", text(personal, R.id.personal_sign));
		assertEquals("女", user().getAccount().getSex());
		assertEquals("30", user().getAccount().getAgeRangeBegin());
		assertFalse(head.equals(user().getAccount().getHeadImageUrl()));
		assertNotNull(user().getAccount().getBackgroudImageUrl());

		personal.findViewById(R.id.personal_info_layout).performClick();
		final Activity second = next(personal);
		// delete_pic removes the background picture.
		second.findViewById(R.id.delete_pic).performClick();
		second.findViewById(R.id.edit_info_save).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return second.isFinishing();
			}
		});
		final ImageView background = (ImageView) open(PersonalActivity.class, new Intent()).findViewById(R.id.personal_bg);
		settle();
		assertNull("background deleted", user().getAccount().getBackgroudImageUrl());
		// The default background loads asynchronously, so the test waits for a bitmap before
		// checking its centre pixel.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return background.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
		assertEquals(0xFFCDE4F5, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		head = user().getAccount().getHeadImageUrl();
		OwnApplication.getInstance().setUser(null);
		// A new start through LoadingActivity restores the user from local storage, edits
		// included.
		next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals("新名字", user().getAccount().getNickname());
		assertEquals(head, user().getAccount().getHeadImageUrl());
	}

	/** Settings: pushes switched off stay off on the next visit, and back on; the update check finds none. */
	@Test
	public void settingsKeepThePushSwitchAndCheckForUpdates() throws Exception {
		login("13800000001");
		PersonalActivity personal = open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.right_btn).performClick();
		Activity setting = next(personal);
		ToggleButton push = (ToggleButton) setting.findViewById(R.id.setting_push_switch);
		// Pushes are on by default.
		assertTrue(push.isChecked());
		push.performClick();
		// A fresh settings screen reads the saved switch state.
		setting = open(SettingActivity.class, new Intent());
		push = (ToggleButton) setting.findViewById(R.id.setting_push_switch);
		assertFalse(push.isChecked());
		assertEquals("关", push.getText().toString());
		push.performClick();
		assertTrue(((ToggleButton) open(SettingActivity.class, new Intent()).findViewById(R.id.setting_push_switch)).isChecked());

		setting.findViewById(R.id.setting_version_layout).performClick();
		settle();
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutDropsTheLoginAndTheToken() throws Exception {
		login("13800000001");
		PersonalActivity personal = open(PersonalActivity.class, new Intent());
		personal.findViewById(R.id.right_btn).performClick();
		Activity setting = next(personal);
		setting.findViewById(R.id.setting_quit_layout).performClick();
		assertNull(user());
		assertTrue(setting.isFinishing());
		assertTrue(personal.isFinishing());
		assertStarted(setting, LoginActivity.class);
		// The server answers 201 for the profile once the app no longer sends the token.
		assertEquals(201, mineStatus());

		// A new start after logout restores nobody.
		next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertNull(user());
	}

	@Test
	public void nextStartRestoresTheLogin() throws Exception {
		login("13800000002");
		String id = user().getAccount().getObjectId();
		OwnApplication.getInstance().setUser(null);
		next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
		assertEquals(id, user().getAccount().getObjectId());
		assertEquals("熊猫小妹", user().getAccount().getNickname());
		assertEquals(200, mineStatus());
	}

	private static User user() {
		return OwnApplication.getInstance().getCurrentUser();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started intent off the queue. When nothing was started it is null, and
	 * getComponent throws.
	 */
	private static void assertStarted(Activity from, Class<?> type) {
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Asks the server for a code for the phone; null when it sends none. */
	private String askCode(Activity screen, String phone) throws Exception {
		type(screen, R.id.phone_no, phone);
		screen.findViewById(R.id.get_code).performClick();
		settle();
		return server.lastCode(phone);
	}

	/** Settles until the condition holds, for replies slower than one settle. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// At most 30 settles, then the condition must hold.
		for (int i = 0; i < 30 && !condition.call(); i++) {
			settle();
		}
		assertTrue(condition.call());
	}

	/** The server's status for the user's own profile, asked with the headers the app now sends. */
	private static int mineStatus() throws Exception {
		// An array, so the anonymous handler can write to it. 0 means no callback arrived.
		final int[] status = {0};
		NetCloud.INSTANCE.get(InterfaceUtils.getMineInfo(), new MyResponseHandler() {
			public void onSuccess(JsonElement data, String message) {
				status[0] = 200;
			}

			public void onFailure(int code) {
				// -1 when onFailure is called; an error reply gives its own code instead.
				status[0] = -1;
			}

			public void onErrorResponse(int code, String errorMessage) {
				status[0] = code;
			}
		});
		settle();
		return status[0];
	}
}
