package Method;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * One row a label, checked where its mark is set. The marks are read when a row is drawn, so
 * notifyDataSetChanged shows a moved mark. The context is used only then: the activity makes its
 * adapters before it has one.
 */
public class MyListAdapter extends BaseAdapter {
	private Context context;
	private String[] labels;
	private boolean[] marks;

	public MyListAdapter(Context context, String[] labels, boolean[] marks) {
		this.context = context;
		this.labels = labels;
		this.marks = marks;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(
						android.R.layout.simple_list_item_single_choice, parent, false));
		row.setText(labels[position]);
		row.setChecked(marks[position]);
		return row;
	}
}
