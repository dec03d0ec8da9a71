package com.raltenex.mediacmp.manager;

import com.raltenex.mediacmp.view.gallery.camera.Vector3f;
import com.raltenex.mediacmp.view.gallery.texture.Texture;

import javax.microedition.khronos.opengles.GL11;

/**
 * Textures and drawing over the gallery's GL11. Binding a texture uploads it first when needed.
 */
public interface OpenGlDrawManager {
	public void setOpengl(GL11 gl);

	public void setAlpha(float alpha);

	/** The texture of a drawable of the host app, one per id. */
	public Texture getResourceTexture(int resId);

	public boolean bind(Texture texture);

	/** Binds from on unit 0 and to on unit 1, mixed as from * (1 - ratio) + to * ratio. */
	public void bindMixed(Texture from, Texture to, float ratio);

	public void unbindMixed();

	/** Deletes the GL texture with this name. */
	public void unBind(int textureId);

	/** A quad in surface pixels at depth z (0 near, 1 far), outside the camera. */
	public void draw2D(float x, float y, float z, float width, float height);

	/** Draws indexCount indices of the bound arrays, moved to the camera-space translate. */
	public void draw(GL11 gl, Vector3f position, int indexCount, float translateX, float translateY);

	/** Forgets every uploaded texture (the GL context is lost), so each is uploaded again on its next bind. */
	public void clear();

	public void requestRender();
}
