/*
 * Offers five contact buttons that each open a chat through an mqqwpa URI, but only when the
 * package com.tencent.mobileqq is installed; otherwise it shows a short toast. Every button uses
 * this fragment as its click listener, and onClick picks the URI by view id. The first two buttons
 * also record an analytics event through MobclickAgent. Each chat is started through the static
 * MainActivity.mainActivity rather than through this fragment's activity.
 */
package com.dorrerio.project.fragments;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class FragmentCustomService extends Fragment implements View.OnClickListener {

	private View root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_custom_service, null);
		setListener();
		return root;
	}

	private void setListener() {
		// All five buttons share this fragment's onClick, which tells them apart with getId().
		root.findViewById(R.id.service_01).setOnClickListener(this);
		root.findViewById(R.id.service_02).setOnClickListener(this);
		root.findViewById(R.id.service_03).setOnClickListener(this);
		root.findViewById(R.id.service_04).setOnClickListener(this);
		root.findViewById(R.id.service_05).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The index argument is not used; every call returns a new, argument-free instance.
	 */
	public static Fragment newInstance(int index) {
		Fragment f = new FragmentCustomService();
		return f;
	}

	@Override
	public void onClick(View v) {
		// The install check runs before the switch, so any button shows the same "qq not
		// installed" toast when the package is missing.
		if(!isApkInstalled()){
			Toast.makeText(getActivity(), "qq未安装", Toast.LENGTH_SHORT).show();
		}else{
		switch (v.getId()) {
		case R.id.service_01:
			// Records the "enter_qq_server" event; buttons 3 to 5 record none.
			MobclickAgent.onEvent(getActivity(), "enter_qq_server");// 统计QQ客户
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001&version=1";
			// An ACTION_VIEW intent with this URI is handed to whatever app handles the mqqwpa
			// scheme.
			MainActivity.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url)));
			break;
		case R.id.service_02:
			MobclickAgent.onEvent(getActivity(), "enter_qq_server");// 统计QQ客户
			String url2 = "mqqwpa://im/chat?chat_type=wpa&uin=1000000002&version=1";
			MainActivity.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url2)));
			break;
		case R.id.service_03:
			String url3 = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001&version=1";
			MainActivity.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url3)));
			break;
		case R.id.service_04:
			String url4 = "mqqwpa://im/chat?chat_type=wpa&uin=1000000001&version=1";
			MainActivity.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url4)));
			break;
		case R.id.service_05:
			String url5 = "mqqwpa://im/chat?chat_type=wpa&uin=1000000002&version=1";
			MainActivity.mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(url5)));
			break;
		default:
			break;
		}
		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is unknown, and catching it
	 * leaves info null, so the result is false. The GET_UNINSTALLED_PACKAGES flag also lets the
	 * lookup match a package that was uninstalled with its data kept.
	 */
	public boolean isApkInstalled() {
		ApplicationInfo info = null;
		try {
			info = getActivity().getPackageManager().getApplicationInfo(
					"com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null) {
			return false;
		} else {
			return true;
		}
	}

}
