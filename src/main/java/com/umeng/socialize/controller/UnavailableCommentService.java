/*
 * Takes the CommentService role when the comment implementation cannot be initialized. Every call
 * ignores its arguments and passes one fixed message to the owning loader's reportError, so
 * callers get an error report instead of a result, and no listener is called.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

class UnavailableCommentService implements CommentService {

	final String unavailableMessage;
	final CommentServiceLoader outer;

	UnavailableCommentService(CommentServiceLoader outer) {
		this.outer = outer;
		unavailableMessage = "init CommentService failed,please add SocialSDK_comment.jar file";
	}

	@Override
	public void postComment(Context context, UMComment comment,
			SocializeListeners.MulStatusListener listener, SnsPlatform... platforms) {
		outer.reportError(unavailableMessage);
	}

	@Override
	public void setCommentEnabled(Context context, boolean enable) {
		outer.reportError(unavailableMessage);
	}

	@Override
	public void fetchComments(Context context, SocializeListeners.FetchCommetsListener listener,
			long cursorid) {
		outer.reportError(unavailableMessage);
	}

}
