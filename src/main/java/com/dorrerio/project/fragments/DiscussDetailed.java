/*
 * Shows one content category as a paged list with a banner header that turns on its own. The
 * category arrives through the constructor and the arguments. onCreate restores it, onCreateView
 * inflates the list and the banner header, and onActivityCreated binds NewsAdapter over items and
 * starts initData for page 0. Pull-down resets the page and reloads, and reaching the bottom calls
 * initDataNext. items and topitems are held by the adapters, so they are changed in place and then
 * notified. Every shown request path ends by sending message 0 so the spinners stop; message 1
 * drives the banner timer.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.CategoryBean;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.adapters.MyIndicatorPageAdapter;
import com.dorrerio.project.adapters.NewsAdapter;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.AccordionTransformer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "ValidFragment"})
public class DiscussDetailed extends BaseRefreshFragment implements AdapterView.OnItemClickListener,
        ViewPager.OnPageChangeListener {

    private LayoutInflater inflater;
    private List<ShitBean> items;
    private List<ShitBean> topitems;
    private NewsAdapter newsAdapter;
    private TextView currentIndex;
    private TextView currentTitle;
    private ViewPager viewPager;
    // Zero-based page number sent with each list request: topRefresh resets it, initDataNext
    // advances it, and a failed next-page request steps it back.
    private int index = 0;
    private View convertView;
    private View root;
    private LinearLayout balerLayout;
    private CategoryBean currentBean;
    // Shadows the inherited listView, so this is the list found by id in onCreateView with the
    // banner header on it, not the one initRefreshView reassigns.
    private ListView listView;
    private int posotion;

    public DiscussDetailed(CategoryBean currentBean, int posotion) {
        super();
        this.currentBean = currentBean;
        this.posotion = posotion;
        // Kept in the arguments too, so a page the system recreates has its category back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("currentBean", currentBean);
        arguments.putInt("posotion", posotion);
        setArguments(arguments);
    }

    // Used when the system recreates the fragment; onCreate then reads currentBean and posotion
    // back from the arguments.
    public DiscussDetailed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentBean = (CategoryBean) getArguments().getSerializable("currentBean");
            posotion = getArguments().getInt("posotion");
        }
        // Kept for getHeaderView, which runs later in onCreateView.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both lists are created once per instance and passed by reference to the adapters, so
        // later code clears and fills them and never replaces them.
        items = new ArrayList<ShitBean>();
        topitems = new ArrayList<ShitBean>();
    }

    public static Fragment newInstance(CategoryBean currentBean, int posotion) {
        return new DiscussDetailed(currentBean, posotion);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is added here, before onActivityCreated sets the adapter, because ListView on
        // older Android versions rejects headers added after setAdapter.
        root = inflater.inflate(R.layout.fragment_discuss_item, null);
        listView = (ListView) root.findViewById(R.id.listView1);
        listView.addHeaderView(getHeaderView());

        initRefreshView(root);

        return root;
    }

    // Loads page index and rebuilds both lists. With five results, the first goes to the banner
    // and four to the list. With one or two results, all go to the banner.
    public void initData() {
        NetCloud.INSTANCE.get("http://app.backend.example/acm/rest/api/content/shits/", ParametersUtils.paramaterShitCategory(currentBean.getObjectId() + "", index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String showHint) {
                List<ShitBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<ShitBean>>() {
                }.getType());
                // A reply without a data list is an empty first page.
                if (temp == null) {
                    temp = new ArrayList<ShitBean>();
                }
                // Cleared first so a reload replaces the list rather than appending to it.
                items.clear();
                // Zero results show the no_data layout in place of the list.
                if (temp.size() == 0) {
                    root.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    root.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }

                if (temp.size() > 2) {
                    topitems.clear();
                    topitems.addAll(temp.subList(0, 1));
                    items.addAll(temp.subList(1, temp.size()));
                } else {
                    topitems.clear();
                    topitems.addAll(temp);
                }
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setVisibility(View.VISIBLE);
                balerLayout.setVisibility(View.VISIBLE);
                newsAdapter.notifyDataSetChanged();

                // With three banner items the counter reads "1/3" and shows the first title,
                // because 0 % n + 1 is always 1. Message 1 starts the banner rotation only when
                // there is something to rotate.
                if (topitems.size() == 0) {
                    UIHandler.sendEmptyMessage(0);
                } else {
                    currentIndex.setText(0 % topitems.size() + 1 + "/" + topitems.size());
                    currentTitle.setText(topitems.get(0 % topitems.size()).getTitle());
                    UIHandler.sendEmptyMessage(0);
                    UIHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                UIHandler.sendEmptyMessage(0);
            }

            @Override
            public void onErrorResponse(int statusCode, String error) {
                UIHandler.sendEmptyMessage(0);
            }
        });
    }

    // index rises before the request so the next page is asked for. The failure and error
    // callbacks step it back so a retry asks for the same page; a successful but empty page keeps
    // it advanced.
    public void initDataNext() {
        index++;
        NetCloud.INSTANCE.get("http://app.backend.example/acm/rest/api/content/shits/", ParametersUtils.paramaterShitCategory(currentBean.getObjectId() + "", index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String showHint) {
                List<ShitBean> temp = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<ShitBean>>() {
                }.getType());
                // A missing or empty page adds nothing, but the spinner is still stopped.
                if (temp != null && temp.size() > 0) {
                    items.addAll(temp);
                    newsAdapter.notifyDataSetChanged();
                }
                UIHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int statusCode) {
                UIHandler.sendEmptyMessage(0);
                index--;
            }

            @Override
            public void onErrorResponse(int statusCode, String error) {
                UIHandler.sendEmptyMessage(0);
                index--;
            }
        });
    }


    // Replaces the banner items with the category's recommended list and hides the banner when the
    // reply is null. This reply is parsed directly as a list, not from a "data" member as the page
    // requests are.
    private void recommendData() {
        NetCloud.INSTANCE.get("http://app.backend.example/acm/rest/api/content/shits/recommends", ParametersUtils.paramaterCategory(currentBean.getObjectId() + ""), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String showHint) {
                if (data != null) {
                    List<ShitBean> temp = new Gson().fromJson(data, new TypeToken<List<ShitBean>>() {
                    }.getType());
                    if (temp != null && temp.size() > 0) {
                        topitems.clear();
                        topitems.addAll(temp);
                        viewPager.getAdapter().notifyDataSetChanged();
                        viewPager.setVisibility(View.VISIBLE);
                        balerLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewPager.setVisibility(View.GONE);
                        balerLayout.setVisibility(View.GONE);
                    }
                    currentIndex.setText(0 % topitems.size() + 1 + "/" + topitems.size());
                    currentTitle.setText(topitems.get(0 % topitems.size()).getTitle());
                } else {
                    viewPager.setVisibility(View.GONE);
                    balerLayout.setVisibility(View.GONE);
                }

                UIHandler.sendEmptyMessage(0);
                UIHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(int statusCode) {
                UIHandler.sendEmptyMessage(0);
            }

            @Override
            public void onErrorResponse(int statusCode, String error) {
                UIHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is made here, once onCreateView has set listView. initData comes last
        // because its callback notifies newsAdapter.
        newsAdapter = new NewsAdapter(items, getActivity());
        listView.setAdapter(newsAdapter);

        listView.setOnItemClickListener(this);
        initData();
    }

    // Builds the banner header: a ViewPager over topitems with an accordion transform, plus index
    // and title labels. Clicking opens the item shown now; the pager position is reduced modulo
    // topitems.size(), so with three items position 7 opens item 1.
    private View getHeaderView() {
        convertView = inflater.inflate(R.layout.indicator_head_viewpage, null);
        viewPager = (ViewPager) convertView.findViewById(R.id.head_page);
        currentIndex = (TextView) convertView.findViewById(R.id.current_index);
        currentTitle = (TextView) convertView.findViewById(R.id.textView1);
        balerLayout = (LinearLayout) convertView.findViewById(R.id.baler_layout);
        viewPager.setOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new AccordionTransformer());
        viewPager.setAdapter(new MyIndicatorPageAdapter(getActivity(), topitems));
        convertView.findViewById(R.id.onclick).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TopicDetailedHtmlActivity.class);
                intent.putExtra("shit_id", topitems.get(viewPager.getCurrentItem() % topitems.size())
                        .getObjectId() + "");
                startActivity(intent);
            }
        });
        return convertView;
    }

    // Handler() binds to the looper of the thread that constructs the fragment; the network
    // callbacks post here to touch the views.
    Handler UIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Stops both the pull-down and the bottom-loading spinners.
                    refreshOk();
                    break;
                case 1:
                    // Advances the banner by one page, and the modulo in the adapter users wraps
                    // it. Removing pending 1-messages before re-posting keeps a single 4-second
                    // timer even when several starts arrive. A page that has left its screen
                    // stops here; a new view starts the banner again from initData.
                    if (!isAdded()) {
                        break;
                    }
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    UIHandler.removeMessages(1);
                    UIHandler.sendEmptyMessageDelayed(1, 4000);
                    break;
                default:
                    break;
            }

        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TopicDetailedHtmlActivity.class);
        // The banner header takes list position 0, so list rows are one ahead of items. The intent
        // carries the item id, its title and the category name.
        intent.putExtra("shit_id", items.get(position - 1).getObjectId() + "");
        intent.putExtra("shit_title", items.get(position - 1).getTitle());
        intent.putExtra("item_title", currentBean.getName());
        startActivity(intent);
    }

    @Override
    protected String initTitle() {
        // The header shows no title text for this page.
        return "";
    }

    @Override
    protected int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter and title in step with the pager. With three items, position 4 gives 4
        // % 3 = 1, so it shows "2/3" and the title of item 1.
        currentIndex.setText(position % topitems.size() + 1 + "/" + topitems.size());
        currentTitle.setText(topitems.get(position % topitems.size()).getTitle());
    }

    @Override
    public void topRefresh() {
        // Going back to page 0 makes initData replace both lists from the first page.
        index = 0;
        initData();
    }

    @Override
    public void buttomRefresh() {
        // Appends the next page through initDataNext.
        initDataNext();
    }

}
