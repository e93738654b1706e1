package com.arulnadhan.fun;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A list dialog: an optional title over a list of items. Tapping an item reports it to the
 * callback, then closes the dialog.
 */
public class e6
{
	private AlertDialog dialog;

	/**
	 * Told which item was tapped: its row view, index and text.
	 */
	public interface h
	{
		void a(e6 dialog, View itemView, int which, CharSequence text);
	}

	/**
	 * Builds the dialog: g the title, b the items, i the item text colour, a the callback, c shows.
	 */
	public static class d
	{
		private final Context context;
		private CharSequence title;
		private CharSequence[] items = {};
		private int color;
		private h callback;

		public d(Context context)
		{
			this.context = context;
		}

		public d g(int titleRes)
		{
			title = context.getText(titleRes);
			return this;
		}

		public d b(int arrayRes)
		{
			items = context.getResources().getTextArray(arrayRes);
			return this;
		}

		public d i(int colorRes)
		{
			color = colorRes;
			return this;
		}

		public d a(h callback)
		{
			this.callback = callback;
			return this;
		}

		public e6 c()
		{
			final e6 result = new e6();
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items)
			{
				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					TextView row = (TextView) super.getView(position, convertView, parent);
					if (color != 0)
						row.setTextColor(context.getResources().getColor(color));
					return row;
				}
			};
			result.dialog = new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, null).show();
			result.dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (callback != null)
						callback.a(result, view, position, items[position]);
					result.dialog.dismiss();
				}
			});
			return result;
		}
	}
}
