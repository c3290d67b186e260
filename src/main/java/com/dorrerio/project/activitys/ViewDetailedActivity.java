/*
 * Shows one attraction's details. The id passed in the starting intent is sent to a detail
 * endpoint, and the JSON reply is parsed into details. The text views, image pager and page dots
 * are then filled from it. Page changes move the selected dot. Clicks open ticket buying, a map
 * app, related plans, food or hotel pages, or a message screen, reading ids and coordinates from
 * details. details and spots are the state shared between the load callback and these later
 * handlers, so handlers that read details see a default-constructed object until a load has
 * succeeded.
 */
package com.dorrerio.project.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.acm.rest.attachment.AttachmentBean;
import com.dorrerio.acm.rest.information.InformationDetails;
import com.dorrerio.project.adapters.ImagePagerAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.TiketsUtils;
import com.dorrerio.project.utils.ToastUtil;
import com.dorrerio.project.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewDetailedActivity extends BaseHeaderActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @InjectView(R.id.jd_title)
    TextView jdTitle;
    @InjectView(R.id.pagers)
    ViewPager pagers;
    @InjectView(R.id.spot_layout)
    LinearLayout spotLayout;
    @InjectView(R.id.pager_layout)
    RelativeLayout pagerLayout;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.men_piao)
    TextView menPiao;
    @InjectView(R.id.tel_phone)
    TextView telPhone;
    @InjectView(R.id.shop_detail)
    TextView shopDetail;
    @InjectView(R.id.bus_line)
    TextView busLine;
    @InjectView(R.id.buy_tikect)
    Button buyTikect;
    @InjectView(R.id.bao_che)
    TextView baoChe;
    @InjectView(R.id.zutuan)
    Button zutuan;
    @InjectView(R.id.zi_jia)
    TextView ziJia;
    @InjectView(R.id.map)
    Button map;
    @InjectView(R.id.about_plans)
    Button aboutPlans;
    @InjectView(R.id.recommed_foods)
    Button recommedFoods;
    @InjectView(R.id.recommed_hotel)
    Button recommedHotel;
    /**
     * Id of the attraction, read from the "pass_value" extra. It is used only to build the request
     * URL; later intents use the id returned in details.
     */
    private String objectId;
    /**
     * Starts as a fresh object so handlers have something to read before the reply arrives; it is
     * replaced wholesale on a successful parse.
     */
    private InformationDetails details = new InformationDetails();

    /**
     * One dot view per image, in page order, so a page index is also an index into this list.
     */
    private List<View> spots;

    @Override
    public int initContentView() {
        return R.layout.activity_view_detailed;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // Injection must run before anything touches the annotated fields, because the load that
        // follows eventually writes into them.
        ButterKnife.inject(this);
        initHeaderView();
        // write_message has no injected field, so it is looked up directly to attach this activity
        // as its click listener.
        findViewById(R.id.write_message).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        objectId = getIntent().getExtras().getString("pass_value");
        // The request runs asynchronously. The failure and error callbacks do nothing, so when the
        // call fails the views keep their layout defaults.
        NetCloud.INSTANCE.get(InterfaceUtils.getJindian_detailed(objectId), new MyResponseHandler(this,null) {
            @Override
            public void onFailure(int error) {

            }

            @Override
            public void onErrorResponse(int error, String msg) {

            }

            @Override
            public void onSuccess(JsonElement data, String simpleData) {
                // Parsing and filling the views share one try block. A malformed reply, or an
                // exception while binding, is printed, and the screen keeps whatever was set
                // before it.
                try {
                    details = new Gson().fromJson(data,InformationDetails.class);
                    initAllData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAllData() {
        jdTitle.setText(details.getName());
        address.setText(Utils.getNullString(details.getAddress()));
        shopDetail.setText(details.getContent());
        // Telephone, bus line, charter and self-drive pass a second string to getNullString, which
        // the other fields don't; each line carries its own label prefix.
        telPhone.setText("TEL:" + Utils.getNullString(details.getTelephone(), "暂无"));
        menPiao.setText("门票:" + Utils.getNullString(details.getPriceDescription()));
        busLine.setText("班线:" + Utils.getNullString(details.getRegularbus(),"暂无"));
        baoChe.setText("包车:" + Utils.getNullString(details.getCharteredbus(),"暂无"));
        ziJia.setText("自驾:" + Utils.getNullString(details.getSelfdriving(),"暂无"));
        // A null image list and an empty one both hide the whole pager area. Otherwise each
        // attachment becomes an AppImage with its url, and its object id turned into a string; for
        // example, id 42 becomes "42".
        if (details.getImages()!=null && details.getImages().size()!=0) {
            List<AppImage> temp = new ArrayList<>();
            for (AttachmentBean bean : details.getImages()){
                AppImage image = new AppImage();
                image.setUrl(bean.getUrl());
                image.setObjectId(""+bean.getObjectId());
                temp.add(image);
            }
            setPager(temp);
        }else {
            pagerLayout.setVisibility(View.GONE);
        }
    }

    private void setPager(List<AppImage> images) {
        pagers.setAdapter(new ImagePagerAdapter(this,images));
        pagers.setOnPageChangeListener(this);
        // Dots are added after the adapter is set, from the same list, so their count matches the
        // pages.
        addSpot(images.size());
    }
    /**
     * Builds the dot row. For 3 images it adds three 5dp square views, gives the second and third
     * a 10dp left margin, and marks the first selected to match page 0. With exactly one image no
     * dots are made, and spots stays unset.
     */
    private void addSpot(int summary) {
        if (summary == 1) {
            return;
        }
        spots = new ArrayList<>();
        for (int i = 0; i < summary; i++) {
            View v = new View(this);
            v.setBackgroundResource(R.drawable.spot_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, 5),
                    Utils.dip2px(this, 5));
            if (i != 0) {
                lp.setMargins(Utils.dip2px(this, 10), 0, 0, 0);
            } else {
                v.setSelected(true);
            }
            spotLayout.addView(v, lp);
            spots.add(v);
        }
    }

    @Override
    public String initTitle() {
        return "景点详情";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // Each branch except write_message reads details, so what it opens depends on the load
        // having finished.
        switch (view.getId()){
            case R.id.buy_tikect:
                openBuy();
                break;
            case R.id.map:
                // Checks installed packages for either name as a substring, then sends a generic
                // geo: view intent built as latitude,longitude; for example, 30.5 and 114.3 give
                // geo:30.5,114.3. Any app that handles geo URIs may answer it.
                if (isAvilible(ViewDetailedActivity.this, "baidu.BaiduMap", "com.autonavi.minimap")){
                    Uri uri = Uri.parse("geo:"+details.getLatitude()+","+details.getLongitude());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else {
                    ToastUtil.show(this,"请安装地图软件");
                }
                break;
            case R.id.about_plans:
                Intent about = new Intent(this,AboutPlansActivity.class);
                // Prefixing an empty string stores the extra as a String, whatever type
                // getObjectId returns.
                about.putExtra("pass_value",""+details.getObjectId());
                startActivity(about);
                break;
            case R.id.recommed_foods:
                Intent foods = new Intent(this,DealHtmlActivity.class);
                // Both recommendation buttons open the same HTML screen; they differ only in the
                // URL built from the object id and in the title extra.
                foods.putExtra("shit_id", InterfaceUtils.getRecommendFoods("" + details.getObjectId()));
                foods.putExtra("shit_title","推荐美食");
                startActivity(foods);
                break;
            case R.id.recommed_hotel:
                Intent hotels = new Intent(this,DealHtmlActivity.class);
                hotels.putExtra("shit_id",InterfaceUtils.getRecommendHotels(""+details.getObjectId()));
                hotels.putExtra("shit_title","当地住宿");
                startActivity(hotels);
                break;
            case R.id.write_message:
                startActivity(new Intent(this,WritePlanActivity.class));
                break;
            default:break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Clears every dot, then selects the one at the new page index, which relies on spots
        // holding one entry per page.
        for (int j = 0; j < spots.size(); j++){
            spots.get(j).setSelected(false);
        }
        spots.get(i).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Steps through three gates. With no user it opens login with not_launch set. A user without a
     * phone is sent to phone binding. Only a user with a phone gets the ticket page, whose URL is
     * built from that phone and the current Unix time in seconds.
     */
    public void openBuy() {
        User user = OwnApplication.getInstance().getCurrentUser();
        String account = "";
        if (user == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("not_launch", true);
            startActivity(intent);
        } else {
            if (user.getAccount().getPhone() == null) {
                Intent bind = new Intent(this,BindPhoneActivity.class);
                startActivity(bind);
            } else {
                Intent intent = new Intent(this, HtmlActivity.class);
                if (null != user)
                    account = user.getAccount().getPhone();

                // Integer division drops the milliseconds before the value becomes a string; for
                // example, 12345678 ms gives "12345".
                intent.putExtra("url", TiketsUtils.getTikectUrl(account, "" + System.currentTimeMillis() / 1000));
                intent.putExtra("name", "汽车购票");
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true as soon as any installed package name contains any of the given strings, so
     * partial matches count. A null package list yields false.
     */
    private boolean isAvilible(Context context, String... strings){
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        List<PackageInfo> packageNames = new ArrayList<>();
        if (pkgList != null) {
            for (int i=0; i<pkgList.size(); i++) {
                PackageInfo packageInfo = pkgList.get(i);
                String key = packageInfo.packageName;
                for (String name : strings){
                    if (key.contains(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
