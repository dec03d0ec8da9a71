package zendetec.model;

/**
 * A picture to upload with a weibo. The upload itself sends the cached file's path as "pic".
 */
public class ImageItem {
	private byte[] content;

	public ImageItem(byte[] content) {
		this.content = content;
	}
}
