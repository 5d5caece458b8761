/*
 * Dispatches URLs. handle requires a context and a non-empty URL, then tries handleCustom and
 * falls back to handleDefault only when that returns false. Both hooks return false here, so
 * subclasses override them to act on URLs.
 */
package smo.edian.libs.base.model.action.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class ActionProtocol {

	public boolean handle(Object o, Context context, String url) {
		return context != null
				&& !TextUtils.isEmpty(url)
				&& (handleCustom(o, context, url)
				|| handleDefault(o, context, url));
	}

	protected boolean handleCustom(Object o, Context context, String url) {
		return false;
	}

	protected boolean handleDefault(Object o, Context context, String url) {
		return false;
	}

	private boolean startIntentUri(Context context, String url) {
		boolean startSuccess = false;
		// Only strings that start with "#Intent" and end with "end" are parsed. A non-Activity
		// context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Parse errors return false,
		// while runtime errors from startActivity propagate.
		if (url.startsWith("#Intent") && url.endsWith("end")) {
			try {
				Intent intent = Intent.parseUri(url, 0);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				startSuccess = true;
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return startSuccess;
	}
}
