/*
 * Scans a text for bracketed tokens. Each token equal to an entry of XieWbListener.phrases is
 * covered with an ImageSpan of the drawable at the same index of XieWbListener.faces; other tokens
 * stay as text.
 */
package com.raltenex.tvfans.business.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.raltenex.tvfans.ui.activity.xiewb.XieWbListener;

/**
 * Shows the "[..]" face phrases of a text as their face images.
 */
public class FormatContent {

	/**
	 * One or more characters between brackets, none of them a bracket: in "[a[b]" only "[b]"
	 * matches.
	 */
	private static final Pattern PHRASE = Pattern.compile("\\[[^\\[\\]]+\\]");

	public static SpannableString formatContent(String text, Context context) {
		// A null text gives an empty result.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = PHRASE.matcher(spannable);
		while (matcher.find()) {
			for (int i = 0; i < XieWbListener.phrases.length; i++) {
				if (XieWbListener.phrases[i].equals(matcher.group())) {
					Drawable face = context.getResources().getDrawable(XieWbListener.faces[i]);
					// Without bounds the drawable keeps empty bounds and the span shows nothing.
					face.setBounds(0, 0, face.getIntrinsicWidth(), face.getIntrinsicHeight());
					spannable.setSpan(new ImageSpan(face), matcher.start(), matcher.end(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		return spannable;
	}
}
