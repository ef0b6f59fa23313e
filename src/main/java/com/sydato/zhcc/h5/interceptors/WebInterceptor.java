/*
 * Routes http and https links to native screens. The lazily created singleton instantiates each
 * class in the actions table by reflection and pairs it with its Path suffix and its Arguments
 * names. mapper parses the link and tries the mappers in table order, stopping at the first whose
 * execute returns true. It returns false when the string is empty, is not http or https, is
 * malformed, or is claimed by no action. Table order decides overlaps, as with the two payment
 * actions that share one path.
 */
package com.sydato.zhcc.h5.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.zhcc.h5.annotations.Arguments;
import com.sydato.zhcc.h5.annotations.Path;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 拦截器，拦截会跳转到APP页面的H5链接
 */
public final class WebInterceptor {

	public interface Action {

		/**
		 * 执行Action，返回true，说明已经处理了该链接，否则会继续检索链接
		 *
		 * Execute the action, return true means it has been intercepted,else will continue to retrieve the link.
		 */
		boolean execute(Context context, Map<String, String> args);
	}

	/**
	 * One registered action with its path suffix and required query names; null or empty names
	 * mean execute receives null args.
	 */
	private class ActionMapper {
		private final String path;
		private final String args[];
		private final Action action;

		public ActionMapper(String path, String[] args, Action action) {
			this.path = path;
			this.args = args;
			this.action = action;
		}

		boolean match(Context context, URL url) throws UnsupportedEncodingException {
			// Suffix test on the path alone, so "/a/cart" matches "/cart", while host and query
			// are ignored.
			if (url.getPath().endsWith(path)) {
				if (this.args == null || this.args.length == 0) {
					return action.execute(context, null);
				}
				Map<String, String> args = matchQuery(url.getQuery());
				// A missing query or a missing required name skips the action without running it.
				return args != null && action.execute(context, args);
			}
			return false;
		}

		public Map<String, String> matchQuery(String query) throws UnsupportedEncodingException {
			if (query == null) {
				return null;
			}
			Map<String, String> query_pairs = new LinkedHashMap<>();
			String pairs[] = query.split("&");
			for (String pair : pairs) {
				int idx = pair.indexOf("=");
				// Pairs without '=' are dropped, so "a&b=1" keeps only b=1; a repeated key keeps
				// its last value.
				if (idx < 0) {
					continue;
				}
				try {
					query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
				} catch (IllegalArgumentException e) {
					// Pairs with malformed percent escapes are skipped as well.
					e.printStackTrace();
				}
			}
			for (String arg : args) {
				if (!query_pairs.containsKey(arg)) {
					query_pairs = null;
					break;
				}
			}
			return query_pairs;
		}
	}

	private static final Class[] actions = {
			ItemDetailInterceptor.class,
			LoginInterceptor.class,
			CartInterceptor.class,
			ShopHomeInterceptor.class,
			PayInterceptor.class,
			MallPayInterceptor.class,
			AppHomeInterceptor.class
	};

	public static WebInterceptor sInstance;

	public static WebInterceptor getInstance() {
		if (sInstance == null) {
			synchronized (WebInterceptor.class) {
				if (sInstance == null) {
					sInstance = new WebInterceptor();
				}
			}
		}
		return sInstance;
	}

	private List<ActionMapper> data = new ArrayList<>();

	@SuppressWarnings("unchecked")
	private WebInterceptor() {
		for (Class<Action> action : actions) {
			add(action);
		}
	}

	private WebInterceptor add(Class<? extends Action> action) {
		Path path = action.getAnnotation(Path.class);
		Arguments args = action.getAnnotation(Arguments.class);
		// A class lacking Path fails on path.value(), and any instantiation error is caught, so
		// that action is left out with only a stack trace.
		try {
			ActionMapper mapper = new ActionMapper(path.value()
					, args != null ? args.value() : null
					, action.newInstance());
			data.add(mapper);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public boolean mapper(Context context, String urlStr) {
		if (!TextUtils.isEmpty(urlStr) && (urlStr.startsWith("http://") || urlStr.startsWith("https://"))) {
			try {
				URL url = new URL(urlStr);
				for (ActionMapper mapper : data) {
					try {
						if (mapper.match(context, url)) {
							return true;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
