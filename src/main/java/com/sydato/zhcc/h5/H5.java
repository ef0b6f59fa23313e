/*
 * Opens web pages in WebViewActivity for a result, in two ways. show(IBaseView, Class) returns a
 * proxy of an interface whose methods carry @Path, and optionally their own @Address, under an
 * interface-level @Address. Each call builds, or reuses from a cache, a MethodInfo that joins
 * address and path, fills in the arguments and appends the cached token. show(IBaseView, String)
 * and showByNewRetail first let WebInterceptor handle the link natively, and open it only when it
 * is not intercepted. They add the token for the h5 host or source=app respectively.
 */
package com.sydato.zhcc.h5;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.sydato.zhcc.ZhccApplication;
import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.activity.common.WebViewActivity;
import com.sydato.zhcc.activity.common.result.ActivityResult;
import com.sydato.zhcc.core.Uris;
import com.sydato.zhcc.h5.annotations.Address;
import com.sydato.zhcc.h5.annotations.Path;
import com.sydato.zhcc.h5.interceptors.WebInterceptor;
import com.sydato.zhcc.model.Token;
import com.sydato.zhcc.util.LogUtils;
import com.sydato.zhcc.util.Observable;
import com.sydato.zhcc.util.optional.Optional;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;

/**
 * 链接跳转工具
 */
public class H5 {

  /**
   * Unchecked cast; each proxy method call looks up, or builds once, the MethodInfo for its
   * interface and method, in a static cache never emptied.
   */
  public static <T> T show(IBaseView iBaseView, Class<T> clazz) {
    return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        HashMap<String, MethodInfo> data = cacheMethod.get(clazz);
        if (data == null) {
          data = new HashMap<>();
          cacheMethod.put(clazz, data);
        }

        // Method.toString includes the return and parameter types, so overloads get separate
        // entries.
        String methodKey = method.toString();
        MethodInfo methodInfo = data.get(methodKey);
        if (methodInfo == null) {
          methodInfo = buildMethod(clazz, method);
          data.put(methodKey, methodInfo);
        }

        // Interface methods must declare a return type that accepts Observable<ActivityResult>.
        return methodInfo.start(iBaseView, args);
      }
    });
  }

  // 缓存方法
  private static HashMap<Class<?>, HashMap<String, MethodInfo>> cacheMethod = new HashMap<>();

  @NonNull
  private static MethodInfo buildMethod(Class<?> clazz, Method method) {
    MethodInfo methodInfo = new MethodInfo();

    Optional<Address> optional = Optional.of(clazz.getAnnotation(Address.class));
    // A method's own @Address replaces the interface's; otherwise the interface-level value is
    // used.
    Address address = method.getAnnotation(Address.class);
    if (address != null) {
      methodInfo.setUrl(address.value());
    } else {
      methodInfo.setUrl(optional.get().value());
    }

    // The path always comes from the method's @Path.
    Optional<Path> optionalPath = Optional.of(method.getAnnotation(Path.class));
    methodInfo.setPath(optionalPath.get().value());
    return methodInfo;
  }

  private static class MethodInfo {
    private String url;
    private String path;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public String getPath() {
      return path;
    }

    public void setPath(String path) {
      this.path = path;
    }

    public Observable<ActivityResult> start(IBaseView iBaseView, Object[] args) {
      // One "/" between the address and the path, whether or not the path starts with one.
      String address = url + (path.startsWith("/") ? "" : "/") + path;

      // Arguments are formatted into the joined address with Locale.ENGLISH, so %d gives ASCII
      // digits under any device locale; with no arguments the address is used as is. For example,
      // detail("42") on /order/detail?id=%s gives /order/detail?id=42.
      if (args != null && args.length > 0) {
        address = String.format(Locale.ENGLISH, address, args);
      }

      // Unlike show(String), the token is added here whatever the host is. It starts the query
      // when the path has none.
      Token token = (Token) ZhccApplication.getCache().getAsObject("token");
      // A path whose query already has a '?' gets '&': ...?id=42&token=T, while /person/myTeaCard
      // becomes ...myTeaCard?token=T.
      if (token != null) {
        address += (address.contains("?") ? "&" : "?") + "token=" + token.getToken();
      }
      Intent intent = WebViewActivity.buildIntent(iBaseView.getContext(), address);
      // Returns the result stream from IBaseView for the caller to subscribe to.
      return iBaseView.startActivityForResult(intent);
    }
  }

  /**
   * 跳转H5页面
   *
   * @param iBaseView view
   * @param url       url
   */
  public static void show(IBaseView iBaseView, String url) {
    LogUtils.d("url#" + url);
    // 在跳转前检查是否需要原生处理该链接（拦截）
    boolean intercept = WebInterceptor.getInstance().mapper(iBaseView.getContext(), url);
    // 如果没有被拦截
    if (!intercept) {
      Token token = (Token) ZhccApplication.getCache().getAsObject("token");
      // The token is added only to URLs whose host and scheme match the h5 base, so other sites
      // never receive it.
      if (token != null && isH5Host(url)) {
        if (url.contains("?")) {
          url += "&token=" + token.getToken();
        } else {
          url += "?token=" + token.getToken();
        }
      }
      Intent intent = WebViewActivity.buildIntent(iBaseView.getContext(), url);
      // The result observable is not kept here.
      iBaseView.startActivityForResult(intent);
    }
  }

  private static boolean isH5Host(String url) {
    if (url == null) {
      return false;
    }
    Uri base = Uri.parse(Uris.h5(""));
    Uri target = Uri.parse(url);
    // Compares host and scheme case-insensitively and ignores port, path and query; a relative URL
    // has no host and returns false.
    return base.getHost() != null
        && base.getHost().equalsIgnoreCase(target.getHost())
        && base.getScheme() != null
        && base.getScheme().equalsIgnoreCase(target.getScheme());
  }

  /**
   * 跳转H5页面
   *
   * @param iBaseView view
   * @param url       url
   */
  public static void showByNewRetail(IBaseView iBaseView, String url) {
    LogUtils.d("url#" + url);
    // 在跳转前检查是否需要原生处理该链接（拦截）
    boolean intercept = WebInterceptor.getInstance().mapper(iBaseView.getContext(), url);
    // 如果没有被拦截
    if (!intercept) {
      // Adds source=app instead of a token, using '&' when a query already exists.
      String u = url + (url.contains("?") ? "&" : "?") + "source=app";
      Intent intent = WebViewActivity.buildIntent(iBaseView.getContext(), u);
      iBaseView.startActivityForResult(intent);
    }
  }
}
