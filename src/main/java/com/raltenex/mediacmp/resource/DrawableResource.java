package com.raltenex.mediacmp.resource;

/**
 * Drawable ids of the host app that the gallery draws: the default background and the frame of a
 * slot, plain and focused. The host sets them before the gallery first draws.
 */
public class DrawableResource {
	public static int default_bg_drawable;
	public static int stack_frame;
	public static int stack_frame_focus;
}
