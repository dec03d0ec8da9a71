/*
 * Implements the gallery's drawing manager over the GL11 given by setOpengl, with the gallery view
 * supplying the context, surface size and render requests. Textures upload lazily: bind uploads
 * any texture not yet loaded and records it in mLoaded, and clear marks every recorded texture
 * unloaded so its next bind uploads it again into the new context. Resource textures are cached so
 * each drawable id maps to one Texture object. bind, setAlpha and unBind do nothing while no GL is
 * set, but bindMixed, unbindMixed and draw2D use mGL directly and need setOpengl first.
 */
package com.raltenex.mediacmp.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.texture.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class OpenglDrawManagerImpl implements OpenGlDrawManager {
	/**
	 * Supplies the context for resource decoding, the surface width and height for draw2D, and
	 * render requests.
	 */
	private final RaltenexGalleryView mView;
	private GL11 mGL;
	/**
	 * One Texture per drawable id, guarded by the synchronized getResourceTexture.
	 */
	private final HashMap<Integer, Texture> mResourceTextures = new HashMap<Integer, Texture>();
	/**
	 * Every texture given a GL name since the last clear; all access locks the list itself.
	 */
	private final List<Texture> mLoaded = new ArrayList<Texture>();
	/**
	 * Four xyz vertices of the draw2D quad, refilled on each call; GL reads it from direct,
	 * native-order memory.
	 */
	private final FloatBuffer mQuad = floatBuffer(12);
	private final FloatBuffer mQuadTex = floatBuffer(8);

	public OpenglDrawManagerImpl(RaltenexGalleryView view) {
		mView = view;
		// Vertex (x, y) gets v = 1 and (x, y + height) gets v = 0, so with y pointing up in
		// draw2D's projection the bitmap's first row lands at the top of the quad.
		mQuadTex.put(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 }).position(0);
	}

	/**
	 * Four bytes per float, so floatBuffer(12) allocates 48 bytes.
	 */
	private static FloatBuffer floatBuffer(int n) {
		return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	@Override
	public void setOpengl(GL11 gl) {
		mGL = gl;
	}

	@Override
	public void setAlpha(float alpha) {
		// All four components take alpha, so under modulate a texel's colour and alpha fade
		// together.
		if (mGL != null)
			mGL.glColor4f(alpha, alpha, alpha, alpha);
	}

	@Override
	public synchronized Texture getResourceTexture(final int resId) {
		// The Texture decodes its drawable only when bind first uploads it, not here.
		Texture texture = mResourceTextures.get(resId);
		if (texture == null) {
			texture = new Texture() {
				@Override
				public Bitmap load() {
					return BitmapFactory.decodeResource(mView.getContext().getResources(), resId);
				}
			};
			mResourceTextures.put(resId, texture);
		}
		return texture;
	}

	@Override
	public boolean bind(Texture texture) {
		if (texture == null || mGL == null)
			return false;
		// True on first bind and again after clear has reset the state.
		if (!texture.isLoaded())
			upload(texture);
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, texture.mId);
		return true;
	}

	/** A texture without a bitmap is uploaded as one transparent pixel. */
	private void upload(Texture texture) {
		Bitmap bitmap = texture.load();
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		int[] ids = new int[1];
		// A new GL name each upload; binds reuse it through mId until the texture is uploaded
		// again.
		mGL.glGenTextures(1, ids, 0);
		texture.mId = ids[0];
		mGL.glBindTexture(GL10.GL_TEXTURE_2D, texture.mId);
		// Linear filtering with edge clamping keeps edge texels from blending with the opposite
		// side of the image.
		mGL.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		mGL.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		mGL.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// Marks it loaded so later binds skip the upload.
		texture.setState(Texture.STATE_LOADED);
		synchronized (mLoaded) {
			mLoaded.add(texture);
		}
	}

	@Override
	public void bindMixed(Texture from, Texture to, float ratio) {
		// Assumes unit 0 is active on entry; from goes to unit 0, to goes to unit 1 below.
		bind(from);
		mGL.glActiveTexture(GL10.GL_TEXTURE1);
		mGL.glEnable(GL10.GL_TEXTURE_2D);
		bind(to);
		// unit 1 = to * ratio + previous (from) * (1 - ratio), ratio given as the constant colour
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL11.GL_COMBINE);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL11.GL_INTERPOLATE);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_ALPHA, GL11.GL_INTERPOLATE);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_RGB, GL10.GL_TEXTURE);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_RGB, GL11.GL_PREVIOUS);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC2_RGB, GL11.GL_CONSTANT);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_OPERAND2_RGB, GL10.GL_SRC_ALPHA);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC0_ALPHA, GL10.GL_TEXTURE);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC1_ALPHA, GL11.GL_PREVIOUS);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL11.GL_SRC2_ALPHA, GL11.GL_CONSTANT);
		// The constant's alpha is the interpolation weight: ratio 0.25 gives 0.25 of to plus 0.75
		// of from, for colour and alpha alike.
		mGL.glTexEnvfv(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_COLOR, new float[] { 1, 1, 1, ratio }, 0);
		// Leaves unit 0 active so later binds and draws target it; unbindMixed must follow to
		// switch unit 1 off.
		mGL.glActiveTexture(GL10.GL_TEXTURE0);
	}

	@Override
	public void unbindMixed() {
		// Restores unit 1 to modulate and disables it, so later single-texture draws are not
		// mixed.
		mGL.glActiveTexture(GL10.GL_TEXTURE1);
		mGL.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		mGL.glDisable(GL10.GL_TEXTURE_2D);
		mGL.glActiveTexture(GL10.GL_TEXTURE0);
	}

	@Override
	public void unBind(int textureId) {
		if (mGL != null && textureId != 0)
			mGL.glDeleteTextures(1, new int[] { textureId }, 0);
	}

	@Override
	public void draw2D(float x, float y, float z, float width, float height) {
		GL11 gl = mGL;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// depth runs from 0 at the near plane to 1 at the far one
		gl.glOrthof(0, Math.max(1, mView.getWidth()), 0, Math.max(1, mView.getHeight()), 0, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		// Identity modelview keeps the camera transform off the 2D quad; both matrices are pushed
		// here and popped at the end.
		gl.glLoadIdentity();
		// Unbinding the buffers makes the pointers below read client memory rather than offsets
		// into a mesh's buffers.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		// z is negated because ortho depth counts along negative eye z: z = 0.5 becomes eye z
		// -0.5, halfway between near and far.
		mQuad.put(new float[] { x, y, -z, x + width, y, -z, x, y + height, -z, x + width, y + height, -z }).position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mQuad);
		// Both units get the same coordinates so a mixed bind also covers the quad.
		gl.glClientActiveTexture(GL10.GL_TEXTURE1);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mQuadTex);
		gl.glClientActiveTexture(GL10.GL_TEXTURE0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mQuadTex);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		// Ends in modelview mode with both matrices as they were before the call.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	@Override
	public void draw(GL11 gl, Vector3f position, int indexCount, float translateX, float translateY) {
		// same depth rule as a slot's own layer, so the label sits in the slot's plane
		gl.glTranslatef(-translateX, -translateY, position.z - 0.02f);
		// Reads indices from the bound element buffer at offset 0, so a mesh's arrays must be
		// bound first.
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, indexCount, GL10.GL_UNSIGNED_SHORT, 0);
	}

	@Override
	public void clear() {
		synchronized (mLoaded) {
			// called on pause, off the GL thread; the textures go with the GL context
			for (Texture texture : mLoaded)
				texture.setState(Texture.STATE_UNLOADED);
			mLoaded.clear();
		}
	}

	@Override
	public void requestRender() {
		mView.requestRender();
	}
}
