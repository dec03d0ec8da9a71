package zendetec.model;

import java.io.Serializable;

/**
 * The comment and repost counts of a weibo. WeiboActivity only declares a list of them; nothing
 * fills or reads one.
 */
public class Count implements Serializable {
	private static final long serialVersionUID = 9076424494907778181L;
}
