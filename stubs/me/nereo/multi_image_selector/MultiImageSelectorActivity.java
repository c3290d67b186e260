// Stand-in for the multi-image-selector library's picker: lists the device's images (MediaStore)
// with a check box each, starting from the paths in "default_list", allows up to
// "max_select_count" of them, and OK returns the chosen paths as the String list "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";

	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView list;
	private Button ok;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the count and the preselected list are read. The library's select-mode and
		// show-camera extras are ignored, so picking is always multiple and there is no camera
		// entry.
		max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (selected != null) {
			paths.addAll(selected);
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (!paths.contains(cursor.getString(0))) {
					paths.add(cursor.getString(0));
				}
			}
			cursor.close();
		}
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		for (int i = 0; selected != null && i < selected.size(); i++) {
			list.setItemChecked(i, true);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (chosen().size() > max) {
					list.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
				}
				updateOk();
			}
		});
		ok = new Button(this);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, chosen()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		updateOk();
	}

	private ArrayList<String> chosen() {
		ArrayList<String> result = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < paths.size(); i++) {
			if (checked.get(i)) {
				result.add(paths.get(i));
			}
		}
		return result;
	}

	private void updateOk() {
		ok.setText("确定(" + chosen().size() + "/" + max + ")");
	}
}
