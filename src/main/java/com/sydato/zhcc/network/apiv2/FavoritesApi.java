/*
 * Declares the favorites calls: listing, updating and checking whether an entry exists. All three
 * are marked @UserToken and return a Controller. Only isExist also carries @Post.
 */
package com.sydato.zhcc.network.apiv2;

import com.sydato.zhcc.model.Favorites;
import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.apiv2.annotations.Host;
import com.sydato.zhcc.network.apiv2.annotations.Method;
import com.sydato.zhcc.network.apiv2.annotations.Post;
import com.sydato.zhcc.network.apiv2.annotations.UserToken;
import com.sydato.zhcc.network.apiv2.request.GetFavoritesReq;
import com.sydato.zhcc.network.apiv2.request.IsFavorExistReq;
import com.sydato.zhcc.network.apiv2.request.UpdateFavoritesReq;

import java.util.List;

@Host("https://api.shop.example")
public interface FavoritesApi {
    @Method("/favorites/getFavorites")
    @UserToken
    Controller getFavorites(
            GetFavoritesReq getFavoritesReq,
            Response.Listener<List<Favorites>> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Like getFavorites, it has no verb annotation, and the update outcome arrives as a String.
     */
    @Method("/favorites/updateFavorites")
    @UserToken
    Controller updateFavorites(
            UpdateFavoritesReq updateFavoritesReq,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    );

    /**
     * Existence is reported as an Integer rather than a Boolean, so callers must compare the
     * number themselves.
     */
    @Method("/favorites/isExist")
    @Post
    @UserToken
    Controller isExist(
            IsFavorExistReq isFavorExistReq,
            Response.Listener<Integer> listener,
            Response.ErrorListener errorListener
    );
}
