/*
 * Declares the view callback that receives a page of tea house comments plus paging flags.
 */
package com.sydato.zhcc.activity.charenpingxing;

import com.sydato.zhcc.activity.common.IBaseView;
import com.sydato.zhcc.model.TeaHouseComment;

import java.util.List;

public interface CommentItemView extends IBaseView{
    void showItems(List<TeaHouseComment> TeaHouseComment, boolean isNextPage, boolean hasNextPage);
}
