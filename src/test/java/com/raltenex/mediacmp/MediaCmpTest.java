package com.raltenex.mediacmp;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** One test per job of the media library, driven as the example host does. */
@RunWith(RobolectricTestRunner.class)
public class MediaCmpTest extends MediaHost {

	@Test
	public void mediaBucketsComeFromTheResolver() throws Exception {
		assertEquals("Camera 6 Screenshots 1 Movies 1 | images only, no items: Camera 0 Screenshots 0"
				+ " | after refresh: Screenshots 2", mediaBuckets());
	}

	@Test
	public void thumbnailsAreMadeAndCached() throws Exception {
		assertEquals("thumb 128x128, cached id 6 centre 81,64 | source gone, from cache 128x128, other stamp null"
				+ " | uri [ok 0 128x96, failed 1, made 1], cached true", thumbnails());
	}

	@Test
	public void playlistsAreSavedListedAndLoaded() throws Exception {
		assertEquals("saved true | listed true true | holiday: 6 items, at 2 beach2,"
				+ " first beach0 | road trip: Harbour by Ana", playlists());
	}

	@Test
	public void gridGalleryShowsBucketsThenThumbnails() throws Exception {
		assertEquals("level 0: 3 buckets [Camera(6), Movies(1), Screenshots(1)], drew N elements | level 1:"
				+ " 6 thumbnails [beach0, beach1, beach2, beach3, beach4, beach5], selected 4 | back: level 0,"
				+ " back again finishes: true | events [long press Movies, open Camera, show beach3,"
				+ " long press beach1, page 0->1 selected 4 (2 on it), show beach4]",
				gridGallery().replaceAll("drew \\d+", "drew N"));
	}

	@Test
	public void backgroundCrossFadesOnlyWhenDynamic() throws Exception {
		assertEquals("dynamic: 15 frames cross-fading then one texture from frame 15 | fixed: 0 frames"
				+ " cross-fading", dynamicBackground().replaceAll("frame \\d+", "frame 15"));
	}

	@Test
	public void imagePlayerZoomsRotatesAndSlides() throws Exception {
		assertEquals("showing beach0 src 400, zoomed src 266 | now beach1 | slideshow true -> beach3, stop false"
				+ " -> beach3 | events [zoom 1.25, zoom 1.5, zoom 1.25, rotate 90.0, start 1, start 2, start 1,"
				+ " start 2, start 3, start 2, start 3]", imagePlayer());
	}

	static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	/** Opens Camera with `more` pictures added to its six (2 rows, 2 columns a page) and presses the keys. */
	List<String> keysInCamera(int more, int... keys) throws Exception {
		for (int i = 6; i < 6 + more; i++)
			picture(camera, "beach" + i + ".jpg", 400, 200, Color.BLUE, "Camera");
		Gallery g = new Gallery(false);
		g.bucketsShown();
		g.touch(g.buckets.getLayer(0), 10);
		waitFor(() -> g.thumbs.getCount() == 6 + more);
		g.frame();
		for (int key : keys)
			g.key(key);
		return g.events;
	}

	@Test
	public void pageChangeTellsTheItemsOnTheNewPage() throws Exception {
		assertEquals("[open Camera, page 0->1 selected 4 (2 on it), page 1->0 selected 0 (4 on it)]",
				keysInCamera(0, RIGHT, RIGHT, RIGHT, LEFT).toString());
		assertEquals("[open Camera, page 0->1 selected 4 (4 on it), page 1->0 selected 0 (4 on it)]",
				keysInCamera(2, RIGHT, RIGHT, RIGHT, LEFT).toString());
	}

	@Test
	public void keysReachTheLastColumn() throws Exception {
		assertEquals("[open Camera, page 0->1 selected 4 (3 on it), show beach6]",
				keysInCamera(1, RIGHT, RIGHT, RIGHT, RIGHT, KeyEvent.KEYCODE_ENTER).toString());
	}
}
