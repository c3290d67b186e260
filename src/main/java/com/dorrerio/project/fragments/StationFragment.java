/*
 * Fetches every station with a POST, orders them with StationComparator when MainActivity holds a
 * location, and lists them so a tap opens that station's timetable. stationBeans is set in the
 * response callback and read later by both the adapter and the click listener, so rows and click
 * positions share one order. After the list is built, initLastStation caches the details of the
 * first station in OwnApplication when none are cached yet. Tapping the fragment's root view opens
 * the full station list screen.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.station.StationBean;
import com.dorrerio.acm.rest.station.StationDetails;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.StationListActivity;
import com.dorrerio.project.activitys.TimeTableActivity;
import com.dorrerio.project.adapters.StationListAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.StationComparator;

import java.util.Collections;
import java.util.List;

public class StationFragment extends Fragment {


    private View root;
    private ListView myStations;
    private StationListAdapter stationListAdapter;
    /**
     * Null until the station response arrives; set from that callback and read again by the click
     * listener at tap time.
     */
    protected List<StationBean> stationBeans;

    public static Fragment newInstance() {

        StationFragment f = new StationFragment();
        return f;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_station_lists, null);
        myStations = (ListView) root.findViewById(R.id.stations_lists);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAllStation();
        // Tapping the root view opens StationListActivity.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),StationListActivity.class));
            }
        });
    }

    private void loadAllStation() {
        NetCloud.INSTANCE.post("http://api.example/acm/rest/api/stations/",ParametersUtils.paramaterStation(),new MyResponseHandler(null,null){


            @Override
            public void onSuccess(JsonElement data, String message) {

                // Here the response body itself is the JSON array of stations, with no "data"
                // wrapper, so it is parsed directly.
                stationBeans = new Gson().fromJson(data, new TypeToken<List<StationBean>>(){}.getType());
                initStations();
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    protected void initStations() {

        if(MainActivity.mainActivity.aMapLocation!=null) {
            // Sorting happens before the adapter is built, so the adapter and the click listener
            // see the same order; without a location the order from the response is kept.
            Collections.sort(stationBeans, new StationComparator(MainActivity.mainActivity.aMapLocation));
        }
        stationListAdapter = new StationListAdapter(stationBeans, MainActivity.mainActivity);
        myStations.setAdapter(stationListAdapter);
        myStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The station's name and its object id as a String go to the timetable screen as
                // the extras "title" and "id".
                Intent intent = new Intent(MainActivity.mainActivity, TimeTableActivity.class);
                intent.putExtra("title", stationBeans.get(position).getName());
                intent.putExtra("id", stationBeans.get(position).getObjectId() + "");
                startActivity(intent);
            }
        });
        initLastStation();
    }

    private void initLastStation() {
        // An empty station list has no first station to cache.
        if(OwnApplication.getInstance().getStationDetails()==null && stationBeans.size() > 0){
            // Asks for the details of the first station in stationBeans, which after sorting is
            // also the first row shown.
            NetCloud.INSTANCE.get(InterfaceUtils.getStationDetailed(stationBeans.get(0).getObjectId()+""), new MyResponseHandler(){
                @Override
                public void onSuccess(JsonElement data, String message) {
                    try {
                        StationDetails details = new Gson().fromJson(data, StationDetails.class);
                        // Only non-null details are stored; while nothing is cached, a later
                        // station load asks again.
                        if(details!=null){
                            OwnApplication.getInstance().setStationDetails(details);
                        }
                    }catch (Exception e){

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
    }
}
