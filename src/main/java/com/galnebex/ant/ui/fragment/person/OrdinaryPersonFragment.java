/*
 * Shows an ordinary user's profile page. onResume switches between the signed-in view (avatar and
 * nickname) and the login prompt, and click handlers bound by xUtils @Event open the matching
 * screens. Most entries check isLogin first and show the login dialog when no user is signed in.
 * The login, settings, avatar and tool entries open without that check. The avatar is loaded with
 * the imageOptions built in initData, so initData must run before onResume binds an image.
 */
package com.galnebex.ant.ui.fragment.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.ui.activity.house.HouseExpertsInfoActivity;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.activity.person.AppointmentActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.MessageActivity;
import com.galnebex.ant.ui.activity.person.MyBrowseActivity;
import com.galnebex.ant.ui.activity.person.MyCollectActivity;
import com.galnebex.ant.ui.activity.person.MyPersonInfoActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.activity.person.SettingActivity;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.common.help.Ip;

import de.hdodenhof.circleimageview.CircleImageView;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 普通用户个人信息页面
 */
@ContentView(R.layout.fragment_ordinary_person)
public class OrdinaryPersonFragment extends BaseFragment {
	@ViewInject(R.id.person_avatar_iv)
	private CircleImageView person_avatar_iv;
	@ViewInject(R.id.person_unlogin_tv)
	private TextView unLogin;
	@ViewInject(R.id.person_name_tv)
	private TextView name;
	ImageOptions imageOptions;
	@Override
	protected void initTool() {

	}

	@Override
	protected void initData() {
		// Center-crops both the image and its placeholder, and shows the default avatar while
		// loading and when loading fails.
		imageOptions = new ImageOptions.Builder()
				.setCrop(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.drawable.default_my_info)
				.setFailureDrawableId(R.drawable.default_my_info)
				.build();
	}
	@Event(R.id.person_unlogin_tv)
	private void loginClick(View pView) {
		startActivity(new Intent(context, LoginActivity.class));
	}

	@Event(R.id.person_setting_rl)
	private void settingClick(View pView) {
		startActivity(new Intent(context, SettingActivity.class));
	}

	@Event(R.id.person_avatar_iv)
	private void avatarClick(View pView) {
		startActivity(new Intent(context, MyPersonInfoActivity.class));
	}

	@Event(R.id.person_news_rl)
	private void messageClick(View pView) {
		if (isLogin()){
			startActivity(new Intent(context, MessageActivity.class));
		}else{
			Constant.showLoginDialog(context);
		}


	}

	@Event(R.id.person_release_rl)
	private void releaseClick(View pView) {
		if (isLogin()){
			startActivity(new Intent(context, MyReleaseActivity.class));
		}else{
			Constant.showLoginDialog(context);
		}
	}

	@Event(R.id.person_collect_rl)
	private void collectClick(View pView) {
		if (isLogin()){
			startActivity(new Intent(context, MyCollectActivity.class));
		}else{
			Constant.showLoginDialog(context);
		}
	}

	@Event(R.id.person_browse_rl)
	private void browseClick(View pView) {
		if (isLogin()){
			startActivity(new Intent(context, MyBrowseActivity.class));
		}else{
			Constant.showLoginDialog(context);
		}
	}

	/**
	 * Unlike the other entries, this one passes "agent" = 1 to the experts info screen.
	 */
	@Event(R.id.person_specialist_layout)
	private void specialistClick(View pView) {
		if (isLogin()){
			Intent intent = new Intent(context, HouseExpertsInfoActivity.class);
			intent.putExtra("agent",1);
			startActivity(intent);
		}else{
			Constant.showLoginDialog(context);
		}

	}

	@Event(R.id.person_tool_rl)
	private void toolClick(View pView) {
		Intent lIntent = new Intent(context, BuyHouseToolsActivity.class);
		// Passes the page title to the tools screen as the "title" extra.
		lIntent.putExtra("title", "我的购房工具");
		startActivity(lIntent);
	}

	@Event(2131624857)
	private void appointmentClick(View pView) {
		// Same login gate as the other entries: signed-in users go to appointments, and everyone
		// else gets the login dialog.
		if (isLogin()){
			startActivity(new Intent(context, AppointmentActivity.class));
		}else{
			Constant.showLoginDialog(context);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the login or profile screens shows the current
		// sign-in state.
		if (isLogin()){
			name.setVisibility(View.VISIBLE);
			person_avatar_iv.setVisibility(View.VISIBLE);
			unLogin.setVisibility(View.INVISIBLE);
			String url = new UserInfoTools(context).getUserinfoHeadurl();
			// With an empty head URL the avatar view shows the default picture.
			if (!TextUtils.isEmpty(url)){
				// A URL starting with "http" is used as is. Any other value gets Ip.ANT2_IP
				// prepended, so "img/a.jpg" becomes Ip.ANT2_IP + "img/a.jpg".
				if(url.startsWith("http")){
					x.image().bind(person_avatar_iv, new UserInfoTools(context).getUserinfoHeadurl(),imageOptions);
				}else{
					x.image().bind(person_avatar_iv, Ip.ANT2_IP + new UserInfoTools(context).getUserinfoHeadurl(),imageOptions);
				}
			}else{
				person_avatar_iv.setImageResource(R.drawable.default_my_info);
			}

			// The nickname is shown exactly as stored, with no check for empty text.
			name.setText(new UserInfoTools(context).getUserinfoNickname());
		}else{
			// When signed out, the avatar and name are hidden and the login prompt is shown.
			// INVISIBLE keeps their space in the layout, so nothing shifts.
			name.setVisibility(View.INVISIBLE);
			person_avatar_iv.setVisibility(View.INVISIBLE);
			unLogin.setVisibility(View.VISIBLE);
		}

	}
}
