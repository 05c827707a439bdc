package backends;

import runtime.CloseCallback;

/**
 * A backend that delivers events; it may add its own data to an event before the event is stored.
 */
public interface CollageGridView {
    CloseCallback prepare(CloseCallback event);
}
