package com.raltenex.mediacmp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example program of the media library: drives each job as a host app would and prints what
 * comes back. Run with mvn test -Dtest=MediaCmpExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCmpExample extends MediaHost {

	@Test
	public void run() throws Exception {
		System.out.println("media buckets: " + mediaBuckets());
		System.out.println("thumbnails: " + thumbnails());
		System.out.println("playlists: " + playlists());
		System.out.println("grid gallery: " + gridGallery());
		System.out.println("dynamic background: " + dynamicBackground());
		System.out.println("image player: " + imagePlayer());
	}
}
