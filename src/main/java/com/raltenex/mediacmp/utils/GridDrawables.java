package com.raltenex.mediacmp.utils;

import android.graphics.Color;

import com.raltenex.mediacmp.manager.OpenGlDrawManager;
import com.raltenex.mediacmp.resource.DrawableResource;
import com.raltenex.mediacmp.view.gallery.texture.StringTexture;
import com.raltenex.mediacmp.view.gallery.texture.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The meshes and textures every slot of a grid shares. Meshes are in camera units (one unit is
 * one item height), centred on the slot, and live in GL buffers once onSurfaceCreated has run.
 */
public class GridDrawables {

	/** Text style of one label line: font size and label width in pixels, colour. */
	public static class FontStyle {
		public final int mFontSize, mWidth, mColor;

		FontStyle(int fontSize, int width, int color) {
			mFontSize = fontSize;
			mWidth = width;
			mColor = color;
		}
	}

	/**
	 * Triangle-strip quads in GL buffers. A quad's corners go top-left, top-right, bottom-left,
	 * bottom-right on screen; as the renderer negates camera space, screen left is +x and up +y.
	 */
	public static class Mesh {
		private final FloatBuffer mVertices, mTexCoords;
		private final ShortBuffer mIndices;
		private final int[] mBuffers = new int[3];

		/** quads holds cx, cy, w, h per quad; more than one quad are joined by repeated indices. */
		Mesh(float... quads) {
			int n = quads.length / 4;
			mVertices = ByteBuffer.allocateDirect(n * 48).order(ByteOrder.nativeOrder()).asFloatBuffer();
			mTexCoords = ByteBuffer.allocateDirect(n * 32).order(ByteOrder.nativeOrder()).asFloatBuffer();
			mIndices = ByteBuffer.allocateDirect((n == 1 ? 4 : 1 + 6 * n) * 2).order(ByteOrder.nativeOrder())
					.asShortBuffer();
			for (int q = 0; q < n; q++) {
				float cx = quads[q * 4], cy = quads[q * 4 + 1], hw = quads[q * 4 + 2] / 2, hh = quads[q * 4 + 3] / 2;
				mVertices.put(new float[] { cx + hw, cy + hh, 0, cx - hw, cy + hh, 0, cx + hw, cy - hh, 0, cx - hw, cy - hh, 0 });
				mTexCoords.put(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
				short v = (short) (q * 4);
				if (n == 1)
					mIndices.put(new short[] { 0, 1, 2, 3 });
				else {
					if (q == 0)
						mIndices.put(v);
					mIndices.put(new short[] { v, v, (short) (v + 1), (short) (v + 2), (short) (v + 3), (short) (v + 3) });
				}
			}
			mVertices.position(0);
			mTexCoords.position(0);
			mIndices.position(0);
		}

		void generate(GL11 gl) {
			gl.glGenBuffers(3, mBuffers, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBuffers[0]);
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, mVertices.capacity() * 4, mVertices, GL11.GL_STATIC_DRAW);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBuffers[1]);
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, mTexCoords.capacity() * 4, mTexCoords, GL11.GL_STATIC_DRAW);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mBuffers[2]);
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndices.capacity() * 2, mIndices, GL11.GL_STATIC_DRAW);
			unbindArrays(gl);
		}

		public void bindArrays(GL11 gl) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBuffers[0]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, mBuffers[1]);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mBuffers[2]);
		}

		public void unbindArrays(GL11 gl) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	private static final float FRAME = 0.05f;
	public final int mItemWidth, mItemHeight;
	/** the item, its frame (four bars, 25 indices), its label line and the video mark */
	public final Mesh sGrid, sFrame, sTextGrid, sVideoGrid;
	public Texture mTextureFrame, mTextureFrameFocus, mTextureErroVideo, mTextureVideo;
	public final HashMap<String, StringTexture> sStringTextureTable = new HashMap<String, StringTexture>();
	private final HashMap<String, FontStyle> mFontStyles = new HashMap<String, FontStyle>();

	public GridDrawables(int itemWidth, int itemHeight) {
		mItemWidth = itemWidth;
		mItemHeight = Math.max(1, itemHeight);
		float w = (float) itemWidth / mItemHeight, o = 1 + FRAME;
		sGrid = new Mesh(0, 0, w, 1);
		sFrame = new Mesh(0, o / 2, w + 2 * FRAME, FRAME, 0, -o / 2, w + 2 * FRAME, FRAME,
				(w + FRAME) / 2, 0, FRAME, 1, -(w + FRAME) / 2, 0, FRAME, 1);
		sTextGrid = new Mesh(0, 0, w, 0.25f);
		sVideoGrid = new Mesh(-w / 2 + 0.2f, -0.3f, 0.3f, 0.3f);
	}

	public void onSurfaceCreated(OpenGlDrawManager drawManager, GL11 gl) {
		sGrid.generate(gl);
		sFrame.generate(gl);
		sTextGrid.generate(gl);
		sVideoGrid.generate(gl);
		mTextureFrame = drawManager.getResourceTexture(DrawableResource.stack_frame);
		mTextureFrameFocus = drawManager.getResourceTexture(DrawableResource.stack_frame_focus);
		mTextureErroVideo = new StringTexture("?", mItemHeight / 2, mItemWidth, Color.LTGRAY);
		mTextureVideo = new StringTexture("\u25B6", 24, 32, Color.WHITE);
	}

	public void setFontStyle(String key, int fontSize, int width, int color) {
		mFontStyles.put(key, new FontStyle(fontSize, width, color));
	}

	public FontStyle getFontStyle(String key) {
		return mFontStyles.get(key);
	}

	/** One texture per text and style, kept in table. */
	public StringTexture getTextureForString(String text, HashMap<String, StringTexture> table, FontStyle style) {
		String key = style.mFontSize + "/" + style.mWidth + "/" + style.mColor + "/" + text;
		synchronized (table) {
			StringTexture texture = table.get(key);
			if (texture == null) {
				texture = new StringTexture(text, style.mFontSize, style.mWidth, style.mColor);
				table.put(key, texture);
			}
			return texture;
		}
	}
}
