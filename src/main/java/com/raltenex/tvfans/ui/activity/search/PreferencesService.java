/*
 * Keeps a list of past search terms in the private "Cascadetip" preferences, with a "count" entry
 * and keys name_0 up to name_{count-1}; getRecentSearch in SearchListener reads the same layout
 * back.
 */
package com.raltenex.tvfans.ui.activity.search;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(String name) throws Exception {
		SharedPreferences preferences = context.getSharedPreferences("Cascadetip", Context.MODE_PRIVATE);
		int preferenCount = preferences.getInt("count", 0);	
		// Checks every stored name; an exact, case-sensitive match returns without writing, so
		// saving "news" twice leaves count at 1.
		for (int i = 0; i < preferenCount; i++) {
			String str=preferences.getString("name_" + i, "");
			if(str.equals(name))
			{				
				return;
			}
		}

		SharedPreferences.Editor editor = preferences.edit();
		if(preferenCount==0)
		{
			editor.putInt("count", 1);
		}
		else
		{
			editor.putInt("count", preferenCount + 1);
		}
		// The new name takes the old count as its index, so with count 2 it goes to name_2 and
		// count becomes 3.
		editor.putString("name_" + preferenCount, name);
		editor.commit();
		return;
	}

}
