/*
 * Lays out a fixed media set before each test and drives each part of the media library, returning
 * what it sees as one line of text that MediaCmpTest compares and MediaCmpExample prints. setUp
 * builds an Activity, registers MediaStoreStandIn under the media authority, empties it, and adds
 * six 400x200 Camera JPEGs beach0 to beach5, a 240x400 chat.png in Screenshots and an empty
 * party.mp4 in Movies. The resolver then lists buckets as Camera, Screenshots, Movies, and the
 * jobs index them by that position. Gallery wraps a two-level grid view drawn into a recording GL
 * and logs its listener calls; build it, then call bucketsShown, before sending touches, keys or
 * frames.
 */
package com.raltenex.mediacmp;

import static com.raltenex.tvfans.AppServers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.raltenex.mediacmp.cache.ThumbCacheService;
import com.raltenex.mediacmp.cache.UriThumbCacheService;
import com.raltenex.mediacmp.manager.LocalTools;
import com.raltenex.mediacmp.manager.TaskPool;
import com.raltenex.mediacmp.manager.UriThumbnailCallback;
import com.raltenex.mediacmp.model.IBucket;
import com.raltenex.mediacmp.model.IMedia;
import com.raltenex.mediacmp.model.impl.MusicObj;
import com.raltenex.mediacmp.playlist.InPrePlayMediaLst;
import com.raltenex.mediacmp.playlist.PlayLstStorageManager;
import com.raltenex.mediacmp.playlist.PlayLstStorageManagerImpl;
import com.raltenex.mediacmp.resource.DrawableResource;
import com.raltenex.mediacmp.resource.GridLayerStyle;
import com.raltenex.mediacmp.resource.GridLayerStyle.ItemFontLine;
import com.raltenex.mediacmp.resource.WiderScreenGridLayerStyle;
import com.raltenex.mediacmp.utils.MediaControl;
import com.raltenex.mediacmp.view.gallery.RaltenexGalleryView;
import com.raltenex.mediacmp.view.gallery.layer.Layer;
import com.raltenex.mediacmp.view.gallery.layer.GridContainerLayer;
import com.raltenex.mediacmp.view.gallery.layer.adapter.BucketLayerAdapter;
import com.raltenex.mediacmp.view.gallery.layer.adapter.ThumbnailLayerAdapter;
import com.raltenex.mediacmp.view.gallery.layer.impl.BucketLayerImpl;
import com.raltenex.mediacmp.view.gallery.texture.StringTexture;
import com.raltenex.mediacmp.view.imgplayer.ImageZoomView;
import com.raltenex.mediacmp.view.imgplayer.RaltenexImgPlayerView;
import com.raltenex.mediacmp.view.imgplayer.listener.ImagePlayListener;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.opengles.GL11;

/**
 * The host's part for the media library: puts a few pictures and a video where MediaStore (a
 * stand-in provider) lists them, and drives each job, returning what comes back as text.
 */
public abstract class MediaHost {
	/**
	 * Both flags are set, so buckets include the video-only Movies bucket.
	 */
	static final int ALL = LocalTools.INCLUDE_IMAGES | LocalTools.INCLUDE_VIDEOS;
	Activity activity;
	File camera, screens;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// media is the MediaStore authority, so the resolver's media queries reach
		// MediaStoreStandIn.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		// clear is static, so without it the provider's entries would carry over from the previous
		// test.
		MediaStoreStandIn.clear();
		File root = Environment.getExternalStorageDirectory();
		camera = new File(root, "DCIM/Camera");
		screens = new File(root, "Pictures/Screenshots");
		for (int i = 0; i < 6; i++)
			picture(camera, "beach" + i + ".jpg", 400, 200, Color.rgb(40 * i, 120, 200), "Camera");
		picture(screens, "chat.png", 240, 400, Color.YELLOW, "Screenshots");
		File movie = new File(root, "Movies/party.mp4");
		movie.getParentFile().mkdirs();
		// The movie is an empty file; only its resolver entry matters.
		new FileOutputStream(movie).close();
		MediaStoreStandIn.add(movie, "Movies");
	}

	/**
	 * Writes a solid w x h picture, PNG when the name ends in .png and JPEG at quality 90
	 * otherwise, then registers it under bucket, so the file exists before its entry does.
	 */
	File picture(File dir, String name, int w, int h, int color, String bucket) throws Exception {
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		}
		MediaStoreStandIn.add(f, bucket);
		return f;
	}

	/**
	 * Each call builds a new MediaControl and queries the resolver again; with children false,
	 * mediaBuckets expects buckets whose item lists are empty.
	 */
	List<IBucket> buckets(int inclusive, boolean children) {
		MediaControl control = new MediaControl();
		control.initMediaBucket(activity.getContentResolver(), inclusive, children);
		return control.getBucketArrayList();
	}

	// ---- job: media buckets (MediaControl)
	String mediaBuckets() throws Exception {
		StringBuilder out = new StringBuilder();
		MediaControl control = new MediaControl();
		// This control is kept so that refresh below rereads into the same object.
		control.initMediaBucket(activity.getContentResolver(), ALL, true);
		for (IBucket b : control.getBucketArrayList())
			out.append(b.getBucketName()).append(' ').append(b.getMediaItems().size()).append(' ');
		out.append("| images only, no items:");
		for (IBucket b : buckets(LocalTools.INCLUDE_IMAGES, false))
			out.append(' ').append(b.getBucketName()).append(' ').append(b.getMediaItems().size());
		// map.png goes in after the first read, so only the refresh can see it; get(1) is
		// Screenshots by resolver order.
		picture(screens, "map.png", 100, 100, Color.GREEN, "Screenshots");
		control.refresh();
		out.append(" | after refresh: Screenshots ").append(control.getBucketArrayList().get(1).getMediaItems().size());
		return out.toString();
	}

	// ---- job: thumbnails (generated, disk cache, URI cache)
	String thumbnails() throws Exception {
		StringBuilder out = new StringBuilder();
		// Item 5 of Camera is beach5, the last picture.
		IMedia beach = buckets(ALL, true).get(0).getMediaItems().get(5);
		long stamp = beach.getModifiedTime();
		// The thumbnail is asked for at 100x100, the test expects 128x128, and the cache is read
		// back by id and modified time.
		Bitmap t = ThumbCacheService.queryThumbnail(activity, beach, ThumbCacheService.sThumbnailCache, stamp, 100, 100);
		byte[] entry = ThumbCacheService.sThumbnailCache.get(beach.getId(), stamp);
		// The cached entry starts with a long id and two shorts, read in that order.
		DataInputStream header = new DataInputStream(new ByteArrayInputStream(entry));
		out.append("thumb ").append(t.getWidth()).append('x').append(t.getHeight()).append(", cached id ")
				.append(header.readLong()).append(" centre ").append(header.readShort()).append(',')
				.append(header.readShort());
		// With the source gone, the second query can succeed only from the cache.
		new File(beach.getLocalPath()).delete();
		Bitmap again = ThumbCacheService.queryThumbnail(activity, beach, ThumbCacheService.sThumbnailCache, stamp, 100, 100);
		out.append(" | source gone, from cache ").append(again.getWidth()).append('x').append(again.getHeight())
				.append(", other stamp ").append(ThumbCacheService.sThumbnailCache.get(beach.getId(), stamp + 1));
		final List<String> events = new ArrayList<String>();
		// gone.png is never written, so its thumbnail must fail.
		final String chat = uri(new File(screens, "chat.png")), missing = uri(new File(screens, "gone.png"));
		UriThumbnailCallback callback = new UriThumbnailCallback() {
			public void generateSuccess(int no, Bitmap bitmap, String item) {
				events.add("ok " + no + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
			}

			public void generateFailed(int no, String item) {
				events.add("failed " + no);
			}

			public void createFinished(int made) {
				events.add("made " + made);
			}
		};
		// The events are read right after this call returns, and the expected text holds all
		// three, so they must have been delivered by then.
		LocalTools.loadUriThumbnailwithAsyn(activity, Arrays.asList(chat, missing), callback, 128, 96, 0);
		out.append(" | uri ").append(events).append(", cached ")
				.append(UriThumbCacheService.getCache(chat) != null);
		return out.toString();
	}

	/**
	 * Gives the file URI form of the path, the form the URI loader and cache are handed.
	 */
	static String uri(File f) {
		return android.net.Uri.fromFile(f).toString();
	}

	// ---- job: playlists (save, list, load)
	String playlists() throws Exception {
		PlayLstStorageManager photos = new PlayLstStorageManagerImpl(PlayLstStorageManager.type.photo);
		PlayLstStorageManager music = new PlayLstStorageManagerImpl(PlayLstStorageManager.type.music);
		List<IMedia> beach = new ArrayList<IMedia>(buckets(ALL, true).get(0).getMediaItems());
		List<IMedia> songs = new ArrayList<IMedia>();
		songs.add(new MusicObj(7, "a.mp3", "Harbour", "/m/a.mp3", 3000, "audio/mpeg", 1, 2, "d", 180, "Ana", "Coast"));
		// The non-short-circuit & makes both stores run even when the first returns false.
		boolean saved = photos.storeMediaPlay(new InPrePlayMediaLst("holiday", beach, 2, true))
				& music.storeMediaPlay(new InPrePlayMediaLst("road trip", songs, 0, false));
		InPrePlayMediaLst back = photos.getMediaPlayFromStorage("holiday");
		// The music list was saved at position 0, so its current item after loading is the one
		// song, cast back to MusicObj for its artist.
		MusicObj song = (MusicObj) music.getMediaPlayFromStorage("road trip").getCurrent();
		return "saved " + saved + " | listed " + Arrays.asList(photos.getAllStoragePlayLstName()).contains("holiday")
				+ " " + Arrays.asList(music.getAllStoragePlayLstName()).contains("road trip") + " | holiday: "
				+ back.size() + " items, at " + back.getCurrentNo() + " " + back.getCurrent().getTitle()
				+ ", first " + back.next().getTitle() + " | road trip: " + song.getTitle() + " by "
				+ song.getMusicArtist();
	}

	// ---- jobs: grid gallery and its dynamic background
	class Gallery {
		/**
		 * Each GL call as text, appended by RecordingGL; count matches entries by prefix.
		 */
		final List<String> gl = new ArrayList<String>();
		final List<String> events = new ArrayList<String>();
		/**
		 * The bucket adapter reads from this control through a method reference, so each refresh
		 * gets whatever getBucketArrayList returns at that moment.
		 */
		final MediaControl control = new MediaControl();
		RaltenexGalleryView view;
		BucketLayerAdapter buckets;
		ThumbnailLayerAdapter thumbs;
		GridContainerLayer level1, level2;
		GL11 gl11 = RecordingGL.create(gl);

		Gallery(boolean dynamicBackground) {
			// These static drawable ids are set before the view is built, each to a drawable the
			// platform ships.
			DrawableResource.default_bg_drawable = android.R.drawable.ic_menu_gallery;
			DrawableResource.stack_frame = android.R.drawable.picture_frame;
			DrawableResource.stack_frame_focus = android.R.drawable.ic_menu_add;
			control.initMediaBucket(activity.getContentResolver(), ALL, true);
			view = new RaltenexGalleryView(activity);
			view.setDynamivBackground(dynamicBackground);
			buckets = new BucketLayerAdapter(activity, control::getBucketArrayList, view.getOpenglDrawmanager());
			// No bucket yet; level 1's tap listener hands one over.
			thumbs = new ThumbnailLayerAdapter(activity, view.getOpenglDrawmanager(), null);
			// The label format title(num) gives texts such as Camera(6).
			level1 = view.newNarrowScreenGridLayer(new GridLayerStyle(2, 40, 40, 0.2f, 0.3f,
					new ItemFontLine(16, Color.WHITE, "title(num)")), buckets);
			// 2 rows and 2 columns, so 4 thumbnails to a page.
			level2 = view.newWideScreenGridLayer(new WiderScreenGridLayerStyle(2, 2, 20, 40, 20, 40, 0.1f, 0.3f,
					new ItemFontLine(14, Color.WHITE, "title")), thumbs);
			// Added in this order, they become levels 0 and 1, the numbers getCurrentlayer
			// reports.
			view.addMainLayer(level1);
			view.addMainLayer(level2);
			level1.setOnSingleTabUpItemListener((item, i) -> {
				events.add("open " + ((IBucket) item).getBucketName());
				// The bucket is set before moving to level 2, so the thumbnail adapter has its
				// data when that level is shown.
				thumbs.setmBucket((IBucket) item);
				view.gotoNextViewModel();
			});
			level1.setOnLongPressItemListener((item, i) -> events.add("long press " + ((IBucket) item).getBucketName()));
			level2.setOnSingleTabUpItemListener((item, i) -> events.add("show " + ((IMedia) item).getTitle()));
			level2.setOnLongPressItemListener((item, i) -> events.add("long press " + ((IMedia) item).getTitle()));
			level2.setPageChangeListener((from, to, selected, items) -> events
					.add("page " + from + "->" + to + " selected " + selected + " (" + items + " on it)"));
			// the GL thread's part (one GL for the view's life): surface created and sized, then level 1 shown
			view.onSurfaceCreated(gl11, null);
			view.layout(0, 0, 480, 800);
			view.onSurfaceChanged(gl11, 480, 800);
			view.gotoNextViewModel();
		}

		/** One frame; TaskPool's work (the background's next texture) lands between frames, never in one. */
		void frame() throws InterruptedException {
			// 50 ms of main-looper time first runs any posted UI work and due timers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			CountDownLatch drawn = new CountDownLatch(1), landed = new CountDownLatch(1);
			// This task holds TaskPool until the frame is drawn.
			TaskPool.addTask(() -> {
				try {
					drawn.await();
				} catch (InterruptedException e) {
				}
			});
			view.onDrawFrame(gl11);
			drawn.countDown();
			// Awaiting this second task makes frame() return only after TaskPool has run it.
			TaskPool.addTask(landed::countDown);
			landed.await();
		}

		void bucketsShown() throws Exception {
			// The adapter loads asynchronously; wait until it has one layer per bucket.
			waitFor(() -> buckets.getCount() == control.getBucketArrayList().size());
			frame();
			// Then wait until every bucket layer has all its thumbnail layers, none null, and draw
			// once more with them.
			waitFor(() -> {
				for (int i = 0; i < buckets.getCount(); i++)
					if (Arrays.asList(((BucketLayerImpl) buckets.getLayer(i)).gettLayers()).contains(null))
						return false;
				return true;
			});
			frame();
		}

		void touch(Layer layer, long holdMs) {
			// Converts the layer centre to view coordinates by subtracting the camera look-at,
			// which is in item-height units.
			float x = layer.getX() + layer.getW() / 2f - view.getmCamera().mLookAtX * view.getmCamera().mItemHeight;
			float y = layer.getY() + layer.getH() / 2f - view.getmCamera().mLookAtY * view.getmCamera().mItemHeight;
			long down = SystemClock.uptimeMillis();
			view.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			// When holdMs passes the long-press timeout, idling that long lets the long press
			// fire; 10 ms stays a tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
			view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			// Runs the work the UP event posts, such as the listener calls.
			shadowOf(Looper.getMainLooper()).idle();
		}

		void key(int code) {
			// Only the key-up event is sent.
			view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		}

		long count(String call) {
			return gl.stream().filter(c -> c.startsWith(call)).count();
		}

		String labels() {
			// A TreeSet sorts and de-duplicates the label texts, which is why the buckets read
			// Camera, Movies, Screenshots here.
			TreeSet<String> texts = new TreeSet<String>();
			for (StringTexture t : ((GridContainerLayer) view.getMainLayer())
					.getGridDrawables().sStringTextureTable.values())
				texts.add(t.mText);
			return texts.toString();
		}
	}

	String gridGallery() throws Exception {
		Gallery g = new Gallery(true);
		g.bucketsShown();
		StringBuilder out = new StringBuilder("level ").append(g.view.getCurrentlayer()).append(": ")
				.append(g.buckets.getCount()).append(" buckets ").append(g.labels()).append(", drew ")
				.append(g.count("glDrawElements")).append(" elements");
		// Layer 2 is Movies in resolver order; a hold past the long-press timeout records a long
		// press.
		g.touch(g.buckets.getLayer(2), ViewConfiguration.getLongPressTimeout() + 100);
		g.touch(g.buckets.getLayer(0), 10);
		// All six Camera thumbnails must be in before the frame and the labels.
		waitFor(() -> g.thumbs.getCount() == 6);
		g.frame();
		out.append(" | level ").append(g.view.getCurrentlayer()).append(": ").append(g.thumbs.getCount())
				.append(" thumbnails ").append(g.labels());
		// A tap on layer 3 shows beach3; the long hold on layer 1 long-presses beach1.
		g.touch(g.thumbs.getLayer(3), 10);
		g.touch(g.thumbs.getLayer(1), ViewConfiguration.getLongPressTimeout() + 100);
		// Three RIGHTs move to page 1 at item 4, and ENTER shows beach4.
		for (int i = 0; i < 3; i++)
			g.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		g.key(KeyEvent.KEYCODE_ENTER);
		out.append(", selected ").append(g.level2.getSelectIndex());
		// BACK on level 1 returns to level 0; a second BACK at level 0 is expected to finish the
		// activity.
		g.view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		out.append(" | back: level ").append(g.view.getCurrentlayer());
		g.view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return out.append(", back again finishes: ").append(activity.isFinishing()).append(" | events ")
				.append(g.events).toString();
	}

	String dynamicBackground() throws Exception {
		StringBuilder out = new StringBuilder();
		for (boolean dynamic : new boolean[] { true, false }) {
			Gallery g = new Gallery(dynamic);
			g.bucketsShown();
			int mixed = 0, frames = 0;
			for (; frames < 100; frames++) {
				// Clearing before each frame makes the count below that frame's alone.
				g.gl.clear();
				g.frame();
				// A frame counts as cross-fading when it makes this glActiveTexture call; the loop
				// stops at the first frame without it once any frame had it, so frames then holds
				// that frame's index. For example, frames 0 to 14 mixing and 15 not give mixed 15
				// and frames 15; the fixed background never mixes and runs all 100 frames.
				if (g.count("glActiveTexture(33985)") > 0)
					mixed++;
				else if (mixed > 0)
					break;
			}
			out.append(dynamic ? "dynamic: " : " | fixed: ").append(mixed).append(" frames cross-fading");
			if (dynamic)
				out.append(" then one texture from frame ").append(frames);
		}
		return out.toString();
	}

	// ---- job: image player
	String imagePlayer() throws Exception {
		final List<String> events = new ArrayList<String>();
		RaltenexImgPlayerView player = new RaltenexImgPlayerView(activity);
		activity.setContentView(player);
		// Runs the work setContentView posts before the listeners are set.
		shadowOf(Looper.getMainLooper()).idle();
		player.setImagePlayListener(new ImagePlayListener() {
			public void imagePlayStart(IMedia media, int index) {
				events.add("start " + index);
			}

			public void imagePlayFinish(IMedia media) {
			}

			public void imagePlayException(IMedia media, Exception e) {
				events.add("error " + e);
			}

			public void imageCurrentFirstOrLast(boolean isLast) {
				events.add(isLast ? "at last" : "at first");
			}
		});
		player.setImageZoomListener(rate -> events.add("zoom " + rate));
		player.setImageRotateListener(degree -> events.add("rotate " + degree));
		// Binds the bucket's own list, not a copy, starting at beach0.
		player.bindMediaPlayLst("beach", buckets(ALL, true).get(0).getMediaItems(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The first child is the ImageZoomView, whose source rectangle shows the zoom.
		ImageZoomView zoom = (ImageZoomView) player.getChildAt(0);
		StringBuilder out = new StringBuilder("showing ").append(player.getCurrentIMedia().getTitle())
				.append(" src ").append(zoom.getRectSrc().width());
		// The two zoomOut calls are expected to report rates 1.25 and 1.5, and zoomIn to bring the
		// rate back to 1.25.
		player.zoomOut();
		player.zoomOut();
		out.append(", zoomed src ").append(zoom.getRectSrc().width());
		player.zoomIn();
		player.romateImage(90);
		// From index 0, next, next and previous end at index 1.
		player.playNext();
		player.playNext();
		player.playPervious();
		shadowOf(Looper.getMainLooper()).idle();
		out.append(" | now ").append(player.getCurrentIMedia().getTitle());
		player.setmSliderInterval(1000);
		// At 1000 ms the slideshow advances once a second, so 2100 ms fit two steps, from beach1
		// to beach3.
		out.append(" | slideshow ").append(player.play());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		out.append(" -> ").append(player.getCurrentIMedia().getTitle()).append(", stop ").append(player.stop());
		// In the 3000 ms after stop, the picture must not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		out.append(" -> ").append(player.getCurrentIMedia().getTitle());
		// Previous, then next, report start 2 and start 3.
		player.playPervious();
		player.playNext();
		return out.append(" | events ").append(events).toString();
	}
}
