/*
 * Shows a two-part header title and a subtitle for one menu position. newInstance stores the
 * position both in the field and in the arguments, and onActivityCreated reads it back from the
 * arguments before choosing the texts, so the value in the arguments wins.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnonia.aichumen.R;

@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment {
    /**
     * A setter is used instead of a constructor argument, and the position is kept in the
     * arguments, so a fragment restored by the system shows its own title again.
     */
    public static Fragment newInstance(int postion) {
        MenuFragment f = new MenuFragment();
        f.setPostion(postion);
        Bundle arguments = new Bundle();
        // The key has to match the one read with getInt in onActivityCreated.
        arguments.putInt("postion", postion);
        f.setArguments(arguments);
        return f;
    }

    private int postion;

    private View root;
    private TextView start;
    private TextView end;
    private TextView titleDesc;

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_menu_item, null);
        start = (TextView) root.findViewById(R.id.title_start);
        end = (TextView) root.findViewById(R.id.title_end);
        titleDesc = (TextView) root.findViewById(R.id.desc);
        return root;
    }

    private boolean isShow = true;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which selects case 0.
            postion = getArguments().getInt("postion");
        }
        // Each case splits the title between start and end; positions other than 0, 1 and 3 leave
        // the texts from the layout unchanged.
        switch (postion) {
        case 0:
            start.setText("旅");
            end.setText("途攻略");
            titleDesc.setText("跟着我去旅行");
            break;
        case 1:
            start.setText("今");
            end.setText("日话题");
            titleDesc.setText("速来围观");
            break;
        case 3:
            start.setText("景");
            end.setText("点推荐");
            titleDesc.setText("打开你的眼睛");
            break;
        }
    }

}
