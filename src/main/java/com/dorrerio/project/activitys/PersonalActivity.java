/*
 * Shows the signed-in user's profile page: name, signature, avatar, background image and a
 * five-row list of message entries, each row opening its own screen. Cached account data from the
 * application object is drawn first. A network request then fetches fresh account data, redraws it
 * and writes it to the local account store. The list rows, their icons and their target screens
 * come from three parallel arrays indexed by list position. Views must be bound before listeners
 * and list data are set, and the list data must exist before the unread flag is written into it.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.adapters.NormalAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.sqlites.AccountService;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 个人中心主页
 */
public class PersonalActivity extends BaseHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView name,sign;
    private ImageView avatar,bg;
    private ListView aboutMes;

    private NormalAdapter mAdapter;
    private List<Map<String,Object>> data;

    /**
     * Parallel arrays: entry i of clazzs, itemStrings and itemImgs describes the same row, so all
     * three must keep the same length and order; setData walks itemStrings.length and onItemClick
     * indexes clazzs by row position.
     */
    private Class[] clazzs = {PrivateMessageActivity.class,SystemMessageActivity.class,MyCommentActivity.class, CommentMeActivity.class,ReplyMeActivity.class};
    private String[] itemStrings = {"我的私信","系统消息","我的评论","评论我的","回复我的"};
    private int[] itemImgs = {R.drawable.acm_ico_wdsx,R.drawable.acm_ico_xtxx,R.drawable.acm_ico_wdpl,R.drawable.acm_ico_plwd,R.drawable.ico_hfwd};
    /**
     * Becomes true once initView has bound the views; onResume checks it so the network refresh
     * only runs after the fields it redraws exist.
     */
    private boolean isLoadView = false;
    private User user;

    @Override
    public int initContentView() {
        return R.layout.activity_personal;
    }

    @Override
    public String initTitle() {
        return "个人中心";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    public static PersonalActivity instance;
    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        instance = this;
        // Order matters: setListener and setData use the views bound here, and setNormalData
        // inside setData writes into the row maps that setData has just built.
        initView();
        setListener();
        setData();
        resetData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLoadView){
            resetData();
        }
        // Runs on every resume, so the badge follows the application-wide unread count after
        // returning from another screen.
        checkUnReader();
    }

    private void initView() {
        name = (TextView)findViewById(R.id.personal_name);
        sign = (TextView)findViewById(R.id.personal_sign);
        avatar = (ImageView)findViewById(R.id.personal_avatar);
        bg = (ImageView)findViewById(R.id.personal_bg);
        aboutMes = (ListView)findViewById(R.id.personal_aboutMes);
        rightBtn.setVisibility(View.VISIBLE);
        isLoadView = true;
    }

    private void setListener() {
        findViewById(R.id.personal_fb_layout).setOnClickListener(this);
        findViewById(R.id.personal_sc_layout).setOnClickListener(this);
        findViewById(R.id.personal_info_layout).setOnClickListener(this);
    }

    private void setData() {
        // Each row map carries the keys "tv", "img" and "unread" for NormalAdapter; unread starts
        // at 0 on every row.
        data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < itemStrings.length; i++){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("tv",itemStrings[i]);
            map.put("img",itemImgs[i]);
            map.put("unread",0);
            data.add(map);
        }
        mAdapter = new NormalAdapter(this,data);
        aboutMes.setAdapter(mAdapter);
        aboutMes.setOnItemClickListener(this);
        setNormalData();
    }

    /**
     * 设置非网络请求的数据
     */
    private void setNormalData() {
        // With no cached user or account, the views keep their layout defaults and the list is not
        // notified.
        user = OwnApplication.getInstance().getCurrentUser();
        if(user == null || user.getAccount() == null){
            return;
        }
        name.setText(user.getAccount().getRealName());
        sign.setText(user.getAccount().getSign() == null?"还没有设置签名=_=!":user.getAccount().getSign());
        imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(user.getAccount().getAvatarUrl()),avatar,circleOptions);
        imageLoader.displayImage(user.getAccount().getRealBgUrl(),bg,bgOptions);
        // Only row 0, the first entry of itemStrings, carries an unread flag, reduced to 0 or 1: a
        // total of 3 becomes 1, and a total of 0 stays 0.
        if(user.getAccount().getUnReadedPrivateMessagesTotal()>0){
            data.get(0).put("unread",1);
        }else{
            data.get(0).put("unread",0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取用户信息
     */
    private void resetData() {
        // Failure and error callbacks do nothing, so a failed request leaves the cached account
        // data on screen.
        NetCloud.INSTANCE.get(InterfaceUtils.getMineInfo(), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try{
                    Account account = new Gson().fromJson(data,Account.class);
                    // The parsed account replaces the cached one, so the cached object id is
                    // copied onto it first and the account saved later keeps that id.
                    String objId = PersonalActivity.this.user.getAccount().getObjectId();
                    account.setObjectId(objId);
                    PersonalActivity.this.user.setAccount(account);
                    // setImage must run before saveImage so the flattened image id and url fields
                    // are filled when the account is persisted; any exception in this chain is
                    // only printed.
                    setImage();
                    setNormalData();
                    saveImage();
                }catch (Exception e){
                    e.printStackTrace();
                }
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
     * Copies the nested head and background image objects into the account's flat id and url
     * fields; a null image object leaves the previous flat values in place.
     */
    private void setImage() {
        AppImage img = user.getAccount().getHeadImage();
        if(img != null){
            user.getAccount().setHeadImageId(img.getObjectId());
            user.getAccount().setHeadImageUrl(img.getRealurl());
        }
        AppImage bg = user.getAccount().getBackgroudImage();
        if(bg != null){
            user.getAccount().setBackgroudImageId(bg.getObjectId());
            user.getAccount().setBackgroudImageUrl(bg.getRealurl());
        }
    }

    /**
     * 保存用户信息
     */
    private void saveImage() {
        // Writes the refreshed account to the local database through smartInsertChannel.
        AccountService service = ServiceFactory.getInstance(this).createAccountService();
        service.smartInsertChannel(user.getAccount());
    }

    @Override
    public void rightBtnClick() {
        //打开设置界面
        startActivity(new Intent(this,SettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.personal_info_layout:
                //打开编辑资料
                startActivity(new Intent(this,EditInfoActivity.class));
                break;
            case R.id.personal_fb_layout:
                //打开我的发表
                startActivity(new Intent(this,MyPublishActivity.class));
                break;
            case R.id.personal_sc_layout:
                //打开我的收藏
                startActivity(new Intent(this,MyFavorateActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes clazzs directly, e.g. tapping the third row opens MyCommentActivity.
        startActivity(new Intent(this,clazzs[position]));
    }



    /**
     * 检查用户是否在在未阅读的消息
     */
    public void checkUnReader(){
        // Only an exact zero hides the user_spot dot; any other count shows it.
        if(OwnApplication.getInstance().getUnReaderMessage() == 0){
            findViewById(R.id.user_spot).setVisibility(View.GONE);
        }else{
            findViewById(R.id.user_spot).setVisibility(View.VISIBLE);
        }
    }
}
