/*
 * Declares the comment operations: posting one comment to any number of platforms with a
 * multi-status listener, fetching comments starting from a cursor id, and switching commenting on
 * or off for a Context.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

public interface CommentService {
    public void postComment(Context context, UMComment comment,
            SocializeListeners.MulStatusListener listener, SnsPlatform...platforms);

    public void fetchComments(Context context,
            SocializeListeners.FetchCommetsListener listener, long cursorid);

    public void setCommentEnabled(Context context, boolean enable);

}
