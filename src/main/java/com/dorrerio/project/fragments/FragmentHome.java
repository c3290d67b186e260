/*
 * Builds the home screen: a weather card filled first from a cached copy and then from two chained
 * network calls, cards for a recommended topic, plan and messages, a four-page menu pager whose
 * pages start tilted, and ticket and commute entries that require login and a bound phone. Network
 * replies are posted to UIHandler with a code, and the set*View methods parse them, update the
 * views and store the ids that the click handlers later put into intents. onCreateView inflates
 * the layout and runs init, which finds the views, attaches listeners and shows the weather.
 * onActivityCreated starts the content requests, the menu pager and the unread check. onResume
 * polls until the menu pages exist so they can be tilted.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.activitys.BindPhoneActivity;
import com.dorrerio.project.activitys.HtmlActivity;
import com.dorrerio.project.activitys.LoginActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.adapters.MessagePagerAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.Aqi;
import com.dorrerio.project.models.CityCode;
import com.dorrerio.project.models.MessageListBean;
import com.dorrerio.project.models.TravelPlanDetailBean;
import com.dorrerio.project.models.User;
import com.dorrerio.project.models.WeatherInfo;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.PigBusUtils;
import com.dorrerio.project.utils.Preferences;
import com.dorrerio.project.utils.RotateDownPageTransformer;
import com.dorrerio.project.utils.TiketsUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.utils.WeekUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class FragmentHome extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // Layout inflated in onCreateView. Every findViewById in initView, setListener and onClick
    // searches under it, so it must be set before init runs.
    private View root;
    private LinearLayout pagerLayout;
    private ViewPager pagers, menuPagers;
    // Built over mData, the same list instance that setMessageView clears and refills, so
    // notifyDataSetChanged is enough to show new messages.
    private MessagePagerAdapter mAdapter;
    // 页面指示小点
    private ArrayList<View> spots;
    // 消息实体类
    private List<MessageListBean> mData = new ArrayList<>();
    private TextView jrht_title, jrht_content, ltgl_title, ltgl_content, city, tempCity, weather, tempWeather, aqi, tempAqi, today, temp, oneWeather, twoWeather, threeWeather,
            oneTemp, twoTemp, threeTemp, oneDay, twoDay, threeDay, tiket_table;
    private ImageView jrht_img, ltgl_img, stateClick;
    private RelativeLayout relayout, view_pager_container;
    // weatherInfo comes from the cache or the network. aqiInfo is set only by the network path,
    // and onRefresh checks it to decide whether to try again.
    private WeatherInfo weatherInfo;
    private Aqi aqiInfo;
    // Topic and plan ids, and the topic title, written by setShitView and setPlanView and read
    // when their cards are tapped; each stays null until its reply has been parsed.
    private String shit_id;
    private String planId;
    private String shit_title;

    // Stays true until judgeViews has found the menu pager's children and tilted them; while it is
    // true, each onResume starts the polling again.
    private boolean first = true;

    // Runs on the looper this Handler was created with. Codes 0, 1 and 2 carry a JsonElement
    // reply, which String.valueOf turns back into JSON text for the set*View parsers; 3 retries
    // judgeViews and 4 scrolls the menu pager to its second page with animation.
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setShitView(String.valueOf(msg.obj));
                    break;
                case 1:
                    setPlanView(String.valueOf(msg.obj));
                    break;
                case 2:
                    setMessageView(String.valueOf(msg.obj));
                    break;
                case 3:
                    judgeViews();
                    break;
                case 4:
                    menuPagers.setCurrentItem(1, true);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent ignores the layout root's own layout params; init then needs
        // root already assigned.
        root = inflater.inflate(R.layout.fragment_home, null);
        init();
        return root;
    }

    // Tapping the title reloads the weather, the recommended topic, plans and messages.
    @Override
    protected void onTitleClicked() {
        setWeather();
        loadData();

    }

    private void init() {
        // Views are looked up before listeners are attached and before cached weather is written
        // into them; any other order would dereference null fields.
        initView();
        setListener();
        setWeather();
    }

    /**
     * 设置天气
     */
    private void setWeather() {
        // Restores the last weather saved in preferences so the card is not empty before the
        // network answers, air quality included. Any exception is swallowed, such as a missing
        // cache.
        try {
            weatherInfo = new Gson().fromJson(Preferences.getPreferWeatherInfo(), WeatherInfo.class);
            initWeatherData();
        } catch (Exception e) {
        }
        // The network refresh is attempted whether or not the cached weather could be shown.
        initWeather();
    }

    private void setListener() {
        root.findViewById(R.id.home_ticket_layout).setOnClickListener(this);
        root.findViewById(R.id.zhuche_layout).setOnClickListener(this);
        root.findViewById(R.id.up_down_layout).setOnClickListener(this);
        root.findViewById(R.id.jrht_layout).setOnClickListener(this);
        root.findViewById(R.id.ltgl_layout).setOnClickListener(this);
        // tiket_table and stateClick are fields filled by initView, so setListener must run after
        // it.
        tiket_table.setOnClickListener(this);
        stateClick.setOnClickListener(this);
        // Every touch on the container is replayed on the menu pager, and the pager's answer
        // becomes the container's return value, so swipes on the container's area page the menu.
        view_pager_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return menuPagers.dispatchTouchEvent(motionEvent);
            }
        });
    }

    private void initView() {
        initHeaderView(root);
        initFooterView();
        tiket_table = (TextView) root.findViewById(R.id.tiket_table);

        menuPagers = (ViewPager) root.findViewById(R.id.menu_page);

        jrht_title = (TextView) root.findViewById(R.id.jrht_title);
        jrht_content = (TextView) root.findViewById(R.id.jrht_content);
        jrht_img = (ImageView) root.findViewById(R.id.jrht_img);
        ltgl_title = (TextView) root.findViewById(R.id.ltgl_title);
        ltgl_content = (TextView) root.findViewById(R.id.ltgl_content);
        ltgl_img = (ImageView) root.findViewById(R.id.ltgl_img);

        city = (TextView) root.findViewById(R.id.city_name);
        tempCity = (TextView) root.findViewById(R.id.temp_city);
        weather = (TextView) root.findViewById(R.id.weather);
        tempWeather = (TextView) root.findViewById(R.id.temp_weather);
        tempAqi = (TextView) root.findViewById(R.id.temp_aqi);
        tempWeather = (TextView) root.findViewById(R.id.temp_weather);
        today = (TextView) root.findViewById(R.id.today);
        aqi = (TextView) root.findViewById(R.id.aqi);
        temp = (TextView) root.findViewById(R.id.temp_today);
        oneWeather = (TextView) root.findViewById(R.id.one_weather);
        twoWeather = (TextView) root.findViewById(R.id.two_weather);
        threeWeather = (TextView) root.findViewById(R.id.three_weather);
        oneTemp = (TextView) root.findViewById(R.id.one_temp);
        twoTemp = (TextView) root.findViewById(R.id.two_temp);
        threeTemp = (TextView) root.findViewById(R.id.three_temp);
        oneDay = (TextView) root.findViewById(R.id.one_date);
        twoDay = (TextView) root.findViewById(R.id.two_date);
        threeDay = (TextView) root.findViewById(R.id.three_date);
        stateClick = (ImageView) root.findViewById(R.id.state_click);
        relayout = (RelativeLayout) root.findViewById(R.id.relativeLayout1);
        view_pager_container = (RelativeLayout) root.findViewById(R.id.view_pager_container);
    }

    private void initFooterView() {
        pagerLayout = (LinearLayout) root.findViewById(R.id.home_detail_layout);
        pagers = (ViewPager) root.findViewById(R.id.home_pagers);
        mAdapter = new MessagePagerAdapter(MainActivity.mainActivity, mData);
        pagers.setAdapter(mAdapter);
        // The three page-change callbacks below have empty bodies, so paging the messages does not
        // call changeSpots.
        pagers.setOnPageChangeListener(this);

    }

    // Appends four dots of 5 dp to pagerLayout: the first is selected and each later one gets a 10
    // dp left margin. A second call appends four more views, while spots holds only the newest
    // four.
    private void addSpot() {
        spots = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View v = new View(MainActivity.mainActivity);
            v.setBackgroundResource(R.drawable.spot_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(MainActivity.mainActivity, 5),
                    Utils.dip2px(MainActivity.mainActivity, 5));
            if (i != 0) {
                lp.setMargins(Utils.dip2px(MainActivity.mainActivity, 10), 0, 0, 0);
            } else {
                v.setSelected(true);
            }
            pagerLayout.addView(v, lp);
            spots.add(v);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists because setMenuPagers needs getChildFragmentManager and
        // the replies update views built in onCreateView.
        loadData();
        setMenuPagers();
        initUnReadMessage();

    }

    private void loadData() {
        // The three requests run independently and their replies can arrive in any order, since
        // each reply is routed by its own what code.
        getSuggest("http://api.app.example/acm/rest/api/content/shits/recommend", 0);
        getSuggest("http://api.app.example/acm/rest/api/content/travelStrategies/recommends", 1);
        getSuggestMessage();
    }

    /**
     * 获取推荐话题（0）、推荐攻略（1）
     */
    private void getSuggest(String url, final int what) {
        // On success the raw data element is forwarded with the caller's what code; failure and
        // error replies are dropped, so the card keeps what it showed before.
        NetCloud.INSTANCE.get(url, new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = what;
                UIHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    /**
     * 获取推荐信息
     */
    private void getSuggestMessage() {
        // Same pattern as getSuggest with the fixed code 2, so setMessageView handles the reply.
        NetCloud.INSTANCE.get("http://api.app.example/acm/rest/api/content/leavedMessages/recommends", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 2;
                UIHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    @Override
    public String initTitle() {
        return "天府行";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.GONE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state_click:
                // relayout and shousuo_layout are shown alternately and the icon switches to
                // match. A visibility such as INVISIBLE matches neither branch, and the tap then
                // does nothing.
                if (relayout.getVisibility() == View.GONE) {
                    relayout.setVisibility(View.VISIBLE);
                    stateClick.setImageResource(R.drawable.button_collapse_white);
                    root.findViewById(R.id.shousuo_layout).setVisibility(View.GONE);
                } else if (relayout.getVisibility() == View.VISIBLE) {
                    relayout.setVisibility(View.GONE);
                    root.findViewById(R.id.shousuo_layout).setVisibility(View.VISIBLE);
                    stateClick.setImageResource(R.drawable.button_expand_white);
                }
                break;
            case R.id.home_ticket_layout:
                // Without a user, login opens with not_launch set; a user without a phone is sent
                // to phone binding; only a user with a phone reaches the ticket page.
                User user = OwnApplication.getInstance().getCurrentUser();
                if (user == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("not_launch", true);
                    startActivity(intent);
                } else if (user.getAccount().getPhone() == null) {
                    startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), HtmlActivity.class);
                    String phone = "";
                    if (user != null) {
                        phone = user.getAccount().getPhone();
                    }
                    // The URL gets the phone and the current Unix time in whole seconds, so
                    // 1234567 ms becomes "1234".
                    intent.putExtra("url", TiketsUtils.getTikectUrl(phone, "" + System.currentTimeMillis() / 1000));
                    intent.putExtra("name", "汽车购票");
                    startActivity(intent);
                }
                break;
            case R.id.up_down_layout:
                jumpToPigBus();
                break;
            case R.id.zhuche_layout:
                // This entry only shows a toast.
                Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_LONG).show();
                break;
            case R.id.jrht_layout:
                // The extras come from the last parsed topic; before any reply they are sent as
                // null.
                Intent shitIntent = new Intent(getActivity(), TopicDetailedHtmlActivity.class);
                shitIntent.putExtra("shit_id", shit_id);
                shitIntent.putExtra("shit_title", shit_title);
                startActivity(shitIntent);
                break;
            case R.id.ltgl_layout:
                Intent planIntent = new Intent(getActivity(), PlanDetailActivity.class);
                planIntent.putExtra("id", planId);
                startActivity(planIntent);
                break;
        }
    }

    // Same login and phone gate as the ticket entry, but the page URL is built from the phone
    // alone, without a timestamp.
    private void jumpToPigBus() {
        User user = OwnApplication.getInstance().getCurrentUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("not_launch", true);
            startActivity(intent);
        } else if (user.getAccount().getPhone() == null) {
            startActivity(new Intent(getActivity(), BindPhoneActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), HtmlActivity.class);
            String phone = "";
            if (user != null) {
                phone = user.getAccount().getPhone();
            }
            intent.putExtra("url", PigBusUtils.getTikectUrl(phone));
            intent.putExtra("name", "上下班");
            startActivity(intent);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // Clears every dot, then selects the one at position. It needs addSpot to have run, and
    // position must be below spots.size().
    private void changeSpots(int position) {
        for (int i = 0; i < spots.size(); i++) {
            spots.get(i).setSelected(false);
        }
        spots.get(position).setSelected(true);
    }

    // Needs a located city that the local city-code table knows. Otherwise nothing is requested
    // and the cached weather stays. The requests are chained: weather first, then air quality by
    // city name. The views are only filled after the second reply, because initWeatherData reads
    // the air quality.
    private void initWeather() {
        if (MainActivity.mainActivity.aMapLocation != null) {
            final CityCode cityCode = ServiceFactory.getInstance(MainActivity.mainActivity).createCityCodeService()
                    .getCityCodeByName(MainActivity.mainActivity.aMapLocation.getCity());
            if (cityCode != null) {
                NetCloud.INSTANCE.httpClient.get(InterfaceUtils.getWeatherUrl(cityCode.getCityCode()), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        try {
                            JsonParser parser = new JsonParser();
                            // Only the weatherinfo object is mapped. If parsing throws, the
                            // exception is printed and the air-quality request is never sent.
                            weatherInfo = new Gson().fromJson(parser.parse(arg2).getAsJsonObject().get("weatherinfo"), WeatherInfo.class);

                            // The air-quality query uses the city name from the code table rather
                            // than the raw located name.
                            NetCloud.INSTANCE.httpClient.get("http://apis.baidu.com/apistore/aqiservice/aqi", new RequestParams(
                                            ParametersUtils.paramaterCity(cityCode.getCityName())), new TextHttpResponseHandler() {
                                        @Override
                                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

                                        }

                                        @Override
                                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
                                            try {
                                                JsonParser parser = new JsonParser();
                                                aqiInfo = new Gson().fromJson(parser.parse(arg2).getAsJsonObject().get("retData"), Aqi.class);
                                                // Attaching the air quality to weatherInfo lets
                                                // initWeatherData show it and cache it in the same
                                                // JSON.
                                                weatherInfo.setAqi(aqiInfo);
                                                initWeatherData();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    // Requires weatherInfo and the air quality stored in it to be non-null, otherwise it throws;
    // both callers catch it. Days 1 to 3 are the next three forecast days, matched with Temp2 to
    // Temp4 and Weather2 to Weather4.
    private void initWeatherData() {
        tempCity.setText(weatherInfo.getCity());
        tempWeather.setText(weatherInfo.getWeather1());
        // Both the collapsed and the expanded card show the same air-quality value, so both labels
        // are set.
        tempAqi.setText("空气质量：" + weatherInfo.getAqi().getAqi());
        today.setText(weatherInfo.getTemp1());
        aqi.setText("空气质量：" + weatherInfo.getAqi().getAqi());
        city.setText(weatherInfo.getCity());
        temp.setText(weatherInfo.getTemp1());
        weather.setText(weatherInfo.getWeather1());

        temp.setText(weatherInfo.getTemp1());
        oneTemp.setText(weatherInfo.getTemp2());
        twoTemp.setText(weatherInfo.getTemp3());
        threeTemp.setText(weatherInfo.getTemp4());
        oneWeather.setText(weatherInfo.getWeather2());
        twoWeather.setText(weatherInfo.getWeather3());
        threeWeather.setText(weatherInfo.getWeather4());
        // Each forecast column gets its label from WeekUtils.StringDate with the offset 1, 2 or 3.
        oneDay.setText(WeekUtils.StringDate(1));
        twoDay.setText(WeekUtils.StringDate(2));
        threeDay.setText(WeekUtils.StringDate(3));
        // Written last, so the cache changes only after every view was set without throwing; the
        // stored JSON includes the air quality.
        Preferences.modifyStringValueInPreferences("weather_info", new Gson().toJson(weatherInfo));
    }


    protected void setMessageView(String data) {
        try {
            // The payload is a JSON array. A null or empty result hides the pager and leaves mData
            // as it was; a parse error is swallowed and changes nothing.
            List<MessageListBean> items = new Gson().fromJson(data, new TypeToken<List<MessageListBean>>() {
            }.getType());
            if (items != null && items.size() > 0) {
                pagers.setVisibility(View.VISIBLE);
                mData.clear();
                mData.addAll(items);
                mAdapter.notifyDataSetChanged();
            } else {
                pagers.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    protected void setShitView(String data) {
        try {
            // The payload is a single object. Appending "" turns objectId into text for the intent
            // extra, so a null id becomes "null".
            ShitBean bean = new Gson().fromJson(data, ShitBean.class);
            if (bean != null) {
                shit_id = bean.getObjectId() + "";
                shit_title = bean.getTitle();
                jrht_title.setText(bean.getTitle());
                jrht_content.setText(bean.getSummary());
                String url = "";
                // With no main image, url stays empty and is still passed to the image loader.
                if (bean.getMainImage() != null) {
                    url = Utils.getNullString(bean.getMainImage().getUrl());
                }
                ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(url), jrht_img, options);
            }
        } catch (Exception e) {
        }
    }

    protected void setPlanView(String data) {
        try {
            // The payload is an array, and only its first element is shown. An empty array throws
            // at get(0), and the catch prints it, leaving the card unchanged.
            List<TravelPlanDetailBean> items = new Gson().fromJson(data, new TypeToken<List<TravelPlanDetailBean>>() {
            }.getType());
            TravelPlanDetailBean bean = items.get(0);
            if (bean != null) {
                planId = bean.getObjectId() + "";
                ltgl_title.setText(bean.getTitle());
                ltgl_content.setText(bean.getSummary());
                String url = "";
                if (bean.getMainImage() != null) {
                    url = Utils.getNullString(bean.getMainImage().getUrl());
                }
                ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(url), ltgl_img, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Weather is fetched again only while no air-quality reply has arrived in this instance
        // and a location is known; once aqiInfo is set, refresh leaves the weather alone.
        if (aqiInfo == null)
            if (MainActivity.mainActivity.aMapLocation != null) {
                initWeather();
            }
    }

    public void setMenuPagers() {
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());

        // The offscreen limit of 5 covers all four pages, so every page stays attached, and
        // judgeViews reads children 1 to 3. The page margin is 10 px.
        menuPagers.setPageTransformer(true, new RotateDownPageTransformer());
        menuPagers.setPageMargin(10);
        menuPagers.setOffscreenPageLimit(5);
        menuPagers.setAdapter(adapter);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount follows the length of TITLES, so a new title needs its own case in getItem, or
         * that position falls to the default MenuFragment.
         */
        private final String[] TITLES = {"攻略", "景点", "餐饮", "住宿"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to a different fragment type with its own int argument.
            // FragmentPagerAdapter calls getItem only when it has no stored fragment for that
            // position.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = TravelFragment.newInstance(0);
                    break;
                case 1:
                    fragment = ViewFragment.newInstance(3);
                    break;
                case 2:
                    fragment = TopicFragment.newInstance(1);
                    break;
                case 3:
                    fragment = StationFragment.newInstance();
                    break;
                default:
                    fragment = MenuFragment.newInstance(3);
                    break;
            }
            return fragment;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (first) {
            // The menu pager has no children until it has been laid out, so judgeViews is retried
            // every 100 ms until they appear, or until the fragment has left its activity.
            UIHandler.sendEmptyMessageDelayed(3, 100);
        }
    }

    // 等菜单页加载出子视图后，把后面几页倾斜放置，再滑到第二页
    private void judgeViews() {
        // An existing child 0 is taken as the sign that layout has run, and children 1 to 3 are
        // then used directly.
        if (menuPagers.getChildAt(0) != null) {
            // Each later page pivots at the bottom centre of child 0's measured size, moves to y
            // 20 px and turns 5 degrees. For a child 0 of 300 by 200 px the pivot is (150, 200).
            ViewHelper.setPivotX(menuPagers.getChildAt(1), menuPagers.getChildAt(0).getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(menuPagers.getChildAt(1), menuPagers.getChildAt(0).getMeasuredHeight());
            ViewHelper.setY(menuPagers.getChildAt(1), 20);
            ViewHelper.setRotation(menuPagers.getChildAt(1), 5.0f);


            ViewHelper.setPivotX(menuPagers.getChildAt(2), menuPagers.getChildAt(0).getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(menuPagers.getChildAt(2), menuPagers.getChildAt(0).getMeasuredHeight());
            ViewHelper.setY(menuPagers.getChildAt(2), 20);
            ViewHelper.setRotation(menuPagers.getChildAt(2), 5.0f);


            ViewHelper.setPivotX(menuPagers.getChildAt(3), menuPagers.getChildAt(0).getMeasuredWidth() * 0.5f);
            ViewHelper.setPivotY(menuPagers.getChildAt(3), menuPagers.getChildAt(0).getMeasuredHeight());
            ViewHelper.setY(menuPagers.getChildAt(3), 20);
            ViewHelper.setRotation(menuPagers.getChildAt(3), 5.0f);
            // Clearing first keeps later onResume calls from restarting the polling; half a second
            // later, code 4 slides the pager to page 1.
            first = false;
            UIHandler.sendEmptyMessageDelayed(4, 500);
        } else if (isAdded()) {
            UIHandler.sendEmptyMessageDelayed(3, 100);
        }
    }

    public void initUnReadMessage() {
        // Only a logged-in user is checked; with none, the unread state is left as it was.
        if (OwnApplication.getInstance().getCurrentUser() != null) {
            NetCloud.INSTANCE.get("http://api.app.example/acm/rest/api/content/leavedMessages/getUnreadMessageFlag", new MyResponseHandler() {
                        @Override
                        public void onFailure(int code) {
                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                        }

                        @Override
                        public void onSuccess(JsonElement data, String message) {
                            try {
                                // true stores 1 and false stores 0; a missing or non-boolean field
                                // throws, and 0 is stored. checkUnReader runs after every success
                                // reply, while failure and error replies skip it.
                                boolean flag = data.getAsJsonObject().get("unreadflag").getAsBoolean();
                                if (flag) {
                                    OwnApplication.getInstance().setUnReaderMessage(1);
                                } else {
                                    OwnApplication.getInstance().setUnReaderMessage(0);
                                }
                            } catch (Exception e) {
                                OwnApplication.getInstance().setUnReaderMessage(0);
                            }
                            checkUnReader();
                        }
                    }
            );
        }
    }
}
