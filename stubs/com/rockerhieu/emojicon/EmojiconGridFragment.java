// Stand-in for the emojicon library: a grid of a few emoji; a tap calls the host activity's
// OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	private static final int[] CODE_POINTS = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622,
			0x1F620, 0x1F44D, 0x1F44F, 0x1F64F, 0x2764, 0x1F389, 0x1F339};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Emojicon[] emojicons = new Emojicon[CODE_POINTS.length];
		for (int i = 0; i < emojicons.length; i++) {
			emojicons[i] = new Emojicon(new String(Character.toChars(CODE_POINTS[i])));
		}
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(7);
		grid.setAdapter(new ArrayAdapter<Emojicon>(getActivity(), android.R.layout.simple_list_item_1, emojicons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(Gravity.CENTER);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A host that is not a listener gets no callback here. The library throws on
				// attach unless the activity or parent fragment is a listener.
				if (getActivity() instanceof OnEmojiconClickedListener) {
					((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons[position]);
				}
			}
		});
		return grid;
	}
}
