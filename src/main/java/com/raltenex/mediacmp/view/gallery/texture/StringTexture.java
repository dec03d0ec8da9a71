package com.raltenex.mediacmp.view.gallery.texture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * A line of text drawn centred on a transparent bitmap as wide as the label and twice the font
 * size high; text wider than the label is cut with an ellipsis.
 */
public class StringTexture extends Texture {
	public final String mText;
	private final int mFontSize, mLabelWidth, mColor;

	public StringTexture(String text, int fontSize, int labelWidth, int color) {
		mText = text == null ? "" : text;
		mFontSize = Math.max(1, fontSize);
		mLabelWidth = Math.max(1, labelWidth);
		mColor = color;
	}

	@Override
	public Bitmap load() {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(mFontSize);
		paint.setColor(mColor);
		paint.setTextAlign(Paint.Align.CENTER);
		String line = TextUtils.ellipsize(mText, paint, mLabelWidth, TextUtils.TruncateAt.END).toString();
		Bitmap bitmap = Bitmap.createBitmap(mLabelWidth, mFontSize * 2, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(line, mLabelWidth / 2f, mFontSize * 1.5f, paint);
		return bitmap;
	}
}
