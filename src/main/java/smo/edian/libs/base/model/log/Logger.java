/*
 * Static logging facade over android.util.Log, off by default, that prefixes every tag with a
 * configurable base tag. It also offers toasts and named elapsed-time timers. Each level has a
 * three-argument method plus shorthand overloads that pass null for subTag or object. Log output,
 * toasts and timers all do nothing while disabled.
 */
package smo.edian.libs.base.model.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志工具类
 */
public class Logger {
	private static String tag = "EDIAN_TAG";
	private static boolean enabled = false;

	/**
	 * The enable flag is always applied, but a null or empty tag keeps the current base tag.
	 */
	public static void configure(boolean enable, String tag) {
		Logger.enabled = enable;
		if (!TextUtils.isEmpty(tag))
			Logger.tag = tag;
	}

	public static void setEnabled(boolean enable) {
		Logger.enabled = enable;
	}

	public static void verbose(String subTag, Object object, Object msg) {
		if (enabled) {
			// Appending an empty string means a null message is logged as "null".
			Log.v(buildTag(subTag, object), msg + "");
		}
	}

	public static void verbose(Object msg) {
		verbose(null, null, msg);
	}

	public static void verbose(String subTag, Object msg) {
		verbose(subTag, null, msg);
	}

	public static void verbose(Object object, Object msg) {
		verbose(null, object, msg);
	}

	public static void debug(String subTag, Object object, Object msg) {
		if (enabled) {
			Log.d(buildTag(subTag, object), msg + "");
		}
	}

	public static void debug(Object msg) {
		debug(null, null, msg);
	}

	public static void debug(String subTag, Object msg) {
		debug(subTag, null, msg);
	}

	public static void debug(Object object, Object msg) {
		debug(null, object, msg);
	}

	public static void info(String subTag, Object object, Object msg) {
		if (enabled) {
			Log.i(buildTag(subTag, object), msg + "");
		}
	}

	public static void info(Object msg) {
		info(null, null, msg);
	}

	public static void info(String subTag, Object msg) {
		info(subTag, null, msg);
	}

	public static void info(Object object, Object msg) {
		info(null, object, msg);
	}

	public static void warn(String subTag, Object object, Object msg) {
		if (enabled) {
			Log.w(buildTag(subTag, object), msg + "");
		}
	}

	public static void warn(Object msg) {
		warn(null, null, msg);
	}

	public static void warn(String subTag, Object msg) {
		warn(subTag, null, msg);
	}

	public static void warn(Object object, Object msg) {
		warn(null, object, msg);
	}

	/**
	 * Unlike the other levels, error takes a String message and passes it to Log.e unchanged.
	 */
	public static void error(String subTag, Object object, String msg) {
		if (enabled) {
			Log.e(buildTag(subTag, object), msg);
		}
	}

	public static void error(String msg) {
		error(null, null, msg);
	}

	public static void error(String subTag, String msg) {
		error(subTag, null, msg);
	}

	public static void error(Object object, String msg) {
		error(null, object, msg);
	}

	/**
	 * Example: with base "EDIAN_TAG", subTag "net" and a MainActivity instance, the result is
	 * "EDIAN_TAG_net_MainActivity". A null or empty subTag and a null object are skipped, leaving
	 * just "EDIAN_TAG".
	 */
	private static String buildTag(String subTag, Object object) {
		StringBuffer sb = new StringBuffer(tag);
		if (!TextUtils.isEmpty(subTag)) {
			sb.append("_").append(subTag);
		}
		if (null != object) {
			sb.append("_").append(object.getClass().getSimpleName());
		}
		return sb.toString();
	}

	public static void toast(Context context, String s) {
		if (!enabled) return;

		// Uses the application context, so the toast does not hold on to the caller.
		Toast.makeText(context.getApplicationContext(), s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Created on the first startTimer call; restarting a name overwrites its start time.
	 */
	private static Map<String, Long> timers;

	public static void startTimer(String tag) {
		if (!enabled || tag == null) {
			return;
		}
		if (timers == null) {
			timers = new HashMap<>();
		}
		timers.put(tag, System.currentTimeMillis());
	}

	public static void stopTimer(Object object, String tag) {
		if (!enabled) {
			return;
		}
		// stopTimer never removes the entry, so repeated stops all measure from the same start.
		// For example, a start at 1000 ms followed by stops at 1250 and 1400 logs 250 and 400.
		if (tag == null || timers == null || !timers.containsKey(tag)) {
			Logger.warn(object, "记录失败:" + tag + "   请检查代码!");
			return;
		}
		Logger.info(object, "关于" + tag + "的时间差为:" + (System.currentTimeMillis() - timers.get(tag)));
	}
}
