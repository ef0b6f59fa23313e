/*
 * Turns annotated interfaces into working HTTP clients. get returns a dynamic proxy cached per
 * interface. Each call on the proxy looks up, or builds once and caches by method name, an ApiInfo
 * read from the annotations and from the generic type of the success listener parameter.
 * buildRequest then formats the URL or JSON body from the call's arguments, routes login calls to
 * LoginClient, fails token-protected calls early when no user is logged in, and otherwise passes
 * everything to the OkHttp client with an error listener that maps token errors to
 * NotLoginException.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.core.Accounts;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Get;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.ThirdParty;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NotLoginException;
import com.sydato.zhcc.network.okhttp.LoginClient;
import com.sydato.zhcc.network.okhttp.OkHttp;
import com.sydato.zhcc.network.okhttp.OkHttpController;
import com.sydato.zhcc.util.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Api调用引擎
 */
public class Api {

    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    //存放API接口对应的代理
    private static HashMap<Class, Object> apis = new HashMap<>();
    //存放Method对应的ApiInfo
    private static HashMap<Class, HashMap<String, ApiInfo>> methods = new HashMap<>();

    /**
     * 根据接口class获取API
     *
     * @param target 接口class
     * @param <T>    接口范型
     */
    public static <T> T get(Class<T> target) {
        // The first call for an interface builds its proxy and stores it, and later calls return
        // that same instance.
        T api = (T) apis.get(target);

        if (api == null) {
            api = buildApi(target);
            apis.put(target, api);
        }

        return api;
    }

    /**
     * 建立接口代理对象
     *
     * @param target 接口对象class
     * @param <T>    接口范型
     * @return T
     */
    private static <T> T buildApi(final Class<T> target) {
        return (T) Proxy.newProxyInstance(target.getClassLoader(), new Class<?>[]{target}, (proxy, method, args) -> {

            HashMap<String, ApiInfo> methodInfoMap = methods.get(target);
            if (methodInfoMap == null) {
                methodInfoMap = new HashMap<>();
                methods.put(target, methodInfoMap);
            }
            // Keyed by method name only, so overloads sharing a name in one interface share
            // whichever ApiInfo was built first.
            ApiInfo info = methodInfoMap.get(method.getName());
            if (info == null) {

                info = buildMethod(target, method);
                methodInfoMap.put(method.getName(), info);
            }

            //构造参数
            return buildRequest(info, args);
        });
    }

    /**
     * 真正的调用接口
     *
     * @param info ApiInfo
     * @param args arg[]
     * @return Controller
     */
    private static Controller buildRequest(ApiInfo info, Object[] args) {
        String url = info.url;
        //拿到Listener
        Response.ErrorListener errorListener = (Response.ErrorListener) args[args.length - 1];
        // For GET, any arguments before the two listeners fill the %s slots of the path;
        // teaMasterDetail("42", l, e) gives urlArg ["42"] and turns /teamaster/teaMasterDetail/%s
        // into /teamaster/teaMasterDetail/42. Locale.ENGLISH keeps formatted numbers in ASCII
        // digits.
        if (info.method == METHOD_GET && args.length > 2) {
            Object[] urlArg = new Object[args.length - 2];
            System.arraycopy(args, 0, urlArg, 0, urlArg.length);
            url = String.format(Locale.ENGLISH, info.url, urlArg);
        }
        String param = null;

        // A POST with exactly three arguments sends the first one as the body: a String as is,
        // anything else serialized to JSON. A POST with only the two listeners, such as
        // getCartShopCoupon, sends "{}".
        if (info.method == METHOD_POST) {
            if (args.length == 3) {
                if (args[0] instanceof String) {
                    param = (String) args[0];
                } else {
                    param = JsonParser.toJson(args[0]);
                }
            } else {
                param = "{}";
            }
        }
        // The /login call goes through LoginClient and skips both the token check and the
        // error-code mapping below.
        if (info.isLogin) {
            return new LoginClient().request(param, (Response.Listener) args[args.length - 2], errorListener);
        }

        if (info.userToken) {
            // When the user is not logged in, the error listener is called synchronously before
            // this method returns, and the returned controller is already canceled, so
            // isCanceled() is true and no request is sent.
            if (!Accounts.isLoggedIn()) {
                errorListener.onErrorResponse(new NotLoginException());
                Controller controller = new OkHttpController();
                controller.cancel();
                return controller;
            }
        }

        //自定义错误
        Response.ErrorListener myErrorListener = error -> {
            if(error instanceof ApiException){
               int code = ((ApiException) error).getCode();
               // Since && binds tighter than ||, this reads (107 and @UserToken) or 102: code 102
               // always becomes NotLoginException, and 107 does only on token-protected methods; a
               // 107 elsewhere is passed on unchanged.
               if(code == 107 && info.userToken || code == 102){   //token 错误   目前判断107  和其他地方的 token错误
                    //更换成 NotLoginException
                   errorListener.onErrorResponse(new NotLoginException());
               }else{
                   errorListener.onErrorResponse(error);
               }

           }else{
               errorListener.onErrorResponse(error);
           }
        };
        //OkHttp请求
        return OkHttp.client().request(info.method == METHOD_GET, url, param, info.dataClass,
                info.isList, info.isThird, (Response.Listener<?>) args[args.length - 2], myErrorListener);
    }

    /**
     * 解析接口中的方法信息
     *
     * @param target 接口对象
     * @param method 方法
     * @return ApiInfo
     */
    private static ApiInfo buildMethod(Class<?> target, Method method) {
        ApiInfo info = new ApiInfo();
        // @Host on the interface is required even when every method has its own @Host, because the
        // check runs before the method-level override.
        Host host = target.getAnnotation(Host.class);
        assertWhenNull(host, Host.class);
        Get get = method.getAnnotation(Get.class);
        if (get != null) {
            info.method = METHOD_GET;
        }
        UserToken userToken = method.getAnnotation(UserToken.class);
        if (userToken != null) {
            info.userToken = true;
        }
        com.sydato.zhcc.network.apiv2.annotations.Method apiMethod = method.getAnnotation(
                com.sydato.zhcc.network.apiv2.annotations.Method.class);
        assertWhenNull(apiMethod, com.sydato.zhcc.network.apiv2.annotations.Method.class);
        Host hostMethod = method.getAnnotation(Host.class);
        if (hostMethod != null) {
            host = hostMethod;
        }
        // Only an exact "/login" path is treated as the login call.
        info.isLogin = apiMethod.value().equals("/login");
        info.url = host.value() + apiMethod.value();
        Type[] types = method.getGenericParameterTypes();
        // Needs at least the two listener parameters; the one before last must be a parameterized
        // Listener<T>, or the cast below throws ClassCastException.
        checkArgs(types);
        Type type = types[types.length - 2];
        type = (((ParameterizedType) type).getActualTypeArguments())[0];
        //如果是List
        if (type instanceof ParameterizedType && (((ParameterizedType) type).getRawType() == List.class)) {
            info.isList = true;
            info.dataClass = (Class<?>) (((ParameterizedType) type).getActualTypeArguments())[0];
        } else {
            // Listener<Cart> gives dataClass Cart with isList false.
            info.dataClass = (Class<?>) type;
        }
        // @ThirdParty is read from the interface only, so it applies to all of its methods.
        ThirdParty thirdParty = target.getAnnotation(ThirdParty.class);
        info.isThird = thirdParty != null;
        return info;
    }

    private static void checkArgs(Object[] args) {
        if (args == null || args.length < 2) {
            throw new RuntimeException("api must set ");
        }
    }

    private static void assertWhenNull(Object object, Class clazz) {
        if (object == null) {
            throw new RuntimeException("api must set " + clazz.getName());
        }
    }

    /**
     * One parsed description per API method; fields are filled once by buildMethod and then only
     * read.
     */
    static class ApiInfo {
        String url;
        boolean userToken = false;
        int method = METHOD_POST;
        boolean isList;
        boolean isLogin = false;
        boolean isThird = false;
        Class<?> dataClass;

        private ApiInfo() {
        }

        @Override
        public String toString() {
            // Prints url, method, isList and dataClass only; userToken, isLogin and isThird are
            // left out.
            return "ApiInfo{" +
                    ", url='" + url + '\'' +
                    ", method=" + method +
                    ", isList=" + isList +
                    ", dataClass=" + dataClass +
                    '}';
        }
    }

}
