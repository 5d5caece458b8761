/*
 * Lazily created singleton that routes URLs to the app's ActionProtocol, which it fetches from
 * BaseApp on first use. Its shared click listener reads a URL and an object from a view's tags and
 * hands them to handleUrl. A view therefore only needs those two tags set and this listener
 * attached.
 */
package smo.edian.libs.base.model.action;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.R;
import smo.edian.libs.base.model.action.protocol.ActionProtocol;
import smo.edian.libs.base.model.log.Logger;

public class ActionManager {
	private static ActionManager instance;

	public static ActionManager getInstance() {
		if (instance == null) {
			instance = new ActionManager();
		}
		return instance;
	}

	private ActionProtocol protocol;

	private ActionProtocol getProtocol() {
		if (protocol == null) {
			protocol = BaseApp.getApp().getActionProtocol();
		}
		return protocol;
	}

	private ActionManager() {
	}

	public boolean handleUrl(Object o, Context context, String url) {
		// Returns false when the app supplies no protocol; getProtocol repeats the lookup on every
		// call while the result stays null.
		return getProtocol() == null ? false : getProtocol().handle(o, context, url);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any exception, such as a non-String url tag, is swallowed, so a click never throws;
			// the result of handleUrl is ignored.
			try {
				String url = (String) v.getTag(R.id.url);
				Object o = v.getTag(R.id.obj);
				Logger.error(this, "响应url:" + url);
				if (!TextUtils.isEmpty(url)) {
					getInstance().handleUrl(o, v.getContext(), url);
				}
			} catch (Exception e) {
			}
		}
	};

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
