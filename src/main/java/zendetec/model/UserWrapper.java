package zendetec.model;

import java.io.Serializable;
import java.util.List;

/**
 * One batch of users. The callers read the cursors from the reply themselves.
 */
public class UserWrapper implements Serializable {
	private static final long serialVersionUID = 6427226318520546127L;
	private List<User> users;

	public UserWrapper(List<User> users) {
		this.users = users;
	}

	public List<User> getUsers() {
		return users;
	}
}
