/*
 * Keeps one process-wide registry from action ids to listener lists. Every method locks the
 * instance, so register and unregister calls from several threads run one at a time.
 */
package com.jalvomex.videoslideshow.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑界面的事件登记：按事件id（如"ACTION_ID_EMOJI_ADD"）登记监听者
 */
public class EditorEventBus {

	/**
	 * 事件监听者
	 */
	public interface EventListener {
		void onEvent(String actionId, Object data);
	}

	private static final EditorEventBus instance = new EditorEventBus();

	private final HashMap<String, List<EventListener>> listeners = new HashMap<String, List<EventListener>>();

	public static EditorEventBus getInstance() {
		return instance;
	}

	public synchronized void register(String actionId, EventListener listener) {
		List<EventListener> list = listeners.get(actionId);
		if (list == null) {
			list = new ArrayList<EventListener>();
			listeners.put(actionId, list);
		}
		// A listener registered twice under one id is kept once, as equals() decides.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void unregister(String actionId, EventListener listener) {
		List<EventListener> list = listeners.get(actionId);
		if (list != null) {
			// An id's list stays in the map even after its last listener is removed.
			list.remove(listener);
		}
	}
}
