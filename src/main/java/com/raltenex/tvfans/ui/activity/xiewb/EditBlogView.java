/*
 * An EditText that adds nothing beyond the two-argument constructor that layouts inflate it with.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The compose screen's text field.
 */
public class EditBlogView extends EditText {

	public EditBlogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
