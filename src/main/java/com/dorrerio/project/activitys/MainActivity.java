/*
 * A five-tab home screen where a RadioGroup of tabs picks which BaseFragment is shown in the
 * content container, while AMap location updates run whenever the screen is in the foreground.
 * onCheckedChanged turns each tab id into an index from 1 to 5, and changeShowContent builds that
 * tab's fragment on first use through getInstanceByIndex, adds it under the tag "index" plus the
 * slot, then shows it and hides every other built fragment. onResume refreshes each built fragment
 * and starts location, and onPause stops location again. Each new fix is stored in aMapLocation
 * and refreshes the home fragment in slot 2.
 */
package com.dorrerio.project.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.melnonia.aichumen.R;
import com.dorrerio.project.fragments.BaseFragment;
import com.dorrerio.project.fragments.FragmentDiscuss;
import com.dorrerio.project.fragments.FragmentHome;
import com.dorrerio.project.fragments.FragmentJingdianMap;
import com.dorrerio.project.fragments.FragmentMessage;
import com.dorrerio.project.fragments.FragmentSurround;
import com.umeng.update.UmengUpdateAgent;

/**
 * 首页
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AMapLocationListener {
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private BaseFragment[] details;
    public RadioGroup radioGroup;

    /**
     * Assigned at the end of onCreate, so it points at the most recently created instance; nothing
     * here clears it.
     */
    public static MainActivity mainActivity;
    /**
     * Latest fix delivered to onLocationChanged; it stays null until the first fix arrives.
     */
    public AMapLocation aMapLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // One slot per tab; slot 2 holds the home fragment (index 3), which is the only one built
        // up front because tab_3 is checked first. A recreated screen takes back the fragments
        // the fragment manager restored, found by their tags.
        details = new BaseFragment[5];
        for (int i = 0; i < details.length; i++) {
            details[i] = (BaseFragment) fragmentManager.findFragmentByTag("index" + i);
        }
        if (details[2] == null) {
            details[2] = getInstanceByIndex(3);
            transaction.add(R.id.content, details[2], "index2");
            transaction.show(details[2]);
        }
        transaction.commit();
        radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
        // The home tab is checked before the listener is attached, so this first check does not
        // call changeShowContent; slot 2 was already added and shown above.
        radioGroup.check(R.id.tab_3);
        radioGroup.setOnCheckedChangeListener(this);
        mainActivity = this;
        // Umeng's update check is limited to Wi-Fi before update is called.
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.update(this);  //友盟更新
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < details.length; i++) {
            if (details[i] != null) {
                details[i].onRefresh();
            }
        }
        // The surround fragment in slot 0 gets its visible hint again on every resume, but only if
        // that tab has been opened.
        if (details[0] != null) details[0].setUserVisibleHint(true);
        //启动定位
        initLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //销毁定位
        stopLocation();
        // Slot 4 holds the message fragment once tab 5 has been opened; its dialog is hidden when
        // the screen leaves the foreground.
        if (details[4] != null) {
            details[4].hideDialog();
        }
    }

    /**
     * 销毁定位
     */
    private void stopLocation() {
        // Removes this listener, then destroys the proxy. The field is nulled so that a second
        // call does nothing and the next initLocation gets a new instance.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // A fresh proxy is taken on each resume, because onPause destroyed the previous one.
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // Asks the "lbs" provider for updates with a minimum interval of 60 * 1000 = 60000 ms and
        // a distance threshold of 10.
        aMapLocManager.requestLocationData(
                "lbs", 60 * 1000, 10, this);
        aMapLocManager.setGpsEnable(true);
    }

    /**
     * 切换内容
     *
     * @param checkedId
     */
    public void changeShowContent(int checkedId) {
        // checkedId must be 1 to 5, and its slot is checkedId - 1. For example, tab 4 uses slot 3:
        // on first use it creates FragmentJingdianMap, adds it with tag "index3", then shows it
        // and hides the rest.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (details[checkedId - 1] == null) {
            details[checkedId - 1] = getInstanceByIndex(checkedId);
            ft.add(R.id.content, details[checkedId - 1], "index" + (checkedId - 1));
        }
        for (int i = 0; i < details.length; i++) {
            if (details[i] != null) {
                if (i == checkedId - 1) {
                    ft.show(details[i]);
                } else {
                    ft.hide(details[i]);
                }
            }
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.commit();
        // Tab 1's fragment also gets its visible hint each time that tab is selected.
        if (checkedId == 1) {
            details[0].setUserVisibleHint(true);
        }
    }

    /**
     * Maps a tab index to a new fragment: 1 surround, 2 discuss, 3 home, 4 scenic map, 5 message.
     * Any other value returns null.
     */
    private BaseFragment getInstanceByIndex(int checkedId) {
        BaseFragment fragment = null;
        switch (checkedId) {
            case 1:
                fragment = new FragmentSurround();
                break;
            case 2:
                fragment = new FragmentDiscuss();
                break;
            case 3:
                fragment = new FragmentHome();
                break;
            case 4:
                fragment = new FragmentJingdianMap();
                break;
            case 5:
                fragment = new FragmentMessage();
                break;

            default:
                break;
        }
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that is not one of the five tabs returns early and leaves the shown content
        // unchanged.
        int index = 0;
        switch (checkedId) {
            case R.id.tab_1:  //周边
                index = 1;
                break;
            case R.id.tab_2:  //发表
                index = 2;
                break;
            case R.id.tab_3: //首页
                index = 3;
                break;
            case R.id.tab_4:  //景点地图
                index = 4;
                break;
            case R.id.tab_5:   //留言
                index = 5;
                break;
            default:
                return;
        }
        changeShowContent(index);
    }


    @Override
    public void onClick(View v) {

    }

    private LocationManagerProxy aMapLocManager = null;

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix is ignored, so aMapLocation keeps the previous fix.
        if (location != null) {
            aMapLocation = location;
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            String cityCode = "";
            String desc = "";
            // City code and description come from the fix's extras; when there are no extras they
            // stay empty strings.
            Bundle locBundle = location.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            String str = ("定位成功:(" + geoLng + "," + geoLat + ")"
                    + "\n精    度    :" + location.getAccuracy() + "米"
                    + "\n定位方式:" + location.getProvider() + "\n定位时间:"
                    + location.getTime()
                    + "\n城市编码:" + cityCode + "\n位置描述:" + desc + "\n省:" + location.getProvince() + "\n市:" + location.getCity() + "\n区(县):" + location.getDistrict() + "\n区域编码:" + location.getAdCode());
            // Every non-null fix refreshes the home fragment in slot 2.
            if (details[2] != null) {
                details[2].onRefresh();
            }
        }
    }

    /**
     * The plain android.location callbacks required by the listener interface do nothing; all the
     * work happens in the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog instead of closing at once. The negative button
        // finishes the activity, and the positive button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("你是否确定要退出程序")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setPositiveButton("再看看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }
}
