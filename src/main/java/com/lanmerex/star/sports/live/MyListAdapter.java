/*
 * Turns an array of titles into list rows, each inflated from deebtechlist and showing its title
 * beside the launcher icon.
 */
package com.lanmerex.star.sports.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class MyListAdapter extends ArrayAdapter<String> {

	private final Context activityContxt;
	private final String[] titlesList;

	MyListAdapter(Context context, String[] paramTitlesList) {
		// The same array goes to the superclass, which takes the row count from it, so each
		// position indexes titlesList.
		super(context, R.layout.deebtechlist, paramTitlesList);
		activityContxt = context;
		titlesList = paramTitlesList;
	}
	
	@Override
	@NonNull
	public View getView(int position, View view, @NonNull ViewGroup viewGroup) {
		// A new row is inflated on every call; the recycled view passed in is not reused.
		View inflatedView = ((LayoutInflater) activityContxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.deebtechlist,
				viewGroup, false);
		TextView textView = inflatedView
				.findViewById(R.id.listNameDeeb);
		ImageView imageView = inflatedView
				.findViewById(R.id.imageViewDeeb);
		textView.setText(titlesList[position]);
		imageView.setImageResource(R.mipmap.ic_launcher);
		return inflatedView;
	}

}
