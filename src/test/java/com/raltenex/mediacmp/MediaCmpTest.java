/*
 * Checks the media library against exact text: the first six tests compare the whole summary each
 * MediaHost job returns, and the rest build smaller scenarios on the same fixture. MediaHost.setUp
 * runs before every test and lays out beach0 to beach5 in Camera, chat.png in Screenshots and
 * party.mp4 in Movies, so the counts and titles in the expected strings come from that set.
 * Helpers here open the Camera grid after adding any extra pictures (camera), bind a player to the
 * Camera list at an index (player), build multi-finger touch events (fingers) and hold a loader
 * inside its first list read (HeldList) so two refreshes overlap.
 */
package com.raltenex.mediacmp;

import static com.raltenex.tvfans.AppServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.raltenex.mediacmp.cache.UriThumbCacheService;
import com.raltenex.mediacmp.manager.MediaDataSource;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.ImageObj;
import com.raltenex.mediacmp.model.impl.MusicObj;
import com.raltenex.mediacmp.playlist.InPrePlayMediaLst;
import com.raltenex.mediacmp.playlist.MusicMediaSerizable;
import com.raltenex.mediacmp.playlist.PlayLstStorageManager;
import com.raltenex.mediacmp.playlist.PlayLstStorageManagerImpl;
import com.raltenex.mediacmp.resource.GridLayerStyle.ItemFontLine;
import com.raltenex.mediacmp.resource.WiderScreenGridLayerStyle;
import com.raltenex.mediacmp.view.gallery.layer.adapter.ThumbnailLayerAdapter;
import com.raltenex.mediacmp.view.gallery.layer.adapter.UriThumbnailLayerAdapter;
import com.raltenex.mediacmp.view.gallery.layer.impl.BaseLayer;
import com.raltenex.mediacmp.view.gallery.layer.impl.BucketLayerImpl;
import com.raltenex.mediacmp.view.gallery.layer.impl.ThumbnailLayerImpl;
import com.raltenex.mediacmp.view.gallery.layer.impl.WidescreenGridContainerLayerImpl;
import com.raltenex.mediacmp.view.imgplayer.ImageZoomView;
import com.raltenex.mediacmp.view.imgplayer.RaltenexImgPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** One test per job of the media library, driven as the example host does, then one per mended fault. */
@RunWith(RobolectricTestRunner.class)
public class MediaCmpTest extends MediaHost {

	@Test
	public void mediaBucketsComeFromTheResolver() throws Exception {
		// With images and videos, buckets come in the order Camera, Screenshots, Movies; images
		// alone without children drop Movies and leave the item lists empty; after map.png is
		// added and the control refreshes, Screenshots holds 2.
		assertEquals("Camera 6 Screenshots 1 Movies 1 | images only, no items: Camera 0 Screenshots 0"
				+ " | after refresh: Screenshots 2", mediaBuckets());
	}

	@Test
	public void thumbnailsAreMadeAndCached() throws Exception {
		// beach5's 128x128 thumbnail is cached with a header whose two shorts are 64,64, half the
		// side; it still loads after the source file is deleted, while the same id with stamp plus
		// one finds nothing. For the URIs, chat.png succeeds at index 0 as 128x96, the missing
		// file fails at index 1, and one thumbnail is reported made.
		assertEquals("thumb 128x128, cached id 6 centre 64,64 | source gone, from cache 128x128, other stamp null"
				+ " | uri [ok 0 128x96, failed 1, made 1], cached true", thumbnails());
	}

	@Test
	public void playlistsAreSavedListedAndLoaded() throws Exception {
		// The holiday list keeps all 6 pictures and its saved position 2, beach2, while next() on
		// the loaded list is expected to give beach0; the song comes back with its title and
		// artist.
		assertEquals("saved true | listed true true | holiday: 6 items, at 2 beach2,"
				+ " first beach0 | road trip: Harbour by Ana", playlists());
	}

	@Test
	public void gridGalleryShowsBucketsThenThumbnails() throws Exception {
		// Draw counts vary from run to run, so the number after drew is replaced before comparing.
		// With 6 thumbnails and 4 to a page, three RIGHTs land on item 4 of page 1, which holds 6
		// - 4 = 2, and ENTER then shows beach4.
		assertEquals("level 0: 3 buckets [Camera(6), Movies(1), Screenshots(1)], drew N elements | level 1:"
				+ " 6 thumbnails [beach0, beach1, beach2, beach3, beach4, beach5], selected 4 | back: level 0,"
				+ " back again finishes: true | events [long press Movies, open Camera, show beach3,"
				+ " long press beach1, page 0->1 selected 4 (2 on it), show beach4]",
				gridGallery().replaceAll("drew \\d+", "drew N"));
	}

	@Test
	public void backgroundCrossFadesOnlyWhenDynamic() throws Exception {
		// The frame where blending stops is normalised to 15 before comparing, so only the 15
		// cross-faded frames of the dynamic background and the 0 of the fixed one are checked
		// exactly.
		assertEquals("dynamic: 15 frames cross-fading then one texture from frame 15 | fixed: 0 frames"
				+ " cross-fading", dynamicBackground().replaceAll("frame \\d+", "frame 15"));
	}

	@Test
	public void imagePlayerZoomsRotatesAndSlides() throws Exception {
		// beach0 is 400 wide; two zoomOut calls raise the rate to 1.5, so the source rectangle
		// narrows to 400 / 1.5 = 266.67, kept as 266. Next, next, previous from index 0 ends on
		// beach1; a 1000 ms slideshow run for 2100 ms steps twice to beach3, and after stop
		// another 3000 ms leave it there.
		assertEquals("showing beach0 src 400, zoomed src 266 | now beach1 | slideshow true -> beach3, stop false"
				+ " -> beach3 | events [zoom 1.25, zoom 1.5, zoom 1.25, rotate 90.0, start 1, start 2, start 1,"
				+ " start 2, start 3, start 2, start 3]", imagePlayer());
	}

	static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;

	/**
	 * Adds beach6 on up to `shown` pictures, opens Camera (2 rows, 2 columns a page) once `shown`
	 * thumbnails are in and presses the keys.
	 */
	Gallery camera(int shown, int... keys) throws Exception {
		// For shown 8 this adds beach6 and beach7; for shown 6 or less nothing is added, and shown
		// only sets how many thumbnails to wait for.
		for (int i = 6; i < shown; i++)
			picture(camera, "beach" + i + ".jpg", 400, 200, Color.BLUE, "Camera");
		Gallery g = new Gallery(false);
		g.bucketsShown();
		// A 10 ms hold is a tap, so level 1's single-tap listener opens the first bucket, Camera,
		// and moves the view to its thumbnails.
		g.touch(g.buckets.getLayer(0), 10);
		// Thumbnails arrive asynchronously, so no key is sent until at least shown of them are in
		// the adapter.
		waitFor(() -> g.thumbs.getCount() >= shown);
		g.frame();
		for (int key : keys)
			g.key(key);
		return g;
	}

	@Test
	public void pageChangeTellsTheItemsOnTheNewPage() throws Exception {
		// Four items fit a page, so page 1 holds 6 - 4 = 2 items with six pictures and 8 - 4 = 4
		// with eight; LEFT from item 4 goes back to page 0 and selects item 0.
		assertEquals("[open Camera, page 0->1 selected 4 (2 on it), page 1->0 selected 0 (4 on it)]",
				camera(6, RIGHT, RIGHT, RIGHT, LEFT).events.toString());
		assertEquals("[open Camera, page 0->1 selected 4 (4 on it), page 1->0 selected 0 (4 on it)]",
				camera(8, RIGHT, RIGHT, RIGHT, LEFT).events.toString());
	}

	@Test
	public void keysReachTheLastColumn() throws Exception {
		// Seven pictures leave 3 on page 1; the fourth RIGHT reaches the column holding beach6,
		// the last item, and ENTER shows it.
		assertEquals("[open Camera, page 0->1 selected 4 (3 on it), show beach6]",
				camera(7, RIGHT, RIGHT, RIGHT, RIGHT, KeyEvent.KEYCODE_ENTER).events.toString());
	}

	@Test
	public void tapAfterAnUnreadablePictureOpensItsOwnItem() throws Exception {
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: an empty file decodes to null
		// Overwrites beach1.jpg with an empty file, so its picture cannot be decoded while its
		// resolver entry stays.
		new FileOutputStream(new File(camera, "beach1.jpg")).close();
		Gallery g = camera(5);
		// beach2's layer, wherever the adapter holds it
		for (int i = 0; i < g.thumbs.getCount(); i++)
			if (((ThumbnailLayerImpl) g.thumbs.getLayer(i)).getImg() == g.thumbs.getItem(2))
				g.touch(g.thumbs.getLayer(i), 10);
		// The tap on beach2's layer must report beach2, not a neighbouring item.
		assertEquals("[open Camera, show beach2]", g.events.toString());
	}

	@Test
	public void aRefusedSaveKeepsTheSavedPlaylist() throws Exception {
		PlayLstStorageManager photos = new PlayLstStorageManagerImpl(PlayLstStorageManager.type.photo);
		List<IMedia> beach = buckets(ALL, true).get(0).getMediaItems();
		photos.storeMediaPlay(new InPrePlayMediaLst("Keep me", beach, 1, true));
		// Index 6 is past the end of the 6-item list, whose indices run 0 to 5, so this save is
		// refused, and the list saved at index 1 must still load.
		assertFalse(photos.storeMediaPlay(new InPrePlayMediaLst("Keep me", beach, 6, true)));
		assertNotNull(photos.getMediaPlayFromStorage("Keep me"));
	}

	@Test
	public void aSongWithAnEmptyAlbumIsReadBack() {
		MusicMediaSerizable form = new MusicMediaSerizable();
		// The last constructor argument, the album, is an empty string; encoding and decoding must
		// keep it empty and keep the title and artist.
		MusicObj song = (MusicObj) form.decode(form.encode(new MusicObj(7, "a.mp3", "Harbour", "/m/a.mp3", 3000,
				"audio/mpeg", 1, 2, "d", 180, "Ana", "")));
		assertEquals("Harbour by Ana, album ''", song.getTitle() + " by " + song.getMusicArtist() + ", album '"
				+ song.getMusicAlum() + "'");
	}

	@Test
	public void addingOrRemovingLeavesAStoppedPlayerStopped() throws Exception {
		RaltenexImgPlayerView player = new RaltenexImgPlayerView(activity);
		activity.setContentView(player);
		List<IBucket> all = buckets(ALL, true);
		player.bindMediaPlayLst("beach", new ArrayList<IMedia>(all.get(0).getMediaItems()), 0);
		player.setmSliderInterval(1000);
		// all.get(2) is Movies in resolver order, so party.mp4 becomes item 6, and removing index
		// 6 takes it out again.
		player.addPlayMedia(all.get(2).getMediaItems().get(0));
		player.removePlayMediaByIndex(6);
		// Two seconds span two 1000 ms intervals; because play() was never called, the picture
		// must still be beach0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("beach0", player.getCurrentIMedia().getTitle());
	}

	@Test
	public void aWebAddressIsCachedOnAFirstRun() throws Exception {
		UriThumbCacheService.initCache(); // nothing under Android/data yet
		String address = "http://127.0.0.1/pics/a.png?w=128";
		// The address carries a query string and nothing was cached before; the 8x8 bitmap must be
		// written and then read back under the same address.
		boolean written = UriThumbCacheService.writeToCache(address, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		assertEquals("written true, read true", "written " + written + ", read "
				+ (UriThumbCacheService.getCache(address) != null));
	}

	@Test
	public void thePlaylistCursorWalksOnAfterAddingOrRemoving() throws Exception {
		List<IMedia> beach = new ArrayList<IMedia>(buckets(ALL, true).get(0).getMediaItems());
		InPrePlayMediaLst lst = new InPrePlayMediaLst("beach", beach);
		lst.next();
		lst.next();
		// Screenshots' only item, chat, is appended to the list.
		lst.addPrePlayMedia(buckets(ALL, true).get(1).getMediaItems().get(0));
		String after = lst.next().getTitle();
		lst.removePrePlayMedia(beach.get(0));
		// After the add, the third next() gives beach2; removing beach0, which lies before the
		// cursor, must leave previous() returning beach2 again, and chat stays last.
		assertEquals("beach2 beach2 chat", after + " " + lst.previous().getTitle() + " "
				+ lst.getIndexMedia(lst.size() - 1).getTitle());
	}

	@Test
	public void aBucketLayerWithoutABucketShowsNoThumbnails() throws Exception {
		Gallery g = new Gallery(false);
		// A layer built with a null bucket must report no thumbnail layers after an update rather
		// than failing.
		BucketLayerImpl none = new BucketLayerImpl(activity, 0, g.view.getOpenglDrawmanager(), g.level1, null);
		none.update(0.05f);
		assertEquals(0, none.gettLayers().length);
	}

	/**
	 * Wraps a name and a list as an IBucket that returns the very list it was given, so a HeldList
	 * passed in is exactly what the loader reads.
	 */
	static IBucket bucket(final String name, final List<IMedia> items) {
		return new IBucket() {
			public String getBucketName() {
				return name;
			}

			public List<IMedia> getMediaItems() {
				return items;
			}
		};
	}

	@Test
	public void thumbnailLabelsTakeFieldsAsPlainText() {
		IMedia odd = new ImageObj(9, "odd.jpg", "My name is $5", "/p/odd.jpg", 10, null, 1, 2, null, 0, 1);
		ThumbnailLayerAdapter adapter = new ThumbnailLayerAdapter(activity, null, bucket("b", Arrays.asList(odd)));
		// The title contains $5, which has a meaning in a regular-expression replacement string,
		// and the MIME type is null; the template fields must come out as the literal title, the
		// name and empty brackets.
		assertEquals("My name is $5 - odd.jpg []", adapter.getDisplayStr("Title - Name [MimeType]", 0));
	}

	/** A list whose reads wait for release(), so a loader holds in its first read. */
	static class HeldList<T> extends ArrayList<T> {
		/**
		 * entered opens on the first get; hold blocks every get, the first and any later one,
		 * until release().
		 */
		final CountDownLatch entered = new CountDownLatch(1), hold = new CountDownLatch(1);
		/**
		 * The thread of the latest get, read by release(); volatile because the loader thread
		 * writes it and the test thread reads it.
		 */
		volatile Thread reader;

		HeldList(List<T> items) {
			super(items);
		}

		@Override
		public T get(int i) {
			reader = Thread.currentThread();
			entered.countDown();
			try {
				// An interrupt ends the wait early and the read goes on.
				hold.await();
			} catch (InterruptedException e) {
			}
			return super.get(i);
		}

		/**
		 * Call only after entered has opened, since reader is null before the first get; the join
		 * then waits for the reader thread to end, so the held load cannot still change the
		 * adapter when the test asserts.
		 */
		void release() throws InterruptedException {
			hold.countDown();
			reader.join();
		}
	}

	@Test
	public void aRefreshDropsTheLoadOfTheOneBefore() throws Exception {
		Gallery g = new Gallery(false);
		g.bucketsShown();
		List<IBucket> all = g.control.getBucketArrayList();
		// bucket grid: the first load holds, the second lists Screenshots alone
		HeldList<IBucket> buckets = new HeldList<IBucket>(all);
		// The first refresh reads this HeldList of all 3 buckets and blocks on its first get.
		g.buckets.setDataSource((MediaDataSource) () -> buckets);
		g.buckets.refersh();
		// The source switches only once the first load is inside its read, so the two refreshes
		// truly overlap.
		buckets.entered.await();
		// subList(1, 2) is Screenshots alone.
		g.buckets.setDataSource((MediaDataSource) () -> all.subList(1, 2));
		g.buckets.refersh();
		waitFor(() -> g.buckets.getCount() == 1);
		// Releasing lets the older load finish; had its 3 buckets replaced the newer result, the
		// count asserted below would be 3.
		buckets.release();
		// thumbnails: Camera's load holds while Screenshots is opened
		HeldList<IMedia> beach = new HeldList<IMedia>(all.get(0).getMediaItems());
		// Camera's 6 items sit in a HeldList behind a bucket named Camera, so the held load would
		// give 6 thumbnails against Screenshots' 1.
		g.thumbs.setmBucket(bucket("Camera", beach));
		g.thumbs.refersh();
		beach.entered.await();
		g.thumbs.setmBucket(all.get(1));
		g.thumbs.refersh();
		waitFor(() -> g.thumbs.getCount() == 1);
		beach.release();
		// URI thumbnails
		UriThumbnailLayerAdapter uris = new UriThumbnailLayerAdapter(activity, g.view.getOpenglDrawmanager(), null);
		WidescreenGridContainerLayerImpl grid = g.view.newWideScreenGridLayer(new WiderScreenGridLayerStyle(2, 2, 20,
				40, 20, 40, 0.1f, 0.3f, new ItemFontLine(14, Color.WHITE, "title")), uris);
		// The URI grid gets the same 480x800 surface as the gallery before its adapter loads.
		grid.onSurfaceChanged(g.gl11, 480, 800);
		HeldList<String> two = new HeldList<String>(Arrays.asList(uri(new File(camera, "beach0.jpg")),
				uri(new File(camera, "beach1.jpg"))));
		uris.setDataSource(two);
		uris.refersh();
		two.entered.await();
		uris.setDataSource(Arrays.asList(uri(new File(screens, "chat.png"))));
		uris.refersh();
		waitFor(() -> uris.getCount() == 1);
		// The older load of two URIs would leave 2 items instead of 1.
		two.release();
		assertEquals("buckets 1 Screenshots, thumbnails 1, uri thumbnails 1", "buckets " + g.buckets.getCount() + " "
				+ ((BucketLayerImpl) g.buckets.getLayer(0)).getBucket().getBucketName() + ", thumbnails "
				+ g.thumbs.getCount() + ", uri thumbnails " + uris.getCount());
	}

	/**
	 * Binds a copy of the Camera pictures starting at index at and idles the main looper, so the
	 * player shows that picture when this returns.
	 */
	RaltenexImgPlayerView player(int at) {
		RaltenexImgPlayerView player = new RaltenexImgPlayerView(activity);
		activity.setContentView(player);
		player.bindMediaPlayLst("beach", new ArrayList<IMedia>(buckets(ALL, true).get(0).getMediaItems()), at);
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	@Test
	public void aRestartedSlideshowRunsOnceAndStopsAtTheEnd() throws Exception {
		RaltenexImgPlayerView player = player(0); // no play listener
		player.setmSliderInterval(1000);
		player.play();
		// Half an interval passes, so the first slideshow's step is still due at 1000 ms, inside
		// the next wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Rebinding at 3 and playing again must replace the first slideshow, not run beside it.
		player.bindMediaPlayLst("beach", new ArrayList<IMedia>(buckets(ALL, true).get(0).getMediaItems()), 3);
		player.play();
		// 1100 ms fit one step from beach3; a leftover step from the first play, due 500 ms into
		// this wait, would make it beach5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		String once = player.getCurrentIMedia().getTitle();
		// 2000 ms more allow two steps, but beach5 is the last of six, so the slideshow must stop
		// there instead of wrapping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals("beach4, then beach5 playing false", once + ", then " + player.getCurrentIMedia().getTitle()
				+ " playing " + player.getIsInSliderPlay());
	}

	@Test
	public void removingAPictureKeepsTheCurrentOne() throws Exception {
		RaltenexImgPlayerView player = player(3);
		// Removing beach1, before the current picture, must keep beach3 current.
		player.removePlayMediaByIndex(1);
		String earlier = player.getCurrentIMedia().getTitle();
		player.playNext();
		player.playNext();
		// Two playNext calls reach beach5, now index 4 of the five left; removing that current
		// last item is expected to leave beach4 current.
		player.removePlayMediaByIndex(4);
		assertEquals("beach3, last beach4", earlier + ", last " + player.getCurrentIMedia().getTitle());
	}

	/** An event of the fingers at xs (pointer ids from firstId on, all at y 300), `ms` after down. */
	static MotionEvent fingers(long down, long ms, int action, int firstId, float... xs) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Pointer ids run firstId, firstId + 1 and so on, so a later event can name only the
			// fingers still down.
			ids[i].id = firstId + i;
			ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xs[i];
			at[i].y = 300;
		}
		// The event time is down + ms; the arguments after the coordinates are meta state, button
		// state, x and y precision, device id, edge flags, source and flags.
		return MotionEvent.obtain(down, down + ms, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void aSwipeThroughTheWindowShowsTheNextPicture() throws Exception {
		RaltenexImgPlayerView player = player(0);
		player.setGestureOperator(true);
		// Events go through the window's decor view, so the player must receive them by normal
		// dispatch.
		View window = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// One finger moves from x 50 to 250 over 100 ms, a 200 px swipe to the right, expected to
		// show beach1.
		window.dispatchTouchEvent(fingers(down, 0, MotionEvent.ACTION_DOWN, 0, 50));
		window.dispatchTouchEvent(fingers(down, 50, MotionEvent.ACTION_MOVE, 0, 150));
		window.dispatchTouchEvent(fingers(down, 100, MotionEvent.ACTION_UP, 0, 250));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("beach1", player.getCurrentIMedia().getTitle());
	}

	@Test
	public void aPinchKeepsItsZoomAfterALaterTap() throws Exception {
		RaltenexImgPlayerView player = player(0);
		player.setGestureOperator(true);
		ImageZoomView zoom = (ImageZoomView) player.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		player.onTouchEvent(fingers(down, 0, MotionEvent.ACTION_DOWN, 0, 100));
		// Shifting by 8 puts the pointer index into the action: index 1 for the second finger
		// here, index 2 for the third.
		player.onTouchEvent(fingers(down, 10, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 100, 200));
		player.onTouchEvent(fingers(down, 20, MotionEvent.ACTION_POINTER_DOWN | 2 << 8, 0, 100, 200, 300));
		// POINTER_UP with no shifted index lifts index 0, finger 0, leaving ids 1 and 2.
		player.onTouchEvent(fingers(down, 30, MotionEvent.ACTION_POINTER_UP, 0, 100, 200, 300));
		// fingers 1 and 2 remain and spread from 100 to 150 apart: zoom 5^0.5
		player.onTouchEvent(fingers(down, 40, MotionEvent.ACTION_MOVE, 1, 200, 350));
		// Lifts index 0 of this event, id 1; the UP below lifts id 2.
		player.onTouchEvent(fingers(down, 50, MotionEvent.ACTION_POINTER_UP, 1, 200, 350));
		player.onTouchEvent(fingers(down, 60, MotionEvent.ACTION_UP, 2, 350));
		shadowOf(Looper.getMainLooper()).idle();
		// Expected to be 178 wide, against 400 before the pinch.
		int pinched = zoom.getRectSrc().width();
		long tap = SystemClock.uptimeMillis();
		// A single-finger tap afterwards must not reset the zoom.
		player.onTouchEvent(fingers(tap, 0, MotionEvent.ACTION_DOWN, 0, 200));
		player.onTouchEvent(fingers(tap, 10, MotionEvent.ACTION_UP, 0, 200));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("src 178 after the pinch, 178 after the tap", "src " + pinched + " after the pinch, "
				+ zoom.getRectSrc().width() + " after the tap");
	}

	@Test
	public void aLayerDrawsAgainAfterDestroyAndWithoutAPicture() throws Exception {
		Gallery g = new Gallery(false);
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		IMedia video = new ImageObj(3, "clip.mp4", "clip", "/p/clip.mp4", 10, "video/mp4", 1, 2, null, 0, 2);
		// A video item with a 64x48 picture and a BaseLayer with no picture, both drawn with level
		// 2's camera and drawables.
		ThumbnailLayerImpl shown = new ThumbnailLayerImpl(0, video, picture, 0, g.view.getOpenglDrawmanager(),
				g.level2.getCamera(), g.level2.getGridDrawables());
		BaseLayer failed = new BaseLayer(null, 1, g.view.getOpenglDrawmanager(), g.level2.getCamera(),
				g.level2.getGridDrawables());
		shown.renderOpaque(g.gl11);
		// Destroy and then resume, so the next opaque render must draw again after that cycle.
		shown.destroy();
		shown.resume();
		// Clearing the record here counts only the calls made after resume.
		g.gl.clear();
		shown.renderOpaque(g.gl11);
		shown.renderBlended(g.gl11); // its frame; the dropped item draws no video tag
		failed.renderOpaque(g.gl11);
		// Three draw calls in all are expected from the three renders after the clear.
		assertEquals(3, g.count("glDrawElements"));
	}
}
